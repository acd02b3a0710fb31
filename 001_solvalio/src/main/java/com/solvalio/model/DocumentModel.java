package com.solvalio.model;

import com.solvalio.convert.TextMeasurer;
import com.solvalio.document.DocumentResources;
import com.solvalio.document.Section;
import com.solvalio.office.OfficeConvertOptions;
import com.solvalio.office.OfficeConvertOptions.SubstituteFontRecord;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A document read for layout: its sections of blocks, and the fonts they use. A family that has a
 * substitute in the options is replaced by it when the substitute is preferred or the family is
 * not installed.
 */
public class DocumentModel implements DocumentResources {
	/**
	 * The installed families are read once and then cached. Reads and the first fill happen under
	 * the class lock in isInstalled.
	 */
	private static Set<String> installedFamilies;

	protected final List<Section> sections = new ArrayList<Section>();
	protected OfficeConvertOptions options;
	private final TextMeasurer measurer = new TextMeasurer();

	public List<Section> getSections() {
		return sections;
	}

	@Override
	public TextMeasurer getMeasurer() {
		return measurer;
	}

	@Override
	public Font getFont(String family, int style, float size) {
		if (family != null && options != null) {
			SubstituteFontRecord substitute = options.getSubstituteFontsMap().get(family);
			// The substitute is used when preferred or when the family is missing; otherwise the
			// requested family stays.
			if (substitute != null && (substitute.isSubstitutePreferred() || !isInstalled(family))) {
				family = substitute.getSubstituteFontFamily();
			}
		}
		// The Font constructor takes an int size, so the font is made at size 1 and derived to
		// keep fractional sizes. A null family falls back to the logical serif font.
		return new Font(family != null ? family : Font.SERIF, style, 1).deriveFont(size);
	}

	private static synchronized boolean isInstalled(String family) {
		if (installedFamilies == null) {
			installedFamilies = new HashSet<String>(
					Arrays.asList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()));
		}
		return installedFamilies.contains(family);
	}
}
