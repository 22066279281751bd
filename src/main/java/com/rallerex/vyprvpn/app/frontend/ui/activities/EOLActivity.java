/*
 * Shows the end-of-life screen and wires its join-community and learn-more buttons to two
 * listeners built when the activity is constructed.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.rallerex.vyprvpn.app.frontend.ui.VyprActivity;
import com.rallerex.vyprvpn.beta.R;

/**
 * Shows the end-of-life screen with buttons to join
 * the community and to learn more.
 */
public class EOLActivity extends VyprActivity {

    /**
     * Built at field initialisation with this activity, before onCreate; they are used only once
     * the layout's buttons are clicked.
     */
    private View.OnClickListener joinListener = new EolCommunityClickListener(this);
    private View.OnClickListener learnMoreListener = new EolLearnMoreClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eol);
        findViewById(R.id.button_join_community).setOnClickListener(joinListener);
        findViewById(R.id.button_learn_more).setOnClickListener(learnMoreListener);
    }
}
