package com.solvalio.pdfViewer.io;

import com.solvalio.pdf.PDFException;

import java.util.ArrayDeque;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;

/**
 * ImageIO JPEG writers kept for reuse, since looking one up and building it is slow. A writer
 * taken with acquireWriter belongs to the caller until it is handed back with releaseWriter.
 */
public class JpegWriterPool {
	/** Idle writers kept at most; more are disposed of. */
	private static final int MAX_IDLE = 4;

	private static final ArrayDeque<ImageWriter> idle = new ArrayDeque<ImageWriter>();

	/**
	 * An idle writer, or a new one of the first registered JPEG writers.
	 */
	public static ImageWriter acquireWriter() throws PDFException {
		synchronized (idle) {
			// Only the pool access is locked; the lookup of a new writer runs outside the lock.
			ImageWriter writer = idle.poll();
			if (writer != null) {
				return writer;
			}
		}
		Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("jpeg"); //$NON-NLS-1$
		if (!writers.hasNext()) {
			throw new PDFException("No JPEG Writers Available."); //$NON-NLS-1$
		}
		return writers.next();
	}

	/**
	 * Resets the writer (output, listeners) and keeps it for the next caller.
	 */
	public static void releaseWriter(ImageWriter writer) {
		// Reset before it is pooled, so the next caller gets none of this caller's output or
		// listeners.
		writer.reset();
		synchronized (idle) {
			// At most MAX_IDLE writers wait; a writer beyond that is disposed of outside the lock.
			if (idle.size() < MAX_IDLE) {
				// push and poll both work at the head, so the writer released last is reused
				// first.
				idle.push(writer);
				return;
			}
		}
		writer.dispose();
	}
}
