/*
 * Holds one sample value together with the paint chosen when it was added, so later color changes
 * leave existing bars unchanged.
 */
package com.rallerex.vyprvpn.app.frontend.ui.custom.graph.renderer;

import android.graphics.Paint;

final class BarEntry {
	
	final ScrollingBarRenderer owner;

	public Long value;
	public Paint paint;
	
	public BarEntry(ScrollingBarRenderer owner, Long value, Paint paint) {
		this.owner = owner;
		this.value = value;
		this.paint = paint;
	}
}
