package com.rallerex.vyprvpn.app.frontend.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.rallerex.vyprvpn.app.common.util.AppUtils;
import com.rallerex.vyprvpn.app.datamodel.server.ScheduledAction;
import com.rallerex.vyprvpn.beta.R;

import java.util.List;

/**
 * Defines an activity that requires a Toolbar as a recognizable entity in the view graph.
 * Subclasses of this activity will assign the Toolbar instance used by the layout as the Action
 * Bar.
 *
 */
public abstract class ToolbarActivity extends VyprActivity {

  /**
   * Only two option slots exist. Options beyond the second returned by getToolbarOptions are never
   * shown.
   */
  private final int[] optionViewIds = new int[]{R.id.imageViewOption1, R.id.imageViewOption2};

  /**
   * Sets up activity with Action Bar defined in the Toolbar view in the layout.
   * @param layoutResId The layout resource ID for the activity's layout file.
   */
  @Override
  public void setContentView(final int layoutResId) {
    super.setContentView(layoutResId);

    // Television layouts use the alternative toolbar with option icons instead of an action bar. A
    // null option list leaves that toolbar untouched.
    if (AppUtils.isTelevision(this)) {
      List<ScheduledAction> visibleOptions = getToolbarOptions();

      if (visibleOptions != null) {
        // Example: three options give optionCount 2. One option gives 1, and the second slot is
        // collapsed below.
        int optionCount = Math.min(optionViewIds.length, visibleOptions.size());
        View alternativeToolbarView = findViewById(R.id.relative_layout_alternative_toolbar);
        ImageView optionView;
        View view;

        for (int index = 0; index < optionCount; ++index) {
          optionView = (ImageView) alternativeToolbarView.findViewById(optionViewIds[index]);

          if (optionView != null) {
            optionView.setVisibility(View.VISIBLE);

            ScheduledAction option = visibleOptions.get(index);

            optionView.setContentDescription(option.tag);
            // The option's delay value is used as the drawable resource ID.
            optionView.setImageResource(option.delay);
            // An option with a null action still shows its icon but is not clickable.
            if (option.action != null)
              optionView.setOnClickListener(new ToolbarOptionClickListener(this, option));

          }
        }

        // collapse invisible options
        if (optionCount < optionViewIds.length) {
          for (int index = optionCount; index < optionViewIds.length; ++index) {
            // Searched in the whole activity layout, while visible slots are searched only inside
            // the alternative toolbar.
            view = findViewById(optionViewIds[index]);

            if (view != null)
              view.setVisibility(View.GONE);
          }
        }
      }
    } else {
      //Sets up the Action Bar if it is available.
      android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar)
              findViewById(R.id.toolbar);
      // This path requires the layout to define R.id.toolbar.
      getDelegate().setSupportActionBar(toolbar);
      getDelegate().getSupportActionBar().setDisplayShowTitleEnabled(false);
      toolbar.setLogo(R.drawable.actionbar_vyprlogotype);
    }
  }

  /**
   * Gets a collection of optional actions that the activity can present using the toolbar's right
   * hand-side icons or buttons. The default implementation returns null (no optional actions).
   *
   * @return A collection of optional actions, or null if non are available.
   */
  public List<ScheduledAction> getToolbarOptions() {
    return null;
  }
}
