/*
 * Renders one comment-tree row as a single reusable panel: the inner renderer's label comes first,
 * a mark checkbox may follow it, and the comment text with its review lines sits on a second line,
 * wrapped to fit and joined with HTML line breaks. getTreeCellRendererComponent rebuilds this same
 * panel's children for every row, so anything one row adds must be removed again when the next row
 * doesn't need it. Rows with checkboxes ask the viewer's document whether annotations may be
 * modified, so setViewer must have been called before setCheckBoxesVisible(true) takes effect.
 */
package com.solvalio.pdfViewer.panels.annotationtree;

import com.solvalio.pdf.annotations.FileAttachment;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.AnnotationField;
import com.solvalio.pdf.annotations.comments.CommentExporter;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.PermissionChecks;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

import net.miginfocom.swing.MigLayout;

/**
 * Lays out a row as the inner renderer's cell and an optional mark checkbox, with the comment text
 * wrapped under them.
 */
@SuppressWarnings("serial")
public class CommentCellRenderer extends JPanel implements TreeCellRenderer {

	/**
	 * Width of the first layout column in scaled pixels; at a scale of 1.5 it is 486. It also caps
	 * the width that comment text is wrapped to.
	 */
	public static final int contentWidth = (int) (324 * ScaleProvider.getScale());
	/**
	 * Half of this gap is kept right of the checkbox and taken off the wrapping width, and taken
	 * off once more when checkboxes are shown.
	 */
	public static final int gapWidth = (int) (50 * ScaleProvider.getScale());

	public JCheckBox checkBox = null;
	/**
	 * Never added to the panel; it only supplies a checkbox's natural preferred width, because
	 * checkBox's own preferred size is overwritten on every render.
	 */
	private JCheckBox sizingCheckBox;

	private boolean showCheckBoxes = false;
	private PDFViewerBean viewer;

	protected TreeCellRenderer innerRenderer;
	protected TreeCellRenderer textRenderer;
	/**
	 * The text component added for the last row that had text, kept so that a later row without
	 * text can take it off the shared panel.
	 */
	protected Component popupComponent;

	public CommentCellRenderer(TreeCellRenderer renderer) {
		sizingCheckBox = new JCheckBox();

		checkBox = createCheckBox();
		checkBox.setOpaque(false);
		checkBox.setAlignmentY(0.0f);

		setBorder(new EmptyBorder(1, 1, 1, 1));
		setLayout(new MigLayout("ins 0 0 0 0", "[" + contentWidth + "][]"));

		innerRenderer = renderer;

		textRenderer = new DefaultTreeRenderer();

		setFont(null);
		setBackground(null);
		setForeground(null);
	}

	/**
	 * The panel's font and color setters do nothing, so these values stay as inherited whatever
	 * any caller passes.
	 */
	@Override
	public void setBackground(Color bg) {
		return;
	}

	@Override
	public void setFont(Font font) {
		return;
	}

	@Override
	public void setForeground(Color fg) {
		return;
	}

