package com.rallerex.vyprvpn.app.frontend.ui.activities.login;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.rallerex.vyprvpn.app.frontend.ui.VyprActivity;

public abstract class BaseLoginActivity extends VyprActivity
{
   @Override
   public void onCreate(Bundle paramBundle)
   {
      super.onCreate(paramBundle);

      ActionBar localActionBar = getSupportActionBar();
      if (localActionBar != null )
      {
         localActionBar.hide();
      }
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem paramMenuItem)
   {
      switch (paramMenuItem.getItemId())
      {
         case android.R.id.home:
            finish();
            return true;
      }

      return super.onOptionsItemSelected(paramMenuItem);
   }

}
