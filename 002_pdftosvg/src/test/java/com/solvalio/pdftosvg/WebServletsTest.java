package com.solvalio.pdftosvg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import jakarta.servlet.ServletOutputStream;
import jakarta.servlet.WriteListener;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;
import jakarta.servlet.http.Part;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.solvalio.pdfWeb.PDFWebTest;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The upload, search and font-list servlets with the sample options (samples/options.xml), called as
 * the server calls them: an uploaded .docx or .xlsx is shown and searched, the search flags each do
 * their own work, and requests without a file or document get the servlets' own answers.
 */
public class WebServletsTest {

	/**
	 * "apple" occurs 4 times ignoring case (Apples, apples, Pineapple, apple), 3 times with case,
	 * and once as a whole word. "pineapple" with case matches nothing.
	 */
	private static final String TEXT = "Apples and apples grow. Pineapple is not an apple.";

	/** What a servlet wrote: its text, the page it sent the browser to, its error status. */
	static class Answer {
		final StringWriter text = new StringWriter();
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		/**
		 * typeWhenSent is the content type at the first stream byte. charsetWhenWritten is the
		 * charset when getWriter was called.
		 */
		String redirect, contentType, typeWhenSent, charset, charsetWhenWritten;
		int error;

		String body() {
			// The servlet may use either the writer or the stream; body joins both.
			return text + new String(bytes.toByteArray(), StandardCharsets.UTF_8);
		}
	}

	@BeforeClass
	public static void sampleOptions() throws Exception {
		// Set before any servlet is created, so the servlets read the sample options. mkdirs
		// leaves an existing directory as it is.
		System.setProperty("PDFWEB_CONFIG", new File("samples/options.xml").getAbsolutePath());
		new File("samples/uploads").mkdirs();
	}

	/**
	 * Only attribute calls are served. Any other method answers null, which throws on a method
	 * returning a primitive.
	 */
	private static HttpSession session() {
		final Map<String, Object> attributes = new HashMap<String, Object>();
		return (HttpSession) Proxy.newProxyInstance(WebServletsTest.class.getClassLoader(), new Class<?>[] { HttpSession.class },
				(proxy, m, args) -> {
					switch (m.getName()) {
					case "getAttribute":
						return attributes.get(args[0]);
					case "setAttribute":
						return attributes.put((String) args[0], args[1]);
					case "removeAttribute":
						return attributes.remove(args[0]);
					default:
						return null;
					}
				});
	}

