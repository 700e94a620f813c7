/*
 * Gives activities a navigation drawer: setupDrawer wires the drawer layout, a DrawerToggle and
 * the drawer fragment, the action bar home button toggles the drawer, and replaceContent swaps the
 * main fragment. Subclasses must call setFragment and then setupDrawer during onCreate, because
 * setupDrawer commits the stored fragment and onPostCreate uses drawerToggle.
 */
package com.telrovik.my.call.ui.base;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

import com.telrovik.my.call.R;

import unnamed.ActivityDrawerToggle;
import unnamed.DrawerToggle;

public class BaseDrawerFragmentActivity extends BaseFragmentActivity {

  protected DrawerToggle drawerToggle;
  
  public DrawerLayout drawerLayout;
  public View drawerFrame;
  
  private Fragment fragment;

  public final void setFragment(Fragment fragment) {
    this.fragment = fragment;
  }
  
  /**
   * Needs a content view with drawer_frame and drawer_layout and a non-null actionBar; if this
   * method is skipped, onPostCreate throws a NullPointerException on drawerToggle.
   */
  protected final void setupDrawer() {
    actionBar.setHomeButtonEnabled(true);
    
    drawerFrame = findViewById(R.id.drawer_frame);
    drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
    drawerLayout.a();
    drawerToggle = new ActivityDrawerToggle(this, this, drawerLayout);
    drawerLayout.a(drawerToggle);
    
    getFragmentManager().beginTransaction().replace(R.id.drawer_frame, fragment).commit();
  }
  
  protected final void replaceContent(Fragment fragment) {
    getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
  }
  
  protected final void toggleDrawer() {
    // Both branches go through the guarded helpers, which repeat the same f check before acting.
    if (drawerLayout.f(drawerFrame)) {
      closeDrawer();
    } else {
      openDrawer();
    }
  }

  public final void closeDrawer() {
    if (drawerLayout.f(drawerFrame)) {
      drawerLayout.e(drawerFrame);
    }
  }
  
  public final void openDrawer() {
    if (!drawerLayout.f(drawerFrame)) {
      drawerLayout.d(drawerFrame);
    }
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
      case android.R.id.home:
        toggleDrawer();
        return true;
      }

      return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    drawerToggle.syncState();
  }
  
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    drawerToggle.onConfigurationChanged();
  }
}
