/*
 * Holds a viewer's page mode, page layout, destination and rotation, and converts them between
 * three forms. captureState reads them from a live viewer bean. parseAction builds them from
 * '&'-separated name=value parameters that follow a '/A' entry. toFragment writes them back in
 * that parameter syntax. Mode and layout are kept as PDF-style names such as UseOutlines and
 * SinglePage, while the parameters use short names such as bookmarks. The layout, destination and
 * rotation setters are private, so only these factories fill them.
 */
package com.solvalio.pdf.util;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.GotoPageAction;
import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.handles.ActionUtils;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.page.BasePage;
import com.solvalio.pdfViewer.page.Destination;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;
import com.solvalio.logging.ErrorLogger;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.StringTokenizer;
import java.util.Vector;

public class ViewState {
	static public final Object SYNC_KEY = new Object();
	
	/**
	 * Identity-only key for a viewer client property; parseAction clears that property before it
	 * parses.
	 */
	static public final Object CLIENT_KEY = new Object();
	
	private String pageMode;
	
	private String pageLayout;
	
	/**
	 * Holds page, zoom mode, scale and x/y; captureState takes it from the viewer's current
	 * location.
	 */
	private GotoPageAction destination;

	private int rotation;

	public String getPageMode() {
		return pageMode;
	}

	public void setPageMode(String pageMode) {
		this.pageMode = pageMode;
	}	
	
	public String getPageLayout() {
		return pageLayout;
	}
	
	private void setPageLayout(String newPageLayout) {
		pageLayout = newPageLayout;
	}

	public GotoPageAction getDestination() {
		return destination;
	}
	
	private void setDestination(GotoPageAction newDestination) {
		destination = newDestination;
	}
	
	public int getRotation(){
		return rotation;
	}
	
	private void setRotation(int rot){
		this.rotation = rot;
	}
	
	/**
	 * Capture the view state. Return null if the document is null.
	 */
	public static ViewState captureState(PDFViewerBean viewerBean) {
		if (viewerBean.getDocument() == null)
			return null;
		
		ViewState viewState = new ViewState();
		
		viewState.setDestination(viewerBean.getCurrentLocation());
	
		// Maps the viewer's numeric page mode to a PDF layout name; any value outside 1 to 5 falls
		// back to OneColumn.
		switch (viewerBean.getPageMode()) {
		case 1:
			viewState.setPageLayout("SinglePage");
			break;
			
		case 3:
			viewState.setPageLayout("TwoColumnLeft");
			break;
			
		case 2:
			viewState.setPageLayout("TwoPageLeft");
			break;
			
		case 5:
			viewState.setPageLayout("TwoColumnRight");
			break;
			
		case 4:
			viewState.setPageLayout("TwoPageRight");
			break;
			
		default:
			viewState.setPageLayout("OneColumn");
		}
		
		// The mode is UseNone when the split pane is closed. Otherwise attachments win over
		// bookmarks, and thumbnails are the fallback when neither pane is selected.
		if (!viewerBean.isSplitOpen())
			viewState.setPageMode("UseNone");
		else if (viewerBean.getAttachmentPanel().isPaneSelected())
			viewState.setPageMode("UseAttachments");
		else if (viewerBean.getBookmarkPanel().isPaneSelected())
			viewState.setPageMode("UseOutlines");
		else
			viewState.setPageMode("UseThumbs");
		
		viewState.setRotation(viewerBean.getRotation());
		
		return viewState;
	}
	