	private static HttpServletRequest request(final HttpSession session, final Map<String, String> params, final Part file) {
		return (HttpServletRequest) Proxy.newProxyInstance(WebServletsTest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, m, args) -> {
					switch (m.getName()) {
					case "getSession":
						return session;
					case "getParameter":
						return params.get(args[0]);
					case "getPart":
						// Only the part named "file" exists; any other name gives null.
						return "file".equals(args[0]) ? file : null;
					case "getRequestURL":
						return new StringBuffer("http://localhost:8080/upload");
					default:
						return null;
					}
				});
	}

	private static HttpServletResponse response(final Answer answer) {
		final PrintWriter writer = new PrintWriter(answer.text, true);
		final ServletOutputStream out = new ServletOutputStream() {
			@Override
			public void write(int b) {
				// The content type is kept as it was when the first byte went out. Later
				// setContentType calls do not change it.
				if (answer.bytes.size() == 0)
					answer.typeWhenSent = answer.contentType;
				answer.bytes.write(b);
			}

			@Override
			public boolean isReady() {
				return true;
			}

			@Override
			public void setWriteListener(WriteListener listener) {
			}
		};
		return (HttpServletResponse) Proxy.newProxyInstance(WebServletsTest.class.getClassLoader(),
				new Class<?>[] { HttpServletResponse.class }, (proxy, m, args) -> {
					switch (m.getName()) {
					case "getWriter":
						answer.charsetWhenWritten = answer.charset;
						return writer;
					case "getOutputStream":
						return out;
					case "sendRedirect":
						answer.redirect = (String) args[0];
						return null;
					case "setCharacterEncoding":
						answer.charset = (String) args[0];
						return null;
					case "setContentType":
						answer.contentType = (String) args[0];
						return null;
					case "sendError":
						answer.error = (Integer) args[0];
						return null;
					default:
						return null;
					}
				});
	}

	private static Part part(final String fileName, final byte[] content) {
		return (Part) Proxy.newProxyInstance(WebServletsTest.class.getClassLoader(), new Class<?>[] { Part.class },
				(proxy, m, args) -> {
					switch (m.getName()) {
					case "getHeader":
						// Gives the same Content-Disposition value whatever header name is asked.
						return "form-data; name=\"file\"; filename=\"" + fileName + "\"";
					case "getInputStream":
						// A fresh stream per call, so the content can be read more than once.
						return new ByteArrayInputStream(content);
					case "getName":
						return "file";
					default:
						return null;
					}
				});
	}

	private static byte[] docx() throws Exception {
		try (XWPFDocument doc = new XWPFDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			doc.createParagraph().createRun().setText(TEXT);
			doc.write(out);
			return out.toByteArray();
		}
	}

	private static byte[] xlsx() throws Exception {
		try (XSSFWorkbook book = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			book.createSheet("Fruit").createRow(0).createCell(0).setCellValue(TEXT);
			book.write(out);
			return out.toByteArray();
		}
	}

	/** Uploads the file as the viewer page's form does, and answers what the upload servlet answered. */
	private static Answer upload(HttpSession session, Part file) throws Exception {
		Upload upload = new Upload();
		upload.init();
		Map<String, String> params = new HashMap<String, String>();
		params.put("view", "PDFFrame");
		Answer answer = new Answer();
		upload.doPost(request(session, params, file), response(answer));
		return answer;
	}

	private static int hits(HttpSession session, String search, boolean caseSensitive, boolean wholeWords) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("search", search);
		params.put("caseSensitive", Boolean.toString(caseSensitive));
		params.put("wholeWords", Boolean.toString(wholeWords));
		Answer answer = new Answer();
		new TextSearch().doGet(request(session, params, null), response(answer));
		String json = answer.body();
		// Each hit carries one "searchText" key in the JSON, so the key count is the hit count.
		return json.split("\"searchText\"", -1).length - 1;
	}

	private static void removeUpload(HttpSession session) {
		// Deletes the upload and its converted .pdf, whichever exist.
		String path = (String) session.getAttribute("filePath");
		if (path != null) {
			new File(path).delete();
			new File(path + ".pdf").delete();
		}
	}

	@Test
	public void uploadedWordAndExcelFilesAreShownAndSearchedWithEachFlag() throws Exception {
		// Each file gets its own session, so no upload state carries over.
		for (Part file : new Part[] { part("memo.docx", docx()), part("sheet.xlsx", xlsx()) }) {
			HttpSession session = session();
			Answer answer = upload(session, file);
			try {
				assertEquals(answer.body(), "PDFFrame", answer.redirect);
				assertTrue(new File((String) session.getAttribute("pdfPath")).isFile());
				assertEquals(4, hits(session, "apple", false, false));
				assertEquals(3, hits(session, "apple", true, false)); // apples, Pineapple, apple
				assertEquals(1, hits(session, "apple", false, true)); // apple
				assertEquals(0, hits(session, "pineapple", true, false));
			} finally {
				removeUpload(session);
			}
		}
	}

	@Test
	public void anOfficeFileIsConvertedWhenTheOptionsNameNoFallbackFont() throws Exception {
		File docx = File.createTempFile("memo", ".docx");
		try (FileOutputStream out = new FileOutputStream(docx)) {
			out.write(docx());
		}
		WebViewerOptions opts = new WebViewerOptions();
		opts.setHomeDir(docx.getParent());
		opts.setUploadDir(docx.getParent());
		HttpSession session = session();
		// upPath is set directly, with no upload servlet involved.
		session.setAttribute("upPath", docx.getAbsolutePath());
		try {
			// With no fallback font named in the options, conversion must still work.
			assertNotNull(new WebContent().initContent(request(session, new HashMap<String, String>(), null), opts, true));
			assertEquals(4, hits(session, "apple", false, false));
		} finally {
			removeUpload(session);
		}
	}

	@Test
	public void requestsWithoutAFileOrADocumentGetTheServletsOwnAnswers() throws Exception {
		HttpSession session = session();
		Answer answer = upload(session, null);
		assertTrue(answer.body(), answer.body().contains("did not specify a file"));
		assertEquals(null, answer.redirect);

		// a file that does not convert: the page says so, and a search then finds nothing
		answer = upload(session, part("broken.docx", "PK\003\004 not a document".getBytes(StandardCharsets.ISO_8859_1)));
		try {
			assertTrue(answer.body(), answer.body().contains("Error converting file for display"));
			// After a failed conversion, a search finds nothing rather than failing.
			assertEquals(0, hits(session, "apple", false, false));
		} finally {
			removeUpload(session);
		}
	}

	@Test
	public void aPageIsSentAsSvgUnderItsContentType() throws Exception {
		HttpSession session = session();
		session.setAttribute("upPath", PDFWebTest.writePdf("1 0 0 rg 72 600 200 60 re f").getAbsolutePath());
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", "0");
		Answer answer = new Answer();
		PDFToSVG servlet = new PDFToSVG();
		servlet.init();
		servlet.doGet(request(session, params, null), response(answer));
		assertTrue(answer.body(), answer.body().contains("<svg"));
		assertEquals("image/svg+xml", answer.typeWhenSent); // the type goes out with the first bytes
	}

	@Test
	public void theViewerPageIsWrittenInUtf8() throws Exception {
		PDFFrame frame = new PDFFrame();
		frame.init();
		Answer answer = new Answer();
		frame.doGet(request(session(), new HashMap<String, String>(), null), response(answer));
		assertTrue(answer.body(), answer.body().contains("<title>View Uploaded PDF</title>"));
		assertEquals("utf-8", answer.charsetWhenWritten); // a writer keeps the charset set before it is taken
	}

	@Test
	public void aLatinFontIsListedAsLatinOnly() throws Exception {
		Answer answer = new Answer();
		new ListFonts().doGet(request(session(), new HashMap<String, String>(), null), response(answer));
		String line = null;
		for (String l : answer.body().split("\n"))
			if (l.startsWith("'DejaVu Sans' / 'DejaVu Sans':"))
				line = l;
		assertNotNull(answer.body(), line);
		assertTrue(line, line.trim().endsWith("(Latin)<br>"));
	}
}
