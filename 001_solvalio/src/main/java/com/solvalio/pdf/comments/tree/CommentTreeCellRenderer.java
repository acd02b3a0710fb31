package com.solvalio.pdf.comments.tree;

import com.solvalio.pdf.annotations.Callout;
import com.solvalio.pdf.annotations.Caret;
import com.solvalio.pdf.annotations.Circle;
import com.solvalio.pdf.annotations.FileAttachment;
import com.solvalio.pdf.annotations.FreeText;
import com.solvalio.pdf.annotations.Ink;
import com.solvalio.pdf.annotations.Line;
import com.solvalio.pdf.annotations.Polygon;
import com.solvalio.pdf.annotations.Polyline;
import com.solvalio.pdf.annotations.Redaction;
import com.solvalio.pdf.annotations.RubberStamp;
import com.solvalio.pdf.annotations.ShapeAnnotation;
import com.solvalio.pdf.annotations.Sound;
import com.solvalio.pdf.annotations.Square;
import com.solvalio.pdf.annotations.Text;
import com.solvalio.pdf.annotations.TextMarkup;
import com.solvalio.pdf.annotations.comments.FontRunDocument;
import com.solvalio.pdf.annotations.comments.FreeTextComponent;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.EditableAnnotation;
import com.solvalio.pdf.annotations.comments.SquareAnnotation;
import com.solvalio.pdf.annotations.comments.EditableTextPane;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.CursorFactory;
import com.solvalio.pdfViewer.IconSettings;
import com.solvalio.pdfViewer.icons.OctagonIcon;
import com.solvalio.pdfViewer.icons.AnnotationIcon;
import com.solvalio.pdfViewer.icons.CircleIcon;
import com.solvalio.pdfViewer.icons.ArrowIcon;
import com.solvalio.pdfViewer.icons.DimensionLineIcon;
import com.solvalio.pdfViewer.icons.LineIcon;
import com.solvalio.pdfViewer.icons.SquareIcon;
import com.solvalio.pdfViewer.icons.AreaHighlightIcon;
import com.solvalio.pdfViewer.icons.CursorImage;
import com.solvalio.pdfViewer.icons.DimensionPolygonIcon;
import com.solvalio.pdfViewer.icons.CloudIcon;
import com.solvalio.pdfViewer.icons.PolylineIcon;
import com.solvalio.pdfViewer.icons.PolylineDimensionIcon;
import com.solvalio.pdfViewer.icons.TypewriterIcon;
import com.solvalio.pdfViewer.icons.FreeTextIcon;
import com.solvalio.pdfViewer.icons.CalloutIcon;
import com.solvalio.pdfViewer.icons.RedactionIcon;
import com.solvalio.pdfViewer.icons.ChatIcon;
import com.solvalio.pdfViewer.icons.NoteIcon;
import com.solvalio.pdfViewer.icons.ReplaceIcon;
import com.solvalio.pdfViewer.icons.CaretIcon;
import com.solvalio.pdfViewer.icons.SoundIcon;
import com.solvalio.pdfViewer.icons.StampIcon;
import com.solvalio.pdfViewer.icons.StampIcon;
import com.solvalio.pdfViewer.icons.HighlightIcon;
import com.solvalio.pdfViewer.icons.UnderlineIcon;
import com.solvalio.pdfViewer.icons.StrikeOutIcon;
import com.solvalio.pdfViewer.icons.SquigglyIcon;
import com.solvalio.pdfViewer.icons.FileAttachmentIcon;
import com.solvalio.pdfViewer.icons.GroupIcon;
import com.solvalio.pdfViewer.icons.AcceptedIcon;
import com.solvalio.pdfViewer.icons.RejectedIcon;
import com.solvalio.pdfViewer.icons.CancelledIcon;
import com.solvalio.pdfViewer.icons.CompletedIcon;
import com.solvalio.pdfViewer.panels.annotationtree.AnnotationGroup;
import com.solvalio.pdfViewer.panels.annotationtree.ThreadHeaderNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.text.StyleConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public class CommentTreeCellRenderer extends JLabel implements TreeCellRenderer {

	private JTree tree;

	protected boolean selected;
	protected boolean hasFocus;
	private boolean drawsFocusBorderAroundIcon;
	private boolean drawDashedFocusIndicator;
	private Color cachedDashBaseColor;
	private Color dashFocusColor;

	protected transient Icon closedIcon;
	protected transient Icon leafIcon;
	protected transient Icon openIcon;

	protected Color selectedForeground;
	protected Color textForeground;
	protected Color selectedBackground;
	protected Color textBackground;
	protected Color selectionBorderColor;

	private boolean dropTarget;
	private boolean fillBackground = true;

	private GroupHeaderPanel groupHeaderPanel;
	private CommentPanel commentPanel;

	private int iconSize = 16;

	private Hashtable<String, Icon> reviewStateIcons = new Hashtable<String, Icon>();

	/**
	 * Creates a new renderer using the tree defaults of the current look and feel.
	 */
	public CommentTreeCellRenderer() {
		setLeafIcon(UIManager.getIcon("Tree.leafIcon"));
		setClosedIcon(UIManager.getIcon("Tree.closedIcon"));
		setOpenIcon(UIManager.getIcon("Tree.openIcon"));

		setSelectedForeground(UIManager.getColor("Tree.selectionForeground"));
		setTextForeground(UIManager.getColor("Tree.textForeground"));
		setSelectedBackground(UIManager.getColor("Tree.selectionBackground"));
		setTextBackground(UIManager.getColor("Tree.textBackground"));
		setSelectionBorderColor(UIManager.getColor("Tree.selectionBorderColor"));

		drawsFocusBorderAroundIcon = UIManager.getBoolean("Tree.drawsFocusBorderAroundIcon");
		drawDashedFocusIndicator = UIManager.getBoolean("Tree.drawDashedFocusIndicator");

		fillBackground = UIManager.getBoolean("Tree.rendererFillBackground");

		Insets margins = UIManager.getInsets("Tree.rendererMargins");
		if (margins != null) {
			setBorder(new EmptyBorder(margins.top, margins.left, margins.bottom, margins.right));
		}

		setName("Tree.cellRenderer");

		groupHeaderPanel = new GroupHeaderPanel();
		commentPanel = new CommentPanel();

		loadReviewIcons();
	}

	CommentPanel getCommentPanel() {
		return commentPanel;
	}

	GroupHeaderPanel getGroupHeaderPanel() {
		return groupHeaderPanel;
	}

	/**
	 * Returns the default icon, for the current laf, that is used to represent expanded non-leaf nodes.
	 */
	public Icon getDefaultOpenIcon() {
		return (UIManager.getIcon("Tree.openIcon"));
	}

	/**
	 * Returns the default icon, for the current laf, that is used to represent collapsed non-leaf nodes.
	 */
	public Icon getDefaultClosedIcon() {
		return (UIManager.getIcon("Tree.closedIcon"));
	}

	/**
	 * Returns the default icon, for the current laf, that is used to represent leaf nodes.
	 */
	public Icon getDefaultLeafIcon() {
		return (UIManager.getIcon("Tree.leafIcon"));
	}

	/**
	 * Sets the icon used to represent expanded non-leaf nodes.
	 */
	public void setOpenIcon(Icon newIcon) {
		openIcon = newIcon;
	}

	/**
	 * Returns the icon used to represent expanded non-leaf nodes.
	 */
	public Icon getOpenIcon() {
		return openIcon;
	}

	/**
	 * Sets the icon used to represent collapsed non-leaf nodes.
	 */
	public void setClosedIcon(Icon newIcon) {
		closedIcon = newIcon;
	}

	/**
	 * Returns the icon used to represent collapsed non-leaf nodes.
	 */
	public Icon getClosedIcon() {
		return closedIcon;
	}

	/**
	 * Sets the icon used to represent leaf nodes.
	 */
	public void setLeafIcon(Icon newIcon) {
		leafIcon = newIcon;
	}

	/**
	 * Returns the icon used to represent leaf nodes.
	 */
	public Icon getLeafIcon() {
		return leafIcon;
	}

	/**
	 * Sets the color the text is drawn with when the node is selected.
	 */
	public void setSelectedForeground(Color color) {
		selectedForeground = color;
	}

	/**
	 * Returns the color the text is drawn with when the node is selected.
	 */
	public Color getSelectedForeground() {
		return selectedForeground;
	}

	/**
	 * Sets the color to use for the text.
	 */
	public void setTextForeground(Color color) {
		textForeground = color;
	}

	/**
	 * Returns the color the text is drawn with when not selected.
	 */
	public Color getTextForeground() {
		return textForeground;
	}

	/**
	 * Sets the color to use for the background if node is selected.
	 */
	public void setSelectedBackground(Color color) {
		selectedBackground = color;
	}

	/**
	 * Returns the color to use for the background if node is selected.
	 */
	public Color getSelectedBackground() {
		return selectedBackground;
	}

	/**
	 * Sets the background color to be used for non selected nodes.
	 */
	public void setTextBackground(Color color) {
		textBackground = color;
	}

	/**
	 * Returns the color to use for the background if node is not selected.
	 */
	public Color getTextBackground() {
		return textBackground;
	}

	/**
	 * Sets the color to use for the node's border, when the tree has input focus and the node is selected.
	 */
	public void setSelectionBorderColor(Color color) {
		selectionBorderColor = color;
	}

	/**
	 * Returns the color to use for the node's border, when the tree has input focus and the node is selected.
	 */
	public Color getSelectionBorderColor() {
		return selectionBorderColor;
	}

	/**
	 * Subclassed to map <code>FontUIResource</code>s to null.
	 */
	@Override
	public void setFont(Font font) {
		if (font instanceof FontUIResource) {
			font = null;
		}
		super.setFont(font);
	}

	/**
	 * Gets the font of this component.
	 */
	@Override
	public Font getFont() {
		Font font = super.getFont();

		if (font == null && tree != null) {
			// Fall back to the tree's font when none is set.
			font = tree.getFont();
		}
		return font;
	}

	/**
	 * Subclassed to map <code>ColorUIResource</code>s to null. If <code>color</code> is null, or a
	 * <code>ColorUIResource</code>, this has the effect of letting the background color of the JTree show through.
	 */
	@Override
	public void setBackground(Color color) {
		if (color instanceof ColorUIResource) {
			color = null;
		}
		super.setBackground(color);
	}

	/**
	 * Configures the renderer for the given node. Page nodes are rendered by the group header panel; annotations,
	 * groups and thread headers by the comment panel. Any other node is rendered by this label, with the text from
	 * <code>convertValueToText</code> and the foreground set based on the selection.
	 */
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		String stringValue = tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus);

		this.tree = tree;
		this.hasFocus = hasFocus;

		// Assumes every node in this tree is a DefaultMutableTreeNode; any other node type throws
		// ClassCastException here.
		DefaultMutableTreeNode nodeValue = (DefaultMutableTreeNode) value;

		// A node holding an Integer is a page node: its title is the localized page word followed
		// by the number, and its count is the child count, e.g. page 3 with 5 comments shows
		// "(5)".
		if (nodeValue.getUserObject() instanceof Integer) {
			groupHeaderPanel.getTitleLabel().setText(ColorSpaces.messages.getString("PageCommentTree") + " "
					+ ((Integer) nodeValue.getUserObject()).toString());
			groupHeaderPanel.getCountLabel().setText("(" + Integer.toString(nodeValue.getChildCount()) + ")");

			groupHeaderPanel.setExpanded(expanded);
			return groupHeaderPanel;
		}

		// These three node kinds share one reused comment panel, so every visible flag on it must
		// be set again on each call or it keeps the state of the row painted before.
		if (nodeValue.getUserObject() instanceof Annotation2 || nodeValue.getUserObject() instanceof AnnotationGroup
				|| nodeValue.getUserObject() instanceof ThreadHeaderNode) {
			// The row is drawn highlighted when it is either selected or focused, not only when
			// selected.
			populateCommentPanel(commentPanel, nodeValue, selected || hasFocus, expanded);
			return commentPanel;
		}

		setText(stringValue);
		setFont(tree.getFont());

		Color fg = null;

		dropTarget = false;

		JTree.DropLocation dropLocation = tree.getDropLocation();
		// A child index of -1 means the drop targets the row itself rather than an insertion point
		// between children, so only then is this row shown as the drop target.
		if (dropLocation != null && dropLocation.getChildIndex() == -1 && tree.getRowForPath(dropLocation.getPath()) == row) {
			Color col = UIManager.getColor("Tree.dropCellForeground");
			if (col != null) {
				fg = col;
			} else {
				fg = getSelectedForeground();
			}
			dropTarget = true;
		} else if (selected) {
			fg = getSelectedForeground();
		} else {
			fg = getTextForeground();
		}

		setForeground(fg);

		Icon icon = null;
		if (leaf) {
			icon = getLeafIcon();
		} else if (expanded) {
			icon = getOpenIcon();
		} else {
			icon = getClosedIcon();
		}

		if (!tree.isEnabled()) {
			setEnabled(false);
			LookAndFeel laf = UIManager.getLookAndFeel();
			Icon disabledIcon = laf.getDisabledIcon(tree, icon);
			if (disabledIcon != null)
				icon = disabledIcon;
			// Only the disabled icon is set here; the enabled branch clears the icon, so a plain
			// label row shows no icon while the tree is enabled.
			setDisabledIcon(icon);
		} else {
			setEnabled(true);
			setIcon(null);
		}
		setComponentOrientation(tree.getComponentOrientation());

		this.selected = selected;
		return this;
	}

	private void populateCommentPanel(CommentPanel commentPanel, DefaultMutableTreeNode nodeValue, boolean selected,
			boolean expanded) {

		commentPanel.setHighlighted(selected);

		Annotation2 annot = null;
		String title = "";

		if (nodeValue.getUserObject() instanceof Annotation2) {
			annot = (Annotation2) nodeValue.getUserObject();

			// These casts assume the renderer is installed on a CommentTree; on any other JTree
			// they throw ClassCastException.
			if (((CommentTree) tree).showsTitle()) {
				title = annot.getSubject();
				// An empty subject falls back to the annotation's type name, so a shown title is
				// never blank for a plain annotation.
				if (ObjectUtils.isEmpty((Object) title))
					title = annot.getTypeName();
			}

		} else if (nodeValue.getUserObject() instanceof AnnotationGroup) {
			annot = ((AnnotationGroup) nodeValue.getUserObject()).getMainAnnotation();

			if (((CommentTree) tree).showsTitle())
				title = ColorSpaces.messages.getString("GroupNoun");
		} else if (nodeValue.getUserObject() instanceof ThreadHeaderNode) {
			annot = ((ThreadHeaderNode) nodeValue.getUserObject()).getAnnotation();

			if (((CommentTree) tree).showsTitle()) {
				title = annot.getSubject();
				if (ObjectUtils.isEmpty((Object) title))
					title = annot.getTypeName();
			}
		}

		if (annot != null) {

			// Members of a group hide review status, checkmark and contents indicator; only the
			// group's lead annotation keeps its icon and switches to the group layout.
			if (nodeValue.getParent() != null && ((DefaultMutableTreeNode) nodeValue.getParent()).getUserObject() instanceof AnnotationGroup) {
				if (annot == ((AnnotationGroup) ((DefaultMutableTreeNode) nodeValue.getParent()).getUserObject()).getMainAnnotation()) {
					commentPanel.getIconPanel().setVisible(true);
					commentPanel.applyGroupLayout();
				} else
					commentPanel.getIconPanel().setVisible(false);
				commentPanel.getReviewStatusLabel().setVisible(false);
				commentPanel.getCheckmarkBox().setVisible(false);
				commentPanel.getContentsIndicator().setVisible(false);
			} else {
				commentPanel.getIconPanel().setVisible(((CommentTree) tree).showsIcons());
				commentPanel.getReviewStatusLabel().setVisible(((CommentTree) tree).showsReviewStatus());
				commentPanel.getCheckmarkBox().setVisible(((CommentTree) tree).showsCheckmarks());
				commentPanel.getContentsIndicator().setVisible(!ObjectUtils.isEmpty((Object) annot.getContents()));
				// Locked state is only refreshed outside groups, so a grouped row keeps whatever
				// lock state the shared panel last had.
				commentPanel.setLocked(annot.isLocked() || annot.isReadOnly());
			}
			commentPanel.getIconLabel().setIcon(getNodeIcon(nodeValue.getUserObject()));
			commentPanel.getReviewStatusLabel().setIcon(getReviewIcon(annot));

			commentPanel.getCheckmarkBox().setSelected(annot.getCheckmarkStatus() != null ? annot.getCheckmarkStatus().isMarked() : false);

			if (((CommentTree) tree).showsAuthor()) {
				// The separator is added only when a title exists, so author alone shows as
				// "Author", not " - Author".
				if (!ObjectUtils.isEmpty((Object) title))
					title += " - ";
				title += ObjectUtils.toSafeString((Object) annot.getCreator());
			}

			commentPanel.getTitleLabel().setText(title);

			commentPanel.getDateLabel().setText(annot.getCreationDate() != null ? Annotation2.DATE_FORMAT.format(annot.getCreationDate()) : null);

			// With no title but dates enabled, the date moves into the title label and the
			// separate date label is hidden. When dates are disabled neither branch runs and the
			// date label keeps its previous visibility.
			if (ObjectUtils.isEmpty((Object) commentPanel.getTitleLabel().getText()) && ((CommentTree) tree).showsDate()) {
				commentPanel.getTitleLabel().setText(commentPanel.getDateLabel().getText());
				commentPanel.getDateLabel().setVisible(false);
			} else if (((CommentTree) tree).showsDate()) {
				commentPanel.getDateLabel().setVisible(true);
			}
			commentPanel.getContentsArea().setText(annot.getContents());

			commentPanel.setIndent(getIndent(nodeValue));

			// The expand toggle appears only for nodes with children.
			if (nodeValue.children().hasMoreElements()) {
				commentPanel.getExpandToggle().setVisible(true);
				commentPanel.setExpanded(expanded);
			} else
				commentPanel.getExpandToggle().setVisible(false);
		}
	}

	/**
	 * Level 2 is the shallowest indented level and gets 3 pixels, with 30 more per level below it,
	 * e.g. level 3 gives 33 and level 4 gives 63.
	 */
	public static int getIndent(DefaultMutableTreeNode tn) {
		return 3 + 30 * (tn.getLevel() - 2);
	}

	private Icon getNodeIcon(Object userObject) {
		Icon icon = null;

		// Touch icon sizes are used only when the panel font size equals the touch font size
		// exactly.
		int size = CursorFactory.scaleIconSize(
				getCommentPanel().getFont().getSize2D() == CommentTree.TOUCH_FONT_SIZE ? IconSettings.getCommentsPanelTouchIconSize()
						: IconSettings.getCommentsPanelStandardIconSize());

		// Groups always get the group icon, ahead of any check for their lead annotation's type.
		if (userObject instanceof AnnotationGroup)
			return new GroupIcon(size);

		if (userObject instanceof Annotation2)
			icon = createAnnotationIcon(((Annotation2) userObject), size);
		else if (userObject instanceof ThreadHeaderNode) {
			icon = createAnnotationIcon(((ThreadHeaderNode) userObject).getAnnotation(), size);
		}

		return icon;
	}

	private Icon createAnnotationIcon(Annotation2 annot, int size) {
		Color annotColor = annot.getColor();

		AnnotationIcon icon = null;

		// Subtypes are tested before their broader types, so the order of these branches decides
		// which icon wins.
		if (annot instanceof ShapeAnnotation) {
			if (annot instanceof Circle) {
				icon = new CircleIcon(size, annotColor);
			} else if (annot instanceof Line) {
				if (((Line) annot).isIntentArrow())
					icon = new ArrowIcon(size, annotColor);
				else if (((Line) annot).isIntentDimension())
					icon = new DimensionLineIcon(size, annotColor);
				else
					icon = new LineIcon(size, annotColor);
			} else if (annot instanceof Square) {
				icon = new SquareIcon(size, annotColor);
				// An area highlight replaces the square icon and is drawn in the interior color
				// instead of the stroke color.
				if (annot instanceof SquareAnnotation && ((SquareAnnotation) annot).isAreaHighlight()) {
					icon = new AreaHighlightIcon(size, annot.getInternalColor());
				}
			} else if (annot instanceof Ink) {
				icon = new CursorImage(size, annotColor, false);
			} else if (annot instanceof Polygon) {
				if (((Polygon) annot).isIntentDimension())
					icon = new DimensionPolygonIcon(size, annotColor);
				else if (((Polygon) annot).getIntent() != null && ((Polygon) annot).getIntent().equals("PolygonCloud"))
					icon = new CloudIcon(size, annotColor);
				else
					icon = new OctagonIcon(size, annotColor);
			} else if (annot instanceof Polyline) {
				if (((Polyline) annot).isIntentDimension())
					icon = new PolylineDimensionIcon(size, annotColor);
				else
					icon = new PolylineIcon(size, annotColor);
			} else if (annot instanceof FreeText) {
				Color textColor = annot.getTextColor();
				// While a free text annotation is being edited, the icon follows the color of the
				// text at the document start rather than the stored text color.
				if (annot.getComponent() instanceof FreeTextComponent) {
					// use the color of the first character being edited
					EditableTextPane tc = ((FreeTextComponent) annot.getComponent()).getTextPane();
					textColor = StyleConstants.getForeground(((FontRunDocument) tc.getDocument())
							.getCharacterElement(tc.getDocument().getStartPosition().getOffset()).getAttributes());
				}
				// Callout is checked before the typewriter intent, so a callout always gets the
				// callout icon.
				if (annot instanceof Callout)
					icon = new CalloutIcon(size, textColor, annot.getBorderColor());
				else if (((FreeText) annot).isIntentTypeWriter())
					icon = new TypewriterIcon(size, textColor);
				else
					icon = new FreeTextIcon(size, textColor, annot.getBorderColor());
			} else if (annot instanceof Redaction) {
				Color fillColor = ((Redaction) annot).getFillColor();
				icon = new RedactionIcon(size, fillColor);
			}
		} else if (annot instanceof Text) {
			icon = annot.isChatNote() ? new ChatIcon(size) : new NoteIcon(size, annotColor);
		} else if (annot instanceof Caret) {
			// Only an intent of exactly "Replace" gives the replace icon; an empty or any other
			// intent gives the plain caret.
			if (ObjectUtils.isEmpty((Object) ((Caret) annot).getIntent()) || !((Caret) annot).getIntent().equals("Replace"))
				icon = new CaretIcon(size, annotColor);
			else
				icon = new ReplaceIcon(size, annotColor);
		} else if (annot instanceof Sound) {
			icon = new SoundIcon(size, annotColor);
		} else if (annot instanceof RubberStamp) {
			if (((EditableAnnotation) annot).isImageStamp()) {
				icon = new StampIcon(size, true);
			} else {
				// A stamp with an icon name or an appearance is drawn in the annotation color;
				// otherwise the default stamp icon is used.
				if (((RubberStamp) annot).getIconName() != null || ((EditableAnnotation) annot).getStampAppearance() != null) {
					icon = new StampIcon(size, annotColor);
				} else
					icon = new StampIcon(size);
			}
		} else if (annot instanceof TextMarkup) {
			TextMarkup m = (TextMarkup) annot;
			// An unrecognized markup subtype leaves the icon null, so the row shows no icon.
			if (ObjectUtils.areEqual((Object) m.getSubtype(), (Object) "Highlight"))
				icon = new HighlightIcon(size, annotColor);
			else if (ObjectUtils.areEqual((Object) m.getSubtype(), (Object) "Underline"))
				icon = new UnderlineIcon(size, annotColor);
			else if (ObjectUtils.areEqual((Object) m.getSubtype(), (Object) "StrikeOut"))
				icon = new StrikeOutIcon(size, annotColor);
			else if (ObjectUtils.areEqual((Object) m.getSubtype(), (Object) "Squiggly"))
				icon = new SquigglyIcon(size, annotColor);
		} else if (annot instanceof FileAttachment) {
			icon = new FileAttachmentIcon(size, annotColor);
		}

		// Annotation types not matched above return null, which leaves the icon label empty.
		return icon;
	}

	private Icon getReviewIcon(Annotation2 annot) {
		// Only a review state reply that is an AnnotationField is used; an unknown state returns
		// null from the table and so shows no icon.
		Annotation2 review = annot.getStateReply("Review");
		if (review != null && review instanceof com.solvalio.pdf.annotations.comments.AnnotationField) {
			String state = ((com.solvalio.pdf.annotations.comments.AnnotationField) review).getState();
			if (!ObjectUtils.isEmpty((Object) state))
				return reviewStateIcons.get(state);
		}

		return null;
	}

	/**
	 * The review icons are built at a fixed size, so a size change has to rebuild them.
	 */
	protected void setIconSize(int size) {
		iconSize = size;
		loadReviewIcons();
	}

	private void loadReviewIcons() {
		// The table is cleared first so that no icons built at the old size remain.
		reviewStateIcons.clear();

		reviewStateIcons.put("Accepted", new AcceptedIcon(CursorFactory.scale(iconSize)));
		reviewStateIcons.put("Rejected", new RejectedIcon(CursorFactory.scale(iconSize)));
		reviewStateIcons.put("Cancelled", new CancelledIcon(CursorFactory.scale(iconSize), false));
		reviewStateIcons.put("Completed", new CompletedIcon(CursorFactory.scale(iconSize)));
	}

	/**
	 * paint is subclassed to fill the background beside the icon area and draw the focus indicator.
	 */
	@Override
	public void paint(Graphics g) {
		Color bColor;

		if (dropTarget) {
			bColor = UIManager.getColor("Tree.dropCellBackground");
			if (bColor == null) {
				bColor = getSelectedBackground();
			}
		} else if (selected) {
			bColor = getSelectedBackground();
		} else {
			bColor = getTextBackground();
			if (bColor == null) {
				bColor = getBackground();
			}
		}
		// An offset of -1 marks that no background was filled, so the focus code below must work
		// out the icon width itself.
		int imageOffset = -1;
		if (bColor != null && fillBackground) {
			imageOffset = getIconAreaWidth();
			g.setColor(bColor);
			if (getComponentOrientation().isLeftToRight()) {
				// The fill starts after the icon area, so the background sits behind the text
				// only; in right-to-left layout the icon is on the right, so the fill starts at 0.
				g.fillRect(imageOffset, 0, getWidth() - imageOffset, getHeight());
			} else {
				g.fillRect(0, 0, getWidth() - imageOffset, getHeight());
			}
		}

		if (hasFocus) {
			if (drawsFocusBorderAroundIcon) {
				// When the focus border goes around the icon, it spans the whole width starting at
				// 0.
				imageOffset = 0;
			} else if (imageOffset == -1) {
				imageOffset = getIconAreaWidth();
			}
			if (getComponentOrientation().isLeftToRight()) {
				drawFocusRect(g, imageOffset, 0, getWidth() - imageOffset, getHeight(), bColor);
			} else {
				drawFocusRect(g, 0, 0, getWidth() - imageOffset, getHeight(), bColor);
			}
		}
		super.paint(g);
	}

	private void drawFocusRect(Graphics g, int x, int y, int width, int height, Color bColor) {
		// draw solid focus rect
		Color borderColor = getSelectionBorderColor();
		// The solid border is drawn for a selected row, or for any focused row when the look and
		// feel does not use the dashed indicator.
		if (borderColor != null && (selected || !drawDashedFocusIndicator)) {
			g.setColor(borderColor);
			g.drawRect(x, y, width - 1, height - 1);
		}

		if (drawDashedFocusIndicator && bColor != null) {
			// draw dashed focus rect
			// Calculate the complement color once and reuse
			// it until the background color changes
			if (cachedDashBaseColor != bColor) {
				cachedDashBaseColor = bColor;
				// Inverting all 32 bits also flips the alpha, but the single-int Color constructor
				// ignores alpha, so the result is the opaque RGB complement, e.g. white 0xFFFFFF
				// gives black.
				int inverse = ~(bColor.getRGB());
				dashFocusColor = new Color(inverse);
			}
			g.setColor(dashFocusColor);
			BasicGraphicsUtils.drawDashedRect(g, x, y, width, height);
		}
	}

	/**
	 * Returns how much of the width is used for the icon.
	 */
	private int getIconAreaWidth() {
		Icon icon = getIcon();

		if (icon != null && getText() != null) {
			// The gap counts one pixel less than the icon-text gap and never less than zero, e.g.
			// a 16-pixel icon with a 4-pixel gap gives 19.
			return icon.getIconWidth() + Math.max(0, getIconTextGap() - 1);
		}
		return 0;
	}

	/*
	 * getPreferredSize is subclassed to add 3 to the width, if there is a preferred size.
	 */
	@Override
	public Dimension getPreferredSize() {
		Dimension retDimension = super.getPreferredSize();

		if (retDimension != null) {
			// The extra 3 pixels of width give room for the focus rectangle drawn around the text.
			retDimension = new Dimension(retDimension.width + 3, retDimension.height);
		}
		return retDimension;
	}

	/**
	 * Overridden to do nothing.
	 */
	@Override
	public void validate() {
	}

	/**
	 * Overridden to do nothing.
	 */
	@Override
	public void invalidate() {
	}

	/**
	 * Overridden to do nothing.
	 */
	@Override
	public void revalidate() {
	}

	/**
	 * Overridden to do nothing.
	 */
	@Override
	public void repaint(long l, int i, int i1, int i2, int i3) {
	}

	/**
	 * Overridden to do nothing.
	 */
	@Override
	public void repaint(Rectangle rect) {
	}

	/**
	 * Overridden to do nothing.
	 */
	@Override
	public void repaint() {
	}

	/**
	 * firePropertyChange is overridden to only pass on text changes, and font or foreground changes of html text.
	 */
	@Override
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		// Property names are compared by identity
		if (propertyName == "text" || ((propertyName == "font" || propertyName == "foreground") && oldValue != newValue && getClientProperty(javax.swing.plaf.basic.BasicHTML.propertyKey) != null)) {

			super.firePropertyChange(propertyName, oldValue, newValue);
		}
	}

	/**
	 * Overridden to do nothing.
	 */
	@Override
	public void firePropertyChange(String propertyName, byte oldValue, byte newValue) {
	}

	/**
	 * Overridden to do nothing.
	 */
	@Override
	public void firePropertyChange(String propertyName, char oldValue, char newValue) {
	}

	/**
	 * Overridden to do nothing.
	 */
	@Override
	public void firePropertyChange(String propertyName, short oldValue, short newValue) {
	}

	/**
	 * Overridden to do nothing.
	 */
	@Override
	public void firePropertyChange(String propertyName, int oldValue, int newValue) {
	}

	/**
	 * Overridden to do nothing.
	 */
	@Override
	public void firePropertyChange(String propertyName, long oldValue, long newValue) {
	}

	/**
	 * Overridden to do nothing.
	 */
	@Override
	public void firePropertyChange(String propertyName, float oldValue, float newValue) {
	}

	/**
	 * Overridden to do nothing.
	 */
	@Override
	public void firePropertyChange(String propertyName, double oldValue, double newValue) {
	}

	/**
	 * Overridden to do nothing.
	 */
	@Override
	public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
	}
}