	/**
	 * Returns null if paramGroups is null, if no non-empty value follows a '/A' entry, or if any
	 * step throws, because the whole body is caught as Throwable. Only the first '/A' that has a
	 * following element is used.
	 */
	public static ViewState parseAction(PDFViewerBean viewerBean, IPDFDocument document, String[] paramGroups) {
		try {
			if (paramGroups == null)
				return null;

			// The property is cleared before any '/A' check, so it is cleared even when the call
			// then returns null.
			viewerBean.putClientProperty(ViewState.CLIENT_KEY, null);

			String params = null;
			for (int i = 0; i < paramGroups.length; i++)
				if (paramGroups[i].equals("/A") && paramGroups.length > i + 1) {
					params = paramGroups[i + 1];
					break;
				}

			if (ObjectUtils.isEmpty(params))
				return null;

			ViewState state = new ViewState();

			StringTokenizer tokenizer = new StringTokenizer(params, "&");

			String pageNum = null;
			String scaleStr = null;
			String ypos = null;
			String xpos = null;
			String viewType = null;
			String linkTarget = null;

			while (tokenizer.hasMoreTokens()) {
				String param = tokenizer.nextToken();

				if (ObjectUtils.isEmpty(param))
					continue;

				// Tokens with no '=' or with '=' first, such as "foo" or "=5", are skipped.
				int offset = param.indexOf("=");
				if (offset <= 0)
					continue;

				String paramName = param.substring(0, offset);
				String paramValue = param.substring(offset + 1);

				if ("page".equals(paramName))
					pageNum = paramValue.trim();
				else if ("pagemode".equals(paramName)) {
					// Unknown pagemode values leave the mode unset (null).
					if ("none".equals(paramValue))
						state.setPageMode("UseNone");
					else if ("bookmarks".equals(paramValue))
						state.setPageMode("UseOutlines");
					else if ("thumbs".equals(paramValue))
						state.setPageMode("UseThumbs");
					else if ("attachments".equals(paramValue))
						state.setPageMode("UseAttachments");
				} else if ("pagelayout".equals(paramName))
					state.setPageLayout(paramValue);
				else if ("zoom".equals(paramName)) {
					// Zoom values come in the order scale percent, top, left: "zoom=150,20,30"
					// gives scale 150, y 20, x 30.
					StringTokenizer tk = new StringTokenizer(paramValue, ",");
					if (tk.hasMoreTokens()) {
						scaleStr = ObjectUtils.asString(tk.nextToken()).trim();
						if (tk.hasMoreTokens()) {
							ypos = ObjectUtils.asString(tk.nextToken()).trim();
							if (tk.hasMoreTokens()) {
								xpos = ObjectUtils.asString(tk.nextToken()).trim();
							}
						}
					}
				} else if ("view".equals(paramName)) {
					StringTokenizer tk = new StringTokenizer(paramValue, ",");
					if (tk.hasMoreTokens()) {
						viewType = ObjectUtils.asString(tk.nextToken()).trim();
						if (tk.hasMoreTokens()) {
							// A second view value is a top coordinate for FitH and a left
							// coordinate for FitV; for other view types it is ignored.
							if ("FitH".equals(viewType)) {
								ypos = ObjectUtils.asString(tk.nextToken()).trim();
							} else if ("FitV".equals(viewType)) {
								xpos = ObjectUtils.asString(tk.nextToken()).trim();
							}
						}
					}
				} else if ("nameddest".equals(paramName)) {
					try {
						// Requires the document to be a ViewerGraphicsContext; a failed cast
						// reaches the outer catch and the call returns null. A PDFException only
						// leaves the destination unset.
						Destination namedDest = ((ViewerGraphicsContext) document).getNamedDestination(paramValue);
						if (namedDest != null) {
							GotoPageAction action = new GotoPageAction(namedDest.getPage());
							ActionUtils.applyDestination(action, namedDest);
							state.setDestination(action);
						}
					} catch (PDFException e) {
						// Just ignore.
					}
				} else if ("comment".equals(paramName))
					linkTarget = paramValue.trim();
				else if ("rotate".equals(paramName)){
					try{
						// A non-numeric rotate value is logged and rotation stays 0.
						state.setRotation(Integer.parseInt(paramValue.trim()));
					} catch (Throwable t){
						ErrorLogger.log(t);
					}
				}
				
			}

			// Returns without building a page action when no zoom, view or comment was given and
			// either no page was given or a named destination exists. For example,
			// "nameddest=x&page=3" keeps the named destination. Adding zoom, view or comment makes
			// the action built below replace it.
			if ((state.getDestination() != null || ObjectUtils.isEmpty(pageNum)) && ObjectUtils.isEmpty(scaleStr) && ObjectUtils.isEmpty(ypos) && ObjectUtils.isEmpty(xpos) && ObjectUtils.isEmpty(viewType)
					&& ObjectUtils.isEmpty(linkTarget))
				return state;

			// Page start from 1 in the HTML documents, but from 0 in the
			// PDFDocument.
			int pageIndex = 1;
			// The 1-based page is clamped to 1 through the page count: page=0 gives 1, and page=99
			// on a 10-page document gives 10. A missing page means 1, and non-numeric text makes
			// the call return null.
			if (!ObjectUtils.isEmpty(pageNum))
				pageIndex = Integer.parseInt(pageNum);

			if (pageIndex < 1)
				pageIndex = 1;

			if (pageIndex > document.getPageCount())
				pageIndex = document.getPageCount();

			GotoPageAction a = new GotoPageAction(document.getIPage(pageIndex - 1));

			// Zoom wins over view. Mode 4 is an explicit scale, percent over 100, so 150 becomes
			// 1.5. Modes 1, 2 and 3 are Fit, FitH and FitV. With neither, the viewer's current
			// zoom mode is kept.
			if (!ObjectUtils.isEmpty(scaleStr)) {
				a.setZoomMode(4);
				a.setScale(Integer.parseInt(scaleStr) / 100.0);
			} else if (!ObjectUtils.isEmpty(viewType)) {
				if ("Fit".equals(viewType))
					a.setZoomMode(1);
				else if ("FitH".equals(viewType))
					a.setZoomMode(2);
				else if ("FitV".equals(viewType))
					a.setZoomMode(3);
			} else {
				a.setZoomMode(viewerBean.getZoomMode());
			}

			// A comment target replaces any x and y from zoom or view with the corner of the first
			// annotation with that name, mapped through the page transform; if no name matches,
			// the earlier coordinates stay.
			if (!ObjectUtils.isEmpty(linkTarget)) {
				Vector<Annotation> annotations = a.getPage().getAnnotations();
				for (int j = 0; j < annotations.size(); j++) {
					if (ObjectUtils.objectEquals(linkTarget, annotations.get(j).getName())) {
						Rectangle2D anBounds = annotations.get(j).getRectangle();
						Rectangle transformedBounds = ((BasePage) a.getPage()).getPageTransform().createTransformedShape(anBounds).getBounds();
						xpos = Integer.toString(transformedBounds.x);
						ypos = Integer.toString(transformedBounds.y);
						break;
					}
				}
			}

			if (!ObjectUtils.isEmpty(xpos))
				a.setX(Integer.parseInt(xpos));
			if (!ObjectUtils.isEmpty(ypos))
				a.setY(Integer.parseInt(ypos));

			state.setDestination(a);

			return state;
		} catch (Throwable t) {
			return null;
		}
	}
	
