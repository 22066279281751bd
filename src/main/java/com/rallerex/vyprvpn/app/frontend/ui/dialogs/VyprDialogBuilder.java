package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.content.Context;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rallerex.vyprvpn.app.common.util.AppUtils;

/**
 * Module to create dialog box instances taking into account different layouts for different languages
 */
public final class VyprDialogBuilder {

    /**
     * Every dialog in this package starts from this builder, so the START or END choice made from
     * AppUtils.isRtlLayout() applies to all of them.
     */
    public static MaterialDialog.Builder createBuilder(Context context) {
        return new MaterialDialog.Builder(context)
                .titleGravity(AppUtils.isRtlLayout() ? GravityEnum.END : GravityEnum.START);
    }
}
