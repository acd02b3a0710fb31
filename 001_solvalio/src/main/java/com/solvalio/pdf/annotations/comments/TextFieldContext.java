/*
 * Represents an editable text form field as a page annotation: it prepares the field value for
 * display, sizes the font to fit, and paints the field's box, text, comb cells or barcode. Values
 * flow through getDisplayValue (prepare, transform, reformat, mask), then fitFontSize when the
 * default appearance font size is 0, then drawTextContent or drawText. Instance state shared
 * between methods is the cached style string, a lazily built box-only appearance used while the
 * editor is open, and a memoized overflow result. refreshField ties these together in a fixed
 * order: refit the font, drop cached appearances, rebuild, then recompute overflow. A single
 * LineWrapper is reused for every wrap and is reset before each measurement pass in fitFontSize.
 */
package com.solvalio.pdf.annotations.comments;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.json.JsonObject;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.IPDFActionHandler;
import com.solvalio.pdf.annotations.WidgetText;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.annotations.handles.FieldComponent;
import com.solvalio.pdf.annotations.handles.MultiLineTextComponent;
import com.solvalio.pdf.annotations.handles.SingleLineTextComponent;
import com.solvalio.pdf.annotations.handles.Triplet;
import com.solvalio.pdf.form.acroform.Barcode;
import com.solvalio.pdf.form.acroform.FieldPainter;
import com.solvalio.pdf.form.acroform.FormFieldBase;
import com.solvalio.pdf.form.acroform.TextFormField;
import com.solvalio.pdf.javascript.QJavaScriptHandler;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.pageview.PageViewComponent;
import com.solvalio.pdf.render.RGBColor;
import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.TextState;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.FontMetrics2;
import com.solvalio.pdf.resources.cache.FontRunView;
import com.solvalio.pdf.resources.cache.PdfFontFactory;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.util.PdfPageContext;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.FontSpec;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.RotatedBounds;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.pdfViewer.resources.XObjectDelegator;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;

public class TextFieldContext extends FormAnnotation implements WidgetText, XfaContext, EditorPopupMenu
{
	/**
	 * Message drawn by FieldPainter.drawError when a locked field's barcode fails to draw and
	 * there is no normal appearance to fall back on.
	 */
	private static String drawErrorMessage = "Error drawing barcode"; //$NON-NLS-1$
	/**
	 * Factor applied to the border width to get the horizontal padding
	 */
	public final static double PADDING_FACTOR = 2.0;
	/**
	 * Shared wrapper used by wrapText for multi-line fields; fitFontSize resets it before every
	 * trial wrap so results from an earlier font size do not carry over.
	 */
	private LineWrapper layout = new LineWrapper();
	/**
	 * Style string seeded from the DS entry in initialize, overwritten by buildStyleString for
	 * plain fields, and returned as a fallback for rich-text fields that have no style of their
	 * own.
	 */
	private String cachedFontStyle;
	private boolean autoSize, wrapping;
	/**
	 * Box-only appearance built on first use by paintCachedAppearance while the editor is active;
	 * refreshField sets it to null so the next paint rebuilds it.
	 */
	private XObjectDelegator cachedAppearance;
	/**
	 * Memoized result of updateOverflow, valid only while overflowChecked is true.
	 */
	private boolean overflowing = false;
	/**
	 * Set by updateOverflow once it computes a result and cleared by refreshField, so overflow is
	 * recalculated only after the field changes.
	 */
	private boolean overflowChecked = false;

	/**
	 * One static text state shared by every instance for width measurements only.
	 */
	private static final TextState measureContext = new TextState();

	/**
	 * Handle list shared by all text fields: one move handle and four corner-resize handles,
	 * returned as the same Vector by getHandleTypes.
	 */
	private static final Vector<AnnotationHandles.HandleType> HANDLE_TYPES = new Vector<AnnotationHandles.HandleType>();
	static {
		HANDLE_TYPES.add(AnnotationHandles.MOVE);
		HANDLE_TYPES.add(AnnotationHandles.RESIZE_TOP_LEFT);
		HANDLE_TYPES.add(AnnotationHandles.RESIZE_TOP_RIGHT);
		HANDLE_TYPES.add(AnnotationHandles.RESIZE_BOTTOM_LEFT);
		HANDLE_TYPES.add(AnnotationHandles.RESIZE_BOTTOM_RIGHT);
	}

	/**
	 * One-unit stroke and identity scale passed to every drawGlyphs call in drawText.
	 */
	private static final BasicStroke GLYPH_STROKE = new BasicStroke(1.0f);
	private static final AffineTransform UNIT_TRANSFORM = AffineTransform.getScaleInstance(1.0, 1.0);

	public TextFieldContext(double dpi, FormFieldBase field, DocumentResourceManager resourceManager)
	{
		super(dpi, field, resourceManager);
	}

	@Override
	public Vector<AnnotationHandles.HandleType> getHandleTypes()
	{
		return HANDLE_TYPES;
	}

	/**
	 * Get the horizontal padding as defined by the distance between the inner border (or the annotation itself, if the
	 * border is 0.0) and the page content.
	 */
	public double getHorizontalPadding()
	{
		// Border width is clamped to at least 1 before doubling, so a borderless field still gets
		// padding: border 0 or 0.5 gives 2.0, border 3 gives 6.0, before the field's own scaling.
		double bw = getBorderWidth();
		if (bw < 1.0)
			bw = 1.0;

		return getField().scaleHorizontalPadding(bw * PADDING_FACTOR);
	}
	
	/**
	 * Get the vertical padding as defined by the distance between the inner border (or the annotation itself, if the
	 * border is 0.0) and the page content.
	 */
	public double getVerticalPadding()
	{
		// Same clamp as the horizontal padding but without the factor of 2, so border 0 gives 1.0
		// and border 3 gives 3.0 before scaling.
		double bw = getBorderWidth();
		if (bw < 1.0)
			bw = 1.0;
		
		return getField().scaleVerticalPadding(bw);
	}

	@Override
	public int getMaxLength()
	{
		return getField().getMaxLength();
	}

	@Override
	public void setMaxLength(int maxLength)
	{
		getField().setMaxLen(maxLength);
	}

	public boolean isRichTextField()
	{
		return getField().isRichText();
	}

	public void setRichText(boolean bRichText)
	{
		getField().setRichText(bRichText);
	}

	@Override
	public String getStyleString()
	{
		return buildStyleString(null);
	}