	/**
	 * Writes the state in the syntax parseAction reads, starting with '&', with the page turned
	 * back to 1-based. It requires a non-null destination with a page.
	 */
	public String toFragment() {
		StringBuffer hash = new StringBuffer();
		GotoPageAction gotoPage = getDestination();
		hash.append("&page=");
		
		// page indexes are 0-based, fragment page numbers start at 1
		int pageNum = gotoPage.getPage().getPageIndex() + 1;
		
		hash.append(pageNum);
		hash.append("&pagemode=");
		// Any other page mode, including null, is written as thumbs.
		if (ObjectUtils.stringEquals(getPageMode(),"UseNone"))
			hash.append("none");
		else if (ObjectUtils.stringEquals(getPageMode(),"UseOutlines"))
			hash.append("bookmarks");
		else if (ObjectUtils.stringEquals(getPageMode(),"UseAttachments"))
			hash.append("attachments");
		else
			hash.append("thumbs");

		hash.append("&pagelayout=");
		// Written as stored, usually a PDF layout name such as SinglePage; a null layout appends
		// the text "null".
		hash.append(getPageLayout());

		// Only zoom modes 4, 2 and 1 are written. For mode 4, scale 1.5 with y 20 and x 30 gives
		// "&zoom=150,20,30", and the fractional part of the percent is dropped. Mode 3 and any
		// other mode write neither zoom nor view.
		switch (gotoPage.getZoomMode()) {
		case 4:
			hash.append("&zoom=");
			hash.append(Integer.toString((int) (gotoPage.getScale() * 100)) + ",");
			hash.append(Integer.toString(gotoPage.getY()) + ",");
			hash.append(Integer.toString(gotoPage.getX()));
			break;
		case 2:
			hash.append("&view=FitH,");
			hash.append(Integer.toString(gotoPage.getY()));
			break;
		case 1:
			hash.append("&view=Fit");
			break;
		}
		hash.append("&rotate=" + Integer.toString(getRotation()));
		
		return hash.toString();
	}
}
