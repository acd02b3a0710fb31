/*
 * Keeps the process-wide defaults for the annotation and content-editing tools and moves them to
 * and from an XML settings string. setFromXML parses the string and applies a few global flags
 * from the root. It then looks up one child node per tool and pushes each value found into that
 * tool's static setters, usually falling back to the tool's current value or a fixed default when
 * a key is absent. toXMLString does the reverse, reading each tool's getters into a fresh
 * ToolDefaults tree. The private helpers putColor/readColor and writeBorderStyle/readBorderStyle
 * define the shared encodings for colors and strokes, so both directions must change together.
 * Content-editing tool nodes are read and written only while ScaleProvider reports content editing
 * as enabled.
 */
package com.solvalio.pdfNotes.settings;

import com.solvalio.xml.XmlException;
import com.solvalio.xml.XmlNode;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.settings.ImageCompression;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdf.util.ScaledStroke;
import com.solvalio.pdfNotes.dialogs.AreaTool2;
import com.solvalio.pdfNotes.dialogs.CircleDefaults;
import com.solvalio.pdfNotes.dialogs.ContentFreeTextTools;
import com.solvalio.pdfNotes.dialogs.ContentLineArrowTools;
import com.solvalio.pdfNotes.dialogs.ContentLineTools;
import com.solvalio.pdfNotes.dialogs.ContentPencilTools;
import com.solvalio.pdfNotes.dialogs.ContentPolylineTools;
import com.solvalio.pdfNotes.dialogs.ContentRubberStampTools;
import com.solvalio.pdfNotes.dialogs.FreeTextDefaults;
import com.solvalio.pdfNotes.dialogs.PolygonDefaults;
import com.solvalio.pdfNotes.dialogs.SquareDefaults;
import com.solvalio.pdfNotes.controls.CustomColorStore;

import java.awt.BasicStroke;
import java.awt.Color;
import java.text.DateFormat;
import java.util.Vector;

/**
 * Contains static methods to set default properties for annotation tools.
 */
public class AnnotationTools {

	/**
	 * Name of the root node built by toXMLString. setFromXML parses whatever root it is given and
	 * does not compare the root name with this value.
	 */
	public static final String XMLKEY_TOOL_DEFAULTS = "ToolDefaults"; //$NON-NLS-1$

	/**
	 * Global flags stored directly on the root node rather than in a tool child. The string values
	 * are the names that appear in saved XML. Renaming a field is harmless, but changing a string
	 * means saved settings no longer supply that flag.
	 */
	private static final String flattenEnabledKey = "FlattenEnabled"; //$NON-NLS-1$
	private static final String deleteEnabledKey = "DeleteEnabled"; //$NON-NLS-1$
	private static final String miniToolbarEnabledKey = "MiniToolbarEnabled"; //$NON-NLS-1$
	private static final String reviewEnabledKey = "ReviewEnabled"; //$NON-NLS-1$
	private static final String drawOverlappingAnnotationsEnabledKey = "DrawOverlappingAnnotationsEnabled"; //$NON-NLS-1$
	private static final String ctrlDragCopyAnnotationsEnabledKey = "CtrlDragCopyAnnotationsEnabled"; //$NON-NLS-1$
	private static final String customColorsKey = "CustomColors"; //$NON-NLS-1$
	private static final String userColorKey = "UserColor"; //$NON-NLS-1$
	private static final String colorValueKey = "ColorValue"; //$NON-NLS-1$

	/**
	 * Names of the per-tool child nodes. setFromXML looks each one up with getChild and skips the
	 * whole tool when the child is missing, so a settings string holding only some tools leaves
	 * the rest at their current defaults.
	 */
	private static final String fileAttachKey = "FileAttach"; //$NON-NLS-1$
	private static final String soundKey = "Sound"; //$NON-NLS-1$
	private static final String textHighlightKey = "TextHighlight"; //$NON-NLS-1$
	private static final String textUnderlineKey = "TextUnderline"; //$NON-NLS-1$
	private static final String textSquigglyKey = "TextSquiggly"; //$NON-NLS-1$
	private static final String textCrossKey = "TextCross"; //$NON-NLS-1$
	private static final String textReplacementKey = "TextReplacement"; //$NON-NLS-1$
	private static final String textInserKey = "TextInser"; //$NON-NLS-1$

	private static final String linkKey = "Link"; //$NON-NLS-1$

	/**
	 * Shape and line tool nodes. The PolygonDimension, PolylineDimension and LineDimension nodes
	 * carry measurement settings besides the drawing defaults, and the DimensionTool node holds
	 * only scale and dimension flags.
	 */
	private static final String circleKey = "Circle"; //$NON-NLS-1$
	private static final String squareKey = "Square"; //$NON-NLS-1$
	private static final String areaHighlightKey = "AreaHighlight"; //$NON-NLS-1$
	private static final String cloudKey = "Cloud"; //$NON-NLS-1$
	private static final String polygonKey = "Polygon"; //$NON-NLS-1$
	private static final String polygonDimensionKey = "PolygonDimension"; //$NON-NLS-1$
	private static final String polylineKey = "Polyline"; //$NON-NLS-1$
	private static final String polylineDimensionKey = "PolylineDimension"; //$NON-NLS-1$
	private static final String pencilKey = "Pencil"; //$NON-NLS-1$
	private static final String lineKey = "Line"; //$NON-NLS-1$
	private static final String lineArrowKey = "LineArrow"; //$NON-NLS-1$
	private static final String lineDimensionKey = "LineDimension"; //$NON-NLS-1$
	private static final String dimensionToolKey = "DimensionTool"; //$NON-NLS-1$

	private static final String rubberStampKey = "RubberStamp"; //$NON-NLS-1$
	private static final String freeTextKey = "FreeText"; //$NON-NLS-1$
	private static final String calloutKey = "Callout"; //$NON-NLS-1$
	private static final String typewriterKey = "Typewriter"; //$NON-NLS-1$
	private static final String textKey = "Text"; //$NON-NLS-1$
	private static final String redactionKey = "Redaction"; //$NON-NLS-1$

	private static final String bookmarkKey = "Bookmark"; //$NON-NLS-1$

	/**
	 * Child names for the content-editing tools. Both setFromXML and toXMLString touch these nodes
	 * only when ScaleProvider.isContentEditingEnabled() returns true. A string written with that
	 * switch off has none of them, and reading one with the switch off ignores them.
	 */
	private static final String contentCircleKey = "ContentCircle"; //$NON-NLS-1$
	private static final String contentSquareKey = "ContentSquare"; //$NON-NLS-1$
	private static final String contentCloudKey = "ContentCloud"; //$NON-NLS-1$
	private static final String contentPolygonKey = "ContentPolygon"; //$NON-NLS-1$
	private static final String contentPolylineKey = "ContentPolyline"; //$NON-NLS-1$
	private static final String contentPencilKey = "ContentPencil"; //$NON-NLS-1$
	private static final String contentLineKey = "ContentLine"; //$NON-NLS-1$
	private static final String contentLineArrowKey = "ContentLineArrow"; //$NON-NLS-1$
	private static final String contentRubberStampKey = "ContentRubberStamp"; //$NON-NLS-1$
	private static final String contentTypewriterKey = "ContentTypewriter"; //$NON-NLS-1$
	private static final String contentFreeTextKey = "ContentFreeText"; //$NON-NLS-1$

	/**
	 * The author pair sits on the root node, while Compression and Quality appear inside the two
	 * rubber stamp nodes, where they are combined into an ImageCompression.
	 */
	private static final String authorKey = "Author"; //$NON-NLS-1$
	private static final String authorEditKey = "AuthorEdit"; //$NON-NLS-1$
	private static final String compressionKey = "Compression"; //$NON-NLS-1$
	private static final String qualityKey = "Quality"; //$NON-NLS-1$

	/**
	 * Property keys reused inside many tool children, each meaning the same kind of value in every
	 * node. BorderStyle is the exception: in the Link node it holds a single style character,
	 * while in the stroke-based tools it holds a dash list, a scale number or a true marker as
	 * written by writeBorderStyle.
	 */
	private static final String showPropDialogKey = "ShowPropDialog"; //$NON-NLS-1$
	private static final String transparencyKey = "Transparency"; //$NON-NLS-1$
	private static final String borderWidthKey = "BorderWidth"; //$NON-NLS-1$
	private static final String colorKey = "Color"; //$NON-NLS-1$
	private static final String borderColorKey = "BorderColor"; //$NON-NLS-1$
	private static final String fillColorKey = "FillColor"; //$NON-NLS-1$
	private static final String lineStartStyleKey = "LineStartStyle"; //$NON-NLS-1$
	private static final String lineEndStyleKey = "LineEndStyle"; //$NON-NLS-1$
	private static final String scalePageValueKey = "ScalePageValue"; //$NON-NLS-1$
	private static final String scalePageUnitsKey = "ScalePageUnits"; //$NON-NLS-1$
	private static final String scaleDisplayValueKey = "ScaleDisplayValue"; //$NON-NLS-1$
	private static final String scaleDisplayUnitsKey = "ScaleDisplayUnits"; //$NON-NLS-1$
	private static final String scalePrecisionKey = "ScalePrecision"; //$NON-NLS-1$

	/**
	 * Vertical-axis scale keys, read and written only in the DimensionTool node, next to the
	 * SeparateVerticalScale flag.
	 */
	private static final String scalePageValueYKey = "ScalePageValueY"; //$NON-NLS-1$
	private static final String scalePageUnitsYKey = "ScalePageUnitsY"; //$NON-NLS-1$
	private static final String scaleDisplayValueYKey = "ScaleDisplayValueY"; //$NON-NLS-1$
	private static final String scaleDisplayUnitsYKey = "ScaleDisplayUnitsY"; //$NON-NLS-1$
	private static final String separateVerticalScaleKey = "SeparateVerticalScale"; //$NON-NLS-1$
	/**
	 * The stored string is what appears in saved XML and what setFromXML looks for. It has to stay
	 * exactly as it is for settings already saved to load this flag.
	 */
	private static final String snapToContentKey = "SnapToConent"; //$NON-NLS-1$
	private static final String showDimensionDialogKey = "ShowDimensionDialog"; //$NON-NLS-1$
	private static final String shiftPressedKey = "ShiftPressed"; //$NON-NLS-1$

	private static final String showCalibrateMsgKey = "ShowCalibrateMsg"; //$NON-NLS-1$

	/**
	 * Font and alignment keys shared by the free text, callout and typewriter nodes and their
	 * content-editing counterparts. Sizes are stored as doubles and narrowed to float when read.
	 */
	private static final String fontNameKey = "FontName"; //$NON-NLS-1$
	private static final String fontSizeKey = "FontSize"; //$NON-NLS-1$
	private static final String fontUnderlineKey = "FontUnderline"; //$NON-NLS-1$
	private static final String fontStrikethroughKey = "FontStrikethrough"; //$NON-NLS-1$
	private static final String textAlignXKey = "TextAlignX"; //$NON-NLS-1$
	private static final String textAlignYKey = "TextAlignY"; //$NON-NLS-1$

	/**
	 * InitiallyOpen belongs to the sticky note, StickyTool to most tools, TimerDelay and
	 * EnableCurveFit to the two pencils, and Size to the caret. MarkUpTextContent belongs to the
	 * text markup nodes and OverlayFillColor to redaction.
	 */
	private static final String initiallyOpenKey = "InitiallyOpen"; //$NON-NLS-1$
	private static final String stickyToolKey = "StickyTool"; //$NON-NLS-1$
	private static final String timerDelayKey = "TimerDelay"; //$NON-NLS-1$
	private static final String enableCurveFitKey = "EnableCurveFit"; //$NON-NLS-1$
	private static final String sizeKey = "Size"; //$NON-NLS-1$
	private static final String markUpTextContentKey = "MarkUpTextContent"; //$NON-NLS-1$
	private static final String overlayFillColorKey = "OverlayFillColor"; //$NON-NLS-1$

	/**
	 * Bookmark node keys. The style is a bit set where 1 means italic and 2 means bold, so a
	 * stored 3 turns both on.
	 */
	private static final String bookmarkColorKey = "BookmarkColor"; //$NON-NLS-1$
	private static final String bookmarkStyleKey = "BookmarkStyle"; //$NON-NLS-1$
	private static final String borderStyleKey = "BorderStyle"; //$NON-NLS-1$

	/**
	 * UnitsStringType exists only in the PolygonDimension node, while DisplayMeasurement appears
	 * in all three dimension nodes.
	 */
	private static final String unitsStringTypeKey = "UnitsStringType"; //$NON-NLS-1$
	private static final String displayMeasurementKey = "DisplayMeasurement"; //$NON-NLS-1$

	/**
	 * Overlay text settings of the Redaction node. Text, size and alignment are read without
	 * fallbacks, while font and repeat keep the current value when absent.
	 */
	private static final String overlayTextKey = "OverlayText"; //$NON-NLS-1$
	private static final String overlayFontKey = "OverlayFont"; //$NON-NLS-1$
	private static final String overlaySizeKey = "OverlaySize"; //$NON-NLS-1$
	private static final String overlayColorKey = "OverlayColor"; //$NON-NLS-1$
	private static final String overlayAlignmentKey = "OverlayAlignment"; //$NON-NLS-1$
	private static final String overlayRepeatKey = "OverlayRepeat"; //$NON-NLS-1$
	private static final String iconNameKey = "IconName"; //$NON-NLS-1$
	
	/**
	 * Seeded from ScaleProvider when the class loads. setFromXML uses the same call as its
	 * fallback, so a settings string without an Author key resets the author to this value rather
	 * than keeping a name set earlier.
	 */
	private static String defaultAuthor = ScaleProvider.getDefaultAuthorName();
	/**
	 * Process-wide switches with their built-in defaults. setFromXML overwrites authorEditable,
	 * flatteningEnabled, deleteEnabled, reviewEnabled and miniToolbarEnabled with a fixed fallback
	 * when their key is absent, whereas the overlap and ctrl-drag flags keep their current value.
	 */
	private static boolean authorEditable = true;
	private static boolean flatteningEnabled = true;
	private static boolean deleteEnabled = true;
	private static boolean groupingEnabled = true;
	private static boolean reviewEnabled = true;
	private static boolean miniToolbarEnabled = false;
	private static boolean drawOverlappingAnnotationsEnabled = true;
	private static boolean ctrlDragCopyAnnotationsEnabled = true;

