/*
 * Tests for the Bookmarks tab, driven through Screen. A helper starts BusGuide, writes bookmarks
 * straight into BusStopDatabaseHelper, closes it, and only then selects tab 2, so the tab's list
 * reads what was just saved. Each test reads rows as "code|direction" strings, taps or
 * long-presses them, and checks the toast, the empty view and that no cursor was left open. The
 * copy test relies on the app's private "assets" directory starting without busv2.bin, so the
 * first start is the one that copies it.
 */
package com.ralsania.singbusguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowToast;

/** The Bookmarks tab, and the bundled database that is copied once and then keeps the bookmarks. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {
  /**
   * Writing and closing happen before the tab is selected, so the tab's first query already sees
   * these rows; with no ids the helper just starts the app and opens the tab.
   */
  private static BusGuide bookmarks(String... serviceIds) {
    BusGuide activity = Screen.start();
    BusStopDatabaseHelper db = new BusStopDatabaseHelper(activity).open();
    for (String serviceId : serviceIds) {
      db.addBookmark(serviceId);
    }
    db.close();
    Screen.selectTab(activity, 2);
    return activity;
  }

  @Test
  public void noBookmarksSaysSo() {
    ListView list = Screen.list(bookmarks());
    assertEquals(List.of(), Screen.rows(list));
    TextView empty = (TextView) list.getEmptyView();
    assertEquals("You haven't bookmarked any bus service", empty.getText().toString());
    assertEquals(View.VISIBLE, empty.getVisibility());
  }

  @Test
  public void bookmarksOpenTheirStopsAndLongPressRemoves() {
    // Ids "7" and "1" show as service 10 first and service 7 second, so rows do not follow the
    // order the bookmarks were added in.
    BusGuide activity = bookmarks("7", "1");
    assertEquals(List.of("10|Towards Tampines Int", "7|Towards Clementi Int"),
        Screen.rows(Screen.list(activity)));
    // Row 1 is service 7; its stop list opens with the first stop at distance 0.
    Screen.tap(Screen.list(activity), 1);
    assertEquals("0|Bedok Int|Bedok North Dr", Screen.rows(Screen.list(activity)).get(0));
    activity.onBackPressed();
    // Removes row 0, the service 10 bookmark, so only service 7 is left.
    Screen.longPress(Screen.list(activity), 0, "Remove from bookmark");
    assertEquals("Removed from bookmark", ShadowToast.getTextOfLatestToast());
    assertEquals(List.of("7|Towards Clementi Int"), Screen.rows(Screen.list(activity)));
    // Neither the first load nor the reload leaves its cursor open.
    assertFalse(ShadowCloseGuard.getErrors().toString().contains("Cursor"));
  }

  /** The first start copies the database; a later one keeps the copy, and so its bookmarks. */
  @Test
  public void theDatabaseIsCopiedOnceAndKeepsBookmarks() {
    File copy = new File(RuntimeEnvironment.getApplication().getDir("assets", 0), "busv2.bin");
    assertFalse(copy.exists());
    // finish() ends the first activity, so the next bookmarks() call is a fresh start that finds
    // the copy already on disk.
    bookmarks("6").finish();
    assertTrue(copy.exists());
    // Id "6" comes back as service 36 with nothing after "Towards ", and it is still listed after
    // the second start.
    assertEquals(List.of("36|Towards "), Screen.rows(Screen.list(bookmarks())));
  }
}
