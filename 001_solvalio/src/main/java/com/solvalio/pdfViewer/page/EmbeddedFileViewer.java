package com.solvalio.pdfViewer.page;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.IEmbeddedFile;
import com.solvalio.pdf.util.ErrorDialog;

import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JOptionPane;

/**
 * Opens a file attached to a document in the program the desktop assigns to it.
 */
public class EmbeddedFileViewer {

	private EmbeddedFileViewer() {
	}

	/**
	 * Saves the file under its own name in a new temporary folder and opens it there.
	 */
	public static void open(IEmbeddedFile file, Component parent) {
		try {
			// getName drops any folder part of the stored name, so the file lands inside the
			// temporary folder.
			String name = new File(file.getFileName() == null ? "attachment" : file.getFileName()).getName();
			if (JOptionPane.showConfirmDialog(parent,
					"Open the attached file \"" + name + "\"? Attached files may contain code that runs on this computer.",
					name, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION)
				return;
			// A new folder on each call lets the file keep its own name without clashing with
			// earlier ones.
			File dir = Files.createTempDirectory("attachment").toFile();
			// An empty name falls back to "attachment".
			File target = new File(dir, name.length() == 0 ? "attachment" : name);
			file.saveFile(target);
			// Registered for deletion at JVM exit, not when the opening program closes the file.
			target.deleteOnExit();
			dir.deleteOnExit();
			if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
				// Without desktop open support, the saved path is shown instead.
				ErrorDialog.showMessage(parent, target.getAbsolutePath());
				return;
			}
			Desktop.getDesktop().open(target);
		} catch (Exception e) {
			ErrorLogger.log(e);
			ErrorDialog.showError(parent, e);
		}
	}
}
