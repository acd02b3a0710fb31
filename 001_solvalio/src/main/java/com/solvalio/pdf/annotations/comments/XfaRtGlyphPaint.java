/*
 * Measures, hit-tests and paints the text of a Swing styled document whose spans carry font runs,
 * each run naming a Java, resource, PDF document or standard-14 font. Every overridden entry point
 * first calls loadFont, which sets the shared currentFont metrics for the given view, and the
 * measuring and drawing helpers then read that field, so loadFont must run before them. paint
 * walks the font runs that overlap the requested range and hands each slice to paintText, which
 * picks a drawing path by font kind and returns the advanced x. measureSpan, findWrapIndex and
 * findWrapIndexAt advance an x position character by character, with tabs going through the
 * TabExpander and optional justified spaces, to serve getSpan, getBoundedPosition, modelToView and
 * viewToModel. Comb-format text fields instead put each character in a fixed-width cell.
 */
package com.solvalio.pdf.annotations.comments;

import com.solvalio.pdf.resources.cache.DocFontResource;
import com.solvalio.pdf.resources.cache.FontEmbedder;
import com.solvalio.pdf.resources.cache.FontRun;
import com.solvalio.pdf.resources.cache.FontRunView;
import com.solvalio.pdf.util.DisplaySettings;
import com.solvalio.pdf.util.UIColors;
import com.solvalio.pdfViewer.fonts.GlyphText;
import com.solvalio.pdfViewer.fonts.StandardFont;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.GlyphView;
import javax.swing.text.Position;
import javax.swing.text.Segment;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.TabExpander;
import javax.swing.text.View;

public class XfaRtGlyphPaint extends GlyphView.GlyphPainter {
	
	// Graphics used only to measure text
	static Graphics2D measureGraphics;
	static {
		measureGraphics = (Graphics2D) new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).getGraphics();

