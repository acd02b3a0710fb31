package com.solvalio.pdfOptimizer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * What an optimization run did, with the sizes of the file before and after.
 */
public class OptimizeResults {
	private final List<OptimizeResult> results;
	private final long originalBytes;
	private final long newBytes;

	public OptimizeResults(List<OptimizeResult> results, long originalBytes, long newBytes) {
		this.results = results;
		this.originalBytes = originalBytes;
		this.newBytes = newBytes;
	}

	public List<OptimizeResult> getResults() {
		return results;
	}

	public long getOriginalBytes() {
		return originalBytes;
	}

	public long getNewBytes() {
		return newBytes;
	}

	/**
	 * Writes the results as UTF-8 XML: an OptimizeResults element with the two sizes and one
	 * Result element per line, groups holding their lines.
	 */
	public void writeXml(OutputStream out) throws IOException {
		// The writer is flushed, not closed, so the caller's stream stays open. Without the flush,
		// buffered text could be lost.
		Writer w = new OutputStreamWriter(out, StandardCharsets.UTF_8);
		w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"); //$NON-NLS-1$
		w.write("<OptimizeResults originalBytes=\"" + originalBytes + "\" newBytes=\"" + newBytes + "\">\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		writeResults(w, results, "\t"); //$NON-NLS-1$
		w.write("</OptimizeResults>\n"); //$NON-NLS-1$
		w.flush();
	}

	private static void writeResults(Writer w, List<OptimizeResult> list, String indent) throws IOException {
		for (OptimizeResult r : list) {
			w.write(indent + "<Result description=\"" + escape(r.getDescription()) + "\" count=\"" + r.getCount() + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// A group with an empty list is written as an empty element, like a single line, and
			// its count of 0 still shows.
			if (r.getChildren() == null || r.getChildren().isEmpty()) {
				w.write("/>\n"); //$NON-NLS-1$
			} else {
				w.write(">\n"); //$NON-NLS-1$
				writeResults(w, r.getChildren(), indent + "\t"); //$NON-NLS-1$
				w.write(indent + "</Result>\n"); //$NON-NLS-1$
			}
		}
	}

	private static String escape(String s) {
		// & is replaced first so that the entities added by the later replacements are not escaped
		// twice. A null description throws here.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}
}
