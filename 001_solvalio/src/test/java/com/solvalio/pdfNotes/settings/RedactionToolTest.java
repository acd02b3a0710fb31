package com.solvalio.pdfNotes.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Color;

import org.junit.Test;

public class RedactionToolTest {

	@Test
	public void newRedactionsTakeTheFillOnlyWhileFillingIsOn() {
		RedactionTool.setDefaultFillColor(Color.green);
		// A transparency of 25 gives an opacity of 0.75.
		RedactionTool.setDefaultFillTransparency(25);
		RedactionTool.setUseFill(true);
		assertEquals(Color.green, RedactionTool.getCurrentFillColor());
		assertEquals(0.75f, RedactionTool.getDefaultFillOpacity(), 0.0001f);
		RedactionTool.setUseFill(false);
		assertNull(RedactionTool.getCurrentFillColor());
		// The setting is static and shared with other tests, so it is turned back on.
		RedactionTool.setUseFill(true);
	}

	@Test
	public void theOlderBooleanShowSettingMapsToTheShowOptions() {
		// The boolean setter is kept and maps true and false onto the show options.
		RedactionTool.setShowPropDialog(true);
		assertEquals(ToolSettings.SHOW_PROPS_DIALOG, RedactionTool.getShowOption());
		RedactionTool.setShowPropDialog(false);
		assertEquals(ToolSettings.SHOW_NOTHING, RedactionTool.getShowOption());
	}
}
