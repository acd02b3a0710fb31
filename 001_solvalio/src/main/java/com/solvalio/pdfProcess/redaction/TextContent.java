package com.solvalio.pdfProcess.redaction;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.comments.AnnotationHandles;
import com.solvalio.pdf.annotations.comments.AnnotationHandles.HandleType;
import com.solvalio.pdf.content.TextState;
import com.solvalio.pdf.content.operators.ColorSpaceSelectOperator;
import com.solvalio.pdf.content.operators.ContentElement;
import com.solvalio.pdf.content.operators.LineStyleOperator;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.TextFontOperator;
import com.solvalio.pdf.content.operators.TextParameterOperator;
import com.solvalio.pdf.content.operators.WordSpacingOperator;
import com.solvalio.pdf.content.operators.TextRunContent;
import com.solvalio.pdf.content.operators.TextShowOperator;
import com.solvalio.pdf.content.operators.state.ColorSpaceState;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdfViewer.colorspace.ColorSpaces;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.pdfViewer.undo.EditCommand;
import com.solvalio.pdfViewer.undo.PendingItem;
import com.solvalio.undo.ItemRemove;
import com.solvalio.undo.ListInsert;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.Vector;

/**
 * A run of text shown by one text operator, with the font, size and colour it is shown in. Its
 * text is read and written through the font of the text state.
 */
public class TextContent extends OperatorContent {
	private boolean editable;
	/** Text set but not yet written into the operator, or null */
	private String pendingText;

