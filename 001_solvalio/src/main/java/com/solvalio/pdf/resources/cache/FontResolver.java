/*
 * Finds font faces by searching two tiers of font lists. The static tier is shared across all
 * instances and holds a LocalFontLoader and the Std14FontSet. The per-instance tier holds two
 * DocumentFontList objects built from the viewer graphics context, one with true and one with
 * false. The face-lookup methods call initLocal first, which initializes the shared tier once
 * before building the instance tier, so all lists are built lazily on first use.
 */
package com.solvalio.pdf.resources.cache;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class FontResolver {

	private static List<BaseFontList> sharedSets = new LinkedList<BaseFontList>();
	private static boolean initialized = false;

	/**
	 * force rebuilds the shared lists even after an earlier initialization, and the lock on the
	 * list serializes concurrent callers. An exception or error from either constructor is printed
	 * and swallowed. That leaves whatever was added so far, possibly nothing, and the tier is
	 * still marked initialized, so later non-forced calls do not retry.
	 */
	public static void initShared(boolean force) {
		synchronized (sharedSets) {
			if (initialized && !force)
				return;

			sharedSets.clear();

			try {
				sharedSets.add(new LocalFontLoader());

				sharedSets.add(new Std14FontSet());
			} catch (Throwable t) {
				t.printStackTrace();
			}

			initialized = true;
		}
	}

	/**
	 * Returns the first shared list whose name equals fontName exactly, or null. It does not
	 * trigger initialization, so before initShared has run it finds nothing.
	 */
	public static BaseFontList findSharedFont(String fontName) {
		for (BaseFontList set : sharedSets) {
			if (set.getName().equals(fontName))
				return set;
		}
		return null;
	}

	/**
	 * Checks shared lists before per-instance ones, the reverse of findFace's order. It
	 * initializes neither tier.
	 */
	public BaseFontList findFont(String fontName) {
		for (BaseFontList set : sharedSets) {
			if (set.getName().equals(fontName))
				return set;
		}
		for (BaseFontList set : localSets) {
			if (set.getName().equals(fontName))
				return set;
		}
		return null;
	}

	/**
	 * Set under the localSets lock once initLocal has filled the per-instance tier.
	 */
	private boolean localInitialized = false;
	private List<BaseFontList> localSets = new LinkedList<BaseFontList>();

	private com.solvalio.pdfViewer.page.ViewerGraphicsContext resources;

	FontResolver(com.solvalio.pdfViewer.page.ViewerGraphicsContext resources) {
		this.resources = resources;
	}

	private void initLocal() {
		initShared(false);

		synchronized (localSets) {
			if (localInitialized)
				return;

			localSets.clear();

			DocumentFontList doc = new DocumentFontList(resources, true);
			localSets.add(doc);

			DocumentFontList sys = new DocumentFontList(resources, false);
			localSets.add(sys);

			localInitialized = true;
		}
	}

	public void dispose() {
		for (BaseFontList set : localSets) {
			set.dispose();
		}
		for (BaseFontList set : sharedSets) {
			set.dispose();
		}
	}

	public void printSummary() {
		for (BaseFontList set : localSets) {
			System.out.printf(" %s : %s, %d fonts\n", set.getName(), set.getDescription(), set.getFonts().size());
		}
		for (BaseFontList set : sharedSets) {
			System.out.printf(" %s : %s, %d fonts\n", set.getName(), set.getDescription(), set.getFonts().size());
		}
		dispose();
		System.out.println();
	}

	/**
	 * Returns the first non-null face from four passes. Example: if a shared list matches with the
	 * flag true and a per-instance list matches only with false, the shared list's face is
	 * returned, because all true-flag passes come first.
	 */
	public FontReference findFace(Set<Character> chars, String fontName, boolean bold, boolean italic) {
		// first pass over local then shared sets with the last flag set, then again without it

		initLocal();

		FontReference face = null;
		for (BaseFontList set : localSets) {
			face = set.findFace(fontName, bold, italic, chars, true);
			if (face != null)
				return face;
		}

		for (BaseFontList set : sharedSets) {
			face = set.findFace(fontName, bold, italic, chars, true);
			if (face != null)
				return face;
		}

		for (BaseFontList set : localSets) {
			face = set.findFace(fontName, bold, italic, chars, false);
			if (face != null)
				return face;
		}
		for (BaseFontList set : sharedSets) {
			face = set.findFace(fontName, bold, italic, chars, false);
			if (face != null)
				return face;
		}
		return null;
	}

	/**
	 * Concatenates what each list reports for the character set, per-instance lists first; faces
	 * found in several lists appear more than once.
	 */
	public List<FontReference> collectFacesForChars(Set<Character> chars) {

		initLocal();

		List<FontReference> all = new ArrayList<FontReference>();
		for (BaseFontList set : localSets) {
			all.addAll(set.getFacesFor(chars));
		}
		for (BaseFontList set : sharedSets) {
			all.addAll(set.getFacesFor(chars));
		}
		return all;
	}

	public List<FontReference> collectFacesForChar(Character c) {

		initLocal();

		List<FontReference> all = new ArrayList<FontReference>();
		for (BaseFontList set : localSets) {
			all.addAll(set.getFacesFor(c));
		}
		for (BaseFontList set : sharedSets) {
			all.addAll(set.getFacesFor(c));
		}
		return all;
	}

}
