/*
 * Turns the request's file parameter, or an upload path already in the session, into a PDFWeb
 * object, and keeps the related paths in session attributes so later requests can reuse them.
 * initContent reads the page, border and file parameters and compares the file parameter with the
 * SOURCE attribute. Only for a new source does it clear FILEPATH, UPPATH, PDFPATH and PDFWEB and
 * load content again: an uploaded path, an http URL downloaded into the upload directory, or a
 * name resolved inside the PDF directory. Non-PDF content is converted once to a sibling .pdf
 * file, PDFWeb opens that PDF, and the object is stored in the session when caching applies. The
 * getters report state left by the last initContent call.
 */
package com.solvalio.pdftosvg;

import com.solvalio.office.ExcelConvertOptions;
import com.solvalio.office.ExcelDocument;
import com.solvalio.office.WordConvertOptions;
import com.solvalio.office.WordDocument;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.PDFPassword;
import com.solvalio.pdf.PDFPermissionException;
import com.solvalio.pdfWeb.PDFWeb;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.logging.Level;
import java.util.logging.Logger;

// Utility class that handles PDF content specified by a servlet request. Initializes the PDFWeb object in the servlet session
// from the source file given by the URL parameter "file". This class can be modified/updated to customize where the source file is located/downloaded from.
public class WebContent 
{
	/**
	 * When true, initContent prints its parameters, session attributes and decisions to standard
	 * output; being static, it affects every instance.
	 */
	public static boolean _contentDiag = false;

	/**
	 * Names of the request query parameters that initContent reads.
	 */
	public static final String PASSWORD = "password";
	public static final String FILE = "file";
	public static final String PAGE = "page";
	public static final String BORDER = "border";
	public static final String VIEW = "view";
	
	public static final String PDFWEB  = "pdfWeb";		// attribute to hold PDFWeb object in servlet session
	/**
	 * SOURCE holds the last file parameter seen; initContent compares the next one against it to
	 * detect a change of content.
	 */
	public static final String SOURCE  = "source";
	public static final String FILEPATH  = "filePath";  // may be either file or upload
	public static final String PDFPATH  = "pdfPath";  	// may be either file or upload

	/**
	 * Session attribute with an uploaded file path; when non-empty it forces a reload that takes
	 * precedence over the file parameter, and initContent removes it once used.
	 */
	public static final String UPPATH  = "upPath";

	String _fileParam = null;
	/**
	 * Stays -1 when the request has no page parameter.
	 */
	int _page = -1;
	boolean _drawBorder = false;
	/**
	 * Set only when the PDFWeb constructor fails with a PDFPermissionException cause, so a caller
	 * can ask the user for a password.
	 */
	boolean _needsPassword;
	/**
	 * Becomes true once a PDFWeb object is stored in the session; nothing here resets it to false.
	 */
	boolean _inSession = false;
	
	public boolean isInSession ()
	{
		return _inSession;
	}
	
	public boolean needsPassword ()
	{
		return _needsPassword;
	}

	public String getFile ()
	{
		return _fileParam;
	}

	public int getPageNum ()
	{
		return _page;
	}

	public boolean getDrawBorder ()
	{
		return _drawBorder;
	}

