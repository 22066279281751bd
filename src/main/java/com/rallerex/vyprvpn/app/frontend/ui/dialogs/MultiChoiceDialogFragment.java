/*
 * Shows a multi-choice list and reports the chosen indices to the host activity when OK is
 * pressed. The arguments carry the item labels and an initial index list, and onCreateDialog
 * prefers a saved selection over them. MultiChoiceSelectionListener replaces selectedItems on
 * every tick, and onSaveInstanceState writes it back so a rotation keeps unconfirmed ticks. The
 * callback is looked up from the activity by this fragment's tag in onAttach.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.beta.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Dialog box with a title, multiple options and a positive and a negative button.
 */
public final class MultiChoiceDialogFragment extends DialogFragment {

    /**
     * Indices of the ticked items; the selection listener replaces the whole array rather than
     * editing it.
     */
    Integer[] selectedItems;
    MultiChoiceCallbackListener callback;

    /** Creates an instance using the default values */
    public static MultiChoiceDialogFragment newInstance(int arrayResourceId, ArrayList selection) {
        // Resolves the string array from application resources, so no activity is needed to create
        // the fragment.
        Resources resources = VpnApplication.getInstance().getResources();
        return newInstance(resources.getTextArray(arrayResourceId), selection);
    }

    /** Creates an instance of the dialog with the expected parameters */
    public static MultiChoiceDialogFragment newInstance(CharSequence[] items, ArrayList initialSelection) {
        Bundle args = new Bundle();
        // Title and button texts are fixed resource ids; only the items and the selection vary.
        args.putInt("title", R.string.settings_per_app_menu_view);
        args.putCharSequenceArray("items", items);
        args.putIntegerArrayList("selection", initialSelection );
        args.putInt("positive", R.string.simple_dialog_ok);
        args.putInt("negative", R.string.btn_cancel);
        MultiChoiceDialogFragment dialog = new MultiChoiceDialogFragment();
        dialog.setArguments(args);
        return  dialog;
    }

    @Override
    public final void onAttach(Activity activity){
        super.onAttach(activity);
        try{
            VyprCallbackActivity vyprActivity = (VyprCallbackActivity) getActivity();
            // The activity maps the dialog tag to its callback, so the fragment must be shown with
            // a tag the activity recognizes.
            callback = (MultiChoiceCallbackListener) vyprActivity.getDialogsCallbacks(getTag());
        }catch (ClassCastException e){
            // A failed cast of either the activity or its callback is rethrown with a message that
            // names the required contract.
            throw new ClassCastException(activity.toString()
                    + " must implement VyprDialogHelper.VyprCallbackActivity that returns a "
                    + "MultiChoiceCallbackListener in the getDialogsCallbacks function");
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        int title = getArguments().getInt("title");
        CharSequence[] items = getArguments().getCharSequenceArray("items");
        ArrayList selection = getArguments().getIntegerArrayList("selection");
        // A saved list takes priority: for example, initial [0] with saved [0, 2] restores [0, 2].
        if(savedInstanceState!=null && savedInstanceState.containsKey("selection")){
            selection = savedInstanceState.getIntegerArrayList("selection");
        }
        // Converts the list into a sized Integer array, the form the builder takes for preselected
        // items.
        selectedItems = (Integer[]) selection.toArray(new Integer[selection.size()]);
        int positive = getArguments().getInt("positive");
        int negative = getArguments().getInt("negative");

        // alwaysCallMultiChoiceCallback makes the selection listener fire on each tick, so
        // selectedItems tracks the list while it is shown.
        MaterialDialog.Builder builder = VyprDialogBuilder.createBuilder(getActivity())
                .title(title)
                .items(items)
                .itemsCallbackMultiChoice(selectedItems, new MultiChoiceSelectionListener(this))
                .negativeText(negative)
                .positiveText(positive)
                .alwaysCallMultiChoiceCallback()
                .callback(new MultiChoicePositiveListener(this));

        return builder.build();
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Copied into a new ArrayList because the Bundle stores an ArrayList of Integer.
        savedInstanceState.putIntegerArrayList("selection", new ArrayList<>(Arrays.asList(selectedItems)));
    }
}
