/*
 * Runs an optimization pass into a temporary file and swaps it in for the target file, then turns
 * the returned results into progress values, an XML file or a Swing tree whose labels come from
 * the localized message bundle. optimizeFile is the only method here that touches the target: it
 * checks that the target can be written, lets the optimizer write into a temporary file, then
 * deletes the target and renames the temporary file over it. equalObjects compares two PDF
 * objects, deeply when both are cloneable and by value otherwise.
 */
package com.solvalio.pdfOptimizer.runner;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdf.objects.PdfCloneable;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdfOptimizer.OptSettings;
import com.solvalio.pdfOptimizer.OptimizeResult;
import com.solvalio.pdfOptimizer.OptimizeResults;
import com.solvalio.pdfOptimizer.PDFOptimizer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class OptimizationUtil {

	/**
	 * Writes the optimizer's output to a temp file and replaces f with it. If anything throws
	 * before f is deleted, f is untouched and the finally block removes the temp file.
	 */
	public static OptimizeResults optimizeFile(PDFOptimizer optimizer, File f, OptSettings settings) throws PDFException, IOException {

		FileOutputStream fileOut = null;
		File tmpFile = null;
		try {

			// fails early if the original file cannot be opened for writing
			if (f.exists()) {
				RandomAccessFile raf = new RandomAccessFile(f, "rw"); //$NON-NLS-1$
				raf.close();
			}
			// The temp file goes either in the working directory or beside f. A null suffix gives
			// createTempFile its default ".tmp" suffix, and if f has no parent directory the null
			// directory means the system temp directory is used.
			if (ScaleProvider.useUserDirForTemp())
				tmpFile = File.createTempFile("pdf",  //$NON-NLS-1$
					null, new File(System.getProperty("user.dir"))); //$NON-NLS-1$
			else
				tmpFile = File.createTempFile("pdf",  //$NON-NLS-1$
					null, f.getParentFile());
			fileOut = new FileOutputStream(tmpFile);

			long start = System.currentTimeMillis();
			// The optimizer writes its whole output into fileOut. The stream is closed below,
			// before the delete and rename, so the handle on the temp file is released and every
			// byte has been written.
			OptimizeResults results = optimizer.optimize(settings, fileOut);			
			if (ErrorLogger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				System.out.println("Time to optimize " + f.getName() + ": " + (end - start) + "ms"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			
			fileOut.flush();
			fileOut.close();

			// f is removed only after the output is complete. A failed delete throws here, which
			// leaves f intact and lets finally discard the temp file.
			if (f.exists() && !f.delete()) {
				throw new PDFException("Error deleting original file."); //$NON-NLS-1$
			}

			if (!tmpFile.renameTo(f)) {
				String tmpPath = tmpFile.getAbsolutePath();
				// The output is now the only copy: it stays at the temp path the message gives.
				tmpFile = null;
				throw new PDFException(MessageFormat.format("Error renaming temp file at {0}", tmpPath)); //$NON-NLS-1$
			}
			return results;
		} finally {
			// On the success and rename-failure paths the stream is already closed. A flush and a
			// second close have no effect on a FileOutputStream.
			if (fileOut != null) {
				fileOut.flush();
				fileOut.close();
			}
			// After a successful rename the temp path no longer exists, so this only clears
			// leftovers from a failed run. tmpFile is null when its output has to be kept.
			if (tmpFile != null && tmpFile.exists())
				tmpFile.delete();
		}

	}

	/**
	 * Maps a localized status message to a progress percentage.
	 */
	public static int progressForStatus(String status) {
		// Each status is compared with the translated text of a message key, so callers must pass
		// the displayed string, not the key. Two pairs share a value: flattening or removing form
		// fields both give 60, and flattening or removing annotations both give 40. Any text that
		// matches none of them gives 0. For example, a status equal to the translated "Images"
		// message returns 80.
		if (ObjectUtils.stringsEqual(status,  ColorSpaces.messages.getString("WritingDocument"))) { //$NON-NLS-1$
			return 100;
		} else if (ObjectUtils.stringsEqual(status, ColorSpaces.messages.getString("RemovingUnusedResources"))) { //$NON-NLS-1$
			return 95;
		}else if (ObjectUtils.stringsEqual(status, ColorSpaces.messages.getString("Images"))) { //$NON-NLS-1$
			return 80;
		} else if (ObjectUtils.stringsEqual(status, ColorSpaces.messages.getString("RemovingXMPMetadata"))) { //$NON-NLS-1$
			return 75;
		} else if (ObjectUtils.stringsEqual(status, ColorSpaces.messages.getString("RemovingThumbnails"))) { //$NON-NLS-1$
			return 70;
		} else if (ObjectUtils.stringsEqual(status, ColorSpaces.messages.getString("RemovingJSActions"))) { //$NON-NLS-1$
			return 65;
		} else if (ObjectUtils.stringsEqual(status, ColorSpaces.messages.getString("FlatteningFormFields")) //$NON-NLS-1$
				|| ObjectUtils.stringsEqual(status, ColorSpaces.messages.getString("RemovingFormFields"))) { //$NON-NLS-1$
			return 60;
		} else if (ObjectUtils.stringsEqual(status, ColorSpaces.messages.getString("RemovingAttachments"))) { //$NON-NLS-1$
			return 55;
		} else if (ObjectUtils.stringsEqual(status, ColorSpaces.messages.getString("RemovingDocumentInfo"))) { //$NON-NLS-1$
			return 50;
		} else if (ObjectUtils.stringsEqual(status, ColorSpaces.messages.getString("RemovingBookmarks"))) { //$NON-NLS-1$
			return 45;
		} else if (ObjectUtils.stringsEqual(status, ColorSpaces.messages.getString("FlatteningAnnotations")) //$NON-NLS-1$
				|| ObjectUtils.stringsEqual(status, ColorSpaces.messages.getString("RemovingAnnotations"))) { //$NON-NLS-1$
			return 40;
		} else if (ObjectUtils.stringsEqual(status, ColorSpaces.messages.getString("RemovingLinks"))) { //$NON-NLS-1$
			return 35;
		} else if (ObjectUtils.stringsEqual(status, ColorSpaces.messages.getString("RemovingAlternateImages"))) { //$NON-NLS-1$
			return 30;
		} else if (ObjectUtils.stringsEqual(status, ColorSpaces.messages.getString("MergingDuplicateFonts"))) { //$NON-NLS-1$
			return 25;
		} else if (ObjectUtils.stringsEqual(status, ColorSpaces.messages.getString("MergingDuplicateImages"))) { //$NON-NLS-1$
			return 15;
		} else if (ObjectUtils.stringsEqual(status, ColorSpaces.messages.getString("ClearingSignatures"))) { //$NON-NLS-1$
			return 5;
		} else
			return 0;
	}

	/**
	 * Creates the file at the path, or truncates an existing one, and writes the XML form of the
	 * results into it.
	 */
	public static void writeResultsXml(OptimizeResults results, String resultsOutputFile) throws IOException {
		File outFile = new File(resultsOutputFile);
		FileOutputStream out = new FileOutputStream(outFile);
		results.writeXml(out);
		out.flush();
		out.close();
	}

	/**
	 * The root is labelled with the filename. The result nodes come first, followed by two leaves
	 * that show the original and new sizes as formatted by formatBytes.
	 */
	public static DefaultMutableTreeNode buildResultsTree(OptimizeResults optimizeResults, String filename) {
		DefaultMutableTreeNode treeRoot = new DefaultMutableTreeNode(filename);
		addResultNodes(optimizeResults.getResults(), treeRoot);
		treeRoot.add(new DefaultMutableTreeNode(ColorSpaces.messages.getString("OriginalFileSize") + ": " + " " + ObjectUtils.formatBytes(optimizeResults.getOriginalBytes()))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		treeRoot.add(new DefaultMutableTreeNode(ColorSpaces.messages.getString("NewFileSize") + ": " + ObjectUtils.formatBytes(optimizeResults.getNewBytes())));  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
		return treeRoot;
	}

	/**
	 * Depth-first: each result becomes a node labelled with its count, a space and its
	 * description, so a count of 4 gives "4 " followed by the label. Children are added under that
	 * node before it is attached to the parent, and a null child list makes the node a leaf.
	 */
	private static void addResultNodes(List<OptimizeResult> results, DefaultMutableTreeNode currRoot) {
		Iterator<OptimizeResult> iter = results.iterator();
		while (iter.hasNext()) {
			OptimizeResult currResult = iter.next();
			DefaultMutableTreeNode currNode = new DefaultMutableTreeNode(currResult.getCount() + " " + describeResult(currResult)); //$NON-NLS-1$
			if (currResult.getChildren() != null)
				addResultNodes(currResult.getChildren(), currNode);
			currRoot.add(currNode);
		}
	}

	/**
	 * The description is used as a label key in the bundle. Any exception from that lookup returns
	 * the raw description instead, so the node still shows text.
	 */
	public static String describeResult(OptimizeResult result) {
		try {
			return ColorSpaces.messages.getLabel(result.getDescription(), false);
		} catch(Exception e) {
			return result.getDescription();
		}
	}


	/**
	 * Two nulls are equal and a single null is not. A cloneable object never equals a
	 * non-cloneable one. Cloneable pairs are compared with deepEquals, using a new empty set for
	 * each call; all other pairs use valueEquals.
	 */
	public static boolean equalObjects(PdfObject o1, PdfObject o2) throws PDFException {
		if (o1 == null && o2 == null) {
			return true;
		} else if (o1 == null || o2 == null) {
			return false;
		} else if ( (o1 instanceof PdfCloneable) != (o2 instanceof PdfCloneable)) {
			return false;
		} else if (o1 instanceof PdfCloneable) {
			return ((PdfCloneable)o1).deepEquals(o2, new HashSet<>());
		} else {
			return o1.valueEquals(o2);
		}
	}

}
