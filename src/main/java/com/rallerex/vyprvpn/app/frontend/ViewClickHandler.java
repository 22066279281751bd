package com.rallerex.vyprvpn.app.frontend;

import android.view.View;

/**
 * Single-method click callback that receives the view that was clicked.
 */
public interface ViewClickHandler
{
	void onClick(View view);
}
