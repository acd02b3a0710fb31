package com.solvalio.pdf.util;

import com.solvalio.pdf.source.PDFSource;

import java.awt.FontMetrics;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;

/**
 * Paths and names of files that a document refers to or is exported beside: resolving a file
 * named in a document against the document's place, the document's path relative to an export
 * file, a free file name, and a name shortened to fit a label.
 */
public class RichTextViewFactory {

	/**
	 * The directory (or, for a URL, the address up to the last '/') that holds the document;
	 * null when the document has no path.
	 */
	public static String getBasePath(PDFSource source) {
		String path = source == null ? null : source.getPath();
		if (path == null) {
			return null;
		}
		if (isUrl(path)) {
			return path.substring(0, path.lastIndexOf('/') + 1);
		}
		return new File(path).getAbsoluteFile().getParent();
	}

	/** The file name, resolved against the base path when it is relative (and the base known). */
	public static String resolvePath(String fileName, String basePath) {
		// URLs, absolute paths and an unknown base come back unchanged.
		if (fileName == null || basePath == null || isUrl(fileName) || new File(fileName).isAbsolute()) {
			return fileName;
		}
		if (isUrl(basePath)) {
			try {
				// Backslashes become '/' so that a Windows-style relative name resolves as URL
				// path segments.
				return new URL(new URL(basePath), fileName.replace('\\', '/')).toString();
			} catch (MalformedURLException e) {
				return fileName;
			}
		}
		return new File(basePath, fileName).getPath();
	}

	/** The file the document was read from; null when it was not read from a file. */
	public static File getFile(PDFSource source) {
		String path = source == null ? null : source.getPath();
		return path == null || isUrl(path) ? null : new File(path);
	}

	/** The file name, resolved against the directory of the given file when it is relative. */
	public static String resolvePath(String fileName, File baseFile) {
		return resolvePath(fileName, baseFile == null ? null : baseFile.getAbsoluteFile().getParent());
	}

	/**
	 * The path of the document relative to the directory of the file, with '/' between names
	 * (as a PDF file specification has it); the document's own path when no relative one exists.
	 */
	public static String relativePath(File file, PDFSource source) {
		String path = source.getPath();
		if (path == null) {
			return source.getName();
		}
		if (isUrl(path) || file.getParentFile() == null) {
			return path;
		}
		try {
			Path dir = file.getParentFile().toPath();
			// Only the document path is made canonical before it is relativized.
			Path doc = new File(path).getCanonicalFile().toPath();
			// '/' whatever the platform's separator, e.g. "sub\doc.pdf" becomes "sub/doc.pdf".
			return dir.relativize(doc).toString().replace(File.separatorChar, '/');
		} catch (IllegalArgumentException | java.io.IOException e) {
			// another root (drive): no relative path
			return path;
		}
	}

	public static String getRelativeName(File file, PDFSource source) {
		return relativePath(file, source);
	}

	/** The file, or when it exists the first free "name (n).ext" beside it. */
	public static File toUniqueFile(File file) {
		if (!file.exists()) {
			return file;
		}
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String base = dot > 0 ? name.substring(0, dot) : name;
		String ext = dot > 0 ? name.substring(dot) : ""; //$NON-NLS-1$
		File f;
		int n = 1;
		do {
			// "a.pdf" gives "a (1).pdf", then "a (2).pdf". A name that starts with its only dot,
			// such as ".cfg", is all base and gives ".cfg (1)".
			f = new File(file.getParentFile(), base + " (" + n++ + ")" + ext); //$NON-NLS-1$ //$NON-NLS-2$
		} while (f.exists());
		return f;
	}

	/** The text, cut in the middle with "..." where it is wider than <code>width</code> pixels. */
	public static String fitToWidth(String text, int width, FontMetrics fm) {
		if (text == null || fm.stringWidth(text) <= width) {
			return text;
		}
		String dots = "..."; //$NON-NLS-1$
		int keep = text.length();
		String s;
		do {
			keep--;
			// Keeps keep characters around the dots, the odd one at the front. For "abcdefgh",
			// keep 5 gives "abc...gh"; at keep 0 the result is "...", even if that is still too
			// wide.
			s = text.substring(0, (keep + 1) / 2) + dots + text.substring(text.length() - keep / 2);
		} while (keep > 0 && fm.stringWidth(s) > width);
		return s;
	}

	private static boolean isUrl(String s) {
		return s.indexOf("://") > 1; //$NON-NLS-1$
	}
}
