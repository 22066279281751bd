/*
 * Click handler on the forum settings screen. It opens the forum URL from string resources through
 * the activity's openUrlWithUtmPath, tagged with two fixed strings.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.view.View;

import com.rallerex.vyprvpn.beta.R;

final class ForumVisitClickListener implements View.OnClickListener {

  final SettingsForumActivity activity;

  ForumVisitClickListener(SettingsForumActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.openUrlWithUtmPath(activity.getString(R.string.settings_forum_visitforum_url),
        "forums-visit-forum", "settings");
  }
}
