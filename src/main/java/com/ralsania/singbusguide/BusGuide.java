/*
 * Main activity: sets up a three-tab action bar for the bus list, the route finder and the
 * bookmarks, and swaps the matching fragment into the main container whenever a tab is selected.
 * The route finder tab opens its web view only when a mobile or Wi-Fi connection is up; otherwise
 * it shows an alert. Back presses go to that web view's own history first. They reach the default
 * behaviour only when the route finder is not showing or has no page to go back to.
 */
package com.ralsania.singbusguide;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.ActionBar.TabListener;
import com.actionbarsherlock.app.SherlockFragmentActivity;

public class BusGuide extends SherlockFragmentActivity implements TabListener {
  private ActionBar actionBar;

  /**
   * Checks mobile first, then Wi-Fi, and only a CONNECTED state counts; any exception from the
   * lookup is printed and treated as offline.
   */
  private boolean isNetworkAvailable() {
    try {
      ConnectivityManager cm =
          (ConnectivityManager)this.getSystemService(CONNECTIVITY_SERVICE);
      NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
      if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
        return true;
      } else {
        netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
          return true;
        } else {
          return false;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  @Override
  public void onBackPressed() {
    // Found by the tag given to the route finder fragment in onTabSelected.
    Fragment fragment = getSupportFragmentManager()
        .findFragmentByTag("GoThereFragment");
    // Checked in this order so canGoBack is reached only for a fragment that exists and is
    // visible.
    if (fragment != null && fragment.isVisible()
        && ((GoThereFragment) fragment).getWebView().canGoBack()) {
      ((GoThereFragment) fragment).getWebView().goBack();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.main);
    actionBar = getSupportActionBar();
    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
    actionBar.setDisplayUseLogoEnabled(false);
    actionBar.setDisplayShowTitleEnabled(false);
    actionBar.setDisplayShowHomeEnabled(false);
    actionBar.setDisplayHomeAsUpEnabled(false);
    actionBar.setDisplayShowCustomEnabled(true);

    Tab tab1 = actionBar.newTab();
    tab1.setText("Buses");
    Tab tab2 = actionBar.newTab();
    tab2.setText("Find\nRoutes");
    Tab tab3 = actionBar.newTab();
    tab3.setText("Bookmarks");

    tab1.setTabListener(this);
    tab2.setTabListener(this);
    tab3.setTabListener(this);

    // Adding the first tab selects it, which runs onTabSelected and loads the bus list.
    actionBar.addTab(tab1);
    actionBar.addTab(tab2);
    actionBar.addTab(tab3);
  }

  @Override
  public void onTabReselected(Tab tab, FragmentTransaction ft) {
    // Reselecting tab 0 or 2 rebuilds its fragment, which returns that tab to its starting list;
    // reselecting tab 1 keeps the web view and its current page.
    if (tab.getPosition() != 1) {
      onTabSelected(tab, ft);
    }
  }

  @Override
  public void onTabSelected(Tab tab, FragmentTransaction ft) {
    // A separate transaction is started and committed here; the one passed in by the action bar is
    // left unused.
    FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
    switch (tab.getPosition()) {
      case 0:
        ft2.replace(R.id.main, new ServiceListFragment());
        ft2.commit();
        break;

      case 1:
        if (isNetworkAvailable()) {
          GoThereFragment fragment = new GoThereFragment();
          // onBackPressed finds this fragment by this tag.
          ft2.replace(R.id.main, fragment, "GoThereFragment");
          ft2.commit();
        } else {
          AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
          alt_bld.setMessage("You must have internet access to use this feature").setTitle(
              "No network available");
          // The listener's onClick does nothing, so OK only closes the dialog and the current
          // content stays.
          alt_bld.setPositiveButton("OK", new NetworkDialogListener(this));
          alt_bld.setCancelable(true);
          AlertDialog alert = alt_bld.create();
          alert.show();
        }
        break;

      case 2:
        ft2.replace(R.id.main, new BookmarkFragment());
        ft2.commit();
        break;

      default:
        break;
    }
  }

  @Override
  public void onTabUnselected(Tab tab, FragmentTransaction ft) {

  }
}
