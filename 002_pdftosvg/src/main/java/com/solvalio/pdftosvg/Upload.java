/*
 * Receives an uploaded PDF or Office file, stores it under a temporary name in the configured
 * upload directory, records its path in the session and redirects to a viewer. init loads
 * WebViewerOptions once into a static field and sets the PDFWeb and WordDocument license keys from
 * it. handleRequest, shared by GET and POST, needs those options and resolves the upload
 * directory. It then clears the session's previous document attributes, sniffs the file type from
 * the first bytes and copies the stream. Finally it either prepares WebContent and redirects to
 * the requested same-server view, or redirects to PDFFrame.
 */
package com.solvalio.pdftosvg;

import com.solvalio.office.WordDocument;
import com.solvalio.pdf.PDFPermissionException;
import com.solvalio.pdfWeb.PDFWeb;

import jakarta.servlet.ServletException;
import jakarta.servlet.annotation.MultipartConfig;
import jakarta.servlet.annotation.WebServlet;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;
import jakarta.servlet.http.Part;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.xml.bind.JAXBException;

@WebServlet("/upload")
@MultipartConfig
public class Upload extends HttpServlet {
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger(Upload.class.getCanonicalName());
	/**
	 * Shared by all instances; it is null until init loads it, and handleRequest refuses to work
	 * while it stays null.
	 */
	private static WebViewerOptions opts = null;