	/**
	 * The checkbox gets the same no-op setters as the panel, so its font and colors can't be
	 * changed after creation.
	 */
	private JCheckBox createCheckBox() {
		JCheckBox cb = new JCheckBox() {
			@Override
			public void setBackground(Color bg) {
				return;
			}

			@Override
			public void setFont(Font font) {
				return;
			}

			@Override
			public void setForeground(Color fg) {
				return;
			}
		};

		cb.setFont(null);
		cb.setBackground(null);
		cb.setForeground(null);

		return cb;
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {

		// Keeps a checkbox's natural width but asks for zero height, so the checkbox doesn't make
		// the row taller.
		checkBox.setPreferredSize(new Dimension(sizingCheckBox.getPreferredSize().width, 0));

		applyComponentOrientation(tree.getComponentOrientation());

		if (showCheckBoxes) {
			// Only the last entry of the "Marked" review states decides the box: it is ticked when
			// that entry's state is "Marked", and an earlier Marked entry followed by one with
			// another state leaves it clear.
			if (((DefaultMutableTreeNode) value).getUserObject() instanceof Annotation2) {
				Vector<?> markStatus = ((Annotation2) ((DefaultMutableTreeNode) value).getUserObject()).getReviewStates("Marked");

				if (markStatus != null && ObjectUtils.valuesEqual("Marked", ((AnnotationField) markStatus.get(markStatus.size() - 1)).getState())) {
					checkBox.setSelected(true);
				} else {
					checkBox.setSelected(false);
				}
			} else if (((DefaultMutableTreeNode) value).getUserObject() instanceof AnnotationGroup) {
				AnnotationGroup group = (AnnotationGroup) ((DefaultMutableTreeNode) value).getUserObject();
				checkBox.setSelected(group.getMainAnnotation().isMarked());
			}

			// viewer must be set before rows are rendered with checkboxes shown, because it is
			// dereferenced here.
			checkBox.setEnabled(PermissionChecks.canModifyAnnots(viewer.getDocument()));
		}

		if (innerRenderer != null) {
			JComponent comp = (JComponent) innerRenderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			// The inner component's border moves onto the whole panel, so a selection or focus
			// border surrounds the label and the text together.
			setBorder(comp.getBorder());
			comp.setBorder(BorderFactory.createEmptyBorder());
			String popupText;
			boolean isGroup = false;

			if (((DefaultMutableTreeNode) value).getUserObject() instanceof Annotation2) {
				Annotation2 a = (Annotation2) ((DefaultMutableTreeNode) value).getUserObject();
				isGroup = a.isGrouped();
			}

			if (((DefaultMutableTreeNode) value).getUserObject() instanceof ThreadHeaderNode) {
				// Thread headers span all columns, so no checkbox column shares their line.
				this.add(comp, "aligny center, span");
			} else {
				this.add(comp, "aligny center");
			}

			// Grouped annotations get no checkbox of their own, while their group row does get
			// one. Because the panel is shared across rows, the checkbox is removed explicitly in
			// every other case.
			if (showCheckBoxes && (((DefaultMutableTreeNode) value).getUserObject() instanceof Annotation2 || ((DefaultMutableTreeNode) value).getUserObject() instanceof AnnotationGroup) && !isGroup) {
				this.add(checkBox, "aligny center, pad -1, gapright " + gapWidth / 2);
			} else {
				this.remove(checkBox);
			}

			
			// A text line is built for ungrouped annotations and for groups; for a group, its main
			// annotation supplies the text.
			if ((((DefaultMutableTreeNode) value).getUserObject() instanceof Annotation2 && !isGroup) || ((DefaultMutableTreeNode) value).getUserObject() instanceof AnnotationGroup) {
				Annotation2 a = ((DefaultMutableTreeNode) value).getUserObject() instanceof Annotation2 ? (Annotation2) ((DefaultMutableTreeNode) value).getUserObject() : ((AnnotationGroup) ((DefaultMutableTreeNode) value).getUserObject()).getMainAnnotation();


				if (a instanceof FileAttachment) {
					popupText = ((FileAttachment) a).getPopupText();
				} else {
					popupText = a.getCommentText();
				}

				// A null text becomes empty so that the review lines still join cleanly: a null
				// text with one review line gives just that line, with no leading break.
				popupText = popupText == null ? "" : popupText;
				// The comment's review statuses follow its text, a line each.
				for (String review : CommentExporter.getReviewLines(a))
					popupText += (popupText.isEmpty() ? "" : "\n") + review;

				if (!ObjectUtils.isNullOrEmpty(popupText)) {

					// The text is shown as HTML, so its markup characters are written as entities.
					popupText = DefaultTreeRenderer.escapeHtml(popupText);
					FontRenderContext frc = new FontRenderContext(null, false, false);
					// Wrap width example at scale 1: with a tree 400 wide, min gives 324 and 324 -
					// 25 = 299 without checkboxes; with a checkbox 20 wide it is 299 - 20 - 25 =
					// 254.
					popupText = wrapText(popupText, frc, comp.getFont(), Math.min(tree.getWidth(), contentWidth) - gapWidth / 2 - (showCheckBoxes ? sizingCheckBox.getPreferredSize().width + gapWidth / 2 : 0));
					// Any run of newline and return characters, such as a blank line between
					// paragraphs, collapses to a single <br>.
					popupText = popupText.replaceAll("[\\n\\r]+", "<br>");
				}

				// Even empty text gets a component, so these rows always have the second line.
				popupComponent = textRenderer.getTreeCellRendererComponent(tree, new DefaultMutableTreeNode(popupText), selected, expanded, leaf, row, hasFocus);
				this.add(popupComponent, "newline, top");
			} else {
				// Rows without text take the previous row's text component off the shared panel.
				if (popupComponent != null) {
					this.remove(popupComponent);
				}
			}
		}

		setOpaque(false);
		setBackground(new Color(0, 0, 0, 0));

		return this;
	}

	@Override
	public String getToolTipText(MouseEvent e) {
		// Tooltips come from the inner renderer when it is a component; otherwise, or when it
		// returns none, the panel's own tooltip is used.
		if (innerRenderer instanceof JComponent) {
			// Measure from the right edge of the checkbox
			Point newPoint = e.getPoint();
			newPoint.translate(-checkBox.getWidth(), 0);
			// The event is re-created with the inner renderer as its source and the shifted point,
			// copying its id, time, modifiers and click count.
			MouseEvent newEvent = new MouseEvent((JComponent) innerRenderer, e.getID(), e.getWhen(), e.getModifiers(), newPoint.x, newPoint.y, e.getClickCount(), e.isPopupTrigger());
			String toolTip = ((JComponent) innerRenderer).getToolTipText(newEvent);
			if (toolTip != null) {
				return toolTip;
			}
		}

		return super.getToolTipText(e);
	}

	/**
	 * Shown checkboxes add a middle column exactly as wide as a checkbox, so labels, boxes and
	 * text line up across rows.
	 */
	public void setCheckBoxesVisible(boolean visible) {
		showCheckBoxes = visible;

		if (visible) {
			setLayout(new MigLayout("ins 0 0 0 0", "[" + contentWidth + "][" + sizingCheckBox.getPreferredSize().width + "][]"));
		} else {
			setLayout(new MigLayout("ins 0 0 0 0", "[" + contentWidth + "][]"));
		}
	}

	public void setViewer(PDFViewerBean viewer) {
		this.viewer = viewer;
	}

	public void setPopupState(boolean popupShowing) {
		// The popup state goes to both renderers, and only when the inner one is a PopupRenderer.
		if (innerRenderer instanceof PopupRenderer) {
			((PopupRenderer) innerRenderer).setPopupState(popupShowing);
			((PopupRenderer) textRenderer).setPopupState(popupShowing);
		}
	}

	/**
	 * Returns null when the inner renderer is not a PopupRenderer.
	 */
	public Font getPopupFont(boolean truncated) {
		if (innerRenderer instanceof PopupRenderer) {
			return ((PopupRenderer) innerRenderer).getPopupFont(truncated);
		}

		return null;
	}

	/**
	 * Splits line at the widths a LineBreakMeasurer finds for the font and joins the pieces with
	 * <br>; a width of zero or less returns the line unchanged. For "alpha beta" where only one
	 * word fits, the result is "alpha <br>beta", with the space kept on the first piece. The line
	 * must be non-empty for the font attribute to be added, and this class only passes non-empty
	 * text.
	 */
	public static String wrapText(String line, FontRenderContext frc, Font font, float w) {
		StringBuffer wrappedString = new StringBuffer();

		if (w <= 0) {
			return line;
		}

		AttributedString wrappableString = new AttributedString(line);
		wrappableString.addAttribute(TextAttribute.FONT, font);

		LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(wrappableString.getIterator(), frc);

		int startIndex = lineMeasurer.getPosition();
		int endIndex = line.length();

		int index = startIndex;

		while (index < endIndex) {
			// Offset just past the longest piece, starting at the current position, that fits in
			// w.
			int next = lineMeasurer.nextOffset(w);

			if (wrappedString.length() == 0) {
				wrappedString.append(line.substring(index, next));
			} else {
				wrappedString.append("<br>" + line.substring(index, next));
			}
			index = next;
			// nextOffset doesn't advance the measurer, so without this every piece would be
			// measured from the same start.
			lineMeasurer.setPosition(index);
		}

		return wrappedString.toString();
	}

	/**
	 * Bounds within this panel, as they were when the panel was last laid out.
	 */
	public Rectangle getCheckBoxBounds() {
		return checkBox.getBounds();
	}
}
