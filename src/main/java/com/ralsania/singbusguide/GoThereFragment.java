/*
 * Hosts a JavaScript-enabled web view for the route finder and shows a loading dialog until a page
 * finishes. The web view outlives view teardown, but once onDestroyView clears active, getWebView
 * returns null. As a result, BusGuide's back handling reaches only a view that is showing.
 * onDestroy finally destroys the web view.
 */
package com.ralsania.singbusguide;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockFragment;

public final class GoThereFragment extends SherlockFragment {
  private WebView webView;
  private boolean active;
  /**
   * GoThereWebViewClient.onPageFinished reads and dismisses this dialog.
   */
  ProgressDialog progressDialog = null;

  public final WebView getWebView() {
    return (active ? webView : null);
  }

  @Override
  public final View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // When the view is rebuilt, the old web view is destroyed before a new one replaces it.
    if (webView != null) {
      webView.destroy();
    }
    webView = new WebView(getActivity());
    active = true;
    webView.loadUrl("http://gothere.sg/");
    webView.setWebViewClient(new GoThereWebViewClient(this));
    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    // Indeterminate dialog that stays up until a page finishes loading.
    progressDialog = ProgressDialog.show(getActivity(), "", "Loading...", true);
    return webView;
  }

  @Override
  public final void onDestroy() {
    if (webView != null) {
      webView.destroy();
      webView = null;
    }
    super.onDestroy();
  }

  @Override
  public final void onDestroyView() {
    active = false;
    super.onDestroyView();
  }

  @Override
  public final void onPause() {
    super.onPause();
    webView.onPause();
  }

  @Override
  public final void onResume() {
    webView.onResume();
    super.onResume();
  }
}
