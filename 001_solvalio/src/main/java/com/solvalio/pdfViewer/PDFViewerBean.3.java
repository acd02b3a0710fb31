package com.solvalio.pdfViewer;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.IDocumentListener;
import com.solvalio.pdf.IPassword;
import com.solvalio.pdf.JavaScriptSettings;
import com.solvalio.pdf.Layer;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.PrintSettings;
import com.solvalio.pdf.actions.Action;
import com.solvalio.pdf.actions.GotoPageAction;
import com.solvalio.pdf.actions.GotoPageRemoteAction;
import com.solvalio.pdf.actions.HideShowAction;
import com.solvalio.pdf.actions.IEmailHandler;
import com.solvalio.pdf.actions.IPDFActionHandler;
import com.solvalio.pdf.actions.ISubmitActionEmailHandler;
import com.solvalio.pdf.actions.LaunchAction;
import com.solvalio.pdf.actions.NamedAction;
import com.solvalio.pdf.actions.ResetForm;
import com.solvalio.pdf.actions.SetOCGState;
import com.solvalio.pdf.actions.SubmitFormAction;
import com.solvalio.pdf.actions.URLAction;
import com.solvalio.pdf.annotations.Widget;
import com.solvalio.pdf.annotations.handles.ActionHelper;
import com.solvalio.pdf.annotations.handles.AnnotationManager;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdf.util.RichTextViewFactory;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdf.form.AcroForm;
import com.solvalio.pdf.form.FormField;
import com.solvalio.pdf.form.acroform.AcroFormImpl;
import com.solvalio.pdf.form.acroform.FormSubmitter;
import com.solvalio.pdf.pageview.PageViewComponent;
import com.solvalio.pdf.source.PDFSource;
import com.solvalio.pdfViewer.layout.DefaultPageLayout;
import com.solvalio.pdfViewer.layout.PageLayout;
import com.solvalio.pdfViewer.layout.PageScrollPane;
import com.solvalio.pdfViewer.page.DocumentInitializer;
import com.solvalio.pdfViewer.page.NamedDestination;
import com.solvalio.pdfViewer.page.ViewerDocument;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;
import com.solvalio.pdfViewer.panels.annotationtree.SignaturePanelImpl;
import com.solvalio.pdfViewer.panels.annotationtree.ViewerWindowManager;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class PDFViewerBean extends JPanel implements KeyListener, ActionListener, IPassword, IDocumentListener, IPDFActionHandler, IPDFOpener {

	private static int licenseLevel = -1;
	protected AnnotationManager annotationManager;
	private IPDFDocument document;
	protected PageScrollPane scrollPane;
	private double magnification;
	private ISubmitActionEmailHandler submitEmailHandler;
	private IEmailHandler emailHandler;
	private int zoomMode = 2;
	private PageLayout pageLayout = new DefaultPageLayout();

	public void handleAction(Action action) {
		if (action instanceof GotoPageAction) {
			GotoPageAction gotoAct = (GotoPageAction) action;
			if (!ObjectUtils.isEmpty((Object) gotoAct.getDestinationName())) {
				NamedDestination dest = null;
				try {
					dest = ((ViewerGraphicsContext) getDocument()).getNamedDestination(gotoAct.getDestinationName());
				} catch (Exception e) {
					ErrorLogger.log(e);
				}

				if (dest == null) {
					// no valid named destination, do nothing
					return;
				}

				gotoAct = new GotoPageAction(dest.getPage());
				ActionHelper.applyDestination(gotoAct, dest);
			}

			int page = gotoAct.getPage().getPageIndex() + 1;
			int top = gotoAct.getY();
			int left = gotoAct.getX();
			int fitTo = gotoAct.getZoomMode();
			double gotoAct_scale = gotoAct.getScale() * 100.0;

			if (page != 0) {
				boolean historyEnabled = this.historyEnabled;
				setHistoryEnabled(false); // Don't record this page change in the history.

				setPage(page);
				if (fitTo == 4) {
					zoomMode = 0;
					setScale2D(gotoAct_scale); // use the scale given by the link
				} else if (fitTo == 1 || fitTo == 3) {
					zoomMode = 1;
					if (document != null && document.getPageCount() > 0) {
						double scale = pageLayout.computeScale(this, 0);
						setScale2D(scale);
					}
				} else if (fitTo == 2) {
					zoomMode = 2;
					if (document != null && document.getPageCount() > 0) {
						double scale = pageLayout.computeScale(this, 0);
						setScale2D(scale);
					}
				}

				top = Math.max(0, top);
				setHistoryEnabled(historyEnabled); // Restore the previous setting for the history.

				scrollToPageLocation(page, left, top);
			}

		} else if (action instanceof GotoPageRemoteAction) {
			// Remote Go_To
			try {
				GotoPageRemoteAction gotoRemoteAction = (GotoPageRemoteAction) action;
				String filename = RichTextViewFactory.resolvePath(gotoRemoteAction.getFileName(), RichTextViewFactory.getBasePath(document.getPDFSource()));
				if (ViewerWindowManager.getInstance() != null) {
					ViewerWindowManager.getInstance().openDocument(this, filename, gotoRemoteAction.getDestinationName(), gotoRemoteAction.getPageNumber(), gotoRemoteAction.getNewWindow());
				}
				else {
					setHistoryEnabled(false);
					loadPDF(filename);
					setHistoryEnabled(true);
	
					if (!ObjectUtils.isEmpty((Object) gotoRemoteAction.getDestinationName())) {
						NamedDestination namedDest = ((ViewerGraphicsContext) getDocument()).getNamedDestination(gotoRemoteAction.getDestinationName());
						if (namedDest != null) {
							GotoPageAction gpa2 = new GotoPageAction(namedDest.getPage());
							ActionHelper.applyDestination(gpa2, namedDest);
							handleAction(gpa2);
						}
					} else if (gotoRemoteAction.getPageNumber() != -1) {
						setPage(gotoRemoteAction.getPageNumber());
					}
				}

			} catch (Exception e) {
				showError(action.getActionTypeDesc(), e);
			}
	
		} else if (action instanceof URLAction) {
			String surl = ((URLAction) action).getURL();
			if (ObjectUtils.isEmpty((Object) surl) || !confirmURLConnect(true, surl)) {
				return;
			}
			URL url = null;
			try {
				if (surl.toLowerCase().endsWith(".pdf") && ViewerWindowManager.getInstance() != null) {
					try {
						url = new URL(surl);
						ViewerWindowManager.getInstance().openURL(this, url);
					} catch (Exception e) {
						// fall back to opening the URL outside the viewer
						if (ErrorLogger.isDebugEnabled()) {
							e.printStackTrace();
						}
						ScaleProvider.browse(surl);
					}
	
				} else {
					ScaleProvider.openURL(surl, this);
				}
			} catch (Exception e) {
				if (ErrorLogger.isDebugEnabled()) {
					e.printStackTrace();
				}
				ErrorDialog.showError(this, action.toString(), e.getMessage(), e);		
			}
		}  else if (action instanceof LaunchAction) {
			String filename = ((LaunchAction) action).getFileName();
			if (ObjectUtils.isEmpty((Object) filename) || !confirmURLConnect(true, filename)) {
				return;
			}
			try {
				filename = RichTextViewFactory.resolvePath(((LaunchAction) action).getFileName(), RichTextViewFactory.getBasePath(document.getPDFSource()));
				File file = new File(filename);
				if (!file.exists()) {
					throw new PDFException("Could not find file: " + file.getPath());
				}

				if (file.getName().toLowerCase().endsWith(".pdf")) {
					if (ViewerWindowManager.getInstance() != null) {
						ViewerWindowManager.getInstance().openDocument(this, filename, null, 1, ((LaunchAction) action).getNewWindow());
					}
					else {
						loadPDF(filename);
					}
				}
				else {
					ScaleProvider.openFile(file, this);
				}
			} catch (PDFException e) {
				ErrorDialog.showError(this, action.toString(), e.getMessage(), e);
			} catch (Exception e) {
				e.printStackTrace();
				showError(action.getActionTypeDesc(), e);
			}

		} else if (action instanceof HideShowAction) {
			HideShowAction hideshow = (HideShowAction)action;
			Vector fields = hideshow.getFields();

			// if the fields are null, try and find the fields by name
			if (fields == null) {
				fields = new Vector();
				for (int i = 0; i < hideshow.getFieldNames().size(); i++) {
					FormField field = getDocument().getAcroForm().getField(hideshow.getFieldNames().get(i).toString());
					if (field != null)
						fields.add(field);
				}
			}
			
			if (fields != null && fields.size() > 0) {
				try {
					for (int i = 0; i < fields.size(); i++) {
						// show/hide the field
						((FormField)fields.get(i)).setComponentVisible(!hideshow.isHide());

						// set the widgets for that field to hidden
						for (int j = 0; j < ((FormField)fields.get(i)).getWidgets().size(); j++) {
							Widget w1 = (Widget)((FormField)fields.get(i)).getWidgets().get(j);
							w1.setNoView(false);

							w1.setHidden(hideshow.isHide());
							if (w1.isHidden() && !annotationManager.getHiddenComponents().contains(w1.getComponent())) {
								annotationManager.getHiddenComponents().add(w1.getComponent());
							} else if (!w1.isHidden() && annotationManager.getHiddenComponents().contains(w1.getComponent())) {
								annotationManager.getHiddenComponents().remove(w1.getComponent());
							}
						}
					}
				} catch (Exception e) {
					ErrorDialog.showError(this, action.getActionTypeDesc(), com.solvalio.pdf.util.ColorSpaces.strings.getString("Errorhidingfield"), e);
					ErrorLogger.log(e);
				}
			} else {
				ErrorLogger.warn("Null Field in PDFViewerBean.handleActions: Hide / Show Action");
			}
		} else if (action instanceof ResetForm) {
			AcroForm form = getDocument().getAcroForm();

			if (form != null) {
				try {
					ResetForm resetAction = (ResetForm)action;
					if (resetAction.getFields() != null) {
						boolean isExclude = (resetAction.getFlags() & 1) != 0;
						
						Vector<String> namedFields = ActionHelper.getFieldNames(resetAction.getFields());
						
						((AcroFormImpl)form).resetFieldsIn(namedFields, isExclude);
					} else {
						form.resetFields();
					}

					// refresh the signature panel
					((SignaturePanelImpl)getSignaturePanel()).refresh();
				} catch (PDFException e) {
					ErrorDialog.showError(this, action.toString(), e.getMessage(), e);
					ErrorLogger.log(e);
				}
			}

		} else if (action instanceof SetOCGState) {
			Vector sequence_list = ((SetOCGState)action).getSequenceList();
			for (int i = 0; i < sequence_list.size(); i++) {
				SetOCGState.Sequence sequence = (SetOCGState.Sequence)sequence_list.get(i);
				Vector layer_list = sequence.getLayerList();
				for (int j = 0; j < layer_list.size(); j++) {
					Layer layer = (Layer)layer_list.get(j);
					if (sequence.getOCGAction() == SetOCGState.OCG_ACTION_OFF) {
						layer.setVisible(false);
					} else if (sequence.getOCGAction() == SetOCGState.OCG_ACTION_TOGGLE) {
						layer.setVisible(!layer.isVisible());
					} else {
						layer.setVisible(true);
					}
				}
				refreshPageViews();
				rootPane.repaint();
			}
		} else if (action instanceof NamedAction) {
			String n = ((NamedAction)action).getActionName();

			if ("FirstPage".equalsIgnoreCase(n)) {
				setPage(1);
			} else if ("NextPage".equalsIgnoreCase(n)) {
				setPage(ObjectUtils.toInt((Object) getToolbar().getjtfPage().getText()) + 1);
			} else if ("PrevPage".equalsIgnoreCase(n)) {
				setPage(ObjectUtils.toInt((Object) getToolbar().getjtfPage().getText()) - 1);
			} else if ("LastPage".equalsIgnoreCase(n)) {
				setPage(rootPane.getContentPane().getComponentCount());
			} else if ("Print".equalsIgnoreCase(n)) {
				try {
					print(printSettings);
				} catch (Exception e) {
					showError(com.solvalio.pdf.util.ColorSpaces.strings.getString("Printing"), e);
				}
			} else if ("Open".equalsIgnoreCase(n) && getToolbar().getjbOpen().isVisible()) {
				try {
						openFile();
				} catch (PDFException e) {
					showError(com.solvalio.pdf.util.ColorSpaces.strings.getString("OpeningDocument"), e);
				}
			}

		} else if (action instanceof SubmitFormAction) {
			String surl = ((SubmitFormAction) action).getSubmitURL().toString();
			if (!ObjectUtils.isEmpty((Object) surl)) {
				boolean warn = JavaScriptSettings.isSubmitFormWarn();
				if (!confirmURLConnect(warn, surl)) {
					return;
				}

				try {
					JRootPane rpane = SwingUtilities.getRootPane(PDFViewerBean.this);
					if (rpane != null) {
						rpane.getGlassPane().setVisible(true);
						rpane.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					}
					FormSubmitter.submit((SubmitFormAction) action, getDocument().getAcroForm(), getSubmitController(), getSubmitActionEmailHandler(), getVersion());
				} catch (PDFException e) {
					showError(action.getActionTypeDesc(), e);
				}

				JRootPane rpane = SwingUtilities.getRootPane(PDFViewerBean.this);
				if (rpane != null) {
					rpane.getGlassPane().setVisible(false);
					rpane.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
		}
	}

	/**
	 * Asks the user whether the given URL or file may be opened.
	 *
	 * @param isForSubmitForm true if a confirmation prompt is to be shown;
	 *   when false the connection is allowed without asking
	 */
	private boolean confirmURLConnect(boolean isForSubmitForm, String surl) {
		if (isForSubmitForm) {
			if (ErrorDialog.showConfirm(null, com.solvalio.pdf.util.ColorSpaces.strings.getString("AllowUrlConnect") + "\n" + wrapForDialog(surl), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	// Splits the text into lines so that none is wider than three quarters of the screen.
	private String wrapForDialog(String s) {
		FontMetrics fm = getGraphics().getFontMetrics(UIManager.getLookAndFeelDefaults().getFont("ToolTip.font"));
		int textwidth = fm.stringWidth(s);
		int parts = 1;

		try {
			while ((textwidth / parts) > 0.75 *Toolkit.getDefaultToolkit().getScreenSize().width) {
				parts++;
			}
		} catch (Exception e) {
			// screen size unavailable, keep the parts counted so far
		}
		if (parts == 1) {
			return s;
		}

		String newstring = "";
		for (int i = 0; i < parts; i++) {
			newstring += s.substring( (i * s.length()) / parts, ((i + 1) * s.length()) / parts) + "\n";
		}
		return newstring;
	}

	public void setSubmitActionEmailHandler(ISubmitActionEmailHandler emailHandler) {
		submitEmailHandler = emailHandler;
	}

	public ISubmitActionEmailHandler getSubmitActionEmailHandler() {
		return submitEmailHandler;
	}

	public void setEmailHandler(IEmailHandler emailHandler) {
		this.emailHandler = emailHandler;
	}

	public IEmailHandler getEmailHandler() {
		return emailHandler;
	}

	public AcroForm getAcroForm() {
		if (document != null)
			return document.getAcroForm();
		
		return null;
	}

	public IPDFDocument getDocument() {
		return document;
	}

	public void loadPDF(URL url) throws PDFException {
		try {
			IPDFDocument qpd = new ViewerDocument(url, passwordHandler);
			DocumentInitializer.initialize((ViewerGraphicsContext) qpd, licenseLevel);
			setDocument(qpd);
		} catch (PDFException e) {
			throw e;
		} catch (Throwable e) {
			e.printStackTrace();
			throw new PDFException(com.solvalio.pdf.util.ColorSpaces.strings.getString("ErrorloadingPDF") + " " + e.getMessage());
		}
	}

	public void loadPDF(PDFSource source) throws PDFException {
		try {
			IPDFDocument qpd = new ViewerDocument(source, passwordHandler);
			DocumentInitializer.initialize((ViewerGraphicsContext) qpd, licenseLevel);
			setDocument(qpd);
		} catch (PDFException e) {
			throw e;
		} catch (Throwable e) {
			e.printStackTrace();
			throw new PDFException(com.solvalio.pdf.util.ColorSpaces.strings.getString("ErrorloadingPDF") + " " + e.getMessage());
		}
	}
	
	public void clearDocument(){
		setDocument(null);
	}

	public void loadPDF(InputStream in) throws PDFException {
		try {
			IPDFDocument qpd = new ViewerDocument(in, passwordHandler);
			DocumentInitializer.initialize((ViewerGraphicsContext) qpd, licenseLevel);
			setDocument(qpd);
		} catch (PDFException e) {
			throw e;
		} catch (Throwable e) {
			e.printStackTrace();
			throw new PDFException(com.solvalio.pdf.util.ColorSpaces.strings.getString("ErrorloadingPDF") + " " + e.getMessage());
		}
	}

	public void loadPDF(String url) throws PDFException {
		loadPDF(url, true);
	}

	protected void loadPDF(String url, boolean addToHistory) throws PDFException {
		try {
			IPDFDocument qpd = new ViewerDocument(url, passwordHandler);
			DocumentInitializer.initialize((ViewerGraphicsContext) qpd, licenseLevel);
			setDocument(qpd, addToHistory);
		} catch (PDFException e) {
			throw e;
		} catch (Throwable e) {
			e.printStackTrace();
			throw new PDFException(  com.solvalio.pdf.util.ColorSpaces.strings.getString("ErrorloadingPDF") + " " + e.getMessage());
		}
	}

	private boolean navigating = true;
	private PDFToolbar toolbar = null;
	protected SelectToolbar selectToolbar = null;
	private PrintSettings printSettings = new PrintSettings(true, true, false, false);
	protected JRootPane rootPane;
	private IPassword passwordHandler;
	
	private boolean historyEnabled = true;

	public void setScale2D(double scale) {
		applyScale(scale);
	}

	private void applyScale(double scale) {
		final double origScale = getScale2D();
		scale = applyMagnification(scale);

		// use the middle of the scroll pane for our reference point
		// after the scaling we will use the new max/value to re-position the scroll pane
		int viewportCenterY = scrollPane.getVerticalScrollBar().getValue() + scrollPane.getViewport().getHeight() / 2;
		int viewportCenterX = scrollPane.getHorizontalScrollBar().getValue() + scrollPane.getViewport().getWidth() / 2;

		int hmax = scrollPane.getHorizontalScrollBar().getMaximum();
		int vmax = scrollPane.getVerticalScrollBar().getMaximum();

		// update the scale of all the page view components before validating
		for (int popPages = 0; popPages < rootPane.getContentPane().getComponentCount(); popPages++) {
			((PageViewComponent) rootPane.getContentPane().getComponent(popPages)).setScale(scale / 100.0);
		}

		// remove the scroll sync listener
		removeSyncScrollListener();
		
		// Notify pan and zoom ignore scrollbar / viewport changes
		getPanAndZoomTool().setTrackingEnabled(false);
		navigating = false;
		scrollPane.validate();
		
		// The ratio of the new max is the same ratio we can apply on our center point location
		int yval = (int) (viewportCenterY * ((double) scrollPane.getVerticalScrollBar().getMaximum() / (double) vmax));
		int xval = (int) (viewportCenterX * ((double) scrollPane.getHorizontalScrollBar().getMaximum() / (double) hmax));

		// set new position so that it looks like it stayed at the same view, this takes the new size of the
		// scrollbars into account
		scrollPane.getVerticalScrollBar().setValue(yval - scrollPane.getViewport().getHeight() / 2);
		scrollPane.getHorizontalScrollBar().setValue(xval - scrollPane.getViewport().getWidth() / 2);
		
		// Notify pan and zoom when it should take care of view / content scale
		getPanAndZoomTool().setTrackingEnabled(true);
		navigating = true;

		// adjust page number in toolbar
		adjustPageNumberVertical();

		// Update listeners syncing scale if needed
		if (ObjectUtils.isTrue(getClientProperty("SyncScale")))
			firePropertyChange("viewerScale", origScale, scale);
	}
	
	private void removeSyncScrollListener() {
		 	AdjustmentListener	scrollListener	= null;
	        if (getClientProperty("SyncScroll") != null) {
	                if (getClientProperty("SyncScroll") instanceof AdjustmentListener) {
	                        scrollListener = (AdjustmentListener) getClientProperty("SyncScroll");
	                		scrollPane.getVerticalScrollBar().removeAdjustmentListener(scrollListener);
	                        scrollPane.getHorizontalScrollBar().removeAdjustmentListener(scrollListener);
	                }
	        }
	}

	public double getScale2D() {
		return magnification;
	}

	private ZoomItemListener magnificationGuard = new ZoomItemListener();

	public PDFToolbar getToolbar() {
		if (toolbar == null) {
			toolbar = createToolbar();

			toolbar.getjcbMagnify().addItem("6400");
			toolbar.getjcbMagnify().addItem("3200");
			toolbar.getjcbMagnify().addItem("1600");
			toolbar.getjcbMagnify().addItem("800");
			toolbar.getjcbMagnify().addItem("400");
			toolbar.getjcbMagnify().addItem("200");
			toolbar.getjcbMagnify().addItem("150");
			toolbar.getjcbMagnify().addItem("125");
			toolbar.getjcbMagnify().addItem("100");
			toolbar.getjcbMagnify().addItem("75");
			toolbar.getjcbMagnify().addItem("50");
			toolbar.getjcbMagnify().addItem("25");
			toolbar.getjcbMagnify().addItem("10");
			toolbar.getjcbMagnify().setSelectedItem("100");
			toolbar.getjcbMagnify().addItemListener(magnificationGuard);
			toolbar.getjlTotalPages().setSize(0, 0);
			
			toolbar.getjtfPage().setActionCommand("setpage");
			toolbar.getjtfPage().addActionListener(this);
			
			toolbar.getjbOpen().setActionCommand("open");
			toolbar.getjbOpen().addActionListener(this);
			
			toolbar.getjbPrint().setActionCommand("print");
			toolbar.getjbPrint().addActionListener(this);
			
			toolbar.getjbMagLess().setActionCommand("magless");
			toolbar.getjbMagLess().addActionListener(this);
			
			toolbar.getjbMagMore().setActionCommand("magmore");
			toolbar.getjbMagMore().addActionListener(this);
			
			toolbar.getJbMagRect().setActionCommand("magrect");
			toolbar.getJbMagRect().addActionListener(this);
			
			toolbar.getjbLoupe().setActionCommand("loupe");
			toolbar.getjbLoupe().addActionListener(this);
			
			toolbar.getjbPanAndZoom().setActionCommand("panandzoom");
			toolbar.getjbPanAndZoom().addActionListener(this);
			
			toolbar.getjbPageUp().setActionCommand("pageless");
			toolbar.getjbPageUp().addActionListener(this);
			
			toolbar.getjbPageDown().setActionCommand("pagemore");
			toolbar.getjbPageDown().addActionListener(this);
			
			toolbar.getjbPageLast().setActionCommand("pagelast");
			toolbar.getjbPageLast().addActionListener(this);
			
			toolbar.getjbPageFirst().setActionCommand("pagefirst");
			toolbar.getjbPageFirst().addActionListener(this);
			
			toolbar.getjbPreviousView().setActionCommand("prevview");
			toolbar.getjbPreviousView().addActionListener(this);
			
			toolbar.getjbNextView().setActionCommand("nextview");
			toolbar.getjbNextView().addActionListener(this);
			
			toolbar.getjbRotateCCW().setActionCommand("rotateccw");
			toolbar.getjbRotateCCW().addActionListener(this);
			
			toolbar.getjbRotateCW().setActionCommand("rotatecw");
			toolbar.getjbRotateCW().addActionListener(this);
			
			toolbar.getJbActualSize().setActionCommand("actualsize");
			toolbar.getJbActualSize().addActionListener(this);
			
			toolbar.getJbFitToPage().setActionCommand("fitpage");
			toolbar.getJbFitToPage().addActionListener(this);
			
			toolbar.getJbFitToWidth().setActionCommand("fitwidth");
			toolbar.getJbFitToWidth().addActionListener(this);
			
			toolbar.getjbSearch().setActionCommand("searchtext");
			toolbar.getjbSearch().addActionListener(this);
		}

		return toolbar;
	}

	public SelectToolbar getSelectToolbar() {
		if (selectToolbar == null) {
			createSelectToolbar();
			initSelectToolbarListeners();
		}

		return selectToolbar;
	}

	protected void createSelectToolbar() {
		selectToolbar = new SelectToolbar();
	}
}
