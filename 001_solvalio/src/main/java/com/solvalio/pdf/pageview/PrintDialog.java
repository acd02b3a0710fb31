package com.solvalio.pdf.pageview;

import com.solvalio.pdf.PrintSettings;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdfViewer.page.DocumentPageable;

import javax.print.PrintService;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * The library's print dialog: the printer, the number of copies and the pages to print (all, or
 * ranges such as "1-3, 5").
 */
public class PrintDialog {

	private final PrinterJob job;
	private final PrintRequestAttributeSet attributes;
	private final JDialog dialog;
	private final JComboBox<String> printers = new JComboBox<String>();
	private final JSpinner copies = new JSpinner(new SpinnerNumberModel(1, 1, 999, 1));
	private final JRadioButton all = new JRadioButton("All", true);
	private final JRadioButton range = new JRadioButton("Pages");
	private final JTextField pages = new JTextField(12);
	private final JCheckBox shrink = new JCheckBox("Shrink to margins");
	private final JCheckBox rotate = new JCheckBox("Auto-rotate");
	private final PrintSettings settings;
	/**
	 * Looked up once; combo box indexes match this array, which getPageable relies on.
	 */
	private final PrintService[] services = PrinterJob.lookupPrintServices();
	private int result;

	/**
	 * @param settings the print settings the document is printed with; the dialog edits their
	 *            shrink and auto-rotate choices
	 */
	public PrintDialog(Window owner, PrinterJob job, PrintRequestAttributeSet attributes, IPDFDocument document,
			PrintSettings settings) {
		this.job = job;
		this.attributes = attributes;
		this.settings = settings;
		shrink.setSelected(settings.m_ShrinkToMargins);
		rotate.setSelected(settings.m_AutoRotate);
		dialog = new JDialog(owner, "Print", java.awt.Dialog.ModalityType.APPLICATION_MODAL);
		for (PrintService s : services) {
			printers.addItem(s.getName());
			// Preselects the job's current printer by name; with no match the first entry stays
			// selected.
			if (job.getPrintService() != null && s.getName().equals(job.getPrintService().getName())) {
				printers.setSelectedItem(s.getName());
			}
		}
		ButtonGroup group = new ButtonGroup();
		group.add(all);
		group.add(range);
		// Defaults to every page, such as "1-12" for 12 pages; an empty document gives "1-0",
		// which parseRanges rejects.
		pages.setText("1-" + document.getPageCount());

		JPanel fields = new JPanel(new GridLayout(0, 2, 6, 6));
		fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		fields.add(new JLabel("Printer"));
		fields.add(printers);
		fields.add(new JLabel("Copies"));
		fields.add(copies);
		fields.add(all);
		fields.add(new JLabel());
		fields.add(range);
		fields.add(pages);
		fields.add(shrink);
		fields.add(rotate);

		JButton ok = new JButton("Print");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(e -> close(1));
		cancel.addActionListener(e -> close(0));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);

		dialog.getContentPane().add(fields, BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.getRootPane().setDefaultButton(ok);
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
	}

	private void close(int value) {
		result = value;
		// Only Print writes the checkbox choices into the settings; Cancel leaves them unchanged.
		if (value == 1) {
			settings.m_ShrinkToMargins = shrink.isSelected();
			settings.m_AutoRotate = rotate.isSelected();
		}
		dialog.dispose();
	}

	/** Shows the dialog until it is closed. @return 1 to print, 0 when cancelled */
	public int showDialog() {
		// Reset so that closing the window any other way counts as cancel. The modal setVisible
		// blocks until the dialog is hidden or disposed.
		result = 0;
		dialog.setVisible(true);
		return result;
	}

	/**
	 * Sets the chosen printer and copies on the job and its attributes.
	 * 
	 * @return the chosen pages of the document
	 * @throws ParseException when the page ranges cannot be read
	 */
	public Pageable getPageable(IPDFDocument document) throws ParseException {
		int index = printers.getSelectedIndex();
		if (index >= 0) {
			try {
				job.setPrintService(services[index]);
			} catch (PrinterException e) {
				// The PrinterException message is carried in a ParseException at offset 0; the
				// exception itself is not attached.
				throw new ParseException("The printer cannot be used: " + e.getMessage(), 0);
			}
		}
		// Added before the pages are parsed, so the copies stay in the attributes even when
		// parsing throws.
		attributes.add(new Copies((Integer) copies.getValue()));
		final List<Integer> chosen = all.isSelected() ? allPages(document) : parseRanges(pages.getText(), document.getPageCount());
		final DocumentPageable pageable = new DocumentPageable(job, document);
		return new Pageable() {
			@Override
			public int getNumberOfPages() {
				return chosen.size();
			}

			@Override
			public PageFormat getPageFormat(int i) {
				// Index i of the printed sequence maps to the chosen document page.
				return pageable.getPageFormat(chosen.get(i));
			}

			@Override
			public Printable getPrintable(int i) {
				final int page = chosen.get(i);
				return (g, pf, n) -> document.print(g, pf, page);
			}
		};
	}

	private static List<Integer> allPages(IPDFDocument document) {
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < document.getPageCount(); i++) {
			list.add(i);
		}
		return list;
	}

	/** @return the zero-based indexes of ranges such as "1-3, 5" (one-based page numbers) */
	static List<Integer> parseRanges(String text, int pageCount) throws ParseException {
		List<Integer> list = new ArrayList<Integer>();
		int pos = 0;
		// The default split drops trailing empty parts, so "1-3," is accepted; an empty part
		// elsewhere, or empty text, fails parseInt.
		for (String part : text.split(",")) {
			String p = part.trim();
			try {
				int dash = p.indexOf('-');
				int from = Integer.parseInt((dash < 0 ? p : p.substring(0, dash)).trim());
				int to = dash < 0 ? from : Integer.parseInt(p.substring(dash + 1).trim());
				// Pages are one-based and inclusive: "2-4" adds indexes 1, 2, 3. Duplicates and
				// overlaps are kept, so those pages print again.
				if (from < 1 || to > pageCount || from > to) {
					throw new ParseException("Page range out of bounds: " + p, pos);
				}
				for (int i = from; i <= to; i++) {
					list.add(i - 1);
				}
			} catch (NumberFormatException e) {
				throw new ParseException("Not a page range: " + p, pos);
			}
			// Start of the next part in the text; +1 for the comma.
			pos += part.length() + 1;
		}
		return list;
	}
}
