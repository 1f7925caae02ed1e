/*
 * Helpers that drive BusGuide under Robolectric as a user would. Every action is followed by
 * idling the main looper, so posted work such as fragment changes and list updates has run before
 * a test reads the screen. Reading and tapping first go through layOut, because a ListView only
 * has child views for rows it has laid out. Positions given to tap and longPress are child
 * indexes. They match adapter positions because the tall layout keeps the list at the top with
 * every row drawn.
 */
package com.ralsania.singbusguide;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Drives the app the way a user does: start, read the list, tap, long-press a context menu. */
final class Screen {
  private Screen() {}

  static BusGuide start() {
    // setup() takes the activity through create, start, resume and visible before it is returned.
    BusGuide activity = Robolectric.buildActivity(BusGuide.class).setup().get();
    ShadowLooper.idleMainLooper();
    return activity;
  }

  static void selectTab(BusGuide activity, int position) {
    activity.getSupportActionBar().selectTab(activity.getSupportActionBar().getTabAt(position));
    ShadowLooper.idleMainLooper();
  }

  /** The list that R.id.main shows now. */
  static ListView list(BusGuide activity) {
    // R.id.main holds whichever fragment is showing now. Callers look the list up again after a
    // screen change rather than keep an old ListView.
    return (ListView) activity.findViewById(R.id.main).findViewById(android.R.id.list);
  }

  /** The text of each row, laid out as the list draws it; a row's text views are joined by "|". */
  static List<String> rows(ListView list) {
    layOut(list);
    List<String> rows = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      rows.add(text(list.getChildAt(i)));
    }
    return rows;
  }

  /** Lays the list out tall enough that every row has a child view to tap or press. */
  private static void layOut(ListView list) {
    ShadowLooper.idleMainLooper();
    // The size is fixed at 480 by 4000 pixels. Rows beyond 4000 pixels would get no child view, so
    // rows(), tap and longPress would not see them.
    list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 480, 4000);
  }

  private static String text(View view) {
    if (view instanceof TextView) {
      TextView text = (TextView) view;
      // An empty text view reads as its hint, which is how the empty search box gives "Enter bus
      // number". A view with neither text nor hint reads as "".
      CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
      return shown == null ? "" : shown.toString();
    }
    List<String> parts = new ArrayList<>();
    // Leaves that are not text views give "", and empty parts are dropped, so a stop row joins as
    // "0|Kent Ridge Ter|Kent Ridge Cres".
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      String part = text(((ViewGroup) view).getChildAt(i));
      if (!part.isEmpty()) {
        parts.add(part);
      }
    }
    return String.join("|", parts);
  }

  static void tap(ListView list, int position) {
    layOut(list);
    // performItemClick calls the list's item-click listener with the row's view and id, without
    // any touch events.
    list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    ShadowLooper.idleMainLooper();
  }

  /** Long-presses a row and chooses the only item of the context menu, which must read menuItem. */
  static void longPress(ListView list, int position, String menuItem) {
    layOut(list);
    list.getChildAt(position).performLongClick();
    ShadowLooper.idleMainLooper();
    // The context menu shows as an AlertDialog. Its rows must be exactly menuItem, or the
    // assertion fails before anything is chosen.
    ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    assertEquals(List.of(menuItem), rows(menu));
    tap(menu, 0);
  }

  /** Lets the main looper run until done holds, for work handed to another thread (filtering). */
  static void waitFor(BooleanSupplier done) throws InterruptedException {
    // Gives up after 500 rounds of 10 ms, about five seconds, without failing; the caller's next
    // assertion then reports the mismatch. The sleep lets the filter thread finish, and idling
    // delivers the result it posted to the main looper.
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      Thread.sleep(10);
      ShadowLooper.idleMainLooper();
    }
  }
}
