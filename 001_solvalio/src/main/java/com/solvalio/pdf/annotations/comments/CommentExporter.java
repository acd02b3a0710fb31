/*
 * Converts between PDF annotation objects and portable forms (XML attributes, hex colors, Java
 * strokes, border dictionaries) and exports a document's comments as tab-indented text, CSV, XML
 * or highlighted text. The text and XML exports share one path: buildAnnotationTree walks every
 * page, keeps the annotations that isCommentExportable accepts, attaches reply threads and reply
 * groups, and the writers then recurse through that tree. The static groupCounter is shared state:
 * buildCommentsXml resets it for each page and addNodeXml increments it on each group node, so XML
 * group labels depend on the order in which the tree is visited. The viewer-facing export methods
 * check for an open document, ask for a save file, then pass a stream to a writer. layoutTextLines
 * paginates plain text for printing into TextLine records.
 */
package com.solvalio.pdf.annotations.comments;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.FreeText;
import com.solvalio.pdf.annotations.Line;
import com.solvalio.pdf.annotations.Link;
import com.solvalio.pdf.annotations.Polygon;
import com.solvalio.pdf.annotations.Polyline;
import com.solvalio.pdf.annotations.TextMarkup;
import com.solvalio.pdf.annotations.Widget;
import com.solvalio.pdf.annotations.handles.Triplet;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfInteger;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReal;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.util.ByteArrayBuffer;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.FileDialogs;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.PageFilter;
import com.solvalio.pdf.util.PdfConverter;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.color.CmykColorConverter;
import com.solvalio.pdfViewer.panels.annotationtree.AnnotationGroup;
import com.solvalio.pdfViewer.panels.comments.ReviewStateNames;
import com.solvalio.pdfViewer.panels.annotationtree.ThreadHeaderNode;
import com.solvalio.pdfViewer.resources.XObjectDelegator;
import com.solvalio.xml.XmlElement;
import com.solvalio.xml.XmlWriter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.color.ColorSpace;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.AttributedString;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * Every member is static, so the class is used without instances; groupCounter is the only mutable
 * state it keeps.
 */
public class CommentExporter {
	/**
	 * Key names for PDF dictionaries; WIDTH_KEY and STYLE_KEY are read and written in border-style
	 * dictionaries below, and ROLLOVER_APPEARANCE_KEY is read from appearance dictionaries.
	 */
	public static final String APPEARANCE_KEY = "AP";
	public static final String WIDTH_KEY = "W";
	public static final String STYLE_KEY = "S";
	public static final String BORDER_COLOR_KEY = "BC";
	public static final String BACKGROUND_COLOR_KEY = "BG";
	public static final String OPACITY_KEY = "CA";
	public static final String ROLLOVER_APPEARANCE_KEY = "R";
	public static final String FLAGS_KEY = "F";
	/**
	 * US symbols keep '.' as the decimal separator whatever the default locale, which matters
	 * because numbers are later joined with commas; the pattern keeps one to four fraction digits,
	 * so 3 gives "3.0" and 1.23456 gives "1.2346".
	 */
	public static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.0###", new DecimalFormatSymbols(Locale.US));
	/**
	 * Counts group nodes met on the current page while the XML export walks the tree; reset per
	 * page in buildCommentsXml and read in addCommentXml for the "group N" label.
	 */
	private static int groupCounter = 0;

	/**
	 * The array length picks the color space: 1 gray, 3 RGB, 4 CMYK; any other length, including
	 * 0, yields null, as does a null array.
	 */
	static Color parseColor(PdfArray aArray) throws PDFException {
		if (aArray == null)
			return null;

		if (aArray.getSize() == 1) {
			// The Color constructor throws IllegalArgumentException when the gray value lies
			// outside the space's range, which is turned into a logged message and black.
			try {
				return new Color(ColorSpace.getInstance(ColorSpace.CS_GRAY), new float[] { ObjectUtils.toFloat(aArray.getElement(0)) },
						1);
			} catch (IllegalArgumentException ex) {
				ErrorLogger.logMessage("Invalid gray component: " + aArray.getElement(0)
						+ ", return black.");
				return Color.black;
			}
		} else if (aArray.getSize() == 3) {
			// RGB and CMYK components are read through toFloatInRange with bounds 0 and 1 before
			// building the color.
			float red = ObjectUtils.toFloatInRange(aArray.getElement(0), 0, 1);
			float green = ObjectUtils.toFloatInRange(aArray.getElement(1), 0, 1);
			float blue = ObjectUtils.toFloatInRange(aArray.getElement(2), 0, 1);

			return new Color(red, green, blue);
		} else if (aArray.getSize() == 4) {
			CmykColorConverter cs = CmykColorConverter.getInstance();
			float[] compVals = { ObjectUtils.toFloatInRange(aArray.getElement(0), 0, 1),
					ObjectUtils.toFloatInRange(aArray.getElement(1), 0, 1), ObjectUtils.toFloatInRange(aArray.getElement(2), 0, 1),
					ObjectUtils.toFloatInRange(aArray.getElement(3), 0, 1) };

			// When the converter provides a CMYK color space the color is kept in it; otherwise
			// the components are converted to a packed RGB int, and new Color(int) makes the
			// result opaque.
			if (cs.getColorSpace() != null) {
				return new Color(cs.getColorSpace(), compVals, 1);
			}

			int rgb = cs.toRgb(compVals);

			return new Color(rgb);
		}
		return null;
	}

	/**
	 * A missing border-style dictionary gives a 1-point solid stroke with square caps.
	 */
	static BasicStroke parseBorderStroke(PdfDictionary aBorderStyleDic) throws PDFException {
		if (aBorderStyleDic == null) {
			return new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER);
		}

		float borderWidth = 1;
		// Width: absent keeps 1, a positive W is used as given, and zero or a negative W becomes
		// 0.
		if (aBorderStyleDic.getValue(WIDTH_KEY) != null) {
			if (ObjectUtils.toFloat(aBorderStyleDic.getValue(WIDTH_KEY)) > 0)
				borderWidth = ObjectUtils.toFloat(aBorderStyleDic.getValue(WIDTH_KEY));
			else
				borderWidth = 0;
		}

