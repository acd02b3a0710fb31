package com.solvalio.pdf.util;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.swing.filechooser.FileFilter;

/**
 * Swing file filter matching files by extension, case-insensitively; directories always pass so
 * the user can navigate.
 */
public class ExtensionFileFilter extends FileFilter {
	private String[] extensions;
	private String description;
	private boolean showExtensions = true;
	
	/**
	 * Shared mutable sets; callers adding to them change them for every user.
	 */
	public static final Set<String> IMAGE_EXTENSIONS = new HashSet<String> ();
	public static final Set<String> ALL_EXTENSIONS = new HashSet<String> ();
	
	static {
		IMAGE_EXTENSIONS.add("jpg");
		IMAGE_EXTENSIONS.add("jpe");
		IMAGE_EXTENSIONS.add("jpeg");
		IMAGE_EXTENSIONS.add("png");
		IMAGE_EXTENSIONS.add("tif");
		IMAGE_EXTENSIONS.add("tiff");
		IMAGE_EXTENSIONS.add("gif");
		
		ALL_EXTENSIONS.add("pdf");
		// Image extensions are added after "pdf", so ALL_EXTENSIONS is a superset of
		// IMAGE_EXTENSIONS.
		ALL_EXTENSIONS.addAll(IMAGE_EXTENSIONS);
		ALL_EXTENSIONS.add("fdf");
		ALL_EXTENSIONS.add("xfdf");
		ALL_EXTENSIONS.add("txt");
		ALL_EXTENSIONS.add("doc");
		ALL_EXTENSIONS.add("docx");
		ALL_EXTENSIONS.add("html");
		ALL_EXTENSIONS.add("svg");
		ALL_EXTENSIONS.add("rtf");
	}

	// *************************************************************************
	// * Constructors
	// *************************************************************************

	public ExtensionFileFilter(String[] string) {
		this.extensions = string;
		this.description = null;
	}

	public ExtensionFileFilter(String[] string, String description) {
		this.extensions = string;
		this.description = description;
	}

	public ExtensionFileFilter(String[] extensions, String description, boolean showExtensions) {
		this.extensions = extensions;
		this.description = description;
		this.showExtensions = showExtensions;
	}

	public ExtensionFileFilter(String string, String description) {
		this.extensions = new String[] { string };
		this.description = description;
	}

	// *************************************************************************
	// * Methods
	// *************************************************************************
	/**
	 * Returns true if this file should be displayed in the file chooser, false if it
	 * should not.
	 * 
	 * @value true - if the file extension matches one of the extensions this filter
	 *        was initialized with.
	 * @value false - otherwise.
	 */
	public boolean accept(File f) {
		// A null file is accepted rather than rejected.
		if (f == null)
			return true;

		if (f.isDirectory())
			return true;

		// Files with no extension are never accepted.
		String curExt = FileUtil.getExtension(f);
		if (curExt != null) {
			// A null extensions array throws here; only getDescription and getExtension guard
			// against it.
			for (int i = 0; i < extensions.length; i++)
				if (curExt.equalsIgnoreCase(extensions[i]))
					return true;
			return false;
		}

		return false;
	}

	/**
	 * Returns the description of this filter. If there is no description, the file
	 * extension's will be used as the filter description.
	 * 
	 * @return the description of this filter.
	 */
	public String getDescription() {
		// With a description and showExtensions on, the result is e.g. "Images (*.png, *.jpg)";
		// without a description, just "*.png, *.jpg"; with showExtensions off, the description
		// alone.
		StringBuffer description = new StringBuffer();

		if (extensions != null) {
			if (this.description != null) {
				description = new StringBuffer(this.description);
				if (showExtensions)
					description.append(" (");
			}
			// add the extensions as the description
			if (showExtensions) {
				for (int i = 0; i < extensions.length; i++) {
					description.append("*.");
					description.append(extensions[i]);
					if (i != extensions.length - 1)
						description.append(", ");
				}
			}
			// add closing parenthesis
			if (this.description != null && showExtensions)
				description.append(")");
		}
		return description.toString();
	}

	// *************************************************************************
	// * Getters
	// *************************************************************************

	public String getExtension() {
		// The first extension is treated as the default one.
		if (extensions != null && extensions.length > 0)
			return extensions[0];

		return null;
	}
	
	public String toString() {
		return getDescription();
	}
	
	public String[] getExtensions() {
		return extensions;
	}
}
