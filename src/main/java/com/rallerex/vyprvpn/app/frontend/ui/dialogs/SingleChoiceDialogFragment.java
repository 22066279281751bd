/*
 * Shows a single-choice list in a custom ListView and reports the picked index to the host when OK
 * is pressed. The labels and button texts arrive as resource ids. selectedIndex starts from the
 * arguments, is overridden by saved state, is updated by SingleChoiceSelectionListener on each
 * click, and is saved again before recreation.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;

/**
 * Dialog box with a title, multiple options and a positive and a negative button.
 */
public final class SingleChoiceDialogFragment extends DialogFragment {

    /**
     * Index of the picked row, read by SingleChoicePositiveListener and written by
     * SingleChoiceSelectionListener.
     */
    int selectedIndex;
    SingleChoiceCallbackListener callback;

    /** Creates an instance of the dialog with the expected parameters */
    public static SingleChoiceDialogFragment newInstance(int title, int arrayResourceId, int selectedIndex, int positive, int negative) {
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("items", arrayResourceId);
        // Uses the same key that onSaveInstanceState uses, but in the arguments bundle.
        args.putInt("selection", selectedIndex);
        args.putInt("positive", positive);
        args.putInt("negative", negative);
        SingleChoiceDialogFragment dialog = new SingleChoiceDialogFragment();
        dialog.setArguments(args);
        return  dialog;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
            VyprCallbackActivity vyprActivity = (VyprCallbackActivity) getActivity();
            // The activity maps the dialog tag to its callback, so the fragment must be shown with
            // a tag the activity recognizes.
            callback = (SingleChoiceCallbackListener) vyprActivity.getDialogsCallbacks(getTag());
        }catch (ClassCastException e){
            throw new ClassCastException(activity.toString()
                    + " must implement VyprDialogHelper.VyprCallbackActivity that returns a "
                    + "SingleChoiceCallbackListener in the getDialogsCallbacks function");
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        int title = getArguments().getInt("title");
        int items = getArguments().getInt("items");
        selectedIndex = getArguments().getInt("selection");
        int positive = getArguments().getInt("positive");
        int negative = getArguments().getInt("negative");

        // Saved state takes priority over the arguments: for example, argument 1, the user taps
        // row 3, and a rotation restores 3.
        if(savedInstanceState!=null && savedInstanceState.containsKey("selection")){
            selectedIndex = savedInstanceState.getInt("selection");
        }

        // Takes the array resource id and the starting index; afterwards the selection listener
        // keeps the adapter's index in step.
        SingleChoiceAdapter adapter = new SingleChoiceAdapter(getActivity(), items, selectedIndex);

        ListView listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SingleChoiceSelectionListener(this, adapter));

        // customView with false adds no wrapping scroll view, since the ListView scrolls by
        // itself.
        return VyprDialogBuilder.createBuilder(getActivity())
                .title(title)
                .customView(listView, false)
                .negativeText(negative)
                .positiveText(positive)
                .callback(new SingleChoicePositiveListener(this))
                .build();
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stores the current pick, which may not be confirmed yet, so that recreation restores it.
        savedInstanceState.putInt("selection", selectedIndex);
    }
}
