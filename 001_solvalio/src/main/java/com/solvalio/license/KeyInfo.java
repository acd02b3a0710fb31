package com.solvalio.license;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.util.Properties;

/**
 * Base of the products' key-request tools. {@link #process} prints the product, version and build
 * and writes a key-request file with the details a licence key is issued for. It makes no key.
 */
public class KeyInfo {

	/**
	 * @param args optional: the folder to write the key request into (default: the working folder)
	 * @param product the product name
	 * @param version the product version
	 * @param build the build number
	 * @param code the product code that keys for this product carry
	 * @param keyreq the name of the key-request file
	 * @param jar the jar the product ships in
	 */
	public void process(String[] args, String product, String version, String build, byte code, String keyreq, String jar) {
		System.out.println(product + " " + version + " (build " + build + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		// Only the first argument is used; the folder is not created, so a missing one makes the
		// write fail.
		File dir = new File(args != null && args.length > 0 ? args[0] : System.getProperty("user.dir")); //$NON-NLS-1$
		Properties request = new Properties();
		request.setProperty("product", product); //$NON-NLS-1$
		// The code is written unsigned: a byte of -1 gives "255".
		request.setProperty("productCode", Integer.toString(code & 0xff)); //$NON-NLS-1$
		request.setProperty("version", version); //$NON-NLS-1$
		request.setProperty("build", build); //$NON-NLS-1$
		request.setProperty("jar", jar); //$NON-NLS-1$
		request.setProperty("host", hostName()); //$NON-NLS-1$
		request.setProperty("os", System.getProperty("os.name") + " " + System.getProperty("os.arch")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		request.setProperty("java", System.getProperty("java.version")); //$NON-NLS-1$ //$NON-NLS-2$

		File file = new File(dir, keyreq);
		// An existing file of that name is overwritten.
		try (OutputStream out = new FileOutputStream(file)) {
			request.store(out, "Key request for " + product); //$NON-NLS-1$
			System.out.println("Key request written to " + file.getAbsolutePath()); //$NON-NLS-1$
		} catch (IOException e) {
			System.out.println("Could not write the key request " + file.getAbsolutePath() + ": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		System.out.println("Usage: java -cp " + jar + " " + getClass().getName() + " [folder]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private static String hostName() {
		try {
			// An unresolvable host is written as "unknown" rather than failing the request.
			return InetAddress.getLocalHost().getHostName();
		} catch (IOException e) {
			return "unknown"; //$NON-NLS-1$
		}
	}
}