		// Fractional metrics keep measured widths from being rounded to whole pixels, which
		// matches the hint set on the Graphics while painting.
		measureGraphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
	}
	
	static Font cachedFont = null;
	static boolean initialized = true;
	
	/**
	 * Returns 1.0 here, so every "scale *" product below leaves values unchanged; spans, comb cell
	 * widths and border widths are all scaled through this one hook.
	 */
	double getScale(View view) {
		return 1.0;
	}
	
	/**
	 * Metrics of the view most recently passed to loadFont. This mutable field is shared between
	 * calls, so drawSegment and the measurement calls are only right for the view whose font was
	 * loaded last.
	 */
	com.solvalio.pdf.resources.cache.RunFontMetrics currentFont;
	
	/**
	 * Requires the document to be a FontRunDocument and the view an ElementSpan, otherwise the
	 * casts throw ClassCastException; a new run view is built from the span on every call.
	 */
	void loadFont(GlyphView view){
		
		Document doc = view.getDocument();
		FontRunDocument frd = (FontRunDocument) doc;
		ElementSpan span = (ElementSpan) view;
		
		currentFont = frd.createView(span).getFontMetrics();
	}
	
	@Override
	public float getHeight(GlyphView view) {
		loadFont(view);
		
		// The line metrics are requested with no text and no Graphics, and the height is then
		// multiplied by getScale, as the ascent and descent are below.
		LineMetrics lineMetrics = currentFont.getLineMetrics(null, null);
		return (float) getScale(view) * lineMetrics.getHeight();
	}

	@Override
	public float getAscent(GlyphView view) {
		loadFont(view);
		
		LineMetrics lineMetrics = currentFont.getLineMetrics(null, null);
		return (float) getScale(view) * lineMetrics.getAscent();
	}

	@Override
	public float getDescent(GlyphView view) {
		loadFont(view);
		
		LineMetrics lineMetrics = currentFont.getLineMetrics(null, null);		
		return (float) getScale(view) * lineMetrics.getDescent();
	}

	// Paints each font run of the text with the font of that run
	@Override
	public void paint(GlyphView view, Graphics graphics, Shape shape, int p0, int p1) {
		
		loadFont(view);
		
		Graphics2D g = (Graphics2D) graphics;
		ElementSpan span = (ElementSpan) view;
		
		TabExpander te = view.getTabExpander();

		// Uses the shape itself when it is already a Rectangle, otherwise its integer bounds.
		Rectangle alloc = (shape instanceof Rectangle) ? (Rectangle) shape : shape.getBounds();

		float x = alloc.x;
		int p = view.getStartOffset();
		int[] justificationData = XfaRtGlyphPaint.getRunInsets(view);

		// When the slice starts after the view's start, x moves right by the width of the skipped
		// text. For a view starting at 10 with p0 = 14, the four characters at 10..13 are
		// measured, so the slice lands where a full paint would put it.
		if (p != p0) {
			x += measureSpan(view, span.getText(p, p0), currentFont, x, te, p, justificationData);
		}

		// Baseline of the line: top of the allocation plus the run font's ascent.
		float y = (float) alloc.getY() + currentFont.getLineMetrics(null, null).getAscent();

		Segment text = span.getText(p0, p1);

		// Strip out all the \r and \n characters
		String toPaint = text.toString();
		// The segment goes back to the shared pool once its characters are copied into toPaint, so
		// it must not be read after this point.
		SharedSegments.release(text);
		// The run loop below treats index k of toPaint as document offset p0 + k, so toPaint's
		// length also sets paintEnd.
		toPaint = toPaint.replace("\r", "");
		toPaint = toPaint.replace("\n", "");
		// Nothing visible remains once line breaks are removed, so nothing is drawn.
		if (toPaint.toString().isEmpty()) {
			return;
		}

		// Paint each font run that overlaps the text
		
		FontRunView fontRunView = (FontRunView) currentFont.getFont();
		Document doc = view.getDocument();
		StyledDocument styledDoc = (StyledDocument) doc;

		int lastOffset = p0;
		// The attributes of the character at p0 supply the size and colour for every run painted
		// in this call.
		Element elem = styledDoc.getCharacterElement(lastOffset);
		AttributeSet attSet = elem.getAttributes();

		double scale = this.getScale(view);

		// Run offsets are counted from the view's start. For a view starting at 10 with runs "ab"
		// and "cde", the first run covers 10..12 and the second 12..15.
		p = view.getStartOffset();
		
		int runStartOffset = p;
		int paintLen = toPaint.length();
		int paintEnd = p0 + paintLen;
		int charsToPaintRunStartOffset = p0;

		Iterator iter = fontRunView.getRuns().iterator();
		// Stops when the runs run out or when the paint cursor reaches p1.
		while (iter.hasNext() && charsToPaintRunStartOffset < p1) {
			
			FontRun uRun = (FontRun) iter.next();
			int runEndOffset = runStartOffset + uRun.getText().length();
			
			// Only the run that contains the next unpainted offset is drawn; runs entirely before
			// it are skipped but still advance runStartOffset.
			if (charsToPaintRunStartOffset >= runStartOffset && charsToPaintRunStartOffset < runEndOffset) {				
				if (uRun.getFontReference() != null) {
					// The slice ends at the run end or at the end of the stripped text. For p0 =
					// 12 and paintEnd = 15, run 10..13 gives toPaint[0,1), then run 13..18 gives
					// endPoint 15 and toPaint[1,3).
					int endPoint = Math.min(runEndOffset, paintEnd);
					String portion = toPaint.substring(charsToPaintRunStartOffset - p0, endPoint - p0);
					// paintText returns the x after this slice, so the next run's slice starts
					// where this one ended.
					x = paintText(view, g, uRun.getFontReference(), portion, attSet, scale, x, y, te, charsToPaintRunStartOffset, justificationData);
					charsToPaintRunStartOffset += endPoint - charsToPaintRunStartOffset;
				}				
			} 
			 
			runStartOffset = runEndOffset;
		}
	}

	/**
	 * Draws one slice in a single font and returns the x after it. Each drawing branch sets
	 * quality, antialiasing and fractional-metric hints and puts the caller's hints back before
	 * returning.
	 */
	private float paintText(View view, Graphics2D g2, com.solvalio.pdf.resources.cache.FontReference fontRef, String portion, AttributeSet attSet, double scale, float x, float y, 
			TabExpander te, int p, int[] justificationData) {
		float paintedWidth = x;
		// Point size is the document's font size for these attributes times the scale.
		float fontSize = (float) scale * TextStyles.getFontSize(attSet);
		Color fgColor = StyleConstants.getForeground(attSet);
		// The one-argument Color constructor ignores the alpha bits of getRGB, so the text colour
		// is always opaque.
		fgColor = new Color(fgColor.getRGB());
		
		// A display setting can replace the document colour with the UI text colour.
		if (DisplaySettings.isTextColorOverridden()) {
			fgColor = UIColors.getInstance().getTextColor();
			fgColor = UIColors.getInstance().getTextColor();
		}
		
		if (fontRef.isJavaFont()) {			
			FontRunDocument frd = (FontRunDocument) view.getDocument();
			// Java fonts are looked up in the document by key and then derived to the computed
			// size.
			Font f = frd.selectFonts2(fontRef.getFontKey());

			Font f1 = f.deriveFont(fontSize);
			// The hints and colour are saved so the Graphics state can be restored for whatever
			// paints after this slice.
			RenderingHints oldRhints = g2.getRenderingHints();
			g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			Color oldColor = g2.getColor();
			g2.setColor(fgColor);
			g2.setFont(f1);
			
			// Comb fields draw each character in its own cell through drawCombChars; otherwise
			// drawSegment draws the slice and returns the advanced x.
			if(isCombField(view)) {
				drawCombChars(portion, x, y, f1, view, paintedWidth, p, justificationData, te, g2);
			} else {
				// Wrapping the slice in a Segment lets drawSegment split it at tabs and line
				// breaks.
				Segment segmentToPaint = new Segment(portion.toCharArray(), 0, portion.length());
				paintedWidth = drawSegment(view, segmentToPaint, x, y, g2, te, p, justificationData);
			}
			
			g2.setColor(oldColor );
			g2.setRenderingHints(oldRhints);
			
			return paintedWidth;
			
		} else if (fontRef.isResourceFont()) {
			FontRunDocument frd = (FontRunDocument) view.getDocument();
			// A resource font is built from the reference's name and style and loaded through the
			// document; the drawing that follows is the same as in the Java font branch.
			com.solvalio.pdf.fonts.sources.ResourceFont resFont = new com.solvalio.pdf.fonts.sources.ResourceFont(fontRef.getResourceName(), fontRef.getResourceStyle());					
			Font f = frd.loadResourceFont(resFont);

			Font f1 = f.deriveFont(fontSize);
			RenderingHints oldRhints = g2.getRenderingHints();
			g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			Color oldColor = g2.getColor();
			g2.setColor(fgColor);
			g2.setFont(f1);
			
			if(isCombField(view)) {
				drawCombChars(portion, x, y, f1, view, paintedWidth, p, justificationData, te, g2);
			} else {
				Segment segmentToPaint = new Segment(portion.toCharArray(), 0, portion.length());
				paintedWidth = drawSegment(view, segmentToPaint, x, y, g2, te, p, justificationData);
			}
				
			g2.setColor(oldColor);
			g2.setRenderingHints(oldRhints);			
			
			return paintedWidth;
			
		} else if (fontRef.isDocumentFont()) {
			
			DocFontResource docFontRes = fontRef.getDocumentFont();
			com.solvalio.pdfViewer.fonts.PdfFont pdfFont = null;
			// If the PDF font cannot be obtained at this size, an error line is printed and 0 is
			// returned in place of an x position.
			try {
				pdfFont = docFontRes.getPdfFont(fontSize);
			} catch (Exception e) {
				System.out.println("ERROR - Couldn't get PDFFont from FontRef...");
				return 0;
			}
			
			RenderingHints oldRhints = g2.getRenderingHints();
			g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			
			com.solvalio.pdf.render.TextObjectBuilder textObjectBuilder = new com.solvalio.pdf.render.TextObjectBuilder();
			// The normalised text is encoded into the font's byte codes. Each byte is widened to
			// an unsigned char because layoutGlyphs takes character codes, so byte -61 becomes
			// 195.
			com.solvalio.pdfViewer.fonts.encoding.PdfString pdfObject = pdfFont.encodeString(com.solvalio.pdf.util.ObjectUtils.normalizeText(portion));
			byte [] bytes = pdfObject.toBytes(false);
			char[] chars = new char[bytes.length];
			for(int i = 0; i < bytes.length; i++) {
				chars[i] = (char) (bytes[i] & 0xFF);
			}
			
			// Lays out positioned glyphs for the codes; comb fields then move each glyph into its
			// cell.
			GlyphText textInfo = pdfFont.layoutGlyphs(textObjectBuilder, null, chars);
			
			if(isCombField(view)) {
				positionCombItems(view, textInfo);
			}

			AffineTransform tx = g2.getTransform();
			// The origin moves to the baseline at (x, y) and the y axis is flipped, because glyphs
			// are drawn in PDF space with y pointing up. The saved transform is restored after
			// drawing.
			g2.translate(x, y);					
			g2.transform(new AffineTransform(1f,0,0,-1f, 0, 0));

			// A PdfRenderer wraps g2, and the foreground colour is set on its graphics state.
			com.solvalio.pdf.render.PdfRenderer pdfRenderer = new com.solvalio.pdf.render.PdfRenderer(g2);
			
			pdfRenderer.getGraphicsState().setColor(new com.solvalio.pdf.render.RgbColor(fgColor.getRGB()));
	
			BasicStroke pdfStroke = null;
			// A dashed stroke is built only when the renderer's line style is dashed; otherwise
			// null is passed to draw.
			if (pdfRenderer.getGraphicsState().lineStyle.isDashed()) {
				pdfStroke = com.solvalio.pdf.render.stroke.StrokeFactory.createStroke(pdfRenderer.getGraphicsState().lineStyle.getDashArray(), (BasicStroke) pdfRenderer.graphics.getStroke(), pdfRenderer.getGraphicsState().lineStyle.dashPhase);
			}
			
			// draw returns the advance width of the text, which moves x on for the next run.
			double stringWidth = textInfo.draw(pdfRenderer, pdfStroke, g2.getTransform());
			paintedWidth += (float) stringWidth;
			
			g2.setTransform(tx);

			g2.setRenderingHints(oldRhints);

			return paintedWidth;					
		} else if (fontRef.isStandardFont()) {
			RenderingHints oldRhints = g2.getRenderingHints();
			g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			
			// Pick an encoding for the characters of our UTF-16 string
			Set<Character> charsUsed = new HashSet<Character>();
			for (int i = 0; i < portion.length(); i++) {
				charsUsed.add(portion.charAt(i));
			}
			
			String encodingName = FontEmbedder.selectEncoding(charsUsed);
			if (!encodingName.equalsIgnoreCase("WinAnsiEncoding") && !encodingName.equalsIgnoreCase("MacRomanEncoding")) {
				System.out.printf("WARNING - Std14 font --> '%s' encoding...\n", encodingName);
			}

			com.solvalio.pdfViewer.fonts.encoding.FontEncoding encoding = com.solvalio.pdfViewer.fonts.encoding.FontEncoding.forName(encodingName);			
			StandardFont stdFont = fontRef.getStandardFont();
			// Symbol and ZapfDingbats use their own built-in encodings in place of the chosen one.
			// The Symbol name check is case-sensitive and the ZapfDingbats check is not.
			if ("Symbol".equals(stdFont.getFontName())) {
				encoding = com.solvalio.pdfViewer.fonts.encoding.SymbolEncoding.getInstance();
			} else if ("zapfdingbats".equalsIgnoreCase(stdFont.getFontName())) {
				encoding = com.solvalio.pdfViewer.fonts.encoding.ZapfDingbatsEncoding.getInstance();
			}
			
			// Make our pdfFont that we're going to use to draw the text
			com.solvalio.pdfViewer.fonts.PdfFont pdfFont = stdFont.createFont(stdFont.getFontName(), fontSize, encoding, null, null);
			
			// Encode the text with the font's encoding
			
			com.solvalio.pdfViewer.fonts.encoding.PdfString pdfString = pdfFont.encodeString(portion);
			// For these two fonts the characters are encoded directly with encodeChars, replacing
			// the encodeString result.
			if ("Symbol".equals(stdFont.getFontName())) {
				pdfString = pdfFont.encodeChars(portion.toCharArray());
			} else if ("zapfdingbats".equalsIgnoreCase(stdFont.getFontName())) {
				pdfString = pdfFont.encodeChars(portion.toCharArray());
			}
			byte [] bytes = pdfString.toBytes(false);
			char [] chars = new char[bytes.length];
			// As in the document font branch, each byte becomes an unsigned code from 0 to 255 for
			// layoutGlyphs.
			for(int i = 0; i < bytes.length; i++) {
				chars[i] = (char)(bytes[i] & 0xff);
			}
			
			// now get our glyph information
			com.solvalio.pdf.render.TextObjectBuilder textObjectBuilder = new com.solvalio.pdf.render.TextObjectBuilder();
			GlyphText textInfo = pdfFont.layoutGlyphs(textObjectBuilder, null, chars);
			
			if(isCombField(view)) {
				positionCombItems(view, textInfo);
			}

			AffineTransform tx = g2.getTransform();
			g2.translate(x, y);					
			g2.transform(new AffineTransform(1f,0,0,-1f, 0, 0));

			com.solvalio.pdf.render.PdfRenderer pdfRenderer = new com.solvalio.pdf.render.PdfRenderer(g2);
			
			pdfRenderer.getGraphicsState().setColor(new com.solvalio.pdf.render.RgbColor(fgColor.getRGB()));
	
			BasicStroke pdfStroke = null;
			if (pdfRenderer.getGraphicsState().lineStyle.isDashed()) {
				pdfStroke = com.solvalio.pdf.render.stroke.StrokeFactory.createStroke(pdfRenderer.getGraphicsState().lineStyle.getDashArray(), (BasicStroke) pdfRenderer.graphics.getStroke(), pdfRenderer.getGraphicsState().lineStyle.dashPhase);
			}
			
			double stringWidth = textInfo.draw(pdfRenderer, pdfStroke, g2.getTransform());
			paintedWidth += (float) stringWidth;
			
			g2.setTransform(tx);
			
			g2.setRenderingHints(oldRhints);

			return paintedWidth;
		} else {
			// Any other font kind draws nothing and returns x unchanged.
			return paintedWidth;
		}
	}
	
	/**
	 * Puts each glyph in its comb cell: x = index * cellWidth - 2 * borderWidth + (cellWidth -
	 * glyphWidth) / 2. With cell 20, border 1 and glyph width 8, the glyph at index 2 gets 40 - 2
	 * + 6 = 44. Under centre alignment, when the glyph count plus the maximum length is odd, the
	 * glyph shifts half a cell left: 3 glyphs and max length 10 give 13, so 44 becomes 34.
	 */
	private void positionCombItems(View view, GlyphText textInfo) {
		com.solvalio.pdfViewer.fonts.GlyphContent textInfoObj = textInfo.getContent();
		
		// Only GlyphList content is repositioned; any other content keeps its layout.
		if(textInfoObj instanceof GlyphText.GlyphList) {
			List ll = ((GlyphText.GlyphList)textInfoObj).getGlyphs();
			for(int itemIdx = 0; itemIdx < ll.size(); itemIdx++) {
				((GlyphText.Glyph)ll.get(itemIdx)).x = itemIdx * getCombWidth(view);
				((GlyphText.Glyph)ll.get(itemIdx)).x = ((GlyphText.Glyph)ll.get(itemIdx)).x - 2 * getScaledBorderWidth(view);
				((GlyphText.Glyph)ll.get(itemIdx)).x = ((GlyphText.Glyph)ll.get(itemIdx)).x + (getCombWidth(view) - ((GlyphText.Glyph)ll.get(itemIdx)).width) / 2;
				if(getAlignment(view) == StyleConstants.ALIGN_CENTER) {
					if((ll.size() + getMaxLength3(view)) % 2 != 0) {
						((GlyphText.Glyph)ll.get(itemIdx)).x = ((GlyphText.Glyph)ll.get(itemIdx)).x - getCombWidth(view) /2;
					}
				}
			}
		}
	}

	/**
	 * Draws each character separately in its comb cell at x = (p + cIdx) * cellWidth - 2 *
	 * borderWidth + (cellWidth - charWidth) / 2. Here p is the document offset of the slice start,
	 * so the cells line up with the field positions. With p = 3, cIdx = 1, cell 20, border 1 and
	 * char width 10, this gives 80 - 2 + 5 = 83. The same odd-parity half-cell shift applies under
	 * centre alignment.
	 */
	private void drawCombChars(String portion, float x, float y, Font f1, View view, float paintedWidth, int p, int[] justificationData, TabExpander te, Graphics2D g2) {
		char[] cArr = portion.toCharArray();
		for(int cIdx = 0; cIdx < cArr.length; cIdx++) {
			// Each character's width is measured with a fresh antialiased, fractional-metrics
			// FontRenderContext rather than with measureGraphics.
			x = (float) ((float) ((float) ((p + cIdx) * getCombWidth(view)) - 2 * getScaledBorderWidth(view)) + (getCombWidth(view) - f1.getStringBounds(new StringBuilder().append(cArr[cIdx]).toString(), new FontRenderContext(null, true, true)).getWidth()) / 2);
			if(getAlignment(view) == StyleConstants.ALIGN_CENTER) {
				if((cArr.length + getMaxLength3(view)) % 2 != 0) {
					x = (float) (x - getCombWidth(view) /2);
				}
			}
			Segment segmentToPaint = new Segment(new char[]{cArr[cIdx]}, 0, 1);
			// The width drawSegment returns is not used here; each character's x comes from its
			// cell.
			drawSegment(view, segmentToPaint, x, y, g2, te, p, justificationData);
		}
	}

	@Override
	public Shape modelToView(GlyphView view, int pos, Position.Bias b, Shape a) throws BadLocationException {
		loadFont(view);
		
		// The caret rectangle has zero width and is placed from the allocation's left edge.
		Rectangle alloc = (a instanceof Rectangle) ? (Rectangle) a : a.getBounds();
		
		ElementSpan span = (ElementSpan) view;
		int p0 = view.getStartOffset();
		int p1 = view.getEndOffset();
		
		TabExpander tabExpander = view.getTabExpander();
		
		double scale = this.getScale(view);
		// A position at the view's end gives a caret at the allocation's right edge, whose height
		// is the run font height without the scale factor.
		if (pos == p1) {
			return new Rectangle(alloc.x + alloc.width, alloc.y, 0, (int) currentFont.getHeight());
		} 
		
		// Inside the view, the caret x is the width of the text from the view start to pos,
		// truncated to int. Positions before p0 or after p1 reach the exception below.
		if (pos >= p0 && pos <= p1) {
			Segment text = span.getText(p0, pos);
			
			int[] justificationData = XfaRtGlyphPaint.getRunInsets(view);
			int width = (int) this.measureSpan(view, text, currentFont, alloc.x, tabExpander, p0, justificationData);			
			SharedSegments.release(text);
			return new Rectangle(alloc.x + width, alloc.y, 0, (int) Math.round(scale * currentFont.getHeight()));
		} 

		throw new BadLocationException("      - XfaRtGlyphPaint.modelToView() - CAN'T CONVERT!", p1);
	}

	@Override
	public int viewToModel(GlyphView view, float x, float y, Shape a, Position.Bias[] biasReturn) {

		// y is not consulted; the offset comes only from x within this view's text.
		loadFont(view);

		Rectangle alloc = (a instanceof Rectangle) ? (Rectangle) a : a.getBounds();
		ElementSpan span = (ElementSpan) view;

		int p0 = view.getStartOffset();
		int p1 = view.getEndOffset();

		TabExpander tabExpander = view.getTabExpander();
		Segment text = span.getText(p0, p1);
		int[] justificationData = XfaRtGlyphPaint.getRunInsets(view);
		
		int offs = 0;
		// returnAtOffset true makes the search snap to the nearer side of the character under x.
		offs = findWrapIndexAt(view, text, currentFont, alloc.x, (int) x, tabExpander, p0, true, justificationData);
		SharedSegments.release(text);
		int offset = p0 + offs;
		// The result stays inside the view: with p0 = 10 and p1 = 15, an x past all the text gives
		// offs 5, which is pulled back from 15 to 14.
		if (offset == p1) {
			offset--;
		}
		biasReturn[0] = Position.Bias.Forward;

		return offset;
	}

	@Override
	public float getSpan(GlyphView view, int p0, int p1, TabExpander te, float x) {
		
		// A start at the document's end position offset has no text to measure, so the span is 0.
		int eofOffset = view.getDocument().getEndPosition().getOffset();
		if (p0 == eofOffset) {
			// That's the very end of the document...we can have no span here
			return 0;
		}
		
		loadFont(view);
		
		Segment text = ((ElementSpan) view).getText(p0, p1);
		int[] justificationData = XfaRtGlyphPaint.getRunInsets(view);
		
		// The width of p0..p1 starting at x, with tabs expanded by te.
		float span =  measureSpan(view, text, currentFont, x, te, p0, justificationData);
		SharedSegments.release(text);
	
		return span;
	}

	@Override
	public int getBoundedPosition(GlyphView view, int p0, float x, float len) {

		Document doc = view.getDocument();
		int myOffset = doc.getLength();
		// A start at the document length returns the view's end offset without measuring.
		if (p0 == myOffset) {
			return view.getEndOffset();
		}

		loadFont(view);
		int p1;

		TabExpander tabExpander = view.getTabExpander();
		Segment text = ((ElementSpan) view).getText(p0, view.getEndOffset());
		int[] justificationData = XfaRtGlyphPaint.getRunInsets(view);
		// Counts how many characters from p0 fit between x and x + len, so the returned offset is
		// p0 plus that count.
		int nChars = findWrapIndex(view, text, currentFont, x, x + len, tabExpander, p0, justificationData);

		p1 = p0 + nChars;

		SharedSegments.release(text);
		return p1;
	}


	/**
	 * Walks the text adding each character's width to currX until it passes targetX, then backs
	 * off to a break point. With 10-wide characters, x = 0 and targetX = 25, the third character
	 * brings currX to 30; index starts at 2, the prefix width 20 fits in 25, and a following space
	 * would raise the result to 3. Returns 0 when x is already at or past targetX, and text.count
	 * when everything fits.
	 */
	int findWrapIndex(View view, Segment text, FontMetrics metrics, float x, float targetX, TabExpander expander, int startOffset, int[] justificationData) {

		if (x >= targetX) {
			return 0;
		}

		double scale = this.getScale(view);

		float currX = x;
		char[] chars = text.array;
		int key = text.offset;
		// The full character count, returned when the whole text fits before targetX.
		int textHasNSpaces = text.count;

		int spaceAddon = 0;
		int spaceAddonLeftoverEnd = -1;
		int spacesStart = 0;
		int spacesEnd = 0;
		int justCalcOffset = 0;
		View parent;
		if (justificationData != null) {
			// Turns justification offsets, which are relative to the parent view, into indexes
			// into text.array: subtract startOffset, add the segment offset and the parent's start
			// offset.
			justCalcOffset = -startOffset + text.offset;

			// If the text (view) has a parent, add its start offset to the
			// justification offsets.
			if (view != null && (parent = view.getParent()) != null) {
				justCalcOffset += parent.getStartOffset();
			}

			// space add-on, add-on leftover end, start and end of the justifiable spaces
			spaceAddon = (int) Math.round(scale * justificationData[0]);
			spaceAddonLeftoverEnd = justificationData[1] + justCalcOffset;
			spacesStart = justificationData[2] + justCalcOffset;
			spacesEnd = justificationData[3] + justCalcOffset;
		}

		int n = text.offset + text.count;
		for (int i = text.offset; i < n; i++) {
			if (chars[i] == '\t') {
				if (expander != null) {
					// Tab stops come from the expander and are truncated to int; with no expander
					// a tab counts as one space width.
					currX = (int) expander.nextTabStop(currX, startOffset + i - text.offset);
				} else {
					currX += (scale * metrics.getStringBounds(spaceChars, 0, 1, measureGraphics).getWidth());
				}
			} else if ((spaceAddon != 0 || i <= spaceAddonLeftoverEnd) &&
					chars[i] == ' ' &&
					spacesStart <= i && i <= spacesEnd) {
				currX += (scale * metrics.getStringBounds(spaceChars, 0, 1, measureGraphics).getWidth()) + spaceAddon;

				if (i <= spaceAddonLeftoverEnd) {
					currX += scale;
				}
			} else {
				Rectangle2D rect = metrics.getStringBounds(chars, i, i + 1, measureGraphics);
				if (rect != null) {
					currX += scale * rect.getWidth();
				}
			}

			boolean tst = targetX < currX;
			if (tst) {
				int index = i - key;
				
				while (index > 0) {
					// Shrinks the count while the rounded width of the prefix still exceeds the
					// room between x and targetX.
					double w = scale * (int) Math.round(metrics.getStringBounds(chars, key, key + index, measureGraphics).getWidth());
					if (w > targetX - x) {
						index--;
					} else {
						break;
					}
				}
				
				// Skip trailing whitespace so it stays on this line
				while (index < text.count) {
					// index + text.offset maps the count back to an array index for the whitespace
					// check.
					char c = chars[index + text.offset];
					if (Character.isWhitespace(c)) {
						index++;
					} else {
						break;
					}
				}
				
				return index;
			}
		}
		return textHasNSpaces;		
	}
		

	
	/**
	 * Follows the same walk as findWrapIndex but also handles comb fields, and with returnAtOffset
	 * picks the boundary nearest targetX, which hit-testing needs, instead of the last one that
	 * fits.
	 */
	int findWrapIndexAt(View view, Segment text, FontMetrics metrics, float x, float targetX, TabExpander expander, int startOffset, boolean returnAtOffset, int[] justificationData) {
		
		if (x >= targetX) {
			return 0;
		}
		
		double scale = this.getScale(view);
		
		float currX = x;
		char[] chars = text.array;
		int key = text.offset;
		int textHasNSpaces = text.count;
		
		int spaceAddon = 0;
		int spaceAddonLeftoverEnd = -1;
		int spacesStart = 0;
		int spacesEnd = 0;
		int justCalcOffset = 0;
		View parent;
		if (justificationData != null){
			// Same mapping of justification offsets into array indexes as in findWrapIndex.
			justCalcOffset = -startOffset + text.offset;

			if(view != null){
				parent = view.getParent();

				if(parent != null){
					justCalcOffset += parent.getStartOffset();
				}
			}

			spaceAddon					= (int) Math.round(scale * justificationData[0]);
			spaceAddonLeftoverEnd		= justificationData[1] + justCalcOffset;
			spacesStart 				= justificationData[2] + justCalcOffset;
			spacesEnd					= justificationData[3]	+ justCalcOffset;
		}

		int n = text.offset + text.count;
		for (int i = text.offset; i < n; i++) {
			if (chars[i] == '\t') {
				if (expander != null) {
					currX = (int) expander.nextTabStop(currX, startOffset + i - text.offset);
				} else {
					currX += (scale * metrics.getStringBounds(spaceChars, 0, 1, measureGraphics).getWidth());
				}
			} else if ((spaceAddon != 0 || i <= spaceAddonLeftoverEnd) &&
					   chars[i] == ' ' &&
					   spacesStart <= i && i <= spacesEnd) {
				currX += (scale * metrics.getStringBounds(spaceChars, 0, 1, measureGraphics).getWidth()) + spaceAddon;

				if (i <= spaceAddonLeftoverEnd) {
					currX += scale;
				}
			} else {

				Rectangle2D rect = metrics.getStringBounds(chars, i, i + 1, measureGraphics);
				if (rect != null) {
					currX += (scale * rect.getWidth());
				}

				
				if(isCombField(view)) {
					// In a comb field currX jumps to the right edge of the character's cell. With
					// cell 20 and relative index 2, currX is 60; a target of 45 falls in the left
					// half (before 50) and returns 2, a target of 55 returns 3.
					currX = (float) ((startOffset + i - key) * getCombWidth(view) + getCombWidth(view));
					
					if (targetX < currX) {
						if (targetX < currX - getCombWidth(view) / 2) {
							return i - key;
						} else {
							return i - key + 1;
						}
					}
				}
			}


			if (targetX < currX) {
				
				if (returnAtOffset) {
					// index counts the characters up to and including the one that crossed
					// targetX, and lastWidth is the width of that prefix.
					int index = (i+1) - key;
					float lastWidth = (float) (scale * metrics.getStringBounds(chars, key, key+index, measureGraphics).getWidth());
					float targeWidth = targetX - x;
					if (targeWidth < lastWidth) {
						// Figure out which side of the mid point of this last character to choose 
						while (index > 0) {

							// Steps back one character at a time and stops at the first prefix
							// narrower than or equal to the target, then keeps whichever boundary
							// is nearer. With 10-wide characters and target 23: index 3, lastWidth
							// 30, newWidth 20; 23 - 20 = 3 is less than 30 - 23 = 7, so index
							// becomes 2. A target of 27 stays at 3.
							float newWidth = (float) (scale * metrics.getStringBounds(chars, key, key + index - 1, measureGraphics).getWidth());
							// A prefix of zero characters counts as width 0.
							if (index - 1 < 1) {
								newWidth = 0;
							}
							if (targeWidth >= newWidth) {
								if (targeWidth - newWidth < (lastWidth - targeWidth)) {
									index--;
								}
								break;
							}
							lastWidth = newWidth;
							index--;
						}
					}
					return index;
				}
				
				
				// Without returnAtOffset the result is the longest prefix whose rounded width
				// fits, as in findWrapIndex.
				int index = i - key;
				while (index > 0) {
					double w = scale * (int) Math.round(metrics.getStringBounds(chars, key, key + index, measureGraphics).getWidth());
					if (w > targetX - x) {
						index--;
					} else {
						break;
					}
				}
				return index;
			}
		}
		return textHasNSpaces;
	}	
	
	// No justification data is used, so this is always null
	public static int[] getRunInsets(GlyphView view){
		
		// With null justification data, spaceAddon stays 0 and the leftover end stays -1, so the
		// justified-space branches in the measuring and drawing methods never match for callers in
		// this class.
		return null;
	}
	
	
	/**
	 * Collects ordinary characters as a pending run and measures the run in one getStringBounds
	 * call when a tab, justified space or newline ends it, or when the text ends. Returns (currX -
	 * x) * scale. For "ab\tc", "ab" is measured, the tab moves to the next stop, and "c" is added
	 * after the loop.
	 */
	public float measureSpan(View view, Segment s, FontMetrics metrics, float x, TabExpander expander, int startOffset, int[] justificationData) {

		float currX = x;
		char[] chars = s.array;
		// The string is built from the whole backing array, so the array indexes i used below
		// address it directly.
		String stringHuh = new String(chars);
		
		int n = s.offset + s.count;
		int start = s.offset;
		int nPending = 0;

		int spaceAddon = 0;
		int spaceAddonLeftoverEnd = -1;
		int spacesStart = 0;
		int spacesEnd = 0;
		int justCalcOffset = 0;
		if (justificationData != null) {

			justCalcOffset = -startOffset + s.offset;

			View parent;			
			if(view != null){
				parent = view.getParent();
				
				if(parent != null){
					justCalcOffset += parent.getStartOffset();
				}
			}
		
			spaceAddon					= justificationData[0];
			spaceAddonLeftoverEnd		= justificationData[1] + justCalcOffset;
			spacesStart 				= justificationData[2] + justCalcOffset;
			spacesEnd					= justificationData[3]	+ justCalcOffset;
		}
		
		for (int i = start; i < n; i++) {
			if (chars[i] == '\t' 
					|| ((spaceAddon != 0 || i <= spaceAddonLeftoverEnd) &&
							   chars[i] == ' ' &&
							   spacesStart <= i && i <= spacesEnd)
				) {
				currX += metrics.getStringBounds(stringHuh, i - nPending, i, measureGraphics).getWidth();
				nPending = 0;
				
				if (chars[i] == '\t') {
					if (expander != null) {
						currX = expander.nextTabStop(currX, startOffset + i - s.offset);
					} else {
						// Without an expander a tab adds one space width, and the sum is truncated
						// to int.
						currX = (int)(float) (currX + metrics.getStringBounds(spaceChars, 0, 1, measureGraphics).getWidth());
					}
				} else if ((spaceAddon != 0 || i <= spaceAddonLeftoverEnd) &&
						   chars[i] == ' ' &&
						   spacesStart <= i && i <= spacesEnd) {
					// A justified space adds the space width plus spaceAddon, truncated to int,
					// and one more pixel when it lies within the leftover range.
					currX = (int)(float) (currX + (metrics.getStringBounds(spaceChars, 0, 1, measureGraphics).getWidth() + spaceAddon));
					if (i <= spaceAddonLeftoverEnd) {
						currX += 1;
					}
				}
			
			} else if (chars[i] == '\n') {
				// A newline adds the width of the pending run but no width of its own.
				Rectangle2D last = metrics.getStringBounds(stringHuh, i - nPending, i, measureGraphics);
				if (last != null) {
					currX += (float) last.getWidth();
					nPending = 0;
				}				
				
			} else     {
				nPending++;
			}
		}
		
		// Make sure the final glyph actually has it's width applied
		if (nPending > 0) {
			Rectangle2D last = metrics.getStringBounds(stringHuh, n - nPending, n, measureGraphics);
			if (last != null) {
				currX += last.getWidth();
			}
		}
		
		float span =  (currX - x) * (float) getScale(view);
		// For comb fields the span is the comb width times the trailing character count

		boolean isCombField = isCombField(view);
		// Only the last pending run is counted here: a comb field with "abc" and cell width 20
		// measures 60.
		if(isCombField) {
			span = (float) (getCombWidth(view) * nPending);
		}

		return span;
	}

	/**
	 * Draws each pending run of ordinary characters with drawString at x and returns the x after
	 * the last run. Tabs and justified spaces move x without drawing anything, and line breaks
	 * only end the run. Widths come from the currentFont metrics, not from the Font set on g.
	 */
	float drawSegment(View view, Segment s, float x, float y, Graphics2D g,  TabExpander expander, int startOffset, int[] justificationData) {
		float currX = x;
		char[] chars = s.array;
		String stringHuh = new String(chars);
		
		int nPending = 0;
		int pendingStart = s.offset;
		
		int spaceAddon = 0;
		int spaceAddonLeftoverEnd = -1;
		int spacesStart = 0;
		int spacesEnd = 0;
		int justCalcOffset = 0;
		if (justificationData != null) {

			justCalcOffset = -startOffset + s.offset;

			View parent;			
			if(view != null){
				parent = view.getParent();
				
				if(parent != null){
					justCalcOffset += parent.getStartOffset();
				}
			}
		
			spaceAddon					= justificationData[0];
			spaceAddonLeftoverEnd		= justificationData[1] + justCalcOffset;
			spacesStart 				= justificationData[2] + justCalcOffset;
			spacesEnd					= justificationData[3]	+ justCalcOffset;
		}

		// Scale multiplies the advance of each drawn run and of each tab or space.
		double scale = this.getScale(view);
		
		int n = s.offset + s.count;
		for (int i = s.offset; i < n; i++) {
			
			// Tabs, justified spaces and line breaks end the pending run of characters,
			// which is drawn before moving on
			
			if (chars[i] == '\t' 
					|| ((spaceAddon != 0 || i <= spaceAddonLeftoverEnd) &&
							   chars[i] == ' ' &&
							   spacesStart <= i && i <= spacesEnd)
				) {
					if (nPending > 0) {
						g.drawString(stringHuh.substring(pendingStart, pendingStart+nPending), x, y);
						Rectangle2D rect = currentFont.getStringBounds(stringHuh, pendingStart, pendingStart+nPending, measureGraphics);
						currX += scale * rect.getWidth();
						nPending = 0;
					}
					
					// The next run starts after the delimiter, so the tab or space itself is never
					// passed to drawString.
					pendingStart = i + 1;
					
					if (chars[i] == '\t') {
						if (expander != null) {
							// The tab stop is computed from the x reached so far, using the
							// document offset of the tab.
							float nextX = expander.nextTabStop(currX, startOffset + i - s.offset);
							currX = nextX;
						} else {
							currX = (int)(float) (currX + scale * currentFont.getStringBounds(spaceChars, 0, 1, measureGraphics).getWidth());
						}
					} else if ((spaceAddon != 0 || i <= spaceAddonLeftoverEnd) &&
							   chars[i] == ' ' &&
							   spacesStart <= i && i <= spacesEnd) {
						currX += scale * (currentFont.getStringBounds(spaceChars, 0, 1, measureGraphics).getWidth() + spaceAddon);
						if (i <= spaceAddonLeftoverEnd) {
							currX += 1;
						}
					}
					
					// The next run is drawn where this advance ended.
					x = currX;
					
			} else if (chars[i] == '\n' || chars[i] == '\r') {
					if (nPending > 0) {
						g.drawString(stringHuh.substring(pendingStart, pendingStart+nPending), x, y);
						Rectangle2D rect = currentFont.getStringBounds(stringHuh, pendingStart, pendingStart+nPending, measureGraphics);
						currX += scale * rect.getWidth();
						nPending = 0;
					}
					
					pendingStart = i + 1;
					// Line breaks add no width; drawing resumes at the current x.
					x = currX;

			} else { 
				nPending++;
			}
		}

		// Make sure the final glyph actually has it's width applied
		if (nPending > 0) {
			// Draws and measures the run left over after the last delimiter.
			g.drawString(stringHuh.substring(pendingStart, pendingStart+nPending), x, y);
			Rectangle2D rect = currentFont.getStringBounds(stringHuh, pendingStart, pendingStart+nPending, measureGraphics);
			currX += scale * rect.getWidth();
		}
		
		return currX;
	}
	
	/**
	 * True only when the document's XFA context is a TextFieldContext marked as comb format.
	 */
	private boolean isCombField(View view) {
		boolean isCombField = false;
		Document doc = view.getDocument();
		FontRunDocument frd = (FontRunDocument) doc;
		XfaContext xfaCtx = frd.getXfaContext();
		
		if(xfaCtx instanceof TextFieldContext) {
			isCombField = ((TextFieldContext) xfaCtx).isCombFormat();
		}
		
		return isCombField;
	}
	
	/**
	 * The field's maximum length, or -1 when the context is not a text field; it is used only in
	 * the centre-alignment parity test.
	 */
	private int getMaxLength3(View view) {
		int maxLength = -1;
		Document doc = view.getDocument();
		FontRunDocument frd = (FontRunDocument) doc;
		XfaContext xfaCtx = frd.getXfaContext();
		
		if(xfaCtx instanceof TextFieldContext) {
			maxLength = ((TextFieldContext) xfaCtx).getMaxLength();
		}
		
		return maxLength;
	}

	/**
	 * Comb cell width times the scale, or -1 when the context is not a text field.
	 */
	private double getCombWidth(View view) {
		double combWidth = -1;
		Document doc = view.getDocument();
		FontRunDocument frd = (FontRunDocument) doc;
		XfaContext xfaCtx = frd.getXfaContext();
		
		if(xfaCtx instanceof TextFieldContext) {
			combWidth = ((TextFieldContext) xfaCtx).getCombCellWidth() * getScale(view);
		}
		
		return combWidth;
	}
	
	/**
	 * Border width times the scale, or 0 when the context is not a text field.
	 */
	private double getScaledBorderWidth(View view) {
		double bwScaled = 0;
		Document doc = view.getDocument();
		FontRunDocument frd = (FontRunDocument) doc;
		XfaContext xfaCtx = frd.getXfaContext();
		
		if(xfaCtx instanceof TextFieldContext) {
			bwScaled = ((TextFieldContext) xfaCtx).getBorderWidth() * getScale(view);
		}
		
		return bwScaled;
	}

	private int getAlignment(View view) {
		AttributeSet as = view.getAttributes();
		// StyleConstants.getAlignment gives ALIGN_LEFT when the attribute is not set.
		return StyleConstants.getAlignment(as);
	}

	/**
	 * A single space, measured as the width of a tab when there is no expander and as the base
	 * width of a justified space.
	 */
	static char[] spaceChars = new char[] {' '};
	/**
	 * These values match StyleConstants' left, center, right and justified codes.
	 */
	static final int ALIGN_LEFT = 0;
	static final int ALIGN_CENTER = 1;
	static final int ALIGN_RIGHT = 2;
	static final int ALIGN_JUSTIFY = 3;
}
