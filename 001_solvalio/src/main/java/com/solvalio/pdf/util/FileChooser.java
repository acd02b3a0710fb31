package com.solvalio.pdf.util;

import java.awt.Component;
import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Lets a custom file chooser dialog be used to pick files.
 */
public interface FileChooser {

	/**
	 * Prompts for a single file using the given extensions.
	 */
	public File chooseFile(Component parent, String title, boolean appendExtension, int chooserType, String[] additionalExtensions, String extensionDescription) throws Throwable;

	/**
	 * Prompts for a single file using the given file filters.
	 */
	public File chooseFileWithFilters(Component parent, String title, boolean appendExtension, int chooserType, FileFilter[] additionalFilters, FileFilter defaultFilter,
			String defaultNameExtension) throws Throwable;

	/**
	 * Prompts for several files using the given extensions.
	 */
	public File[] chooseFiles(Component parent, String title, boolean appendExtension, int chooserType, String[] additionalExtensions) throws Throwable;

	/**
	 * Prompts for several files using the given file filters.
	 */
	public File[] chooseFilesWithFilters(Component parent, String title, boolean appendExtension, int chooserType, FileFilter[] additionalFilters, FileFilter defaultFilter)
			throws Throwable;

	/**
	 * @return whether the file chooser can be opened
	 */
	public boolean isAvailable();
}