		// A dashed stroke is built only when S is the name D, a D array exists and PdfConverter
		// accepts the converted lengths; it uses butt caps, miter limit 10 and phase 0. Every
		// other case falls through to the solid stroke at the end.
		if (aBorderStyleDic.getValue(STYLE_KEY) != null
				&& ((PdfName) aBorderStyleDic.getValue(STYLE_KEY))
						.nameEquals("D")) {
			PdfArray dashArray = (PdfArray) aBorderStyleDic.getValue("D");
			if (dashArray != null) {
				float[] converted = new float[dashArray.getSize()];
				for (int i = 0; i < dashArray.getSize(); i++) {
					converted[i] = ObjectUtils.toFloat(dashArray.getElement(i));
				}
				if (PdfConverter.isValidDashArray(converted)) {
					return new BasicStroke(borderWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, converted, 0);
				}
			}
		}
		return new BasicStroke(borderWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER);
	}

	/**
	 * Same as createAppearanceEntries with caching on, so streams are resolved through the
	 * resource manager's shared appearances.
	 */
	public static Triplet createAppearance(PdfDictionary sourceAnnotDic, DocumentResourceManager resMan, PdfResources resources) throws PDFException {
		return createAppearanceEntries(sourceAnnotDic, resMan, resources, true);
	}

	/**
	 * Reads the N (normal), R (rollover) and D (down) entries; each may be a single stream or a
	 * dictionary mapping state names to streams. They fill the Triplet's first, second and third
	 * slots. Returns null when none of the three is present.
	 */
	public static Triplet createAppearanceEntries(PdfDictionary sourceAnnotDic, DocumentResourceManager resMan, PdfResources resources, boolean bCache) throws PDFException {
		Triplet entries = null;
		PdfObject up = sourceAnnotDic.getValue("N");
		PdfObject rollover = sourceAnnotDic.getValue(ROLLOVER_APPEARANCE_KEY);
		PdfObject down = sourceAnnotDic.getValue("D");

		if (up instanceof PdfStream) {
			entries = new Triplet(createAppearanceStream((PdfStream) up, resMan, resources, bCache));
		} else if (up instanceof PdfDictionary) {
			Hashtable<String, XObjectDelegator> dict = createAppearanceDictionary((PdfDictionary) up, resMan, resources, bCache);
			entries = new Triplet(dict);
		} else if (rollover != null || down != null)
			entries = new Triplet(null);

		if (rollover instanceof PdfStream) {
			entries.setSecond(createAppearanceStream((PdfStream) rollover, resMan, resources, bCache));
		} else if (rollover instanceof PdfDictionary) {
			Hashtable<String, XObjectDelegator> dict = createAppearanceDictionary((PdfDictionary) rollover, resMan, resources, bCache);
			entries.setSecond(dict);
		}

		if (down instanceof PdfStream) {
			entries.setThird(createAppearanceStream((PdfStream) down, resMan, resources, bCache));
		} else if (down instanceof PdfDictionary) {
			Hashtable<String, XObjectDelegator> dict = createAppearanceDictionary((PdfDictionary) down, resMan, resources, bCache);
			entries.setThird(dict);
		}

		return entries;
	}

	/**
	 * Creates an appearance object for the given stream. This will either be as a cached XForm, or as a plain appearance
	 * wrapping the given stream.
	 */
	private static XObjectDelegator createAppearanceStream (PdfStream as, DocumentResourceManager cache, PdfResources resources, boolean aShared) throws PDFException {
		// Shared mode lets the resource manager hand back an appearance it may already hold for
		// this stream; otherwise a new delegator wraps the stream on every call.
		XObjectDelegator retApp;
		if (aShared) {
			retApp = cache.getSharedAppearance((PdfDictionary) as, resources);
		} else {
			retApp = new XObjectDelegator(as, resources, cache);
		}
		return retApp;
	}

	/**
	 * Builds a state-name table from an appearance sub-dictionary; entries whose value is not a
	 * stream are skipped.
	 */
	private static Hashtable<String, XObjectDelegator> createAppearanceDictionary(PdfDictionary dic, DocumentResourceManager cache, PdfResources resources, boolean aShared) throws PDFException {
		Hashtable<String, XObjectDelegator> retDic = new Hashtable<String, XObjectDelegator>();
		Enumeration it = dic.getKeys();
		while (it.hasMoreElements()) {
			String stateName = (String) it.nextElement();
			PdfObject app = dic.getValue(stateName);
			if (app instanceof PdfStream) {
				PdfStream appStream = (PdfStream) app;

				if (aShared) {
					retDic.put(stateName, cache.getSharedAppearance((PdfDictionary) appStream, resources));
				} else {
					retDic.put(stateName, new XObjectDelegator(appStream, resources, cache));
				}
			}
		}

		// Null instead of an empty table, so a dictionary with no stream entries reads the same as
		// a missing one.
		return !retDic.isEmpty() ? retDic : null;
	}

	// Writes the color as a #RRGGBB attribute; missing or fully transparent colors are skipped.
	static void setColorEntry(XmlElement el, String attr, Color color) {
		if ((color == null) || (color.getAlpha() == 0))
			return;

		// The mask drops the alpha byte, and toHexString omits leading zeros, hence the padding:
		// blue (0,0,255) gives getRGB 0xFF0000FF, masked 0xFF, "ff", padded to "0000ff", written
		// as "#0000ff" in lower case.
		String hexStr = Long.toHexString((long) (color.getRGB())
				& (long) (0x00ffffff));
		while (hexStr.length() < 6)
			hexStr = "0" + hexStr;

		el.setAttribute(attr, "#" + hexStr);
	}

	/**
	 * Writes the numbers as one comma-joined attribute, e.g. [1 2.5] becomes "1.0,2.5"; an empty
	 * array leaves the attribute unset.
	 */
	static void setNumberArrayEntry(XmlElement el, String attr, PdfArray aArray) throws PDFException {
		if (aArray.getSize() < 1)
			return;

		String arrayStr = DECIMAL_FORMAT.format(ObjectUtils.toDouble(aArray.getElement(0)));

		for (int i = 1; i < aArray.getSize(); i++) {
			arrayStr += "," + DECIMAL_FORMAT.format(ObjectUtils.toDouble(aArray.getElement(i)));
		}

		el.setAttribute(attr, arrayStr);
	}

	/**
	 * Despite its name, attr becomes the child element's tag and value its text.
	 */
	static void addTextElement(XmlElement parent, String attr, String value) {
		XmlElement el = new XmlElement(attr);
		el.setText(value);
		parent.addChild(el);
	}

	/**
	 * Returns null only when both inputs are null. The style "dash" gives S /D and anything else S
	 * /S; a missing width defaults to 1, e.g. ("dash", null) gives S /D, W 1.0.
	 */
	static PdfDictionary createBorderDictionary(Object bdrStyle, Object bdrWidth) {
		if (bdrStyle == null && bdrWidth == null)
			return null;

		PdfDictionary bdrDic = new PdfDictionary();

		if (bdrStyle == null
				|| !ObjectUtils.matchesString(bdrStyle, "dash"))
			bdrDic.putValue(STYLE_KEY, new PdfName("S"));
		else
			bdrDic.putValue(STYLE_KEY, new PdfName("D"));

		if (bdrWidth == null)
			bdrDic.putValue(WIDTH_KEY, new PdfReal(1));
		else
			bdrDic.putValue(WIDTH_KEY, new PdfReal(ObjectUtils.toDouble(bdrWidth)));

		return bdrDic;
	}

	/**
	 * Adds a D array parsed from comma-separated integers, e.g. "3,2" gives [3 2]; a piece whose
	 * conversion throws is dropped and only printed in debug mode. The D entry is added whatever
	 * the style, but not when both style and width are null or the dash value is empty or not a
	 * String.
	 */
	public static PdfDictionary createBorderDictionaryWithDashes(Object bdrStyle, Object bdrWidth, Object aDashString) {
		PdfDictionary ret = createBorderDictionary(bdrStyle, bdrWidth);
		if (ret == null || !(aDashString instanceof String) || ObjectUtils.isEmpty(aDashString))
			return ret;

		PdfArray dashArray = new PdfArray();

		String[] dashes = ((String) aDashString).split(",");
		for (int j = 0; j < dashes.length; j++) {
			try {
				dashArray.addElement(new PdfInteger(ObjectUtils.toInt(dashes[j])));
			} catch (Exception ex) {
				if (ErrorLogger.isDebug()) {
					ex.printStackTrace();
				}
			}
		}
		ret.putValue("D", dashArray);

		return ret;
	}

	/**
	 * Parses "#RRGGBB" into three 0..1 components, e.g. "#ff8000" gives 1.0, about 0.502 and 0.0.
	 * A null value or one without '#' yields black; non-hex digits after '#' make Integer.parseInt
	 * throw NumberFormatException.
	 */
	static PdfArray parseHexColorArray(String hexStr) {
		// Check for bad data
		Color color = Color.black;
		if (hexStr != null && hexStr.startsWith("#")) {
			color = new Color(Integer.parseInt(hexStr.substring(1), 16));
		}

		PdfArray array = new PdfArray();
		array.addElement(new PdfReal(color.getRed() / 255d));
		array.addElement(new PdfReal(color.getGreen() / 255d));
		array.addElement(new PdfReal(color.getBlue() / 255d));

		return array;
	}

	/**
	 * Matching is by substring, so order and separators do not matter: "print,hidden" sets
	 * FLAG_HIDDEN and FLAG_PRINT. Null yields 0.
	 */
	static PdfInteger parseFlags(String flagsStr) {
		int flags = 0;
		if (flagsStr != null) {
			if (flagsStr.indexOf("hidden") >= 0)
				flags |= Annotation2.FLAG_HIDDEN;
			if (flagsStr.indexOf("print") >= 0)
				flags |= Annotation2.FLAG_PRINT;
			if (flagsStr.indexOf("norotate") >= 0)
				flags |= Annotation2.FLAG_NO_ROTATE;
			if (flagsStr.indexOf("nozoom") >= 0)
				flags |= Annotation2.FLAG_NO_ZOOM;
			if (flagsStr.indexOf("readonly") >= 0)
				flags |= Annotation2.FLAG_READ_ONLY;
			if (flagsStr.indexOf("locked") >= 0)
				flags |= Annotation2.FLAG_LOCKED;
		}

		return new PdfInteger(flags);
	}

	/**
	 * Builds the comma list in the fixed order hidden, print, nozoom, norotate, readonly, locked,
	 * in the form parseFlags reads; e.g. hidden and locked give "hidden,locked", and no flags give
	 * "".
	 */
	static String formatFlags(Annotation2 annot) {
		String ret = "";
		if (annot.isHidden()) {
			if (ObjectUtils.isEmpty(ret))
				ret = "hidden";
			else
				ret += ",hidden";
		}

		if (annot.isPrintable()) {
			if (ObjectUtils.isEmpty(ret))
				ret = "print";
			else
				ret += ",print";
		}

		if (annot.isNoZoom()) {
			if (ObjectUtils.isEmpty(ret))
				ret = "nozoom";
			else
				ret += ",nozoom";
		}

		if (annot.isNoRotate()) {
			if (ObjectUtils.isEmpty(ret))
				ret = "norotate";
			else
				ret += ",norotate";
		}

		if (annot.isReadOnly()) {
			if (ObjectUtils.isEmpty(ret))
				ret = "readonly";
			else
				ret += ",readonly";
		}

		if (annot.isLocked()) {
			if (ObjectUtils.isEmpty(ret))
				ret = "locked";
			else
				ret += ",locked";
		}

		return ret;
	}

	/**
	 * Only the name D maps to "dash"; a missing S and every other style map to "solid". The result
	 * is the style word createBorderDictionary accepts.
	 */
	static String getBorderStyleName(PdfDictionary bs) throws PDFException {
		PdfName styleName = (PdfName) bs.getValue(STYLE_KEY);
		if (styleName != null) {
			if (ObjectUtils.matchesString(styleName, "D"))
				return "dash";
		}

		return "solid";
	}

	/**
	 * Commas and semicolons both separate values and empty pieces are skipped, so "1,2;;3" gives
	 * [1.0 2.0 3.0].
	 */
	static PdfArray parseNumberList(String arrayStr) {
		StringTokenizer tk = new StringTokenizer(arrayStr, ",;");
		PdfArray array = new PdfArray();

		while (tk.hasMoreElements())
			array.addElement(new PdfReal(ObjectUtils.toDouble(tk.nextToken())));

		return array;
	}

	/**
	 * Commas and spaces both separate values, so "1, 2 3" gives three reals; null gives an empty
	 * array.
	 */
	static PdfArray parseSpacedNumberList(String arrayStr) {
		PdfArray array = new PdfArray();

		if (arrayStr == null)
			return array;

		StringTokenizer tk = new StringTokenizer(arrayStr, ", ");

		if (tk == null)
			return array;

		while (tk.hasMoreElements()) {
			array.addElement(new PdfReal(ObjectUtils.toDouble(tk.nextElement())));
		}

		return array;
	}

	// Returns the requested entry of the page tree's kids array
	static PdfObject getKidPage(PdfDictionary pages, int pageNum) throws PDFException {
		pages = (PdfDictionary) pages.getValue("Pages");
		PdfArray kids = (PdfArray) pages.getValue("Kids");

		if (kids == null || kids.getSize() < 1) {
			return null;
		}

		// out of range: fall back to the first kid
		if (pageNum < 0 || pageNum >= kids.getSize())
			return kids.getElement(0);

		return kids.getElement(pageNum);
	}

	/**
	 * Expects "x,y" and trims both halves, e.g. " 10.5 , 20" gives (10.5, 20.0). Without a comma
	 * substring(0, -1) throws and is caught, so malformed input, like null input, returns null.
	 */
	static Point2D parsePoint(String pointStr) {
		Point2D.Double point = null;
		if (pointStr == null)
			return point;

		int commaInd = pointStr.indexOf(",");
		double x;
		double y;
		try {
			x = ObjectUtils.toDouble(pointStr.substring(0, commaInd).trim());
			y = ObjectUtils.toDouble(pointStr.substring(commaInd + 1).trim());
			point = new Point2D.Double(x, y);
		} catch (Exception ex) {
			if (ErrorLogger.isDebug())
				ex.printStackTrace();
		}

		return point;
	}

	/**
	 * The inklist element is always added, so a missing or empty InkList still produces an empty
	 * element.
	 */
	static void addInkList(XmlElement inkEl, PdfDictionary modelAnnotDict) throws PDFException {
		XmlElement inkListEl = new XmlElement("inklist");
		inkEl.addChild(inkListEl);

		PdfArray inkList = (PdfArray) modelAnnotDict.getValue("InkList");
		if (inkList == null || (inkList.getSize() <= 0))
			return;

		// Each stroke becomes one <gesture> element holding "x,y" pairs separated by ';'
		for (int i = 0; i < inkList.getSize(); i++) {
			PdfArray gesture = (PdfArray) inkList.getElement(i);
			StringBuffer valuesBuf = new StringBuffer("");

			// The bound size-1 reads whole pairs only; for [1 2 3 4] the pairs are at 0 and 2 and
			// only the last, at size-2, gets no ';', giving "1.0,2.0;3.0,4.0".
			for (int oset = 0; oset < gesture.getSize() - 1; oset = oset + 2) {
				float x = ObjectUtils.toFloat(gesture.getElement(oset));
				float y = ObjectUtils.toFloat(gesture
						.getElement(oset + 1));
				String xStr = DECIMAL_FORMAT.format(x);
				String yStr = DECIMAL_FORMAT.format(y);
				valuesBuf.append(xStr + "," + yStr);
				if (oset != gesture.getSize() - 2)
					valuesBuf.append(";");
			}

			addTextElement(inkListEl, "gesture", valuesBuf.toString());
		}
	}

	/*****************************************************************************
	 * Create an array object containing the given color's components, without the alpha component.
	 ****************************************************************************/
	public static PdfArray colorToComponents(Color color) {
		PdfArray ret = new PdfArray();
		// getComponents returns the components in the color's own space followed by alpha, so
		// dropping the last value leaves 1, 3 or 4 entries for gray, RGB or CMYK colors, the
		// lengths parseColor reads back.
		float[] comps = color.getComponents(null);
		for (int i = 0; i < comps.length - 1; i++)
			ret.addElement(new PdfReal(comps[i]));

		return ret;
	}

	/**
	 * Solid strokes are written with style S, never U.
	 */
	static PdfDictionary createBorderFromStroke(BasicStroke stroke) {
		return createBorderFromStrokeOptions(stroke, false);
	}

	/**
	 * Only width and dashing are kept; caps, joins, miter limit and dash phase of the stroke are
	 * not written. A dashed stroke gives S /D plus a D array copying its dash lengths; otherwise S
	 * is U when bUnderline is set, else S.
	 */
	static PdfDictionary createBorderFromStrokeOptions(BasicStroke stroke, boolean bUnderline) {
		PdfDictionary bdr = new PdfDictionary();
		bdr.putValue("Subtype", new PdfName(
				"Border"));
		bdr.putValue(WIDTH_KEY, new PdfReal(stroke.getLineWidth()));

		if (stroke.getDashArray() != null) {
			bdr.putValue(STYLE_KEY, new PdfName("D"));
			PdfArray dashArray = new PdfArray();
			for (int j = 0; j < stroke.getDashArray().length; j++) {
				dashArray.addElement(new PdfReal((stroke.getDashArray())[j]));
			}
			bdr.putValue("D", dashArray);
		} else {
			bdr.putValue(STYLE_KEY, bUnderline ? new PdfName(
					"U") : new PdfName(
					"S"));
		}
		return bdr;
	}

	/**
	 * Builds a border-effect dictionary with the effect name under S and its intensity under I.
	 */
	static PdfDictionary createBorderEffect(String effectName, double intensity) {
		PdfDictionary be = new PdfDictionary();
		be.putValue("S", new PdfName(effectName));
		be.putValue("I", new PdfReal(intensity));
		return be;
	}

	/**
	 * Only two attribute pairs are accepted: mode "raw" with encoding "hex", and mode "filtered"
	 * with encoding "ascii"; any other pair, including missing attributes, throws PDFException.
	 */
	static void setStreamData(XmlElement contentsEl, PdfStream resultStream) throws PDFException {
		String encoding = contentsEl.getAttribute("encoding");
		String mode = contentsEl.getAttribute("mode");

		if (ObjectUtils.isEqual(mode, "raw") && ObjectUtils.isEqual(encoding, "hex")) {
			// hex data, line breaks are skipped
			String contentsData = contentsEl.getText();
			ByteArrayBuffer buffer = new ByteArrayBuffer(512);
			int i = 0;

			// Reads two hex digits per byte and skips CR and LF between pairs, e.g. "48\n65" gives
			// 0x48 0x65; a break inside a pair or a trailing single digit makes substring or
			// parseInt throw.
			while (i < contentsData.length()) {
				if (contentsData.charAt(i) == '\n' || contentsData.charAt(i) == '\r') {
					i++;
					continue;
				}
				String byteHex = contentsData.substring(i, i + 2);
				byte nextByteValue = (byte) Integer.parseInt(byteHex, 16);
				buffer.write(nextByteValue);
				i += 2;
			}
			resultStream.setRawData(buffer.toByteArray());

			// The listed filters become the stream's Filter array, so the raw bytes set above are
			// stored still encoded with those filters.
			String filters = contentsEl.getAttribute("filter");
			if (filters != null) {
				StringTokenizer tk = new StringTokenizer(filters, ",");
				PdfArray filterArray = new PdfArray();
				while (tk.hasMoreTokens()) {
					String fName = tk.nextToken();
					filterArray.addElement(new PdfName(fName));
				}
				resultStream.putValue("Filter", filterArray);
			}
		} else if (ObjectUtils.isEqual(mode, "filtered") && ObjectUtils.isEqual(encoding, "ascii")) {
			// filtered data is stored as is
			resultStream.setRawData(contentsEl.getText().getBytes());
		} else {
			throw new PDFException("Unsupported mode / encoding combination: " + mode + ", " + encoding);
		}
	}

	/**
	 * Escapes '<' and '>', then splits on CRLF before LF and CR so a CRLF pair counts as one
	 * break; each line is word-wrapped and lines are joined with "<br>". For example "a\n\nb"
	 * gives "a<br><br>b".
	 */
	public static void appendHtmlText(StringBuffer sb, String s) {
		s = s.replace("<", "&lt;");
		s = s.replace(">", "&gt;");

		Vector<String> lines = splitText(s, "\r\n");
		Vector<String> lines2 = new Vector<String>();
		for (int i = 0; i < lines.size(); i++) {
			lines2.addAll(splitText(lines.get(i), "\n"));
		}

		Vector<String> lines3 = new Vector<String>();
		for (int i = 0; i < lines2.size(); i++) {
			lines3.addAll(splitText(lines2.get(i), "\r"));
		}

		for (int i = 0; i < lines3.size() - 1; i++) {
			sb.append(wrapHtmlText(lines3.get(i)));
			sb.append("<br>");
		}

		// the thing about splitting and tacking on <br> is that each line, except for
		// the last one, has a trailing <br>. If we process them all in a for loop, that
		// means that the last one in the list will have a <br> at the end, whether or not
		// that's really desired, and there's no way to tell whether or not that was the
		// last line in the original string. So, we handle the last element separately, and
		// don't add a <br> to the end of it.

		if (!lines3.isEmpty()) {
			sb.append(wrapHtmlText(lines3.get(lines3.size() - 1)));
		}
	}

	/**
	 * Empty pieces between adjacent delimiters are kept, but a final empty piece after a trailing
	 * delimiter is not, so ("a,,b,", ",") gives ["a", "", "b"]; an empty string gives an empty
	 * vector.
	 */
	private static Vector<String> splitText(String s, String delim) {
		Vector<String> lines = new Vector<String>();
		int start = 0;
		int delimInd = s.indexOf(delim);
		while (delimInd != -1) {
			lines.add(s.substring(start, delimInd));
			start = delimInd + delim.length();
			delimInd = s.indexOf(delim, start);
		}

		if (start < s.length()) {
			lines.add(s.substring(start));
		}
		return lines;
	}

	/**
	 * Greedy wrapping at 50 characters on space-separated words; runs of spaces collapse to one.
	 * With a 30-letter word on the line, a 25-letter word gives 55 > 50, so "<br>" is written and
	 * the new line's width is 25. The joining space is not counted in the test, so a line can
	 * reach 51 characters.
	 */
	public static StringBuffer wrapHtmlText(String textLine) {
		StringTokenizer tk = new StringTokenizer(textLine, " ");
		StringBuffer sb = new StringBuffer();
		int maxColWidth = 50;
		int currColWidth = 0;
		while (tk.hasMoreTokens()) {
			String word = tk.nextToken();
			if (currColWidth + word.length() > maxColWidth) {
				// oops, we're past the max width.
				if (currColWidth == 0) {
					// the word does not fit on an empty line: put it in on its own line
					sb.append(word);
					sb.append("<br>");
					continue;
				}
				// there is already text on the line, so this word goes on the next line
				sb.append("<br>");
				sb.append(word);
				currColWidth = word.length();
			} else {
				// Space for the word plus a space
				if (currColWidth > 0) {
					sb.append(' ');
					currColWidth++;
				}
				sb.append(word);
				currColWidth += word.length();
			}
		}
		return sb;
	}
	
	public static void exportTextComments(PDFViewerBean viewer) {
		if (!hasOpenDocument(viewer)) {
			return;
		}
		
		String suggestedFileName = FileDialogs.getDocumentName(viewer.getDocument()) + " Comment.txt";
		
		File commentsFile = FileDialogs.chooseSaveFile (viewer, suggestedFileName, true, FileDialogs.lastDirectory, 
				new String[] {"txt"}, "txt");
		
		if (commentsFile == null) {
			return;
		}
		
		FileOutputStream fos = null;
		
		try {
			fos = new FileOutputStream(commentsFile);
			writeTextComments(viewer.getDocument(), fos, null);
		} catch (Exception ex) {
			ex.printStackTrace();
			viewer.showError(ColorSpaces.strings.getString("ExportComments"), ex);
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Each child of the tree's unlabeled root is a page node written at indent 0; fileName, when
	 * not null, prefixes every page heading. Closing the writer also closes the caller's stream.
	 */
	public static void writeTextComments(IPDFDocument doc, OutputStream os, String fileName) throws PDFException, IOException {
		OutputStreamWriter converter = new OutputStreamWriter(os, "UTF8");

		DefaultMutableTreeNode root = buildAnnotationTree(doc, null);
		Enumeration e = root.children();
	    
	    while (e.hasMoreElements()) {
	        DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
	        writeTreeNode(converter, node, 0, fileName);
	    }

		converter.flush();
		converter.close();
	}
	
	/**
	 * Wraps the single page node in a temporary root so the same traversal as the whole-document
	 * export is reused; a page without exportable comments writes nothing, yet the stream is still
	 * closed.
	 */
	public static void writePageTextComments(IPDFPage page, OutputStream os, String fileName) throws PDFException, IOException {
		OutputStreamWriter converter = new OutputStreamWriter(os, "UTF8");

		DefaultMutableTreeNode pageNode = buildPageNode(page);
		
		if (pageNode != null && pageNode.getChildCount() > 0) {
			DefaultMutableTreeNode root = new DefaultMutableTreeNode();
			root.add(pageNode);
			@SuppressWarnings("rawtypes")
			Enumeration e = root.children();
		    while (e.hasMoreElements()) {
		        DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
		        writeTreeNode(converter, node, 0, fileName);
		    }
		}

		converter.flush();
		converter.close();
	}
	
    /**
     * An annotation writes its comment block, a group writes "Group" and an Integer writes the
     * page heading. Nodes holding any other object, such as the reply headers made by
     * addReplyNodes, write no line, though their children are still visited.
     */
    private static void writeTreeNode(OutputStreamWriter converter, DefaultMutableTreeNode node, int indentLevel, String fileName) throws IOException {
        if (node.getUserObject() instanceof Annotation2) {
        	writeCommentText(converter, (Annotation2) node.getUserObject(), indentLevel);
        } else if (node.getUserObject() instanceof AnnotationGroup) {
        	writeIndentedLine(converter, "Group", indentLevel);
        } else if (node.getUserObject() instanceof Integer) {
        	// Assume it's a page node
        	writeIndentedLine(converter, ((fileName != null) ? fileName + " " : "") + "Page " + node.getUserObject(), indentLevel);
        }
        
        // Children sit one tab deeper than their parent, e.g. "Page 3" at 0 and its comments at 1.
        if (node.getChildCount() > 0) {
        	indentLevel++;
        }
        
        @SuppressWarnings("rawtypes")
		Enumeration e = node.children();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) e.nextElement();
            writeTreeNode(converter, childNode, indentLevel, fileName);
        }
    }

	private static void writeCommentText(OutputStreamWriter converter, Annotation2 annotation, int indentLevel) throws IOException {
	    // A null creator is left out, while the date and subject are concatenated as they are.
	    String creator = annotation.getCreator() == null ? "" : annotation.getCreator() + " ";
	    writeIndentedLine(converter, creator + annotation.getModifiedDate() + " - " + annotation.getSubject(), indentLevel);
	    if (!ObjectUtils.isEmpty(annotation.getContents())) {
	    	// Every line-break style splits the contents; the first line gets "Note: ", so
	    	// "a\r\nb" at indent 1 gives "\t\tNote: a" and "\t\tb".
	    	String [] contents = annotation.getContents().split("\\r\\n|\\n|\\r");
		    writeIndentedLine(converter, "Note: " + contents[0], indentLevel + 1);
		    for (int j = 1; j < contents.length; ++j) {
		    	writeIndentedLine(converter, contents[j], indentLevel + 1);
		    }
	    }
	    	    
	    if (annotation.isMarked()) {
	    	writeIndentedLine(converter, "Marked", indentLevel + 1);
	    }
	    
		Vector<String> reviewLines = getReviewLines(annotation);
		for (int j = 0; j < reviewLines.size(); ++j) {
			writeIndentedLine(converter, reviewLines.get(j), indentLevel + 1);
		}
	}

	/**
	 * Lines always end in CRLF, whatever the platform.
	 */
	private static void writeIndentedLine(OutputStreamWriter converter, String s, int indentLevel) throws IOException {
		for (int i = 0; i < indentLevel; ++i) {
	    	converter.append("\t");
	    }
	    converter.append(s + "\r\n");
	}

	/**
	 * The reviews map is keyed by author; null keys and the "Marked" entry are skipped, since the
	 * marked state is reported separately through isMarked. Each reply gives "<state name> -
	 * <creator> <date>", in the map's key order.
	 */
	public static Vector<String> getReviewLines(Annotation2 annot) {
		Map<String, Vector<AnnotationField>> reviews = annot.getReviews();
		Vector<String> ret = new Vector<String>();
		if (reviews == null)
			return ret;

		for (String auth : reviews.keySet()) {
			if (auth == null || auth.equals("Marked"))
				continue;

			Vector<AnnotationField> replies = reviews.get(auth);
			for (int i = 0; i < replies.size(); i++) {
				AnnotationField aField = replies.get(i);

				String replyStr = ReviewStateNames
						.getStateName(aField.getReviewState()) + " - "
						+ aField.getCreator() + " " + aField.getModifiedDate();
				ret.add(replyStr);
			}
		}

		return ret;
	}

	/**
	 * Same filter and order as getReviewLines, returning only the state names.
	 */
	public static Vector<String> getReviewStates(Annotation2 annot) {
		Map<String, Vector<AnnotationField>> reviews = annot.getReviews();
		Vector<String> ret = new Vector<String>();
		if (reviews == null)
			return ret;

		for (String auth : reviews.keySet()) {
			if (auth == null || auth.equals("Marked"))
				continue;

			Vector<AnnotationField> replies = reviews.get(auth);
			for (int i = 0; i < replies.size(); i++) {
				AnnotationField aField = replies.get(i);

				ret.add(ReviewStateNames
						.getStateName(aField.getReviewState()));
			}
		}

		return ret;
	}

	public static void exportCsvComments(PDFViewerBean viewer) {
		if (!hasOpenDocument(viewer))
			return;

		String suggestedFileName = FileDialogs.getDocumentName(viewer.getDocument())
				+ " Comments.csv";

		File commentsFile = FileDialogs.chooseSaveFile(viewer, suggestedFileName, true, FileDialogs.lastDirectory,
				new String[] { "csv" }, "csv");

		if (commentsFile == null) {
			return;
		}

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(commentsFile);
			writeCsvComments(viewer.getDocument(), fos, true, null);
		} catch (Exception ex) {
			ex.printStackTrace();
			viewer.showError(ColorSpaces.strings.getString("ExportComments"), ex);
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}

		try {
			Desktop.getDesktop().open(commentsFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The header starts with a UTF-8 byte order mark so spreadsheet programs detect the encoding;
	 * a file-name column is added only when aFileName is not null. Header labels are localized and
	 * not quoted.
	 */
	public static void writeCsvComments(IPDFDocument doc, OutputStream os, boolean includeHeader, String aFileName) throws PDFException, IOException {
		OutputStreamWriter converter = new OutputStreamWriter(os, "UTF8");

		if (includeHeader) {
			converter.write('\ufeff'); // UTF BOM
			if (aFileName != null)
				converter.write(ColorSpaces.strings.getString("FileName") + ",");

			converter.write(ColorSpaces.strings.getString("PageNumber") + ","
					+ ColorSpaces.strings.getString("Author") + "," + ColorSpaces.strings.getString("Date") + ","
					+ ColorSpaces.strings.getString("Subject") + "," + ColorSpaces.strings.getString("Type") + ","
					+ ColorSpaces.strings.getString("Marked") + ","
					+ ColorSpaces.strings.getString("Content"));
		}

		// Add CSV information
		for (int i = 0; i < doc.getPageCount(); i++) {
			IPDFPage page = doc.getIPage(i);
			Vector<?> annots = page.getAnnotations();
			Iterator<?> it = annots.iterator();
			while (it.hasNext()) {
				Annotation annot = (Annotation) it.next();

				if (annot instanceof Widget || annot instanceof Link)
					continue;
				converter.write(buildCsvRow((Annotation2) annot, i + 1, aFileName));
			}
		}
		converter.flush();
		converter.close();
	}

	/**
	 * Each row begins with "\n", so the header needs no terminator and the file has no trailing
	 * newline; without a header the output starts with a blank line. For page 2 with creator "A,
	 * B" and subject "Note" the row reads \n2,"A, B",<date>,Note,<subtype>,false,<contents>.
	 */
	private static String buildCsvRow(Annotation2 annot, int pageNum, String aFileName) {
		StringBuffer sb = new StringBuffer();
		sb.append("\n");
		sb.append(aFileName == null ? pageNum : aFileName + "," + pageNum);
		sb.append("," + quoteCsvField(annot.getCreator()));
		sb.append("," + (annot.getModifiedDate() == null ? "" : annot.getModifiedDate()));
		sb.append("," + quoteCsvField(annot.getSubject()));
		sb.append("," + (annot.getSubtype() == null ? "" : annot.getSubtype()));
		sb.append("," + annot.isMarked());
		sb.append("," + quoteCsvField(annot.getContents()));

		return sb.toString();
	}

	/**
	 * Fields with separators or line breaks are quoted and embedded quotes doubled, so that they are
	 * escaped properly in CSV; a field without them is written as is, even if it holds a quote.
	 */
	private static String quoteCsvField(String field) {
		if (field == null)
			return "";
		// For example, say "hi", ok becomes "say ""hi"", ok" wrapped in quotes, because of the
		// comma.
		if (field.contains(",") || field.contains("\t") || field.contains("\n") || field.contains("\r"))
			return "\"" + field.replace("\"", "\"\"") + "\"";
		return field;
	}

	/**
	 * Attaches the same comments element that writeCommentsXml writes, tagged with aFileName when
	 * that is not empty.
	 */
	public static void appendCommentsXml(IPDFDocument doc, String aFileName, XmlElement parent) {
		parent.addChild(buildCommentsXml(doc, aFileName));
	}

	/**
	 * Produces one page element per page node, with every comment flattened directly under it;
	 * groups and replies do not nest in the XML.
	 */
	private static XmlElement buildCommentsXml(IPDFDocument doc, String aFileName) {
		XmlElement infoParent = new XmlElement("comments");
		if (!ObjectUtils.isEmpty(aFileName)) {
			infoParent.setAttribute("documentName", aFileName);
		}

		DefaultMutableTreeNode root = buildAnnotationTree(doc, null);
		if (root == null || root.children() == null) {
			return infoParent;
		}
		
		for (Enumeration en = root.children(); en.hasMoreElements();) {
			DefaultMutableTreeNode page = (DefaultMutableTreeNode) en.nextElement();
			XmlElement pageEl = new XmlElement("page");
			pageEl.setAttribute("pageNumber", page.getUserObject());
			infoParent.addChild(pageEl);
			// Resetting per page makes group labels restart at "group 1" on each page.
			groupCounter = 0;
			addNodeXml(page, pageEl);
		}
		return infoParent;
	}
	
	/**
	 * No document name is written here; the caller owns the stream and closes it.
	 */
	public static void writeCommentsXml(IPDFDocument doc, OutputStream out) throws PDFException, IOException {
		XmlElement resultEl = buildCommentsXml(doc, null);
		XmlWriter commentWriter = new XmlWriter(out);
		commentWriter.write(resultEl, true);
	}
	
	public static void exportXmlComments (PDFViewerBean viewer) {
		if (!hasOpenDocument(viewer)) {
			return;
		}
		
		String suggestedFileName = FileDialogs.getDocumentName(viewer.getDocument()) + " Comments.xml";
		
		File commentsFile = FileDialogs.chooseSaveFile (viewer, suggestedFileName, true, FileDialogs.lastDirectory, 
				new String[] {"xml"}, "xml");
		
		if (commentsFile == null) {
			return;
		}
		
		FileOutputStream fos = null;
		
		try {
			fos = new FileOutputStream(commentsFile);
			writeCommentsXml(viewer.getDocument(), fos);
		} catch (Exception ex) {
			ex.printStackTrace();
			viewer.showError(ColorSpaces.strings.getString("ExportComments"), ex);
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Depth-first, pre-order walk; the counter is raised when a group node is reached, before its
	 * members are visited, so they read the new number.
	 */
	private static void addNodeXml(final DefaultMutableTreeNode node, XmlElement parent) {
		if (node.getUserObject() instanceof Annotation2) {
			addCommentXml((Annotation2) node.getUserObject(), parent);
		} else if (node.getUserObject() instanceof AnnotationGroup) {
			groupCounter++;
		}
		
		for (Enumeration<?> en = node.children(); en.hasMoreElements();) {
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) en.nextElement();
			addNodeXml(childNode, parent);
		}
	}

	/**
	 * Author is written only when present, while date, subject, type and marked are always set.
	 */
	private static void addCommentXml(Annotation2 annot, XmlElement parent) {
		XmlElement comEl = new XmlElement("comment");

		if (annot.getCreator() != null)
			comEl.setAttribute("author", annot.getCreator());
		comEl.setAttribute("date", annot.getModifiedDate());
		comEl.setAttribute("subject", annot.getSubject());
		comEl.setAttribute("type", annot.getTypeName());
		comEl.setAttribute("marked", Boolean.valueOf(annot.isMarked()));

		if (!ObjectUtils.isEmpty(annot.getContents()))
			comEl.setAttribute("contents", annot.getContents()
							.replaceAll("[\\p{Cntrl}&&[^\\x09\\x0A\\x0D]]", ""));

		Vector<XmlElement> reviewEls = buildReviewXml(annot);
		for (int i = 0; i < reviewEls.size(); i++) {
			comEl.addChild(reviewEls.get(i));
		}
		
		// Only annotations flagged as grouped get the label, using the count of groups reached so
		// far on this page.
		if (annot.isGrouped()) {
			comEl.setAttribute("group", "group " + groupCounter);
		}

		parent.addChild(comEl);
	}

	/**
	 * One review element per reply, with the same author filter and order as getReviewLines.
	 */
	private static Vector<XmlElement> buildReviewXml(Annotation2 annot) {
		Map<String, Vector<AnnotationField>> reviews = annot.getReviews();
		Vector<XmlElement> ret = new Vector<XmlElement>();
		if (reviews == null)
			return ret;

		for (String auth : reviews.keySet()) {
			if (auth == null || auth.equals("Marked"))
				continue;

			Vector<AnnotationField> replies = reviews.get(auth);
			for (int i = 0; i < replies.size(); i++) {
				AnnotationField aField = replies.get(i);

				XmlElement review = new XmlElement("review");
				review.setAttribute("author", aField.getCreator());
				review.setAttribute("date", aField.getModifiedDate());
				review.setAttribute("state", ReviewStateNames
						.getStateName(aField.getReviewState()));
				ret.add(review);
			}
		}

		return ret;
	}

	/**
	 * Shows the localized "no document" message and returns false when the viewer has nothing
	 * open.
	 */
	private static boolean hasOpenDocument(PDFViewerBean viewer) {
		if (viewer.getDocument() == null) {
			ErrorDialog.showMessage(viewer, ColorSpaces.strings.getString("NoDocumentOpen"));
			return false;
		}
		return true;
	}

	/**
	 * Progress is the integer percentage of pages done: with 3 pages it reports 33, 66 and 100. A
	 * null filter turns progress off.
	 */
	public static DefaultMutableTreeNode buildAnnotationTree(IPDFDocument doc, PageFilter filter) {
		if (filter != null) filter.startProgress(0, "Loading annotations...");
		
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();

		for (int i = 0; i < doc.getPageCount(); i++) {
			if (filter != null) filter.updateProgress(100 * (i + 1) / doc.getPageCount());
			DefaultMutableTreeNode pageNode = buildPageNode(doc.getIPage(i));
			// buildPageNode can return a node with no children when a page has annotations but
			// none exportable; those pages are dropped here.
			if (pageNode != null && pageNode.getChildCount() > 0) {
				root.add(pageNode);
			}
		}
		
		return root;
	}
	
	/**
	 * The page node's user object is the 1-based page number. Ungrouped annotations become direct
	 * children with their reply threads; grouped ones go into a shared group node only when they
	 * are the reply group itself or reply to nothing, and other grouped members are skipped.
	 * Returns null when the page has no annotations or a PDFException is logged.
	 */
	private static DefaultMutableTreeNode buildPageNode(IPDFPage page) {
		try {
			Vector<?> annotations = page.getAnnotations();
			if (annotations != null && annotations.size() > 0) {
				DefaultMutableTreeNode pageNode = new DefaultMutableTreeNode( Integer.valueOf((page.getPageIndex() + 1)));
				for (int j = 0; j < annotations.size(); j++) {
					Annotation2 annot = (Annotation2) annotations.get(j);

					if (!isCommentExportable(annot))
						continue;

					if (!annot.isGrouped()) {
						DefaultMutableTreeNode annotNode = new DefaultMutableTreeNode(
								annot);

						expandReplies(annotNode);
						pageNode.add(annotNode);
					} else if (annot.isIRTGroup() || (annot.getIRTAnnotation() == null)) {
						addReplyGroup(annot, pageNode);
					}
				}
				
				return pageNode;
			}
		} catch (PDFException ex) {
			ErrorLogger.logException(ex);
		} 
		
		return null;
	}

	/**
	 * Public entry for building the reply subtree under a node the caller created.
	 */
	public static void expandReplies(DefaultMutableTreeNode annotNode) {
		addReplyNodes(annotNode);
	}

	/**
	 * Accepts a node holding an annotation or a thread header and otherwise does nothing. Each
	 * reply is wrapped in a ThreadHeaderNode and expanded in turn, so a reply to a reply sits two
	 * levels below the comment.
	 */
	private static void addReplyNodes(DefaultMutableTreeNode annotNode) {
		Annotation2 annot = null;
		if (annotNode.getUserObject() instanceof Annotation2) {
			annot = (Annotation2) annotNode.getUserObject();
		} else if (annotNode.getUserObject() instanceof ThreadHeaderNode) {
			annot = ((ThreadHeaderNode) annotNode.getUserObject()).getAnnotation();
		} 

		if (annot == null)
			return;

		for (int k = 0; k < annot.getReplies().size(); k++) {
			DefaultMutableTreeNode replyNode = new DefaultMutableTreeNode(new ThreadHeaderNode(
					annot.getReplies().get(k)));
			annotNode.add(replyNode);

			// we need to recurse to get all the sub-replies
			addReplyNodes(replyNode);
		}
	}

	private static void addReplyGroup(Annotation2 annot, DefaultMutableTreeNode pageNode) {
		// The group is identified by the in-reply-to parent when there is one, else by the
		// annotation itself; the scan below finds an existing node through AnnotationGroup.equals.
		final AnnotationGroup group = new AnnotationGroup(
				annot.getIRTAnnotation() != null ? 
						annot.getIRTAnnotation() : annot);

		// look for an existing node of this group on the page
		DefaultMutableTreeNode groupNode = null;

		for (Enumeration<?> en = pageNode.children(); en.hasMoreElements();) {
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) en.nextElement();
			if (childNode.getUserObject() instanceof AnnotationGroup) {
				AnnotationGroup testGroup = (AnnotationGroup) childNode
						.getUserObject();
				if (testGroup.equals(group)) {
					groupNode = childNode;
					break;
				}
			}
		}

		if (groupNode == null) {
			// first member of this group: build the group node, which keeps
			// the group's first annotation at the top
			groupNode = new DefaultMutableTreeNode(group) {
				@Override
				public void insert(MutableTreeNode newChild, int childIndex) {
					if (((DefaultMutableTreeNode) newChild).getUserObject() == group
							.getMainAnnotation())
						super.insert(newChild, 0);
					else
						super.insert(newChild, childIndex);
				}
			};
			pageNode.add(groupNode);

			// add first reply
			DefaultMutableTreeNode replyNode = new DefaultMutableTreeNode(annot);
			addReplyNodes(replyNode);
			groupNode.add(replyNode);
		} else {
			// group exists, add the annot into it
			DefaultMutableTreeNode replyNode = new DefaultMutableTreeNode(annot);
			groupNode.add(replyNode);
			addReplyNodes(replyNode);
		}
	}

	/**
	 * Rejects null, suppressed tree items, popups, hidden or invisible annotations, file
	 * attachments and form annotations; everything else is exported.
	 */
	public static boolean isCommentExportable(final Annotation2 annot) {
		if (annot == null)
			return false;
		if (annot instanceof AnnotationTreeItem && annot.isSuppressed())
			return false;
		if (annot instanceof PopupAnnotation2)
			return false;
		if (annot.isHidden() || annot.isInvisible())
			return false;
		if (annot instanceof FileAttachmentAnnotation)
			return false;
		if (annot instanceof FormAnnotation)
			return false;

		return true;
	}
	
	public static void exportHighlightedText(PDFViewerBean viewer) {
		if (!hasOpenDocument(viewer)) {
			return;
		}
		
		String suggestedFileName = FileDialogs.getDocumentName(viewer.getDocument()) + " "
				+ ColorSpaces.strings.getString("HighlightedText");
		File commentsFile = FileDialogs.chooseSaveFile(viewer, suggestedFileName + ".txt", true, FileDialogs.lastDirectory,
				new String[] { "txt" }, "txt");
		
		if (commentsFile == null) {
			return;
		}
		
		try {
			writeHighlightedText(viewer.getDocument(), new FileOutputStream(commentsFile));
		} catch (Exception ex) {
			ex.printStackTrace();
			ErrorDialog.showError(viewer, "Export Highlighted Text", "", ex);
		} 
	}
	
	/**
	 * Every page that has any annotations gets a heading, e.g. "***** PAGE 3 ***** " for page
	 * index 2 with the localized word uppercased, even when none of them write text; sections
	 * after the first are preceded by a blank line.
	 */
	private static void writeHighlightedText(IPDFDocument doc, OutputStream os) throws PDFException, IOException {
		OutputStreamWriter converter = new OutputStreamWriter(os, "UTF8");
		
		boolean pageWrittenPreviously = false;
		
		int numPages = doc.getPageCount();
		for (int pageIndex = 0; pageIndex < numPages; pageIndex++) {
			IPDFPage page = doc.getIPage(pageIndex);
			Vector<?> annotations = page.getAnnotations();
			if (annotations.size() > 0) {
				if (pageWrittenPreviously) {
					// Add a line break between pages
					converter.write("\n");
				}
				converter.write("***** " + ColorSpaces.strings.getString("Page").toUpperCase() + " " + (pageIndex + 1) + " *****" + "\n");
				pageWrittenPreviously = true;
			}
			for (Object object : annotations) {
				if (object instanceof AnnotationTreeItem) {
					AnnotationTreeItem annot = (AnnotationTreeItem) object;
					// Only tree items whose markup type is 0 write their text, one item per line.
					if (annot.getMarkupType() == 0) {
						converter.write(annot.getText(page) + "\n");
					}
				}
			}
		}
		converter.flush();
		converter.close();
	}

	/**
	 * For lines, polygons, polylines, free text and text markup the intent is returned when set
	 * and the subtype otherwise; every other annotation returns its subtype.
	 */
	public static String getIntentOrSubtype(Annotation annot) {
		if (annot instanceof Line) {
			return ((Line) annot).getIntent() == null ? annot.getSubtype() : ((Line) annot).getIntent();
		} else if (annot instanceof Polygon) {
			return ((Polygon) annot).getIntent() == null ? annot.getSubtype() : ((Polygon) annot).getIntent();
		} else if (annot instanceof Polyline) {
			return ((Polyline) annot).getIntent() == null ? annot.getSubtype() : ((Polyline) annot).getIntent();
		} else if (annot instanceof FreeText) {
			return ((FreeText) annot).getIntent() == null ? annot.getSubtype() : ((FreeText) annot).getIntent();
		} else if (annot instanceof TextMarkup) {
			return ((TextMarkup) annot).getIntent() == null ? annot.getSubtype() : ((TextMarkup) annot).getIntent();
		}
		return annot.getSubtype();
	}

	/**
	 * Splits the text into lines laid out for the given page format.
	 * 
	 * @return Vector in which each element holds the {@link TextLine}s to be rendered on one page.
	 */
	public static Vector<Vector<TextLine>> layoutTextLines(Graphics g, PageFormat pageFormat, String text) { 
		Vector<Vector<TextLine>> textPages = new Vector<Vector<TextLine>>();
		Vector<TextLine> lines = new Vector<TextLine>();

		// Fixed 12-point font; its line height dy sets both the line spacing and the number of
		// lines per page.
		Font font = new Font("Helvetica", Font.PLAIN, 12);
		g.setFont(font);
		FontMetrics fontMetrics = g.getFontMetrics();
		int dy = fontMetrics.getHeight(); // vertical offset for moving down 1 line
		
		// Integer division, e.g. an imageable height of 648 with dy 15 gives 43 lines per page;
		// when the height is below dy the result is 0 and every line ends a page.
		int maxLinesPerPage = (int)pageFormat.getImageableHeight() / dy;
		int linesPaginated = 0;
		Point lastLinePos = new Point((int)pageFormat.getImageableX(), (int)pageFormat.getImageableY());
		// y is a text baseline, so the first line sits one font height below the top of the
		// imageable area.
		int textY = ((int)lastLinePos.getY()) + fontMetrics.getHeight();
		// StringTokenizer skips empty tokens, so blank lines are dropped and CRLF counts as one
		// break; empty text gives no pages.
		StringTokenizer textTokenizer = new StringTokenizer(text, "\r\n"); 
		while (textTokenizer.hasMoreTokens()) {
			String token = textTokenizer.nextToken();
			
			int numTabs = 0;
			while (token.startsWith("\t", numTabs))
				++numTabs;
			
			int xPos = (int)lastLinePos.getX() + numTabs * fontMetrics.stringWidth(" ") * 8; // each tab indents by eight space widths
			// The leading tabs stay in the paragraph text; only the x position reflects them.
			String paragraph = token;
			AttributedString attrString = new AttributedString(paragraph);
			attrString.addAttribute(TextAttribute.FONT, font, 0, paragraph.length());
			
			// Use LineBreakMeasurer to count characters that fit the wrapping column
			LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(attrString.getIterator(), ((Graphics2D)g).getFontRenderContext());			

			int nextOffset = 0;
			while (nextOffset < paragraph.length()) {
		        // The available width is measured from the indented x to the right edge of the
		        // imageable area, so deeper indents wrap sooner.
		        nextOffset = lineMeasurer.nextOffset((float)(pageFormat.getImageableX() + pageFormat.getImageableWidth() - xPos));
		        String text2 = paragraph.substring(lineMeasurer.getPosition(), nextOffset);
		        lines.add(new TextLine(text2, xPos, textY));
		        linesPaginated++;
				lineMeasurer.setPosition(nextOffset);

				textY += dy;

				// A page is closed when it is full or on the last piece of the last paragraph;
				// that second test is what stores the final, partly filled page.
				if (linesPaginated >= maxLinesPerPage || (!textTokenizer.hasMoreTokens() && nextOffset >= paragraph.length())) {
					linesPaginated = 0;
					textPages.add(lines);
					lines = new Vector<TextLine>();
					
					// Print from the first line of the next page
					textY = ((int)lastLinePos.getY()) + fontMetrics.getHeight();
				}
			}
		}

		return textPages;
	}	
	
	/**
	 * One laid-out line: its text with its x position and baseline y in page coordinates. Only
	 * this class can create instances, since the constructor is private.
	 */
	public static class TextLine {
		public String text;
		public int x;
		public int y;
		
		private TextLine(String text, int x, int y) {
			this.text = text;
			this.x = x;
			this.y = y;
		}
	}
	
	
	
}
