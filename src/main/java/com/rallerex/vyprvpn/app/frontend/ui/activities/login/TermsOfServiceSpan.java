/*
 * Clickable text span that opens the terms-of-service page through the activity, using the same
 * settings URL and UTM parts as TermsOfServiceClickListener. It draws itself as an underlined
 * link.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.login;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.beta.R;

final class TermsOfServiceSpan extends ClickableSpan {

    final CreateAccountOrLoginActivity activity;

    TermsOfServiceSpan(CreateAccountOrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View widget) {
        String url = VpnApplication.getInstance().appSettings.getTermsOfServiceUrl();
        activity.openUrlWithUtmPath(url, "terms-of-service", "create-account");
    }

    /**
     * Sets the paint to the app's text_color_link color, read through the activity's base context,
     * and keeps the underline.
     */
    @Override
    public void updateDrawState(final TextPaint textPaint) {
        textPaint.setColor(activity.getBaseContext().getResources().getColor(R.color.text_color_link));
        textPaint.setUnderlineText(true);
    }
}
