/*
 * Reads a content stream byte by byte into tokens and turns each operator, with the operands
 * gathered before it, into Operation objects appended to one shared list. parse drives the loop:
 * readToken yields operands, which pile up in the operand list, or operator words, which
 * handleOperator maps to operations before the operand list is cleared. Path operators build a
 * pending GeneralPath that the next painting operator turns into shape and clip operations. Inline
 * images are read as raw bytes straight from the stream while a recording buffer keeps their
 * source text. Named colour spaces and XObjects are cached for the life of the parser, so one
 * instance belongs to one set of resources.
 */
package com.solvalio.pdf.render;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.AlphaOperator;
import com.solvalio.pdf.content.operators.HalftoneOperator;
import com.solvalio.pdf.content.operators.OverprintOperator;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.content.operators.BeginTextOperator;
import com.solvalio.pdf.content.operators.EndTextOperator;
import com.solvalio.pdf.composite.BlendFunction;
import com.solvalio.pdf.content.operators.BeginMarkedContentOperator;
import com.solvalio.pdf.content.operators.BlendModeOperator;
import com.solvalio.pdf.content.operators.ClipPathOperator;
import com.solvalio.pdf.content.operators.ColorSpaceOperator;
import com.solvalio.pdf.content.operators.ColorSpaceSelectOperator;
import com.solvalio.pdf.content.operators.ColorValueOperator;
import com.solvalio.pdf.content.operators.DashOperator;
import com.solvalio.pdf.content.operators.EndMarkedContentOperator;
import com.solvalio.pdf.content.operators.ExtGStateOperator;
import com.solvalio.pdf.content.operators.GlyphWidthOperator;
import com.solvalio.pdf.content.operators.ImageOperator;
import com.solvalio.pdf.content.operators.LineStyleOperator;
import com.solvalio.pdf.content.operators.LineWidthOperation;
import com.solvalio.pdf.content.operators.MarkedContentWithPropertiesOperator;
import com.solvalio.pdf.content.operators.NextLineOperator;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.RestoreStateOperator;
import com.solvalio.pdf.content.operators.ResourceSetOperator;
import com.solvalio.pdf.content.operators.SaveStateOperator;
import com.solvalio.pdf.content.operators.ShadingOperator;
import com.solvalio.pdf.content.operators.ShapeOperator;
import com.solvalio.pdf.content.operators.SoftMaskOperator;
import com.solvalio.pdf.content.operators.TextFontOperator;
import com.solvalio.pdf.content.operators.TextMatrixOperator;
import com.solvalio.pdf.content.operators.TextMoveOperator;
import com.solvalio.pdf.content.operators.TextParameterOperator;
import com.solvalio.pdf.content.operators.TextRenderModeOperator;
import com.solvalio.pdf.content.operators.TextShowOperator;
import com.solvalio.pdf.content.operators.TransformOperator;
import com.solvalio.pdf.content.operators.WordSpacingOperator;
import com.solvalio.pdf.content.operators.XObjectOperator;
import com.solvalio.pdf.image.PdfImage;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfBoolean;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfInteger;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNull;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReal;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.resources.IResourceManager;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfFontFactory;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfViewer.colorspace.ColorSpaces;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.pdfViewer.page.LayerVisibilityState;
import com.solvalio.pdfViewer.colorspace.PatternColorSpace;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;
import com.solvalio.pdfViewer.pattern.PatternPaint;
import com.solvalio.pdfViewer.resources.XObjectDelegator;
import com.solvalio.pdfViewer.shading.ShadingPaint;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Turns a content stream into the list of operations that paint it, resolving named resources
 * (colour spaces, graphics states, XObjects, patterns, shadings) through the resources of the
 * page or form. Operators it does not know, and operators whose operands or resources are bad,
 * are skipped.
 */
public class ContentStreamParser
{
	/**
	 * Every named lookup (fonts, colour spaces, ExtGStates, patterns, shadings, XObjects) goes
	 * through these resources.
	 */
	private final PdfResources resources;
	/**
	 * Handed to the font factory, patterns, forms and soft masks; only a DocumentResourceManager
	 * supplies the layer state used for forms with /OC.
	 */
	private final IResourceManager resourceManager;
	// A Vector: the content editing classes rewrite the page's operator list as one
	private final List<Operation> operators = new Vector<Operation>();

	/**
	 * Operands read since the last operator; cleared after each operator, even one that failed, so
	 * operands never leak into the next operator.
	 */
	private final List<PdfObject> operands = new ArrayList<PdfObject>();
	/** Each named colour space, image and form is built once per parse */
	private final Map<String, PdfColorSpace> colorSpaces = new HashMap<String, PdfColorSpace>();
	/**
	 * Keyed by the identity of the XObject dictionary, so one stream reached under two names is
	 * built once; each later use adds a copy of the first operation.
	 */
	private final Map<PdfDictionary, Operation> xObjects = new IdentityHashMap<PdfDictionary, Operation>();
	/** The fonts of the content come from one factory per parse */
	private PdfFontFactory fontFactory;
	/**
	 * Null while no path is under construction; created by "m" or "re" and set back to null by
	 * every painting operator.
	 */
	private GeneralPath path;
	/**
	 * -1 means no clip is pending; "W" and "W*" store a winding rule that the next painting
	 * operator applies and then resets.
	 */
	private int clipRule = -1;

