package com.solvalio.convert;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.fonts.sources.ResourceFont;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.resources.cache.PdfFont;
import com.solvalio.pdf.resources.cache.DocFontResource;
import com.solvalio.pdfProcess.PDFGraphics;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PdfGraphicsFactory;
import com.solvalio.pdfProcess.content.TextUtil;
import com.solvalio.pdfProcess.support.EditStream;
import com.solvalio.pdfProcess.content.PageFontMetrics;
import com.solvalio.pdfProcess.content.StandardFont;
import com.solvalio.pdfViewer.fonts.encoding.FontRegistry;
import com.solvalio.pdfViewer.fonts.encoding.StandardFontMapper;
import com.solvalio.pdfViewer.fonts.encoding.ElementSpan;
import com.solvalio.pdfViewer.fonts.encoding.GlyphRun;
import com.solvalio.pdfViewer.fonts.encoding.FontMapper;
import com.solvalio.richtext.attributes.ExtendedTextAttribute;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.Bidi;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * Util class to draw AttributedCharacterIterator text to a PDF page
 *
 */
public class AttributedTextRenderer {
	/**
	 * Draw the supplied text to the pdf page
	 * @param pGraphics
	 * @param iterator
	 * @param eX
	 * @param eY
	 * @throws PDFException
	 */
	public static void drawAttributedText(PDFGraphics pGraphics, AttributedCharacterIterator iterator, float eX, float eY) throws PDFException {
		PDFPage page = pGraphics.getPage();
		Shape oClip = pGraphics.getClip();
		Shape oPageClip = pGraphics.getTransform().createTransformedShape(oClip);
		Area saveClip = new Area (oPageClip);

		float x = eX;
		float y = eY;

		StringBuilder chars = new StringBuilder(iterator.getEndIndex() - iterator.getBeginIndex());
		for (char c = iterator.first();
			 c != java.text.CharacterIterator.DONE;
			 c = iterator.next()) {
			chars.append(c);
		}
		iterator.first();

		Set<AttributedCharacterIterator.Attribute> attributesToCheck = new HashSet<AttributedCharacterIterator.Attribute>();
		attributesToCheck.add(TextAttribute.FONT);
		attributesToCheck.add(TextAttribute.SIZE);
		attributesToCheck.add(TextAttribute.WEIGHT);
		attributesToCheck.add(TextAttribute.POSTURE);
		attributesToCheck.add(TextAttribute.FAMILY);
		attributesToCheck.add(TextAttribute.FOREGROUND);

		attributesToCheck.add(TextAttribute.UNDERLINE);
		attributesToCheck.add(TextAttribute.STRIKETHROUGH);
		attributesToCheck.add(TextAttribute.BIDI_EMBEDDING);

		attributesToCheck.add(ExtendedTextAttribute.OUTLINE_COLOR);
		attributesToCheck.add(ExtendedTextAttribute.FILL_ALPHA);

		Boolean runDirectionFlag = (Boolean) iterator.getAttribute(TextAttribute.RUN_DIRECTION);
		boolean isRTL =  TextAttribute.RUN_DIRECTION_RTL.equals(runDirectionFlag);

		// The Bidi is built from the whole iterator, so run offsets are relative to the iterator's
		// begin index and must be shifted before use with the iterator.
		Bidi bidi = new Bidi(iterator);
		for (int i=0; i<bidi.getRunCount(); i++) {
			int run = i;
			// For a right-to-left paragraph the bidi runs are visited last to first, so the run
			// that sits leftmost visually is drawn first and x grows left to right.
			if (isRTL)
				run = bidi.getRunCount()-i-1;
			int start = bidi.getRunStart(run) + iterator.getBeginIndex();
			int end = bidi.getRunLimit(run) + iterator.getBeginIndex();
			boolean isRTLRun = bidi.getRunLevel(run)%2==0?false: true;

			// A right-to-left run is walked backwards from its limit; the loop steps back one
			// character before reading attributes, so starting at end reads the last character of
			// the run.
			if (isRTLRun) {
				iterator.setIndex(end);
			} else {
				iterator.setIndex(start);
			}

			//If this is RTL iterate in reverse order, because for RTL, the logical
			//order is right to left and we need to match
			while(true) {
				if (isRTLRun)
					iterator.setIndex(iterator.getIndex()-1);
				// Attribute runs can extend past the bidi run, so both ends are clamped to [start,
				// end) to keep each drawn piece inside one direction run.
				int charStart = iterator.getRunStart(attributesToCheck);
				if (charStart < start) {
					charStart = start;
				}
				int charEnd = iterator.getRunLimit(attributesToCheck);
				if (charEnd > end) {
					charEnd = end;
				}

				// Each piece is drawn at the running x and x advances by the returned width, so
				// pieces appear left to right whatever their logical order.
				float length = drawTextRun(chars, charStart, charEnd, iterator, x, y, saveClip, page, pGraphics, isRTLRun);
				x += length;

				// Moving to charStart (backwards) or charEnd (forwards) places the iterator for
				// the next attribute run; the loop stops once either boundary of the bidi run is
				// reached.
				if (isRTLRun)
					iterator.setIndex(charStart);
				else
					iterator.setIndex(charEnd);
				if (iterator.getIndex() == end || iterator.getIndex() == start)
					break;
			}
		}
	}