	public TextContent(ElementState state, PageContext context, List<Operation> items, Vector<PaintObject> results,
			ContentElement text, PaintListener options) {
		super(text, state, context, items, results, options);
		updateBounds();
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/**
	 * The string's codes, one a char.
	 */
	private char[] getCodes() {
		if (operator instanceof TextShowOperator) {
			return ((TextShowOperator) operator).getChars();
		}
		if (operator instanceof TextRunContent) {
			return ((TextRunContent) operator).getText();
		}
		return new char[0];
	}

	/**
	 * The character codes of the string, read through the font (one or more bytes a code).
	 */
	private char[] getFontCodes(PdfFont font) {
		char[] chars = getCodes();
		byte[] bytes = new byte[chars.length];
		for (int i = 0; i < chars.length; i++) {
			bytes[i] = (byte) chars[i];
		}
		return font.getCodes(bytes);
	}

	/**
	 * The text in Unicode; the pending text where one was set and not written yet.
	 */
	public String getText() {
		if (pendingText != null) {
			return pendingText;
		}
		PdfFont font = getFontResource();
		if (font == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (char code : getFontCodes(font)) {
			String u = font.getUnicode(code);
			if (u != null) {
				sb.append(u);
			}
		}
		return sb.toString();
	}

	/**
	 * Sets the text and writes it into the content at once; the listener, when given, is told
	 * of the changed object.
	 */
	public void setText(String text, Vector<EditCommand> commands, FlattenListener listener) {
		if (!editable) {
			return;
		}
		pendingText = text;
		applyPendingEdits(commands);
		if (listener != null) {
			listener.accept(this);
		}
	}

	/**
	 * Writes a text set with setText into the content: the operator is replaced by one showing
	 * the text encoded with the font.
	 */
	public void applyPendingEdits(Vector<EditCommand> commands) {
		if (pendingText == null) {
			return;
		}
		PdfFont font = getFontResource();
		String text = pendingText;
		pendingText = null;
		if (font == null) {
			return;
		}
		byte[] bytes = font.encode(text, false);
		char[] chars = new char[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			chars[i] = (char) (bytes[i] & 0xff);
		}
		notifyListeners(true, commands);
		replaceOperator(new TextShowOperator(chars, null), commands);
		updateBounds();
		notifyListeners(false, commands);
	}

	/**
	 * Removes the text and keeps the text after it in place: the operator becomes a move of the
	 * same advance.
	 */
	public void removeContent(Vector<EditCommand> commands) {
		pendingText = null;
		TextState ts = graphicsState.textState;
		double advance = getAdvance();
		notifyListeners(true, commands);
		if (ts.fontSize == 0 || ts.horizontalScaling == 0 || advance == 0) {
			// nothing moves the text after it: the operator just leaves the list
			parents.remove(this);
			int index = paintObjects.indexOf(operator);
			if (index >= 0) {
				if (commands != null) {
					commands.add(new ItemRemove(operator, paintObjects, index));
				}
				paintObjects.remove(index);
			}
		} else {
			double adjustment = -advance * 1000 / (ts.fontSize * ts.horizontalScaling / 100);
			replaceOperator(new TextShowOperator(new char[0], new double[] { adjustment }), commands);
		}
		notifyListeners(false, commands);
	}

	private void replaceOperator(Operation replacement, Vector<EditCommand> commands) {
		int index = paintObjects.indexOf(operator);
		if (index < 0) {
			return;
		}
		if (commands != null) {
			commands.add(new ItemRemove(operator, paintObjects, index));
			commands.add(new ListInsert(replacement, paintObjects, index));
		}
		paintObjects.set(index, replacement);
		operator = replacement;
	}

	/**
	 * The advance of the string in text space along the line.
	 */
	private double getAdvance() {
		PdfFont font = getFontResource();
		if (font == null) {
			return 0;
		}
		TextState ts = graphicsState.textState;
		double w = 0;
		for (char code : getFontCodes(font)) {
			w += font.getWidth(code) * ts.fontSize + ts.charSpacing + (font.isWordSpace(code) ? ts.wordSpacing : 0);
		}
		return w * ts.horizontalScaling / 100;
	}

	/**
	 * The box of the string between the font's descent and ascent, in page space.
	 */
	@Override
	protected Shape getShape() {
		TextState ts = graphicsState.textState;
		PdfFont font = getFontResource();
		double ascent = ts.fontSize;
		double descent = 0;
		if (font != null && font.getSize() != 0) {
			ascent = font.getAscent() / font.getSize() * ts.fontSize;
			descent = font.getDescent() / font.getSize() * ts.fontSize;
		}
		double advance = getAdvance();
		Rectangle2D box = new Rectangle2D.Double(Math.min(0, advance), ts.rise + descent, Math.abs(advance), ascent - descent);
		AffineTransform toPage = new AffineTransform(graphicsState.transform);
		toPage.concatenate(ts.getTextMatrix());
		return toPage.createTransformedShape(box);
	}

	public PdfFont getFontResource() {
		return graphicsState.textState.font;
	}

	public float getFontSize() {
		return (float) graphicsState.textState.fontSize;
	}

	/** The colour outlined text is stroked with. */
	public Color getStrokeColor() {
		return toColor(graphicsState.strokeColorSpace, graphicsState.strokeComponents);
	}

	public Color getTextColor() {
		return toColor(graphicsState.fillColorSpace, graphicsState.fillComponents);
	}

	/** The extra spacing of the text: its character and word spacing together (0 for none). */
	public double getSpacing() {
		return Math.abs(graphicsState.textState.charSpacing) + Math.abs(graphicsState.textState.wordSpacing);
	}

	/**
	 * CSS of the text: size, colour and font family.
	 */
	public String getStyleString() {
		Color c = getTextColor();
		StringBuilder sb = new StringBuilder();
		sb.append("font-size:").append(getFontSize()).append("pt;");
		sb.append(String.format("color:#%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue()));
		PdfFont font = getFontResource();
		if (font != null && font.getBaseName() != null) {
			sb.append(";font-family:").append(font.getBaseName());
		}
		return sb.toString();
	}

	// The text properties the text properties editor edits. Each is set for this run alone: an
	// operator before the run sets the new value and one after it sets the former value again.

	/** The font the run is shown in (null where it could not be loaded). */
	public PdfFont getFont() {
		return getFontResource();
	}

	public String getContents() {
		return getText();
	}

	public void setContents(String text, Vector<EditCommand> commands, FlattenListener listener) {
		setText(text, commands, listener);
	}

	public double getCharSpacing() {
		return graphicsState.textState.charSpacing;
	}

	public double getWordSpacing() {
		return graphicsState.textState.wordSpacing;
	}

	/** The horizontal scaling of the run as a factor ("Tz" / 100, 1 for none), as the text dialog's scaling list shows it. */
	public double getOpacity() {
		return graphicsState.textState.horizontalScaling / 100;
	}

	public void setFontSize(float size, Vector<EditCommand> commands) {
		TextState ts = graphicsState.textState;
		String name = getFontName();
		setForRun(new TextFontOperator(name, ts.font, size), new TextFontOperator(name, ts.font, ts.fontSize), commands);
		ts.fontSize = size;
		updateBounds();
	}

	/**
	 * Shows the run in another font of the page's Font resources, at the same size.
	 */
	public void setFont(PdfFont font, String resourceName, Vector<EditCommand> commands) {
		TextState ts = graphicsState.textState;
		setForRun(new TextFontOperator(resourceName, font, ts.fontSize), new TextFontOperator(getFontName(), ts.font, ts.fontSize), commands);
		ts.font = font;
		updateBounds();
	}

	public void setCharSpacing(float spacing, Vector<EditCommand> commands) {
		TextState ts = graphicsState.textState;
		setForRun(new TextParameterOperator("Tc", spacing), new TextParameterOperator("Tc", ts.charSpacing), commands);
		ts.charSpacing = spacing;
		updateBounds();
	}

	public void setWordSpacing(double spacing, Vector<EditCommand> commands) {
		TextState ts = graphicsState.textState;
		setForRun(new WordSpacingOperator(spacing), new WordSpacingOperator(ts.wordSpacing), commands);
		ts.wordSpacing = spacing;
		updateBounds();
	}

	/** Sets the horizontal scaling as a factor, 1.2 for "120 Tz". */
	public void setOpacity(double scale, Vector<EditCommand> commands) {
		TextState ts = graphicsState.textState;
		setForRun(new TextParameterOperator("Tz", scale * 100), new TextParameterOperator("Tz", ts.horizontalScaling), commands);
		ts.horizontalScaling = scale * 100;
		updateBounds();
	}

	/** The font size the run is shown at. */
	public float getAppearanceFontSize() {
		return getFontSize();
	}

	/** The line width outlined text is stroked with: that of the last "w" before the run (1 by default). */
	public float getBorderWidth() {
		LineStyleOperator w = lastLineWidth();
		return w == null ? 1 : w.getValue();
	}

	public void setBorderWidth(float width, Vector<EditCommand> commands) {
		setForRun(new LineStyleOperator("w", width), new LineStyleOperator("w", getBorderWidth()), commands);
	}

	/** The baseline offset of the run ("Ts", 0 for none), as the text dialog's baseline offset list shows it. */
	public double getVerticalScale() {
		return graphicsState.textState.rise;
	}

	public void setVerticalScale(double rise, Vector<EditCommand> commands) {
		TextState ts = graphicsState.textState;
		setForRun(new TextParameterOperator("Ts", rise), new TextParameterOperator("Ts", ts.rise), commands);
		ts.rise = rise;
		updateBounds();
	}

	/** Sets the colour the run is filled (stroking false) or outlined (stroking true) with, in DeviceRGB. */
	public void setTextColor(Color color, boolean stroking, Vector<EditCommand> commands) throws PDFException {
		ColorSpaceState space = stroking ? graphicsState.strokeColorSpace : graphicsState.fillColorSpace;
		float[] components = stroking ? graphicsState.strokeComponents : graphicsState.fillComponents;
		Operation former = new ColorSpaceSelectOperator(space == null ? ColorSpaces.create(new PdfName("DeviceGray"), null) : space.colorSpace,
				components == null ? new float[] { 0 } : components, stroking);
		setForRun(new ColorSpaceSelectOperator(ColorSpaces.create(new PdfName("DeviceRGB"), null), color.getRGBColorComponents(null), stroking), former, commands);
	}

	/** Tells the listeners (the editing tool) that the run was changed. */
	public void markChanged(boolean changed, Vector<EditCommand> commands) {
		if (changed) {
			notifyListeners(false, commands);
		}
	}

	/** The property handles the properties toolbar offers for a run: its colour and font. */
	@Override
	public List<HandleType> getAnnotations() {
		List<HandleType> types = new java.util.ArrayList<HandleType>();
		types.add(AnnotationHandles.COLOR_HANDLE);
		types.add(AnnotationHandles.FONT_HANDLE);
		return types;
	}

	/** The stroke and fill colour spaces the run is drawn in. */
	public Colors getColors() {
		return new Colors(graphicsState.strokeColorSpace, graphicsState.fillColorSpace);
	}

	/** The stroke and fill colour spaces of a run (null members: DeviceGray, the initial space). */
	public static class Colors {
		public final ColorSpaceState stroke, fill;

		Colors(ColorSpaceState stroke, ColorSpaceState fill) {
			this.stroke = stroke == null ? new ColorSpaceState(null, null) : stroke;
			this.fill = fill == null ? new ColorSpaceState(null, null) : fill;
		}
	}

	private LineStyleOperator lastLineWidth() {
		for (int i = paintObjects.indexOf(operator) - 1; i >= 0; i--) {
			if (paintObjects.get(i) instanceof LineStyleOperator && ((LineStyleOperator) paintObjects.get(i)).getOperator().equals("w")) {
				return (LineStyleOperator) paintObjects.get(i);
			}
		}
		return null;
	}

	/**
	 * Takes the run out of the page while it is edited in place; the removal is kept as pending
	 * items (undone to put the run back).
	 */
	public void collectItems(Vector<PendingItem> items) throws PDFException {
		Vector<EditCommand> commands = new Vector<EditCommand>();
		removeContent(commands);
		for (EditCommand command : commands) {
			items.add(new PendingItem(command));
		}
	}

	/** Writes text set but not yet written, and adds those changes to the items. */
	public void addItems(Vector<? super PendingItem> items) {
		Vector<EditCommand> commands = new Vector<EditCommand>();
		applyPendingEdits(commands);
		for (EditCommand command : commands) {
			items.add(new PendingItem(command));
		}
	}

	/** The angle in radians the run's baseline is turned by on the page. */
	public double getAngle() {
		AffineTransform toPage = new AffineTransform(graphicsState.transform);
		toPage.concatenate(graphicsState.textState.getTextMatrix());
		return Math.atan2(toPage.getShearY(), toPage.getScaleX());
	}

	/** The resource name of the font in use: that of the last "Tf" before the run. */
	private String getFontName() {
		for (int i = paintObjects.indexOf(operator) - 1; i >= 0; i--) {
			if (paintObjects.get(i) instanceof TextFontOperator) {
				return ((TextFontOperator) paintObjects.get(i)).getFontName();
			}
		}
		throw new IllegalStateException("No font is selected before the text");
	}

	private void setForRun(Operation before, Operation after, Vector<EditCommand> commands) {
		int index = paintObjects.indexOf(operator);
		if (index < 0) {
			throw new IllegalStateException("The text is no longer in the page content");
		}
		notifyListeners(true, commands);
		if (commands != null) {
			commands.add(new ListInsert(after, paintObjects, index + 1));
			commands.add(new ListInsert(before, paintObjects, index));
		}
		paintObjects.add(index + 1, after);
		paintObjects.add(index, before);
		notifyListeners(false, commands);
	}
}
