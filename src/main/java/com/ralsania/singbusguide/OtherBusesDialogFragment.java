/*
 * Dialog listing each service code that calls at one bus stop, with the stop code given as the
 * busStopCode argument. The codes are read from the database once, when the dialog is built, and
 * kept in serviceCodes, so a tapped position maps straight to a code. Picking a code opens that
 * service's details in the main container and dismisses the dialog.
 */
package com.ralsania.singbusguide;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockDialogFragment;

import java.util.LinkedList;

public final class OtherBusesDialogFragment extends SherlockDialogFragment implements
    AdapterView.OnItemClickListener {
  LinkedList serviceCodes;

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
      Dialog dialog = new Dialog(this.getActivity());
      dialog.setContentView(R.layout.dialog_list);
      ListView listViewDialog = (ListView)dialog.findViewById(R.id.listViewDialog);
      // The caller must set arguments that contain busStopCode before the dialog is shown.
      String busStopCode = this.getArguments().getString("busStopCode");
      dialog.setTitle("Bus stop " + busStopCode);

      BusStopDatabaseHelper db = new BusStopDatabaseHelper(getActivity());
      db.open();
      Cursor c = db.queryServicesForStop(busStopCode);
      c.moveToFirst();
      // Distinct codes in cursor order; list row i shows serviceCodes element i.
      serviceCodes = new LinkedList<String>();
      for (int i = 0; i < c.getCount(); i++) {
        serviceCodes.add(c.getString(0));
        c.moveToNext();
      }
      c.close();
      db.close();
      listViewDialog.setAdapter(new ArrayAdapter(getActivity(),
          android.R.layout.simple_list_item_1, serviceCodes));
      listViewDialog.setOnItemClickListener(this);
      return dialog;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    FragmentTransaction ft =
        getActivity().getSupportFragmentManager()
        .beginTransaction();
    ServiceDetailFragment serviceInfo = new ServiceDetailFragment();
    Bundle b = new Bundle();
    // Passed as serviceCode, the key ServiceDetailFragment reads.
    b.putString("serviceCode", (String) serviceCodes.get(position));
    serviceInfo.setArguments(b);
    ft.replace(R.id.main, serviceInfo);
    // The back stack entry lets Back undo this replacement.
    ft.addToBackStack(null);
    ft.commit();
    // Dismissed after the commit so the dialog does not stay over the new screen.
    this.dismiss();
  }
}
