package com.uservoice.uservoicesdk;

import android.content.Context;

/**
 * Stand-in for the UserVoice feedback SDK: does nothing but let the code run.
 */
public final class UserVoice {
    private UserVoice() {
    }

    public static void launchUserVoice(Context context) {
    }
}
