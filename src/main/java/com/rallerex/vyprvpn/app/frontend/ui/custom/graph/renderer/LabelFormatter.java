/*
 * Converts an axis value to the text shown for its label.
 */
package com.rallerex.vyprvpn.app.frontend.ui.custom.graph.renderer;

public interface LabelFormatter {
	String format(Long toFormat);
}