	/**
	 * The literal tokens handed to XmlNode.getBoolean as the true and false spellings. They equal
	 * what Boolean.toString produces in toXMLString, which keeps the spelling consistent between
	 * writing and reading.
	 */
	private static final String trueString = Boolean.toString(true);
	private static final String falseString = Boolean.toString(false);

	public static String getDefaultAuthor() {
		return defaultAuthor;
	}

	/**
	 * Stores the value as given. toXMLString writes it only when ObjectUtils.isEmpty reports it
	 * non-empty.
	 */
	public static void setDefaultAuthor(String author) {
		defaultAuthor = author;
	}

	/**
	 * Sets whether the author is editable.
	 * @param authorEditable
	 */
	public static void setAuthorEditable(boolean authorEditable) {
		AnnotationTools.authorEditable = authorEditable;
	}

	/**
	 * Returns whether the author is editable.
	 * @return boolean
	 */
	public static boolean isAuthorEditable() {
		return authorEditable;
	}

	/**
	 * Sets the tool defaults from an XML string.
	 * @param xml XML string containing tool properties
	 */
	public static void setFromXML(String xml) {
		// Parses into a fresh node on each call. Every lookup below is relative to this root, and
		// the root element's own name is not checked.
		XmlNode root = new XmlNode();
		root.parse(xml);
		
		// set the author
		setDefaultAuthor(root.getString(authorKey, ScaleProvider.getDefaultAuthorName()));
		// Root-level flags are applied before any tool. Missing keys here fall back to fixed
		// values, so loading a string without them resets these flags instead of preserving
		// earlier calls to their setters.
		setAuthorEditable(root.getBoolean(authorEditKey, trueString, falseString, true));
		setFlatteningEnabled(root.getBoolean(flattenEnabledKey, trueString, falseString, true));
		setDeleteEnabled(root.getBoolean(deleteEnabledKey, trueString, falseString, true));
		setReviewEnabled(root.getBoolean(reviewEnabledKey, trueString, falseString, true));
		setMiniToolbarEnabled(root.getBoolean(miniToolbarEnabledKey, trueString, falseString, false));
		// These two fall back to the current field, so an absent key leaves them unchanged.
		// Example: with drawOverlappingAnnotationsEnabled already false and no key in the XML, it
		// stays false.
		setDrawOverlappingAnnotationsEnabled(root.getBoolean(drawOverlappingAnnotationsEnabledKey, trueString, falseString, drawOverlappingAnnotationsEnabled));
		setCtrlDragCopyAnnotationsEnabled(root.getBoolean(ctrlDragCopyAnnotationsEnabledKey, trueString, falseString, ctrlDragCopyAnnotationsEnabled));

		// now set tool property defaults
		XmlNode temp;
		
		// file attachments
		temp = root.getChild(fileAttachKey); 
		// Each tool block has the same shape: find the child, skip the whole tool if it is absent,
		// then read each key with a fallback. Keys missing from a present child mostly fall back
		// to the tool's current getter, so partial nodes are accepted.
		if (temp != null) {
			// The show option is read first as an int. XmlException is unchecked: setFromXML
			// declares no throws, yet the content blocks below call getInt without a catch. When
			// getInt throws, the catch reads the same key as a boolean instead. Example: "2" goes
			// to setShowOption(2), while "true" makes getInt throw and setShowPropDialog(true) is
			// called.
			try {
				// Key used to be show prompts as a boolean.
				FileAttachmentTool.setShowOption(temp.getInt(showPropDialogKey));
			} catch (XmlException xe) {
				FileAttachmentTool.setShowPropDialog(temp.getBoolean(showPropDialogKey, trueString, falseString, false));				
			}
			
			// Transparency falls back to the tool's current value, so an absent key leaves that
			// property unchanged.
			FileAttachmentTool.setDefaultTransparency(temp.getInt(transparencyKey, FileAttachmentTool.getDefaultTransparency()));	
		}
		
		// sound
		temp = root.getChild(soundKey); 
		if (temp != null) {
			try {
				// Key used to be show prompts as a boolean.
				SoundTool.setShowOption(temp.getInt(showPropDialogKey));
			} catch (XmlException xe) {
				SoundTool.setShowPropDialog(temp.getBoolean(showPropDialogKey, trueString, falseString, false));				
			}
			
			// Colors are stored as the int from Color.getRGB. new Color(int) ignores the top alpha
			// byte, so the color comes back opaque and opacity is carried only by the separate
			// Transparency key. Without a Color key the sound default becomes yellow, not the
			// current color.
			SoundTool.setDefaultColor(new Color(temp.getInt(colorKey, Color.yellow.getRGB())));
			SoundTool.setDefaultTransparency(temp.getInt(transparencyKey, SoundTool.getDefaultTransparency()));
		}

		// Text Highlight
		temp = root.getChild(textHighlightKey); 
		if (temp != null) {
			try {
				// Key used to be show prompts as a boolean.
				TextMarkupTools.setShowOptionHighlight(temp.getInt(showPropDialogKey));
			} catch (XmlException xe) {
				TextMarkupTools.setShowPropDialogHighlight(temp.getBoolean(showPropDialogKey, trueString, falseString, false));				
			}
			// Same pattern as the sound node, with yellow as the color fallback. MarkUpTextContent
			// and StickyTool fall back to the current TextMarkupTools values.
			TextMarkupTools.setDefaultHighlightColor(new Color(temp.getInt(colorKey, Color.yellow.getRGB())));
			TextMarkupTools.setDefaultHighlightTransparency(temp.getInt(transparencyKey, TextMarkupTools.getDefaultHighlightTransparency()));
			TextMarkupTools.setContentsFromTextHighlight(temp.getBoolean(markUpTextContentKey, trueString, falseString, TextMarkupTools.isSetContentsFromTextHighlight()));
			TextMarkupTools.setHighlightSticky(temp.getBoolean(stickyToolKey, trueString, falseString, TextMarkupTools.isHighlightSticky()));
		}
		
		// Text Underline
		temp = root.getChild(textUnderlineKey); 
		if (temp != null) {
			try {
				// Key used to be show prompts as a boolean.
				TextMarkupTools.setShowOptionUnderline(temp.getInt(showPropDialogKey));
			} catch (XmlException xe) {
				TextMarkupTools.setShowPropDialogUnderline(temp.getBoolean(showPropDialogKey, trueString, falseString, false));				
			}
			// Underline and squiggly fall back to blue, and crossout and replacement to red. Apart
			// from that and which TextMarkupTools setters they call, the five text markup blocks
			// are identical.
			TextMarkupTools.setDefaultUnderlineColor(new Color(temp.getInt(colorKey, Color.blue.getRGB())));
			TextMarkupTools.setDefaultUnderlineTransparency(temp.getInt(transparencyKey, TextMarkupTools.getDefaultUnderlineTransparency()));
			TextMarkupTools.setContentsFromTextUnderline(temp.getBoolean(markUpTextContentKey, trueString, falseString, TextMarkupTools.isSetContentsFromTextUnderline()));
			TextMarkupTools.setUnderlineSticky(temp.getBoolean(stickyToolKey, trueString, falseString, TextMarkupTools.isUnderlineSticky()));
		}
		
		// Text Crossout
		temp = root.getChild(textCrossKey); 
		if (temp != null) {
			try {
				// Key used to be show prompts as a boolean.
				TextMarkupTools.setShowOptionCrossout(temp.getInt(showPropDialogKey));
			} catch (XmlException xe) {
				TextMarkupTools.setShowPropDialogCrossout(temp.getBoolean(showPropDialogKey, trueString, falseString, false));				
			}
			TextMarkupTools.setDefaultCrossoutColor(new Color(temp.getInt(colorKey, Color.red.getRGB())));
			TextMarkupTools.setDefaultCrossoutTransparency(temp.getInt(transparencyKey, TextMarkupTools.getDefaultCrossoutTransparency()));
			TextMarkupTools.setContentsFromTextCrossout(temp.getBoolean(markUpTextContentKey, trueString, falseString, TextMarkupTools.isSetContentsFromTextCrossout()));
			TextMarkupTools.setCrossoutSticky(temp.getBoolean(stickyToolKey, trueString, falseString, TextMarkupTools.isCrossoutSticky()));
		}
		
		// Text Replacement
		temp = root.getChild(textReplacementKey); 
		if (temp != null) {
			try {
				// Key used to be show prompts as a boolean.
				TextMarkupTools.setShowOptionReplacement(temp.getInt(showPropDialogKey));
			} catch (XmlException xe) {
				TextMarkupTools.setShowPropDialogReplacement(temp.getBoolean(showPropDialogKey, trueString, falseString, false));				
			}
			TextMarkupTools.setDefaultReplacementColor(new Color(temp.getInt(colorKey, Color.red.getRGB())));
			TextMarkupTools.setDefaultReplacementTransparency(temp.getInt(transparencyKey, TextMarkupTools.getDefaultReplacementTransparency()));
			TextMarkupTools.setContentsFromTextReplacement(temp.getBoolean(markUpTextContentKey, trueString, falseString, TextMarkupTools.isSetContentsFromTextReplacement()));
			TextMarkupTools.setReplacementSticky(temp.getBoolean(stickyToolKey, trueString, falseString, TextMarkupTools.isReplacementSticky()));
		}
		
		// Text Insertion
		temp = root.getChild(textInserKey); 
		if (temp != null) {
			try {
				// Key used to be show prompts as a boolean.
				CaretTool.setShowOption(temp.getInt(showPropDialogKey));
			} catch (XmlException xe) {
				// Unlike the other tools, the boolean fallback for a non-numeric show value here
				// is true.
				CaretTool.setShowPropDialog(temp.getBoolean(showPropDialogKey, trueString, falseString, true));
			}	
			CaretTool.setDefaultColor(new Color(temp.getInt(colorKey, Color.red.getRGB())));
			CaretTool.setToolSticky(temp.getBoolean(stickyToolKey, trueString, falseString, CaretTool.isToolSticky()));
			// These two reads pass no fallback, so the caret node is expected to carry both keys.
			// toXMLString writes both on every call.
			CaretTool.setDefaultSize(temp.getInt(sizeKey));
			CaretTool.setDefaultTransparency(temp.getInt(transparencyKey));
		}
		
		// Text Squiggly
		temp = root.getChild(textSquigglyKey); 
		if (temp != null) {
			try {
				// Key used to be show prompts as a boolean.
				TextMarkupTools.setShowOptionSquiggly(temp.getInt(showPropDialogKey));
			} catch (XmlException xe) {
				TextMarkupTools.setShowPropDialogSquiggly(temp.getBoolean(showPropDialogKey, trueString, falseString, false));				
			}
			TextMarkupTools.setDefaultSquigglyColor(new Color(temp.getInt(colorKey, Color.blue.getRGB())));
			TextMarkupTools.setDefaultSquigglyTransparency(temp.getInt(transparencyKey, TextMarkupTools.getDefaultSquigglyTransparency()));
			TextMarkupTools.setContentsFromTextSquiggly(temp.getBoolean(markUpTextContentKey, trueString, falseString, TextMarkupTools.isSetContentsFromTextSquiggly()));
			TextMarkupTools.setSquigglySticky(temp.getBoolean(stickyToolKey, trueString, falseString, TextMarkupTools.isSquigglySticky()));
		}
		
		// Link
		temp = root.getChild(linkKey); 
		if (temp != null) {
			try {
				// Key used to be show prompts as a boolean.
				LinkTool.setShowOption(temp.getInt(showPropDialogKey));
			} catch (XmlException xe) {
				LinkTool.setShowPropDialog(temp.getBoolean(showPropDialogKey, trueString, falseString, false));
			}
			// Link width is a double. The style is stored as a one-character string and only its
			// first character is kept. The fallback turns the current style char into a string, so
			// charAt(0) returns it unchanged; a stored empty string would make charAt(0) throw
			// StringIndexOutOfBoundsException.
			LinkTool.setDefaultBorderWidth2D(temp.getDouble(borderWidthKey, LinkTool.getDefaultBorderWidth2D()));
			LinkTool.setDefaultBorderColor(new Color(temp.getInt(borderColorKey, Color.black.getRGB())));
			LinkTool.setDefaultBorderStyle(temp.getString(borderStyleKey, Character.toString(LinkTool.getDefaultBorderStyle())).charAt(0));
		}
		
		
		// Circle
		temp = root.getChild(circleKey); 
		if (temp != null) {
			try {
				// Key used to be show prompts as a boolean.
				CircleTool.setShowOption(temp.getInt(showPropDialogKey));
			} catch (XmlException xe) {
				CircleTool.setShowPropDialog(temp.getBoolean(showPropDialogKey, trueString, falseString, false));
			}
			// Order matters in the stroke tools. The border width is set first so that
			// readBorderStyle, which takes the width from the getter on the next line, builds the
			// stroke with the width just loaded. Example: BorderWidth 3.0 and BorderStyle
			// "4.0,2.0" give a dashed BasicStroke of width 3.
			CircleTool.setDefaultTransparency(temp.getInt(transparencyKey, CircleTool.getDefaultTransparency()));
			CircleTool.setDefaultBorderWidth2D(temp.getDouble(borderWidthKey, CircleTool.getDefaultBorderWidth2D()));
			// new BasicStroke(1) is the fallback when BorderStyle is absent. It is returned as
			// built, so in that case the stroke width is 1 regardless of the loaded border width.
			CircleTool.setDefaultBasicStroke(readBorderStyle(temp, (float)CircleTool.getDefaultBorderWidth2D(), new BasicStroke(1)));
			// readColor returns null when the key is absent, and that null is passed to the
			// setter, so a node without FillColor clears the fill default rather than keeping it.
			// putColor omits null colors on the way out, so a null survives a save and reload as
			// an absent key.
			CircleTool.setDefaultBorderColor(readColor(temp, borderColorKey));
			CircleTool.setDefaultFillColor(readColor(temp, fillColorKey));
			CircleTool.setToolSticky(temp.getBoolean(stickyToolKey, trueString, falseString, CircleTool.isToolSticky()));
		}
		
		
		// Square
		temp = root.getChild(squareKey); 
		if (temp != null) {
			try {
				// Key used to be show prompts as a boolean.
				SquareTool.setShowOption(temp.getInt(showPropDialogKey));
			} catch (XmlException xe) {
				SquareTool.setShowPropDialog(temp.getBoolean(showPropDialogKey, trueString, falseString, false));
			}
			SquareTool.setDefaultTransparency(temp.getInt(transparencyKey, SquareTool.getDefaultTransparency()));
			SquareTool.setDefaultBorderWidth2D(temp.getDouble(borderWidthKey, SquareTool.getDefaultBorderWidth2D()));
			SquareTool.setDefaultBasicStroke(readBorderStyle(temp, (float)SquareTool.getDefaultBorderWidth2D(), new BasicStroke(1)));
			SquareTool.setDefaultBorderColor(readColor(temp, borderColorKey));
			SquareTool.setDefaultFillColor(readColor(temp, fillColorKey));
			SquareTool.setToolSticky(temp.getBoolean(stickyToolKey, trueString, falseString, SquareTool.isToolSticky()));
		}
		
		// Area Highlight
		temp = root.getChild(areaHighlightKey);
		if (temp != null) {
			try {
				// Key used to be show prompts as a boolean.
				AreaHighlightTool.setShowOption(temp.getInt(showPropDialogKey));
			} catch (XmlException xe) {
				AreaHighlightTool.setShowPropDialog(temp.getBoolean(showPropDialogKey, trueString, falseString, false));
			}
			AreaHighlightTool.setDefaultTransparency(temp.getInt(transparencyKey, AreaHighlightTool.getDefaultTransparency()));
			AreaHighlightTool.setDefaultBorderWidth2D(temp.getDouble(borderWidthKey, AreaHighlightTool.getDefaultBorderWidth2D()));
			AreaHighlightTool.setDefaultBasicStroke(readBorderStyle(temp, (float)AreaHighlightTool.getDefaultBorderWidth2D(), new BasicStroke(1)));
			AreaHighlightTool.setDefaultBorderColor(readColor(temp, borderColorKey));
			AreaHighlightTool.setDefaultFillColor(readColor(temp, fillColorKey));
			AreaHighlightTool.setToolSticky(temp.getBoolean(stickyToolKey, trueString, falseString, AreaHighlightTool.isToolSticky()));
		}

		
		
		// Cloud
		temp = root.getChild(cloudKey); 
		if (temp != null) {
			try {
				// Key used to be show prompts as a boolean.
				CloudTool.setShowOption(temp.getInt(showPropDialogKey));
			} catch (XmlException xe) {
				CloudTool.setShowPropDialog(temp.getBoolean(showPropDialogKey, trueString, falseString, false));
			}
			CloudTool.setDefaultTransparency(temp.getInt(transparencyKey, CloudTool.getDefaultTransparency()));
			CloudTool.setDefaultBorderWidth2D(temp.getDouble(borderWidthKey, CloudTool.getDefaultBorderWidth2D()));
			// The cloud's fallback is a ScaledStroke with width 1 and scale 2 instead of a plain
			// solid stroke.
			CloudTool.setDefaultBasicStroke(readBorderStyle(temp,  (float)CloudTool.getDefaultBorderWidth2D(), new ScaledStroke(1, 2)));
			CloudTool.setDefaultBorderColor(readColor(temp, borderColorKey));
			CloudTool.setDefaultFillColor(readColor(temp, fillColorKey));
			CloudTool.setToolSticky(temp.getBoolean(stickyToolKey, trueString, falseString, CloudTool.isToolSticky()));
		}
		
		// Polygon
		temp = root.getChild(polygonKey); 
		if (temp != null) {
			try {
				// Key used to be show prompts as a boolean.
				PolygonTool.setShowOption(temp.getInt(showPropDialogKey));
			} catch (XmlException xe) {
				PolygonTool.setShowPropDialog(temp.getBoolean(showPropDialogKey, trueString, falseString, false));
			}
			PolygonTool.setDefaultTransparency(temp.getInt(transparencyKey, PolygonTool.getDefaultTransparency()));
			PolygonTool.setDefaultBorderWidth2D(temp.getDouble(borderWidthKey, PolygonTool.getDefaultBorderWidth2D()));
			PolygonTool.setDefaultBasicStroke(readBorderStyle(temp, (float)PolygonTool.getDefaultBorderWidth2D(), new BasicStroke(1)));
			PolygonTool.setDefaultBorderColor(readColor(temp, borderColorKey));
			PolygonTool.setDefaultFillColor(readColor(temp, fillColorKey));
			PolygonTool.setToolSticky(temp.getBoolean(stickyToolKey, trueString, falseString, PolygonTool.isToolSticky()));
		}
		
		// Polygon Dimension Tool (AreaTool)
		temp = root.getChild(polygonDimensionKey); 
		if (temp != null) {
			try {
				// Key used to be show prompts as a boolean.
				AreaTool.setShowOption(temp.getInt(showPropDialogKey));
			} catch (XmlException xe) {
				AreaTool.setShowPropDialog(temp.getBoolean(showPropDialogKey, trueString, falseString, false));
			}
			AreaTool.setDefaultTransparency(temp.getInt(transparencyKey, AreaTool.getDefaultTransparency()));
			AreaTool.setDefaultBorderWidth2D(temp.getDouble(borderWidthKey, AreaTool.getDefaultBorderWidth2D()));
			AreaTool.setDefaultBasicStroke(readBorderStyle(temp, (float)AreaTool.getDefaultBorderWidth2D(), new BasicStroke(1)));
			AreaTool.setDefaultBorderColor(readColor(temp, borderColorKey));
			AreaTool.setDefaultFillColor(readColor(temp, fillColorKey));
			AreaTool.setToolSticky(temp.getBoolean(stickyToolKey, trueString, falseString, AreaTool.isToolSticky()));
			
			// Measurement specific properties
			AreaTool.setDefaultUnitsStringType(temp.getInt(unitsStringTypeKey, AreaTool.getDefaultUnitsStringType()));
			// DisplayMeasurement falls back to the current AreaTool value, and the units type
			// above likewise keeps its current value when absent.
			AreaTool.setShowMeasurement(temp.getBoolean(displayMeasurementKey, trueString, falseString, AreaTool.isShowMeasurement()));
		}

		
		// Polyline
		temp = root.getChild(polylineKey); 
		if (temp != null) {
			try {
				// Key used to be show prompts as a boolean.
				PolylineTool.setShowOption(temp.getInt(showPropDialogKey));
			} catch (XmlException xe) {
				PolylineTool.setShowPropDialog(temp.getBoolean(showPropDialogKey, trueString, falseString, false));
			}
			PolylineTool.setDefaultTransparency(temp.getInt(transparencyKey, PolylineTool.getDefaultTransparency()));
			PolylineTool.setDefaultBorderWidth2D(temp.getDouble(borderWidthKey, PolylineTool.getDefaultBorderWidth2D()));
			PolylineTool.setDefaultBasicStroke(readBorderStyle(temp, (float)PolylineTool.getDefaultBorderWidth2D(), new BasicStroke(1)));
			PolylineTool.setDefaultBorderColor(readColor(temp, borderColorKey));
			PolylineTool.setToolSticky(temp.getBoolean(stickyToolKey, trueString, falseString, PolylineTool.isToolSticky()));			
			// Line end styles fall back to the literal "None" rather than the current style.
			// toXMLString writes them only when non-empty, so an empty style is saved as absent
			// and reloaded as "None".
			PolylineTool.setDefaultLineStartStyle(temp.getString(lineStartStyleKey, "None")); //$NON-NLS-1$
			PolylineTool.setDefaultLineEndStyle(temp.getString(lineEndStyleKey, "None")); //$NON-NLS-1$
		}

		
		// Polyline Dimension Tool (PerimeterTool)
		temp = root.getChild(polylineDimensionKey); 
		if (temp != null) {
			try {
				// Key used to be show prompts as a boolean.
				PerimeterTool.setShowOption(temp.getInt(showPropDialogKey));
			} catch (XmlException xe) {
				PerimeterTool.setShowPropDialog(temp.getBoolean(showPropDialogKey, trueString, falseString, false));
			}
			PerimeterTool.setDefaultTransparency(temp.getInt(transparencyKey, PerimeterTool.getDefaultTransparency()));
			PerimeterTool.setDefaultBorderWidth2D(temp.getDouble(borderWidthKey, PerimeterTool.getDefaultBorderWidth2D()));
			PerimeterTool.setDefaultBasicStroke(readBorderStyle(temp, (float)PerimeterTool.getDefaultBorderWidth2D(), new BasicStroke(1)));
			PerimeterTool.setDefaultBorderColor(readColor(temp, borderColorKey));
			PerimeterTool.setToolSticky(temp.getBoolean(stickyToolKey, trueString, falseString, PerimeterTool.isToolSticky()));
			
			// Measurement specific properties
			PerimeterTool.setShowMeasurement(temp.getBoolean(displayMeasurementKey, trueString, falseString, PerimeterTool.isShowMeasurement()));
		}

		
		// Pencil
		temp = root.getChild(pencilKey); 
		if (temp != null) {
			try {
				// Key used to be show prompts as a boolean.
				PencilTool.setShowOption(temp.getInt(showPropDialogKey));
			} catch (XmlException xe) {
				PencilTool.setShowPropDialog(temp.getBoolean(showPropDialogKey, trueString, falseString, false));
			}
			PencilTool.setDefaultTransparency(temp.getInt(transparencyKey, PencilTool.getDefaultTransparency()));
			// Pencil width falls back to a fixed 1.0, and the pencil reads no border style. Its
			// color uses new Color with a red fallback, so it is not set to null.
			PencilTool.setDefaultBorderWidth2D(temp.getDouble(borderWidthKey, 1.0));
			PencilTool.setDefaultBorderColor(new Color(temp.getInt(borderColorKey, Color.red.getRGB())));
			PencilTool.setToolSticky(temp.getBoolean(stickyToolKey, trueString, falseString, PencilTool.isToolSticky()));
			PencilTool.setTimerDelay(temp.getInt(timerDelayKey, PencilTool.getTimerDelay()));
			PencilTool.setEnableCurveFit(temp.getBoolean(enableCurveFitKey, trueString, falseString, PencilTool.isEnableCurveFit()));
		}
		
		// Line
		temp = root.getChild(lineKey); 
		if (temp != null) {
			try {
				// Key used to be show prompts as a boolean.
				LineTool.setShowOption(temp.getInt(showPropDialogKey));
			} catch (XmlException xe) {
				LineTool.setShowPropDialog(temp.getBoolean(showPropDialogKey, trueString, falseString, false));				
			}
			
			// For lines, border color goes through new Color with a black fallback and cannot
			// become null, while fill color goes through readColor and can.
			LineTool.setDefaultBorderColor(new Color(temp.getInt(borderColorKey, Color.black.getRGB())));
			LineTool.setDefaultBorderWidth2D(temp.getDouble(borderWidthKey, LineTool.getDefaultBorderWidth2D()));
			LineTool.setDefaultBasicStroke(readBorderStyle(temp, (float)LineTool.getDefaultBorderWidth2D(), new BasicStroke(1)));
			LineTool.setDefaultFillColor(readColor(temp, fillColorKey));
			LineTool.setDefaultTransparency(temp.getInt(transparencyKey, LineTool.getDefaultTransparency()));
			LineTool.setDefaultLineStartStyle(temp.getString(lineStartStyleKey, "None"));//$NON-NLS-1$
			LineTool.setDefaultLineEndStyle(temp.getString(lineEndStyleKey, "None"));//$NON-NLS-1$
			LineTool.setToolSticky(temp.getBoolean(stickyToolKey, trueString, falseString, LineTool.isToolSticky()));			
			
		}
		
		// Line Arrow
		temp = root.getChild(lineArrowKey); 
		if (temp != null) {
			try {
				// Key used to be show prompts as a boolean.
				ArrowTool.setShowOption(temp.getInt(showPropDialogKey));
			} catch (XmlException xe) {
				ArrowTool.setShowPropDialog(temp.getBoolean(showPropDialogKey, trueString, falseString, false));				
			}
			
			ArrowTool.setDefaultBorderColor(new Color(temp.getInt(borderColorKey, Color.red.getRGB())));
			ArrowTool.setDefaultBorderWidth2D(temp.getDouble(borderWidthKey, ArrowTool.getDefaultBorderWidth2D()));
			ArrowTool.setDefaultBasicStroke(readBorderStyle(temp, (float)ArrowTool.getDefaultBorderWidth2D(), new BasicStroke(1)));
			ArrowTool.setDefaultFillColor(readColor(temp, fillColorKey));
			ArrowTool.setDefaultTransparency(temp.getInt(transparencyKey, ArrowTool.getDefaultTransparency()));
			ArrowTool.setDefaultLineStartStyle(temp.getString(lineStartStyleKey, "None"));//$NON-NLS-1$
			// The arrow differs from the line only in its fallbacks: a red border and a
			// ClosedArrow end style.
			ArrowTool.setDefaultLineEndStyle(temp.getString(lineEndStyleKey, "ClosedArrow"));//$NON-NLS-1$
			ArrowTool.setToolSticky(temp.getBoolean(stickyToolKey, trueString, falseString, ArrowTool.isToolSticky()));			
			
		}
		
		// Line Dimension Tool (DistanceTool)
		temp = root.getChild(lineDimensionKey); 
		if (temp != null) {
			try {
				// Key used to be show prompts as a boolean.
				DistanceTool.setShowOption(temp.getInt(showPropDialogKey));
			} catch (XmlException xe) {
				DistanceTool.setShowPropDialog(temp.getBoolean(showPropDialogKey, trueString, falseString, false));
			}
			
			DistanceTool.setDefaultBorderWidth2D(temp.getDouble(borderWidthKey, DistanceTool.getDefaultBorderWidth2D()));
			DistanceTool.setDefaultBasicStroke(readBorderStyle(temp, (float)DistanceTool.getDefaultBorderWidth2D(), new BasicStroke(1)));
			DistanceTool.setDefaultBorderColor(new Color(temp.getInt(borderColorKey, Color.red.getRGB())));
			DistanceTool.setDefaultFillColor(readColor(temp, fillColorKey));
			DistanceTool.setDefaultTransparency(temp.getInt(transparencyKey, DistanceTool.getDefaultTransparency()));
			// A distance line falls back to ClosedArrow at both ends.
			DistanceTool.setDefaultLineStartStyle(temp.getString(lineStartStyleKey, "ClosedArrow"));//$NON-NLS-1$
			DistanceTool.setDefaultLineEndStyle(temp.getString(lineEndStyleKey, "ClosedArrow"));//$NON-NLS-1$
			DistanceTool.setToolSticky(temp.getBoolean(stickyToolKey, trueString, falseString, DistanceTool.isToolSticky()));
			
			// Measurement tool specific properties
			DistanceTool.setShowCalibrateMessage(temp.getBoolean(showCalibrateMsgKey, trueString, falseString, DistanceTool.isShowCalibrateMessage()));
			DistanceTool.setShowMeasurement(temp.getBoolean(displayMeasurementKey, trueString, falseString, DistanceTool.isShowMeasurement()));
			
			// The LineDimension node also carries DimensionTool scale values. They are applied
			// here and then overridden by the DimensionTool node below when that node has the same
			// keys. toXMLString writes the scale keys only under DimensionTool.
			DimensionTool.setDefaultScalePageValue(temp.getString(scalePageValueKey, DimensionTool.getDefaultScalePageValue()));
			DimensionTool.setDefaultScalePageUnits(temp.getString(scalePageUnitsKey, DimensionTool.getDefaultScalePageUnits()));
			DimensionTool.setDefaultScaleDisplayValue(temp.getString(scaleDisplayValueKey, DimensionTool.getDefaultScaleDisplayValue()));
			DimensionTool.setDefaultScaleDisplayUnits(temp.getString(scaleDisplayUnitsKey, DimensionTool.getDefaultScaleDisplayUnits()));
			DimensionTool.setDefaultScalePrecision(temp.getString(scalePrecisionKey, DimensionTool.getDefaultScalePrecision()));
			
		}
		
		
		// Dimension Tool
		temp = root.getChild(dimensionToolKey);
		if (temp != null) {
			// Applied after LineDimension, so its scale values win when both nodes carry them.
			// Each read falls back to the current DimensionTool value, which may be what
			// LineDimension just set.
			DimensionTool.setDefaultScalePageValue(temp.getString(scalePageValueKey, DimensionTool.getDefaultScalePageValue()));
			DimensionTool.setDefaultScalePageUnits(temp.getString(scalePageUnitsKey, DimensionTool.getDefaultScalePageUnits()));
			DimensionTool.setDefaultScaleDisplayValue(temp.getString(scaleDisplayValueKey, DimensionTool.getDefaultScaleDisplayValue()));
			DimensionTool.setDefaultScaleDisplayUnits(temp.getString(scaleDisplayUnitsKey, DimensionTool.getDefaultScaleDisplayUnits()));
			DimensionTool.setDefaultScalePrecision(temp.getString(scalePrecisionKey, DimensionTool.getDefaultScalePrecision()));
			
			DimensionTool.setDefaultScalePageValueY(temp.getString(scalePageValueYKey, DimensionTool.getDefaultScalePageValueY()));
			DimensionTool.setDefaultScalePageUnitsY(temp.getString(scalePageUnitsYKey, DimensionTool.getDefaultScalePageUnitsY()));
			DimensionTool.setDefaultScaleDisplayValueY(temp.getString(scaleDisplayValueYKey, DimensionTool.getDefaultScaleDisplayValueY()));
			DimensionTool.setDefaultScaleDisplayUnitsY(temp.getString(scaleDisplayUnitsYKey, DimensionTool.getDefaultScaleDisplayUnitsY()));
			
			DimensionTool.setUseSeparateVerticalScale(temp.getBoolean(separateVerticalScaleKey, trueString, falseString, DimensionTool.useSeparateVerticalScale()));
			// showDimensionDialog is DimensionTool's setter for the flag read back by
			// isShowDimensionDialog.
			DimensionTool.showDimensionDialog(temp.getBoolean(showDimensionDialogKey, trueString, falseString, DimensionTool.isShowDimensionDialog()));
			DimensionTool.setSnapToContent(temp.getBoolean(snapToContentKey, trueString, falseString, DimensionTool.isSnapEnabled()));
			DimensionTool.setShiftKeyPressed(temp.getBoolean(shiftPressedKey, trueString, falseString, DimensionTool.isShiftKeyPressed()));
		}
		
		
		// Rubber Stamp
		temp = root.getChild(rubberStampKey); 
		if (temp != null) {			
			try {
				// Key used to be show prompts as a boolean.
				RubberStampTool.setShowOption(temp.getInt(showPropDialogKey));
			} catch (XmlException xe) {
				RubberStampTool.setShowPropDialog(temp.getBoolean(showPropDialogKey, trueString, falseString, false));				
			}
			RubberStampTool.setDefaultTransparency(temp.getInt(transparencyKey, RubberStampTool.getDefaultTransparency()));
			RubberStampTool.setToolSticky(temp.getBoolean(stickyToolKey, trueString, falseString, RubberStampTool.isToolSticky()));
			RubberStampTool.setDefaultColor(new Color(temp.getInt(colorKey, Color.red.getRGB())));
			// Compression falls back to 1 and quality to 0.8; the float literal is widened for
			// getDouble and narrowed back, so a stored 0.75 becomes 0.75f. ImageCompression is
			// built from the pair, so a node with only Quality still resets compression to 1.
			int compression = temp.getInt(compressionKey, 1);
			float quality = (float) temp.getDouble(qualityKey, 0.8f);
			RubberStampTool.setImageCompression(new ImageCompression(compression, quality));
		}
		

		// Free Text
		temp = root.getChild(freeTextKey); 
		if (temp != null) {
			
			try {
				// Key used to be show prompts as a boolean.
				FreeTextTool.setShowOption(temp.getInt(showPropDialogKey));
			} catch (XmlException xe) {
				FreeTextTool.setShowPropDialog(temp.getBoolean(showPropDialogKey, trueString, falseString, false));				
			}
			FreeTextTool.setDefaultBorderColor(new Color(temp.getInt(borderColorKey, Color.red.getRGB())));
			FreeTextTool.setDefaultBorderWidth2D(temp.getDouble(borderWidthKey, FreeTextTool.getDefaultBorderWidth2D()));
			FreeTextTool.setDefaultBasicStroke(readBorderStyle(temp, (float)FreeTextTool.getDefaultBorderWidth2D(), new BasicStroke(1)));
			FreeTextTool.setDefaultFillColor(readColor(temp, fillColorKey));
			FreeTextTool.setDefaultHorizontalAlign(temp.getInt(textAlignXKey, FreeTextTool.getDefaultHorizontalAlign()));
			FreeTextTool.setDefaultVerticalAlign(temp.getInt(textAlignYKey, FreeTextTool.getDefaultVerticalAlign()));
			FreeTextTool.setDefaultColor(new Color(temp.getInt(colorKey, Color.red.getRGB())));
			FreeTextTool.setToolSticky(temp.getBoolean(stickyToolKey, trueString, falseString, FreeTextTool.isToolSticky()));			
			FreeTextTool.setDefaultTransparency(temp.getInt(transparencyKey, FreeTextTool.getDefaultTransparency()));
			// Font name falls back to the literal Helvetica and size to 12.0, narrowed to float.
			// Unlike most properties, these do not keep the current value when absent.
			FreeTextTool.setDefaultFontName(temp.getString(fontNameKey, "Helvetica")); //$NON-NLS-1$
			FreeTextTool.setDefaultFontSize((float)temp.getDouble(fontSizeKey, 12.0));
			FreeTextTool.setDefaultUnderline(temp.getBoolean(fontUnderlineKey, trueString, falseString, FreeTextTool.getDefaultUnderline()));
			FreeTextTool.setDefaultStrikethrough(temp.getBoolean(fontStrikethroughKey, trueString, falseString, FreeTextTool.getDefaultStrikethrough()));
		}
		
		// Callout
		temp = root.getChild(calloutKey); 
		if (temp != null) {
			
			try {
				// Key used to be show prompts as a boolean.
				CalloutTool.setShowOption(temp.getInt(showPropDialogKey));
			} catch (XmlException xe) {
				CalloutTool.setShowPropDialog(temp.getBoolean(showPropDialogKey, trueString, falseString, false));				
			}
			// Callout mirrors Free Text key for key, including the Helvetica and 12.0 fallbacks.
			CalloutTool.setDefaultBorderColor(new Color(temp.getInt(borderColorKey, Color.red.getRGB())));
			CalloutTool.setDefaultBorderWidth2D(temp.getDouble(borderWidthKey, CalloutTool.getDefaultBorderWidth2D()));
			CalloutTool.setDefaultBasicStroke(readBorderStyle(temp, (float)CalloutTool.getDefaultBorderWidth2D(), new BasicStroke(1)));
			CalloutTool.setDefaultFillColor(readColor(temp, fillColorKey));
			CalloutTool.setDefaultHorizontalAlign(temp.getInt(textAlignXKey, CalloutTool.getDefaultHorizontalAlign()));
			CalloutTool.setDefaultVerticalAlign(temp.getInt(textAlignYKey, CalloutTool.getDefaultVerticalAlign()));
			CalloutTool.setDefaultColor(new Color(temp.getInt(colorKey, Color.red.getRGB())));
			CalloutTool.setToolSticky(temp.getBoolean(stickyToolKey, trueString, falseString, CalloutTool.isToolSticky()));			
			CalloutTool.setDefaultTransparency(temp.getInt(transparencyKey, CalloutTool.getDefaultTransparency()));
			CalloutTool.setDefaultFontName(temp.getString(fontNameKey, "Helvetica")); //$NON-NLS-1$
			CalloutTool.setDefaultFontSize((float)temp.getDouble(fontSizeKey, 12.0));
			CalloutTool.setDefaultUnderline(temp.getBoolean(fontUnderlineKey, trueString, falseString, CalloutTool.getDefaultUnderline()));
			CalloutTool.setDefaultStrikethrough(temp.getBoolean(fontStrikethroughKey, trueString, falseString, CalloutTool.getDefaultStrikethrough()));
		}
		
		// Typewriter
		temp = root.getChild(typewriterKey); 
		if (temp != null) {
			
			try {
				// Key used to be show prompts as a boolean.
				TypewriterTool.setShowOption(temp.getInt(showPropDialogKey));
			} catch (XmlException xe) {
				// a non-numeric value is ignored for this tool
			}
			TypewriterTool.setDefaultColor(new Color(temp.getInt(colorKey, Color.black.getRGB())));
			// Sticky falls back to a fixed false and the font to Courier, so a typewriter node
			// without those keys resets them.
			TypewriterTool.setToolSticky(temp.getBoolean(stickyToolKey, trueString, falseString, false));			
			TypewriterTool.setDefaultTransparency(temp.getInt(transparencyKey, TypewriterTool.getDefaultTransparency()));
			TypewriterTool.setDefaultFontName(temp.getString(fontNameKey, "Courier")); //$NON-NLS-1$
			TypewriterTool.setDefaultFontSize((float)temp.getDouble(fontSizeKey, 12.0));
			TypewriterTool.setDefaultUnderline(temp.getBoolean(fontUnderlineKey, trueString, falseString, TypewriterTool.getDefaultUnderline()));
			TypewriterTool.setDefaultStrikethrough(temp.getBoolean(fontStrikethroughKey, trueString, falseString, TypewriterTool.getDefaultStrikethrough()));
		}

		// Text
		temp = root.getChild(textKey); 
		if (temp != null) {
			try {
				// Key used to be show prompts as a boolean.
				StickyNoteTool.setShowOption(temp.getInt(showPropDialogKey));
			} catch (XmlException xe) {
				StickyNoteTool.setShowPropDialog(temp.getBoolean(showPropDialogKey, trueString, falseString, false));				
			}
			// The sticky note node also carries an icon name, which falls back to the current
			// icon.
			StickyNoteTool.setDefaultTransparency(temp.getInt(transparencyKey, StickyNoteTool.getDefaultTransparency()));
			StickyNoteTool.setDefaultColor( new Color(temp.getInt(colorKey, Color.yellow.getRGB())));
			StickyNoteTool.setDefaultInitiallyOpen(temp.getBoolean(initiallyOpenKey, trueString, falseString, StickyNoteTool.isDefaultInitiallyOpen()));
			StickyNoteTool.setToolSticky(temp.getBoolean(stickyToolKey, trueString, falseString, StickyNoteTool.isToolSticky()));			
			StickyNoteTool.setDefaultIconName(temp.getString(iconNameKey, StickyNoteTool.getDefaultIconName()));
		}
		
		// redaction
		temp = root.getChild(redactionKey); 
		if (temp != null) {
			try {
				// Key used to be show prompts as a boolean.
				RedactionTool.setShowOption(temp.getInt(showPropDialogKey));
			} catch (XmlException xe) {
				RedactionTool.setShowPropDialog(temp.getBoolean(showPropDialogKey, trueString, falseString, false));				
			}
			// Redaction colors use new Color with fixed fallbacks (red outline, black fill and
			// black overlay fill), so none of them can become null. Transparency here sets the
			// fill transparency.
			RedactionTool.setDefaultOutlineColor(new Color(temp.getInt(borderColorKey, Color.red.getRGB())));
			RedactionTool.setDefaultFillColor(new Color(temp.getInt(fillColorKey, Color.black.getRGB())));
			RedactionTool.setDefaultFillTransparency(temp.getInt(transparencyKey, RedactionTool.getDefaultFillTransparency()));
			RedactionTool.setDefaultOverlayFillColor( new Color(temp.getInt(overlayFillColorKey, Color.black.getRGB())));
			RedactionTool.setToolSticky(temp.getBoolean(stickyToolKey, trueString, falseString, RedactionTool.isToolSticky()));
			
			// Overlay text properties
			RedactionTool.setOverlayText(temp.getString(overlayTextKey));
			// The overlay text above is read with no fallback, as are the overlay size and
			// alignment below. The font and repeat flag keep their current values when absent.
			RedactionTool.setOverlayTextFont(temp.getString(overlayFontKey, RedactionTool.getOverlayTextFont()));
			RedactionTool.setOverlayTextSize((float)temp.getDouble(overlaySizeKey));
			RedactionTool.setOverlayTextColor( new Color(temp.getInt(overlayColorKey, Color.black.getRGB())));
			RedactionTool.setOverlayTextAlignment(temp.getInt(overlayAlignmentKey));
			RedactionTool.setOverlayTextRepeat(temp.getBoolean(overlayRepeatKey, trueString, falseString, RedactionTool.isOverlayTextRepeat()));
		}
		
		// bookmark properties
		temp = root.getChild(bookmarkKey); 
		if (temp != null) {
			// bookmark color
			Object clr = temp.getValue(bookmarkColorKey);
			// The color is applied only when the key exists, leaving the current bookmark color
			// otherwise. toXMLString likewise skips the key when the color is null.
			if (clr != null) {
				BookmarkTool.setDefaultColor(new Color(temp.getInt(bookmarkColorKey)));
			}
			
			// style
			int style = temp.getInt(bookmarkStyleKey, 0);
			// Style bit 1 is italic and bit 2 is bold. A missing key gives 0, clearing both.
			// Example: 2 gives italic false and bold true.
			BookmarkTool.setDefaultStyleItalic((style&1)==1);
			BookmarkTool.setDefaultStyleBold((style&2)==2);			
		}		
		
		// Content-editing nodes are read only when this switch is on at load time. With it off
		// they are ignored even if present.
		if (ScaleProvider.isContentEditingEnabled()) {

			// Content Editing Tools
			temp = root.getChild(contentCircleKey);
			if (temp != null) {
				// These blocks read the show option as a plain int with no boolean fallback and no
				// catch. An XmlException from getInt therefore leaves setFromXML, and the later
				// blocks, custom colors included, are not applied.
				CircleDefaults.setShowOption(temp.getInt(showPropDialogKey));
				CircleDefaults.setDefaultTransparency(temp.getInt(transparencyKey, CircleDefaults.getDefaultTransparency()));
				CircleDefaults.setDefaultBorderWidth(temp.getDouble(borderWidthKey, CircleDefaults.getDefaultBorderWidth()));
				CircleDefaults.setDefaultBasicStroke(readBorderStyle(temp, (float) CircleDefaults.getDefaultBorderWidth(), new BasicStroke(1)));
				// Border color falls back to the current default's RGB, so getDefaultBorderColor
				// has to return a color here. Fill goes through readColor and may become null.
				CircleDefaults.setDefaultBorderColor(new Color(temp.getInt(borderColorKey, CircleDefaults.getDefaultBorderColor().getRGB())));
				CircleDefaults.setDefaultFillColor(readColor(temp, fillColorKey));
				CircleDefaults.setToolSticky(temp.getBoolean(stickyToolKey, trueString, falseString, CircleDefaults.isToolSticky()));
			}

			temp = root.getChild(contentSquareKey);
			if (temp != null) {
				SquareDefaults.setShowOption(temp.getInt(showPropDialogKey));
				SquareDefaults.setDefaultTransparency(temp.getInt(transparencyKey, SquareDefaults.getDefaultTransparency()));
				SquareDefaults.setDefaultBorderWidth(temp.getDouble(borderWidthKey, SquareDefaults.getDefaultBorderWidth()));
				SquareDefaults.setDefaultBasicStroke(readBorderStyle(temp, (float) SquareDefaults.getDefaultBorderWidth(), new BasicStroke(1)));
				SquareDefaults.setDefaultBorderColor(new Color(temp.getInt(borderColorKey, SquareDefaults.getDefaultBorderColor().getRGB())));
				SquareDefaults.setDefaultFillColor(readColor(temp, fillColorKey));
				SquareDefaults.setToolSticky(temp.getBoolean(stickyToolKey, trueString, falseString, SquareDefaults.isToolSticky()));
			}

			// Cloud
			temp = root.getChild(contentCloudKey);
			if (temp != null) {
				AreaTool2.setShowOption(temp.getInt(showPropDialogKey));
				AreaTool2.setDefaultTransparency(temp.getInt(transparencyKey, AreaTool2.getDefaultTransparency()));
				AreaTool2.setDefaultBorderWidth(temp.getDouble(borderWidthKey, AreaTool2.getDefaultBorderWidth()));
				// AreaTool2 is filled from the ContentCloud node. Like the annotation cloud, it
				// falls back to a ScaledStroke of width 1 and scale 2.
				AreaTool2.setDefaultBasicStroke(readBorderStyle(temp,  (float)AreaTool2.getDefaultBorderWidth(), new ScaledStroke(1, 2)));
				AreaTool2.setDefaultBorderColor(new Color(temp.getInt(borderColorKey, AreaTool2.getDefaultBorderColor().getRGB())));
				AreaTool2.setDefaultFillColor(readColor(temp, fillColorKey));
				AreaTool2.setToolSticky(temp.getBoolean(stickyToolKey, trueString, falseString, AreaTool2.isToolSticky()));
			}

			// Polygon
			temp = root.getChild(contentPolygonKey);
			if (temp != null) {
				PolygonDefaults.setShowOption(temp.getInt(showPropDialogKey));
				PolygonDefaults.setDefaultTransparency(temp.getInt(transparencyKey, PolygonDefaults.getDefaultTransparency()));
				PolygonDefaults.setDefaultBorderWidth(temp.getDouble(borderWidthKey, PolygonDefaults.getDefaultBorderWidth()));
				PolygonDefaults.setDefaultBasicStroke(readBorderStyle(temp, (float) PolygonDefaults.getDefaultBorderWidth(), new BasicStroke(1)));
				PolygonDefaults.setDefaultBorderColor(new Color(temp.getInt(borderColorKey, PolygonDefaults.getDefaultBorderColor().getRGB())));
				PolygonDefaults.setDefaultFillColor(readColor(temp, fillColorKey));
				PolygonDefaults.setToolSticky(temp.getBoolean(stickyToolKey, trueString, falseString, PolygonDefaults.isToolSticky()));
			}

			// Polyline
			temp = root.getChild(contentPolylineKey);
			if (temp != null) {
				// The content polyline reads no fill color, and its line ends fall back to "None"
				// as for the annotation polyline.
				ContentPolylineTools.setShowOption(temp.getInt(showPropDialogKey));
				ContentPolylineTools.setDefaultTransparency(temp.getInt(transparencyKey, ContentPolylineTools.getDefaultTransparency()));
				ContentPolylineTools.setDefaultBorderWidth(temp.getDouble(borderWidthKey, ContentPolylineTools.getDefaultBorderWidth()));
				ContentPolylineTools.setDefaultBasicStroke(readBorderStyle(temp, (float) ContentPolylineTools.getDefaultBorderWidth(), new BasicStroke(1)));
				ContentPolylineTools.setDefaultBorderColor(new Color(temp.getInt(borderColorKey, ContentPolylineTools.getDefaultBorderColor().getRGB())));
				ContentPolylineTools.setToolSticky(temp.getBoolean(stickyToolKey, trueString, falseString, ContentPolylineTools.isToolSticky()));
				ContentPolylineTools.setDefaultLineStartStyle(temp.getString(lineStartStyleKey, "None")); //$NON-NLS-1$
				ContentPolylineTools.setDefaultLineEndStyle(temp.getString(lineEndStyleKey, "None")); //$NON-NLS-1$
			}

			// Pencil
			temp = root.getChild(contentPencilKey);
			if (temp != null) {
				ContentPencilTools.setShowOption(temp.getInt(showPropDialogKey));
				ContentPencilTools.setDefaultTransparency(temp.getInt(transparencyKey, ContentPencilTools.getDefaultTransparency()));
				// As with the annotation pencil, width falls back to a fixed 1.0 and no border
				// style is read.
				ContentPencilTools.setDefaultBorderWidth(temp.getDouble(borderWidthKey, 1.0));
				ContentPencilTools.setDefaultBorderColor(new Color(temp.getInt(borderColorKey, ContentPencilTools.getDefaultBorderColor().getRGB())));
				ContentPencilTools.setToolSticky(temp.getBoolean(stickyToolKey, trueString, falseString, ContentPencilTools.isToolSticky()));
				ContentPencilTools.setTimerDelay(temp.getInt(timerDelayKey, ContentPencilTools.getTimerDelay()));
				ContentPencilTools.setEnableCurveFit(temp.getBoolean(enableCurveFitKey, trueString, falseString, ContentPencilTools.isEnableCurveFit()));
			}

			// Line
			temp = root.getChild(contentLineKey);
			if (temp != null) {
				// Same keys and fallbacks as the annotation line, except that border color falls
				// back to the current content-line color rather than black.
				ContentLineTools.setShowOption(temp.getInt(showPropDialogKey));
				ContentLineTools.setDefaultBorderColor(new Color(temp.getInt(borderColorKey, ContentLineTools.getDefaultBorderColor().getRGB())));
				ContentLineTools.setDefaultBorderWidth(temp.getDouble(borderWidthKey, ContentLineTools.getDefaultBorderWidth()));
				ContentLineTools.setDefaultBasicStroke(readBorderStyle(temp, (float)ContentLineTools.getDefaultBorderWidth(), new BasicStroke(1)));
				ContentLineTools.setDefaultFillColor(readColor(temp, fillColorKey));
				ContentLineTools.setDefaultTransparency(temp.getInt(transparencyKey, ContentLineTools.getDefaultTransparency()));
				ContentLineTools.setDefaultLineStartStyle(temp.getString(lineStartStyleKey, "None"));//$NON-NLS-1$
				ContentLineTools.setDefaultLineEndStyle(temp.getString(lineEndStyleKey, "None"));//$NON-NLS-1$
				ContentLineTools.setToolSticky(temp.getBoolean(stickyToolKey, trueString, falseString, ContentLineTools.isToolSticky()));
			}

			// Line Arrow
			temp = root.getChild(contentLineArrowKey);
			if (temp != null) {
				// The content arrow falls back to a ClosedArrow end style, like the annotation
				// arrow.
				ContentLineArrowTools.setShowOption(temp.getInt(showPropDialogKey));
				ContentLineArrowTools.setDefaultBorderColor(new Color(temp.getInt(borderColorKey, ContentLineArrowTools.getDefaultBorderColor().getRGB())));
				ContentLineArrowTools.setDefaultBorderWidth(temp.getDouble(borderWidthKey, ContentLineArrowTools.getDefaultBorderWidth()));
				ContentLineArrowTools.setDefaultBasicStroke(readBorderStyle(temp, (float)ContentLineArrowTools.getDefaultBorderWidth(), new BasicStroke(1)));
				ContentLineArrowTools.setDefaultFillColor(readColor(temp, fillColorKey));
				ContentLineArrowTools.setDefaultTransparency(temp.getInt(transparencyKey, ContentLineArrowTools.getDefaultTransparency()));
				ContentLineArrowTools.setDefaultLineStartStyle(temp.getString(lineStartStyleKey, "None"));//$NON-NLS-1$
				ContentLineArrowTools.setDefaultLineEndStyle(temp.getString(lineEndStyleKey, "ClosedArrow"));//$NON-NLS-1$
				ContentLineArrowTools.setToolSticky(temp.getBoolean(stickyToolKey, trueString, falseString, ContentLineArrowTools.isToolSticky()));
			}

			// Rubber Stamp
			temp = root.getChild(contentRubberStampKey);
			if (temp != null) {
				ContentRubberStampTools.setShowOption(temp.getInt(showPropDialogKey));
				ContentRubberStampTools.setDefaultTransparency(temp.getInt(transparencyKey, ContentRubberStampTools.getDefaultTransparency()));

				// Same compression pair and fallbacks as the annotation rubber stamp. This node
				// stores no color.
				int compression = temp.getInt(compressionKey, 1);
				float quality = (float) temp.getDouble(qualityKey, 0.8f);
				ContentRubberStampTools.setImageCompression(new ImageCompression(compression, quality));
			}

			// Typewriter
			temp = root.getChild(contentTypewriterKey);
			if (temp != null) {
				// FreeTextDefaults is filled from the ContentTypewriter node, with Courier and
				// 12.0 as fixed fallbacks.
				FreeTextDefaults.setShowOption(temp.getInt(showPropDialogKey));
				FreeTextDefaults.setDefaultColor(new Color(temp.getInt(colorKey, FreeTextDefaults.getDefaultColor().getRGB())));
				FreeTextDefaults.setToolSticky(temp.getBoolean(stickyToolKey, trueString, falseString, FreeTextDefaults.isToolSticky()));
				FreeTextDefaults.setDefaultTransparency(temp.getInt(transparencyKey, FreeTextDefaults.getDefaultTransparency()));
				FreeTextDefaults.setDefaultFontName(temp.getString(fontNameKey, "Courier")); //$NON-NLS-1$
				FreeTextDefaults.setDefaultFontSize((float) temp.getDouble(fontSizeKey, 12.0));
				FreeTextDefaults.setDefaultUnderline(temp.getBoolean(fontUnderlineKey, trueString, falseString, FreeTextDefaults.getDefaultUnderline()));
				FreeTextDefaults.setDefaultStrikethrough(temp.getBoolean(fontStrikethroughKey, trueString, falseString, FreeTextDefaults.getDefaultStrikethrough()));
			}

			// Free Text
			temp = root.getChild(contentFreeTextKey);
			if (temp != null) {
				ContentFreeTextTools.setShowOption(temp.getInt(showPropDialogKey));
				// Here the border color goes through readColor and can become null, and the stroke
				// fallback is a zero-width BasicStroke. Text color falls back to a fixed black.
				ContentFreeTextTools.setDefaultBorderColor(readColor(temp, borderColorKey));
				ContentFreeTextTools.setDefaultBorderWidth(temp.getDouble(borderWidthKey, ContentFreeTextTools.getDefaultBorderWidth()));
				ContentFreeTextTools.setDefaultBasicStroke(readBorderStyle(temp, (float)ContentFreeTextTools.getDefaultBorderWidth(), new BasicStroke(0)));
				ContentFreeTextTools.setDefaultFillColor(readColor(temp, fillColorKey));			
				ContentFreeTextTools.setDefaultHorizontalAlign(temp.getInt(textAlignXKey, ContentFreeTextTools.getDefaultHorizontalAlign()));
				ContentFreeTextTools.setDefaultVerticalAlign(temp.getInt(textAlignYKey, ContentFreeTextTools.getDefaultVerticalAlign()));
				ContentFreeTextTools.setDefaultColor(new Color(temp.getInt(colorKey, Color.black.getRGB())));
				ContentFreeTextTools.setToolSticky(temp.getBoolean(stickyToolKey, trueString, falseString, ContentFreeTextTools.isToolSticky()));			
				ContentFreeTextTools.setDefaultTransparency(temp.getInt(transparencyKey, ContentFreeTextTools.getDefaultTransparency()));
				ContentFreeTextTools.setDefaultFontName(temp.getString(fontNameKey, "Courier")); //$NON-NLS-1$
				ContentFreeTextTools.setDefaultFontSize((float) temp.getDouble(fontSizeKey, 12.0));
				ContentFreeTextTools.setDefaultUnderline(temp.getBoolean(fontUnderlineKey, trueString, falseString, ContentFreeTextTools.getDefaultUnderline()));
				ContentFreeTextTools.setDefaultStrikethrough(temp.getBoolean(fontStrikethroughKey, trueString, falseString, ContentFreeTextTools.getDefaultStrikethrough()));
			}
		}
		
		// custom colors
		if (CustomColorStore.getColors().isEmpty()){
			
			// Saved custom colors are loaded only while the store is empty. Repeated calls do not
			// append the same colors again, and a store that already has colors keeps them,
			// ignoring the XML list.
			XmlNode colorsNode = root.getChild(customColorsKey);
			if (colorsNode != null) {
				// Colors are appended in document order, which matches the index order toXMLString
				// writes. Each new Color(int) comes back opaque.
				for (XmlNode clrNode : colorsNode.getChildren(userColorKey)) {
					CustomColorStore.getColors().add(new Color(clrNode.getInt(colorValueKey)));
				}
			}
		}
		
	}
	
	
	
