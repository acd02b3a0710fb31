package com.solvalio.pdf.annotations.comments;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.resources.cache.DocFontResource;
import com.solvalio.pdf.resources.cache.FontLayout;
import com.solvalio.pdf.resources.cache.FontReference;
import com.solvalio.pdf.resources.cache.FontRunView;
import com.solvalio.pdf.resources.cache.TextRun;
import com.solvalio.pdf.util.PdfPageContext;

import java.awt.Color;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.text.Bidi;
import java.util.Iterator;

import javax.swing.text.SimpleAttributeSet;

public class RichTextRenderer extends AnnotationTextRenderer {

	public RichTextRenderer(SimpleAttributeSet as) {
		super(as);
	}

	/**
	 * Draws a text segment run by run, writing the text operators to the page content.
	 */
	@Override
	void drawTextSegment(String text, Color color, PdfPageContext ctx, FontRunView layout, TextRange range, float x,
			float y) {

		// Glyph layout of the string
		FontLayout fl = layout.getLayout();
		float dFontSize = layout.getSize2D();

		ContentWriter conWriter = ctx.getContentWriter();

		// Set font color
		float[] cc = color.getColorComponents(null);
		conWriter.writeOperator("rg", cc);

		int start = range.getStartOffset();
		int end = range.getEndOffset();
		int runStrStart = start;
		int runStrEnd = runStrStart + text.length();

		// Start of the current segment within the text
		int subSegStart = start;
		int subSegEnd;

		for (Iterator<TextRun> iTextRun = layout.getRuns().iterator(); iTextRun.hasNext() && subSegStart < end;) {
			TextRun textRun = iTextRun.next();
			int subStrStart = runStrStart;
			int subStrEnd = subStrStart + textRun.getText().length();

			// Skip runs that do not contain the segment start
			if (subSegStart < subStrStart || subSegStart >= subStrEnd) {
				runStrStart = subStrEnd;
				continue;
			}

			// The subsegment is clipped to whichever ends first, the run or the text.
			subSegEnd = Math.min(subStrEnd, runStrEnd);

			// Cut out the subsegment to draw text
			String subSeg = text.substring(subSegStart - start, subSegEnd - start);
			boolean textBegun = false;

			try {
				subSeg = subSeg.replace("\n", "");

				if (subSeg.isEmpty()) { // Nothing to draw
					// Both indices must advance, or the loop would keep returning to the same run.
					subSegStart = subSegEnd;
					runStrStart = subStrEnd;
					continue;
				}

				FontReference fontRef = textRun.getFontReference();
				DocFontResource docFontRef = ((FontRunDocument) range.getDocument()).getFontResource(fontRef, ctx.getResources());

				if (docFontRef == null) {
					// Font reference is invalid/missing, don't render glyphs
					subSegStart = subSegEnd;
					runStrStart = subStrEnd;
					continue;
				}

				// Save font to context
				ctx.setCurrentFont(docFontRef);
				// Begin text block
				conWriter.append("BT\n");
				textBegun = true;

				boolean fntOperator = false;
				String sFontName = "";
				float tfFntSize = -1;
				// The first font name found becomes defaultFontName.
				if (ctx.getResourceName(docFontRef.getFontId()) != null && ctx.getResourceName(docFontRef.getFontId()).length() > 0) {
					sFontName = ctx.getResourceName(docFontRef.getFontId());
					if (defaultFontName == null) {
						defaultFontName = sFontName;
					}
					fntOperator = true;
				}

				// Tf is written if a name or a positive size exists; otherwise the size stays -1.
				if (dFontSize > 0) {
					tfFntSize = dFontSize;
					fntOperator = true;
				}

				if (fntOperator) {
					// Font Operator
					conWriter.append("/" + sFontName + " " + tfFntSize + " Tf" + "\n");
				}

				// Comb fields place each character in its own cell
				TextFieldFormat textFormat = (TextFieldFormat) ((FontRunDocument) range.getDocument()).getXfaContext();
				if (textFormat.isCombFormat()) {
					// Organize comb elements 
					char[] charSub = subSeg.toCharArray();
					
					// Starting point for first char, including alignment
					double dAlignmentOffset = computeCombOffset(textFormat, fl, charSub);
					
					for ( int i = 0; i < charSub.length; i++ ) {
						// Post translation
						double xx = i == 0 ? dAlignmentOffset : textFormat.getCombWidth();
						float yy = i == 0 ? y : 0;
						conWriter.moveText(xx, yy);
						
						// Draw element
						String c = charSub[i] + "";
						writeTextOperator(conWriter, c, fontRef, docFontRef);
					}
				} else if (Bidi.requiresBidi(subSeg.toCharArray(), 0, subSeg.length())) {
					// Bidi text draw separately
					TextLayout tl = new TextLayout(subSeg, layout, new FontRenderContext(null, true, true));

					// Flip vertically before taking the outline
					AffineTransform trans = AffineTransform.getScaleInstance(1, -1);
					// The outline is flipped with scale(1, -1) and then moved, so a glyph point
					// (px, py) lands at (x + px, y - py). For example, (2, 3) with x = 10 and y =
					// 100 gives (12, 97).
					trans.translate(x, -y);

					// Draw content
					conWriter.appendShape(tl.getOutline(trans));
				} else {
					// Post translation
					conWriter.moveText(x, y);
					
					// Draw text
					writeTextOperator(conWriter, subSeg, fontRef, docFontRef);
				}
				// Ends text block
				conWriter.append("ET\n");
				textBegun = false;
				
				// Advance past the drawn segment
				x += fl.getStringBounds(text, subSegStart - start, subSegEnd - start, null).getWidth();

				subSegStart = subSegEnd;
			} catch (PDFException e) {
				ErrorLogger.log(e);
				if (textBegun) {
					try {
						conWriter.append("ET\n");
					} catch (Exception ex) {
						// The text block cannot be closed
					}
				}
				subSegStart = subSegEnd;
			}

			runStrStart = subStrEnd;
		}
	}

