package com.solvalio.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

/**
 * The key-request tool reports the product and writes its key request, to the folder given or to
 * the working folder.
 */
public class KeyInfoTest {

	private static String run(String[] args) throws Exception {
		// Output is captured by swapping System.out. The finally block restores it even if the
		// tool throws.
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Autoflush is on and the encoding is UTF-8, matching the decoding when the buffer is
		// read.
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			// The arguments are the command line, product name, version, build, product code,
			// request file name and jar name.
			new KeyInfo().process(args, "jPDFEditor", "v2022R1", "20", (byte) 30, "jPDFEditor.keyreq", "jPDFEditor.jar");
		} finally {
			System.setOut(out);
		}
		return buf.toString("UTF-8");
	}

	private static Properties read(File f) throws Exception {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(f)) {
			p.load(in);
		}
		return p;
	}

	@Test
	public void writesTheKeyRequestIntoTheFolderGiven() throws Exception {
		File dir = Files.createTempDirectory("keyreq").toFile();
		String printed = run(new String[] { dir.getPath() });

		File req = new File(dir, "jPDFEditor.keyreq");
		assertTrue(printed, printed.startsWith("jPDFEditor v2022R1 (build 20)"));
		assertTrue(printed, printed.contains("Key request written to " + req.getAbsolutePath()));
		Properties p = read(req);
		assertEquals("jPDFEditor", p.getProperty("product"));
		// The byte product code is written as decimal text.
		assertEquals("30", p.getProperty("productCode"));
		assertEquals("v2022R1", p.getProperty("version"));
		assertEquals("20", p.getProperty("build"));
		assertEquals("jPDFEditor.jar", p.getProperty("jar"));
	}

	@Test
	public void withoutArgumentsWritesIntoTheWorkingFolder() throws Exception {
		File dir = Files.createTempDirectory("keyreq").toFile();
		String cwd = System.getProperty("user.dir");
		// The tool takes the working folder from user.dir. The finally block restores the property
		// so later tests see the real one.
		System.setProperty("user.dir", dir.getPath());
		String printed;
		try {
			printed = run(new String[0]);
		} finally {
			System.setProperty("user.dir", cwd);
		}
		// Without arguments the usage line is printed and the request is still written.
		assertTrue(printed, printed.contains("Usage: java -cp jPDFEditor.jar " + KeyInfo.class.getName() + " [folder]"));
		assertEquals("v2022R1", read(new File(dir, "jPDFEditor.keyreq")).getProperty("version"));
	}

	@Test
	public void anUnwritableFolderIsReported() throws Exception {
		// Two folder levels that do not exist below the temporary folder, so the write fails.
		File missing = new File(Files.createTempDirectory("keyreq").toFile(), "no/such/dir");
		String printed = run(new String[] { missing.getPath() });
		assertTrue(printed, printed.contains("Could not write the key request"));
	}
}
