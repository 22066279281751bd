package com.rallerex.vyprvpn.app.frontend;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * This helper watches a password EditText and if its length is 0, changes the field's typeface
 * to the default typeface. Once text is entered, the field switches to a monospace typeface.
 */
public final class PasswordFieldWatcher implements TextWatcher
{
	public static void attach(EditText editText)
	{
		CharSequence hint = editText.getHint();
		// Only the class and variation bits are compared, so text flags are ignored. Only a plain
		// text password qualifies; visible-password and number variations do not.
		boolean isPasswordHidden = (editText.getInputType()
			& (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION))
			== (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		// The watcher is attached only when the field also has a non-empty hint. Other fields keep
		// their typeface unchanged.
		if (isPasswordHidden && hint != null && !"".equals(hint))
		{
			PasswordFieldWatcher watcher = new PasswordFieldWatcher(editText);
			editText.addTextChangedListener(watcher);

			// ensure the field starts with the correct state
			if (editText.length() > 0)
			{
				watcher.applyMonospaceTypeface();
			}
			else
			{
				watcher.applyDefaultTypeface();
			}
		}}


	private EditText editText;

	public PasswordFieldWatcher(EditText editText)
	{
		this.editText = editText;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		// Switches just before the first character is inserted into an empty field, so typed text
		// never shows in the default face.
		if (s.length() == 0 && after > 0)
		{
			applyMonospaceTypeface();
		}
	}

	// required method
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public final void afterTextChanged(Editable s)
	{
		// Runs after the last character is deleted, giving the hint back the default face.
		if (s.length() == 0)
		{
			applyDefaultTypeface();
		}
	}

	private void applyDefaultTypeface()
	{
		editText.setTypeface(Typeface.DEFAULT);
	}

	private void applyMonospaceTypeface()
	{
		editText.setTypeface(Typeface.MONOSPACE);
	}
}