	/**
	 * Set anew by each call to parse; the lexer methods all read from it.
	 */
	private InputStream in;
	/**
	 * -2 means no byte is held back, because -1 already means end of stream for InputStream.read.
	 */
	private int peeked = -2;
	/**
	 * Non-null only while an inline image is read; every byte that read() consumes is copied into
	 * it as well.
	 */
	private ByteArrayOutputStream recording;

	/**
	 * @param resources the resources of the page or form
	 * @param resourceManager the document's resources; passed on to the forms and patterns met
	 * @param owner the page or form dictionary whose content this is (its resources are the first
	 *            argument)
	 */
	public ContentStreamParser(PdfResources resources, IResourceManager resourceManager, PdfDictionary owner)
	{
		this.resources = resources;
		this.resourceManager = resourceManager;
	}

	public List<Operation> getOperators()
	{
		// The live list: a further parse appends to it rather than replacing it.
		return operators;
	}

	/**
	 * Appends the operations of the stream to the list.
	 */
	public void parse(InputStream input) throws PDFException
	{
		in = input;
		// Drops any byte looked ahead in an earlier stream so it is not taken as the first byte of
		// this one.
		peeked = -2;
		try {
			Object token;
			// A null token is the end of the stream; the final operands with no operator after
			// them are left in the list unused.
			while ((token = readToken()) != null) {
				if (token instanceof PdfObject)
					operands.add((PdfObject) token);
				else {
					// A bad operand or resource loses its operator only; the rest is kept
					try {
						// Any token that is not a PdfObject is a String: operator words, or a
						// stray "]", ">>", "{" or "}", which reach the default case and only clear
						// the operands.
						handleOperator((String) token);
					} catch (PDFException | RuntimeException e) {
						ErrorLogger.log(e);
					}
					operands.clear();
				}
			}
		} catch (IOException e) {
			// Only a read failure aborts the parse; the operations already appended stay in the
			// list.
			throw new PDFException("Error reading content stream", e);
		}
	}

