/*
 * Adapter for the service code list that supports filtering and fast-scroll sections. The full
 * code list stays in originalItems, which ServiceFilter searches, and the visible list in
 * filteredItems, which getCount and getItem read. Sections are the distinct first characters of
 * the codes, sorted. Each section maps to the index of its first code in the full list.
 */
package com.ralsania.singbusguide;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

final class ServiceIndexAdapter extends ArrayAdapter implements SectionIndexer {
  List originalItems = null;
  List filteredItems = null;
  private LayoutInflater inflater;
  private ServiceFilter filter = new ServiceFilter(this);
  /**
   * Maps a first character to the index of its first code in the unfiltered input; codes 10, 12
   * and 2, for example, give 1 to 0 and 2 to 2.
   */
  HashMap sectionPositions = new HashMap();
  String[] sectionTitles;
  final ServiceListFragment fragment;

  public ServiceIndexAdapter(ServiceListFragment fragment,
      Context context, LinkedList list) {
      super(context, android.R.layout.simple_list_item_1, list);
      this.fragment = fragment;
      int n = list.size();
      originalItems = new LinkedList<String>();
      filteredItems = new LinkedList<String>();
      inflater = LayoutInflater.from(context);

      for (int i=0; i<n; i++) {
        String ch = ((String) list.get(i)).substring(0, 1);
        originalItems.add(list.get(i));
        filteredItems.add(list.get(i));
        if (!sectionPositions.containsKey(ch)) {
          sectionPositions.put(ch, i);
        }
      }
      Set<String> sectionSet = sectionPositions.keySet();
      ArrayList<String> sectionList = new ArrayList(sectionSet);
      // Titles sort as strings, so digit sections come before letter sections.
      Collections.sort(sectionList);
      sectionTitles = new String[sectionList.size()];
      sectionList.toArray(sectionTitles);
  }

  @Override
  public final int getCount() {
    return filteredItems.size();
  }

  @Override
  public final Filter getFilter() {
    return filter;
  }

  @Override
  public final Object getItem(int position) {
    return filteredItems.get(position);
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  @Override
  public final int getPositionForSection(int sectionIndex) {
    // Returns the index recorded in the constructor for that section's first code.
    return (Integer) sectionPositions.get(sectionTitles[sectionIndex]);
  }

  @Override
  public final int getSectionForPosition(int position) {
    // Finds the section of the visible item at this position by its first character.
    return Arrays.asList(sectionTitles).indexOf(((String) getItem(position)).substring(0, 1));
  }

  @Override
  public final Object[] getSections() {
    return sectionTitles;
  }
}
