package com.solvalio.convert.storage.platform;

import com.solvalio.convert.storage.PathResolver;

/**
 * Paths on macOS: user data under ~/Library/Application Support, cache under ~/Library/Caches,
 * logs under ~/Library/Logs, shared data under /Library/Application Support.
 */
public class MacPathResolver extends PathResolver {
	@Override
	public String resolveRoamingPath(String vendor, String product, String version, boolean createIfNotExists) {
		return joinPath(getUserHome(), "Library/Application Support", vendor, product, version); //$NON-NLS-1$
	}

	@Override
	public String resolveUserPath(String vendor, String product, String version, boolean createIfNotExists) {
		// macOS has no separate roaming folder, so user data and roaming data share the
		// Application Support path.
		return resolveRoamingPath(vendor, product, version, createIfNotExists);
	}

	@Override
	public String getCachePath(String vendor, String product, String version) {
		return joinPath(getUserHome(), "Library/Caches", vendor, product, version); //$NON-NLS-1$
	}

	@Override
	public String resolveSharedPath(String vendor, String product, String version, boolean createIfNotExists) {
		return joinPath("/Library/Application Support", vendor, product, version); //$NON-NLS-1$
	}

	@Override
	public String resolveLocalPath(String vendor, String product, String version, boolean createIfNotExists) {
		// Local data goes in the shared path under /Library, the same as shared data.
		return resolveSharedPath(vendor, product, version, createIfNotExists);
	}

	@Override
	public String getLogPath(String vendor, String product, String version) {
		return joinPath(getUserHome(), "Library/Logs", vendor, product, version); //$NON-NLS-1$
	}

	@Override
	public String getCommonPath(String vendor, String product, String version) {
		return resolveSharedPath(vendor, product, version, false);
	}
}