	private void handleOperator(String op) throws PDFException, IOException
	{
		// num(i) gives 0 for a missing operand, so an operator with too few operands still yields
		// an operation with zeros in the gaps.
		switch (op) {
		// Path construction
		case "m":
			path().moveTo(num(0), num(1));
			break;
		case "l":
			// "l", "c", "v", "y" and "h" need a current point; without a preceding "m" they are
			// ignored, since GeneralPath throws IllegalPathStateException when no moveTo came
			// first.
			if (path != null && path.getCurrentPoint() != null)
				path.lineTo(num(0), num(1));
			break;
		case "c":
			if (path != null && path.getCurrentPoint() != null)
				path.curveTo(num(0), num(1), num(2), num(3), num(4), num(5));
			break;
		case "v":
			if (path != null && path.getCurrentPoint() != null) {
				Point2D p = path.getCurrentPoint();
				// "v" takes the current point as its first control point, so its four operands are
				// the second control point and the end point.
				path.curveTo((float) p.getX(), (float) p.getY(), num(0), num(1), num(2), num(3));
			}
			break;
		case "y":
			if (path != null && path.getCurrentPoint() != null)
				path.curveTo(num(0), num(1), num(2), num(3), num(2), num(3));
			break;
		case "h":
			if (path != null && path.getCurrentPoint() != null)
				path.closePath();
			break;
		case "re": {
			// "10 20 30 40 re" adds a closed subpath through (10,20), (40,20), (40,60) and
			// (10,60), keeping any subpaths already in the path.
			float x = num(0), y = num(1), w = num(2), h = num(3);
			GeneralPath p = path();
			p.moveTo(x, y);
			p.lineTo(x + w, y);
			p.lineTo(x + w, y + h);
			p.lineTo(x, y + h);
			p.closePath();
			break;
		}
		// Path painting and clipping
		case "W":
			// Only records the rule; the clip operation is emitted by the painting operator that
			// follows.
			clipRule = GeneralPath.WIND_NON_ZERO;
			break;
		case "W*":
			clipRule = GeneralPath.WIND_EVEN_ODD;
			break;
		case "S":
			// The flags passed to paint are fill, stroke and close, in that order.
			paint(false, true, false, GeneralPath.WIND_NON_ZERO, op);
			break;
		case "s":
			paint(false, true, true, GeneralPath.WIND_NON_ZERO, op);
			break;
		case "f":
		case "F":
			paint(true, false, false, GeneralPath.WIND_NON_ZERO, op);
			break;
		case "f*":
			paint(true, false, false, GeneralPath.WIND_EVEN_ODD, op);
			break;
		case "B":
			paint(true, true, false, GeneralPath.WIND_NON_ZERO, op);
			break;
		case "B*":
			paint(true, true, false, GeneralPath.WIND_EVEN_ODD, op);
			break;
		case "b":
			paint(true, true, true, GeneralPath.WIND_NON_ZERO, op);
			break;
		case "b*":
			paint(true, true, true, GeneralPath.WIND_EVEN_ODD, op);
			break;
		case "n":
			// "n" paints nothing, but still emits a pending clip and ends the path.
			paint(false, false, false, GeneralPath.WIND_NON_ZERO, op);
			break;
		// Graphics state
		case "q":
			operators.add(new SaveStateOperator());
			break;
		case "Q":
			operators.add(new RestoreStateOperator());
			break;
		case "cm":
			// The operands a b c d e f go in the same order as the AffineTransform constructor's
			// m00 m10 m01 m11 m02 m12.
			operators.add(new TransformOperator(new AffineTransform(num(0), num(1), num(2), num(3), num(4), num(5))));
			break;
		case "w":
			operators.add(new LineWidthOperation(num(0)));
			break;
		case "J":
		case "j":
		case "M":
			// The operator name travels with the value so cap ("J"), join ("j") and miter limit
			// ("M") share one operation class.
			operators.add(new LineStyleOperator(op, num(0)));
			break;
		case "d":
			// Operand 0 must be an array; otherwise the cast throws, parse logs it and the
			// operator is dropped.
			operators.add(new DashOperator(floats((PdfArray) operands.get(0)), num(1)));
			break;
		case "gs":
			// The ExtGState is expanded into its own operations, and a flag records whether it
			// sets a transfer function.
			operators.add(new ExtGStateOperator(name(0), extGState(name(0)), transferFunction(name(0))));
			break;
		// Colour
		case "CS":
		case "cs": {
			// Cached by resource name, with "CS" and "cs" sharing the cache, so a space is built
			// from the resources the first time its name appears.
			PdfColorSpace space = colorSpaces.get(name(0));
			if (space == null) {
				space = ColorSpaces.create(operands.get(0), resources);
				colorSpaces.put(name(0), space);
			}
			operators.add(new ColorSpaceOperator(space, operands.get(0), op.equals("CS")));
			break;
		}
		case "SC":
		case "sc":
			operators.add(new ColorValueOperator(numbers(), op.equals("SC"), false));
			break;
		case "SCN":
		case "scn":
			// A trailing name means a pattern colour; otherwise every numeric operand is a colour
			// component.
			if (!operands.isEmpty() && operands.get(operands.size() - 1) instanceof PdfName)
				pattern(name(operands.size() - 1), op);
			else
				operators.add(new ColorValueOperator(numbers(), op.equals("SCN"), true));
			break;
		case "G":
		case "g":
			// Selects the device space and the colour in one operation; numbers(1) pads with 0 or
			// truncates to the component count.
			operators.add(new ColorSpaceSelectOperator(ColorSpaces.create(new PdfName("DeviceGray"), resources), numbers(1), op.equals("G")));
			break;
		case "RG":
		case "rg":
			operators.add(new ColorSpaceSelectOperator(ColorSpaces.create(new PdfName("DeviceRGB"), resources), numbers(3), op.equals("RG")));
			break;
		case "K":
		case "k":
			operators.add(new ColorSpaceSelectOperator(ColorSpaces.create(new PdfName("DeviceCMYK"), resources), numbers(4), op.equals("K")));
			break;
		case "sh": {
			// A shading name with no dictionary behind it adds nothing.
			PdfObject shading = resources.getResource("Shading", name(0));
			if (shading instanceof PdfDictionary)
				operators.add(new ShadingOperator(new ShadingPaint((PdfDictionary) shading, resources, null), name(0)));
			break;
		}
		// XObjects and inline images
		case "Do":
			xObject(name(0));
			break;
		case "BI":
			inlineImage();
			break;
		// Marked content
		case "BMC":
			operators.add(new BeginMarkedContentOperator(name(0)));
			break;
		case "BDC":
			// The second operand is passed as read: an inline dictionary or the name of a
			// Properties resource.
			operators.add(new MarkedContentWithPropertiesOperator(name(0), operands.get(1)));
			break;
		case "EMC":
			operators.add(new EndMarkedContentOperator());
			break;
		// Text objects, text state and positioning
		case "BT":
			operators.add(new BeginTextOperator());
			break;
		case "ET":
			operators.add(new EndTextOperator());
			break;
		case "Tf":
			// The font is resolved now at the given size, so a missing Font resource yields an
			// operation with a null font.
			operators.add(new TextFontOperator(name(0), font(name(0), num(1)), num(1)));
			break;
		case "Tc":
		case "Tz":
		case "TL":
		case "Ts":
			operators.add(new TextParameterOperator(op, num(0)));
			break;
		case "Tm":
			operators.add(new TextMatrixOperator(new AffineTransform(num(0), num(1), num(2), num(3), num(4), num(5))));
			break;
		case "TD":
			// "tx ty TD" is "-ty TL" then "tx ty Td": "0 -14 TD" sets a leading of 14 and moves
			// down 14.
			operators.add(new TextParameterOperator("TL", -num(1)));
			operators.add(new TextMoveOperator(num(0), num(1)));
			break;
		case "Td":
			operators.add(new TextMoveOperator(num(0), num(1)));
			break;
		// Text showing: "'" is "T* Tj", and "aw ac string \"" is "aw Tw ac Tc string '"
		case "Tj":
			// "Tj" carries no adjustments; each string byte becomes one char.
			operators.add(new TextShowOperator(chars(operands.get(0)), null));
			break;
		case "TJ":
			showArray((PdfArray) operands.get(0));
			break;
		case "'":
			operators.add(new NextLineOperator());
			operators.add(new TextShowOperator(chars(operands.get(0)), null));
			break;
		case "\"":
			// Expands to the four operations the comment above spells out, in that order.
			operators.add(new WordSpacingOperator(num(0)));
			operators.add(new TextParameterOperator("Tc", num(1)));
			operators.add(new NextLineOperator());
			operators.add(new TextShowOperator(chars(operands.get(2)), null));
			break;
		case "T*":
			operators.add(new NextLineOperator());
			break;
		case "Tr":
			// The cast truncates, so "2.7 Tr" selects mode 2.
			operators.add(new TextRenderModeOperator((int) num(0)));
			break;
		case "Tw":
			operators.add(new WordSpacingOperator(num(0)));
			break;
		// Glyph metrics of a Type 3 glyph procedure
		case "d0":
			operators.add(new GlyphWidthOperator(num(0)));
			break;
		case "d1":
			// Operands 2 to 5 are the glyph box corners; min and abs give a box with positive size
			// even if they come swapped: "500 0 10 -20 490 700 d1" gives (10, -20, 480, 720).
			operators.add(new GlyphWidthOperator(num(0), new Rectangle2D.Float(Math.min(num(2), num(4)), Math.min(num(3), num(5)),
					Math.abs(num(4) - num(2)), Math.abs(num(5) - num(3)))));
			break;
		default:
			break;
		}
	}