	/**
	 * Rich-text fields return a stored style (field style, then cached style, then the default)
	 * without measuring anything. Plain fields build a CSS-like string from the current font,
	 * alignment, vertical alignment and colour, for example "font: bold  'Family' 10.0pt;
	 * text-align:left; text-valign:middle; color:#000000", and cache it in cachedFontStyle.
	 */
	public String buildStyleString(String sCurentText)
	{
		if (isRichTextField())
		{
			TextFormField f = (TextFormField) formField;

			if (f.getRichTextStyle() != null)
			{
				return f.getRichTextStyle();
			}
			else if (cachedFontStyle != null)
			{
				return cachedFontStyle;
			}
			else
			{
				return TextFormField.DEFAULT_RICH_TEXT_STYLE;
			}
		}
		else
		{
			if (isAutoFontSize())
			{
				// With auto font size the text is fitted first so the size written into the string
				// is the fitted one; if the display value cannot be produced, the raw edit text is
				// used instead.
				if (sCurentText == null)
				{
					try
					{
						sCurentText = getDisplayValue(false);
					}
					catch (Exception e)
					{
						sCurentText = getField().getEditText();
					}
				}

				fitFontSize(sCurentText);
			}

			StringBuffer sfontStr = new StringBuffer("font: "); //$NON-NLS-1$

			FontSpec fs = new FontSpec(getFont().getBaseName(), getFont().getSize());

			if (fs.isItalic())
			{
				sfontStr.append("italic "); //$NON-NLS-1$
			}

			// Only weight 700 adds "bold"; any other weight adds nothing.
			switch (fs.getWeight())
			{
			case 700:
				sfontStr.append("bold "); //$NON-NLS-1$
				break;
			}

			sfontStr.append(String.format(" '%s' %.1fpt", fs.getFamily(), fs.getSize())); //$NON-NLS-1$

			// 1 = center, 2 = right, anything else = left
			if (getHorzTextAlign() == 1)
			{
				sfontStr.append("; text-align:center"); //$NON-NLS-1$
			}
			else if (getHorzTextAlign() == 2)
			{
				sfontStr.append("; text-align:right"); //$NON-NLS-1$
			}
			else
				sfontStr.append("; text-align:left"); //$NON-NLS-1$

			// The argument is the alignment used when none is set: 1 for multi-line, 0 for
			// single-line. Value 1 maps to top, 0 to middle and 3 to bottom; any other value
			// leaves text-valign out.
			int valign = getField().getVerticalAlignment(isMultiLine() ? 1 : 0);
			if (valign == 1)
			{
				sfontStr.append("; text-valign:top"); //$NON-NLS-1$
			}
			else if (valign == 0)
			{
				sfontStr.append("; text-valign:middle"); //$NON-NLS-1$
			}
			else if (valign == 3)
			{
				sfontStr.append("; text-valign:bottom"); //$NON-NLS-1$
			}

			sfontStr.append("; color:"); //$NON-NLS-1$
			// Each RGB channel becomes two uppercase hex digits, for example red 255, green 128,
			// blue 0 gives #FF8000.
			sfontStr.append(String.format("#%02X%02X%02X", getTextColor().getRed(),  //$NON-NLS-1$
					getTextColor().getGreen(), getTextColor().getBlue()));

			cachedFontStyle = sfontStr.toString();

			return cachedFontStyle;
		}

	}

	@Override
	public boolean isAutoSize()
	{
		return autoSize;
	}

	@Override
	public boolean isWrapping()
	{
		return wrapping;
	}

	/**
	 * @return Field's current font size
	 */
	@Override
	public double getCurrentFontSize()
	{
		// Reads the size from the editing component, so the component must exist and be a
		// FieldComponent.
		return ((FieldComponent) getComponent()).getFontSize();
	}

	@Override
	public int getEffectiveRotation()
	{
		// Adds the page rotation to the inverse of the annotation rotation and brings the result
		// into 0 to 359. Example: page 90, annotation 270 gives 90 + 90 = 180; page 0, annotation
		// 0 gives 360, which becomes 0.
		int rotate = getPageRotation() + (360 - getRotation());
		while (rotate >= 360)
			rotate = rotate - 360;

		while (rotate < 0)
			rotate = rotate + 360;

		return rotate;
	}

	/**
	 * Rotation as defined in the page tree
	 */
	@Override
	public int getPageRotation()
	{
		int pageRotation = 0;
		if (getPage() != null)
		{
			pageRotation = getPage().getPageRotation();
		}

		return pageRotation;
	}

	/**
	 * Rotation as defined by the annotation.
	 */
	@Override
	public int getAnnotationRotation()
	{
		int annotRotation = 0;
		// The rotation comes from the component's view, so this returns 0 until a component has
		// been created.
		AnnotationComponent2 control = (AnnotationComponent2) getComponent();
		if (control != null)
		{
			annotRotation = control.getAnnotationView().getRotation();
		}

		return annotRotation;
	}

