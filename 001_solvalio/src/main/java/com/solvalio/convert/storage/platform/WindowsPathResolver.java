/*
 * Builds Windows storage paths by joining an environment-variable root, then version, vendor and
 * product, through joinPath. User paths reuse roaming paths and local paths reuse shared paths,
 * while cache and log paths insert a fixed subfolder after the vendor.
 */
package com.solvalio.convert.storage.platform;

import com.solvalio.convert.storage.PathResolver;

public class WindowsPathResolver extends PathResolver {
	@Override
	public String resolveRoamingPath(String vendor, String product, String version, boolean createIfNotExists) {
		// With createIfNotExists false, which the PathResolver getters pass, the root is
		// LOCALAPPDATA rather than APPDATA.
		String root = createIfNotExists ? getRoamingRoot() : getLocalRoot();
		return joinPath(root, version, vendor, product);
	}
	
	@Override
	public String resolveUserPath(String vendor, String product, String version, boolean createIfNotExists) {
		return resolveRoamingPath(vendor, product, version, createIfNotExists);
	}
	
	@Override
	public String getCachePath(String vendor, String product, String version) {
		// "\\Cache" already starts with the separator, so joinPath adds none before it: vendor "V"
		// gives root\ver\V\Cache\product.
		return joinPath(getLocalRoot(), version, vendor, "\\Cache", product);
	}
	
	@Override
	public String resolveSharedPath(String vendor, String product, String version, boolean createIfNotExists) {
		return joinPath(getSharedRoot(), version, vendor, product);
	}
	
	@Override
	public String resolveLocalPath(String vendor, String product, String version, boolean createIfNotExists) {
		return resolveSharedPath(vendor, product, version, createIfNotExists);
	}
	
	@Override
	public String getLogPath(String vendor, String product, String version) {
		return joinPath(getLocalRoot(), version, vendor, "\\Logs", product);
	}
	
	@Override
	public String getCommonPath(String vendor, String product, String version) {
		return joinPath(getSharedRoot(), version, vendor, product);
	}
	
	protected String getRoamingRoot() {
		// System.getenv returns null when the variable is unset, so joinPath skips the root.
		return System.getenv("APPDATA");
	}
	
	protected String getLocalRoot() {
		return System.getenv("LOCALAPPDATA");
	}
	
	protected String getSharedRoot() {
		return System.getenv("ProgramData");
	}
}