	/**
	 * The font of a Font resource at a size, or null where there is none.
	 */
	private PdfFont font(String name, float size) throws PDFException
	{
		PdfObject dict = resources.getResource("Font", name);
		if (!(dict instanceof PdfDictionary))
			return null;
		// Created on the first "Tf" and reused, so every font of this content comes from the same
		// factory.
		if (fontFactory == null)
			fontFactory = new PdfFontFactory(resourceManager);
		return fontFactory.getFont((PdfDictionary) dict, size, resources);
	}

	/**
	 * The bytes of a string operand, one a char.
	 */
	private static char[] chars(PdfObject string)
	{
		// A non-string operand throws ClassCastException, which parse logs before dropping the
		// operator.
		byte[] b = ((PdfString) string).getBytes();
		char[] c = new char[b.length];
		// Masks the byte as unsigned, so byte 0xE9 becomes char 233 rather than a negative value.
		for (int i = 0; i < b.length; i++)
			c[i] = (char) (b[i] & 0xFF);
		return c;
	}

	/**
	 * "TJ": the strings of the array joined, each number the adjustment before the char that
	 * follows it.
	 */
	private void showArray(PdfArray array) throws PDFException
	{
		// For [(AB) -250 (C)] the text is "ABC" and the adjustments [0, 0, -250, 0]: one entry
		// before each char plus a trailing one.
		StringBuilder text = new StringBuilder();
		List<Double> adjustments = new ArrayList<Double>();
		double pending = 0;
		for (int i = 0; i < array.size(); i++) {
			PdfObject o = array.getResolved(i);
			// Numbers next to each other add up into a single adjustment before the next char.
			if (o instanceof PdfNumber)
				pending += o.doubleValue();
			else if (o instanceof PdfString) {
				for (char c : chars(o)) {
					text.append(c);
					adjustments.add(pending);
					pending = 0;
				}
			}
		}
		// The trailing entry keeps any number after the last string, so the array is always one
		// longer than the text.
		adjustments.add(pending);
		double[] adj = new double[adjustments.size()];
		for (int i = 0; i < adj.length; i++)
			adj[i] = adjustments.get(i);
		operators.add(new TextShowOperator(text.toString().toCharArray(), adj));
	}

	private GeneralPath path()
	{
		if (path == null)
			path = new GeneralPath();
		return path;
	}

