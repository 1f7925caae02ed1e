/*
 * Tests that move from the Buses tab into a service, its directions and its stops, then step back
 * with onBackPressed. Each screen is checked through Screen.rows. A service screen has a header
 * row "Service N" at position 0 and one row per direction after it, so taps on directions use
 * positions 1 and up. Long-presses choose the single menu item each screen offers: bookmarking on
 * a direction, other buses on a stop. Each Back must return to the screen before it.
 */
package com.ralsania.singbusguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A service's directions, bookmarking one, its stops and the other buses at a stop. */
@RunWith(RobolectricTestRunner.class)
public class ServiceDetailTest {
  /**
   * Each row reads distance, stop name and road; the first stop is at distance 0.
   */
  private static final List<String> STOPS_OF_10_TO_TAMPINES = List.of(
      "0|Kent Ridge Ter|Kent Ridge Cres", "8.4|Orchard Stn|Orchard Rd",
      "10.1|Bugis Stn|Victoria St", "24.6|Tampines Int|Tampines Ave 5");

  /** Taps a code in the Buses tab: positions count the search box as row 0. */
  private static ListView service(BusGuide activity, int position) {
    // The list is looked up again after the tap, because R.id.main now shows the service's screen.
    Screen.tap(Screen.list(activity), position);
    return Screen.list(activity);
  }

  @Test
  public void tappingACodeShowsItsDirectionsAndBackReturns() {
    BusGuide activity = Screen.start();
    // Service 10 has two directions, each written as start - end.
    assertEquals(List.of("Service 10", "Kent Ridge Ter - Tampines Int", "Tampines Int - Kent Ridge Ter"),
        Screen.rows(service(activity, 1)));
    activity.onBackPressed();
    // Service 36, at position 4, has a single row under its header.
    assertEquals(List.of("Service 36", "Tomlinson Rd"), Screen.rows(service(activity, 4)));
    activity.onBackPressed();
    // Seven rows again, the search box and six codes, so Back restored the Buses list.
    assertEquals(7, Screen.rows(Screen.list(activity)).size());
  }

  @Test
  public void longPressBookmarksTheDirectionPressed() {
    BusGuide activity = Screen.start();
    // Position 2 is the second direction, Tampines Int to Kent Ridge Ter, so the bookmark is named
    // after where that direction ends.
    Screen.longPress(service(activity, 1), 2, "Bookmark this service");
    assertEquals("Added to bookmark", ShadowToast.getTextOfLatestToast());
    Screen.selectTab(activity, 2);
    assertEquals(List.of("10|Towards Kent Ridge Ter"), Screen.rows(Screen.list(activity)));
  }

  @Test
  public void theHeaderRowIsNoDirection() {
    BusGuide activity = Screen.start();
    ListView directions = service(activity, 1);
    // Tapping the header keeps the same list. Long-pressing it still offers the menu item, but
    // choosing it shows no toast. A later tap on position 2 still opens that direction, which
    // starts at Tampines Int.
    Screen.tap(directions, 0);
    assertEquals(directions, Screen.list(activity));
    Screen.longPress(directions, 0, "Bookmark this service");
    assertNull(ShadowToast.getLatestToast());
    Screen.tap(directions, 2);
    assertEquals("0|Tampines Int|Tampines Ave 5", Screen.rows(Screen.list(activity)).get(0));
  }

  @Test
  public void tappingADirectionListsItsStopsInRouteOrder() {
    BusGuide activity = Screen.start();
    Screen.tap(service(activity, 1), 1);
    assertEquals(STOPS_OF_10_TO_TAMPINES, Screen.rows(Screen.list(activity)));
    activity.onBackPressed();
    assertEquals("Service 10", Screen.rows(Screen.list(activity)).get(0));
  }

  @Test
  public void otherBusesAtAStopOpenTheChosenService() {
    BusGuide activity = Screen.start();
    Screen.tap(service(activity, 1), 1);
    // Row 1 is the Orchard Stn stop, and the dialog titles it by stop code.
    Screen.longPress(Screen.list(activity), 1, "Other buses at this bus stop");
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals("Bus stop 09047", shadowOf(dialog).getTitle().toString());
    ListView buses = (ListView) dialog.findViewById(R.id.listViewDialog);
    // The dialog's row order is not relied on: codes are sorted before comparing, and the tap uses
    // the position of "7" as drawn.
    List<String> codes = new ArrayList<>(Screen.rows(buses));
    Collections.sort(codes);
    assertEquals(List.of("10", "36", "7", "961M"), codes);
    Screen.tap(buses, Screen.rows(buses).indexOf("7"));
    // Choosing a code dismisses the dialog and opens that service. Back then returns to service
    // 10's stops, not to the dialog.
    assertFalse(dialog.isShowing());
    assertEquals(List.of("Service 7", "Bedok Int - Clementi Int"), Screen.rows(Screen.list(activity)));
    activity.onBackPressed();
    assertEquals(STOPS_OF_10_TO_TAMPINES, Screen.rows(Screen.list(activity)));
  }
}
