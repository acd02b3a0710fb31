/*
 * Shows a PDFViewerBean in a 1000 by 800 window and drives it as a user would, with hand-built
 * PDFs. All Swing work goes through onEdt, which runs a job on the event thread and rethrows its
 * failure on the test thread. Fixed sleeps and the searchHits poll leave time for loading,
 * painting and background search. Every test calls show() first to create the frame and viewer,
 * and close() disposes every window afterwards, including the search dialog and the loupe window.
 * The checks compare pixel positions, component counts and sizes with values derived from the page
 * geometry and the viewer's scale.
 */
package com.solvalio.pdfViewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.pageview.LoupeFrame;
import com.solvalio.pdf.pageview.PageViewComponent;
import com.solvalio.pdfNotes.NotesMarkupStyleTest;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFPage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.VolatileImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The viewer bean in a window, as a user drives it: a bookmark click scrolls to the bookmark's place,
 * the search bar's Find finds the text of the document shown, and an annotation removed from the page
 * leaves the view and can be added again, the loupe window shows the part of the page under the loupe's
 * frame, also after the frame is dragged, and a highlight that multiplies shows the text under it on the screen.
 */
public class ViewerNavigationTest {

	/**
	 * Both fields are set only by show() and read from event-thread jobs.
	 */
	private JFrame frame;
	private PDFViewerBean viewer;