	/**
	 * Returns the tool defaults as an XML string.
	 * 
	 * @return Tool defaults in XML format
	 */
	public static String toXMLString() {
		
		// Builds a fresh tree on each call from the tools' current getters. Nothing is cached, so
		// the result reflects the state at the moment of the call.
		XmlNode root = new XmlNode(AnnotationTools.XMLKEY_TOOL_DEFAULTS);

		// The author is skipped when ObjectUtils.isEmpty reports it empty, and setFromXML then
		// falls back to ScaleProvider's default name. Boolean.toString yields "true" or "false",
		// so the flags below are written every time.
		putIfNotEmpty(root, authorKey, getDefaultAuthor());
		putIfNotEmpty(root, authorEditKey, Boolean.toString(isAuthorEditable()));
		putIfNotEmpty(root, flattenEnabledKey, Boolean.toString(flatteningEnabled));
		putIfNotEmpty(root, deleteEnabledKey, Boolean.toString(deleteEnabled));
		putIfNotEmpty(root, reviewEnabledKey, Boolean.toString(reviewEnabled));
		putIfNotEmpty(root, miniToolbarEnabledKey, Boolean.toString(miniToolbarEnabled));
		putIfNotEmpty(root, drawOverlappingAnnotationsEnabledKey, Boolean.toString(drawOverlappingAnnotationsEnabled));
		putIfNotEmpty(root, ctrlDragCopyAnnotationsEnabledKey, Boolean.toString(ctrlDragCopyAnnotationsEnabled));
		
		XmlNode child;

		// File Attach
		child = new XmlNode(fileAttachKey);
		root.addChild(child);

		// Show options are written as ints, the form setFromXML tries first. The boolean form is
		// only a read-time fallback.
		child.put(showPropDialogKey, FileAttachmentTool.getShowOption());
		child.put(transparencyKey, FileAttachmentTool.getDefaultTransparency());
		
		// sound
		child = new XmlNode(soundKey);
		root.addChild(child);

		child.put(showPropDialogKey, SoundTool.getShowOption());
		child.put(transparencyKey, Integer.valueOf(SoundTool.getDefaultTransparency()));
		// putColor stores the getRGB int and omits the key for a null color.
		putColor(child, colorKey, SoundTool.getDefaultColor());
		
		// highlight
		child = new XmlNode(textHighlightKey);
		root.addChild(child);

		child.put(showPropDialogKey, TextMarkupTools.getShowOptionHighlight());
		putColor(child, colorKey, TextMarkupTools.getDefaultHighlightColor());
		child.put(transparencyKey, Integer.valueOf(TextMarkupTools.getDefaultHighlightTransparency()));
		child.put(markUpTextContentKey, TextMarkupTools.isSetContentsFromTextHighlight());
		child.put(stickyToolKey, TextMarkupTools.isHighlightSticky());
		
		// underline
		child = new XmlNode(textUnderlineKey);
		root.addChild(child);

		child.put(showPropDialogKey, TextMarkupTools.getShowOptionUnderline());
		putColor(child, colorKey, TextMarkupTools.getDefaultUnderlineColor());
		child.put(transparencyKey, Integer.valueOf(TextMarkupTools.getDefaultUnderlineTransparency()));
		child.put(markUpTextContentKey, TextMarkupTools.isSetContentsFromTextUnderline());
		child.put(stickyToolKey, TextMarkupTools.isUnderlineSticky());
		
		// cross-out
		child = new XmlNode(textCrossKey);
		root.addChild(child);

		child.put(showPropDialogKey, TextMarkupTools.getShowOptionCrossout());
		putColor(child, colorKey, TextMarkupTools.getDefaultCrossoutColor());
		child.put(transparencyKey, Integer.valueOf(TextMarkupTools.getDefaultCrossoutTransparency()));
		child.put(markUpTextContentKey, TextMarkupTools.isSetContentsFromTextCrossout());
		child.put(stickyToolKey, TextMarkupTools.isCrossoutSticky());
		
		// replacement
		child = new XmlNode(textReplacementKey);
		root.addChild(child);

		child.put(showPropDialogKey, TextMarkupTools.getShowOptionReplacement());
		putColor(child, colorKey, TextMarkupTools.getDefaultReplacementColor());
		child.put(transparencyKey, Integer.valueOf(TextMarkupTools.getDefaultReplacementTransparency()));
		child.put(markUpTextContentKey, TextMarkupTools.isSetContentsFromTextReplacement());
		child.put(stickyToolKey, TextMarkupTools.isReplacementSticky());
		
		// insert
		child = new XmlNode(textInserKey);
		root.addChild(child);

		// Size and transparency are written on every call. The caret block in setFromXML relies on
		// this because it reads them without fallbacks.
		child.put(showPropDialogKey, CaretTool.getShowOption());
		child.put(transparencyKey, CaretTool.getDefaultTransparency());
		child.put(sizeKey, CaretTool.getDefaultSize());
		child.put(stickyToolKey, CaretTool.isToolSticky());
		putColor(child, colorKey, CaretTool.getDefaultColor());

		// squiggly
		child = new XmlNode(textSquigglyKey);
		root.addChild(child);

		child.put(showPropDialogKey, TextMarkupTools.getShowOptionSquiggly());
		putColor(child, colorKey, TextMarkupTools.getDefaultSquigglyColor());
		child.put(transparencyKey, Integer.valueOf(TextMarkupTools.getDefaultSquigglyTransparency()));
		child.put(markUpTextContentKey, TextMarkupTools.isSetContentsFromTextSquiggly());
		child.put(stickyToolKey, TextMarkupTools.isSquigglySticky());
		
		// Link
		child = new XmlNode(linkKey);
		root.addChild(child);

		child.put(showPropDialogKey, LinkTool.getShowOption());
		child.put(borderWidthKey, LinkTool.getDefaultBorderWidth2D());
		putColor(child, borderColorKey, LinkTool.getDefaultBorderColor());
		// Written as a one-character string, from which setFromXML takes charAt(0).
		child.put(borderStyleKey, Character.toString(LinkTool.getDefaultBorderStyle()));
		
		// Circle
		child = new XmlNode(circleKey);
		root.addChild(child);

		child.put(showPropDialogKey, CircleTool.getShowOption());
		child.put(transparencyKey, CircleTool.getDefaultTransparency());
		child.put(borderWidthKey, CircleTool.getDefaultBorderWidth2D());
		putColor(child, borderColorKey, CircleTool.getDefaultBorderColor());
		putColor(child, fillColorKey, CircleTool.getDefaultFillColor());
		
		// writeBorderStyle writes no BorderStyle for a solid stroke that is not a ScaledStroke. In
		// that case setFromXML falls back to the tool's solid default.
		writeBorderStyle(child, CircleTool.getDefaultBasicStroke());
		child.put(stickyToolKey, CircleTool.isToolSticky());

		// Square
		child = new XmlNode(squareKey);
		root.addChild(child);

		child.put(showPropDialogKey, SquareTool.getShowOption());
		child.put(transparencyKey, SquareTool.getDefaultTransparency());
		child.put(borderWidthKey, SquareTool.getDefaultBorderWidth2D());
		putColor(child, borderColorKey, SquareTool.getDefaultBorderColor());
		putColor(child, fillColorKey, SquareTool.getDefaultFillColor());
		writeBorderStyle(child, SquareTool.getDefaultBasicStroke());
		child.put(stickyToolKey, SquareTool.isToolSticky());

		// Area Highlight
		child = new XmlNode(areaHighlightKey);
		root.addChild(child);

		child.put(showPropDialogKey, AreaHighlightTool.getShowOption());
		child.put(transparencyKey, AreaHighlightTool.getDefaultTransparency());
		child.put(borderWidthKey, AreaHighlightTool.getDefaultBorderWidth2D());
		putColor(child, borderColorKey, AreaHighlightTool.getDefaultBorderColor());
		putColor(child, fillColorKey, AreaHighlightTool.getDefaultFillColor());
		writeBorderStyle(child, AreaHighlightTool.getDefaultBasicStroke());
		child.put(stickyToolKey, AreaHighlightTool.isToolSticky());

		// Cloud
		child = new XmlNode(cloudKey);
		root.addChild(child);

		child.put(showPropDialogKey, CloudTool.getShowOption());
		child.put(transparencyKey, CloudTool.getDefaultTransparency());
		child.put(borderWidthKey, CloudTool.getDefaultBorderWidth2D());
		putColor(child, borderColorKey, CloudTool.getDefaultBorderColor());
		putColor(child, fillColorKey, CloudTool.getDefaultFillColor());
		writeBorderStyle(child, CloudTool.getDefaultBasicStroke());
		child.put(stickyToolKey, CloudTool.isToolSticky());
		
		// Polygon
		child = new XmlNode(polygonKey);
		root.addChild(child);

		child.put(showPropDialogKey, PolygonTool.getShowOption());
		child.put(transparencyKey, PolygonTool.getDefaultTransparency());
		child.put(borderWidthKey, PolygonTool.getDefaultBorderWidth2D());
		putColor(child, borderColorKey, PolygonTool.getDefaultBorderColor());
		putColor(child, fillColorKey, PolygonTool.getDefaultFillColor());
		writeBorderStyle(child, PolygonTool.getDefaultBasicStroke());
		child.put(stickyToolKey, PolygonTool.isToolSticky());

		
		// Polygon Dimension Tool (AreaTool)
		child = new XmlNode(polygonDimensionKey);
		root.addChild(child);

		child.put(showPropDialogKey, AreaTool.getShowOption());
		child.put(transparencyKey, AreaTool.getDefaultTransparency());
		child.put(borderWidthKey, AreaTool.getDefaultBorderWidth2D());
		putColor(child, borderColorKey, AreaTool.getDefaultBorderColor());
		putColor(child, fillColorKey, AreaTool.getDefaultFillColor());
		writeBorderStyle(child, AreaTool.getDefaultBasicStroke());
		child.put(stickyToolKey, AreaTool.isToolSticky());
		
		// Measurement properties
		child.put(unitsStringTypeKey, AreaTool.getDefaultUnitsStringType());
		// The AreaTool measurement keys are written into the same PolygonDimension node that
		// setFromXML reads them from.
		child.put(displayMeasurementKey, AreaTool.isShowMeasurement());
		
		// Polyline
		child = new XmlNode(polylineKey);
		root.addChild(child);

		child.put(showPropDialogKey, PolylineTool.getShowOption());
		child.put(transparencyKey, PolylineTool.getDefaultTransparency());
		child.put(borderWidthKey, PolylineTool.getDefaultBorderWidth2D());
		putColor(child, borderColorKey, PolylineTool.getDefaultBorderColor());
		writeBorderStyle(child, PolylineTool.getDefaultBasicStroke());
		child.put(stickyToolKey, PolylineTool.isToolSticky());
		// Line styles go through putIfNotEmpty, so an empty style is left out and setFromXML
		// substitutes its literal fallback.
		putIfNotEmpty(child, lineStartStyleKey, PolylineTool.getDefaultLineStartStyle());
		putIfNotEmpty(child, lineEndStyleKey, PolylineTool.getDefaultLineEndStyle());
		
		// Polyline Dimension Tool (PerimeterTool)
		child = new XmlNode(polylineDimensionKey);
		root.addChild(child);

		child.put(showPropDialogKey, PerimeterTool.getShowOption());
		child.put(transparencyKey, PerimeterTool.getDefaultTransparency());
		child.put(borderWidthKey, PerimeterTool.getDefaultBorderWidth2D());
		putColor(child, borderColorKey, PerimeterTool.getDefaultBorderColor());
		writeBorderStyle(child, PerimeterTool.getDefaultBasicStroke());
		child.put(stickyToolKey, PerimeterTool.isToolSticky());
		
		// Measurement properties
		child.put(displayMeasurementKey, PerimeterTool.isShowMeasurement());
		
		// Pencil
		child = new XmlNode(pencilKey);
		root.addChild(child);

		child.put(showPropDialogKey, PencilTool.getShowOption());
		child.put(transparencyKey, PencilTool.getDefaultTransparency());
		child.put(borderWidthKey, PencilTool.getDefaultBorderWidth2D());
		putColor(child, borderColorKey, PencilTool.getDefaultBorderColor());
		child.put(stickyToolKey, PencilTool.isToolSticky());
		child.put(timerDelayKey, PencilTool.getTimerDelay());
		child.put(enableCurveFitKey, PencilTool.isEnableCurveFit());
		
		
		// Line
		child = new XmlNode(lineKey);
		root.addChild(child);

		child.put(showPropDialogKey, LineTool.getShowOption());
		child.put(transparencyKey, LineTool.getDefaultTransparency());
		putIfNotEmpty(child, lineStartStyleKey, LineTool.getDefaultLineStartStyle());
		putIfNotEmpty(child, lineEndStyleKey, LineTool.getDefaultLineEndStyle());
		putColor(child, borderColorKey, LineTool.getDefaultBorderColor());
		putColor(child, fillColorKey, LineTool.getDefaultFillColor());
		writeBorderStyle(child, LineTool.getDefaultBasicStroke());
		// Key order inside a node differs from tool to tool. setFromXML looks keys up by name, so
		// the order does not affect reading.
		child.put(borderWidthKey, LineTool.getDefaultBorderWidth2D());
		child.put(stickyToolKey, LineTool.isToolSticky());
		
		// Line Arrow
		child = new XmlNode(lineArrowKey);
		root.addChild(child);

		child.put(showPropDialogKey, ArrowTool.getShowOption());
		child.put(transparencyKey, ArrowTool.getDefaultTransparency());
		putIfNotEmpty(child, lineStartStyleKey, ArrowTool.getDefaultLineStartStyle());
		putIfNotEmpty(child, lineEndStyleKey, ArrowTool.getDefaultLineEndStyle());
		putColor(child, borderColorKey, ArrowTool.getDefaultBorderColor());
		putColor(child, fillColorKey, ArrowTool.getDefaultFillColor());
		writeBorderStyle(child, ArrowTool.getDefaultBasicStroke());
		child.put(borderWidthKey, ArrowTool.getDefaultBorderWidth2D());
		child.put(stickyToolKey, ArrowTool.isToolSticky());
		
		// Line Dimension Tool (DistanceTool)
		child = new XmlNode(lineDimensionKey);
		root.addChild(child);

		child.put(showPropDialogKey, DistanceTool.getShowOption());
		child.put(transparencyKey, DistanceTool.getDefaultTransparency());
		putIfNotEmpty(child, lineStartStyleKey, DistanceTool.getDefaultLineStartStyle());
		putIfNotEmpty(child, lineEndStyleKey, DistanceTool.getDefaultLineEndStyle());
		putColor(child, borderColorKey, DistanceTool.getDefaultBorderColor());
		putColor(child, fillColorKey, DistanceTool.getDefaultFillColor());
		child.put(borderWidthKey, DistanceTool.getDefaultBorderWidth2D());
		writeBorderStyle(child, DistanceTool.getDefaultBasicStroke());
		
		// Measurement tool specific properties
		child.put(showCalibrateMsgKey, DistanceTool.isShowCalibrateMessage());
		child.put(stickyToolKey, DistanceTool.isToolSticky());
		// These are written into LineDimension, while the scale values that setFromXML also
		// accepts here are written only in the DimensionTool node below.
		child.put(displayMeasurementKey, DistanceTool.isShowMeasurement());
		
		
		// Dimension Tool
		child = new XmlNode(dimensionToolKey);
		root.addChild(child);

		// Scale strings are written only when non-empty. setFromXML keeps the current value for
		// any that are left out.
		putIfNotEmpty(child, scalePageValueKey, DimensionTool.getDefaultScalePageValue());
		putIfNotEmpty(child, scalePageUnitsKey, DimensionTool.getDefaultScalePageUnits());
		
		putIfNotEmpty(child, scaleDisplayValueKey, DimensionTool.getDefaultScaleDisplayValue());
		putIfNotEmpty(child, scaleDisplayUnitsKey, DimensionTool.getDefaultScaleDisplayUnits());
		
		putIfNotEmpty(child, scalePrecisionKey, DimensionTool.getDefaultScalePrecision());
		
		
		putIfNotEmpty(child, scalePageValueYKey, DimensionTool.getDefaultScalePageValueY());
		putIfNotEmpty(child, scalePageUnitsYKey, DimensionTool.getDefaultScalePageUnitsY());
		
		putIfNotEmpty(child, scaleDisplayValueYKey, DimensionTool.getDefaultScaleDisplayValueY());
		putIfNotEmpty(child, scaleDisplayUnitsYKey, DimensionTool.getDefaultScaleDisplayUnitsY());
		
		// The four DimensionTool flags are written unconditionally.
		child.put(separateVerticalScaleKey, DimensionTool.useSeparateVerticalScale());
		child.put(showDimensionDialogKey, DimensionTool.isShowDimensionDialog());
		child.put(snapToContentKey, DimensionTool.isSnapEnabled());
		child.put(shiftPressedKey, DimensionTool.isShiftKeyPressed());
		
		// Rubber Stamp
		child = new XmlNode(rubberStampKey);
		root.addChild(child);

		child.put(showPropDialogKey, RubberStampTool.getShowOption());
		child.put(transparencyKey, RubberStampTool.getDefaultTransparency());
		child.put(stickyToolKey, RubberStampTool.isToolSticky());
		// Compression and quality come from the tool's current ImageCompression, so
		// getImageCompression has to return an object here.
		child.put(compressionKey, RubberStampTool.getImageCompression().getCompression());
		child.put(qualityKey, RubberStampTool.getImageCompression().getQuality());
		putColor(child, colorKey, RubberStampTool.getDefaultColor());
		
		// Free Text
		child = new XmlNode(freeTextKey);
		root.addChild(child);

		// Free text writes both stroke and width, and their order here does not matter. On
		// reading, width must be set before the stroke.
		child.put(showPropDialogKey, FreeTextTool.getShowOption());
		putColor(child, fillColorKey, FreeTextTool.getDefaultFillColor());
		putColor(child, borderColorKey, FreeTextTool.getDefaultBorderColor());
		putColor(child, colorKey, FreeTextTool.getDefaultColor());
		writeBorderStyle(child, FreeTextTool.getDefaultBasicStroke());
		child.put(borderWidthKey, FreeTextTool.getDefaultBorderWidth2D());
		child.put(fontNameKey, FreeTextTool.getDefaultFontName());
		child.put(fontSizeKey, FreeTextTool.getDefaultFontSize());
		child.put(fontUnderlineKey, FreeTextTool.getDefaultUnderline());
		child.put(fontStrikethroughKey, FreeTextTool.getDefaultStrikethrough());
		child.put(textAlignXKey, FreeTextTool.getDefaultHorizontalAlign());
		child.put(textAlignYKey, FreeTextTool.getDefaultVerticalAlign());
		child.put(stickyToolKey, FreeTextTool.isToolSticky());
		child.put(transparencyKey, FreeTextTool.getDefaultTransparency());
		
		// Callout
		child = new XmlNode(calloutKey);
		root.addChild(child);

		child.put(showPropDialogKey, CalloutTool.getShowOption());
		putColor(child, fillColorKey, CalloutTool.getDefaultFillColor());
		putColor(child, borderColorKey, CalloutTool.getDefaultBorderColor());
		putColor(child, colorKey, CalloutTool.getDefaultColor());
		writeBorderStyle(child, CalloutTool.getDefaultBasicStroke());
		child.put(borderWidthKey, CalloutTool.getDefaultBorderWidth2D());
		child.put(fontNameKey, CalloutTool.getDefaultFontName());
		child.put(fontSizeKey, CalloutTool.getDefaultFontSize());
		child.put(fontUnderlineKey, CalloutTool.getDefaultUnderline());
		child.put(fontStrikethroughKey, CalloutTool.getDefaultStrikethrough());
		child.put(textAlignXKey, CalloutTool.getDefaultHorizontalAlign());
		child.put(textAlignYKey, CalloutTool.getDefaultVerticalAlign());
		child.put(stickyToolKey, CalloutTool.isToolSticky());
		child.put(transparencyKey, CalloutTool.getDefaultTransparency());
		
		
		// Typewriter
		child = new XmlNode(typewriterKey);
		root.addChild(child);

		putColor(child, colorKey, TypewriterTool.getDefaultColor());
		child.put(fontNameKey, TypewriterTool.getDefaultFontName());
		child.put(fontSizeKey, TypewriterTool.getDefaultFontSize());
		child.put(stickyToolKey, TypewriterTool.isToolSticky());
		child.put(showPropDialogKey, TypewriterTool.getShowOption());
		child.put(transparencyKey, TypewriterTool.getDefaultTransparency());
		child.put(fontUnderlineKey, TypewriterTool.getDefaultUnderline());
		child.put(fontStrikethroughKey, TypewriterTool.getDefaultStrikethrough());
		
		// Text
		child = new XmlNode(textKey);
		root.addChild(child);

		child.put(showPropDialogKey, StickyNoteTool.getShowOption());
		child.put(transparencyKey, StickyNoteTool.getDefaultTransparency());
		putColor(child, colorKey, StickyNoteTool.getDefaultColor());
		child.put(initiallyOpenKey, StickyNoteTool.isDefaultInitiallyOpen());
		child.put(stickyToolKey, StickyNoteTool.isToolSticky());
		// The icon name is put directly, not through putIfNotEmpty.
		child.put(iconNameKey, StickyNoteTool.getDefaultIconName());
		
		// Redaction
		child = new XmlNode(redactionKey);
		root.addChild(child);

		child.put(showPropDialogKey, RedactionTool.getShowOption());
		putColor(child, borderColorKey, RedactionTool.getDefaultOutlineColor());
		putColor(child, fillColorKey, RedactionTool.getDefaultFillColor());
		child.put(transparencyKey, RedactionTool.getDefaultFillTransparency());
		putColor(child, overlayFillColorKey, RedactionTool.getDefaultOverlayFillColor());
		child.put(stickyToolKey, RedactionTool.isToolSticky());
		
		// Redaction overlay text properties
		child.put(overlayTextKey, RedactionTool.getOverlayText());
		// Overlay text, font and size are put as they are, not through putIfNotEmpty. This matches
		// setFromXML, which reads the text, size and alignment without fallbacks.
		child.put(overlayFontKey, RedactionTool.getOverlayTextFont());
		child.put(overlaySizeKey, RedactionTool.getOverlayTextSize());
		putColor(child, overlayColorKey, RedactionTool.getOverlayTextColor());

		child.put(overlayAlignmentKey, RedactionTool.getOverlayTextAlignment());
		child.put(overlayRepeatKey, RedactionTool.isOverlayTextRepeat());
		
		// custom colors
		if (CustomColorStore.getColors().size() > 0) {
			// The CustomColors node is written only when the store has colors, and it is added
			// after all annotation tool nodes. setFromXML finds it by name, so its position does
			// not matter.
			child = new XmlNode(customColorsKey);

			// Index order is preserved so the colors reload in the same order. Each stored value
			// is the getRGB int.
			for (int i = 0; i < CustomColorStore.getColors().size(); ++i) {
				
				XmlNode cn = new XmlNode(userColorKey);
				cn.put(colorValueKey, CustomColorStore.getColors().get(i).getRGB());
				
				child.addChild(cn);
			}

			root.addChild(child);
		}
		
		
		// The bookmark node is always added, even when it would hold only a zero style.
		child = new XmlNode(bookmarkKey);
		root.addChild(child);
		
		// bookmark default color
		if (BookmarkTool.getDefaultColor()!=null)
			putColor(child, bookmarkColorKey, BookmarkTool.getDefaultColor());
		
		// bookmark default style
		int style = 0;
		// Bits are packed as setFromXML unpacks them: italic sets 1 and bold sets 2, so italic
		// plus bold gives 3.
		if (BookmarkTool.isDefaultStyleItalic())
			style |= 1;
		if (BookmarkTool.isDefaultStyleBold())
			style |= 2;
		child.put(bookmarkStyleKey, style);

		// Checked again at write time, so the content nodes reflect the switch's current state,
		// not its state when settings were loaded.
		if (ScaleProvider.isContentEditingEnabled()) {
			// Content Circle
			child = new XmlNode(contentCircleKey);
			root.addChild(child);

			child.put(showPropDialogKey, CircleDefaults.getShowOption());
			child.put(transparencyKey, CircleDefaults.getDefaultTransparency());
			child.put(borderWidthKey, CircleDefaults.getDefaultBorderWidth());
			putColor(child, borderColorKey, CircleDefaults.getDefaultBorderColor());
			putColor(child, fillColorKey, CircleDefaults.getDefaultFillColor());
			
			writeBorderStyle(child, CircleDefaults.getDefaultBasicStroke());
			child.put(stickyToolKey, CircleDefaults.isToolSticky());

			// Content Square
			child = new XmlNode(contentSquareKey);
			root.addChild(child);

			child.put(showPropDialogKey, SquareDefaults.getShowOption());
			child.put(transparencyKey, SquareDefaults.getDefaultTransparency());
			child.put(borderWidthKey, SquareDefaults.getDefaultBorderWidth());
			putColor(child, borderColorKey, SquareDefaults.getDefaultBorderColor());
			putColor(child, fillColorKey, SquareDefaults.getDefaultFillColor());
			writeBorderStyle(child, SquareDefaults.getDefaultBasicStroke());
			child.put(stickyToolKey, SquareDefaults.isToolSticky());

			// Content Cloud
			child = new XmlNode(contentCloudKey);
			root.addChild(child);

			child.put(showPropDialogKey, AreaTool2.getShowOption());
			child.put(transparencyKey, AreaTool2.getDefaultTransparency());
			child.put(borderWidthKey, AreaTool2.getDefaultBorderWidth());
			putColor(child, borderColorKey, AreaTool2.getDefaultBorderColor());
			putColor(child, fillColorKey, AreaTool2.getDefaultFillColor());
			writeBorderStyle(child, AreaTool2.getDefaultBasicStroke());
			child.put(stickyToolKey, AreaTool2.isToolSticky());

			// Content Polygon
			child = new XmlNode(contentPolygonKey);
			root.addChild(child);

			child.put(showPropDialogKey, PolygonDefaults.getShowOption());
			child.put(transparencyKey, PolygonDefaults.getDefaultTransparency());
			child.put(borderWidthKey, PolygonDefaults.getDefaultBorderWidth());
			putColor(child, borderColorKey, PolygonDefaults.getDefaultBorderColor());
			putColor(child, fillColorKey, PolygonDefaults.getDefaultFillColor());
			writeBorderStyle(child, PolygonDefaults.getDefaultBasicStroke());
			child.put(stickyToolKey, PolygonDefaults.isToolSticky());

			// Content Polyline
			child = new XmlNode(contentPolylineKey);
			root.addChild(child);

			child.put(showPropDialogKey, ContentPolylineTools.getShowOption());
			child.put(transparencyKey, ContentPolylineTools.getDefaultTransparency());
			child.put(borderWidthKey, ContentPolylineTools.getDefaultBorderWidth());
			putColor(child, borderColorKey, ContentPolylineTools.getDefaultBorderColor());
			writeBorderStyle(child, ContentPolylineTools.getDefaultBasicStroke());
			child.put(stickyToolKey, ContentPolylineTools.isToolSticky());
			putIfNotEmpty(child, lineStartStyleKey, ContentPolylineTools.getDefaultLineStartStyle());
			putIfNotEmpty(child, lineEndStyleKey, ContentPolylineTools.getDefaultLineEndStyle());

			// Content Pencil
			child = new XmlNode(contentPencilKey);
			root.addChild(child);

			child.put(showPropDialogKey, ContentPencilTools.getShowOption());
			child.put(transparencyKey, ContentPencilTools.getDefaultTransparency());
			child.put(borderWidthKey, ContentPencilTools.getDefaultBorderWidth());
			putColor(child, borderColorKey, ContentPencilTools.getDefaultBorderColor());
			child.put(stickyToolKey, ContentPencilTools.isToolSticky());
			child.put(timerDelayKey, ContentPencilTools.getTimerDelay());
			child.put(enableCurveFitKey, ContentPencilTools.isEnableCurveFit());

			// Content Line
			child = new XmlNode(contentLineKey);
			root.addChild(child);

			child.put(showPropDialogKey, ContentLineTools.getShowOption());
			child.put(transparencyKey, ContentLineTools.getDefaultTransparency());
			putIfNotEmpty(child, lineStartStyleKey, ContentLineTools.getDefaultLineStartStyle());
			putIfNotEmpty(child, lineEndStyleKey, ContentLineTools.getDefaultLineEndStyle());
			putColor(child, borderColorKey, ContentLineTools.getDefaultBorderColor());
			putColor(child, fillColorKey, ContentLineTools.getDefaultFillColor());
			writeBorderStyle(child, ContentLineTools.getDefaultBasicStroke());
			child.put(borderWidthKey, ContentLineTools.getDefaultBorderWidth());
			child.put(stickyToolKey, ContentLineTools.isToolSticky());

			// Content Line Arrow
			child = new XmlNode(contentLineArrowKey);
			root.addChild(child);

			child.put(showPropDialogKey, ContentLineArrowTools.getShowOption());
			child.put(transparencyKey, ContentLineArrowTools.getDefaultTransparency());
			putIfNotEmpty(child, lineStartStyleKey, ContentLineArrowTools.getDefaultLineStartStyle());
			putIfNotEmpty(child, lineEndStyleKey, ContentLineArrowTools.getDefaultLineEndStyle());
			putColor(child, borderColorKey, ContentLineArrowTools.getDefaultBorderColor());
			putColor(child, fillColorKey, ContentLineArrowTools.getDefaultFillColor());
			writeBorderStyle(child, ContentLineArrowTools.getDefaultBasicStroke());
			child.put(borderWidthKey, ContentLineArrowTools.getDefaultBorderWidth());
			child.put(stickyToolKey, ContentLineArrowTools.isToolSticky());

			// Content Rubber Stamp
			child = new XmlNode(contentRubberStampKey);
			// The content rubber stamp node holds no color, matching the read side.
			root.addChild(child);

			child.put(showPropDialogKey, ContentRubberStampTools.getShowOption());
			child.put(transparencyKey, ContentRubberStampTools.getDefaultTransparency());
			child.put(compressionKey, ContentRubberStampTools.getImageCompression().getCompression());
			child.put(qualityKey, ContentRubberStampTools.getImageCompression().getQuality());
			
			// Content Typewriter
			child = new XmlNode(contentTypewriterKey);
			root.addChild(child);

			// Content typewriter values come from FreeTextDefaults, mirroring how setFromXML reads
			// the ContentTypewriter node.
			putColor(child, colorKey, FreeTextDefaults.getDefaultColor());
			child.put(fontNameKey, FreeTextDefaults.getDefaultFontName());
			child.put(fontSizeKey, FreeTextDefaults.getDefaultFontSize());
			child.put(stickyToolKey, FreeTextDefaults.isToolSticky());
			child.put(showPropDialogKey, FreeTextDefaults.getShowOption());
			child.put(transparencyKey, FreeTextDefaults.getDefaultTransparency());
			child.put(fontUnderlineKey, FreeTextDefaults.getDefaultUnderline());
			child.put(fontStrikethroughKey, FreeTextDefaults.getDefaultStrikethrough());
			
			// Content Free Text
			child = new XmlNode(contentFreeTextKey);
			root.addChild(child);

			child.put(showPropDialogKey, ContentFreeTextTools.getShowOption());
			putColor(child, fillColorKey, ContentFreeTextTools.getDefaultFillColor());
			putColor(child, borderColorKey, ContentFreeTextTools.getDefaultBorderColor());
			putColor(child, colorKey, ContentFreeTextTools.getDefaultColor());
			writeBorderStyle(child, ContentFreeTextTools.getDefaultBasicStroke());
			child.put(borderWidthKey, ContentFreeTextTools.getDefaultBorderWidth());
			child.put(fontNameKey, ContentFreeTextTools.getDefaultFontName());
			child.put(fontSizeKey, ContentFreeTextTools.getDefaultFontSize());
			child.put(fontUnderlineKey, ContentFreeTextTools.getDefaultUnderline());
			child.put(fontStrikethroughKey, ContentFreeTextTools.getDefaultStrikethrough());
			child.put(textAlignXKey, ContentFreeTextTools.getDefaultHorizontalAlign());
			child.put(textAlignYKey, ContentFreeTextTools.getDefaultVerticalAlign());
			child.put(stickyToolKey, ContentFreeTextTools.isToolSticky());
			child.put(transparencyKey, ContentFreeTextTools.getDefaultTransparency());
		}

		// Serialization of the tree is left to XmlNode.toString. The result is the kind of string
		// setFromXML parses.
		return root.toString();
		
	}
	
	
	/**
	 * Writes the color's getRGB int, alpha byte included. A null color writes nothing, so
	 * readColor returns null for that key later.
	 */
	private static void putColor(XmlNode node, String name, Color color){
		if (color != null){
			node.put(name, color.getRGB());
		}
	}
	
