package com.solvalio.pdf.pageview;

import com.solvalio.pdf.PrintSettings;
import com.solvalio.pdf.compare.CompareOverlayOptions;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.page.DocumentPageable;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The viewer's print options dialog: all pages or a page range ("1-3, 5"), fitting to the page
 * and centring.
 */
public class PrintOptionsController {
	private final PDFViewerBean viewer;
	private final PrinterJob job;
	private final IPDFDocument document;
	private final PrintSettings settings;
	private IPDFDocument compareDocument;
	private CompareOverlayOptions overlayOptions = new CompareOverlayOptions();
	private final JRadioButton allPages = new JRadioButton(ColorSpaces.strings.get("All"), true); //$NON-NLS-1$
	private final JRadioButton somePages = new JRadioButton(ColorSpaces.strings.get("Pages")); //$NON-NLS-1$
	private final JTextField rangeField = new JTextField(12);
	private final JCheckBox fit = new JCheckBox(ColorSpaces.strings.get("FitToPage")); //$NON-NLS-1$
	private final JCheckBox center = new JCheckBox(ColorSpaces.strings.get("CenterInPage")); //$NON-NLS-1$

	/**
	 * @param attributes the job's attributes (kept as they are)
	 * @param ps the settings the options start from, or null
	 */
	public PrintOptionsController(PDFViewerBean viewer, PrinterJob job, PrintRequestAttributeSet attributes,
			IPDFDocument document, PrintSettings ps) {
		this.viewer = viewer;
		this.job = job;
		this.document = document;
		// Without given settings the document's own are used; if both are null, the boxes stay
		// unchecked.
		this.settings = ps != null ? ps : document.getPrintSettings();
		if (settings != null) {
			fit.setSelected(settings.m_ShrinkToMargins);
			center.setSelected(settings.m_CenterInPage);
		}
	}

	/** Shows the dialog; 1 when the user chose to print, 0 when cancelled. */
	public int showDialog() {
		ButtonGroup group = new ButtonGroup();
		group.add(allPages);
		group.add(somePages);
		// Typing in the range field selects Pages; deleting text does not switch back.
		rangeField.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
			public void insertUpdate(javax.swing.event.DocumentEvent e) {
				somePages.setSelected(true);
			}

			public void removeUpdate(javax.swing.event.DocumentEvent e) {
			}

			public void changedUpdate(javax.swing.event.DocumentEvent e) {
			}
		});
		JPanel range = new JPanel(new GridLayout(0, 1));
		range.add(allPages);
		JPanel some = new JPanel(new GridLayout(1, 2));
		some.add(somePages);
		some.add(rangeField);
		range.add(some);
		range.add(fit);
		range.add(center);
		int r = JOptionPane.showConfirmDialog(viewer, range, ColorSpaces.strings.get("Print"), //$NON-NLS-1$
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if (r != JOptionPane.OK_OPTION)
			return 0;
		// Auto-rotate and expand are not in the dialog: they carry over from the settings, with
		// auto-rotate on and expand off when there are none.
		boolean autoRotate = settings == null || settings.m_AutoRotate;
		// A new settings object is set on the document; the one passed in is not changed.
		document.setPrintSettings(new PrintSettings(autoRotate, fit.isSelected(),
				settings != null && settings.m_ExpandToMargins, center.isSelected()));
		return 1;
	}

	/** The document to print. */
	public IPDFDocument getDocument() {
		return document;
	}

	/**
	 * The chosen pages of the document.
	 *
	 * @throws ParseException when the page range is not a list of pages and ranges in the document
	 */
	public Pageable getPageable(final IPDFDocument doc) throws ParseException {
		final DocumentPageable all = new DocumentPageable(job, doc);
		final int[] pages = allPages.isSelected() ? null : parseRange(rangeField.getText(), doc.getPageCount());
		// Without a range or an overlay, the document's own pageable is used as it is.
		if (pages == null && compareDocument == null)
			return all;
		final Printable printable = (g, format, index) -> {
			// Maps the printed index to a document page; any index out of range becomes -1 and so
			// NO_SUCH_PAGE.
			int page = pages == null ? index : index < 0 || index >= pages.length ? -1 : pages[index];
			return page < 0 || page >= doc.getPageCount() ? Printable.NO_SUCH_PAGE : printPage(doc, g, format, page);
		};
		return new Pageable() {
			public int getNumberOfPages() {
				return pages == null ? all.getNumberOfPages() : pages.length;
			}

			public PageFormat getPageFormat(int index) {
				return all.getPageFormat(pages == null ? index : pages[index]);
			}

			public Printable getPrintable(int index) {
				// One printable serves every index; it maps the index it is given when printing.
				return printable;
			}
		};
	}

	/** Lays the pages of the given document over the printed pages (compare overlay); null for none. */
	public void setCompareDocument(IPDFDocument compareDocument) {
		this.compareDocument = compareDocument;
	}

	/** Which layers of the compare overlay print, and the offset, rotation and scale of the compared page. */
	public void setOverlayOptions(CompareOverlayOptions overlayOptions) {
		// Null keeps the current options.
		if (overlayOptions != null)
			this.overlayOptions = overlayOptions;
	}

	/**
	 * Prints a page of the document; with a compare document, its page of the same index is printed
	 * over it, half transparent while both layers print.
	 */
	private int printPage(IPDFDocument doc, Graphics g, PageFormat format, int page) throws PrinterException {
		if (compareDocument == null)
			return doc.print(g, format, page);
		if (overlayOptions.isRenderOriginal())
			doc.print(g.create(), format, page);
		// Pages beyond the end of the compare document print only the original.
		if (overlayOptions.isRenderCompare() && page < compareDocument.getPageCount()) {
			Graphics2D g2 = (Graphics2D) g.create();
			if (overlayOptions.isRenderOriginal())
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
			g2.translate(overlayOptions.getX(), overlayOptions.getY());
			// Translate, then rotate about the centre of the imageable area, then scale; since
			// later transforms apply first to the drawn coordinates, the scale acts before the
			// rotation and offset.
			g2.rotate(Math.toRadians(overlayOptions.getRotation()), format.getImageableX() + format.getImageableWidth() / 2,
					format.getImageableY() + format.getImageableHeight() / 2);
			g2.scale(overlayOptions.getScaleX(), overlayOptions.getScaleY());
			compareDocument.print(g2, format, page);
		}
		return Printable.PAGE_EXISTS;
	}

	/** Zero-based page indices of a range text such as "1-3, 5" (one-based pages). */
	static int[] parseRange(String text, int pageCount) throws ParseException {
		List<Integer> pages = new ArrayList<Integer>();
		int offset = 0;
		// Limit -1 keeps trailing empty parts, so "1-3," is rejected, as is empty text.
		for (String part : text.split(",", -1)) {
			String p = part.trim();
			int dash = p.indexOf('-');
			try {
				int first = Integer.parseInt((dash < 0 ? p : p.substring(0, dash)).trim());
				int last = dash < 0 ? first : Integer.parseInt(p.substring(dash + 1).trim());
				if (first < 1 || last > pageCount || first > last)
					throw new ParseException(text, offset);
				for (int i = first; i <= last; i++)
					pages.add(i - 1);
			} catch (NumberFormatException e) {
				throw new ParseException(text, offset);
			}
			offset += part.length() + 1;
		}
		int[] result = new int[pages.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = pages.get(i);
		return result;
	}
}
