package com.solvalio.pdfViewer;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.GotoPageAction;
import com.solvalio.pdf.annotations.handles.ActionUtils;
import com.solvalio.pdfViewer.page.Destination;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;
import java.awt.BorderLayout;
import java.net.URL;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Opens the documents that links and launch actions point to, in the viewer that follows the
 * link or in a new viewer window.
 */
public class ViewerWindowManager {
	private static final ViewerWindowManager INSTANCE = new ViewerWindowManager();

	public static ViewerWindowManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Opens the file and goes to the named destination, or else to the 1-based page (-1 for
	 * none).
	 *
	 * @param newWindow the action's /NewWindow: 1 to open it in a new viewer window, 0 or -1 (not
	 *            given) in this one
	 */
	public void openDocument(PDFViewerBean viewer, String fileName, String destinationName, int pageNumber,
			int newWindow) throws PDFException {
		// Only 1 opens a new window, which is titled with the file name. Any other value reuses
		// this viewer.
		PDFViewerBean target = newWindow == 1 ? openWindow(viewer, fileName) : viewer;
		target.loadPDF(fileName);
		// A non-empty destination name takes precedence: the page number is then ignored, even
		// when no destination of that name exists.
		if (destinationName != null && destinationName.length() > 0) {
			Destination dest = ((ViewerGraphicsContext) target.getDocument()).getNamedDestination(destinationName);
			if (dest != null) {
				// The destination's view settings are copied onto the action, so the viewer goes
				// to the page and applies its position and zoom as well.
				GotoPageAction action = new GotoPageAction(dest.getPage());
				ActionUtils.applyDestination(action, dest);
				target.handleAction(action);
			}
		} else if (pageNumber != -1) {
			target.setPage(pageNumber);
		}
	}

	/** Opens the document at the URL in the viewer. */
	public void openURL(PDFViewerBean viewer, URL url) throws PDFException {
		viewer.loadPDF(url);
	}

	/** A new window with a viewer, placed over the viewer's window. */
	private PDFViewerBean openWindow(PDFViewerBean viewer, String title) {
		// The window is disposed on close, so closing it frees that viewer only and leaves the
		// application running.
		PDFViewerBean bean = new PDFViewerBean();
		JFrame frame = new JFrame(title);
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.getContentPane().add(bean, BorderLayout.CENTER);
		// Packed before placing, so the size is known when the window is centred. With no ancestor
		// window, Swing centres it on the screen.
		frame.pack();
		frame.setLocationRelativeTo(SwingUtilities.getWindowAncestor(viewer));
		frame.setVisible(true);
		return bean;
	}
}