	/**
	 * Presence is tested with getValue before getInt, so a missing key yields null instead of a
	 * Color. new Color(int) keeps only the low 24 bits, so the result is opaque. Example: a stored
	 * -65536, which is Color.red.getRGB(), reads back as red.
	 */
	private static Color readColor(XmlNode node, String name){
		if (node.getValue(name) != null){
			return new Color(node.getInt(name));
		}
			
		return null;
	}
	
	/**
	 * Encodes a stroke into the BorderStyle key in one of three forms: a comma-separated dash
	 * list, Boolean.TRUE for an enabled ScaledStroke, or a ScaledStroke's non-zero scale. A null
	 * stroke, a solid stroke that is not a ScaledStroke, or a disabled ScaledStroke with scale 0
	 * writes nothing.
	 */
	private static void writeBorderStyle(XmlNode node, BasicStroke stroke){
		if (stroke != null){
			
			// The dash test comes first, so a ScaledStroke that has a dash array is written as a
			// dash list. Floats are concatenated in their default string form and joined by commas
			// with none after the last. Example: dash {3f, 2f} becomes "3.0,2.0".
			if (stroke.getDashArray() != null){
				//Its a BasicStroke
				String value = ""; //$NON-NLS-1$
				for (int i = 0; i < stroke.getDashArray().length; i++) {
					value += stroke.getDashArray()[i];
					if (i != stroke.getDashArray().length -1)
						value += ","; //$NON-NLS-1$
				}
				
				node.put(borderStyleKey, value);
			}else if (stroke instanceof ScaledStroke){
				//Its a ScaledStroke
				if (((ScaledStroke)stroke).isEnabled())
					node.put(borderStyleKey, Boolean.TRUE);
				else if (((ScaledStroke)stroke).getScale() != 0)
					node.put(borderStyleKey, ((ScaledStroke)stroke).getScale());
			}
		}
	}
	
