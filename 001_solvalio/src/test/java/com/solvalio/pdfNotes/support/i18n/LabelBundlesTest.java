package com.solvalio.pdfNotes.support.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * Each label bundle answers every literal key its callers ask for: the viewer's through
 * pdf.util.ColorSpaces ("labels/ViewerLabels"), the notes' through LocalizedStrings.
 */
public class LabelBundlesTest {

	/**
	 * The lookbehind rejects a match preceded by a word character or a dot, so a name that merely
	 * ends in ColorSpaces is not taken for a call. Only keys written as string literals are found.
	 */
	private static final Pattern VIEWER = Pattern.compile(
			"(?<![\\w.])ColorSpaces\\s*\\.\\s*(?:strings|messages|bundle)\\s*\\.\\s*(?:getString|get|getLabel)\\(\\s*\"([^\"]*)\"");
	/**
	 * The field between LocalizedStrings and the getter is optional, so both
	 * LocalizedStrings.getString("k") and LocalizedStrings.bundle.get("k") are caught.
	 */
	private static final Pattern NOTES = Pattern.compile(
			"(?<![\\w.])LocalizedStrings\\s*\\.\\s*(?:(?:bundle|strings|notesMessages)\\s*\\.\\s*)?(?:getString|get)\\(\\s*\"([^\"]*)\"");

	private static List<String> missing(Pattern p, ResourceBundle bundle) throws IOException {
		List<String> missing = new ArrayList<String>();
		// The path is relative, so the test must run with the module root as its working
		// directory.
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			for (Path f : (Iterable<Path>) files.filter(x -> x.toString().endsWith(".java"))::iterator) {
				Matcher m = p.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
				while (m.find()) {
					if (!bundle.containsKey(m.group(1))) {
						// Every occurrence is listed, so a key missing in two files shows up
						// twice.
						missing.add(m.group(1) + " (" + f.getFileName() + ")");
					}
				}
			}
		}
		return missing;
	}

	@Test
	public void notesLabelsComeOutInEnglish() throws IOException {
		assertEquals("Save the document", LocalizedStrings.getString("SavetheDocument"));
		assertEquals("Add Square", java.text.MessageFormat.format(LocalizedStrings.get("AddAnnotation"), "Square"));
		// An unknown key comes back as itself instead of throwing.
		assertEquals("NoSuchKey", LocalizedStrings.getString("NoSuchKey"));
		List<String> missing = missing(NOTES, ResourceBundle.getBundle("labels/NotesLabels"));
		assertTrue(missing.toString(), missing.isEmpty());
	}

	@Test
	public void viewerLabelsComeOutInEnglish() throws IOException {
		ResourceBundle viewer = ResourceBundle.getBundle("labels/ViewerLabels");
		assertEquals("Fit to page", viewer.getString("FitToPage"));
		List<String> missing = missing(VIEWER, viewer);
		assertTrue(missing.toString(), missing.isEmpty());
	}
}