	@Override
	public void revalidate()
	{
		// Any failure during the refresh is swallowed, so revalidate never throws.
		try
		{
			refreshField(false);
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void fieldValueChanged() throws PDFException
	{
		refreshField(true);
	}

	/**
	 * Locked fields are left untouched. Otherwise the font is fitted before the appearance is
	 * rebuilt so the rebuild uses the new size. overflowChecked must be cleared before
	 * updateOverflow, because that method otherwise returns its memoized result.
	 */
	public void refreshField(boolean b) throws PDFException
	{
		if (!isLocked())
		{
			if (isAutoFontSize() && !getField().isRichText())
				fitFontSize(getDisplayValue(false));

			cachedAppearance = null;
			clearAppearance();
			rebuildAppearance();
			overflowChecked = false;
			updateOverflow();
		}
	}

	/**
	 * Retrieve the value of the field prepared for display: transformed, formatted and,
	 * for password fields, masked.
	 * 
	 * @param formatted true to start from the field value, false to start from the edit text
	 */
	public String getDisplayValue(boolean formatted) throws PDFException
	{
		// Starts from the committed value when formatted is true and from the edit text otherwise.
		// The optional text transform runs before display formatting, which parses with the edit
		// format and then formats with the display format; a parse or format error is logged and
		// the value stays unformatted. Password masking runs last, so "abc" becomes three bullets,
		// while null is returned as null.
		String s = prepareValue(formatted ? getField().getValue() : getField().getEditText());
		if (getField().getTextTransform() != null && !ObjectUtils.isEmpty((Object) s))
			s = getField().getTextTransform().apply(s);

		if (getField().getDisplayFormat() != null && !ObjectUtils.isEmpty((Object) s))
		{
			try
			{
				s = getField().getDisplayFormat().format(getField().getEditFormat().parse(s));
			}
			catch (Exception e)
			{
				ErrorLogger.log(e);
			}
		}
		if (isPassword() && s != null)
		{
			char[] ca = s.toCharArray();
			for (int i = 0; i < ca.length; i++)
			{
				ca[i] = '\u2022';
			}

			return new String(ca);
		}
		return s;
	}

	/**
	 * Check if the field is locked.
	 */
	public boolean isLocked()
	{
		return getField().isLocked();
	}

	/**
	 * True only when the field has a barcode and that barcode is enabled.
	 */
	private boolean isEditing()
	{
		Barcode barcode = getField().getBarcode();
		
		if (barcode != null && barcode.isEnabled())
			return true;
		
		return false;
	}

	@Override
	public void paintAppearance(Graphics2D g2d)
	{
		if (isLocked())
		{
			// Locked fields are drawn as a barcode in millimetre units: the rotation is undone,
			// the size is converted from points (144 pt becomes 50.8 mm), and the graphics are
			// scaled so one unit is one millimetre. If the barcode throws, the transform is
			// restored and the normal appearance is painted, or an error is drawn when there is
			// none. The finally block restores the transform even after the early return.
			Barcode barcode = getField().getBarcode();
			
			RotatedBounds at = ObjectUtils.rotate(Math.toRadians(-getRotation()), getRectangle());
			// size in millimeters
			double width = Math.abs(at.size.getX()) / 72.0 * 25.4;
			double height = Math.abs(at.size.getY()) / 72.0 * 25.4;

			AffineTransform prevTransform = g2d.getTransform();
			g2d.transform(at.transform);
			// points per millimeter
			g2d.scale(2.834645669291339, 2.834645669291339);
			try
			{
				barcode.draw(g2d, width, height, getField().getValue());
				
				return;
			}
			catch (Exception e)
			{
				if (ErrorLogger.isDebugEnabled())
				{
					e.printStackTrace();
				}
				
				if (getNormalAppearance() != null)
				{
					g2d.setTransform(prevTransform);
					super.paintAppearance(g2d);
				}
				else
				{
					FieldPainter.drawError(g2d, width, height, drawErrorMessage);
				}
			}
			finally
			{
				g2d.setTransform(prevTransform);	
			}
		}
		else if (getComponent() != null && ((FieldComponent) getComponent()).isEditorActive())
		{
			try
			{
				// While the editor is open, only the cached box appearance is painted; exceptions
				// are printed rather than propagated.
				paintCachedAppearance(g2d);
			}
			catch (PDFException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			// A field without a normal appearance paints nothing here.
			if (getNormalAppearance() != null)
				super.paintAppearance(g2d);
		}
	}

	@Override
	public boolean isMultiLine()
	{
		return getField().isMultiLine();
	}

	@Override
	public boolean doNotScroll()
	{
		return getField().isDoNotScroll();
	}

	@Override
	public JComponent createComponent(Point2D p2, IPDFActionHandler actionHandler)
	{
		// Multi-line fields get the multi-line editor; all other fields get the single-line
		// editor.
		if (isMultiLine())
		{
			return new MultiLineTextComponent(this, p2, actionHandler);
		}
		else
		{
			return new SingleLineTextComponent(this, p2, actionHandler);
		}
	}

	@Override
	public boolean isCombFormat()
	{
		// Comb layout needs the comb flag, a positive maximum length and a single-line field; if
		// any of these is missing, text is laid out normally.
		if (getField().isComb() && getField().getMaxLength() > 0 && !getField().isMultiLine())
			return true;
		return false;
	}

	@Override
	public boolean isPassword()
	{
		return getField().isPasswordField();
	}

	/**
	 * Single-line fields return the whole string as one line without measuring. Multi-line fields
	 * delegate to the shared wrapper with d as the available width.
	 */
	public Vector<String> wrapText(String s, double d, Vector<Integer> breaks, PdfFont font)
	{
		Vector<String> lines = new Vector<String>();
		
		if (!isMultiLine())
		{
			lines.add(s);
			return lines;
		}
		
		return layout.wrap(s, d, breaks, font);
	}

	/**
	 * Get the width (in points) of a comb cell.
	 */
	public double getCombCellWidth()
	{
		// The rectangle width is divided evenly across the maximum length, for example 100 pt over
		// 5 characters gives 20 pt cells; non-comb fields report 0.
		if (!isCombFormat())
			return 0;
		
		return getRectangle().getWidth() / getField().getMaxLength();
	}

	/**
	 * Get the horizontal offset for a string (align: 1 = center, 2 = right)
	 */
	private double getTextOffset(String s, PdfFont font, double width, int align)
	{
		// With width 100, text width 40 and padding 2: right alignment gives 100 - 40 - 2 = 58,
		// centre gives (100 - 40) / 2 = 30 with no padding, and left gives 2. When the text is at
		// least as wide as the box, the left padding is used for every alignment.
		double stringWidth = font.measureWidth(ObjectUtils.toNonNullString((Object) s).toCharArray(), measureContext);
		if (align == 2 && width > stringWidth)
		{
			return width - stringWidth - getHorizontalPadding();
		}
		else if (align == 1 && width > stringWidth)
		{
			return Math.max(0, (width - stringWidth) / 2);
		}
		else
		{
			return getHorizontalPadding();
		}
	}

	public TextFormField getField()
	{
		return (TextFormField) formField;
	}

	@Override
	public double stringWidth(String value)
	{
		// Null has zero width rather than being measured.
		if (value == null)
			return 0;

		return getFont().measureWidth(ObjectUtils.toNonNullString((Object) value).toCharArray(), measureContext);
	}

	public double getCharWidth(char c)
	{
		// The character is encoded through the font and decoded back before measuring, so the
		// width reflects the font's encoding of that character.
		byte[] b = getFont().encode(Character.toString(c), false);

		return getFont().measureWidth(PdfString.toChars(b).toCharArray(), measureContext);
	}

	public void drawCustomContent(Graphics2D g2)
	{
		// Replays the appearance stream's operations up to the marked-content start recorded under
		// bmcIndex (all operations when that index is -1), fitted into the annotation rectangle.
		// Nothing is drawn when there is no appearance.
		Triplet t = getAppearance() == null ? null : new Triplet(getAppearance());
		if (t == null)
			return;

		XObjectDelegator ap = (XObjectDelegator) t.getFirst();
		List<Operation> nodes = ap.getOperations();
		int end = ObjectUtils.toInt(getMarkedContentInfo(nodes).get("bmcIndex")); //$NON-NLS-1$
		if (end == -1)
			end = nodes.size();

		Rectangle2D bbox = ap.getBounds();
		Rectangle2D rect = getRectangle();

		if (!(Math.abs(bbox.getMinX() - bbox.getMaxX()) >= 1e-16
				&& Math.abs(bbox.getMinY() - bbox.getMaxY()) >= 1e-16))
			return; // can't draw if bbox is just a line, or point

		// save old transform
		AffineTransform oldTransform = g2.getTransform();

		// The rotation matrix is rebuilt with the y axis negated and the y translation measured
		// from the rectangle's height, so the stream's y-up space maps onto the rotated rectangle.
		RotatedBounds atret = ObjectUtils.rotate(Math.toRadians(getRotation()), getRectangle());
		// rotate around an upright rectangle
		AffineTransform textTransform = new AffineTransform(
				atret.transform.getScaleX(), -atret.transform.getShearY(), atret.transform.getShearX(),
				 -atret.transform.getScaleY(),
				 atret.transform.getTranslateX(),
				 Math.abs(atret.transform.getTranslateY() - rect.getHeight())
				 );

		g2.transform(textTransform);

		// Scales the appearance bbox to the rectangle size, for example a 200 pt wide rectangle
		// over a 100 unit wide bbox gives an x scale of 2.
		g2.scale((rect.getMinX() - rect.getMaxX()) / (bbox.getMinX() - bbox.getMaxX()), 
				 (rect.getMinY() - rect.getMaxY()) / (bbox.getMinY() - bbox.getMaxY()));

		// Moves the bbox origin to 0,0 so a bbox that does not start at the origin still lands
		// inside the rectangle.
		g2.translate(-bbox.getX(), -bbox.getY());

		RenderContext graphicsContext = new RenderContext(g2);
		for (int i = 0; i < end; i++)
			nodes.get(i).apply(graphicsContext);

		g2.setTransform(oldTransform);
	}

	public void drawValue(Graphics2D g)
	{
		drawText(g, getField().getValue());
	}

	public void drawText(Graphics2D g, String value)
	{
		// Null or empty text draws nothing.
		if (value == null || value.length() == 0)
			return;

		double w = getRectangle().getWidth();
		double h = getRectangle().getHeight();
		PdfFont font = getFont();

		// text is always drawn horizontally (as it appears on the page, or as
		// if a user rotated the page). For each type of text, we will scale and
		// translate appropriately for the rotated context. Then, before we actually
		// draw it, we'll throw one more translation in there for baseline and
		// descent.

		// only need to rotate the context if we're not at zero rotation
		if (getRotation() % 360 != 0)
		{
			// For rotated fields the width and height come from the rotated bounds and the
			// rotation is applied before prev is captured, so only the transforms added after this
			// point are undone at the end.
			RotatedBounds at = ObjectUtils.rotate(Math.toRadians(-getRotation()), getRectangle());
			w = Math.abs(at.size.getX());
			h = Math.abs(at.size.getY());
			g.transform(at.transform);
		}		
		
		AffineTransform prev = g.getTransform();

		double horzOffset = getTextOffset(value, font, w, getHorzTextAlign());
		// Centres the glyph box vertically: height 20, ascent 8, descent 2 gives a baseline at (20
		// + 8 - 2) / 2 = 13.
		double baseline = (h + font.getAscent() - font.getDescent()) / 2.0;

		if (isCombFormat())
		{
			// The y axis is flipped so glyphs, defined y-up, draw upright.
			g.translate(0.0, baseline);
			g.scale(1.0, -1.0);

			double cellWidth = getCombCellWidth();
			if (getHorzTextAlign() == 2)
			{
				// Right alignment skips the unused cells: maxLength 10 and 3 characters shift by 7
				// cells. Centre alignment uses integer division, so the same case shifts by 7 / 2
				// = 3 cells.
				g.translate(cellWidth * (getMaxLength() - value.length()), 0.0);
			}
			else if (getHorzTextAlign() == 1)
			{
				g.translate(cellWidth * ((getMaxLength() - value.length()) / 2), 0.0);
			}

			byte[] ba = font.encode(value, false);
			// Each character is centred in its own cell and then moved forward by the rest of the
			// cell, so each step advances exactly one cell width. Bytes are picked by character
			// index, so the encoding is expected to give one byte per character.
			for (int i = 0; i < value.length(); i++)
			{
				// we have to translate per character, centering each one in its cell
				double offset = getTextOffset(value.substring(i, i + 1), font, cellWidth, 1);
				g.translate(offset, 0.0);

				RenderContext graphicsContext = new RenderContext(g);
				graphicsContext.getGraphicsState().setFillColor(new RGBColor(getTextColor().getRGB()));
				// note: masking a negative byte correctly maps it to positive 8 bit range
				font.drawGlyphs(new char[] { (char) (ba[i] & 0xFF) }, graphicsContext, GLYPH_STROKE, UNIT_TRANSFORM);

				g.translate(cellWidth - offset, 0.0);
			}
		}
		else if (isMultiLine())
		{
			// The first line starts one font line height plus the scaled vertical padding from the
			// top. The wrap width uses the rectangle height for 90 and 270 degree rotations.
			g.translate(0.0, getField().scaleVerticalPadding(2.0) + font.getLineHeight());
			g.scale(1.0, -1.0);

			double width = getRectangle().getWidth();
			if (getRotation() % 180 != 0)
				width = getRectangle().getHeight();

			Vector<String> lines = wrapText(value, width - 2 * getHorizontalPadding(), null, font);

			int linesVisible = lines.size();	// lines which will be drawn

			for (int i = 0; i < linesVisible; i++)
			{
				double horzOffset2 = getTextOffset(lines.get(i), font, w, getHorzTextAlign());
				g.translate(horzOffset2, 0.0);

				byte[] ba = font.encode(lines.get(i), false);
				RenderContext graphicsContext = new RenderContext(g);
				graphicsContext.getGraphicsState().setFillColor(new RGBColor(getTextColor().getRGB()));
				font.drawGlyphs(PdfString.toChars(ba).toCharArray(), graphicsContext, GLYPH_STROKE, UNIT_TRANSFORM);

				// After each line, the horizontal offset is undone and the origin moves by the
				// scaled line height, so every line is aligned on its own.
				double dy = -this.getLineHeight();
				g.translate(-horzOffset2, dy);
			}
		}
		else
		{
			g.translate(horzOffset, baseline);
			g.scale(1.0, -1.0);

			byte[] ba = font.encode(value, false);
			RenderContext graphicsContext = new RenderContext(g);
			graphicsContext.getGraphicsState().setFillColor(new RGBColor(getTextColor().getRGB()));
			font.drawGlyphs(PdfString.toChars(ba).toCharArray(), graphicsContext, GLYPH_STROKE, UNIT_TRANSFORM);
		}

		g.setTransform(prev);
	}

	@Override
	protected void initialize(PdfDictionary dict, PdfResources pdfResources, IPDFPage pageView, double pageScale) throws PDFException
	{
		super.initialize(dict, pdfResources, pageView, pageScale);

		// A DS string in the annotation dictionary becomes the starting cached style.
		PdfString dsObj = (PdfString) dict.get("DS"); //$NON-NLS-1$
		if (dsObj != null)
		{
			cachedFontStyle = dsObj.getText();
		}

		// Password fields switch to the library's default font, keeping the current size when a
		// font already exists.
		if (isPassword())
		{
			// grab the default font
			PdfFont font = PdfFontFactory.getDefaultFont();

			// and size it
			if (getFont() != null)
				font = font.deriveFont(getFont().getSize());

			// set it
			setFont(font);
		}

		// Locked fields without an enabled barcode keep their existing appearance and skip
		// regeneration.
		if (isLocked() && !isEditing())
			return;

		if (formField.getForm().isNeedAppearances())
		{
			// When the form asks for appearances to be generated, the committed value goes through
			// the same transform and reformatting steps as getDisplayValue but without password
			// masking. The font is fitted only for auto-size fields with a non-empty value before
			// the appearance is rebuilt.
			String value = prepareValue(getField().getValue());
			if (getField().getTextTransform() != null && !ObjectUtils.isEmpty((Object) value))
				value = getField().getTextTransform().apply(value);

			if (getField().getDisplayFormat() != null && !ObjectUtils.isEmpty((Object) value))
			{
				try
				{
					value = getField().getDisplayFormat().format(getField().getEditFormat().parse(value));
				}
				catch (Exception e)
				{
					ErrorLogger.log(e);
				}
			}

			if (isAutoFontSize() && !ObjectUtils.isEmpty((Object) value))
				fitFontSize(value);

			rebuildAppearance();
		}
	}

	public double getLineHeight()
	{
		// The font's own line height after the field's line-height scaling; getContentHeight uses
		// it for every line after the first.
		return getField().scaleLineHeight(getFont().getLineHeight());
	}

	@Override
	public boolean canDrawAppearance()
	{
		// A locked field can draw its appearance only when its barcode is enabled.
		if (isLocked())
		{
			return isEditing();
		}
		else
		{
			return super.canDrawAppearance();
		}
	}

	@Override
	public void setJavaFont(Font font)
	{
		// The font and colour setters all push the new attributes into an open editor so typed
		// text matches the field.
		super.setJavaFont(font);
		updateEditorAttributes();
	}

	@Override
	public void setFont(PdfFont font)
	{
		super.setFont(font);
		updateEditorAttributes();
	}

	@Override
	public void setAppearanceFont(PdfFont font)
	{
		// True when the size changes to or from 0, the value that means automatic size: 0 to 10 or
		// 10 to 0 sets it, 10 to 12 does not. It is computed before the super call replaces the
		// default appearance size.
		boolean changedAscentDescent = font.getSize() != getDefaultAppearance().getFontSize() && (font.getSize() == 0 || getDefaultAppearance().getFontSize() == 0);

		super.setAppearanceFont(font);
		updateEditorAttributes();

		if (changedAscentDescent)
			// switching to or from automatic font size
			getField().invalidateAppearance();
	}

	@Override
	public void setTextColor(Color textColor)
	{
		super.setTextColor(textColor);
		updateEditorAttributes();
	}

	public boolean isAutoFontSize()
	{
		// A default appearance font size of 0 means the font is sized automatically.
		if (getDefaultAppearance().getFontSize() == 0.0F)
			return true;
		return false;
	}

	@Override
	protected void fitFontToValue()
	{
		// Fits the font to the display value, falling back to the raw edit text if producing the
		// display value throws.
		String fieldString = null;
		try
		{
			fieldString = getDisplayValue(false);
		}
		catch (Exception e)
		{
			fieldString = getField().getEditText();
		}
		
		fitFontSize(fieldString);
	}

	public void fitFontSize(String fieldString)
	{
		// Width and height are swapped for 90 and 270 degree rotations. The size cap is 0.62 of
		// the height, limited to 12 for multi-line and 42 for single-line fields: height 30 gives
		// 18.6 for single-line and 12 for multi-line.
		double width = getRectangle().getWidth();
		double height = getRectangle().getHeight();

		if (getRotation() % 180 != 0)
		{
			width = getRectangle().getHeight();
			height = getRectangle().getWidth();
		}
		
		float internalAscent = (float) (height * 0.62);
		float maxSize;
		if (isMultiLine())
			maxSize = Math.min(12, internalAscent);
		else
			maxSize = Math.min(42, internalAscent);

		// A font still at size 0 is first given the maximum size so the measurements below are not
		// made at zero size.
		if (getFont().getSize() == 0)	//only set font size when autofit
			setFont(getFont().deriveFont(maxSize));
		
		// Null text stops here, after the size-0 case has been handled.
		if (fieldString == null)
			return;

		if (!getField().isMultiLine())
		{
			PdfFont font = getFont();
			double fieldWidth = font.measureWidth(fieldString.toCharArray(), measureContext);
			// Width scales linearly with font size, so the ratio gives the fitting size: available
			// 100 - 2 × 2 = 96, text 120 wide at 10 pt gives 0.8, so 8 pt. The result is limited
			// to the range 4 to maxSize.
			double sizeToMakeFieldWidth = (width - 2 * getHorizontalPadding()) / fieldWidth;
			float cappedSize = Math.min(maxSize, Math.max(4, (float) sizeToMakeFieldWidth * font.getSize()));

			setFont(font.deriveFont(cappedSize));
		}
		else
		{
			layout.reset();

			// A trailing newline counts as one extra line because the wrapped result does not
			// include the empty final line.
			int linesOfText = wrapText(fieldString, width - 2 * getHorizontalPadding(), null, getFont()).size();
			// special case - a string that ends with a new line character always
			// wraps to another line, since it contains, by definition, another
			// very short string
			if (fieldString.endsWith("\n")) //$NON-NLS-1$
				linesOfText++;

			PdfFont font = getFont();
			
			// Height needed is twice the dpi-scaled vertical padding plus one line height per line
			// plus one descent; this total is compared with the field height.
			double vpad = 2 * PageViewComponent.dpiScale * getField().scaleVerticalPadding(2.0);
			double totalTextHeight = vpad + font.getLineHeight() * linesOfText + font.getDescent();

			if (totalTextHeight < height)
			{
				// grow in 0.1pt steps until the text no longer fits
				if (font.getSize() < maxSize)
				{
					// Grows in 0.1 pt steps, never past maxSize + 0.1, until the text no longer
					// fits or the size exceeds maxSize. It then steps back 0.1 pt to the last size
					// tried before the loop stopped. Text that exactly fills the height leaves the
					// size unchanged.
					while (totalTextHeight < height && font.getSize() <= maxSize)
					{
						font = font.deriveFont(Math.min(maxSize + 0.1f, font.getSize() + 0.1f));

						layout.reset();

						linesOfText = wrapText(fieldString, width - 2 * getHorizontalPadding(), null, font).size();
						if (fieldString.endsWith("\n")) //$NON-NLS-1$
							linesOfText++;

						totalTextHeight = vpad + font.getLineHeight() * linesOfText + font.getDescent();
					}

					setFont(font.deriveFont(font.getSize() - 0.1f));
					layout.reset();
				}
			}
			else if (totalTextHeight > height)
			{
				// shrink in 0.1pt steps, but not below 4pt
				while (totalTextHeight > height && font.getSize() > 4)
				{
					font = font.deriveFont(Math.max(4.0f, font.getSize() - 0.1f));
					
					layout.reset();

					linesOfText = wrapText(fieldString, width - 2 * getHorizontalPadding(), null, font).size();
					if (fieldString.endsWith("\n")) //$NON-NLS-1$
						linesOfText++;

					totalTextHeight = vpad + font.getLineHeight() * linesOfText + font.getDescent();
				}
				
				setFont(font);
				layout.reset();
			}
		}
	}

	@Override
	public String getTypeName()
	{
		// Localized display name read from a resource bundle.
		return ColorSpaces.strings.getString("TextField"); //$NON-NLS-1$
	}

	@Override
	public JsonObject toJSON() throws PDFException
	{
		JsonObject obj = super.toJSON();

		obj.put("type", "textfield"); //$NON-NLS-1$ //$NON-NLS-2$
		
		if (getFont() != null)
		{
			// The font size is stored as a string, for example "10.0".
			obj.put("fontSize", Float.toString(getFont().getSize())); //$NON-NLS-1$
		}
		
		return obj;
	}

	@Override
	protected void drawAppearance(PdfPageContext graphicsContext) throws PDFException
	{
		// Opacity below 1 is applied before drawing, and the box is drawn before the text so the
		// text lies on top.
		if (getOpacity() < 1f)
		{
			graphicsContext.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, getOpacity()), getOpacity());
		}
		
		drawBox(graphicsContext);
		drawTextContent(graphicsContext);
	}

	@Override
	Rectangle2D getUnrotatedBounds()
	{
		// For 90 and 270 degree rotations, the unrotated bounds swap the rectangle's width and
		// height.
		if (getRotation() % 180 == 0)
			return new Rectangle2D.Double(0, 0, getRectangle().getWidth(), getRectangle().getHeight());

		return new Rectangle2D.Double(0, 0, getRectangle().getHeight(), getRectangle().getWidth());
	}

	protected void drawBox(PdfPageContext graphicsContext) throws PDFException
	{
		// The background covers the whole rectangle. Beveled (B) and inset (I) styles add two
		// filled bands: one along the x = bw and y = h - bw edges in a light shade, the other
		// along the x = w - bw and y = bw edges in a darker shade. The border colour is stroked
		// last.
		double w = Math.abs(getRectangle().getWidth()), h = Math.abs(getRectangle().getHeight());

		//Add background fill
		if (getBackground() != null)
		{
			graphicsContext.setFillColor(getBackground());
			graphicsContext.fill(new Rectangle2D.Double(0, 0, w, h));
		}
		
		if (getBorderWidth() > 0.0)
		{
			if (getBorderStyle() == 'B' || getBorderStyle() == 'I')
			{
				// beveled or inset border
				boolean up = getBorderStyle() == 'B';

				// Beveled uses white and the darkened background (or lighter gray without a
				// background); inset uses gray and lighter gray.
				Color okay = up ? Color.white : Color.gray, notokay = up && getBackground() != null ? getBackground().darker() : Color.gray.brighter();

				GeneralPath path = new GeneralPath();
				path.moveTo((float) getBorderWidth(), (float) getBorderWidth());
				path.lineTo((float) getBorderWidth(), (float) (h - getBorderWidth()));
				path.lineTo((float) (w - getBorderWidth()), (float) (h - getBorderWidth()));
				path.lineTo((float) (w - 2 * getBorderWidth()), (float) (h - 2 * getBorderWidth()));
				path.lineTo((float) getBorderWidth() * 2, (float) (h - 2 * getBorderWidth()));
				path.lineTo((float) getBorderWidth() * 2, (float) getBorderWidth() * 2);
				path.closePath();

				GeneralPath path2 = new GeneralPath();
				path2.moveTo((float) (w - getBorderWidth()), (float) (h - getBorderWidth()));
				path2.lineTo((float) (w - getBorderWidth()), (float) getBorderWidth());
				path2.lineTo((float) getBorderWidth(), (float) getBorderWidth());
				path2.lineTo((float) getBorderWidth() * 2, (float) getBorderWidth() * 2);
				path2.lineTo((float) (w - 2 * getBorderWidth()), (float) getBorderWidth() * 2);
				path2.lineTo((float) (w - 2 * getBorderWidth()), (float) (h - 2 * getBorderWidth()));
				path2.closePath();

				graphicsContext.setStrokeColor(okay);
				graphicsContext.setFillColor(okay);
				graphicsContext.fillAndStroke(path);

				graphicsContext.setStrokeColor(notokay);
				graphicsContext.setFillColor(notokay);
				graphicsContext.fillAndStroke(path2);
			}

			if (getBorderColor() != null)
			{
				graphicsContext.setStrokeColor(getBorderColor());

				// The line width is changed only when the border width is not already 1.
				if (getBorderWidth() != 1.0)
					graphicsContext.setLineWidth((float) getBorderWidth());

				if (getBorderStyle() == 'D')
				{
					// A dashed border with no dash array gets {3} and stores it on the annotation,
					// so later draws reuse it.
					float[] dashes = getDashArray(); 
					if (dashes == null)
					{
						dashes = new float[]{3};
						setDashArray(dashes);
					}
					
					graphicsContext.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0f, dashes, 0.0f));
				}
				
				GeneralPath path;
				if (getBorderStyle() == 'U')
				{
					// Underline style draws only one line, half a border width above the bottom
					// edge.
					path = new GeneralPath(new Line2D.Double(0, getBorderWidth() / 2, w, getBorderWidth() / 2));
				}
				else
				{
					if (isCombFormat() && (getBorderStyle() == 'S' || getBorderStyle() == 'D'))
					{
						GeneralPath comb = new GeneralPath();
						// Comb fields with solid or dashed borders draw maxLength - 1 dividers:
						// width 100 and maxLength 4 give lines at x = 25, 50 and 75.
						for (int i = 0; i < getMaxLength() - 1; i++)
						{
							comb.moveTo((float) ((i+1) * w / getMaxLength()), (float) (h - getBorderWidth()));
							comb.lineTo((float) ((i+1) * w / getMaxLength()), (float) getBorderWidth() / 2);
						}
						graphicsContext.stroke(comb);
					}

					// The outline is inset by half the border width so the whole stroke falls
					// inside the rectangle.
					path = new GeneralPath(new Rectangle2D.Double(getBorderWidth() / 2, getBorderWidth() / 2, w - getBorderWidth(), h - getBorderWidth()));
				}

				graphicsContext.stroke(path);
			}
		}
	}

	protected void drawTextContent(PdfPageContext graphicsContext) throws PDFException
	{
		// Multi-line fields use the rich-text view factory and single-line fields the single-line
		// one, both starting from the field's text attributes.
		TextViewFactory f = null;
		if (isMultiLine())
		{
			f = new RichTextViewFactory(createTextAttributes());
		}
		else
		{
			f = new SingleLineViewFactory(createTextAttributes());
		}
		
		String displayValue = getDisplayValue(false);
		String richText;
		// The display value is used as rich text only when the field allows rich text and the
		// value already contains it; otherwise plain text is wrapped with the field's style
		// string, which can refit an auto-size font.
		if (getField().isRichText() && RichTextUtil.isRichText(displayValue))
		{
			richText = RichTextUtil.extractRichText(displayValue);
		}
		else
		{
			richText = RichTextUtil.toRichText(displayValue, getStyleString());
		}
		
		f.render(graphicsContext, richText, appearanceBounds, getTextBounds(), this);
	}

	@Override
	public FontSpec getFontSpec()
	{
		return new FontSpec(getFont().getBaseName(), getFont().getSize());
	}

	public SimpleAttributeSet createTextAttributes()
	{
		// Vertical alignment is stored as 0 for multi-line and 1 for single-line fields.
		FontSpec fontSpec = getFontSpec();

		SimpleAttributeSet atts = new SimpleAttributeSet();
		StyleConstants.setFontFamily(atts, fontSpec.getFamily());

		TextStyles.setFontSize(atts, fontSpec.getSize());
		StyleConstants.setBold(atts, fontSpec.isBold());
		StyleConstants.setItalic(atts, fontSpec.isItalic());
		StyleConstants.setForeground(atts, getTextColor());
		StyleConstants.setBidiLevel(atts, 0);
		StyleConstants.setAlignment(atts, getAlignHorizontal());
		if (isMultiLine())
			atts.addAttribute("text-valign", 0); //$NON-NLS-1$
		else
			atts.addAttribute("text-valign", 1); //$NON-NLS-1$

		return atts;
	}

	public Rectangle2D getTextBounds()
	{
		Rectangle2D.Double text;

		// Insets the rectangle by the padding on each side, for example 100 × 20 with horizontal
		// padding 2 and vertical padding 1 gives (2, 1, 96, 18). For 90 and 270 degree rotations
		// the two paddings swap axes, while the width and height stay those of the rectangle.
		if (getRotation() % 180 == 0)
		{
			text = new Rectangle2D.Double(getHorizontalPadding(), getVerticalPadding(), getRectangle().getWidth() - 2*getHorizontalPadding(), getRectangle().getHeight()
					- 2*getVerticalPadding());
		}
		else
		{
			text = new Rectangle2D.Double(getVerticalPadding(), getHorizontalPadding(), getRectangle().getWidth() - 2*getVerticalPadding(), getRectangle().getHeight()
					- 2*getHorizontalPadding());
		}
		return text;
	}

	public void paintCachedAppearance(Graphics2D g) throws PDFException
	{
		// The cached appearance holds only the box, not the text. It is built once at rectangle
		// size and reused until refreshField clears it.
		if (cachedAppearance == null)
		{
			Rectangle2D.Double bbox = new Rectangle2D.Double(0, 0, getRectangle().getWidth(), getRectangle().getHeight());

			PdfPageContext newGraphicsContext = new PdfPageContext(bbox, getResourceManager());

			// set alpha for annotation if necessary
			if (getOpacity() < 1f)
			{
				newGraphicsContext.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, getOpacity()), getOpacity());
			}
			
			drawBox(newGraphicsContext);

			cachedAppearance = new XObjectDelegator(newGraphicsContext.getContent(), null, appearanceResources);
		}

		cachedAppearance.draw(new RenderContext(g), appearanceBounds);
	}

	// Set a matrix on the appearance that draws it at the field's rotation.
	@Override
	void applyRotation(XObjectDelegator appearance)
	{
		AffineTransform at = new AffineTransform();
		// Uses the inverse of the field rotation: rotation 270 gives case 90, which shifts down by
		// the height and rotates -90 degrees. Rotation 0 gives 360, which matches no case, so the
		// matrix stays the identity.
		switch (360 - getRotation())
		{
		case 90:
			at.translate(0, appearanceBounds.getHeight());
			at.rotate(Math.toRadians(-90));
			break;
		case 180:
			at.translate(appearanceBounds.getWidth(), appearanceBounds.getHeight());
			at.rotate(Math.toRadians(-180));
			break;
		case 270:
			at.translate(appearanceBounds.getWidth(), 0);
			at.rotate(Math.toRadians(-270));
			break;
		}
		appearance.setMatrix(at);
	}

	@Override
	public Shape getTextClip()
	{
		Rectangle2D text = getTextBounds();
		if (getRotation() % 180 == 0)
		{
			// The text bounds are rounded up to whole units and flipped about the rectangle
			// height. Rotated fields swap the clip's width and height and flip about the rectangle
			// width instead.
			Rectangle2D.Double textClip = new Rectangle2D.Double(text.getX(), text.getY(), Math.ceil(text.getWidth()), Math.ceil(text.getHeight()));
			return new AffineTransform(1, 0, 0, -1, 0, getRectangle().getHeight()).createTransformedShape(textClip);
		}
		else
		{
			Rectangle2D.Double textClip = new Rectangle2D.Double(text.getX(), text.getY(), Math.ceil(text.getHeight()), Math.ceil(text.getWidth()));
			return new AffineTransform(1, 0, 0, -1, 0, getRectangle().getWidth()).createTransformedShape(textClip);
		}
	}

	@Override
	public boolean isExpandable()
	{
		return false;
	}

	@Override
	public FontMetrics2 getRunMetrics(FontRunView run, float maxAscent, float maxDescent)
	{
		float ascent;
		float descent;
		float height;
		float leading = 0;
		float fontsize = run.getSize2D();

		// With a line-height override, size 10 gives ascent 10, descent 2 and height 12. If
		// scaling changes 12 to 18, the first run gets ascent 8, descent 3 and height 11, while
		// later runs get height 18, ascent 15 and descent 3. If scaling leaves 12 unchanged, the
		// first run drops to height 10 and ascent 8.
		if (getField().getLineHeightOverride() != null) {
			ascent = fontsize;
			descent = .2f * fontsize;
			height = ascent + descent;
			
			float adjusted = (float) getField().scaleLineHeight(height);
			if (adjusted != height) {
				if (run.isAtStart()) {
					ascent -= descent;
					descent = adjusted/6;
					height = ascent + descent;
				} else {
					height = adjusted;
					ascent = adjusted/1.2f;
					descent = adjusted/6;
				}
			} else if (run.isAtStart()) {
				height -= descent;
				ascent -= descent;
			}
		} else {
			// Without an override, leading is 0.2 of the size. Rich text uses the largest run
			// ascent plus the leading. Otherwise the font bbox, in thousandths of the size, is
			// used when present: maxY 900 and minY -200 at size 10 give ascent 9 and descent 2.
			// Failing that, the font's own ascent and descent are used.
			leading = .2f * fontsize;
			if (isRichTextField()) {
				ascent = maxAscent + leading;
				descent = maxDescent;
			} else if (getFont().getFontProgram() != null && getFont().getFontProgram().getDescriptor() != null && getFont().getFontProgram().getDescriptor().getFontBBox() != null) {
				final Rectangle rec = getFont().getFontProgram().getDescriptor().getFontBBox();
				ascent = (float) (rec.getMaxY() * fontsize / 1000);
				descent = (float) (Math.abs(rec.getMinY()) * fontsize / 1000);
			} else {
				ascent = (float) getFont().getAscent();
				descent = (float) getFont().getDescent();
			}

			height = ascent + descent;
			// The first run of a multi-line field absorbs the vertical padding into its ascent.
			// The ascent is then capped so it fits within the text bounds height minus the
			// descent.
			if (run.isAtStart() && isMultiLine()) {
				ascent = (float) (height + getVerticalPadding());
				height = ascent + descent;
				if (ascent > getTextBounds().getHeight()) {
					ascent = (float) (getTextBounds().getHeight() - descent);
					height = ascent + descent + leading;
				}
			}
		}
		return new FontMetrics2(height, leading, ascent, descent);
	}

	@Override
	public int getTextRotation()
	{
		return getRotation();
	}

	public void updateEditorAttributes()
	{
		// Returns without effect when there is no single-line or multi-line editor component.
		FieldComponent control = (FieldComponent) getComponent();

		EditableTextPane editor = null;
		if (control instanceof SingleLineTextComponent)
		{
			SingleLineTextComponent singleLine = (SingleLineTextComponent) control;
			editor = singleLine.getTextPane();
		}
		else if (control instanceof MultiLineTextComponent)
		{
			MultiLineTextComponent multiLine = (MultiLineTextComponent) control;
			editor = multiLine.getTextPane();
		}

		if (editor == null)
			return;

		FontRunDocument document = (FontRunDocument) editor.getDocument();

		int offset = 0;
		// The range runs one past the document length so the final implicit character is styled
		// too. The same attributes are added to the input attributes so newly typed text picks
		// them up.
		int len = document.getLength() + 1 - offset;

		SimpleAttributeSet atts = new SimpleAttributeSet();
		FontSpec fontSpec = getFontSpec();
		StyleConstants.setFontFamily(atts, fontSpec.getFamily());
		
		TextStyles.setFontSize(atts, fontSpec.getSize());
		StyleConstants.setForeground(atts, getTextColor());
		StyleConstants.setBold(atts, fontSpec.isBold());
		StyleConstants.setItalic(atts, fontSpec.isItalic());

		document.setCharacterAttributes(offset, len, atts, false);
		((StyledEditorKit) editor.getEditorKit()).getInputAttributes().addAttributes(atts);
	}

	@Override
	public void save(PdfDictionary dict) throws PDFException
	{
		// The field prepares its data before the superclass writes the dictionary.
		getField().prepareSave();
		super.save(dict);
	}

	private boolean isScriptPending()
	{
		// True only while the script handler's state is UNKNOWN and scripts are still queued.
		QJavaScriptHandler jsHandler = ((ViewerGraphicsContext) formField.getForm().getDocument()).getJSHandler();
		if (jsHandler != null && jsHandler.getState() == QJavaScriptHandler.State.UNKNOWN && jsHandler.hasPendingScripts())
			return true;
		return false;
	}

	public boolean updateOverflow()
	{
		// While scripts are pending, the previous answer is returned without setting
		// overflowChecked, so a later call computes a fresh result.
		if (overflowChecked || isScriptPending())
			return overflowing;

		overflowChecked = true;

		if (isMultiLine())
		{
			double w = getRectangle().getWidth();
			double h = getRectangle().getHeight();

			if (getRotation() % 180 != 0)
			{
				h = getRectangle().getWidth();
				w = getRectangle().getHeight();
			}

			// The formatted display value is used when available, falling back to the raw
			// committed value if producing it throws.
			String fieldString = getField().getValue();

			try
			{
				fieldString = getDisplayValue(true);
			}
			catch (Exception e)
			{
			}

			int linesOfText = wrapText(fieldString, w - 2*getHorizontalPadding(), null, getFont()).size();
			// special case - a string that ends with a new line character always
			// wraps to another line, since it contains, by definition, another
			// very short string
			if (fieldString != null && fieldString.endsWith("\n")) //$NON-NLS-1$
				linesOfText++;


			// Example: 3 lines, font line height 12, scaled line height 14 and padding 2 give 12 +
			// 2 × 14 + 2 = 42, which overflows a 40 pt tall field.
			double vpad = getField().scaleVerticalPadding(2.0);
			double totalTextHeight = getContentHeight(linesOfText);

			overflowing = totalTextHeight + vpad > h;
		}
		else
		{
			String fieldString = getField().getValue();
			try
			{
				fieldString = getDisplayValue(true);
			}
			catch (Exception e)
			{
			}
			// Single-line overflow compares the text width with the full rectangle width (the
			// height when rotated 90 or 270 degrees), with no padding; null text has width 0 and
			// never overflows.
			double fieldWidth = stringWidth(fieldString);

			double fieldRectWidth = getRectangle().getWidth();

			if (getRotation() % 180 != 0)
				fieldRectWidth = getRectangle().getHeight();

			overflowing = fieldWidth > fieldRectWidth;
		}

		return overflowing;
	}

	public synchronized boolean isScriptRunning()
	{
		QJavaScriptHandler jsHandler = ((ViewerGraphicsContext) formField.getForm().getDocument()).getJSHandler();
		// False when the field has no script, there is no handler, or the handler is inactive;
		// otherwise the handler's running flag is returned.
		if (!formField.hasJavaScript() || jsHandler == null || jsHandler.getState() == QJavaScriptHandler.State.INACTIVE)
			return false;

		return jsHandler.isRunning();
	}

	private double getContentHeight(int lines)
	{
		PdfFont font = getFont();
		// The first line counts at the font's own line height and each further line at the scaled
		// line height, so 1 line needs only the font line height.
		return font.getLineHeight() + (lines - 1) * getLineHeight();
	}
}
