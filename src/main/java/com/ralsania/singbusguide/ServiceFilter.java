/*
 * Case-insensitive substring filter for the service list. It scans the adapter's unfiltered codes
 * on a background thread, then hands the matches back on the UI thread, where they replace the
 * adapter's visible list.
 */
package com.ralsania.singbusguide;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

final class ServiceFilter extends Filter {
  final ServiceIndexAdapter adapter;

  ServiceFilter(ServiceIndexAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  protected final FilterResults performFiltering(CharSequence constraint) {
    // A match can sit anywhere in the code, not only at the start: the constraint "1" keeps 10, 21
    // and 101 and drops 5.
    String filterString = constraint.toString().toLowerCase();
    FilterResults results = new FilterResults();
    List list = adapter.originalItems;
    int count = list.size();
    final ArrayList<String> nlist = new ArrayList(count);        
    String filterableString;
    for (int i=0; i<count; i++) {
      filterableString = (String) list.get(i);
      if (filterableString.toLowerCase().contains(filterString)) {
        nlist.add(filterableString);
      }
    }
    results.values = nlist;
    results.count = nlist.size();
    return results;
  }

  @Override
  protected final void publishResults(
      CharSequence constraint, FilterResults results) {
    // Replacing filteredItems changes what getCount and getItem report, and notifyDataSetChanged
    // redraws the list.
    adapter.filteredItems = (ArrayList<String>) results.values;
    adapter.notifyDataSetChanged();
  }
}