	/**
	 * Paints the current path, then clips by it when "W"/"W*" came before; the path is then
	 * ended.
	 */
	private void paint(boolean fill, boolean stroke, boolean close, int windingRule, String op)
	{
		if (path != null) {
			// Closes only when a current point exists, so a close without a preceding moveTo
			// cannot throw.
			if (close && path.getCurrentPoint() != null)
				path.closePath();
			if (fill || stroke) {
				// Shape and clip each get their own copy, so each can carry its own winding rule.
				GeneralPath shape = new GeneralPath(path);
				shape.setWindingRule(windingRule);
				operators.add(new ShapeOperator(shape, fill, stroke, op));
			}
			// The clip goes after the shape, so the shape is painted under the clip in force
			// before; the new clip applies only to later painting.
			if (clipRule >= 0) {
				GeneralPath clip = new GeneralPath(path);
				clip.setWindingRule(clipRule);
				operators.add(new ClipPathOperator(clip));
			}
		}
		// The path ends and the clip rule resets even when there was no path, so a "W" followed by
		// "n" with no path leaves nothing pending.
		path = null;
		clipRule = -1;
	}

	/**
	 * The entries of an ExtGState resource as operations: LW, LC, LJ, ML, D, BM, SMask, CA and ca.
	 */
	private Vector<Operation> extGState(String name) throws PDFException
	{
		// A missing or non-dictionary resource gives an empty list, so "gs" still adds its
		// operation, with no entries.
		Vector<Operation> ops = new Vector<Operation>();
		PdfObject o = resources.getResource("ExtGState", name);
		if (!(o instanceof PdfDictionary))
			return ops;
		PdfDictionary d = (PdfDictionary) o;
		if (d.get("LW") != null)
			ops.add(new LineWidthOperation((float) d.get("LW").doubleValue()));
		if (d.get("LC") != null)
			ops.add(new LineStyleOperator("J", d.get("LC").intValue()));
		if (d.get("LJ") != null)
			ops.add(new LineStyleOperator("j", d.get("LJ").intValue()));
		if (d.get("ML") != null)
			ops.add(new LineStyleOperator("M", (float) d.get("ML").doubleValue()));
		if (d.get("D") instanceof PdfArray) {
			PdfArray dash = (PdfArray) d.get("D");
			// D holds [dash array, phase]; a wrong shape throws, which loses the whole "gs"
			// operator.
			ops.add(new DashOperator(floats((PdfArray) dash.getResolved(0)), (float) dash.getResolved(1).doubleValue()));
		}
		PdfObject bm = d.get("BM");
		// For an array of blend modes, only the first is used.
		if (bm instanceof PdfArray && ((PdfArray) bm).size() > 0)
			bm = ((PdfArray) bm).getResolved(0);
		if (bm instanceof PdfName)
			ops.add(new BlendModeOperator(new BlendFunction(((PdfName) bm).getName())));
		PdfObject smask = d.get("SMask");
		// /None clears the soft mask; a mask dictionary is used only when its G entry is a stream.
		if (smask != null && smask.isName("None"))
			ops.add(new SoftMaskOperator(null, null));
		else if (smask instanceof PdfDictionary && ((PdfDictionary) smask).get("G") instanceof PdfStream)
			ops.add(new SoftMaskOperator((PdfDictionary) smask, new XObjectDelegator((PdfStream) ((PdfDictionary) smask).get("G"), resources, resourceManager)));
		if (d.get("CA") != null)
			ops.add(new AlphaOperator((float) d.get("CA").doubleValue(), true));
		if (d.get("ca") != null)
			ops.add(new AlphaOperator((float) d.get("ca").doubleValue(), false));
		if (d.get("HT") != null)
			ops.add(new HalftoneOperator(d.get("HT")));
		if (d.get("OP") != null || d.get("op") != null) {
			// OP sets stroke overprint, op defaults to OP when absent, and OPM defaults to 0.
			boolean op = ObjectUtils.isTrue(d.get("OP"));
			ops.add(new OverprintOperator(op, d.get("op") != null ? ObjectUtils.isTrue(d.get("op")) : op, d.get("OPM") != null ? d.get("OPM").intValue() : 0));
		}
		return ops;
	}

	/**
	 * Whether the ExtGState sets a transfer function: TR or TR2 other than Identity or Default.
	 */
	private boolean transferFunction(String name) throws PDFException
	{
		PdfObject o = resources.getResource("ExtGState", name);
		if (!(o instanceof PdfDictionary))
			return false;
		// Either key suffices; only the names Identity and Default count as no transfer function.
		for (String key : new String[] { "TR", "TR2" }) {
			PdfObject tr = ((PdfDictionary) o).get(key);
			if (tr != null && !tr.isName("Identity") && !tr.isName("Default"))
				return true;
		}
		return false;
	}