	/**
	 * cache asks for a newly built PDFWeb to be kept in the session; it is forced on for
	 * downloaded URLs and when a password is given. Returns the session's object when the source
	 * is unchanged and one is cached, and null when no PDF path is known, as on a first request
	 * without a file parameter.
	 */
	public PDFWeb initContent (HttpServletRequest request, WebViewerOptions opts, boolean cache) throws PDFException
	{
		if (_contentDiag)
			System.out.println("\ninitContent()");

		// The logger is named after WebUtil, so messages from here follow that logger's
		// configuration.
		Logger LOGGER = Logger.getLogger(WebUtil.class.getCanonicalName());

		// extract URL parameter values
		HttpSession session = request.getSession();

		// Read from the raw query string and decoded as UTF-8 instead of through getParameter;
		// null when absent.
		_fileParam = WebUtil.getParameterUTF8(request, FILE);

		String pageStr = request.getParameter(PAGE);
		if (pageStr == null)
			_page = -1;
		else
			_page = Integer.parseInt(pageStr);
		// Any value other than a case-insensitive "true", including a missing one, gives false.
		_drawBorder = Boolean.parseBoolean (request.getParameter(BORDER));

		// get session attributes
		String source = (String) session.getAttribute(SOURCE);
		String upPath = (String) session.getAttribute(UPPATH);
		String filePath = (String) session.getAttribute(FILEPATH);
		String pdfPath = (String) session.getAttribute(PDFPATH);
		PDFWeb webObj = (PDFWeb) session.getAttribute(PDFWEB);

		if (_contentDiag)
		{
			System.out.println("   file   = "  + _fileParam);
			System.out.println("   page   = "  + _page);
			System.out.println("   border = "  + (_drawBorder ? "true" : "false"));

			System.out.println("   SOURCE   = "  + source);
			System.out.println("   FILEPATH = "  + filePath);
			System.out.println("   UPPATH   = "  + upPath);
			System.out.println("   PDFPATH  = "  + pdfPath);
			
			System.out.println("   PDFWEB   = " + (webObj == null ? "null" : "<object>"));
		}

		// content needs to be reloaded if source specified in URL conflicts with source in session
		boolean newFile = false;

		// A pending upload always triggers a reload, whatever the file parameter says.
		if (upPath != null && upPath.length() > 0)
		{
			// display uploaded file
			newFile = true;
		}
		else if (_fileParam != null && _fileParam.length() > 0)
		{		
			// Example: file=a.pdf with no SOURCE reloads and stores SOURCE=a.pdf; repeating
			// file=a.pdf keeps the cached object, while file=b.pdf reloads again.
			if (source == null || source.length() == 0)
			{
				newFile = true;
				session.setAttribute(SOURCE, _fileParam);
			}
			else
			{
				if (!source.equals(_fileParam))
				{
					newFile = true;
					session.setAttribute(SOURCE, _fileParam);
				}
			}
		}

		// reload the file used to supply content
		if (newFile)
		{
			if (_contentDiag)
				System.out.println("   - New content");

			// clean up from old content
			filePath = "";
			session.removeAttribute(FILEPATH);

			session.removeAttribute(UPPATH);

			pdfPath = "";
			session.removeAttribute(PDFPATH);

			webObj = null;		// for garbage collector
			session.removeAttribute(PDFWEB);

			// FILE: --------------------------------------------------------------------------------------------
			// set filePath to the operand of the file option from the URL command line: ...&file=fileName
			
			// files from the upload directory take precedence over a file option
			if (upPath != null && upPath.length() > 0)
			{
				// uploaded file
				filePath = upPath;
				upPath = null;
			}
			else if (_fileParam.startsWith ("http") && _fileParam.contains ("://"))
			{
				// process URL containing "http://"
				// Put custom content-access code here (authentication, etc.)
				
				try 
				{
					URL url = new URL(_fileParam);
					URLConnection urlConnect;
					// redirects are followed here, so that the host of each one is checked too
					for (int hops = 0; ; hops++)
					{
						// This refusal is caught by the handler below and rethrown with the
						// download error message.
						if (isInternalHost(url.getHost()))
							throw new PDFException("Invalid file: " + _fileParam);
						urlConnect = url.openConnection ();
						if (!(urlConnect instanceof HttpURLConnection))
							break;
						HttpURLConnection http = (HttpURLConnection) urlConnect;
						http.setInstanceFollowRedirects(false);
						String location = http.getResponseCode() / 100 == 3 ? http.getHeaderField("Location") : null;
						if (location == null || hops == 20)
							break;
						url = new URL(url, location);
					}
					InputStream urlStream = urlConnect.getInputStream ();
					BufferedInputStream bis = new BufferedInputStream(urlStream);					
					
					String fileStart = "";
					
					// The first four bytes are peeked and pushed back with reset, so the copy loop
					// below still writes the whole stream.
					bis.mark(4);
					fileStart += (char) bis.read ();
					fileStart += (char) bis.read ();
					fileStart += (char) bis.read ();
					fileStart += (char) bis.read ();
					bis.reset();
					
					String ext;
					// The signature picks the temp file extension: %PDF gives .pdf, a zip "PK"
					// header gives .xlsx or .docx by the parameter's ending, and anything else
					// gives .doc; that extension later decides which converter runs.
					if (fileStart.equals("%PDF"))
						ext = ".pdf";
					else if (fileStart.startsWith("PK"))
					{
						if (_fileParam.toLowerCase().endsWith ("xlsx"))
							ext = ".xlsx";
						else
							ext = ".docx";
					}
					else
						ext = ".doc";
					
					File upDir = new File(getUploadDir (opts));
					// createTempFile adds a unique name part, so concurrent downloads into the
					// upload directory get distinct files.
					File urlFile = File.createTempFile("url", ext, upDir);
					filePath = urlFile.getAbsolutePath();
					
		            OutputStream out = new FileOutputStream(urlFile);

		            int read = 0;
		            byte[] bytes = new byte[1024];
		 
		            while ((read = bis.read(bytes)) != -1)
		                out.write(bytes, 0, read);
					
		            urlStream.close();
					out.close();
					bis.close();
					
					// Downloaded content is always cached, so later requests with the same URL
					// reuse the PDFWeb object rather than reopening the temp file.
					cache = true;
				} 
				catch (Throwable t)
				{
		            // Any failure, including the host refusal, becomes a PDFException that carries
		            // only the message text.
		            String error = String.format("Error downloading file from URL: %s", t.getMessage());
		            
		            LOGGER.log(Level.SEVERE, error);
		            
		            throw new PDFException(error);
				}
			}
			else //assume filename provided.
			{
				// resolveInDir rejects names that reach outside the PDF directory; the returned
				// path keeps the form it was written in.
				filePath = resolveInDir(opts.getPDFDir(), _fileParam);
			}
			session.setAttribute(FILEPATH, filePath);		// handles both absolute and relative paths

			try 
			{				
				String fileStart = "";
				InputStream is = new FileInputStream (filePath);
				
				// A file shorter than four bytes yields read values of -1 cast to chars, which can
				// never match "%PDF".
				for (int i=0; i<4; i++)
					fileStart += (char) is.read ();

				is.close();
								
				boolean isPDF = true;
				if (!fileStart.equals("%PDF"))	
					isPDF = false;
					
				if (isPDF)
				{
					pdfPath = filePath;
				}
				else
				{
					// Example: report.docx converts to report.docx.pdf beside it; if that file
					// already exists it is reused without converting again.
					pdfPath = filePath + ".pdf";
					File pdfFile = new File (pdfPath);
					
					if (!pdfFile.exists())
					{
						// Only a path ending in xlsx goes to the spreadsheet converter; every
						// other non-PDF file, uploads included, goes to the Word converter.
						if (filePath.toLowerCase().endsWith ("xlsx"))
						{
							ExcelConvertOptions cvtOpts = new ExcelConvertOptions ();
							cvtOpts.setEmbedFonts(true);
							if (opts.getFallbackFont() != null)
								cvtOpts.setFallbackFontPath(opts.getFallbackFont());
							
							ExcelDocument excelDoc = new ExcelDocument (filePath, cvtOpts);
							
							excelDoc.saveAsPDF(pdfFile.getAbsolutePath());
						}
						else
						{
							WordConvertOptions cvtOpts = new WordConvertOptions ();
							cvtOpts.setEmbedFonts(true);
							if (opts.getFallbackFont() != null)
								cvtOpts.setFallbackFontPath(opts.getFallbackFont());
							
							WordDocument wordDoc = new WordDocument (filePath, cvtOpts);
							
							wordDoc.saveAsPDF(pdfFile.getAbsolutePath());
						}
					}
				}

				session.setAttribute(PDFPATH, pdfPath);
				
			} 
			catch (Throwable t)
			{
	            // Read and conversion failures are logged and rethrown with the cause attached,
	            // unlike download failures.
	            String error = String.format("Error converting file for display: %s", t.getMessage());
	            
	            LOGGER.log(Level.SEVERE, error);
	            
				throw new PDFException(error, t);
			}
		}

		// create PDFWeb object and cache it if requested
		if (webObj == null && pdfPath != null && pdfPath.length() > 0)
		{
			// create the PDFPassword object if a password was specified
			PDFPassword pass = null;
			// Reached only when no cached object exists and a PDF path is known, either just
			// loaded or kept in PDFPATH from an earlier request.
			String password = request.getParameter(PASSWORD);
			if (password != null && password.length() > 0)
			{
				if (_contentDiag)
					System.out.println("   password = <set>");

				cache = true;				// must cache object relative to a password
				pass = new PDFPassword(password);
			}

			// Reset before each open so a flag from an earlier call does not survive a successful
			// open.
			_needsPassword = false;
			try
			{
				webObj = new PDFWeb (pdfPath,  pass);				
			}
			catch (PDFException ex)
			{
				// Only a permission cause marks the document as needing a password; the exception
				// is rethrown either way.
				if (ex.getCause () instanceof PDFPermissionException)
					_needsPassword = true;

				throw ex;
			}

			// Without caching, the object is returned but not kept, so the next request reopens
			// the PDF named in PDFPATH.
			if (cache)
			{
				if (_contentDiag)
					System.out.println("   - PDFWEB object cached");

				session.setAttribute(PDFWEB, webObj);
				_inSession = true;				
			}
		}

		return webObj;
	}

