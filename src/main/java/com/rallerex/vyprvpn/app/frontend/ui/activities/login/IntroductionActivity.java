package com.rallerex.vyprvpn.app.frontend.ui.activities.login;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallerex.vyprvpn.app.frontend.ui.intro.IntroPagerAdapter;
import com.rallerex.vyprvpn.app.frontend.ui.intro.IntroViewPager;
import com.rallerex.vyprvpn.beta.R;

/**
 * Activity UI for swipe-able introduction pages with "log in" and "sign up" buttons.
 */
public class IntroductionActivity extends FragmentActivity
{
   /**
    * Five indicators for the pager pages. updateProgressIndicators maps pager positions onto these
    * slots.
    */
   private ImageView[] progressIndicators = new ImageView[5];
   IntroPagerAdapter pagerAdapter;
   IntroViewPager viewPager;

   private FragmentManager fragmentManager;

   /** The log in button */
   private TextView logInButton;

   /** The sign up button */
   private TextView signUpButton;

   /**
    * onCreate sets the activity view, finds the view pager, and sets the adapter.
    * @param savedInstanceState saved instance state
    */
   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_introduction);

      fragmentManager = getSupportFragmentManager();
      // The introduction is locked to portrait.
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

      progressIndicators[0] = (ImageView)findViewById(R.id.introduction_progress_indicator_1);
      progressIndicators[1] = (ImageView)findViewById(R.id.introduction_progress_indicator_2);
      progressIndicators[2] = (ImageView)findViewById(R.id.introduction_progress_indicator_3);
      progressIndicators[3] = (ImageView)findViewById(R.id.introduction_progress_indicator_4);
      progressIndicators[4] = (ImageView)findViewById(R.id.introduction_progress_indicator_5);

      pagerAdapter = new IntroPagerAdapter(fragmentManager);

      viewPager = (IntroViewPager)findViewById(R.id.introductionactivity_view_pager);

      logInButton = (TextView)findViewById(R.id.introductionactivity_log_in_button);
      logInButton.setOnClickListener(new IntroLogInClickListener(this));

      signUpButton = (TextView)findViewById(R.id.introductionactivity_sign_up_button);
      signUpButton.setOnClickListener(new IntroSignUpClickListener(this));

      viewPager.setAdapter(pagerAdapter);
      // start on page 1 without animation
      viewPager.setCurrentItem(1, false);
      viewPager.setOffscreenPageLimit(6);
      viewPager.setOnPageChangeListener(new IntroPageChangeListener(this));
   }

   /**
    * Changes illumination of the indicator based on pager position
    * @param position index of newly selected pager view
    */
   public final void updateProgressIndicators(int position)
   {
      // page 0 maps to the last indicator, the last page to the first one, the rest are shifted by one
      int activeIndex = position;

      // Examples: position 0 lights indicator 4, position 1 lights 0, position 3 lights 2, and the
      // last page lights 0. An index outside 0..4 lights nothing.
      if (activeIndex == 0)
      {
         activeIndex = 4;
      }
      else if (activeIndex == pagerAdapter.pageCount - 1)
      {
         activeIndex = 0;
      }
      else
      {
         activeIndex--;
      }

      for (int i = 0; i < progressIndicators.length; i++)
      {
         if (i == activeIndex)
         {
            progressIndicators[i].setImageDrawable(getResources().getDrawable(R.drawable.onboarding_nav_active));
         }
         else
         {
            progressIndicators[i].setImageDrawable(getResources().getDrawable(R.drawable.onboarding_nav_inactive));
         }
      }
   }
}
