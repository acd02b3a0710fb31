package com.solvalio.convert.storage.platform;

import com.solvalio.convert.storage.PathResolver;

/**
 * Paths on Linux and other Unix systems, after the XDG base directories: configuration under
 * XDG_CONFIG_HOME (~/.config), data under XDG_DATA_HOME (~/.local/share), cache and logs under
 * XDG_CACHE_HOME (~/.cache), shared data under /usr/local/share and /var/lib.
 */
public class GenericPathResolver extends PathResolver {
	@Override
	public String resolveRoamingPath(String vendor, String product, String version, boolean createIfNotExists) {
		// The createIfNotExists flag has no effect here; the path is only built.
		return joinPath(xdg("XDG_CONFIG_HOME", ".config"), vendor, product, version); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public String resolveUserPath(String vendor, String product, String version, boolean createIfNotExists) {
		return joinPath(xdg("XDG_DATA_HOME", ".local/share"), vendor, product, version); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public String getCachePath(String vendor, String product, String version) {
		return joinPath(xdg("XDG_CACHE_HOME", ".cache"), vendor, product, version); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public String resolveSharedPath(String vendor, String product, String version, boolean createIfNotExists) {
		return joinPath("/usr/local/share", vendor, product, version); //$NON-NLS-1$
	}

	@Override
	public String resolveLocalPath(String vendor, String product, String version, boolean createIfNotExists) {
		return joinPath("/var/lib", vendor, product, version); //$NON-NLS-1$
	}

	@Override
	public String getLogPath(String vendor, String product, String version) {
		// Logs go in a "logs" folder inside the cache path, so they follow XDG_CACHE_HOME.
		return joinPath(getCachePath(vendor, product, version), "logs"); //$NON-NLS-1$
	}

	@Override
	public String getCommonPath(String vendor, String product, String version) {
		// The common path is the same as the shared path under /usr/local/share.
		return resolveSharedPath(vendor, product, version, false);
	}

	/** The directory an XDG variable names, or its default under the user's home. */
	private String xdg(String variable, String underHome) {
		String dir = System.getenv(variable);
		// A variable that is set but empty counts as unset and falls back to the folder under
		// home.
		return dir != null && !dir.isEmpty() ? dir : joinPath(getUserHome(), underHome);
	}
}
