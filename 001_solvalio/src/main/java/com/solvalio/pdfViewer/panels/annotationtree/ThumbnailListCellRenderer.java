package com.solvalio.pdfViewer.panels.annotationtree;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.UnitConverter;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.ViewerUtils;
import com.solvalio.pdfViewer.page.BasePage;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * One ThumbnailCell is shared by all rows. Each call writes that row's state into it before it is
 * painted.
 */
public class ThumbnailListCellRenderer implements ListCellRenderer {

	/**
	 * Holds the pages whose thumbnails draw inverted; a page missing from the table is not
	 * inverted. Hashtable rejects null keys, so getPDFPage must not return null here.
	 */
	private Hashtable<IPDFPage, Boolean>
			invertedPages = new Hashtable<IPDFPage, Boolean>();
	private JList list = null;
	private PDFViewerBean viewer;
	private String unitName;
	private ThumbnailCell cell;
	/**
	 * Chosen once from the default locale when the class loads. Each renderer starts with this
	 * value.
	 */
	private static String units;

	static {
		// default unit name depends on the locale's language
		if (Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage())) {
			units = "Inches"; //$NON-NLS-1$
		} else {
			units = "Centimeters"; //$NON-NLS-1$
		}
	}


	public ThumbnailListCellRenderer(JList list, PDFViewerBean viewerBean) {
		cell = new ThumbnailCell();
		unitName = units;
		this.list = list;
		this.viewer = viewerBean;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value,
												  int index, boolean isSelected, boolean hasFocus) {
		ThumbnailItem item = (ThumbnailItem) value;
		cell.item = item;

		cell.selected = isSelected;

		// Selection colors are updated only for selected rows, because paint reads them only when
		// selected.
		if (isSelected) {
			cell.selectionBackground = list.getSelectionBackground();
			cell.selectionForeground = list.getSelectionForeground();
		}

		cell.foreground = list.getForeground();

		// Any failure, including a page that is not a BasePage, falls back to the 1-based row
		// index as the label.
		try {
			cell.label = ((BasePage) item.getPage()).getPageLabel();
		} catch (Throwable e) {
			ErrorLogger.log(e);
			cell.label = Integer.toString(index + 1);
		}

		// Width of the visible area of the list
		double viewportWidth = this.list.getVisibleRect().getWidth();


		// Subtract 20 pixels so that a row of cells does not overflow the visible area
		viewportWidth -= 20;

		// Compute the minimum column width (one and a half thumbnail widths)
		double minColWidth = item.getThumbWidth() * 1.5;

		// Calculate the number of columns that if rendered will meet the minimum column width
		int colCount = Math.max((int) Math.floor(viewportWidth / minColWidth), 1);

		// Compute the new column width, enforcing that the column is at least as wide as the item's preferred width
		double colWidth = viewportWidth / colCount;
		// For example, a 500 px viewport less 20 gives 480. A 100 px thumbnail needs 150 px
		// columns, so floor(480 / 150) = 3 columns of 160 px each. There is always at least one
		// column, and a column is never narrower than the item's preferred width.
		colWidth = Math.max(colWidth, item.getPreferredSize().getWidth());

		// Give the cell a fixed size for the layout of the entry
		Dimension newDim = new Dimension((int) colWidth, (int) item.getPreferredSize().getHeight());
		cell.setPreferredSize(newDim);
		// setSize is needed as well as the preferred size, because the cell never lays itself out
		// and paint reads getWidth.
		cell.setSize(newDim);

		// Return the cell which does not layout itself each time a paint occurs.
		return cell;
	}

	public void clearCurrentPage() {
		cell.item = null;
	}

	public void setPageInverted(PageViewPanel currPage) {
		if (currPage.isInvertColorsMode())
			invertedPages.put(currPage.getPDFPage(), Boolean.TRUE);
		else
			invertedPages.remove(currPage.getPDFPage());
	}

	public void clearInvertedPages() {
		invertedPages.clear();
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getUnitName() {
		return unitName;
	}

	/**
	 * Encodes plain text so that it displays literally inside an html tool tip.
	 */
	private static String escapeHtml(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break; //$NON-NLS-1$
				case '<': sb.append("&lt;"); break; //$NON-NLS-1$
				case '>': sb.append("&gt;"); break; //$NON-NLS-1$
				case '"': sb.append("&quot;"); break; //$NON-NLS-1$
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * The thumbnail starts 15 px below the cell top, and the label starts 5 px below the
	 * thumbnail.
	 */
	private static final int THUMB_TOP_OFFSET = 15;
	private static final int LABEL_PADDING = 8;

	/**
	 * Handles the rendering of the thumbnail cell; the cell does not lay itself out or repaint on its own.
	 */
	private class ThumbnailCell extends JComponent {
		private String label;
		private boolean selected;
		private Color selectionBackground;
		private Color selectionForeground;
		private Color foreground;

		private ThumbnailItem item;

		private ThumbnailCell() {
			super();
		}

		@Override
		public void paint(Graphics g) {
			Graphics2D g2 = (Graphics2D) g;

			FontMetrics fm = g.getFontMetrics();

			// Left edge of the thumbnail, centered in the cell
			int x = (getWidth() - item.getThumbWidth()) / 2;

			// Compute the bounding size of the text
			String text = truncateLabel(fm, label, getWidth() - 16 - 1);
			int textWidth = fm.stringWidth(text);
			int textHeight = fm.getHeight();

			// Position the text centered below the tumbnail
			int textX = x + (item.getThumbWidth() - textWidth) / 2;
			int textY = THUMB_TOP_OFFSET + item.getThumbHeight() + 5;

			// Padding of the border drawn around the label
			int tpadding = LABEL_PADDING;

			if (item.isTransparent()) {
				AlphaComposite transparent = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.30f);
				g2.setComposite(transparent);
			}

			// One device pixel in user space. For example, a scale factor of 2.0 gives 0.5.
			float thinWidth = 1.0f / (float) ViewerUtils.getScaleFactor(viewer);

			// Fill the selection/focus area if the cell was selected
			if (selected) {
				g2.setColor(selectionBackground);
				g2.setStroke(new BasicStroke(2.0f * thinWidth));
				g2.fillRect(textX - tpadding, textY - 1, textWidth + tpadding * 2 - 1, textHeight + 2);
				g2.draw(new Rectangle2D.Float(x - (2.0f * thinWidth), THUMB_TOP_OFFSET - (2.0f * thinWidth), item.getThumbWidth() + 4.0f * thinWidth, item.getThumbHeight() + 4.0f * thinWidth));

				tpadding++;
				g2.setColor(selectionForeground);

				g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				g2.drawString(text, textX, textY + fm.getAscent());
			} else {
				g2.setColor(foreground);
				g2.setStroke(new BasicStroke(thinWidth));
				g2.drawRect(textX - tpadding, textY - 1, textWidth + tpadding * 2 - 1, textHeight + 2);

				g2.draw(new Rectangle2D.Float(x - thinWidth, THUMB_TOP_OFFSET - thinWidth, item.getThumbWidth() + (2.0f * thinWidth), item.getThumbHeight() + 2.0f * thinWidth));

				g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				g2.drawString(text, textX, textY + fm.getAscent());
			}

			// Paint the thumbnail
			item.paintThumbnail(g2, x, THUMB_TOP_OFFSET, Color.lightGray, ObjectUtils.toBoolean(invertedPages.get(item.getPage()), false));

			// item is cleared after every paint, so each paint needs a fresh call to
			// getListCellRendererComponent first.
			item = null;
			super.paint(g2);
		}

		/**
		 * Drops trailing characters until label plus "..." fits. If even "..." is too wide, only
		 * "..." is returned.
		 */
		private String truncateLabel(FontMetrics fm, String label2, int maxWidth) {
			if (fm.stringWidth(label2) > maxWidth) {
				// Truncate the string to fit in the allotted width (including "..." at the end)
				String ellipses = "..."; //$NON-NLS-1$
				String newText = label2 + ellipses;
				while (fm.stringWidth(newText) > maxWidth && label2.length() > 0) {
					label2 = label2.substring(0, label2.length() - 1);
					newText = label2 + ellipses;
				}
				return newText;
			}

			return label2;
		}

		@Override
		public void validate() {
		}

		@Override
		public void invalidate() {
		}

		@Override
		public void repaint() {
		}

		@Override
		public void revalidate() {
		}

		@Override
		public void repaint(long tm, int x, int y, int width, int height) {
		}

		@Override
		public void repaint(Rectangle r) {
		}

		/**
		 * When the user stops moving the mouse around after hovering over a page's label,
		 * the JList's renderer's <code>ThumbnailCell</code> (aka. <code>this</code>) gets
		 * the tool tip event.
		 * In order to properly render a text for the tool tip, this method needs to
		 * calculate the tool tip's text and pass it to Swing.
		 * For the text associated with the tool tip, it is composed of several parts,
		 * starting with the page's label, then the page's index, and its total number of pages.
		 * The second line in the tool tip is about the page's size with appropriate
		 * units and measurement value.
		 *
		 * @see JComponent#getToolTipText(MouseEvent)
		 * @see JComponent#getToolTip()
		 * @see JComponent#getToolTipLocation()
		 */
		@Override
		public String getToolTipText(MouseEvent event) {
			// JList configures this cell through the renderer before asking it for a tool tip, so
			// item is set again here. This geometry must match paint.
			FontMetrics fm = list.getGraphics().getFontMetrics();

			int x = (getWidth() - item.getThumbWidth()) / 2;
			String text = truncateLabel(fm, label, getWidth() - 16 - 1);
			int textWidth = fm.stringWidth(text);
			int textHeight = fm.getHeight();
			int textX = x + (item.getThumbWidth() - textWidth) / 2;
			int textY = THUMB_TOP_OFFSET + item.getThumbHeight() + 5;
			int tpadding = LABEL_PADDING;
			Rectangle2D textRect = null;
			if (selected) {
				textRect = new Rectangle2D.Double(textX - tpadding, textY - 1,
						textWidth + tpadding * 2 - 1, textHeight + 2);
			} else {
				textRect = new Rectangle2D.Double(textX - tpadding, textY - 1,
						textWidth + tpadding * 2 - 1, textHeight + 2);
			}
			// Only the label box shows a tool tip; elsewhere null means no tool tip.
			if (textRect.contains(event.getPoint())) {
				BasePage iPage = (BasePage) cell.item.getPage();
				int pageIndex = iPage.getPageIndex();
				int pageCount = iPage.getIDocument().getPageCount();
				// For example, "iv (4 of 10)".
				String label = this.label
						+ " (" + (pageIndex + 1) + " " + ColorSpaces.strings.getString("of") + " " + pageCount + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				String measure = describePageSize(pageIndex, iPage);
				StringBuilder b = new StringBuilder();
				b.append("<html>"); //$NON-NLS-1$
				b.append(escapeHtml(label));
				b.append("<br>"); //$NON-NLS-1$
				b.append(measure);
				b.append("</html>"); //$NON-NLS-1$
				return b.toString();
			}
			return null;
		}

		/**
		 * Return a text describing the page's measured size and units.
		 * @param pageIndex A 0-based integer for the page's index in the document.
		 * @param page A non-null <code>IPDFPage</code> object, but is assumed not to be  null.
		 *
		 * @return A non-null string representing the measurements of the given page.
		 */
		private String describePageSize(int pageIndex, IPDFPage page) {
			double relative = UnitConverter.getPointsPerUnit(unitName);
			String unit = UnitConverter.getUnitSuffix(unitName);
			NumberFormat form = new DecimalFormat("#0"); //$NON-NLS-1$
			// Inches show two decimals, centimeters one, and any other unit whole numbers.
			if (ObjectUtils.stringsEqual(unitName, "Inches")) { //$NON-NLS-1$
				form = new DecimalFormat("#0.00"); //$NON-NLS-1$
			} else if (ObjectUtils.stringsEqual(unitName, "Centimeters")) { //$NON-NLS-1$
				form = new DecimalFormat("#0.0"); //$NON-NLS-1$
			} else if (ObjectUtils.stringsEqual(unitName, "Millimeters")) { //$NON-NLS-1$
				form = new DecimalFormat("#0"); //$NON-NLS-1$
			}
			double width = page.getDisplayWidth() / relative;
			double height = page.getDisplayHeight() / relative;
			// A rotation of 90 or 270 swaps width and height, so the size matches the page as
			// displayed.
			if (page.getPageRotation() % 180 != 0) {
				double temp = width;
				width = height;
				height = temp;
			}
			String s = form.format(width);
			String h = form.format(height);
			return s + " x " + h + " " + unit; //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
