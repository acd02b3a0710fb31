package com.solvalio.pdf.util;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.form.AcroForm;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**
 * Takes the server's answer to a form submitted from the viewer: form data (FDF or XFDF) is
 * imported into the open document, a text answer is shown to the user.
 */
public class SubmitController {
	private final PDFViewerBean viewer;

	public SubmitController(PDFViewerBean viewer) {
		this.viewer = viewer;
	}

	public void handleResponse(String contentType, byte[] data) throws PDFException {
		if (data == null || data.length == 0) {
			return;
		}
		String type = contentType == null ? "" : contentType.toLowerCase();
		AcroForm form = viewer.getDocument() == null ? null : viewer.getDocument().getAcroForm();
		if (form != null && type.startsWith("application/vnd.fdf")) {
			form.importFDF(new ByteArrayInputStream(data));
		} else if (form != null && type.startsWith("application/vnd.adobe.xfdf")) {
			form.importXFDF(new ByteArrayInputStream(data));
		} else if (type.startsWith("text/")) {
			String text = new String(data, StandardCharsets.UTF_8);
			if (type.startsWith("text/html")) {
				text = text.replaceAll("(?s)<[^>]*>", " ").replaceAll("\\s+", " ").trim();
			}
			ErrorDialog.showMessage(viewer, text);
		}
	}
}
