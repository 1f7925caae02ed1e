/*
 * Web view callbacks for the route finder: close the fragment's loading dialog when a page
 * finishes, and keep each followed link inside the same web view.
 */
package com.ralsania.singbusguide;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class GoThereWebViewClient extends WebViewClient {
  final GoThereFragment fragment;

  GoThereWebViewClient(GoThereFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onPageFinished(WebView view, String url) {
    if (fragment.progressDialog.isShowing() && fragment.progressDialog != null) {
      fragment.progressDialog.dismiss();
    }
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    // Returning true after loading the link here keeps the system from handling it elsewhere.
    view.loadUrl(url);
    return true;
  }
}
