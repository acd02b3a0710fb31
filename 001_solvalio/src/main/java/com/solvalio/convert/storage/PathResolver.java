package com.solvalio.convert.storage;

/**
 * <code>PathResolver</code> provides a common API for obtaining paths to
 * various locations where modules can write and read files.
 * 
 * <p>
 * The methods in <code>PathResolver</code> do not verify that the paths
 * returned exist on the filesystem. It is up to the caller to make sure that
 * the paths are created before using them.
 * </p>
 * 
 * <h3>Platform Variations</h3>
 * <ul>
 * <li>Windows:
 * <p>
 * On Windows, the paths are built from the <code>APPDATA</code>,
 * <code>LOCALAPPDATA</code> and <code>ProgramData</code> environment variables.
 * </p></li>
 * </ul>
 * 
 */
public abstract class PathResolver {
	/**
	 * Gets the path for storing user roaming information.
	 * @param vendor Name of the vendor for the application/library.
	 * @param product Name of the product.
	 * @param version Version of the product.
	 * @return The path for roaming application data.
	 */
	public String getRoamingPath(String vendor, String product, String version) {
		return resolveRoamingPath(vendor, product, version, false);
	}

	/**
	 * Resolves the path for storing user roaming data.
	 * @param vendor Name of the vendor for the application/library.
	 * @param product Name of the product.
	 * @param version Version of the product.
	 * @param createIfNotExists Platform specific flag; the getter methods pass <code>false</code>.
	 * @return The resolved path.
	 * @see #getRoamingPath(String, String, String)
	 */
	public abstract String resolveRoamingPath(String vendor, String product, String version, boolean createIfNotExists);

	/**
	 * Gets the path for storing user data.
	 * @param vendor Name of the vendor for the application/library.
	 * @param product Name of the product.
	 * @param version Version of the product.
	 * @return The path for user data.
	 */
	public String getUserPath(String vendor, String product, String version) {
		return resolveUserPath(vendor, product, version, false);
	}

	/**
	 * Resolves the path for storing user data.
	 * @param vendor Name of the vendor for the application/library.
	 * @param product Name of the product.
	 * @param version Version of the product.
	 * @param createIfNotExists Platform specific flag; the getter methods pass <code>false</code>.
	 * @return The resolved path.
	 * @see #getUserPath(String, String, String)
	 */
	public abstract String resolveUserPath(String vendor, String product, String version, boolean createIfNotExists);

	/**
	 * Gets the path for storing cache data.
	 * @param vendor Name of the vendor for the application/library.
	 * @param product Name of the product.
	 * @param version Version of the product.
	 * @return The path for cache data.
	 */
	public abstract String getCachePath(String vendor, String product, String version);

	/**
	 * Gets the path for storing shared files.
	 * @param vendor Name of the vendor for the application/library.
	 * @param product Name of the product.
	 * @param version Version of the product.
	 * @return The path for shared data.
	 */
	public String getSharedPath(String vendor, String product, String version) {
		return resolveSharedPath(vendor, product, version, false);
	}

	/**
	 * Resolves the path for storing shared data.
	 * @param vendor Name of the vendor for the application/library.
	 * @param product Name of the product.
	 * @param version Version of the product.
	 * @param createIfNotExists Platform specific flag; the getter methods pass <code>false</code>.
	 * @return The resolved path.
	 * @see #getSharedPath(String, String, String)
	 */
	public abstract String resolveSharedPath(String vendor, String product, String version, boolean createIfNotExists);

	/**
	 * Gets the local path for storing common file types between all users.
	 * @param vendor Name of the vendor for the application/library.
	 * @param product Name of the product.
	 * @param version Version of the product.
	 * @return The path for local data. 
	 */
	public String getLocalPath(String vendor, String product, String version) {
		return resolveLocalPath(vendor, product, version, false);
	}

	/**
	 * Resolves the path for storing local data.
	 * @param vendor Name of the vendor for the application/library.
	 * @param product Name of the product.
	 * @param version Version of the product.
	 * @param createIfNotExists Platform specific flag; the getter methods pass <code>false</code>.
	 * @return The resolved path.
	 * @see #getLocalPath(String,String,String)
	 */
	public abstract String resolveLocalPath(String vendor, String product, String version, boolean createIfNotExists);

	/**
	 * Gets the path for storing log files.
	 * @param vendor Name of the vendor for the application/library.
	 * @param product Name of the product.
	 * @param version Version of the product.
	 * @return The path for log files.
	 */
	public abstract String getLogPath(String vendor, String product, String version);

	/**
	 * Gets the common directory to store files that are shared between
	 * products.
	 * @param vendor Name of the vendor for the application/library.
	 * @param product Name of the product.
	 * @param version Version of the product.
	 * @return The common directory.
	 */
	public abstract String getCommonPath(String vendor, String product, String version);

	/**
	 * Gets the path of the home of the current user.
	 * @return The user's home path.
	 */
	protected String getUserHome() {
		return System.getProperty("user.home");
	}

	/**
	 * Joins pieces with the platform file separator. Null pieces are skipped, and if every piece
	 * is null the result is empty. When a piece starts with a separator and the piece before it
	 * ends with one, only one separator is kept. Example on Windows: "C:\\L", "2", "V", "\\Cache",
	 * "P" gives C:\L\2\V\Cache\P.
	 */
	protected String joinPath(String... paths) {
		String fileSeparator = System.getProperty("file.separator");
		StringBuilder path = new StringBuilder();
		String priorPath = null;

		for (String pathPiece : paths) {
			if (pathPiece == null)
				continue;

			if (priorPath == null) {
				path.append(pathPiece);
			}
			else {
				// Compares against the previous raw piece, not the built string. That holds
				// because the built string always ends with the previous piece.
				if (priorPath.endsWith(fileSeparator)) {
					if (pathPiece.startsWith(fileSeparator))
						path.append(pathPiece.substring(1));
					else
						path.append(pathPiece);
				}
				else {
					// If the path piece does not start with a file separator, append one
					if (!pathPiece.startsWith(fileSeparator))
						path.append(fileSeparator);
					path.append(pathPiece);
				}
			}

			priorPath = pathPiece;
		}

		return path.toString();
	}

	/**
	 * Puts the path separator only between non-null entries, so "a", null, "b" gives "a:b" on Unix
	 * and "a;b" on Windows.
	 */
	protected String joinSearchPath(String... paths) {
		String pathSeparator = System.getProperty("path.separator");
		StringBuilder joinPath = new StringBuilder();
		
		for(String path : paths) {
			if(path == null)
				continue;
			
			// The test is on the built length, so an empty first entry adds no separator before
			// the next one.
			if(joinPath.length() > 0)
				joinPath.append(pathSeparator);
			joinPath.append(path);
		}
		
		return joinPath.toString();
	}
	
	/**
	 * String.split treats the separator as a regex. The ":" and ";" separators are literal there.
	 * Trailing empty entries are dropped, and inner ones such as "a::b" are kept as "". A null
	 * path throws.
	 */
	protected String[] splitSearchPath(String path) {
		String pathSeparator = System.getProperty("path.separator");
		return path.split(pathSeparator);
	}
}
