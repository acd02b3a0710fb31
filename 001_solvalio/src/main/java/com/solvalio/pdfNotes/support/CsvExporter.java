package com.solvalio.pdfNotes.support;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Writes a table, row by row, with its cells joined by a separator; a cell holding the separator, a
 * quote or a line break is quoted (quotes doubled).
 */
public class CsvExporter {
	private final List<List<String>> table;

	public CsvExporter(List<List<String>> table) {
		this.table = table;
	}

	/**
	 * The sink's writer is closed at the end, so a sink takes one export. A StringSink's text is
	 * complete once this returns.
	 */
	public void export(Sink sink, String separator) {
		PrintWriter out = new PrintWriter(sink.writer);
		for (List<String> row : table) {
			for (int i = 0; i < row.size(); i++) {
				if (i > 0)
					out.print(separator);
				out.print(quote(row.get(i), separator));
			}
			// Every row ends in CR LF, whatever the platform. A row with no cells gives an empty
			// line.
			out.print("\r\n"); //$NON-NLS-1$
		}
		out.close();
	}

	private static String quote(String cell, String separator) {
		// With separator ";", a;b becomes "a;b" and say "hi" becomes "say ""hi""". An empty
		// separator quotes every cell, since every string contains it. A null cell throws
		// NullPointerException.
		if (cell.contains(separator) || cell.contains("\"") || cell.contains("\n") || cell.contains("\r")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return '"' + cell.replace("\"", "\"\"") + '"'; //$NON-NLS-1$ //$NON-NLS-2$
		return cell;
	}

	/** Where the table goes. */
	public static class Sink {
		final Writer writer;

		Sink(Writer writer) {
			this.writer = writer;
		}
	}

	/** A UTF-8 file. */
	public static class FileSink extends Sink {
		public FileSink(File file) throws FileNotFoundException {
			super(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
		}
	}

	/** A string, read with getText once the table is written. */
	public static class StringSink extends Sink {
		public StringSink() {
			super(new StringWriter());
		}

		public String getText() {
			return writer.toString();
		}
	}
}
