package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.actions.Action;
import com.solvalio.pdf.actions.GotoPageAction;
import com.solvalio.pdf.actions.URLAction;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdf.pageview.LabelListRenderer;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.CardLayout;
import java.awt.Window;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/**
 * Edits one action of an action list: a go to a page of the document (page, fit mode, zoom) or the
 * opening of a web address, and, in a list grouped by events, the event that runs it.
 */
public class ActionEditorDialog {
	/**
	 * The fit mode codes follow the order of the labels in populateFitModes, so codes and labels
	 * must change together. Code 4 is the only mode that carries a zoom.
	 */
	private static final List<Integer> FIT_MODES = Arrays.asList(0, 1, 2, 3, 4);

	private Action action;
	private String triggerEvent;

	/** Fills a combo with the fit modes of a go-to action (GotoPageAction's zoom modes), shown by name. */
	public static void populateFitModes(JComboBox combo) {
		combo.setModel(new javax.swing.DefaultComboBoxModel<Integer>(new Vector<Integer>(FIT_MODES)));
		combo.setRenderer(new LabelListRenderer(FIT_MODES, Arrays.asList(LocalizedStrings.getString("KeepZoom"), //$NON-NLS-1$
				ColorSpaces.strings.getString("FitToPage"), ColorSpaces.strings.getString("FitToWidth"), //$NON-NLS-1$ //$NON-NLS-2$
				LocalizedStrings.getString("FitHeight"), LocalizedStrings.getString("UseZoom")))); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Shows the dialog for the action (the one a new entry starts from); 0 when accepted, -1 when
	 * cancelled. eventNames, when given, are the events of the list: the event is chosen among them.
	 */
	public int showDialog(Window owner, Action start, IPDFDocument document, String event, int triggerType, PDFViewerBean viewer,
			boolean removable, Vector<String> eventNames) {
		String goTo = LocalizedStrings.getString("GoToPage"), openUrl = LocalizedStrings.getString("OpenWebPage"); //$NON-NLS-1$ //$NON-NLS-2$
		JComboBox<String> type = new JComboBox<String>(new String[] { goTo, openUrl });
		int pages = document.getPageCount();
		// Math.max keeps the maximum at 1 or more; for a document with no pages, a maximum below
		// the value 1 would make SpinnerNumberModel throw.
		JSpinner page = new JSpinner(new SpinnerNumberModel(1, 1, Math.max(1, pages), 1));
		JComboBox<Integer> fit = new JComboBox<Integer>();
		populateFitModes(fit);
		// The zoom is in percent, from 1 to 6400, and starts at 100.
		JSpinner zoom = new JSpinner(new SpinnerNumberModel(100, 1, 6400, 10));
		JTextField url = new JTextField(24);
		// A go-to without a page is treated like a new entry and keeps the defaults.
		if (start instanceof GotoPageAction && ((GotoPageAction) start).getPage() != null) {
			GotoPageAction g = (GotoPageAction) start;
			// Page indexes start at 0, the spinner at 1.
			page.setValue(g.getPage().getPageIndex() + 1);
			fit.setSelectedItem(g.getZoomMode());
			// A scale of 1.5 shows as 150; a scale of 0 or less keeps 100.
			if (g.getScale() > 0)
				zoom.setValue((int) Math.round(g.getScale() * 100));
		} else if (start instanceof URLAction) {
			type.setSelectedItem(openUrl);
			url.setText(((URLAction) start).getURL());
		}
		JPanel cards = new JPanel(new CardLayout());
		JPanel pagePanel = new JPanel(new MigLayout("ins 0", "[][grow]")); //$NON-NLS-1$ //$NON-NLS-2$
		pagePanel.add(new JLabel(ColorSpaces.strings.getString("Page"))); //$NON-NLS-1$
		pagePanel.add(page, "wrap"); //$NON-NLS-1$
		pagePanel.add(new JLabel(LocalizedStrings.getString("FitMode"))); //$NON-NLS-1$
		pagePanel.add(fit, "wrap"); //$NON-NLS-1$
		pagePanel.add(new JLabel(ColorSpaces.strings.getString("Zoom"))); //$NON-NLS-1$
		pagePanel.add(zoom);
		JPanel urlPanel = new JPanel(new MigLayout("ins 0", "[][grow]")); //$NON-NLS-1$ //$NON-NLS-2$
		urlPanel.add(new JLabel(LocalizedStrings.getString("Url"))); //$NON-NLS-1$
		urlPanel.add(url, "growx"); //$NON-NLS-1$
		cards.add(pagePanel, goTo);
		cards.add(urlPanel, openUrl);
		// The cards are named by the type labels, so the selected label shows its own panel.
		type.addActionListener(e -> ((CardLayout) cards.getLayout()).show(cards, (String) type.getSelectedItem()));
		((CardLayout) cards.getLayout()).show(cards, (String) type.getSelectedItem());

		JPanel panel = new JPanel(new MigLayout("ins 0", "[][grow]")); //$NON-NLS-1$ //$NON-NLS-2$
		JComboBox<String> events = null;
		if (eventNames != null) {
			// The LinkedHashSet drops duplicate event names and keeps them in first-seen order.
			events = new JComboBox<String>(new Vector<String>(new java.util.LinkedHashSet<String>(eventNames)));
			// An event missing from the list leaves the first entry selected, because a
			// non-editable JComboBox ignores such items.
			if (event != null)
				events.setSelectedItem(event);
			panel.add(new JLabel(LocalizedStrings.getString("Event"))); //$NON-NLS-1$
			panel.add(events, "wrap"); //$NON-NLS-1$
		}
		panel.add(new JLabel(LocalizedStrings.getString("Type"))); //$NON-NLS-1$
		panel.add(type, "wrap"); //$NON-NLS-1$
		panel.add(cards, "span, grow"); //$NON-NLS-1$
		// A cancel leaves the action and the event from the last accepted run.
		if (JOptionPane.showConfirmDialog(owner, panel, LocalizedStrings.getString("Action"), JOptionPane.OK_CANCEL_OPTION, //$NON-NLS-1$
				JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
			return -1;
		// With no event list, the event passed in is kept.
		triggerEvent = events == null ? event : (String) events.getSelectedItem();
		// Comparing with == works because the combo holds the very string objects made above.
		if (type.getSelectedItem() == openUrl) {
			action = new URLAction(url.getText().trim());
		} else {
			int mode = (Integer) fit.getSelectedItem();
			// The spinner's page number, which starts at 1, becomes a page index that starts at 0.
			GotoPageAction g = new GotoPageAction(document.getIPage((Integer) page.getValue() - 1), mode);
			// The scale is set only for mode 4; 150 percent becomes 1.5.
			if (mode == 4)
				g.setScale((Integer) zoom.getValue() / 100.0);
			action = g;
		}
		return 0;
	}

	/** The action as the dialog left it. */
	public Action getAction() {
		return action;
	}

	/** The event chosen for the action (null in a list without events). */
	public String getTriggerEvent() {
		return triggerEvent;
	}
}
