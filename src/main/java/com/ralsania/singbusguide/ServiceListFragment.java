/*
 * Lists each distinct service code from the database under a numeric search box, with fast
 * scrolling by section. Typing in the box filters the list through SearchTextWatcher and the
 * adapter's filter. Tapping a code opens its details screen in the main container with a back
 * stack entry. The adapter field is shared with SearchTextWatcher, which reads it on each edit.
 */
package com.ralsania.singbusguide;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;

import java.util.LinkedList;

public final class ServiceListFragment extends SherlockListFragment {
  /**
   * Set in onActivityCreated to a ServiceIndexAdapter; SearchTextWatcher reads it.
   */
  ArrayAdapter adapter;

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    BusStopDatabaseHelper db = new BusStopDatabaseHelper(getActivity());
    db.open();
    // Distinct codes ordered by the database's sort on the code column.
    Cursor c = db.queryServiceCodes();
    LinkedList<String> serviceCodes = new LinkedList<String>();
    c.moveToFirst();
    for (int i = 0; i < c.getCount(); i++) {
      serviceCodes.add(c.getString(0));
      c.moveToNext();
    }
    c.close();
    db.close();

    EditText filterText = new EditText(this.getActivity());
    filterText.setHint("Enter bus number");
    filterText.setGravity(Gravity.LEFT);
    // Opens a number keypad; the typed text still matches anywhere in a code, as ServiceFilter
    // does.
    filterText.setInputType(InputType.TYPE_CLASS_NUMBER);
    filterText.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    filterText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search, 0, 0, 0);
    filterText.setCompoundDrawablePadding(5);
    // Added before setListAdapter, so the search box sits at list position 0.
    this.getListView().addHeaderView(filterText);

    filterText.addTextChangedListener(new SearchTextWatcher(this));
    // A failure in either call is ignored, so fast scrolling keeps whatever state those calls
    // reached.
    try {
      this.getListView().setFastScrollEnabled(true);
      this.getListView().setFastScrollAlwaysVisible(true);
    } catch (Exception e) {} catch (NoSuchMethodError e) {
      // Older API version
    }
    adapter = new ServiceIndexAdapter(this, this.getActivity(), serviceCodes);
    setListAdapter(adapter);
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    setListAdapter(null);
  }

  @Override
  public final void onListItemClick(ListView l, View v, int position, long id) {
    // Asking the list view rather than the adapter accounts for the header offset and reads the
    // filtered row that is on screen.
    String busCode = (String) this.getListView().getItemAtPosition(position);
    FragmentTransaction ft = this.getActivity().getSupportFragmentManager().beginTransaction();
    ServiceDetailFragment serviceInfo = new ServiceDetailFragment();
    Bundle b = new Bundle();
    b.putString("serviceCode", busCode);
    serviceInfo.setArguments(b);
    ft.replace(R.id.main, serviceInfo);
    // Back returns to this list with its filter text.
    ft.addToBackStack(null);
    ft.commit();
  }
}
