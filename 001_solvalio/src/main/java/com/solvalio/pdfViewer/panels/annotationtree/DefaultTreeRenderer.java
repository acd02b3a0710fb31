/*
 * Renders the comment tree's rows as html labels and picks an icon for each row based on the kind
 * of node object it holds. Annotation rows get a drawn icon chosen by annotation class, intent or
 * subtype and tinted with the annotation's color. They also get a header of creator, modification
 * date and subject. Empty note strings, note text, page numbers and groups each get their own
 * label and icon treatment. The colors used in the html font tags are resolved once, when the
 * class loads, and then shared by every row.
 */
package com.solvalio.pdfViewer.panels.annotationtree;

import com.solvalio.logging.ErrorLogger;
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
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.EditableAnnotation;
import com.solvalio.pdf.annotations.comments.EditableTextPane;
import com.solvalio.pdf.annotations.comments.FontRunDocument;
import com.solvalio.pdf.annotations.comments.ResizableAnnotation;
import com.solvalio.pdf.annotations.comments.SquareAnnotation;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.CursorFactory;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdfViewer.IconSettings;
import com.solvalio.pdfViewer.icons.AnnotationIcon;
import com.solvalio.pdfViewer.icons.ArrowIcon;
import com.solvalio.pdfViewer.icons.AreaHighlightIcon;
import com.solvalio.pdfViewer.icons.CalloutIcon;
import com.solvalio.pdfViewer.icons.CaretIcon;
import com.solvalio.pdfViewer.icons.CircleIcon;
import com.solvalio.pdfViewer.icons.CloudIcon;
import com.solvalio.pdfViewer.icons.CursorImage;
import com.solvalio.pdfViewer.icons.DimensionLineIcon;
import com.solvalio.pdfViewer.icons.DimensionPolygonIcon;
import com.solvalio.pdfViewer.icons.FileAttachmentIcon;
import com.solvalio.pdfViewer.icons.FreeTextIcon;
import com.solvalio.pdfViewer.icons.GroupIcon;
import com.solvalio.pdfViewer.icons.HighlightIcon;
import com.solvalio.pdfViewer.icons.LineIcon;
import com.solvalio.pdfViewer.icons.OctagonIcon;
import com.solvalio.pdfViewer.icons.PolylineDimensionIcon;
import com.solvalio.pdfViewer.icons.PolylineIcon;
import com.solvalio.pdfViewer.icons.RedactionIcon;
import com.solvalio.pdfViewer.icons.ReplaceIcon;
import com.solvalio.pdfViewer.icons.SoundIcon;
import com.solvalio.pdfViewer.icons.SquareIcon;
import com.solvalio.pdfViewer.icons.SquigglyIcon;
import com.solvalio.pdfViewer.icons.StampIcon;
import com.solvalio.pdfViewer.icons.StrikeOutIcon;
import com.solvalio.pdfViewer.icons.NoteIcon;
import com.solvalio.pdfViewer.icons.TypewriterIcon;
import com.solvalio.pdfViewer.icons.UnderlineIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.font.FontRenderContext;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.text.StyleConstants;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A single instance is reused for every row, so each branch has to set both the label text and the
 * icon it wants. Otherwise the values from the previously painted row would remain.
 */
public class DefaultTreeRenderer extends PopupRenderer {
	
	/**
	 * Html color strings for the font tags, read from the look and feel when the class loads.
	 * toHexColor yields null when UIManager has no color for a key.
	 */
	private static final String defaultForeground;
	private static final String selectedForeground;
	private static final String inactiveForeground;
	private static final String annotationColor;
	
	static {
 		defaultForeground = toHexColor(UIManager.getColor("Tree.foreground")); //$NON-NLS-1$
		selectedForeground = toHexColor(UIManager.getColor("Tree.selectionForeground")); //$NON-NLS-1$
		inactiveForeground = toHexColor(UIManager.getColor("textInactiveText")); //$NON-NLS-1$
		// Fixed blue for non-empty note text in unselected rows; new Color(0, 100, 230) becomes
		// "#0064e6".
		annotationColor = toHexColor(new Color(0, 100, 230));
	}
	
	public DefaultTreeRenderer() {
		super();
		// Aligns the top of the text with the icon, so a multi-line html label starts beside the
		// icon instead of centering on it.
		setVerticalTextPosition(SwingConstants.TOP);
		setAlignmentY(0);
	}

