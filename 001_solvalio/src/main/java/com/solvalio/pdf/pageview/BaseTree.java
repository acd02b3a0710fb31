package com.solvalio.pdf.pageview;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import com.solvalio.logging.ErrorLogger;

/**
 * Base of the viewer's side-pane trees: expand or collapse all rows, a touch mode with a larger
 * font, and printing of the rows.
 */
public abstract class BaseTree extends JTree {

	/** Font size of the rows in touch mode. */
	public static final float TOUCH_FONT_SIZE = 18f;

	private Font standardFont;

	/** Starts empty; a plain JTree would show its sample rows. */
	protected BaseTree() {
		super(new DefaultMutableTreeNode());
	}

	/** True when the tree shows no entries. */
	public abstract boolean isEmpty();

	/** Removes all entries. */
	public abstract void clear();

	/** Expands every row, including rows that appear as parents are expanded. */
	public void expandAll() {
		// getRowCount grows as rows expand, so the loop also reaches the children that appear.
		for (int row = 0; row < getRowCount(); row++) {
			expandRow(row);
		}
	}

	/** Collapses every row below the root. */
	public void collapseAll() {
		// Goes backwards so a collapse does not shift rows not yet visited; a visible root (row 0)
		// stays expanded.
		for (int row = getRowCount() - 1; row >= (isRootVisible() ? 1 : 0); row--) {
			collapseRow(row);
		}
	}

	/** Switches the rows to the touch font size, or back to the standard font. */
	public void setTouchEnabled(boolean enabled) {
		if (standardFont == null) {
			// Kept on the first call so switching back returns the original font, not a derived
			// one.
			standardFont = getFont();
		}
		setFont(enabled ? standardFont.deriveFont(TOUCH_FONT_SIZE) : standardFont);
		revalidate();
		repaint();
	}

	/**
	 * Prints the rows from the given one onwards, scaled to the page width, as a print job of the
	 * given name after the user confirms the print dialog.
	 */
	public void printTree(final int fromRow, String jobName) {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setJobName(jobName);
		job.setPrintable(new Printable() {
			@Override
			public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
				// Printing starts at the top of fromRow; a row out of range starts at 0.
				int top = fromRow < getRowCount() && getRowBounds(fromRow) != null ? getRowBounds(fromRow).y : 0;
				// Shrinks to the page width but never enlarges; for example, a 468 pt page and a
				// 936 px tree give scale 0.5 and twice the page height. Max(1, ...) guards against
				// a zero width.
				double scale = Math.min(1.0, pf.getImageableWidth() / Math.max(1, getWidth()));
				double pageHeight = pf.getImageableHeight() / scale;
				// A page starting below the tree's bottom ends the job.
				if (top + pageIndex * pageHeight >= getHeight()) {
					return NO_SUCH_PAGE;
				}
				Graphics2D g2 = (Graphics2D) g.create();
				g2.translate(pf.getImageableX(), pf.getImageableY());
				g2.scale(scale, scale);
				g2.clipRect(0, 0, getWidth(), (int) Math.ceil(pageHeight));
				g2.translate(0, -(top + pageIndex * pageHeight));
				paint(g2);
				g2.dispose();
				return PAGE_EXISTS;
			}
		});
		if (job.printDialog()) {
			try {
				job.print();
			} catch (PrinterException e) {
				ErrorLogger.log(e);
			}
		}
	}
}
