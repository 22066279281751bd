/*
 * Screen that routes the user to one of three feedback paths. The activity is the click listener
 * for all three bars, and onClick picks the path by view id: product feedback and bug reports open
 * in-app activities, while feature requests hand a web address to whatever app handles
 * ACTION_VIEW. Up finishes the screen.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.rallerex.vyprvpn.app.frontend.ui.ToolbarActivity;
import com.rallerex.vyprvpn.beta.R;

/**
 * Class for handling the feedback sent by the
 * user.
 */
public class FeedbackActivity extends ToolbarActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }
        // All three bars share this activity as their listener, so onClick must tell them apart by
        // id.
        findViewById(R.id.report_bug_bar).setOnClickListener(this);
        findViewById(R.id.feature_request_bar).setOnClickListener(this);
        findViewById(R.id.product_feedback_bar).setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other id are ignored.
        switch (v.getId()) {
            case R.id.product_feedback_bar: {
                Intent intent = new Intent(this, ProductFeedbackActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.feature_request_bar: {
                // An implicit intent, so the page opens outside this app.
                Intent openFeatureRequestForum = new Intent(Intent.ACTION_VIEW);
                openFeatureRequestForum.setData(Uri.parse("http://ideas.example/forums/feature-requests"));
                startActivity(openFeatureRequestForum);
                break;
            }
            case R.id.report_bug_bar: {
                Intent intent = new Intent(this, BugReportActivity.class);
                startActivity(intent);
                break;
            }
        }
    }
}
