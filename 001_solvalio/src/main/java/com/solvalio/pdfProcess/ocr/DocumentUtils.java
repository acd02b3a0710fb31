package com.solvalio.pdfProcess.ocr;

import com.solvalio.logging.ErrorLogger;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.swing.JComboBox;

/**
 * Helpers of the OCR dialog and job: the name a document is shown by, and the languages the
 * installed OCR engine (Tesseract) can recognise.
 */
public class DocumentUtils {

	/** The file name of the path, or null where there is none. */
	public static String displayName(String path) {
		// Null or an empty path gives null rather than a name.
		return (path == null || path.isEmpty()) ? null : new File(path).getName();
	}

	/**
	 * Fills the combo with the languages that <code>tesseract --list-langs</code> names (not "osd",
	 * which finds orientation and script only) and selects English where it is installed. Where the
	 * engine cannot be run, the error is logged and the combo stays empty.
	 */
	public static void fillLanguageCombo(JComboBox combo) {
		try {
			// Errors are merged into the output, so one read drains the process fully and any
			// error text ends up in the logged lines.
			Process p = new ProcessBuilder("tesseract", "--list-langs").redirectErrorStream(true).start(); //$NON-NLS-1$ //$NON-NLS-2$
			String[] lines = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).split("\\R"); //$NON-NLS-1$
			// The output has been read to its end before waiting, so the process cannot stall on a
			// full pipe.
			if (p.waitFor() != 0) {
				ErrorLogger.log("tesseract --list-langs: " + String.join(" ", lines)); //$NON-NLS-1$ //$NON-NLS-2$
				return;
			}
			// The first line is the header naming the data folder.
			for (int i = 1; i < lines.length; i++) {
				String code = lines[i].trim();
				// Blank lines are skipped.
				if (!code.isEmpty() && !code.equals("osd")) { //$NON-NLS-1$
					Language language = new Language(code);
					combo.addItem(language);
					if (code.equals("eng")) { //$NON-NLS-1$
						combo.setSelectedItem(language);
					}
				}
			}
		} catch (IOException | InterruptedException e) {
			// Both failures happen before any language is added, so the combo stays empty.
			ErrorLogger.log(e);
		}
	}
}