	private double computeCombOffset(TextFieldFormat textFormat, FontLayout fl, char[] charSub) {
		double dAlignmentOffset = 0;
		if (textFormat.getAlignHorizontal() == 1) {
			// Value 1 shifts by half the unused cells and value 2 by all of them. For example, max
			// length 10, 4 characters and comb width 12 give 36 or 72.
			dAlignmentOffset += textFormat.getCombWidth() * ((textFormat.getMaxLength() - charSub.length) / 2);
		} else if (textFormat.getAlignHorizontal() == 2) {
			dAlignmentOffset += textFormat.getCombWidth() * (textFormat.getMaxLength() - charSub.length);
		}

		// Free space in a comb cell
		double dWordSpacing = textFormat.getCombWidth() - fl.getStringBounds(charSub[0] + "", null).getWidth();

		// Starting point for first char
		dAlignmentOffset += dWordSpacing / 2; // Center text in comb
		return dAlignmentOffset;
	}

	private void writeTextOperator(ContentWriter conWriter, String c, FontReference fontRef, DocFontResource docFontRef)
			throws PDFException {
		byte[] encodedText = null;
		if (fontRef.isMultiByte()) {
			// Zero bytes, two per character
 			encodedText = new byte[c.length()*2];
			for (int i = 0; i < c.length()*2; i++)
				encodedText[i] = 0;
		} else  {
			// The name match ignores case and surrounding spaces, and the bytes come from the
			// platform default charset.
			if (docFontRef.getBaseFontName() != null && docFontRef.getBaseFontName().toLowerCase().trim().equals("zapfdingbats")) {
				encodedText = c.getBytes();			
			} else {
				encodedText = docFontRef.encode(c, false);
			}
		}
		
		// Write operand if not empty (ie missing character)
		if ( encodedText == null || encodedText.length == 0) {
			conWriter.append("() Tj\n");
		} else {
			conWriter.appendString(PdfString.toLiteral(encodedText, true, false));
			conWriter.append(" Tj\n");
		}
	}
}
