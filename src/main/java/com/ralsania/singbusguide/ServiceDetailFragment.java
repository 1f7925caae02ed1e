/*
 * Shows one service, named by the serviceCode argument, as a list with a bold title header and one
 * row per database record for that code. Each row is labelled with the record's source and, when
 * present, its destination. Tapping a row opens that record's stops, and long-pressing a row
 * offers to bookmark it. The header takes list position 0, so both handlers subtract one to index
 * serviceIds.
 */
package com.ralsania.singbusguide;

import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;

public final class ServiceDetailFragment extends SherlockListFragment {
  /**
   * Service _id values, where index i matches label i and list position i + 1.
   */
  String[] serviceIds;
  private final int menuItemId = 1;

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final String busCode = this.getArguments().getString("serviceCode");

    BusStopDatabaseHelper db = new BusStopDatabaseHelper(this.getActivity());
    db.open();
    Cursor c = db.queryService(busCode);
    // serviceIds and labels are filled from the same cursor row, keeping labels and ids aligned.
    serviceIds = new String[c.getCount()];
    String[] labels = new String[c.getCount()];
    c.moveToFirst();
    for (int i = 0; i < c.getCount(); i++) {
      labels[i] = c.getString(1);
      // A source A with destination B gives "A - B"; an empty destination leaves just "A".
      if (!c.getString(2).equals("")) {
        labels[i] += (" - " + c.getString(2));
      }
      // Column 0 is the service _id, later used for bookmarking and for the stops screen.
      serviceIds[i] = c.getString(0);
      c.moveToNext();
    }
    c.close();
    db.close();

    TextView header = new TextView(this.getActivity());
    header.setText("Service " + busCode);
    header.setTypeface(null, Typeface.BOLD);
    header.setTextSize(20);
    header.setGravity(Gravity.CENTER_HORIZONTAL);
    header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT));
    // The header is added before the adapter is set, as older list views require, so it sits at
    // position 0.
    this.getListView().addHeaderView(header);
    setListAdapter(new ArrayAdapter(
        getActivity(), android.R.layout.simple_list_item_1, labels));
    registerForContextMenu(this.getListView());
  }

  @Override
  public final boolean onContextItemSelected(MenuItem item) {
    AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
    // Position 0 is the header, which has no service behind it
    if (item.getItemId() == menuItemId && info.position > 0) {
      BusStopDatabaseHelper db = new BusStopDatabaseHelper(getActivity());
      db.open();
      // Position 3, for example, maps to serviceIds[2], the third record.
      db.addBookmark(serviceIds[info.position - 1]);
      db.close();
      Toast.makeText(getActivity(), "Added to bookmark", Toast.LENGTH_LONG)
          .show();
    }
    return true;
  }

  @Override
  public final void onCreateContextMenu(
      ContextMenu menu, View v, ContextMenuInfo menuInfo) {
    // The menu appears on a long press of any row, including the header; onContextItemSelected
    // ignores the header.
    menu.add(0, menuItemId, 1, "Bookmark this service");
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    // Clears the adapter when the view goes away; onActivityCreated sets a new one when the view
    // is rebuilt.
    setListAdapter(null);
  }

  @Override
  public final void onListItemClick(ListView l, View v, int position, long id) {
    // Taps on the header do nothing.
    if (position != 0) {
      FragmentTransaction ft =
          this.getActivity().getSupportFragmentManager().beginTransaction();
      BusStopListFragment stopInfo = new BusStopListFragment();
      Bundle b = new Bundle();
      // As in the context menu, list position minus one gives the record index.
      b.putString("serviceId", serviceIds[position - 1]);
      stopInfo.setArguments(b);
      ft.replace(R.id.main, stopInfo);
      ft.addToBackStack(null);
      ft.commit();
    }
  }
}