	private static byte[] pdf(String... objs) {
		StringBuilder sb = new StringBuilder("%PDF-1.4\n");
		int[] offsets = new int[objs.length];
		for (int i = 0; i < objs.length; i++) {
			offsets[i] = sb.length();
			String o = objs[i];
			// For example, "stream:/Type /XObject|0 0 m" gives entries "/Type /XObject" and
			// content "0 0 m". The split is limited to two parts, so a "|" inside the content is
			// kept. Length is the char count, which equals the byte count for this single-byte
			// text.
			if (o.startsWith("stream:")) {
				// "stream:" then the content, or the stream's other entries, "|" and the content
				String[] part = o.substring(7).split("\\|", 2);
				String content = part[part.length - 1];
				o = "<< " + (part.length > 1 ? part[0] + " " : "") + "/Length " + content.length() + " >>\nstream\n" + content + "\nendstream";
			}
			sb.append(i + 1).append(" 0 obj\n").append(o).append("\nendobj\n");
		}
		int xref = sb.length();
		sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
		for (int off : offsets)
			sb.append(String.format("%010d 00000 n \n", off));
		sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	/** One page of text with a square annotation, or with the annotation given and the objects after it. */
	private static byte[] textPage(String text, String... annotation) {
		String[] objs = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 400 300] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> /Annots [6 0 R] >>",
				"stream:BT /F1 24 Tf 40 200 Td (" + text + ") Tj ET", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
				"<< /Type /Annot /Subtype /Square /Rect [40 40 200 120] /C [1 0 0] >>" };
		// Given annotations replace the default square from index 5 on. The first becomes object
		// 6, which /Annots names, and the rest become objects 7 and up.
		if (annotation.length > 0) {
			objs = Arrays.copyOf(objs, 5 + annotation.length);
			System.arraycopy(annotation, 0, objs, 5, annotation.length);
		}
		return pdf(objs);
	}

	/**
	 * The job's result or throwable is passed out through the array. Errors such as failed
	 * assertions are rethrown unchanged; anything else is rethrown as an Exception.
	 */
	private <T> T onEdt(final Callable<T> job) throws Exception {
		final Object[] out = new Object[2];
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				try {
					out[0] = job.call();
				} catch (Throwable e) {
					out[1] = e;
				}
			}
		});
		if (out[1] instanceof Error)
			throw (Error) out[1];
		if (out[1] != null)
			throw (Exception) out[1];
		@SuppressWarnings("unchecked")
		T t = (T) out[0];
		return t;
	}

	private void show() throws Exception {
		onEdt(() -> {
			frame = new JFrame();
			viewer = new PDFViewerBean();
			frame.getContentPane().add(viewer);
			frame.setSize(1000, 800);
			frame.setVisible(true);
			return null;
		});
	}

	/**
	 * Disposing every window, not just the frame, keeps a search dialog or loupe window from one
	 * test from being found by the next.
	 */
	@After
	public void close() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
			return null;
		});
	}

	/**
	 * The search is depth-first. The text is compared by casting to JButton, so callers pass a
	 * text only when looking for a JButton and pass null for other types.
	 */
	private static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k) && (text == null || text.equals(((JButton) k).getText())))
				return type.cast(k);
			if (k instanceof Container) {
				T found = find((Container) k, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** The number of hits the search dialog lists, once its search is done. */
	private int searchHits() throws Exception {
		// Polls up to 100 times, 100 ms apart. The dialog is a shown window other than the frame
		// whose Search button is enabled, and its list size is the hit count. A count is accepted
		// only from the seventh poll on, so at least about 700 ms pass before the first answer.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			Integer n = onEdt(() -> {
				for (Window w : Window.getWindows()) {
					JButton search = w.isShowing() && w != frame ? find(w, JButton.class, "Search") : null;
					if (search != null && search.isEnabled())
						return find(w, JList.class, null).getModel().getSize();
				}
				return null;
			});
			if (n != null && i > 5)
				return n;
		}
		throw new AssertionError("the search did not end");
	}

	@Test
	public void aBookmarkClickShowsItsPlaceAtTheTopOfTheView() throws Exception {
		show();
		String page = "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] >>";
		// Pages are objects 3, 4 and 5. The bookmark, object 7, points at y 130 on object 4, the
		// second page. /UseOutlines opens the bookmark panel the test clicks in.
		final byte[] doc = pdf("<< /Type /Catalog /Pages 2 0 R /Outlines 6 0 R /PageMode /UseOutlines >>",
				"<< /Type /Pages /Kids [3 0 R 4 0 R 5 0 R] /Count 3 >>", page, page, page,
				"<< /Type /Outlines /First 7 0 R /Last 7 0 R /Count 1 >>",
				"<< /Title (Low on page 2) /Parent 6 0 R /Dest [4 0 R /XYZ 0 130 0] >>");
		onEdt(() -> {
			viewer.loadPDF(new ByteArrayInputStream(doc));
			return null;
		});
		Thread.sleep(1000);
		onEdt(() -> {
			JTree tree = viewer.getBookmarkPanel().getBookmarkTree();
			Rectangle row = tree.getRowBounds(0);
			// The click lands 5 pixels in from the left of row 0, at its vertical middle.
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, row.x + 5,
					row.y + row.height / 2, 1, false, MouseEvent.BUTTON1));
			return null;
		});
		Thread.sleep(500);
		onEdt(() -> {
			// PDF y 130 on a 792-point page is 662 points below the page's top
			double expected = (792 - 130) * viewer.getScale2D() / 100;
			int offset = viewer.getScrollPane().getViewport().getViewPosition().y - viewer.getPageView(2).getY();
			assertEquals(expected, offset, 3);
			return null;
		});
	}

	@Test
	public void theSearchBarFindsTextInTheFirstDocumentAndInTheNextOne() throws Exception {
		show();
		onEdt(() -> {
			viewer.loadPDF(new ByteArrayInputStream(textPage("Alpha apple")));
			viewer.startSearch();
			viewer.searchBar.getSearchField().setText("apple");
			// The bar's search opens a separate dialog, which searchHits then reads.
			viewer.searchBar.getSearchField().postActionEvent(); // Enter in the bar's field
			return null;
		});
		assertEquals(1, searchHits());

		// another document, while the search dialog stays open: its Search looks in the new one
		onEdt(() -> {
			viewer.loadPDF(new ByteArrayInputStream(textPage("Bravo banana")));
			for (Window w : Window.getWindows()) {
				JButton search = w != frame && w.isShowing() ? find(w, JButton.class, "Search") : null;
				if (search != null) {
					// The first text field in the dialog is taken to be its search field.
					find(w, javax.swing.JTextField.class, null).setText("banana");
					search.doClick();
				}
			}
			return null;
		});
		assertEquals(1, searchHits());
	}

	/** The loupe window, which shows in its top left corner the page point at the frame's inner top left. */
	private LoupeFrame loupeShowingItsFrame(Component region) throws Exception {
		return onEdt(() -> {
			LoupeFrame loupe = null;
			for (Window w : Window.getWindows())
				loupe = w instanceof LoupeFrame ? (LoupeFrame) w : loupe;
			PageViewComponent page = (PageViewComponent) viewer.getPageView(1);
			Point shown = loupe.getScrollPane().getViewport().getViewPosition();
			double zoom = ((PageViewComponent) ((Container) loupe.getScrollPane().getViewport().getView()).getComponent(0)).getScale();
			// The +3 moves from the frame's outer corner to its inner corner. Dividing by the
			// page's scale gives page units, compared with the loupe's view position in its own
			// zoom, to within 1 unit.
			assertEquals((region.getX() + 3 - page.getX()) / page.getScale(), shown.x / zoom, 1);
			assertEquals((region.getY() + 3 - page.getY()) / page.getScale(), shown.y / zoom, 1);
			return loupe;
		});
	}

	@Test
	public void theLoupeShowsThePartOfThePageUnderItsFrameAndFollowsItsDrag() throws Exception {
		show();
		final byte[] doc = pdf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] >>");
		onEdt(() -> {
			viewer.loadPDF(new ByteArrayInputStream(doc));
			return null;
		});
		Thread.sleep(1000);
		final Component region = onEdt(() -> {
			viewer.startLoupeTool();
			// The loupe tool's frame is the first child of the glass pane.
			return ((Container) viewer.getRootPane().getGlassPane()).getComponent(0);
		});
		final LoupeFrame loupe = loupeShowingItsFrame(region);
		final int top = onEdt(() -> {
			Rectangle toolbar = new Rectangle(viewer.getToolbar().getLocationOnScreen(), viewer.getToolbar().getSize());
			// The loupe window must be placed so that it leaves the toolbar uncovered.
			assertFalse(loupe.getBounds().intersects(toolbar));
			// the mouse drags the frame 100 pixels down, its events sent to the window as the screen sends them
			Point p = SwingUtilities.convertPoint(region, 10, 10, frame);
			int top0 = region.getY();
			int[][] moves = { { MouseEvent.MOUSE_PRESSED, 0 }, { MouseEvent.MOUSE_DRAGGED, 100 }, { MouseEvent.MOUSE_RELEASED, 100 } };
			for (int[] m : moves)
				frame.dispatchEvent(new MouseEvent(frame, m[0], System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, p.x,
						p.y + m[1], 1, false, MouseEvent.BUTTON1));
			return top0;
		});
		// The frame follows the drag by exactly 100 pixels, and the loupe is checked again at the
		// new place.
		assertEquals(top + 100, (int) onEdt(() -> region.getY()));
		loupeShowingItsFrame(region);
	}

	@Test
	public void aHighlightThatMultipliesIsPaintedOnTheScreenWithTheTextShowingThrough() throws Exception {
		show();
		// The highlight is object 6 and its appearance is object 7. The form's BBox, 160 by 27,
		// matches the Rect's size, and its yellow fill is painted with the Multiply blend mode.
		final byte[] doc = textPage("Shown through",
				"<< /Type /Annot /Subtype /Highlight /Rect [40 195 200 222] /QuadPoints [40 222 200 222 40 195 200 195] /C [1 1 0] /AP << /N 7 0 R >> >>",
				"stream:/Type /XObject /Subtype /Form /BBox [0 0 160 27] /Resources << /ExtGState << /GS0 << /BM /Multiply >> >> >>"
						+ "|/GS0 gs 1 1 0 rg 0 0 160 27 re f");
		onEdt(() -> {
			viewer.loadPDF(new ByteArrayInputStream(doc));
			return null;
		});
		Thread.sleep(500);
		BufferedImage shown = onEdt(() -> {
			// the page view painted as on the screen: into an image the screen's device makes
			Component view = (Component) viewer.getPageView(1);
			// The image comes from the component's own graphics device, so painting goes down the
			// screen path. getSnapshot turns it into a BufferedImage to inspect.
			VolatileImage screen = view.createVolatileImage(view.getWidth(), view.getHeight());
			Graphics2D g = screen.createGraphics();
			view.paint(g);
			g.dispose();
			return screen.getSnapshot();
		});
		NotesMarkupStyleTest.assertTextShowsThroughYellow(shown);
	}

	@Test
	public void aRemovedAnnotationLeavesTheViewAndCanBeAddedAgain() throws Exception {
		show();
		// The document is opened outside the viewer and then given to it. Later changes to the
		// PDFPage model must reach the page view the viewer built.
		final PDFDocument doc = new PDFDocument(new ByteArrayInputStream(textPage("Square below")), null);
		final PDFPage page = doc.getPage(0);
		final Annotation square = page.getAnnotations().get(0);
		onEdt(() -> {
			viewer.setDocument(doc);
			return null;
		});
		Thread.sleep(500);
		final Container view = onEdt(() -> (Container) viewer.getPageView(1));
		// The square annotation is the page view's only child component.
		assertEquals(1, (int) onEdt(() -> view.getComponentCount()));

		onEdt(() -> {
			page.removeAnnotation(square);
			return null;
		});
		assertEquals(0, (int) onEdt(() -> view.getComponentCount()));

		onEdt(() -> {
			page.addAnnotation(square);
			return null;
		});
		// Adding the annotation again leaves one annotation on the page, not two, and its
		// component returns to the same page view.
		assertEquals(1, page.getAnnotations().size());
		assertEquals(1, (int) onEdt(() -> view.getComponentCount()));
		assertTrue(square.getComponent() != null && square.getComponent().getParent() == view);
	}

	@Test
	public void aLinkOverAUrlInTheTextTurnsWithItsPageWhenTheViewIsRotated() throws Exception {
		show();
		onEdt(() -> {
			// The option is set before loading so that links are created from the URL text when
			// the page is laid out.
			viewer.setCreateLinksFromURLs(true);
			viewer.loadPDF(new ByteArrayInputStream(textPage("http://www.example.com")));
			return null;
		});
		Thread.sleep(1000);
		final Container view = onEdt(() -> (Container) viewer.getPageView(1));
		final Component link = onEdt(() -> find(view, com.solvalio.pdf.pageview.UrlLinkComponent.class, null));
		// The text runs horizontally, so its link starts wider than it is tall.
		assertTrue(onEdt(() -> link.getWidth() > link.getHeight()));
		onEdt(() -> {
			viewer.setZoomMode(PDFViewerBean.ZOOMMODE_NORMAL); // a fixed zoom: the rotation alone lays the page out
			viewer.rotateCW();
			return null;
		});
		// the line of text now runs down the page, and so does its link
		assertTrue(onEdt(() -> link.getHeight() > link.getWidth()));
	}
}
