package com.solvalio.cb.k.d.c.fonts;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.cb.conversion.Task;
import com.solvalio.cb.g.checks.CheckContext;
import com.solvalio.preflight.model.checks.FontUsage;
import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;
import com.solvalio.pdfViewer.fonts.CidFont;
import com.solvalio.pdfViewer.fonts.PdfFont;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Verifies that all subsets of CIDFonts have CIDSet completely defined.
 * When fixing, the used CIDs are written to the CIDSet; otherwise each
 * usage of an incomplete font is reported.
 */
public class CidFontSubsetCheck implements FontSubsetFixer, Task {

	/**
	 * The check data for this instance of the check running.
	 */
	private CheckContext preflight;

	/**
	 * The font groups to be updated.
	 */
	private Map<FontKey, FontGroup> fontGroups = new HashMap<FontKey, FontGroup>();
	
	/**
	 * Keys of the tracked CID fonts, in the order they were first seen.
	 */
	private List<FontKey> keys = new ArrayList<FontKey>();

	/**
	 * Create a new CidFontSubsetCheck.
	 * 
	 * @param context The data about this check run.
	 */
	public CidFontSubsetCheck(CheckContext context) {
		this.preflight = context;
	}

	/**
	 * Track font usage.
	 * 
	 * @param fu The font usage.
	 */
	@Override
	public void fix(FontUsage fu) {
		try {
			PdfDictionary fontDict = fu.getFontDictionary();
			CidFontData info = new CidFontData(fontDict);
			
			PdfFont font = fu.getFontResource().getFont();
			// Non-CID fonts are logged and skipped; the group is only created after this test so
			// no untyped group enters the map.
			if (!(font instanceof CidFont)) {
				ErrorLogger.logError(new RuntimeException("Font is not a CID font"));
				return;
			}

			FontKey key = info.createKey();
			// Usages sharing a FontKey merge into one group, so their CIDs and rectangles
			// accumulate together.
			FontGroup group = fontGroups.get(key);
			if (group == null) {
				group = new FontGroup(info, (CidFont) font);
				fontGroups.put(key, group);
				keys.add(key);
			}
			group.usedCids.addAll(fu.getUsedCids());
			
			// Rectangles are bucketed by zero-based page index and keep recording order within a
			// page.
			List<Rectangle2D> rects = group.usageRects.get(fu.getPage().getPageIndex());
			if (rects == null) {
				rects = new ArrayList<Rectangle2D>();
				group.usageRects.put(fu.getPage().getPageIndex(), rects);
			}
			rects.add(fu.getBounds());
			
		} catch (PDFException e) {
			ErrorLogger.logError(new RuntimeException(e));
		}
	}
	
	/**
	 * Update or report the CIDSet of every tracked font whose set is missing or incomplete.
	 * 
	 * @throws PDFException
	 * @throws PreflightException 
	 */
	@Override
	public void execute() throws PreflightException, PDFException {
		// Iterating the key list rather than the map keeps fonts processed and reported in
		// first-seen order.
		for (FontKey key : keys) {
			FontGroup group = fontGroups.get(key);
			// Integer.valueOf(0) is removed from the set here, so a font whose only used CID is 0
			// never needs a CIDSet entry; this mutates usedCids, which the fix branch then writes.
			group.usedCids.remove(0); // CID 0 is not checked
			Set<Integer> set = group.fontInfo.getCidSet();
			// A missing CIDSet always fails; an empty used set passes only when a CIDSet exists,
			// since containsAll of an empty set is true.
			boolean OK = set != null && set.containsAll(group.usedCids);
			if (!OK) {
				if (preflight.shouldFix()) {
					// When fixing, only the used CIDs are written, and no usage results are
					// reported for this font.
					group.fontInfo.setCidSet(group.usedCids);
				} else {
					String text = "CID font subset: " + group.cidFont.getFontName();
					
					if (set == null) {
						text += " missing CIDSet.";
					} else {
						text += " CIDSet incomplete.";
					}
					
					ResultsReport results = preflight.getResults(); 
					// One result is added per recorded usage rectangle, so a font used many times
					// on a page yields as many results.
					for (Integer pageIndex : group.usageRects.keySet()) {
						for(Rectangle2D rect : group.usageRects.get(pageIndex)) {
							results.addResult(new BasicResultRecord("Font subsets", text, pageIndex, rect, true));
						}
					}
				}
			}
		}	
	}
	
	/**
	 * Used to hold ongoing data for a CIDFont
	 */
	private class FontGroup {
		CidFontData fontInfo;
		CidFont cidFont;
		Set<Integer> usedCids = new HashSet<Integer>();
		Map<Integer, List<Rectangle2D>> usageRects = new HashMap<Integer, List<Rectangle2D>>();
		
		public FontGroup(CidFontData info, CidFont font) {
			this.fontInfo = info;
			this.cidFont = font;
		}
	}
}
