package com.solvalio.pdfOptimizer.runner;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.IPassword;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.source.PDFSource;
import com.solvalio.pdf.util.PdfWriter;
import com.solvalio.pdfOptimizer.OptSettings;
import com.solvalio.pdfProcess.image.ImageEncoder;
import com.solvalio.pdfProcess.image.ImageTask;
import com.solvalio.pdfProcess.writer.IncrementalPdfWriter;
import com.solvalio.pdfProcess.xref.XrefTableBuilder;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The objects of a document being optimized. It writes the document in full: only the objects
 * reachable from the trailer, images encoded again as their tasks say, streams without a filter
 * compressed and objects packed into object streams when the settings ask for it.
 */
public class OptimizingObjectStore extends IncrementalPdfWriter {
	private WriteContext images;
	private boolean flateUncompressed;
	private boolean processImages;

	public OptimizingObjectStore(PDFSource source, IPassword password) throws PDFException, IOException {
		super(source, password);
	}

	/**
	 * Writes the whole document to the stream; writeCtx (may be null) holds the images to encode
	 * again.
	 */
	public void writeOptimized(OutputStream outStream, WriteContext writeCtx, OptSettings opt) throws PDFException, IOException {
		// writeStreamObject reads these fields while saveIncremental runs, so they must be set
		// before it.
		images = writeCtx;
		flateUncompressed = opt.isFlateUncompressedStreams();
		processImages = opt.isJPEGConvertCMYKToRGBOn17();
		// Objects that nothing refers to any more (removed annotations, replaced images, old
		// object and xref streams) are dropped here.
		rebuildReachable();
		// The whole file is written anew, so the offsets of the file read mean nothing.
		getTrailer().remove("XRefStm");
		if (getMode() == 2) {
			setMode(0);
		}
		setCompressed(opt.isCompressObjectsIntoStreams());
		// All write settings are set before saveIncremental, which writes the document with them.
		setFullRewrite(true);
		saveIncremental(outStream);
	}

	@Override
	protected void writeStreamObject(PdfStream obj, PdfWriter writer, XrefTableBuilder xrefWriter, PdfReference ref) throws IOException, PDFException {
		PdfStream out = obj;
		// With no write context, no stream has a task.
		ImageTask task = images == null ? null : images.getTask(ref);
		// A stream with a task is encoded again whatever its filter; the step below applies only
		// to streams without a task.
		if (task != null) {
			try {
				out = ImageEncoder.compressImage(task, processImages);
			} catch (PDFException e) {
				// An image that cannot be encoded again is written as it is.
				ErrorLogger.log(e);
			}
		} else if (flateUncompressed && obj.get("Filter") == null) {
			// This applies only to a stream with no Filter entry at all; an already filtered
			// stream is written unchanged. The decoded data is set on the copy, not on obj.
			byte[] data = obj.getDecodedData();
			out = (PdfStream) obj.copy();
			out.setData(data);
		}
		writeObject(ref, out, writer, xrefWriter);
	}
}
