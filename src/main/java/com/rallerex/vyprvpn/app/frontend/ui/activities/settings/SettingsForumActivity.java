/*
 * Shows the forum information layout and sends clicks on the learn-more button to
 * ForumVisitClickListener, which is given this activity.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.os.Bundle;

import com.rallerex.vyprvpn.beta.R;

/**
 * Information on the forums
 */
public class SettingsForumActivity extends SettingsDrillDownActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_settings_forum);
    findViewById(R.id.settings_forums_learnmorebutton).setOnClickListener(new ForumVisitClickListener(this));
  }
}
