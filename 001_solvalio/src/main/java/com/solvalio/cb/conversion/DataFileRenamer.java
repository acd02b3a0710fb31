/*
 * Renames each entry directly inside a fixed data directory by deleting the text
 * "pdfa1b_originalset;" wherever it occurs in the entry's path.
 */
package com.solvalio.cb.conversion;

import java.io.File;

public class DataFileRenamer {
	private static String dataDir = "C:\\examplecorp\\testData\\data\\pdfa1b_originalset";

	public static void main(String[] args) {
		File dataFile = new File(dataDir);
		renameFiles(dataFile, dataFile);
	}

	private static void renameFiles(File top, File file) {

		File files[] = file.listFiles();
		for (File f : files) {
			// Only first-level entries are visited. An entry whose path lacks that text is renamed
			// to its own path.
			String newPath = f.getPath().replace("pdfa1b_originalset;", "");
			File pathFile = new File(newPath);
			f.renameTo(pathFile);
		}
	}
}
