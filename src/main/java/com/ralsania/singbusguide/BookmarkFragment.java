/*
 * Shows the saved bookmarks as a two-line list, with one row per bookmarked service giving its
 * code and destination. Tapping a row opens that service's stops, and long-pressing a row offers
 * to remove its bookmark. loadBookmarks fills the adapter and serviceIds together from one query,
 * so serviceIds[i] always belongs to row i. The click handler and the context menu both look the
 * service up there, which is why the list is reloaded after every removal.
 */
package com.ralsania.singbusguide;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;

import java.util.ArrayList;
import java.util.HashMap;

public final class BookmarkFragment extends SherlockListFragment {
  /**
   * Service ids in list order, where index i is list position i because this list has no header
   * view; the array is rebuilt on each loadBookmarks call.
   */
  String[] serviceIds;
  private final int menuItemId = 1;

  /**
   * Copies column 0 (service id) into serviceIds and columns 1 and 2 (code and destination) into
   * maps keyed line1 and line2, which the adapter binds to the row's two text views. The database
   * is opened and closed within the call, so the adapter keeps only the copied maps. An empty
   * result gives an empty array and list, and the list then shows the empty text.
   */
  private void loadBookmarks() {
    BusStopDatabaseHelper db = new BusStopDatabaseHelper(this.getActivity());
    db.open();
    Cursor c = db.queryBookmarks();
    serviceIds = new String[c.getCount()];
    ArrayList<HashMap<String, String>> result = new ArrayList();
    c.moveToFirst();
    for (int i = 0; i < c.getCount(); i++) {
      serviceIds[i] = c.getString(0);
      HashMap<String, String> map = new HashMap<String, String>();
      map.put("line1", c.getString(1));
      // A destination X appears on the second line as "Towards X".
      map.put("line2", "Towards " + c.getString(2));
      result.add(map);
      c.moveToNext();
    }
    c.close();
    db.close();
    setListAdapter(new SimpleAdapter(this.getActivity(), result,
        R.layout.bookmark_row,
        new String[] {"line1", "line2"},
        new int[] {R.id.line_a, R.id.line_b}
      ));
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    loadBookmarks();

    TextView emptyText = new TextView(this.getActivity());
    emptyText.setText("You haven't bookmarked any bus service");
    emptyText.setGravity(Gravity.CENTER);
    emptyText.setTextColor(Color.BLACK);
    emptyText.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT));
    ((ViewGroup) this.getListView().getParent()).addView(emptyText);
    // The text is added to the list's parent as a sibling so the list can swap to it whenever the
    // adapter has no rows.
    this.getListView().setEmptyView(emptyText);
    // Long-pressing a row now calls onCreateContextMenu below.
    registerForContextMenu(this.getListView());
  }

  @Override
  public final boolean onContextItemSelected(MenuItem item) {
    AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
    if (item.getItemId() == menuItemId) {
      BusStopDatabaseHelper db = new BusStopDatabaseHelper(getActivity());
      db.open();
      // info.position indexes serviceIds directly since no header shifts the positions.
      db.removeBookmark(serviceIds[info.position]);
      db.close();
      Toast.makeText(getActivity(), "Removed from bookmark", Toast.LENGTH_LONG)
          .show();
      // Reloading drops the removed row from the list and from serviceIds at the same time;
      // removing the last bookmark brings up the empty text.
      loadBookmarks();
    }
    return true;
  }

  @Override
  public final void onCreateContextMenu(
      ContextMenu menu, View v, ContextMenuInfo menuInfo) {
    // The id given here is the one onContextItemSelected checks.
    menu.add(0, menuItemId, 1, "Remove from bookmark");
  }

  @Override
  public final void onListItemClick(ListView l, View v, int position, long id) {
    FragmentTransaction ft =
        this.getActivity().getSupportFragmentManager().beginTransaction();
    BusStopListFragment stopInfo = new BusStopListFragment();
    Bundle b = new Bundle();
    // The service id, not its code, goes under the key serviceId, the same key
    // ServiceDetailFragment uses when it opens this screen.
    b.putString("serviceId", serviceIds[position]);
    stopInfo.setArguments(b);
    ft.replace(R.id.main, stopInfo);
    // With a back stack entry, Back returns to the bookmarks.
    ft.addToBackStack(null);
    ft.commit();
  }
}