	/**
	 * Decodes BorderStyle back into a stroke of the given width, trying the forms in a fixed
	 * order: a plain number, then the true marker, then a dash list. When the key is absent, the
	 * supplied default is returned as is.
	 */
	private static BasicStroke readBorderStyle(XmlNode node, float width, BasicStroke defaultSolid){
		Object obj = node.getValue(borderStyleKey);
		if (obj != null){
			// The stored value may come back as any object, so it is handled through its string
			// form from here on.
			String value = obj.toString();
			
			//First check if its a ScaledStroke
	        try {
	        	// The numeric test runs first, so any value that parses as a single number, such
	        	// as "4.0", becomes a ScaledStroke with that scale. NumberFormatException for
	        	// "true" or a comma list lands in the catch below.
	        	double scale = Double.parseDouble(value);
	        	return new ScaledStroke(width, scale);
	        } catch (Exception e) {
	        	// Compared through ObjectUtils.valueEquals against Boolean.TRUE, the marker
	        	// writeBorderStyle stores for an enabled ScaledStroke. A match gives an enabled
	        	// ScaledStroke with scale 0.
	        	if (ObjectUtils.valueEquals(value, Boolean.TRUE)){
		        	ScaledStroke ss = new ScaledStroke(width, 0);
		        	ss.setEnabled(true);
		        	return ss;
		        }
	        
				//Not a ScaledStroke, then Check if it's a BasicStroke
				Vector<String> tokens = new Vector<String>();
				// Splits on commas by hand, taking the text before each comma as a token and the
				// last piece when no comma remains. Example: "3.0,2.0" gives the tokens "3.0" and
				// "2.0".
				while (!ObjectUtils.isEmpty((Object) value)){
					int comma = value.indexOf(",");  //$NON-NLS-1$
					if (comma == -1){
						tokens.add(value);
						value = ""; //$NON-NLS-1$
					}else{
						tokens.add(value.substring(0, comma));
						value = value.substring(comma + 1);
					}
				}
				
				// Each token is converted with ObjectUtils.toFloat in order, so the dash array has
				// exactly as many entries as there are tokens.
				float[] dashArray = new float[tokens.size()];
				for (int i = 0; i < dashArray.length; i++) 
					dashArray[i] = ObjectUtils.toFloat(tokens.get(i));

				// Butt caps, miter joins, a miter limit of 10 and a dash phase of 0 are fixed.
				// Only the width and the dash pattern come from the caller and the stored value.
				return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dashArray, 0.0f);
	        }
		}
		
