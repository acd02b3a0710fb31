/*
 * Turns one segment of a styled run into an AttributedString for layout, reported as left-aligned
 * and horizontal. Text properties from the text source and from the run are merged and converted
 * to character attributes once, then cached in attributes for later calls. The display text is
 * recomputed on every call, and for fonts with charset 2 it is mapped into the U+F000 range.
 */
package com.solvalio.j.render;

import com.solvalio.conversion.data.style.MergedTextProperties;
import com.solvalio.drawing.model.FontSpec;
import com.solvalio.drawing.model.StyledRun;
import com.solvalio.drawing.model.TextProperties;
import com.solvalio.drawing.model.TextSegments;
import com.solvalio.logging.ErrorLogger;
import com.solvalio.office.OfficeException;
import com.solvalio.text.layout.Alignment;
import com.solvalio.text.layout.StyledText;

import java.io.IOException;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Map;

public class AttributedText implements StyledText {
	
	private StyledRun styleRun;
	private int charIndex;
	/**
	 * Null until the first toAttributedString call. If conversion throws, the failure is logged
	 * and the map stays empty, and that empty map is reused on later calls.
	 */
	Map<AttributedCharacterIterator.Attribute, Object> attributes = null;
	private TextSource textSource;

	/**
	 * Create a styled text piece
	 * @param styleRun
	 * @param charIndex
	 */
	public AttributedText(StyledRun styleRun, TextSource textSource, int charIndex) {
		this.styleRun = styleRun;
		this.charIndex = charIndex;
		this.textSource = textSource;
	}

	/**
	 * @see com.solvalio.text.layout.StyledText#toAttributedString()
	 */
	@Override
	public AttributedString toAttributedString() {
		String text = getDisplayText();
		if (attributes == null) {
			attributes = new HashMap<>();
			
			//	Figure out the style to use. This requires a bit of gymnastics
			TextProperties tprops = textSource.getTextProperties();
			TextProperties sprops = styleRun.getProperties();
			
			// Either source may be absent: the missing one is replaced by the other, and if both
			// are null no attributes are added.
			if (tprops == null) {
				tprops = sprops;
			} else if (sprops != null) {
				tprops = new MergedTextProperties(sprops, tprops);
			}
			
			try {
				
				if (tprops != null) {
					AttributeConverter converter = new AttributeConverter(tprops, textSource.getThemeFonts(), textSource.getThemeColors(), textSource.getColorMap());
					attributes.putAll(converter.toAttributes());
				}
			} catch (OfficeException | IOException e) {
				ErrorLogger.log(new RuntimeException(e));
			}
		}
		return new AttributedString(text, attributes);
	}

	private String getDisplayText() {
		TextSegments text = styleRun.getText();
		TextProperties runProps = styleRun.getProperties();
		FontSpec rfonts = runProps != null ? runProps.getFonts() : null;
		String run = text.getSegment(charIndex);
		//	For a font with charset 2, map the characters
		//	into the private use area starting at U+F000
		if (rfonts != null && rfonts.getCharset() == 2) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < run.length(); i++) {
				char c = run.charAt(i);
				// Only chars below 0x100 shift; for example 'A' (0x41) becomes U+F041, while chars
				// at or above 0x100 pass through unchanged.
				if (c < 0x100) {
					//	Shift into the U+F000 range
					c |= 0xf000;
				}
				sb.append(c);
			}
			return sb.toString();
		}
		
		return run;
	}

	@Override
	public Alignment getAlignment() {
		return Alignment.LEFT;
	}
	
	@Override
	public boolean isVertical() {
		return false;
	}
}
