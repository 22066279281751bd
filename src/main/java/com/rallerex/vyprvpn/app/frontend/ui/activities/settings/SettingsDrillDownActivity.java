/*
 * Base class for settings sub-screens: any layout set through setContentView also turns on the
 * toolbar's up button and title, and choosing the home item finishes the activity.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.rallerex.vyprvpn.app.frontend.ui.ToolbarActivity;

/**
 * Custom Activity for subscreens.  Includes a toolbar by default
 */
public abstract class SettingsDrillDownActivity extends ToolbarActivity {
  @Override
  public void setContentView(int layoutResID) {
    // super must run first so the action bar exists when it is queried.
    super.setContentView(layoutResID);
    ActionBar actionBar = getDelegate().getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setHomeButtonEnabled(true);
      actionBar.setDisplayShowTitleEnabled(true);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
      case android.R.id.home:
        this.finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }
}
