/*
 * Tests that read the Buses list under its search-box header. They reach the ServiceIndexAdapter
 * behind the header adapter to check the section index used by fast scrolling. The search box is
 * the list's child 0. Typing into it filters on another thread, so each check waits through
 * Screen.waitFor for the expected count before reading rows.
 */
package com.ralsania.singbusguide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import java.util.LinkedList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Buses tab, its section index and its filter. */
@RunWith(RobolectricTestRunner.class)
public class ServiceListTest {
  private static ServiceIndexAdapter adapter(ListView list) {
    // The search box is a header, so the list's adapter is a HeaderViewListAdapter and the codes
    // live in the adapter it wraps.
    return (ServiceIndexAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
  }

  @Test
  public void busesListsEveryCodeUnderTheSearchBoxWithFastScroll() {
    ListView list = Screen.list(Screen.start());
    assertEquals(BusGuideTest.BUSES, Screen.rows(list));
    // Index 0 of the compound drawables is the left one, so the box shows an icon on its left.
    assertNotNull(((EditText) list.getChildAt(0)).getCompoundDrawables()[0]);
    assertTrue(list.isFastScrollEnabled());
    // Sections are the distinct first characters of the codes: "1" from 10 and 105, then "2", "3"
    // from 36, "7", and "9" from 961M.
    assertArrayEquals(new String[] {"1", "2", "3", "7", "9"}, adapter(list).getSections());
  }

  /** The fast scroller asks for the section of the row at a position, and the row of a section. */
  @Test
  public void sectionIndexFollowsTheList() throws Exception {
    BusGuide activity = Screen.start();
    ServiceIndexAdapter adapter = adapter(Screen.list(activity));
    // Positions here are adapter positions, without the header. Codes 10 and 105 both fall in
    // section 0, then 2, 36, 7 and 961M take sections 1 to 4. A section maps to its first row, so
    // section 0 maps back to 0 even from position 1.
    int[] sections = {0, 0, 1, 2, 3, 4};
    for (int position = 0; position < sections.length; position++) {
      assertEquals(sections[position], adapter.getSectionForPosition(position));
      assertEquals(position == 1 ? 0 : position, adapter.getPositionForSection(sections[position]));
    }
    ((EditText) Screen.list(activity).getChildAt(0)).setText("7");
    // With "7" typed, one code remains and its section is still 3, so sections stay those of the
    // full list rather than of the filtered rows.
    Screen.waitFor(() -> adapter.getCount() == 1);
    assertEquals(3, adapter.getSectionForPosition(0));

    // Codes that share one first character give a single section, so every position maps to
    // section 0.
    ServiceIndexAdapter oneSection = new ServiceIndexAdapter(
        null, activity, new LinkedList<>(List.of("10", "12")));
    assertEquals(0, oneSection.getSectionForPosition(1));
  }

  @Test
  public void typingNarrowsCaseInsensitivelyAndDeletingWidens() throws Exception {
    ListView list = Screen.list(Screen.start());
    EditText search = (EditText) list.getChildAt(0);
    search.setText("1");
    Screen.waitFor(() -> list.getCount() == 4);
    // Matching is anywhere in the code, so "961M" stays for "1". The count includes the header
    // row, which now reads as the typed text.
    assertEquals(List.of("1", "10", "105", "961M"), Screen.rows(list));
    search.setText("10");
    Screen.waitFor(() -> list.getCount() == 3);
    assertEquals(List.of("10", "10", "105"), Screen.rows(list));
    // Going back to "1" restores the rows that "10" removed, so each filter runs over the full
    // list, not over the last result.
    search.setText("1");
    Screen.waitFor(() -> list.getCount() == 4);
    assertEquals(List.of("1", "10", "105", "961M"), Screen.rows(list));
    // Lowercase "m" still matches "961M".
    search.setText("m");
    Screen.waitFor(() -> list.getCount() == 2);
    assertEquals(List.of("m", "961M"), Screen.rows(list));
  }
}
