/*
 * Tests that start BusGuide through Screen and check the three action-bar tabs, the Buses list as
 * the first screen, and the Find Routes tab. For Find Routes they fetch GoThereFragment by tag and
 * drive its WebView through Robolectric shadows. The page-finished callback must close the loading
 * dialog, followed links must stay in the same view, and reselecting the tab must keep the same
 * WebView and page. Network state is set on the shadow ConnectivityManager before a tab is
 * selected, because the alert appears on selection. BUSES is shared with ServiceListTest as the
 * expected Buses list.
 */
package com.ralsania.singbusguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import com.actionbarsherlock.app.ActionBar;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

/** The start, the Find Routes tab and Back. */
@RunWith(RobolectricTestRunner.class)
public class BusGuideTest {
  /**
   * Row 0 is the empty search box, read through its hint. The codes follow in string order, so
   * "105" comes before "2" and "961M" comes last.
   */
  static final List<String> BUSES =
      List.of("Enter bus number", "10", "105", "2", "36", "7", "961M");

  /** README's start command runs this: BusGuide as Android launches it, and what it shows. */
  @Test
  public void start() {
    BusGuide activity = Screen.start();
    ActionBar bar = activity.getSupportActionBar();
    List<String> tabs = new ArrayList<>();
    for (int i = 0; i < bar.getTabCount(); i++) {
      tabs.add(bar.getTabAt(i).getText().toString());
    }
    List<String> rows = Screen.rows(Screen.list(activity));
    System.out.println("Tabs " + tabs + ", selected " + bar.getSelectedNavigationIndex()
        + "; R.id.main shows " + rows);
    // The middle tab's label holds a line break, so it is compared with "\n".
    assertEquals(List.of("Buses", "Find\nRoutes", "Bookmarks"), tabs);
    assertEquals(0, bar.getSelectedNavigationIndex());
    assertEquals(BUSES, rows);
  }

  /**
   * The fragment is found by its tag, and it must be visible, not only added, before its WebView
   * is used.
   */
  private static WebView findRoutes(BusGuide activity) {
    Screen.selectTab(activity, 1);
    GoThereFragment fragment =
        (GoThereFragment) activity.getSupportFragmentManager().findFragmentByTag("GoThereFragment");
    assertTrue(fragment.isVisible());
    return fragment.getWebView();
  }

  @Test
  public void findRoutesLoadsThePageInsideTheWebView() {
    BusGuide activity = Screen.start();
    WebView web = findRoutes(activity);
    assertEquals("http://gothere.sg/", web.getUrl());
    assertTrue(web.getSettings().getJavaScriptEnabled());
    // The loading dialog is the latest dialog shown when the tab opened. It stays until the
    // client's onPageFinished runs, which the test calls by hand because no page really loads.
    ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
    assertEquals("Loading...", shadowOf(loading).getMessage());
    assertTrue(loading.isShowing());
    shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
    assertFalse(loading.isShowing());

    // Returning true means the client handled the link itself. The URL check shows it loaded the
    // link in this same WebView instead of handing it to another app.
    assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://gothere.sg/maps"));
    assertEquals("http://gothere.sg/maps", web.getUrl());
    // Selecting the tab again must reuse the fragment's WebView, so the page already reached is
    // kept.
    Screen.selectTab(activity, 1);
    assertSame(web, findRoutes(activity));
    assertEquals("http://gothere.sg/maps", web.getUrl());
  }

  @Test
  public void findRoutesNeedsMobileOrWifi() {
    BusGuide activity = Screen.start();
    ConnectivityManager cm =
        (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    ShadowConnectivityManager network = shadowOf(cm);
    // Mobile info is removed and Wi-Fi reports not connected, as the next assertion confirms, so
    // neither network is up.
    network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
    assertFalse(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected());
    Screen.selectTab(activity, 1);
    ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    assertEquals("No network available", alert.getTitle().toString());
    assertEquals("You must have internet access to use this feature", alert.getMessage().toString());
    // After the alert the Buses list is still shown, so the switch to Find Routes was refused.
    assertEquals(BUSES, Screen.rows(Screen.list(activity)));

    // With Wi-Fi marked connected, tab 0 is selected first so that findRoutes selects tab 1 anew
    // and the network check runs again.
    network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
        NetworkInfo.State.CONNECTED));
    Screen.selectTab(activity, 0);
    assertEquals("http://gothere.sg/", findRoutes(activity).getUrl());
  }

  @Test
  public void backStepsThroughTheWebHistoryThenLeaves() {
    BusGuide activity = Screen.start();
    WebView web = findRoutes(activity);
    ShadowWebView page = shadowOf(web);
    // Two history entries leave one page to go back to. The first Back goes back in the WebView
    // and keeps the activity. The second finds no earlier page, so it finishes the activity
    // without calling goBack again.
    page.pushEntryToHistory("http://gothere.sg/");
    page.pushEntryToHistory("http://gothere.sg/maps");
    activity.onBackPressed();
    assertEquals(1, page.getGoBackInvocations());
    assertFalse(activity.isFinishing());
    activity.onBackPressed();
    assertEquals(1, page.getGoBackInvocations());
    assertTrue(activity.isFinishing());
  }
}
