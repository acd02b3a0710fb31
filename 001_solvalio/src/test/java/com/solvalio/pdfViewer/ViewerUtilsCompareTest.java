package com.solvalio.pdfViewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * While a viewer takes part in a comparison its side pane buttons are off, and they come back on
 * when the comparison ends.
 */
public class ViewerUtilsCompareTest {

	/**
	 * Collects buttons depth-first. A button's own children are not searched, and a null panel
	 * adds nothing.
	 */
	private static void collect(Container c, List<AbstractButton> into) {
		if (c == null)
			return;
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton)
				into.add((AbstractButton) child);
			else if (child instanceof Container)
				collect((Container) child, into);
		}
	}

	@Test
	public void sidePaneButtonsAreOffDuringAComparison() throws Exception {
		// The run below fills this list in a fixed order: first whether any button was found, then
		// "on" or "off" for each button while disabled, and last whether all came back on. The
		// assertions run after invokeAndWait returns, so a failure is reported on the test thread.
		final List<String> states = new ArrayList<String>();
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				PDFViewerBean bean = new PDFViewerBean();
				List<AbstractButton> buttons = new ArrayList<AbstractButton>();
				collect(bean.leftButtonPanel, buttons);
				collect(bean.rightButtonPanel, buttons);
				// Without this check, a panel with no buttons would pass both the off and the on
				// checks.
				states.add(Boolean.toString(!buttons.isEmpty()));
				ViewerUtils.setPanelsEnabled(bean, false);
				for (AbstractButton b : buttons)
					states.add(b.isEnabled() ? "on" : "off");
				ViewerUtils.setPanelsEnabled(bean, true);
				boolean allOn = true;
				for (AbstractButton b : buttons)
					allOn &= b.isEnabled();
				states.add(Boolean.toString(allOn));
			}
		});
		assertEquals("true", states.get(0));
		assertFalse(states.subList(1, states.size() - 1).contains("on"));
		assertTrue(Boolean.parseBoolean(states.get(states.size() - 1)));
	}
}
