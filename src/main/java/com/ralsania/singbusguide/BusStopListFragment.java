/*
 * Loads the stops served by the service named in the "serviceId" argument from the stop database
 * and shows them as a list, with a long-press menu entry that opens a dialog of other buses at the
 * chosen stop. Cursor rows are copied into maps for a SimpleAdapter, and the stop codes go into a
 * parallel array whose index matches the list position. The context-menu handler reads that array,
 * so the list must be built before a menu item can be picked.
 */
package com.ralsania.singbusguide;

import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.actionbarsherlock.app.SherlockListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BusStopListFragment extends SherlockListFragment
{
	private final int menuItemId = 1;
	String[] stopCodes;
	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		final String serviceId = getArguments().getString("serviceId");
		final List < Map < String, String >> busStops =
		    new ArrayList < Map < String, String >> ();
		final BusStopDatabaseHelper db = new BusStopDatabaseHelper(getActivity());
		db.open();
		final Cursor busStopSet = db.queryStopsForService(serviceId);
		busStopSet.moveToFirst();
		// Entry i holds the code for list row i, and onContextItemSelected relies on this
		// alignment.
		stopCodes = new String[busStopSet.getCount()];
		for (int i = 0 ; i < busStopSet.getCount() ; i++)
		{
			final Map < String, String > busStop = new HashMap < String, String > ();
			// Columns are read by position (0 road, 1 stop name, 2 code, 3 distance), so the
			// query's column order must stay the same.
			busStop.put("road", busStopSet.getString(0));
			busStop.put("bus_stop", busStopSet.getString(1));
			busStop.put("code", busStopSet.getString(2));
			busStop.put("distance", busStopSet.getString(3));
			stopCodes[i] = busStopSet.getString(2);
			busStops.add(busStop);
			busStopSet.moveToNext();
		}
		// All rows are already copied into maps, so the adapter no longer needs the cursor or the
		// database.
		busStopSet.close();
		db.close();
		final String[] from = new String[]
		{"distance", "bus_stop", "road"};
		// Each key in from fills the view at the same index in to, so the stored code key is not
		// displayed.
		final int[] to = new int[]
		{R.id.code_or_distance, R.id.bus_stop, R.id.road};
		final SimpleAdapter adapter = new SimpleAdapter(getActivity(), busStops, R.layout.bus_stop_list_item, from, to);
		setListAdapter(adapter);
		registerForContextMenu(getListView());
	}

	@Override
	public final void onCreateContextMenu(
	    ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo)
	{
		contextMenu.add(0, menuItemId, 1, "Other buses at this bus stop");

	}

	@Override
	public final boolean onContextItemSelected(MenuItem item)
	{
		final AdapterView.AdapterContextMenuInfo info =
		    (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// This id matches the one added in onCreateContextMenu.
		if (item.getItemId() == menuItemId)
		{
			final OtherBusesDialogFragment busDialog =
				new OtherBusesDialogFragment();
			final Bundle args = new Bundle();
			args.putString("busStopCode", stopCodes[info.position]);
			busDialog.setArguments(args);
			busDialog.show(
			    getActivity().getSupportFragmentManager(), "OtherBuses");

		}
		// Returns true for every item, marking it as handled.
		return true;
	}
}