	public void init() throws ServletException {

		// Register any image I/O plugins found on the classpath.
		ImageIO.scanForPlugins();

		// no need to rescan options file every time we get a request. This should only be done once.

		if (opts == null) {
			try {
				opts = WebViewerOptions.findAndLoad();
			} catch (JAXBException e) {
				// A JAXB parse failure makes init fail, so the servlet is not put into service.
				throw new ServletException(e);
			}
		}

		// if option file not found we cannot continue
		if (opts == null)
			throw new ServletException("init() ERROR - Could not locate jPDFWeb options file.");

		// set the license keys for pdfWeb and office documents
		PDFWeb.setKey(opts.getLicenseKey());
	    WordDocument.setKey(opts.getLicenseKeyOffice());
	}

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		handleRequest(request, response);
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		handleRequest(request, response);
	}

	protected void handleRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Set response content type
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter writer = response.getWriter();

		// make sure there are options
		if (opts == null) {
			WebUtil.ErrorToWebPage("jPDFWeb viewer could not find options", writer);
			return;
		}

		String uploadFileDir = opts.getUploadDir();
		if (uploadFileDir == null || uploadFileDir.length() == 0) {
			writer.println("<br/> ERROR: Upload directory not set in options file");
			writer.flush();
			return;
		}

		File upDir = new File(uploadFileDir);
		// A relative upload directory is taken relative to the home directory, adding a separator
		// when the home path lacks one; for example, home /srv/app and upload dir uploads give
		// /srv/app/uploads.
		if (!upDir.isAbsolute()) {
			uploadFileDir = opts.getHomeDir();
			if (uploadFileDir.endsWith(File.separator) ||  uploadFileDir.endsWith("\\")) {
				//nop
			} else {
				uploadFileDir += File.separator; 
			}
			uploadFileDir += opts.getUploadDir();
		}

		// drop a trailing separator
		if (uploadFileDir.endsWith("/") ||  uploadFileDir.endsWith("\\")) {
			uploadFileDir = uploadFileDir.substring(0, uploadFileDir.length()-1);
		}

		upDir = new File(uploadFileDir);

		HttpSession session = request.getSession(true);

		// remove any existing document information
		session.removeAttribute("source");
		session.removeAttribute("filePath");
		session.removeAttribute("pdfPath");
		session.removeAttribute("pdfWeb");
		session.removeAttribute("upPath");

		// The view parameter names the page to redirect to after upload; a null or empty value
		// means the default PDFFrame.
		String viewer = "";
		try {
			viewer = request.getParameter("view");
		} catch (Throwable t) {
		}

		OutputStream out = null;
		InputStream filecontent = null;
		final Part filePart = request.getPart("file");
		final String fileName = filePart == null ? null : getFileName(filePart);
		File uploadFile = null;


		BufferedInputStream bis = null;
		try {
			if (filePart == null)
				throw new FileNotFoundException("no file part in the request");
			filecontent = filePart.getInputStream();

			bis = new BufferedInputStream(filecontent);
			String fileStart = "";
			// peek at the first four bytes to detect the file type
			bis.mark(4);
			// Each read returns -1 at end of stream, which casts to char 0xFFFF, so a file shorter
			// than four bytes can never match "%PDF".
			fileStart += (char) bis.read();
			fileStart += (char) bis.read();
			fileStart += (char) bis.read();
			fileStart += (char) bis.read();
			// reset rewinds to the mark so that the copy loop below writes the file from its first
			// byte.
			bis.reset();

			String prefix = "usr";
			String ext;

			if (fileStart.equals("%PDF")) {
				ext = ".pdf";
			} else if (fileStart.startsWith("PK")) {
				if (fileName.toLowerCase().endsWith("xlsx")) {
					ext = ".xlsx";
				} else {
					ext = ".docx";
				}
			} else {
				ext = ".doc";
			}

			// Create a temporary file in the upload directory.
			uploadFile = File.createTempFile(prefix, ext, upDir);
			out = new FileOutputStream(uploadFile);

			int read = 0;
			final byte[] bytes = new byte[1024];

			while ((read = bis.read(bytes)) != -1) {
				out.write(bytes, 0, read);
			}

			LOGGER.log(Level.INFO, "File {0} being uploaded to {1}", new Object[] { fileName, uploadFileDir });
		} catch (FileNotFoundException fex) {
			writer.println("You either did not specify a file to upload or are "
					+ "trying to upload a file to a protected or nonexistent "
					+ "location.");
			writer.println("<br/> ERROR: " + fex.getMessage());
			LOGGER.log(Level.SEVERE, "Problem (1) during file upload. Error: {0}", new Object[] { fex.getMessage() });
		} catch (Throwable t) {
			// Any other failure is rendered as an exception page and logged together with the file
			// name.
			WebUtil.ExceptionToWebPage(t, writer);
			LOGGER.log(Level.SEVERE, "Problem (2) during file upload. Error: " + fileName + " : " + t.getMessage(), t);
		} finally {
			// The streams are closed here whether the copy succeeded or not.
			if (out != null) {
				out.flush();
				out.close();
			}
			if (bis != null) {
				bis.close();
			}
			if (filecontent != null) {
				filecontent.close();
			}
		}

		// the error has already been reported if no file was created
		if (uploadFile == null) {
			return;
		}

		// save the new full file path
		session.setAttribute("upPath", uploadFile.getAbsolutePath());

		// With a view target, the target must resolve to this server before WebContent is prepared
		// from the session and request; a permission failure underneath is reported as a wrong
		// password.
		if (viewer != null && viewer.length() != 0) {
			if (!isSameServerTarget(request, viewer)) {
				response.sendError(HttpServletResponse.SC_BAD_REQUEST);
				return;
			}
			WebContent content = new WebContent();
			try {
				content.initContent(request, opts, true);
			} catch (Exception ex) {
				if (ex.getCause() instanceof PDFPermissionException){
					WebUtil.ErrorToWebPage("Error loading PDF file:  Password not correct.", writer);
				} else {
					WebUtil.ErrorToWebPage(ex.getMessage(), writer);
					ex.printStackTrace();
				}
				return;
			}

			response.sendRedirect(viewer);

		} else {
			response.sendRedirect("PDFFrame");
		}
	}

	/**
	 * Checks that a redirect target resolves to the server that received the request.
	 */
	private static boolean isSameServerTarget(HttpServletRequest request, String target) {
		try {
			// The target is resolved against the request URL, so a relative path like viewer.jsp
			// inherits this server's scheme and authority and passes. An absolute URL to another
			// host, or a scheme other than http or https, fails, and a malformed target also
			// returns false.
			URI base = new URI(request.getRequestURL().toString());
			URI resolved = base.resolve(new URI(target));
			String scheme = resolved.getScheme();
			return scheme != null
					&& (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))
					&& resolved.getRawAuthority() != null
					&& resolved.getRawAuthority().equalsIgnoreCase(base.getRawAuthority());
		} catch (URISyntaxException | IllegalArgumentException e) {
			return false;
		}
	}

	/**
	 * Utility method to get file name from HTTP header content-disposition
	 */
	private String getFileName(Part part) {
		final String partHeader = part.getHeader("content-disposition");
		LOGGER.log(Level.INFO, "Part Header = {0}", partHeader);
		// For a header such as form-data; name="file"; filename="a.pdf" this returns a.pdf; with
		// no filename entry it returns null.
		for (String content : part.getHeader("content-disposition").split(";")) {
			if (content.trim().startsWith("filename")) {
				return content.substring(content.indexOf('=') + 1).trim()
						.replace("\"", "");
			}
		}
		return null;
	}

}
