package com.solvalio.textflow;

import com.solvalio.office.OfficeException;
import com.solvalio.pdf.PDFException;
import com.solvalio.textflow.fragments.TextLine;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.Map;

/**
 * Where laid-out blocks are drawn: each block's fonts, with the characters set in them, are noted
 * in the font map (by font name), and where the sink has graphics the block is painted on them at
 * its place. A sink without graphics only gathers the fonts of a document before its pages are
 * drawn.
 */
public class FontSink {
	private final Map<String, FontUsage> fonts;
	private final Graphics2D graphics;

	public FontSink(Map<String, FontUsage> fonts) {
		this(fonts, null);
	}

	public FontSink(Map<String, FontUsage> fonts, Graphics2D graphics) {
		this.fonts = fonts;
		this.graphics = graphics;
	}

	/** The font to set text of a font in: the embedded font that stands for it, else the font itself. */
	public Font getFont(Font font) {
		// Looks the font up by name. The embedded font is stored at size 1, so it is derived at
		// the text's size.
		FontUsage usage = fonts.get(font.getFontName());
		if (usage != null && usage.getEmbedded() != null) {
			return usage.getEmbedded().deriveFont(font.getSize2D());
		}
		return font;
	}

	public void draw(LayoutBlock block) throws FlowException, OfficeException, PDFException {
		// Fonts are noted for every text line before any painting, so a sink without graphics
		// still fills the map.
		block.accept(new LayoutVisitor() {
			@Override
			public void visit(LayoutElement element) {
				if (element instanceof TextLine) {
					for (TextLine.Piece piece : ((TextLine) element).pieces) {
						note(piece.font, piece.text);
					}
				}
			}
		});
		if (graphics != null) {
			// The transform is restored after painting, so this block's offset does not carry over
			// to the next draw.
			AffineTransform saved = graphics.getTransform();
			graphics.translate(block.getX(), block.getY());
			block.paint(graphics);
			graphics.setTransform(saved);
		}
	}

	private void note(Font font, CharSequence text) {
		// Empty text notes nothing, so no usage is made for a font with no characters.
		if (text.length() == 0) {
			return;
		}
		FontUsage usage = fonts.get(font.getFontName());
		if (usage == null) {
			// The key is the font name, so all sizes of a name share one usage, kept at size 1.
			usage = new FontUsage(font.deriveFont(1f));
			fonts.put(font.getFontName(), usage);
		}
		for (int i = 0; i < text.length(); i++) {
			// Adds UTF-16 chars one at a time, so a surrogate pair goes in as two chars.
			// Duplicates collapse in the set.
			usage.getChars().add(text.charAt(i));
		}
	}
}
