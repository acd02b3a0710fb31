package com.solvalio.pdf.form.acroform;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.ISubmitActionEmailHandler;
import com.solvalio.pdf.actions.SubmitFormAction;
import com.solvalio.pdf.annotations.handles.ActionUtils;
import com.solvalio.pdf.form.AcroForm;
import com.solvalio.pdf.form.FormField;
import com.solvalio.pdf.util.SubmitController;

import java.awt.Desktop;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Vector;

/**
 * Sends the values of a form to the address of a submit-form action, in the format its flags ask
 * for (HTML form data, FDF or XFDF), and hands the answer to the submit controller.
 */
public class FormSubmitter {
	/**
	 * Bit masks of the submit-form action's /Flags, as the PDF standard numbers them.
	 */
	static final int FLAG_EXCLUDE = 1;
	static final int FLAG_INCLUDE_EMPTY = 2;
	static final int FLAG_FDF = 4;
	static final int FLAG_GET = 8;
	static final int FLAG_XFDF = 32;
	static final int FLAG_PDF = 256;

	private FormSubmitter() {
	}

	public static void submit(SubmitFormAction action, AcroForm form, SubmitController controller, ISubmitActionEmailHandler emailHandler,
			String version) throws PDFException {
		String url = action.getSubmitURL();
		if (url == null || url.length() == 0) {
			throw new PDFException("The submit action has no address.");
		}
		// A mailto address goes to the desktop mail client. Nothing is posted and the controller
		// is not called.
		if (url.regionMatches(true, 0, "mailto:", 0, 7)) {
			try {
				Desktop.getDesktop().mail(new URI(url));
			} catch (Exception e) {
				throw new PDFException(e.getMessage(), e);
			}
			return;
		}
		int flags = action.getFlags();
		// Checked before any export, so nothing is built or sent.
		if ((flags & FLAG_PDF) != 0) {
			throw new PDFException("The viewer cannot send the whole document.");
		}
		try {
			String contentType;
			byte[] data;
			// When both bits are set, XFDF wins.
			if ((flags & FLAG_XFDF) != 0 || (flags & FLAG_FDF) != 0) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				boolean includeEmpty = (flags & FLAG_INCLUDE_EMPTY) != 0;
				if ((flags & FLAG_XFDF) != 0) {
					contentType = "application/vnd.adobe.xfdf";
					form.exportAsXFDF(out, null, includeEmpty);
				} else {
					contentType = "application/vnd.fdf";
					form.exportAsFDF(out, null, includeEmpty);
				}
				data = out.toByteArray();
			} else {
				contentType = "application/x-www-form-urlencoded";
				// URL encoding yields ASCII only, so US_ASCII loses nothing.
				data = encodeFields(action, form).getBytes(StandardCharsets.US_ASCII);
			}
			// GET is used only for HTML form data; FDF and XFDF are always posted. Data is
			// appended after "?", or after "&" when the address already has a query: "p?a=1"
			// becomes "p?a=1&b=2".
			boolean get = (flags & FLAG_GET) != 0 && (flags & (FLAG_FDF | FLAG_XFDF)) == 0;
			HttpURLConnection con = (HttpURLConnection) new URL(get ? url + (url.indexOf('?') < 0 ? "?" : "&") + new String(data, StandardCharsets.US_ASCII) : url)
					.openConnection();
			if (version != null) {
				con.setRequestProperty("User-Agent", version);
			}
			if (get) {
				con.setRequestMethod("GET");
			} else {
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", contentType);
				try (OutputStream os = con.getOutputStream()) {
					os.write(data);
				}
			}
			int status = con.getResponseCode();
			// 4xx and 5xx answers fail; lower codes go on to read the body.
			if (status >= 400) {
				throw new PDFException("The server answered " + status + " " + con.getResponseMessage());
			}
			// The whole answer is buffered in memory before the controller sees it.
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			try (InputStream in = con.getInputStream()) {
				in.transferTo(answer);
			}
			controller.handleResponse(con.getContentType(), answer.toByteArray());
		} catch (IOException e) {
			throw new PDFException(e.getMessage(), e);
		}
	}

	/**
	 * The fields the action names (or all but those, with the exclude flag) as HTML form data:
	 * name=value pairs joined by "&amp;".
	 */
	static String encodeFields(SubmitFormAction action, AcroForm form) throws PDFException {
		List<String> named = action.getFields() == null ? null : ActionUtils.getFieldNames(action.getFields());
		boolean exclude = (action.getFlags() & FLAG_EXCLUDE) != 0;
		boolean includeEmpty = (action.getFlags() & FLAG_INCLUDE_EMPTY) != 0;
		Vector<FormField> fields = new Vector<FormField>();
		collectTerminals(form.getFieldList(), fields);
		StringBuilder sb = new StringBuilder();
		for (FormField f : fields) {
			String name = f.getFullFieldName();
			// A null or empty list selects every field. Otherwise a named field is skipped when
			// exclude is set, and an unnamed one is skipped when it is not.
			if (named != null && named.size() > 0 && isNamed(name, named) == exclude) {
				continue;
			}
			String value = f.getValue();
			// Null and empty values are sent as "name=" only with the include-empty flag.
			if (f.isNoExport() || ((value == null || value.length() == 0) && !includeEmpty)) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Names and values are UTF-8 URL-encoded: a space becomes "+" and é becomes %C3%A9.
			sb.append(URLEncoder.encode(name, StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8));
		}
		return sb.toString();
	}

	private static boolean isNamed(String name, List<String> named) {
		for (String n : named) {
			// Naming "a" also selects "a.b", but not "ab".
			if (name.equals(n) || name.startsWith(n + ".")) {
				return true;
			}
		}
		return false;
	}

	private static void collectTerminals(List<FormField> fields, List<FormField> out) {
		if (fields == null) {
			return;
		}
		for (FormField f : fields) {
			// Only leaves are sent. A field with kids contributes through them.
			if (f.getKids() != null && f.getKids().size() > 0) {
				collectTerminals(f.getKids(), out);
			} else {
				out.add(f);
			}
		}
	}
}
