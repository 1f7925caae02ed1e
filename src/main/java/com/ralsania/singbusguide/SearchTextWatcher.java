/*
 * Forwards each edit in the service search box to the list adapter's filter, so the list narrows
 * as the user types; the before and after callbacks do nothing.
 */
package com.ralsania.singbusguide;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
  final ServiceListFragment fragment;

  SearchTextWatcher(ServiceListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void afterTextChanged(Editable s) {}

  @Override
  public final void beforeTextChanged(
      CharSequence s, int start, int count, int after) {}

  @Override
  public final void onTextChanged(
      CharSequence s, int start, int before, int count) {
    // Filtering runs asynchronously, and the results arrive later through
    // ServiceFilter.publishResults.
    fragment.adapter.getFilter().filter(s);
  }
}
