/*
 * A font list named "Std14" that holds the fourteen standard base faces, each wrapped in a
 * FontReference when the set is constructed. findStd14Face builds a fresh face from a family name
 * plus bold and italic flags.
 */
package com.solvalio.pdf.resources.cache;

import com.solvalio.pdf.util.DebugUtil;
import com.solvalio.pdfViewer.fonts.StandardFontFactory;

public class Std14FontSet extends BaseFontList {

	/**
	 * name and fonts are inherited fields; the list is filled eagerly, so every face is created
	 * along with the set.
	 */
	public Std14FontSet() {
		name = "Std14";
		populateStd14();
	}

	private void populateStd14() {
		fonts.add(new FontReference(StandardFontFactory.create("Times-Roman")));
		fonts.add(new FontReference(StandardFontFactory.create("Times-Bold")));
		fonts.add(new FontReference(StandardFontFactory.create("Times-Italic")));
		fonts.add(new FontReference(StandardFontFactory.create("Times-BoldItalic")));
		fonts.add(new FontReference(StandardFontFactory.create("Courier")));
		fonts.add(new FontReference(StandardFontFactory.create("Courier-Bold")));
		fonts.add(new FontReference(StandardFontFactory.create("Courier-Oblique")));
		fonts.add(new FontReference(StandardFontFactory.create("Courier-BoldOblique")));
		fonts.add(new FontReference(StandardFontFactory.create("Helvetica")));
		fonts.add(new FontReference(StandardFontFactory.create("Helvetica-Bold")));
		fonts.add(new FontReference(StandardFontFactory.create("Helvetica-Oblique")));
		fonts.add(new FontReference(StandardFontFactory.create("Helvetica-BoldOblique")));
		fonts.add(new FontReference(StandardFontFactory.create("Symbol")));
		fonts.add(new FontReference(StandardFontFactory.create("ZapfDingbats")));
	}

	/**
	 * Each call creates a new FontReference instead of returning one from fonts, so a result is
	 * never the same object as a list entry. It returns null when getStandardFontName yields no
	 * name for the family and style.
	 */
	public FontReference findStd14Face(String baseName, boolean bold, boolean italic) {
		String s = DebugUtil.getStandardFontName(baseName, DebugUtil.getStyle(bold, italic));
		return s != null ? new FontReference(StandardFontFactory.create(s)) : null;
	}
}