	/**
	 * Draw a run of text for a group of characters with the same attributes.
	 * @param chars
	 * The buffer containing the characters
	 * @param startIndex
	 * Start location in the chars
	 * @param endIndex
	 * End location in the chars
	 * @param iterator
	 * Attributed character iterator for this text run
	 * @param x
	 * starting x position for the drawing text
	 * @param y
	 * starting y position for the drawing text
	 * @param clip
	 * Shape represent, clipping area
	 * @param page
	 * Page object
	 * @param pGraphics
	 * @param isRTLRun
	 * @return the width of the drawn run
	 * @throws PDFException
	 */
	private static float drawTextRun(StringBuilder chars, int startIndex, int endIndex, AttributedCharacterIterator iterator, float x, float y, Area clip, PDFPage page, PDFGraphics pGraphics,
			boolean isRTLRun) throws PDFException {
		Font font = null;
		boolean italicizeFont = false;
		FontRenderContext oFRC= null;

		if (iterator.getAttribute(TextAttribute.FONT) != null) {
			font = (Font) iterator.getAttribute(TextAttribute.FONT);

			Float fPosture = (Float) iterator.getAttribute(TextAttribute.POSTURE);

			// The posture value is compared by reference with POSTURE_REGULAR, so only that exact
			// constant counts as upright.
			if (fPosture != null && fPosture != TextAttribute.POSTURE_REGULAR) {
				if (font instanceof PdfFont) {
					AffineTransform oTransform = new AffineTransform();
					// Cached fonts are slanted with a horizontal shear, negated so a positive
					// posture leans right; e.g. posture 0.2 shears x by -0.2 per unit of y in the
					// font's y-down space.
					oTransform.shear(-1 * fPosture.doubleValue(), 0);
					font = ((PdfFont) font).transformed(oTransform);
				} else {
					// Other fonts are made italic by adding the ITALIC style bit and keeping the
					// existing bits.
					font = font.deriveFont(Font.ITALIC | font.getStyle());
				}
			}
		} else {
			font = new Font(iterator.getAttributes());
		}

		Color colorFrgnd = (Color) iterator.getAttribute(TextAttribute.FOREGROUND);
		Color colorOutl = (Color) iterator.getAttribute(ExtendedTextAttribute.OUTLINE_COLOR);
		Float fillAlphaValue = (Float) iterator.getAttribute(ExtendedTextAttribute.FILL_ALPHA);

		// With no explicit FILL_ALPHA, outlined text defaults to 1 and plain text to 0; the value
		// is later used as the outline line width.
		float fillAlpha = colorOutl == null ? 0f : 1f;
		if (fillAlphaValue != null) {
			fillAlpha = fillAlphaValue;
		}

		// The run indices are absolute iterator positions, while chars starts at the iterator's
		// begin index, so the begin index is subtracted.
		String strToDraw = chars.substring(startIndex - iterator.getBeginIndex(), endIndex - iterator.getBeginIndex());

		boolean boldFont = false;
		Object weight = iterator.getAttribute(TextAttribute.WEIGHT);
		// Bold is simulated only when WEIGHT is exactly WEIGHT_BOLD and the font is not already
		// bold; without a FONT attribute the font is built from the run's other attributes.
		if (weight != null
				&& weight == TextAttribute.WEIGHT_BOLD
				&& !font.isBold()) {
			boldFont = true;
		}

		FontMetrics metrics = getFontMetrics(font, pGraphics.getTransform());
		// This integer width is the advance returned to the caller and the length of underline and
		// strikethrough lines.
		int textLength = metrics.stringWidth(strToDraw);

		boolean bCreateLibFont = false;
		if (font instanceof PdfFont) {
			DocFontResource fResource = ((PdfFont) font).getDescriptor();
			if (fResource != null) {
				ResourceFont resFont = fResource.getResourceFont();
				if (resFont != null) {
					// Fonts with bidi or reversed encoding are treated as fonts that manage glyph
					// order themselves, which changes both reversal and width measurement below.
					bCreateLibFont = resFont.isVisualOrder() || resFont.isReversedEncoding();
				}
			}
		}

		try {
			if (bCreateLibFont) {
				Object embedding = iterator.getAttribute(TextAttribute.BIDI_EMBEDDING);
				// An embedding level of -1 marks right-to-left text; for these fonts the
				// characters are reversed here before drawing.
				if (embedding instanceof Integer && ((Integer)embedding).intValue() == -1) {
					StringBuilder newString = new StringBuilder();
					for (int i = strToDraw.length()-1; i >= 0; i--)
						newString.append(strToDraw.charAt(i));
					strToDraw = newString.toString();
				}
			}

			Font drawFont = font;
			// For right-to-left runs drawn with other fonts, the width is remeasured with
			// TextLayout only if real right-to-left characters are present, because shaping can
			// change the advance.
			if (isRTLRun && !bCreateLibFont) {
				boolean hasRTLChar = TextUtil.needsTextLayout(strToDraw);
				if (hasRTLChar) {
	                TextLayout textlayout = new TextLayout(strToDraw, drawFont, pGraphics.getFontRenderContext());
	                textLength = (int)textlayout.getAdvance();
				}
			}

			drawFontText(strToDraw, font, boldFont, colorFrgnd, colorOutl, x, y, pGraphics.getTransform(), page, clip, isRTLRun, fillAlpha);
		} catch (Exception e) {
			// Any failure while drawing, including PDFException, is rethrown as an unchecked
			// exception that carries only the message.
			throw new RuntimeException(e.getMessage());
		}

		// The underline keeps the current stroke's cap, join and dash, but uses the font's
		// underline thickness and offset below the baseline.
		if (iterator.getAttribute(TextAttribute.UNDERLINE) != null && iterator.getAttribute(TextAttribute.UNDERLINE) == TextAttribute.UNDERLINE_ON) {
			BasicStroke penStroke = (BasicStroke) pGraphics.getStroke();
			LineMetrics lm= font.getLineMetrics(strToDraw, oFRC==null? (oFRC=pGraphics.getFontRenderContext()): oFRC);

			float underlineOffset= lm.getUnderlineOffset();
			float underlineThickness= lm.getUnderlineThickness();
			BasicStroke bs= new BasicStroke(underlineThickness, penStroke.getEndCap(), penStroke.getLineJoin(), penStroke.getMiterLimit(), penStroke.getDashArray(), penStroke.getDashPhase());
			Shape sh= new Line2D.Float(x, y + underlineOffset, x + textLength, y + underlineOffset) ;
			sh= bs.createStrokedShape(sh);

			// The clip is set again so the underline uses the same clipping area as the text.
			page.setClip(clip);

			page.fillShape(sh, colorFrgnd, 0, 0, pGraphics.getTransform());
			sh= null;
		}

		if (iterator.getAttribute(TextAttribute.STRIKETHROUGH) != null && iterator.getAttribute(TextAttribute.STRIKETHROUGH) == TextAttribute.STRIKETHROUGH_ON) {
			BasicStroke oOldStroke = (BasicStroke) pGraphics.getStroke();

			// The strikethrough width is one twelfth of the font size, for example 1pt for a 12pt
			// font, and is 1.5 times wider for bold fonts.
			float fW = font.getSize2D() / 12;
			if (italicizeFont || font.isBold())
				fW *= 1.5f;

			BasicStroke oStroke = new BasicStroke(fW, oOldStroke.getEndCap(), oOldStroke.getLineJoin(), oOldStroke.getMiterLimit(), oOldStroke.getDashArray(), oOldStroke.getDashPhase());

			LineMetrics lm = font.getLineMetrics(strToDraw, oFRC == null ? (oFRC = pGraphics.getFontRenderContext()) : oFRC);
			// The strike line sits one quarter of the ascent above the baseline.
			float fY = lm.getAscent() / 4;
			Shape oShape = new Line2D.Float(x, y - fY, x + textLength, y - fY);
			oShape = oStroke.createStrokedShape(oShape);

			page.setClip(clip);
			page.fillShape(oShape, colorFrgnd, 0, 0, pGraphics.getTransform());

			oShape = null;
		}

		return textLength;
	}