		return defaultSolid;
	}
	
	/**
	 * Leaves out values that ObjectUtils.isEmpty reports empty, so the key is absent and readers
	 * apply their own fallbacks.
	 */
	private static void putIfNotEmpty(XmlNode node, String name, String value){
		if (!ObjectUtils.isEmpty((Object) value)){
			node.put(name, value);
		}
	}

	/**
	 * Sets a flag that determines if capabilities to flatten annotations
	 * should be available.
	 * 
	 * @param enabled
	 */
	public static void setFlatteningEnabled(boolean enabled) {
		// Plain field write, seen by later isFlatteningEnabled calls and saved by the next
		// toXMLString.
		flatteningEnabled = enabled;
	}

	/**
	 * Returns if capabilities to flatten annotations are available.
	 * 
	 * @return boolean
	 */
	public static boolean isFlatteningEnabled() {
		return flatteningEnabled;
	}
	
	
	/**
	 * Sets a flag that determines if capabilities to delete annotations
	 * should be available.
	 * @param enabled
	 */
	public static void setDeleteEnabled(boolean enabled) {
		deleteEnabled = enabled;
	}
	
	
	/**
	 * Returns if capabilities to delete annotations are available.
	 * @return boolean
	 */
	public static boolean isDeleteEnabled() {
		return deleteEnabled;
	}

	/**
	 * Sets a flag that determines if the mini-toolbar should be enabled.
	 * @param enabled
	 */
	public static void setMiniToolbarEnabled(boolean enabled) {
		miniToolbarEnabled = enabled;
	}
	
	
	/**
	 * Returns if the mini-toolbar should be enabled.
	 * @return boolean
	 */
	public static boolean isMiniToolbarEnabled() {
		return miniToolbarEnabled;
	}
	
	
	/**
	 * Sets a flag that determines if capabilities to group annotations
	 * should be available.
	 * 
	 * @param enabled
	 */
	public static void setGroupingEnabled(boolean enabled) {
		groupingEnabled = enabled;
	}

	/**
	 * Returns if capabilities to group annotations are available.
	 * 
	 * @return boolean
	 */
	public static boolean isGroupingEnabled() {
		return groupingEnabled;
	}
	
	
	/**
	 * Sets the flag for drawing overlapping annotations.
	 * 
	 * @param enabled
	 */
	public static void setDrawOverlappingAnnotationsEnabled(boolean enabled) {
		// Unlike most root flags, setFromXML passes this field's current value as the fallback, so
		// a value set here persists across loads that lack the key.
		drawOverlappingAnnotationsEnabled = enabled;
	}

	/**
	 * Returns the flag for drawing overlapping annotations.
	 * 
	 * @return boolean
	 */
	public static boolean isDrawOverlappingAnnotationsEnabled() {
		return drawOverlappingAnnotationsEnabled;
	}
	
	/**
	 * When user presses CTRL and moves the annotation, a flag that determines 
	 * if this should create a copy or just move the annotation
	 * @param enabled
	 */
	public static void setCtrlDragCopyAnnotationsEnabled(boolean enabled) {
		// Like the overlap flag, setFromXML falls back to this field's current value when the key
		// is absent.
		ctrlDragCopyAnnotationsEnabled = enabled;
	}

	/**
	 * When user presses CTRL and moves the annotation, a flag that determines 
	 * if this should create a copy or just move the annotation
	 * @return boolean
	 */
	public static boolean isCtrlDragCopyAnnotationsEnabled() {
		return ctrlDragCopyAnnotationsEnabled;
	}

	/**
	 * Set flag that enables/disables the UI to add review capabilities.
	 * @param enabled
	 */
	public static void setReviewEnabled(boolean enabled) {
		reviewEnabled = enabled;
	}
	
	
	/**
	 * Returns true if the UI should add capabilities to the annotation
	 * to review them.
	 * @return boolean
	 */
	public static boolean isReviewEnabled() {
		return reviewEnabled;
	}

	/**
	 * Sets the date format for comments.
	 * 
	 * @param commentsDateFormat must not be null
	 */
	public static void setCommentsDateFormat(DateFormat commentsDateFormat) {
		// Null is rejected before the assignment, so the shared format is left as it was.
		if (commentsDateFormat == null)
			throw new IllegalArgumentException("DateFormat value is null"); //$NON-NLS-1$
		
		// The format lives in a static field on Annotation2, so the change applies globally rather
		// than per annotation. It is not part of the XML that toXMLString writes.
		Annotation2.commentsDateFormat = commentsDateFormat;
	}

	/**
	 * Returns the format with which dates in comments will be generated.
	 * 
	 * @return DateFormat
	 */
	public static DateFormat getCommentsDateFormat() {
		return Annotation2.commentsDateFormat;
	}
}
