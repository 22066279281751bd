/*
 * Fallback label formatter that prints the value as a plain decimal number; a null value throws
 * NullPointerException.
 */
package com.rallerex.vyprvpn.app.frontend.ui.custom.graph.renderer;

final class DefaultLabelFormatter implements LabelFormatter {

	final AxisLabelRenderer owner;
	
	DefaultLabelFormatter(AxisLabelRenderer owner) {
		this.owner = owner;
	}

	@Override
	public final String format(Long value) {
		return value.toString();
	}

}