	/**
	 * "/P scn": a pattern colour. The numbers before the name are the colour of an uncoloured
	 * pattern, in the underlying space of the current Pattern colour space.
	 */
	private void pattern(String name, String op) throws PDFException
	{
		PdfObject p = resources.getResource("Pattern", name);
		if (!(p instanceof PdfDictionary))
			return;
		boolean stroking = op.equals("SCN");
		// The numeric operands before the name: "0.5 0 0 /P1 scn" gives [0.5, 0, 0].
		float[] comps = numbers();
		Color uncolored = null;
		// Only an uncoloured pattern, with numbers, in a Pattern colour space gets a colour; with
		// no numbers it stays null.
		if (comps.length > 0 && currentSpace(stroking) instanceof PatternColorSpace) {
			float[] rgb = ((PatternColorSpace) currentSpace(stroking)).toRgb(comps);
			uncolored = new Color(rgb[0], rgb[1], rgb[2]);
		}
		operators.add(new ResourceSetOperator(new PatternPaint((PdfDictionary) p, resources, resourceManager, uncolored), stroking, op, name));
	}

	/**
	 * The colour space the last "CS"/"cs" parsed so far selected.
	 */
	private PdfColorSpace currentSpace(boolean stroking)
	{
		// Scans backward through this parser's list only, so a space selected in an enclosing
		// content is not found and gives null.
		for (int i = operators.size() - 1; i >= 0; i--) {
			Operation o = operators.get(i);
			if (o instanceof ColorSpaceOperator && ((ColorSpaceOperator) o).isStroking() == stroking)
				return ((ColorSpaceOperator) o).getColorSpace();
		}
		return null;
	}

	/**
	 * Image XObjects become ImageOperators and forms XObjectOperators; other subtypes (PS) are
	 * skipped.
	 */
	private void xObject(String name) throws PDFException
	{
		PdfDictionary x = resources.getXObject(name);
		if (!(x instanceof PdfStream))
			return;
		// A cached operation is copied, so each use of the XObject has its own operation in the
		// list.
		Operation known = xObjects.get(x);
		if (known != null) {
			operators.add(known.copy());
			return;
		}
		PdfObject subtype = x.get("Subtype");
		Operation op = null;
		if (subtype != null && subtype.isName("Image"))
			op = new ImageOperator(new PdfImage((PdfStream) x, resources), name, null);
		else if (subtype != null && subtype.isName("Form")) {
			// A form of a layer (/OC) takes that layer's visibility: hidden, and dropped when layers are removed, while it is off
			PdfObject oc = x.get("OC");
			// A layer visibility is attached only with an /OC dictionary and a
			// DocumentResourceManager; otherwise it is null.
			LayerVisibilityState[] layers = oc instanceof PdfDictionary && resourceManager instanceof DocumentResourceManager
					? new LayerVisibilityState[] { new LayerVisibilityState((PdfDictionary) oc, ((DocumentResourceManager) resourceManager).getLayerState()) }
					: null;
			op = new XObjectOperator(new XObjectDelegator((PdfStream) x, resources, resourceManager), name, layers);
		}
		if (op != null) {
			// Only an Image or a Form is cached and added; other subtypes add nothing.
			xObjects.put(x, op);
			operators.add(op);
		}
	}

	/**
	 * Reads "BI dict ID data EI": the abbreviated keys and filter names are spelled out, and the
	 * data runs to the first "EI" that stands between white space.
	 */
	private void inlineImage() throws PDFException, IOException
	{
		// Starts with "BI " because that operator was consumed before this call; the rest of the
		// source is recorded as read.
		recording = new ByteArrayOutputStream();
		try {
			recording.write("BI ".getBytes("ISO-8859-1"));
			PdfStream image = new PdfStream();
			Object token;
			// Key/value pairs up to "ID"; non-name keys are skipped, and a key whose value is not
			// an object is dropped.
			while ((token = readToken()) != null && !"ID".equals(token)) {
				if (!(token instanceof PdfName))
					continue;
				Object value = readToken();
				if (value instanceof PdfObject)
					image.put(fullKey(((PdfName) token).getName()), expandFilter((PdfObject) value));
			}
			// The single white space byte after "ID" is skipped; if that byte is not white space,
			// it is image data.
			int ch = read();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			// When unfilteredLength returns -1, the count in the loop below is never positive, so
			// the scan for "EI" starts at once.
			if (ch >= 0 && !isWhite(ch))
				data.write(ch);
			// Unfiltered data has a known length, so an "EI" inside it is not taken for the end
			for (int known = unfilteredLength(image) - data.size(); known > 0 && (ch = read()) >= 0; known--)
				data.write(ch);
			// Then white space, "E", "I", and white space, a delimiter or the end
			int b1 = -1, b2 = -1, b3 = -1;
			// Every byte is kept, including the final white space, E and I; those three are cut
			// off when the end is found.
			while ((ch = read()) >= 0) {
				data.write(ch);
				b1 = b2;
				b2 = b3;
				b3 = ch;
				// Checking the byte after "I" keeps an "EI" that runs on into other data bytes
				// from ending the image.
				if (b3 == 'I' && b2 == 'E' && b1 >= 0 && isWhite(b1) && (peek() < 0 || isWhite(peek()) || isDelimiter(peek()))) {
					byte[] d = data.toByteArray();
					byte[] raw = new byte[d.length - 3];
					System.arraycopy(d, 0, raw, 0, raw.length);
					// The raw data excludes the white space and "EI" that end it.
					image.setRawData(raw);
					operators.add(new ImageOperator(new PdfImage(image, resources), null, recording.toByteArray()));
					return;
				}
			}
		} finally {
			// Cleared even on an exception, so later reads do not keep recording.
			recording = null;
		}
	}