	/**
	 * This method will draw the passed in text using the specified font.
	 * @param strText
	 * @param font
	 * @param bold
	 * @param colorFrgnd
	 * @param colorOutl
	 * @param x
	 * @param y
	 * @param transform
	 * @param page
	 * @param clip
	 * @param isRTLRun
	 * @param fillAlpha
	 * @throws PDFException
	 */
	private static void drawFontText(String strText, Font font, boolean bold, Color colorFrgnd,
			Color colorOutl, float x, float y, AffineTransform transform,
			PDFPage page, Area clip, boolean isRTLRun, float fillAlpha) throws PDFException {
		//need to set the clip on the page before drawing
		page.setClip(clip);

		// Cached fonts are written through their document font resource; all other fonts go
		// through the standard encodings, with outline fallback.
		if (font instanceof PdfFont) {
			drawEmbeddedFontText(strText,(PdfFont) font, bold, colorFrgnd, colorOutl, x, y, transform, isRTLRun,page, fillAlpha);
		} else {
			drawGlyphText(strText, font,bold,colorFrgnd,colorOutl, x, y, transform, isRTLRun, page, colorOutl, fillAlpha);
		}
	}

	/**
	 * This method will draw the text with a font added as a document resource,
	 * falling back to glyph outlines for text that can not be encoded.
	 * @param strText
	 * @param font
	 * @param bold
	 * @param colorFrgnd
	 * @param colorOutl
	 * @param x
	 * @param y
	 * @param baseTransform
	 * @param isRTLRun
	 * @param page
	 * @param stroke
	 * @param fillAlpha
	 * @throws PDFException
	 */
	private static void drawGlyphText(String strText, Font font, boolean bold, Color colorFrgnd, Color colorOutl, float x, float y,
			AffineTransform baseTransform, boolean isRTLRun, PDFPage page, Color stroke, float fillAlpha) throws PDFException {
		EditStream docStream = PdfGraphicsFactory.getContentWriter(page);

		// The font is registered as a page resource before any text operator references its name.
		String fontName = PdfGraphicsFactory.addFontResource(page, font, true);
		if (fontName==null)
			throw new PDFException("Failed to add font as document resource for font name: " + font.getFontName()); //$NON-NLS-1$

		/* concatenate the page transform with the base transform */
		AffineTransform pageTransform = new AffineTransform (PdfGraphicsFactory.getBaseTransform(page));
		if (baseTransform != null)
			pageTransform.concatenate(baseTransform);

		// The order is base page transform, then caller transform, then translation to the pen
		// position, then the font's own transform, so the font transform applies in text space.
		pageTransform.translate(x, y);

		AffineTransform oFontTransform = font.getTransform();
		if (oFontTransform != null) {
			pageTransform.concatenate(oFontTransform);
		}

		if (colorOutl != null && colorFrgnd != null) {
			docStream.setTextRenderingMode(2); //fill and stroke
			docStream.setFillColor(colorFrgnd, page); //fill color
			docStream.setStrokeColor(colorOutl, page); //stroke color
			// In text modes the outline width comes from fillAlpha, so an alpha of 0 gives a
			// zero-width stroke.
			docStream.setLineWidth(fillAlpha);
		} else if (colorOutl != null) {
			docStream.setTextRenderingMode(1); //stroke
			docStream.setStrokeColor(colorOutl, page); //stroke color
			docStream.setLineWidth(fillAlpha);
		} else if (colorFrgnd != null) {
			docStream.setTextRenderingMode(0); //fill
			docStream.setFillColor(colorFrgnd, page); //fill color
		}
		


		// Symbol and ZapfDingbats use their own character sets, so they are encoded with their
		// matching encodings instead of the default one.
		if ("ZapfDingbats".equalsIgnoreCase(font.getName()) || "Symbol".equalsIgnoreCase(font.getName())) { //Special Fonts w/ custom char set //$NON-NLS-1$ //$NON-NLS-2$
			FontMapper encoding = null;
			if ("Symbol".equalsIgnoreCase(font.getName())) //$NON-NLS-1$
				encoding = ElementSpan.getInstance();
			else
				encoding = StandardFontMapper.getInstance();

			//Try to re-encode the string
			byte encodedGlyphs[] = encoding.encode(strText, true);
			if (encodedGlyphs != null) {
				DocFontResource.writeText(docStream, font.getSize2D(), fontName, docStream.getTextRenderingMode(),
						pageTransform,encodedGlyphs,true);
			} else {
				//Fall back to the raw string bytes
				DocFontResource.writeText(docStream, font.getSize2D(), fontName, docStream.getTextRenderingMode(),
						pageTransform,PdfString.toBytes(strText),true);
			}
		} else { //A normal font
			//Try to re-encode the string
			byte encodedGlyphs[] = FontRegistry.getInstance().encode(strText, true);
			if (encodedGlyphs != null) {
				DocFontResource.writeText(docStream, font.getSize2D(), fontName, docStream.getTextRenderingMode(),
						pageTransform,encodedGlyphs,false);
				return;
			}

			FontRenderContext frc = new FontRenderContext(baseTransform, true, true);
			Bidi bidi = new Bidi(strText, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
			// For plain left-to-right text, runs that can be encoded are written as text, and
			// other runs are drawn as glyph outlines.
			if (!bidi.isMixed() && !bidi.isRightToLeft()) {
				Vector<GlyphRun> runs = FontRegistry.getInstance().splitRuns(strText);
				int index = 0;
				for (int i = 0; i < runs.size(); i++) {
					GlyphRun run = runs.get(i);
					if (run.getType() != 0) {
						// The substring length comes from the run's byte count, which assumes one
						// byte per character in each run.
						GlyphVector glVec = font.createGlyphVector(frc, strText.substring(index, index+run.getBytes().length));
						Shape outline = glVec.getOutline(x, y);
						fillAndStrokeShape(outline, colorFrgnd, 0, 0, baseTransform, page, colorOutl, fillAlpha);

						Rectangle2D bounds = glVec.getLogicalBounds();
						double width = bounds.getWidth();
						x += width;
						// Both x (used for outlines) and the text transform (used for encoded
						// text) advance, keeping the two kinds of run aligned.
						pageTransform.translate(width, 0);

					} else {
						
						DocFontResource.writeText(docStream, font.getSize2D(), fontName, docStream.getTextRenderingMode(),
								pageTransform,run.getBytes(),false);

						double width = font.getStringBounds(strText.substring(index, index+run.getBytes().length), frc).getWidth();
						x += width;
						pageTransform.translate(width, 0);
					}
					index += run.getBytes().length;
				}
			} else {				
				if (bidi.isRightToLeft()) {
					// Fully right-to-left text is laid out as a single glyph vector in
					// right-to-left order and drawn as outlines.
					GlyphVector glVec = font.layoutGlyphVector(frc, strText.toCharArray(), 0, strText.length(), Bidi.DIRECTION_RIGHT_TO_LEFT);
					Shape outline = glVec.getOutline(x, y);
					fillAndStrokeShape(outline, colorFrgnd, 0, 0, baseTransform, page, colorOutl, fillAlpha);
					Rectangle2D bounds = glVec.getLogicalBounds();
					double width = bounds.getWidth();
					x += width;
				} else {
					int runCount = bidi.getRunCount();
					for (int i = 0; i < runCount; i++) {
						int runStart = bidi.getRunStart(i);
						int runEnd = bidi.getRunLimit(i);
						int runLevel = bidi.getRunLevel(i);
						char[] globs = strText.toCharArray();

						int dir = Font.LAYOUT_LEFT_TO_RIGHT;
						// Only level 1 is treated as right-to-left; other levels are laid out left
						// to right.
						if (runLevel == 1){
							dir = Bidi.DIRECTION_RIGHT_TO_LEFT;
						} 

						// layoutGlyphVector takes a limit index, not a length, so runEnd is passed
						// as it is.
						GlyphVector glVec = font.layoutGlyphVector(frc, globs, runStart, runEnd, dir);
						Shape outline = glVec.getOutline(x, y);
						fillAndStrokeShape(outline, colorFrgnd, 0, 0, baseTransform, page, colorOutl, fillAlpha);

						Rectangle2D bounds = glVec.getLogicalBounds();
						double width = bounds.getWidth();
						x += width;
					}
				}
			}
		}
	}

	/**
	 * Draw the supplied Shape object to the PDF page
	 * @param fontOutline
	 * @param fillColor
	 * @param x
	 * @param y
	 * @param baseTransform
	 * @param page
	 * @param strokeColor
	 * @param fillAlpha
	 * @throws PDFException
	 */
	private static void fillAndStrokeShape (Shape fontOutline, Color fillColor, int x, int y, AffineTransform baseTransform,
			PDFPage page, Color strokeColor, float fillAlpha) throws PDFException {
		EditStream docStream = PdfGraphicsFactory.getContentWriter(page);

		/* concatenate the page transform with the base transform */
		AffineTransform pageTransform = new AffineTransform (PdfGraphicsFactory.getBaseTransform(page));
		if (baseTransform != null)
			pageTransform.concatenate(baseTransform);

		if (fillColor != null && strokeColor != null) {
			docStream.setFillColor(fillColor, page); //fill color
			docStream.setStrokeColor(strokeColor, page); //stroke color
			// B fills and strokes, f fills, and S strokes the path; with no colours nothing is
			// drawn.
			docStream.appendPath(fontOutline.getPathIterator(pageTransform), x, y, "B"); //$NON-NLS-1$
		} else 	if (fillColor != null) {
			docStream.setFillColor(fillColor, page); //fill color
			docStream.appendPath(fontOutline.getPathIterator(pageTransform), x, y, "f"); //$NON-NLS-1$
		} else if (strokeColor != null) {
			docStream.setStrokeColor(strokeColor, page); //stroke color
			docStream.appendPath(fontOutline.getPathIterator(pageTransform), x, y, "S"); //$NON-NLS-1$
		}
	}

	/**
	 * Draw the supplied text with an embedded font. If caseColor is true and only
	 * a foreground color is given, a 0.3 wide outline in the same color is added.
	 * @param str
	 * @param embFont
	 * @param caseColor
	 * @param colorFrgnd
	 * @param colorOutl
	 * @param x
	 * @param y
	 * @param oBaseTransform
	 * @param isRTLRun
	 * @param page
	 * @param fillAlpha
	 * @throws PDFException
	 */
	private static void drawEmbeddedFontText(String str, PdfFont embFont,
			boolean caseColor, Color colorFrgnd, Color colorOutl, float x, float y, AffineTransform oBaseTransform,
			boolean isRTLRun, PDFPage page, float fillAlpha) throws PDFException {
		EditStream docStream = PdfGraphicsFactory.getContentWriter(page);

		//set the rendering mode
		int savedRenderMode = docStream.getTextRenderingMode();
		int renderMode = savedRenderMode;
		if (colorFrgnd != null && colorOutl != null) {
			renderMode = 2; //fill and stroke
			// caseColor carries the bold flag: bold is simulated by stroking, using 1.3 times the
			// fill-alpha width, or a 0.3 outline in the fill colour when there is no outline
			// colour.
			if (caseColor) {
				docStream.setLineWidth(fillAlpha*1.3f);
			} else {
				docStream.setLineWidth(fillAlpha);
			}
		} else if (colorFrgnd != null) {
			renderMode = 0; //fill
			if (caseColor) {
				colorOutl = colorFrgnd;
				docStream.setLineWidth(0.3f);
				renderMode = 2; //fill and stroke
			}
		} else if (colorOutl != null) {
			renderMode = 1; //stroke
			if (caseColor) {
				docStream.setLineWidth(fillAlpha*1.3f);
			} else {
				docStream.setLineWidth(fillAlpha);
			}
		}
		docStream.setTextRenderingMode(renderMode);

		if (colorFrgnd != null)
			docStream.setFillColor(colorFrgnd, page);
		if (colorOutl != null)
			docStream.setStrokeColor(colorOutl, page);

		//add the text to the document stream.
		AffineTransform basePageTransform = PdfGraphicsFactory.getBaseTransform(page);
		AffineTransform pageTransform = new AffineTransform (basePageTransform);
		if (oBaseTransform != null)
			pageTransform.concatenate(oBaseTransform);
		pageTransform.translate(x, y);
		
		AffineTransform oFontTransform = embFont.getTransform();
		if (oFontTransform != null) {
			pageTransform.concatenate(oFontTransform);
		}

		// The resource draws the text with the computed mode, and afterwards the saved rendering
		// mode is restored so later content is not affected.
		embFont.getDescriptor().drawString(PdfGraphicsFactory.getResources(page),docStream,str, embFont.getSize2D(), renderMode, pageTransform, isRTLRun, embFont);

		//reset the rendering mode
		docStream.setTextRenderingMode(savedRenderMode);
	}

	/**
	 * Returns the FontMetrics for the passed in font.
	 * @param oFontToMeasure
	 * @param scale
	 * @return
	 */
	public static FontMetrics getFontMetrics (Font oFontToMeasure, AffineTransform scale){
		// Fonts that carry their own metrics supply them; other fonts are measured in a render
		// context built from the given transform, with antialiasing and fractional metrics on.
		if (oFontToMeasure instanceof StandardFont) {
			return ((StandardFont) oFontToMeasure).getMetrics();
		} else if (oFontToMeasure instanceof PdfFont) {
			return ((PdfFont) oFontToMeasure).getFontMetrics();
		}
		//return a default based on the supplied scale
		return new PageFontMetrics(oFontToMeasure, new FontRenderContext(scale, true, true));
	}

}
