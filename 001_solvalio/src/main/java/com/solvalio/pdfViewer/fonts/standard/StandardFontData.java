package com.solvalio.pdfViewer.fonts.standard;

import com.solvalio.pdfViewer.fonts.program.FontParseException;
import com.solvalio.pdfViewer.fonts.program.FontProgram;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * The programs of the 14 standard fonts, read from the classpath files /fonts/q*.pfb (the same
 * files PdfFontFactory names). Where a file is not on the classpath the font has no program and
 * is drawn with a system font found by name.
 */
public class StandardFontData {
	/**
	 * The instance is built when the class loads; programs are loaded later, on first request.
	 */
	private static final StandardFontData INSTANCE = new StandardFontData();
	private final Map<String, FontProgram> programs = new HashMap<String, FontProgram>();

	public static StandardFontData getInstance() {
		return INSTANCE;
	}

	/** qc/qh/qt for Courier, Helvetica, Times, then b, i or bi for the style; qsy and qzd. */
	static String fileName(String standardName) {
		// Matching ignores case: "Helvetica-BoldOblique" gives "/fonts/qhbi.pfb" and "Times-Roman"
		// gives "/fonts/qt.pfb".
		String n = standardName.toLowerCase();
		if (n.equals("symbol")) {
			return "/fonts/qsy.pfb";
		}
		if (n.equals("zapfdingbats")) {
			return "/fonts/qzd.pfb";
		}
		String family = n.startsWith("courier") ? "c" : n.startsWith("helvetica") ? "h" : n.startsWith("times") ? "t" : null;
		// Any other name has no file and so no program.
		if (family == null) {
			return null;
		}
		boolean bold = n.contains("bold"), italic = n.contains("italic") || n.contains("oblique");
		return "/fonts/q" + family + (bold ? "b" : "") + (italic ? "i" : "") + ".pfb";
	}

	/** The program of a standard font (by its standard name), or null where its file is absent. */
	public synchronized FontProgram getProgram(String standardName) {
		// A null result is cached too, so an absent or unreadable file is looked up only once per
		// name. Keys are the names as given, so names differing only in case are loaded
		// separately. Synchronized because the map is a plain HashMap.
		if (programs.containsKey(standardName)) {
			return programs.get(standardName);
		}
		FontProgram program = null;
		String file = fileName(standardName);
		InputStream in = file == null ? null : StandardFontData.class.getResourceAsStream(file);
		if (in != null) {
			try {
				// A read or parse failure is treated like an absent file.
				program = FontProgram.load(ByteBuffer.wrap(in.readAllBytes()), standardName);
			} catch (IOException | FontParseException e) {
				program = null;
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					// nothing more to read
				}
			}
		}
		programs.put(standardName, program);
		return program;
	}
}