	/**
	 * Resolves every address of the host and returns true if any is loopback, site-local,
	 * link-local, the wildcard address, multicast, or an IPv6 address in fc00::/7, where the first
	 * byte masked with 0xfe equals 0xfc. A host that cannot be resolved throws
	 * UnknownHostException.
	 */
	private static boolean isInternalHost (String host) throws UnknownHostException
	{
		for (InetAddress addr : InetAddress.getAllByName(host))
		{
			byte[] raw = addr.getAddress();
			if (addr.isLoopbackAddress() || addr.isSiteLocalAddress() || addr.isLinkLocalAddress()
					|| addr.isAnyLocalAddress() || addr.isMulticastAddress()
					|| (raw.length == 16 && (raw[0] & 0xfe) == 0xfc))
				return true;
		}
		return false;
	}

	/**
	 * Builds baseDir/name and checks, after making both paths absolute and normalized, that the
	 * target lies strictly below the base. Example: name ../x.pdf normalizes outside the base and
	 * is rejected, and a/.. normalizes to the base itself and is rejected too. A malformed path
	 * gives the same invalid-file error.
	 */
	private static String resolveInDir (String baseDir, String name) throws PDFException
	{
		String path = baseDir + "/" + name;
		try
		{
			Path base = Paths.get(baseDir + "/").toAbsolutePath().normalize();
			Path target = Paths.get(path).toAbsolutePath().normalize();
			if (!target.startsWith(base) || target.equals(base))
				throw new PDFException("Invalid file: " + name);
		}
		catch (InvalidPathException e)
		{
			throw new PDFException("Invalid file: " + name, e);
		}
		return path;
	}

	/**
	 * Gives the configured upload directory with no trailing separator, placing a relative value
	 * under the options' home directory. Example: home /opt/cfg and upload up/ give /opt/cfg/up.
	 * An unset or empty value throws.
	 */
	public String getUploadDir (WebViewerOptions opts) throws PDFException
	{
		String uploadFileDir = opts.getUploadDir();

		if (uploadFileDir == null || uploadFileDir.length() == 0)
			throw new PDFException("<br/> ERROR: Upload directory not set in options file");

		File upDir = new File(uploadFileDir);
		if (!upDir.isAbsolute())
		{
			uploadFileDir = opts.getHomeDir();
			if (!uploadFileDir.endsWith(File.separator) && !uploadFileDir.endsWith("\\"))
				uploadFileDir += File.separator;
			uploadFileDir += opts.getUploadDir();
		}

		// strip the trailing separator
		if (uploadFileDir.endsWith("/") || uploadFileDir.endsWith("\\"))
			uploadFileDir = uploadFileDir.substring(0, uploadFileDir.length() - 1);
		
		return uploadFileDir;
	}
}