	/**
	 * The data length of an inline image without a filter, or -1 when it has one or its colour
	 * space is unknown.
	 */
	private int unfilteredLength(PdfStream image) throws PDFException
	{
		// Filtered data has no predictable length; width and height are needed for the size.
		if (image.get("Filter") != null || image.get("Width") == null || image.get("Height") == null)
			return -1;
		PdfObject mask = image.get("ImageMask");
		boolean stencil = mask != null && "true".equals(mask.asString());
		// A stencil mask always has 1 bit per component; a missing BitsPerComponent also counts as
		// 1.
		int bpc = stencil || image.get("BitsPerComponent") == null ? 1 : image.get("BitsPerComponent").intValue();
		int n = 1;
		if (!stencil && image.get("ColorSpace") != null) {
			try {
				n = ColorSpaces.create(image.get("ColorSpace"), resources).getNumComponents();
			} catch (PDFException e) {
				return -1;
			}
		}
		// Rows are padded to whole bytes: width 10, 3 components, 8 bits gives (240 + 7) / 8 = 30
		// bytes a row, times height 5 = 150.
		return (image.get("Width").intValue() * n * bpc + 7) / 8 * image.get("Height").intValue();
	}

	private static String fullKey(String key)
	{
		// Keys with no abbreviation listed here are returned as they are.
		switch (key) {
		case "BPC":
			return "BitsPerComponent";
		case "CS":
			return "ColorSpace";
		case "D":
			return "Decode";
		case "DP":
			return "DecodeParms";
		case "F":
			return "Filter";
		case "H":
			return "Height";
		case "IM":
			return "ImageMask";
		case "I":
			return "Interpolate";
		case "W":
			return "Width";
		default:
			return key;
		}
	}

	private static PdfObject expandFilter(PdfObject value)
	{
		if (value instanceof PdfName) {
			// Only these two names are expanded; a value that is not a name, such as a filter
			// array, is returned as it is.
			switch (((PdfName) value).getName()) {
			case "DCT":
				return new PdfName("DCTDecode");
			case "CCF":
				return new PdfName("CCITTFaxDecode");
			}
		}
		return value;
	}

	// Operands

	private float num(int i) throws PDFException
	{
		// A missing operand reads as 0.
		return i < operands.size() ? (float) operands.get(i).doubleValue() : 0;
	}

	private String name(int i)
	{
		// A missing operand gives the empty string.
		return i < operands.size() ? operands.get(i).asString() : "";
	}

	/**
	 * The numeric operands, exactly count of them: missing ones are 0.
	 */
	private float[] numbers(int count) throws PDFException
	{
		// copyOf pads with zeros or truncates: "0.2 0.4 rg" gives [0.2, 0.4, 0].
		return java.util.Arrays.copyOf(numbers(), count);
	}

	/**
	 * The numeric operands, in order.
	 */
	private float[] numbers() throws PDFException
	{
		List<Float> l = new ArrayList<Float>();
		// Names and other non-numeric operands are skipped, keeping the numbers in their order.
		for (PdfObject o : operands)
			if (o instanceof PdfNumber)
				l.add((float) o.doubleValue());
		float[] f = new float[l.size()];
		for (int i = 0; i < f.length; i++)
			f[i] = l.get(i);
		return f;
	}

	private static float[] floats(PdfArray a) throws PDFException
	{
		float[] f = new float[a.size()];
		for (int i = 0; i < f.length; i++)
			f[i] = (float) a.getResolved(i).doubleValue();
		return f;
	}

	// Lexer

	private int read() throws IOException
	{
		int c;
		if (peeked != -2) {
			c = peeked;
			peeked = -2;
		} else
			c = in.read();
		// A peeked byte is recorded only when read() consumes it, so no byte is recorded twice.
		if (recording != null && c >= 0)
			recording.write(c);
		return c;
	}

	private int peek() throws IOException
	{
		if (peeked == -2)
			peeked = in.read();
		return peeked;
	}

	private static boolean isWhite(int c)
	{
		// The NUL byte counts as white space here too.
		return c == ' ' || c == '\n' || c == '\r' || c == '\t' || c == '\f' || c == 0;
	}

	private static boolean isDelimiter(int c)
	{
		return c == '(' || c == ')' || c == '<' || c == '>' || c == '[' || c == ']' || c == '{' || c == '}' || c == '/' || c == '%';
	}