	/**
	 * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
	 */
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// The tree model must hold DefaultMutableTreeNode values; any other node class fails this
		// cast. The branches below dispatch on the node's user object.
		Object userObject = ((DefaultMutableTreeNode)value).getUserObject();
		
		String fontColor = selected ? selectedForeground : defaultForeground;
	
		if (userObject instanceof String) {
			// An empty note string is shown as the localized "NoNote" text in the inactive color,
			// or in the selection color when the row is selected.
			if (ObjectUtils.isEmpty(userObject)) {
				String text = ColorSpaces.strings.getString("NoNote"); //$NON-NLS-1$
				super.getTreeCellRendererComponent(tree, "<html><font Color=" + (selected ? selectedForeground : inactiveForeground) + ">" + text +  "</font></html>", //$NON-NLS-1$ //$NON-NLS-3$ //$NON-NLS-3$ //$NON-NLS-2$  //$NON-NLS-4$
						selected, expanded, leaf, row, hasFocus);
			} else {				
				String text = userObject.toString();
				super.getTreeCellRendererComponent(tree, "<html><font Color=" + (selected ? selectedForeground : annotationColor) + ">" + text +  "</font></html>",  //$NON-NLS-1$ //$NON-NLS-3$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-4$
						selected, expanded, leaf, row, hasFocus);
			}
			
			
			// Note text rows never show an icon, so any icon from the previous row is cleared.
			setIcon(null);
		} else if (userObject instanceof Annotation2) {
			Annotation2 ann = (Annotation2)userObject;
			AnnotationIcon ai = null;
			// The touch icon size is used only when the current font size exactly equals
			// touchFontSize; the chosen size is then scaled by CursorFactory.
			int iconSize = CursorFactory.scaleIconSize(getFont().getSize2D() == touchFontSize ? IconSettings.getCommentsPanelTouchIconSize() : IconSettings.getCommentsPanelStandardIconSize());
			Color color = ann.getColor();
			// Branch order matters here: class checks run from the most specific case to the most
			// general. If nothing matches, ai stays null and the row is drawn without an icon.
			if (ann instanceof ShapeAnnotation) {
				if (ann instanceof Circle) {
					ai = new CircleIcon(iconSize, color);
				} else if (ann instanceof Line) {
					if (((Line) ann).isIntentArrow()) {
						ai = new ArrowIcon(iconSize, color);
					} else if (((Line) ann).isIntentDimension()) {
						ai = new DimensionLineIcon(iconSize, color);
					} else {
						ai = new LineIcon(iconSize, color);
					}
				} else if (ann instanceof Square) {
					ai = new SquareIcon(iconSize, color);
					// A SquareAnnotation marked as an area highlight replaces the square icon and
					// is tinted with its internal color instead of its color.
					if(ann instanceof SquareAnnotation){
						if (((SquareAnnotation)ann).isAreaHighlight()){
							ai = new AreaHighlightIcon(iconSize, ann.getInternalColor());
						} 
					} 
				} else if (ann instanceof Ink) {
					ai = new CursorImage(iconSize, color, false);
				} else if (ann instanceof Polygon) {
					if (((Polygon) ann).isIntentDimension()) {
						ai = new DimensionPolygonIcon(iconSize, color);
					} else {
						// A polygon with no intent falls back to the octagon icon, the same as any
						// intent other than "PolygonCloud".
						if(((Polygon) ann).getIntent() != null) {
							if (((Polygon) ann).getIntent().equals("PolygonCloud")) { //$NON-NLS-1$
								ai = new CloudIcon(iconSize, color);
							} else {
								ai = new OctagonIcon(iconSize, color);
							}
						} else {
							ai = new OctagonIcon(iconSize, color);
						}
					}
				} else if (ann instanceof Polyline) {
					if (((Polyline) ann).isIntentDimension()) {
						ai = new PolylineDimensionIcon(iconSize, color);
					} else {
						ai = new PolylineIcon(iconSize, color);
					}
				} else if (ann instanceof FreeText) {
					Color freeTextFontColor = ann.getTextColor();
					// While the free text is open in a ResizableAnnotation editor, the icon color
					// comes from the first character of the editor's document. That way the icon
					// follows edits that are not yet written back to getTextColor.
					if (ann.getComponent() instanceof ResizableAnnotation) {
						EditableTextPane textPane = ((ResizableAnnotation) ann.getComponent()).getTextPane();
						freeTextFontColor = 
							StyleConstants.getForeground(((FontRunDocument) textPane.getDocument()).getCharacterElement(textPane.getDocument().getStartPosition().getOffset()).getAttributes());
					}
					// Callout is tested before the typewriter intent, so a callout always gets the
					// callout icon whatever its intent.
					if (ann instanceof Callout) {
						ai = new CalloutIcon(iconSize, freeTextFontColor, ann.getBorderColor());
					} else if (((FreeText) ann).isIntentTypeWriter()){
						ai = new TypewriterIcon(iconSize, freeTextFontColor);
					} else {
						ai = new FreeTextIcon(iconSize, freeTextFontColor, ann.getBorderColor());
					}
				} else if (ann instanceof Redaction) {
					ai = new RedactionIcon(iconSize, ((Redaction) ann).getFillColor());
				}
			} else if (ann instanceof Text) {
				ai = new NoteIcon(iconSize, color);
			} else if (ann instanceof Caret) {
				// Only the "Replace" intent changes the caret icon; a missing or empty intent
				// gives the plain caret icon.
				if (!ObjectUtils.isEmpty((Object)((Caret) ann).getIntent()) && ((Caret) ann).getIntent().equals("Replace")) { //$NON-NLS-1$
					ai = new ReplaceIcon(iconSize, color);
				} else {
					ai = new CaretIcon(iconSize, color);
				} 
			} else if (ann instanceof Sound) {
				ai = new SoundIcon(iconSize, color);
			} else if (ann instanceof RubberStamp) {
				// A stamp with neither an icon name nor stamp text gets the untinted stamp icon;
				// otherwise the icon is tinted with the annotation color.
				if (((RubberStamp)ann).getIconName() == null && ((EditableAnnotation)ann).getStampText() == null) {
					ai = new StampIcon(iconSize);
				} else {
					ai = new StampIcon(iconSize, color);
				}
			} else if (ann instanceof TextMarkup) {
				TextMarkup markup = (TextMarkup) ann;
				// Only the four subtypes listed here get an icon; any other subtype leaves ai
				// null.
				if (ObjectUtils.objectsEqual((Object) markup.getSubtype(), (Object) "Highlight")) { //$NON-NLS-1$
					ai = new HighlightIcon(iconSize, color);
				} else if (ObjectUtils.objectsEqual((Object) markup.getSubtype(), (Object) "Underline")) { //$NON-NLS-1$
					ai = new UnderlineIcon(iconSize, color);
				} else if (ObjectUtils.objectsEqual((Object) markup.getSubtype(), (Object) "StrikeOut")) { //$NON-NLS-1$
					ai = new StrikeOutIcon(iconSize, color);
				} else if (ObjectUtils.objectsEqual((Object) markup.getSubtype(), (Object) "Squiggly")) { //$NON-NLS-1$
					ai = new SquigglyIcon(iconSize, color);
				}
			} else if (ann instanceof FileAttachment) {
				ai = new FileAttachmentIcon(iconSize, color); 
			} 
			
			// Builds the header as "creator - date - subject", leaving out the parts that are
			// empty. For example, creator "X", a date D and subject "Check" give "X - D - Check".
			String text = ""; //$NON-NLS-1$
			
			if (!ObjectUtils.isEmpty((Object)ann.getCreator())){
				text = ann.getCreator() + " - "; //$NON-NLS-1$
			}
			
			if (ann.getModifiedDate() != null) {
				text += Annotation2.dateFormat.format(ann.getModifiedDate());
			}			
				
			String subject = ((Annotation2)userObject).getSubject();
			
			if (!ObjectUtils.isEmpty((Object) subject)){
				text += " - " + subject; //$NON-NLS-1$
			}
			
			int numLines = 0;
			if (!ObjectUtils.isEmpty((Object) text)){
				// Wraps the header to the comment content width minus the gap width, using a plain
				// FontRenderContext with no transform, no antialiasing and no fractional metrics.
				// The wrapper marks line breaks with "<br>", so the number of pieces is the
				// wrapped line count.
				String splitText = CommentCellRenderer.wrapText(text, new FontRenderContext(null, false, false), getFont(), CommentCellRenderer.contentWidth - CommentCellRenderer.gapWidth);
				String[] lines = splitText.split("<br>"); //$NON-NLS-1$
				numLines = lines.length;
			}			
						
			// The header itself is escaped and added unwrapped. It is then followed by one empty
			// break for each wrapped line, so a header that wraps to 2 lines makes a label 3 lines
			// tall.
			String htmlText = "<html><font Color=" + fontColor + ">" + escapeHtml(text);  //$NON-NLS-1$ //$NON-NLS-2$
			
			for (int i=0; i < numLines; i++){
				htmlText += "<br>";				 //$NON-NLS-1$
				
			}
			
			htmlText += "</font></html>";		 //$NON-NLS-1$
			super.getTreeCellRendererComponent(tree, htmlText, selected, expanded, leaf, row, hasFocus);	
			
			setIcon(ai);
			// When no icon matched, the annotation's type name is printed only if debug logging is
			// on.
			if (ai == null && ErrorLogger.isDebugEnabled()) {
				System.out.println("Missing Icon for " + ann.getTypeName()); //$NON-NLS-1$
			}
				
			return this;
			
		} else if (userObject instanceof NoteNode || userObject instanceof ThreadHeaderNode) {
			// Note and thread header nodes are shown in the row's foreground color without an
			// icon.
			super.getTreeCellRendererComponent(tree, "<html><font Color=" + fontColor + ">" + userObject.toString(), selected, expanded, leaf, row, hasFocus); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			setIcon(null);
		} else if (userObject instanceof Integer) {
			// DefaultMutableTreeNode.toString gives its user object's string, so this reads as
			// "Page" followed by the page number.
			super.getTreeCellRendererComponent(tree, "<html><font Color=" + fontColor + ">" + ColorSpaces.strings.getString("Page") + " " +  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
											value,	selected, expanded, leaf, row, hasFocus);
			// The icon chosen by the superclass is rescaled only when it is an ImageIcon. In touch
			// mode the multiplier is the touch icon size divided by the standard icon size, using
			// floating division. For example, sizes 24 and 16 give 1.5 times the scaleImageSize
			// result.
			if (getIcon() instanceof ImageIcon) {
				double scale = 1.0;
				if(getFont().getSize2D() == touchFontSize)
				{
					scale = CursorFactory.scaleIconSize(IconSettings.getCommentsPanelTouchIconSize())*1.0/CursorFactory.scaleIconSize(IconSettings.getCommentsPanelStandardIconSize());
				}
				setIcon(new ImageIcon(((ImageIcon)getIcon()).getImage().getScaledInstance((int)(CursorFactory.scaleImageSize(this.getIcon().getIconWidth())*scale), (int)(CursorFactory.scaleImageSize(this.getIcon().getIconHeight())*scale), Image.SCALE_SMOOTH)));
			}
		} else if (userObject instanceof AnnotationGroup) {
			// A group row shows only the localized "Group" text in default styling, with a
			// GroupIcon sized the same way as annotation icons.
			super.getTreeCellRendererComponent(tree, ColorSpaces.strings.getString("Group"), selected, expanded, leaf, row, hasFocus); //$NON-NLS-1$
			int iconSize = CursorFactory.scaleIconSize(getFont().getSize2D() == touchFontSize ? IconSettings.getCommentsPanelTouchIconSize() : IconSettings.getCommentsPanelStandardIconSize());			
			setIcon(new GroupIcon(iconSize));
		}

		// If the user object matches none of the types above, no branch runs and the label keeps
		// the text and icon from the previous call.
		return this;
	}

	/**
	 * Encodes plain text so that it displays literally inside an html label.
	 */
	static String escapeHtml(String s) {
		// Escapes &, <, > and ", so "a<b & c" becomes "a&lt;b &amp; c"; all other characters are
		// copied unchanged. The builder starts at the input length, since the output is never
		// shorter than the input.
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
	 * Produces an html color from the given Color, or null if the color is null.
	 */
	private static String toHexColor(Color col) {
		if (col != null) {
			String r = Integer.toHexString(col.getRed());
			String g = Integer.toHexString(col.getGreen());
			String b = Integer.toHexString(col.getBlue());
			
			// Pads each channel to two hex digits, so red 0, green 100 and blue 230 give
			// "#0064e6". Adding the char '0' to a String concatenates the two rather than adding
			// numbers.
			return "#" + (r.length() == 1 ? '0' + r : r) + (g.length() == 1 ? '0' + g : g) + (b.length() == 1 ? '0' + b : b); //$NON-NLS-1$
		}
		
		return null;
	}
	
}
