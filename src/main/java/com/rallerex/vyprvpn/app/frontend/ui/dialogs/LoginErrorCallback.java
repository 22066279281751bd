package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.view.View;

import com.afollestad.materialdialogs.a_2;
import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.l;

final class LoginErrorCallback extends l{
    final LoginErrorDialogFragment fragment;

    LoginErrorCallback(LoginErrorDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(f dialog) {
        // The retry starts first. Then the progress bar replaces the message, and hiding the
        // buttons prevents a repeat retry.
        VyprBaseDialogFragment.getVpnService().connector.retryLogin();
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.messageView.setVisibility(View.GONE);
        dialog.a(a_2.POSITIVE).setVisibility(View.GONE);
        dialog.a(a_2.NEGATIVE).setVisibility(View.GONE);
    }

    @Override
    public final void b(f dialog) {
        // Logs out before dismissing, so the logout happens even if dismissal tears down the
        // dialog.
        VyprBaseDialogFragment.getVpnService().connectionHelper.logout();
        dialog.dismiss();
    }
}
