package com.solvalio.pdf.util;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.dom.IPDFDocument;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * Open and save file choosers. The mode is {@link #OPEN_MODE} or {@link #SAVE_MODE} (the names
 * below say which); <code>remember</code> starts the chooser in the directory last chosen and
 * keeps the new one. A save chooser adds the default extension to a name without one and asks
 * before it replaces a file. Every method answers null when the user cancels.
 */
public class FileDialogs {

	/**
	 * Only these two values are told apart; every other constant below is an alias of one of them.
	 */
	public static final int OPEN_MODE = JFileChooser.OPEN_DIALOG;
	public static final int SAVE_MODE = JFileChooser.SAVE_DIALOG;

	/**
	 * These four are all OPEN_MODE.
	 */
	public static final int openMode = OPEN_MODE;
	public static final int OPEN_DIALOG = OPEN_MODE;
	public static final int ANY_FILE = OPEN_MODE;
	public static final int REPLACE_IMAGE_FILTER = OPEN_MODE;

	/**
	 * These five are all SAVE_MODE; none of them selects a filter or a directory.
	 */
	public static final int IMAGE_FILTER = SAVE_MODE;
	public static final int FILTER = SAVE_MODE;
	public static final int fileType = SAVE_MODE;
	public static final int DEFAULT_FILTER = SAVE_MODE;
	public static final int lastDirectory = SAVE_MODE;

	/**
	 * Shared by all choosers; only choose writes it, and only when remember is set.
	 */
	private static File currentDirectory;

	/** The directory last chosen, or null before the first choice (the home directory then). */
	public static File getCurrentDirectory() {
		return currentDirectory;
	}

	/** Chooses a file among those with the extensions (all files when null). */
	public static File chooseFile(Component parent, String name, boolean remember, int mode, String[] extensions,
			String defaultExtension) {
		FileFilter[] filters = toFilters(extensions);
		// The filter of the first extension is selected.
		return choose(parent, name, remember, mode, filters, filters == null ? null : filters[0], defaultExtension);
	}

	public static File chooseFile(Component parent, String name, boolean remember, int mode, FileFilter[] filters,
			FileFilter selected, String defaultExtension) {
		return choose(parent, name, remember, mode, filters, selected, defaultExtension);
	}

	public static String chooseFilePath(Component parent, String name, boolean remember, int mode,
			String[] extensions, String defaultExtension) {
		return toPath(chooseFile(parent, name, remember, mode, extensions, defaultExtension));
	}

	public static String chooseFilePath(Component parent, String name, boolean remember, int mode,
			FileFilter[] filters, FileFilter selected, String defaultExtension) {
		return toPath(choose(parent, name, remember, mode, filters, selected, defaultExtension));
	}

	public static File chooseSaveFile(Component parent, String name, boolean remember, int mode, String[] extensions,
			String defaultExtension) {
		return chooseFile(parent, name, remember, mode, extensions, defaultExtension);
	}

	/** A filter for each extension; the one for <code>selectedExtension</code> is selected. */
	public static File chooseSaveFile(Component parent, String name, boolean remember, int mode, String[] extensions,
			String selectedExtension, String defaultExtension) {
		FileFilter[] filters = toFilters(extensions);
		FileFilter selected = filters == null ? null : filters[0];
		for (int i = 0; filters != null && i < filters.length; i++) {
			// Extensions compare without case; with several matches the last wins, and with none
			// the first filter stays.
			if (extensions[i].equalsIgnoreCase(selectedExtension)) {
				selected = filters[i];
			}
		}
		return choose(parent, name, remember, mode, filters, selected, defaultExtension);
	}

	public static File saveFile(Component parent, String name, boolean remember, int mode, String[] extensions,
			String defaultExtension) {
		return chooseFile(parent, name, remember, mode, extensions, defaultExtension);
	}

	public static String savePathName(Component parent, String name, boolean remember, int mode, String[] extensions,
			String defaultExtension) {
		return toPath(chooseFile(parent, name, remember, mode, extensions, defaultExtension));
	}

	/** The file's name, without its extension when <code>stripExtension</code>. */
	public static String getBaseName(File file, boolean stripExtension) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps a name such as ".profile" whole; "a.b.pdf" becomes "a.b".
		return stripExtension && dot > 0 ? name.substring(0, dot) : name;
	}

	/** The name of the document's source without its extension; "" when it has none. */
	public static String getDocumentName(IPDFDocument document) {
		if (document == null || document.getPDFSource() == null || document.getPDFSource().getName() == null) {
			return ""; //$NON-NLS-1$
		}
		return getBaseName(new File(document.getPDFSource().getName()), true);
	}

	private static FileFilter[] toFilters(String[] extensions) {
		if (extensions == null || extensions.length == 0) {
			return null;
		}
		FileFilter[] filters = new FileFilter[extensions.length];
		for (int i = 0; i < extensions.length; i++) {
			filters[i] = new ExtensionFileFilter(extensions[i], extensions[i].toUpperCase());
		}
		return filters;
	}

	private static String toPath(File f) {
		return f == null ? null : f.getAbsolutePath();
	}

	private static File choose(Component parent, String name, boolean remember, int mode, FileFilter[] filters,
			FileFilter selected, String defaultExtension) {
		if (GraphicsEnvironment.isHeadless()) {
			ErrorLogger.warn("No file can be chosen without a display"); //$NON-NLS-1$
			return null;
		}
		// A null directory starts the chooser in the user's default directory.
		JFileChooser chooser = new JFileChooser(remember ? currentDirectory : null);
		if (filters != null) {
			// Only an open chooser offers the all-files filter next to the given ones.
			chooser.setAcceptAllFileFilterUsed(mode == OPEN_MODE);
			for (FileFilter f : filters) {
				chooser.addChoosableFileFilter(f);
			}
			if (selected != null) {
				chooser.setFileFilter(selected);
			}
		}
		if (name != null && name.length() > 0) {
			File named = new File(name);
			// A relative name is placed in the chooser's current directory.
			chooser.setSelectedFile(named.isAbsolute() ? named : new File(chooser.getCurrentDirectory(), name));
		}
		int answer = mode == SAVE_MODE ? chooser.showSaveDialog(parent) : chooser.showOpenDialog(parent);
		if (answer != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null) {
			return null;
		}
		File file = chooser.getSelectedFile();
		if (mode == SAVE_MODE) {
			if (FileUtil.getExtension(file) == null) {
				// the default extension, unless the user chose the filter of another type
				String ext = defaultExtension;
				// Example: with default "pdf" and the "png" filter chosen, the name gets ".png";
				// with the "pdf" filter or a filter that is not an ExtensionFileFilter, it gets
				// ".pdf".
				if (chooser.getFileFilter() instanceof ExtensionFileFilter
						&& (ext == null || !chooser.getFileFilter().accept(new File("x." + ext)))) { //$NON-NLS-1$
					ext = ((ExtensionFileFilter) chooser.getFileFilter()).getExtension();
				}
				if (ext != null) {
					file = new File(file.getPath() + "." + ext); //$NON-NLS-1$
				}
			}
			// The replace question comes after the extension is added, so it asks about the file
			// that will be written.
			if (file.exists() && ErrorDialog.showConfirm(parent, file.getName() + " exists. Replace it?", //$NON-NLS-1$
					JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				return null;
			}
		}
		if (remember) {
			// getParentFile can be null, and the next chooser then starts in the default
			// directory.
			currentDirectory = file.getParentFile();
		}
		return file;
	}
}
