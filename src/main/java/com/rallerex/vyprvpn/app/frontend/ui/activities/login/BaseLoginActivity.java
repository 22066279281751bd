/*
 * Base for the login screens. On creation it hides the support action bar when one exists.
 * Selecting the home (up) item finishes the activity, and any other menu item goes to the
 * superclass.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.login;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.rallerex.vyprvpn.app.frontend.ui.VyprActivity;

public abstract class BaseLoginActivity extends VyprActivity
{
   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null )
      {
         actionBar.hide();
      }
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item)
   {
      switch (item.getItemId())
      {
         case android.R.id.home:
            finish();
            return true;
      }

      return super.onOptionsItemSelected(item);
   }

}
