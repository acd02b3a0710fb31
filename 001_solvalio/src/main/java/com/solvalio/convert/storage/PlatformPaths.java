package com.solvalio.convert.storage;

import com.solvalio.convert.storage.platform.GenericPathResolver;
import com.solvalio.convert.storage.platform.MacPathResolver;
import com.solvalio.convert.storage.platform.WindowsPathResolver;

/**
 * <code>PlatformPaths</code> provides a factory for {@link PathResolver}
 * instances. An instance specific to the running platform is returned via the
 * {@link #forCurrentPlatform()} method.
 * 
 */
public class PlatformPaths {
	/**
	 * Holds only a static factory and is never instantiated.
	 */
	private PlatformPaths() {
	}
	
	/**
	 * <p>
	 * Creates an instance of {@link PathResolver} that is specific to the current
	 * running platform.
	 * </p>
	 * <p>
	 * If no platform specific resolver can be found, {@link GenericPathResolver}
	 * will be returned.
	 * </p>
	 * @return An instance of {@link PathResolver}.
	 */
	public static PathResolver forCurrentPlatform() {
		// Lower-cased so the prefix checks ignore case; any OS that matches neither prefix gets
		// the generic resolver.
		String osName = System.getProperty("os.name").toLowerCase();
		
		if(osName.startsWith("mac os x")) {
			return new MacPathResolver();
		}
		else if(osName.startsWith("windows")) {
			return new WindowsPathResolver();
		}
		
		return new GenericPathResolver();
	}
}
