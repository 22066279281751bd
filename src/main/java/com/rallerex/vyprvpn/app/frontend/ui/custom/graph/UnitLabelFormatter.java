/*
 * Formats axis values as bit-rate text by delegating to AppUtils.formatBitrate; the bandwidth
 * graph installs it on its label renderer.
 */
package com.rallerex.vyprvpn.app.frontend.ui.custom.graph;

import com.rallerex.vyprvpn.app.common.util.AppUtils;
import com.rallerex.vyprvpn.app.frontend.ui.custom.graph.renderer.LabelFormatter;

public final class UnitLabelFormatter implements LabelFormatter {
	
	String units[] = {"bps", "Kbps", "Mbps", "Gbps", "Tbps"};
	
	@Override
	public final String format(Long valueRaw) {
		
		return AppUtils.formatBitrate(valueRaw);
	}
}