	/**
	 * The next operand as a PdfObject, an operator as a String, the end of an array or
	 * dictionary as "]" or ">>", or null at the end of the stream.
	 */
	private Object readToken() throws IOException, PDFException
	{
		int c;
		do {
			c = read();
			// A "%" comment runs to the end of the line and is then skipped like white space.
			if (c == '%')
				while (c >= 0 && c != '\n' && c != '\r')
					c = read();
		} while (c >= 0 && isWhite(c));
		if (c < 0)
			return null;

		switch (c) {
		case '/':
			return new PdfName(readName());
		case '(':
			return new PdfString(readLiteral());
		case '[': {
			PdfArray a = new PdfArray();
			Object t;
			// Nested arrays come from the recursion; the end of the stream also ends the array.
			while ((t = readToken()) != null && !"]".equals(t))
				if (t instanceof PdfObject)
					a.add((PdfObject) t);
			return a;
		}
		case ']':
			return "]";
		case '<':
			// "<<" opens a dictionary; a single "<" opens a hex string.
			if (peek() == '<') {
				read();
				PdfDictionary d = new PdfDictionary();
				Object key;
				// Tokens are taken in pairs until ">>"; a pair whose key is not a name is dropped.
				while ((key = readToken()) != null && !">>".equals(key)) {
					Object value = readToken();
					if (key instanceof PdfName && value instanceof PdfObject)
						d.put(((PdfName) key).getName(), (PdfObject) value);
				}
				return d;
			}
			return new PdfString(readHex());
		case '>':
			if (peek() == '>')
				read();
			// A lone ">" is also returned as ">>", so it ends a dictionary as well.
			return ">>";
		case '{':
		case '}':
			// Braces are returned as operator words; handleOperator ignores them.
			return String.valueOf((char) c);
		}

		StringBuilder sb = new StringBuilder();
		sb.append((char) c);
		// Regular characters up to the next white space or delimiter make up one word.
		while (peek() >= 0 && !isWhite(peek()) && !isDelimiter(peek()))
			sb.append((char) read());
		String word = sb.toString();
		char first = word.charAt(0);
		// The first char decides: "3" gives PdfInteger 3, "-.5" PdfReal -0.5; "1.2.3" or an int
		// too big, like "99999999999", gives 0.
		if ((first >= '0' && first <= '9') || first == '-' || first == '+' || first == '.') {
			try {
				if (word.indexOf('.') < 0)
					return new PdfInteger(Integer.parseInt(word));
				return new PdfReal(Double.parseDouble(word));
			} catch (NumberFormatException e) {
				return new PdfInteger(0);
			}
		}
		switch (word) {
		case "true":
			return new PdfBoolean(true);
		case "false":
			return new PdfBoolean(false);
		case "null":
			return new PdfNull();
		default:
			// Any other word is an operator.
			return word;
		}
	}

	private String readName() throws IOException
	{
		StringBuilder sb = new StringBuilder();
		while (peek() >= 0 && !isWhite(peek()) && !isDelimiter(peek())) {
			int c = read();
			if (c == '#') {
				// "#" followed by two hex digits is one byte: "A#20B" reads as "A B".
				int h1 = Character.digit(read(), 16), h2 = Character.digit(peek(), 16);
				if (h1 >= 0 && h2 >= 0) {
					read();
					c = h1 * 16 + h2;
				}
			}
			sb.append((char) c);
		}
		return sb.toString();
	}

	private byte[] readLiteral() throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Balanced parentheses may appear unescaped; depth counts them so only the matching ")"
		// ends the string.
		int depth = 1;
		int c;
		while ((c = read()) >= 0) {
			if (c == '(')
				depth++;
			else if (c == ')' && --depth == 0)
				break;
			else if (c == '\\') {
				c = read();
				switch (c) {
				case 'n': c = '\n'; break;
				case 'r': c = '\r'; break;
				case 't': c = '\t'; break;
				case 'b': c = '\b'; break;
				case 'f': c = '\f'; break;
				// A backslash before a line end joins lines: the line end (CR, LF or CR LF) is
				// dropped.
				case '\r':
					if (peek() == '\n')
						read();
					continue;
				case '\n':
					continue;
				default:
					// Up to three octal digits make one byte: "\101" gives 65, and "\777" gives
					// 511 & 0xFF = 255.
					if (c >= '0' && c <= '7') {
						int v = c - '0';
						for (int i = 0; i < 2 && peek() >= '0' && peek() <= '7'; i++)
							v = v * 8 + read() - '0';
						c = v & 0xFF;
					}
				}
			}
			// Skips the -1 that a backslash at the very end of the stream leaves.
			if (c >= 0)
				out.write(c);
		}
		return out.toByteArray();
	}

	private byte[] readHex() throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int c, high = -1;
		while ((c = read()) >= 0 && c != '>') {
			int d = Character.digit(c, 16);
			// White space and any other non-hex character are skipped.
			if (d < 0)
				continue;
			if (high < 0)
				high = d;
			else {
				out.write(high * 16 + d);
				high = -1;
			}
		}
		// An odd last digit is padded with 0: "<1A3>" gives the bytes 0x1A and 0x30.
		if (high >= 0)
			out.write(high * 16);
		return out.toByteArray();
	}
}
