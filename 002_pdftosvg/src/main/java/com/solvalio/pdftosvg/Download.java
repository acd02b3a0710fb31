/*
 * Sends back, as a download, the file whose path the HTTP session holds under the attribute
 * filePath. init loads the shared WebViewerOptions once. doGet needs them only as a precondition:
 * it picks a content type from the file extension, sets an attachment header with the file's base
 * name and copies the bytes in 4096-byte chunks. Any failure after the options check, including a
 * missing path, ends in a 404 carrying the exception message.
 */
package com.solvalio.pdftosvg;

import jakarta.servlet.ServletException;
import jakarta.servlet.annotation.MultipartConfig;
import jakarta.servlet.annotation.WebServlet;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.xml.bind.JAXBException;

/**
 * jPDFWeb Download servlet for sending the original file stored in the session to the client.
 *
 */
@WebServlet("/download")
@MultipartConfig
public class Download extends HttpServlet {
	/** For serializing versions */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Static, so every instance shares it; it is loaded on the first init.
	 */
	private static WebViewerOptions opts = null; 

    /**
     * Constructor
     */
    public Download() {
        super();
    }

    
	/*
	 * The first time this servlet is run, the WebViewerOptions are loaded.
	 */
	public void init() throws ServletException {
		if (opts == null) {
			try {
				opts = WebViewerOptions.findAndLoad();
			} catch (JAXBException e) {
				throw new ServletException(e);
			}
		}
		if (opts==null) {
			throw new ServletException("init() ERROR - Could not locate web viewer options file.");
		}
	}


	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Diagnostic console output is switched on and off by the WebContent._contentDiag flag.
		if (WebContent._contentDiag) System.out.println("\nDownload.doGet()");
        OutputStream out = response.getOutputStream();
        if (opts == null) {
    		PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, "utf-8"));
        	WebUtil.ErrorToHTML("Web viewer could not find options file", writer);
        	throw new ServletException("ERROR:  Web viewer options not loaded.");
        }

        FileInputStream in = null;		
		try {
            String filePath = (String)request.getSession().getAttribute( "filePath" );
 
    		if (WebContent._contentDiag) System.out.println("   FILEPATH = " + filePath);
            // This exception is thrown inside the try, so the catch below turns it into a 404
            // after the HTML error text.
            if (filePath == null) {
        		PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, "utf-8"));
            	WebUtil.ErrorToHTML("Original file not available in session info.", writer);
                throw new ServletException("Original file not available in session info.");
            }
 
            // The suffix checks are case-sensitive, so .PDF or any unlisted extension leaves the
            // content type unset.
            if (filePath.endsWith(".pdf")) {
                response.setContentType("application/pdf");
            } else if (filePath.endsWith(".doc")) {
                response.setContentType("application/msword");
            } else if (filePath.endsWith(".docx")) {
            	response.setContentType("application/msword");
            } else if (filePath.endsWith(".xlsx")) {
            	response.setContentType("application/ms-excel");
            }
            // Only the base name goes into the header; for example, /tmp/up/report.pdf gives
            // filename=report.pdf.
            String fileName = new File(filePath).getName();
            response.setHeader("Content-disposition", "attachment; filename=" + fileName);        
            in = new FileInputStream(filePath);

            byte[] buffer = new byte[4096];
            int length;
            // read returns -1 at end of stream, which ends the loop.
            while ((length = in.read(buffer)) > 0){
                out.write(buffer, 0, length);
            }
            
		} catch (Throwable t) {
			response.sendError(404, t.getMessage());
			t.printStackTrace();
		} finally {
			// The finally block closes the input even after a failure and flushes whatever was
			// already written.
			if (in != null)
				in.close();
	    	out.flush();
		}
	}

}
