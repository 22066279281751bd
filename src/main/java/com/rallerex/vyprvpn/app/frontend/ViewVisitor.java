/*
 * A single-method interface, so any anonymous class can serve as a visitor.
 */
package com.rallerex.vyprvpn.app.frontend;

import android.view.View;

/**
 * Called once for each view of a tree that ViewTreeWalker walks.
 */
public interface ViewVisitor
{
	void visit(View view);
}
