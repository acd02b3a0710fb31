package com.solvalio.pdf.util;

import com.solvalio.pdf.IDocumentListener;
import com.solvalio.pdf.actions.Action;
import com.solvalio.pdf.annotations.defaults.AnnotationDefaults;
import com.solvalio.pdf.annotations.util.FormCache;
import com.solvalio.pdf.pageview.DocumentSettings;
import com.solvalio.pdf.pageview.TextSelectionManager;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.context.ViewerContext;
import com.solvalio.pdfViewer.profiles.PageViewProfile;
import com.solvalio.pdfViewer.rendering.PageOverlay;
import com.solvalio.pdfViewer.rendering.RenderingSettings;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JRootPane;

/**
 * Stores per-viewer settings as "client properties" of a PDFViewerBean instance.
 *
 */
public class ViewerClientProperties {
	/**
	 * Static accessors only; every value lives on the bean itself, so each viewer keeps its own
	 * settings and nothing is shared between viewers.
	 */
	private ViewerClientProperties() { }
	
	/**
	 * Each key is a fresh Object, so no other client property, whatever its name, can collide with
	 * it; lookups match by identity.
	 */
	private static final Object firstFlagKey = new Object();
	private static final Object secondFlagKey = new Object();
	private static final Object thirdFlagKey = new Object();
	private static final Object documentSettingsKey = new Object();
	private static final Object annotationStateKey = new Object();
	private static final Object fourthFlagKey = new Object();
	private static final Object sixthFlagKey = new Object();
	private static final Object fifthFlagKey = new Object();
	/**
	 * Unlike the other keys this one is a plain String, so any code holding the same text can read
	 * or set this property directly on the bean.
	 */
	private static final String annotImportProgressKey = "enable_annot_import_progress";
	private static final Object viewerStateKey = new Object();
	private static final Object formCacheKey = new Object();
	private static final Object viewerContextKey = new Object();
	private static final Object optionalFeatureKey = new Object();
	private static final Object labelKey = new Object();
	private static final Object externalFlagKey = new Object();
	private static final Object dialogHandlerKey = new Object();
	private static final Object currentActionKey = new Object();
	private static final Object rootPaneKey = new Object();
	private static final Object documentListenerKey = new Object();
	private static final Object seventhFlagKey = new Object();
	private static final Object integerStateKey = new Object();
	private static final Object firstOverrideKey = new Object();
	private static final Object eighthFlagKey = new Object();
	private static final Object ninthFlagKey = new Object();
	private static final Object tenthFlagKey = new Object();
	private static final Object eleventhFlagKey = new Object();
	private static final Object secondOverrideKey = new Object();
	private static final Object thirdOverrideKey = new Object();
	private static final Object twelfthFlagKey = new Object();
	private static final Object thirteenthFlagKey = new Object();
	private static final Object fourteenthFlagKey = new Object();
	private static final Object paneStateKey = new Object();
	private static final Object fourthOverrideKey = new Object();
	
	/**
	 * @return the firstFlagKey
	 */
	public static Object getFirstFlagKey() {
		// Exposed so listeners can match property change events fired for this key.
		return firstFlagKey;
	}

	/**
	 * @param bean
	 * @param firstFlag the firstFlag to set
	 */
	public static void setFirstFlag(PDFViewerBean bean, Boolean firstFlag) {
		bean.putClientProperty(firstFlagKey, firstFlag);
	}

	/**
	 * @param bean
	 * @return the firstFlag
	 */
	public static boolean isFirstFlag(PDFViewerBean bean) {
		// A bean that never had this flag set, or had it set to null, reads as false. A null bean
		// throws here, unlike the null-checked getters below.
		return Boolean.TRUE.equals(bean.getClientProperty(firstFlagKey));
	}

	/**
	 * @param bean
	 * @param secondFlag the secondFlag to set
	 */
	public static void setSecondFlag(PDFViewerBean bean, Boolean secondFlag) {
		bean.putClientProperty(secondFlagKey, secondFlag);
	}

	/**
	 * @param bean
	 * @return the secondFlag
	 */
	public static boolean isSecondFlag(PDFViewerBean bean) {
		// Null-safe: a null bean reads as false instead of throwing.
		return bean != null? Boolean.TRUE.equals(bean.getClientProperty(secondFlagKey)): false;
	}

	/**
	 * @param bean
	 * @param thirdFlag the thirdFlag to set
	 */
	public static void setThirdFlag(PDFViewerBean bean, Boolean thirdFlag) {
		bean.putClientProperty(thirdFlagKey, thirdFlag);
	}

	/**
	 * @param bean
	 * @return the thirdFlag
	 */
	public static boolean isThirdFlag(PDFViewerBean bean) {
		return bean != null? Boolean.TRUE.equals(bean.getClientProperty(thirdFlagKey)): false;
	}

	/**
	 * @param bean
	 * @param documentSettings the documentSettings to set
	 */
	public static void setDocumentSettings(PDFViewerBean bean, DocumentSettings documentSettings) {
		bean.putClientProperty(documentSettingsKey, documentSettings);
	}

	/**
	 * @param bean
	 * @return the documentSettings
	 */
	public static DocumentSettings getDocumentSettings(PDFViewerBean bean) {
		return (DocumentSettings)bean.getClientProperty(documentSettingsKey);
	}

	/**
	 * @param bean
	 * @param annotationState the annotationState to set
	 */
	public static void setAnnotationState(PDFViewerBean bean, TextSelectionManager annotationState) {
		bean.putClientProperty(annotationStateKey, annotationState);
	}

	/**
	 * @param bean
	 * @return the annotationState
	 */
	public static TextSelectionManager getAnnotationState(PDFViewerBean bean) {
		return (TextSelectionManager)bean.getClientProperty(annotationStateKey);
	}

	/**
	 * @return the fourthFlagKey
	 */
	public static Object getFourthFlagKey() {
		return fourthFlagKey;
	}

	/**
	 * @param bean
	 * @param fourthFlag the fourthFlag to set
	 */
	public static void setFourthFlag(PDFViewerBean bean, Boolean fourthFlag) {
		bean.putClientProperty(fourthFlagKey, fourthFlag);
	}

	/**
	 * @param bean
	 * @return the fourthFlag
	 */
	public static boolean isFourthFlag(PDFViewerBean bean) {
		return Boolean.TRUE.equals(bean.getClientProperty(fourthFlagKey));
	}
	

	/**
	 * @return the fifthFlagKey
	 */
	public static Object getFifthFlagKey() {
		return fifthFlagKey;
	}

	/**
	 * @param bean
	 * @param fifthFlag the fifthFlag to set
	 */
	public static void setFifthFlag(PDFViewerBean bean, Boolean fifthFlag) {
		bean.putClientProperty(fifthFlagKey, fifthFlag);
	}

	/**
	 * @param bean
	 * @return the fifthFlag
	 */
	public static boolean isFifthFlag(PDFViewerBean bean) {
		return Boolean.TRUE.equals(bean.getClientProperty(fifthFlagKey));
	}

	/**
	 * @return the sixthFlagKey
	 */
	public static Object getSixthFlagKey() {
		return sixthFlagKey;
	}

	/**
	 * @param bean
	 * @param sixthFlag the sixthFlag to set
	 */
	public static void setSixthFlag(PDFViewerBean bean, Boolean sixthFlag) {
		bean.putClientProperty(sixthFlagKey, sixthFlag);
	}

	/**
	 * @param bean
	 * @return the sixthFlag
	 */
	public static boolean isSixthFlag(PDFViewerBean bean) {
		return Boolean.TRUE.equals(bean.getClientProperty(sixthFlagKey));
	}
	
	/**
	 * @return false only if annotation import progress was explicitly disabled
	 */
	public static boolean isAnnotImportProgressEnabled(PDFViewerBean bean) {
		// Defaults to enabled; only an explicit Boolean.FALSE turns it off, and storing null
		// restores the default.
		return !Boolean.FALSE.equals(bean.getClientProperty(annotImportProgressKey));
	}

	/**
	 * @param bean
	 * @param annotImportProgress the annotImportProgress to set
	 */
	public static void setAnnotImportProgressEnabled(PDFViewerBean bean, Boolean annotImportProgress) {
		bean.putClientProperty(annotImportProgressKey, annotImportProgress);
	}

	/**
	 * @return the viewerStateKey
	 */
	public static Object getViewerStateKey() {
		return viewerStateKey;
	}
	
	public static void setViewerState(PDFViewerBean bean, PageOverlay viewerState) {
		bean.putClientProperty(viewerStateKey, viewerState);
	}
	
	public static PageOverlay getViewerState(PDFViewerBean bean) {
		return (PageOverlay)bean.getClientProperty(viewerStateKey);
	}

	public static void setFormCache(PDFViewerBean bean, FormCache formCache) {
		bean.putClientProperty(formCacheKey, formCache);
	}

	public static FormCache getFormCache(PDFViewerBean bean) {
		return (FormCache)bean.getClientProperty(formCacheKey);
	}

	public static void setViewerContext(PDFViewerBean bean, ViewerContext viewerContext) {
		bean.putClientProperty(viewerContextKey, viewerContext);
	}

	public static ViewerContext getViewerContext(PDFViewerBean bean) {
		return (ViewerContext)bean.getClientProperty(viewerContextKey);
	}

	/**
	 * There is no setter that re-enables; once this is called, only some other path storing null
	 * or TRUE under this key brings the feature back.
	 */
	public static void disableOptionalFeature(PDFViewerBean pdfViewerBean) {
		pdfViewerBean.putClientProperty(optionalFeatureKey, Boolean.FALSE);
	}

	/**
	 * Enabled unless a value other than TRUE has been stored.
	 */
	public static boolean isOptionalFeatureEnabled(PDFViewerBean pdfViewerBean) {
		// The property is read twice; both reads see the same value as long as nothing changes it
		// in between on the same thread.
		return (pdfViewerBean.getClientProperty(optionalFeatureKey) == null || Boolean.TRUE.equals(pdfViewerBean.getClientProperty(optionalFeatureKey)));
	}

	/**
	 * @param viewerBean
	 * @param label
	 */
	public static void setLabel(PDFViewerBean viewerBean, String label) {
		viewerBean.putClientProperty(labelKey, label);
	}

	/**
	 * @param viewerBean
	 * @return the label
	 */
	public static String getLabel(PDFViewerBean viewerBean) {
		return (String)viewerBean.getClientProperty(labelKey);
	}

	/**
	 * @return the externalFlagKey
	 */
	public static Object getExternalFlagKey() {
		return externalFlagKey;
	}

	public static void setDialogHandler(PDFViewerBean viewerBean, DialogHandler handler) {
		viewerBean.putClientProperty(dialogHandlerKey, handler);
	}

	public static DialogHandler getDialogHandler(PDFViewerBean viewerBean) {
		return (DialogHandler)viewerBean.getClientProperty(dialogHandlerKey);
	}

	/**
	 * @param pdfViewerBean
	 * @param rootPane
	 */
	public static void setRootPane(PDFViewerBean pdfViewerBean, JRootPane rootPane) {
		pdfViewerBean.putClientProperty(rootPaneKey, rootPane);
	}

	/**
	 * @param pdfViewerBean
	 * @return the stored root pane
	 */
	public static JRootPane getRootPane2(PDFViewerBean pdfViewerBean) {
		return (JRootPane)pdfViewerBean.getClientProperty(rootPaneKey);
	}

	public static IDocumentListener getDocumentListener(PDFViewerBean pdfViewerBean) {
		return (IDocumentListener)pdfViewerBean.getClientProperty(documentListenerKey);
	}
	
	public static void setDocumentListener(PDFViewerBean pdfViewerBean, IDocumentListener documentListener) {
		pdfViewerBean.putClientProperty(documentListenerKey, documentListener);
	}

	/**
	 * @param pdfViewerBean
	 * @param flag
	 */
	public static void setSeventhFlag(PDFViewerBean pdfViewerBean, Boolean flag) {
		pdfViewerBean.putClientProperty(seventhFlagKey, flag);
	}

	/**
	 * @param pdfViewerBean
	 * @return
	 */
	public static boolean isSeventhFlag(PDFViewerBean pdfViewerBean) {
		return pdfViewerBean != null? Boolean.TRUE.equals(pdfViewerBean.getClientProperty(seventhFlagKey)): false;
	}

	/**
	 * @param pdfViewerBean
	 * @return
	 */
	public static Action getCurrentAction(PDFViewerBean pdfViewerBean) {
		return (Action) pdfViewerBean.getClientProperty(currentActionKey);
	}

	public static void setCurrentLocation(PDFViewerBean pdfViewerBean) {
		// Stores the bean's current location under the same key that getCurrentAction reads, so
		// getCurrentAction returns the snapshot taken here.
		pdfViewerBean.putClientProperty(currentActionKey, pdfViewerBean.getCurrentLocation());
	}

	public static void clearCurrentLocation(PDFViewerBean pdfViewerBean) {
		// Storing null removes the client property entirely, as putClientProperty does for null
		// values.
		pdfViewerBean.putClientProperty(currentActionKey, null);
	}

	/**
	 * @param pdfViewerBean
	 */
	public static void setIntegerState(PDFViewerBean pdfViewerBean, Integer state) {
		pdfViewerBean.putClientProperty(integerStateKey, state);
	}
	
	/**
	 * @param pdfViewerBean
	 */
	public static Integer getIntegerState(PDFViewerBean pdfViewerBean) {
		return (Integer)pdfViewerBean.getClientProperty(integerStateKey);
	}

	/**
	 * Override getters return a nullable Boolean so callers can tell "not set" (null) apart from
	 * an explicit true or false.
	 */
	public static void setFirstOverride(PDFViewerBean pdfViewerBean, Boolean b) {
		pdfViewerBean.putClientProperty(firstOverrideKey, b);
	}

	public static Boolean getFirstOverride(PDFViewerBean pdfViewerBean) {
		return (Boolean)pdfViewerBean.getClientProperty(firstOverrideKey);
	}

	public static void setEighthFlag(PDFViewerBean pdfViewerBean, boolean b) {
		// The primitive is autoboxed, so these setters can never store null and cannot clear the
		// flag back to its default.
		pdfViewerBean.putClientProperty(eighthFlagKey, b);
	}

	public static boolean isEighthFlag(PDFViewerBean pdfViewerBean) {
		// Defaults to true when nothing is stored, unlike the flags read with Boolean.TRUE.equals,
		// which default to false.
		return ObjectUtils.toBoolean(pdfViewerBean.getClientProperty(eighthFlagKey), true);
	}

	public static void setNinthFlag(PDFViewerBean pdfViewerBean, boolean b) {
		pdfViewerBean.putClientProperty(ninthFlagKey, b);
	}

	public static boolean isNinthFlag(PDFViewerBean pdfViewerBean) {
		return ObjectUtils.toBoolean(pdfViewerBean.getClientProperty(ninthFlagKey), true);
	}

	public static void setTenthFlag(PDFViewerBean pdfViewerBean, boolean b) {
		pdfViewerBean.putClientProperty(tenthFlagKey, b);
	}

	public static boolean isTenthFlag(PDFViewerBean pdfViewerBean) {
		// Null-safe and defaults to false, although the setter takes a primitive.
		return pdfViewerBean != null? Boolean.TRUE.equals(pdfViewerBean.getClientProperty(tenthFlagKey)): false;
	}

	public static void setEleventhFlag(PDFViewerBean pdfViewerBean, boolean b) {
		pdfViewerBean.putClientProperty(eleventhFlagKey, b);
	}

	public static boolean isEleventhFlag(PDFViewerBean pdfViewerBean) {
		// Defaults to false when unset.
		return ObjectUtils.toBoolean(pdfViewerBean.getClientProperty(eleventhFlagKey), false);
	}

	public static void setSecondOverride(PDFViewerBean pdfViewerBean, Boolean b) {
		pdfViewerBean.putClientProperty(secondOverrideKey, b);
	}

	public static Boolean getSecondOverride(PDFViewerBean pdfViewerBean) {
		return (Boolean)pdfViewerBean.getClientProperty(secondOverrideKey);
	}

	/**
	 * @param pdfViewerBean
	 * @param b
	 */
	public static void setTwelfthFlag(PDFViewerBean pdfViewerBean, boolean b) {
		pdfViewerBean.putClientProperty(twelfthFlagKey, b);
	}
	
	public static boolean isTwelfthFlag(PDFViewerBean pdfViewerBean) {
		return ObjectUtils.toBoolean(pdfViewerBean.getClientProperty(twelfthFlagKey), false);
	}

	/**
	 * @param pdfViewerBean
	 * @return
	 */
	public static boolean isThirteenthFlag(PDFViewerBean pdfViewerBean) {
		// Defaults to true when unset.
		return ObjectUtils.toBoolean(pdfViewerBean.getClientProperty(thirteenthFlagKey), true);
	}

	/**
	 * @param pdfViewerBean
	 * @param b
	 */
	public static void setThirteenthFlag(PDFViewerBean pdfViewerBean, boolean b) {
		pdfViewerBean.putClientProperty(thirteenthFlagKey, b);
	}

	/**
	 * @param pdfViewerBean
	 * @param b
	 */
	public static void setThirdOverride(PDFViewerBean pdfViewerBean, Boolean b) {
		pdfViewerBean.putClientProperty(thirdOverrideKey, b);
	}

	/**
	 * @param pdfViewerBean
	 * @return
	 */
	public static Boolean getThirdOverride(PDFViewerBean pdfViewerBean) {
		return (Boolean)pdfViewerBean.getClientProperty(thirdOverrideKey);
	}

	
	/**
	 * @param pdfViewerBean
	 * @param b
	 */
	public static void setFourteenthFlag(PDFViewerBean pdfViewerBean, boolean b) {
		pdfViewerBean.putClientProperty(fourteenthFlagKey, b);
	}

	/**
	 * @param pdfViewerBean
	 * @return
	 */
	public static boolean isFourteenthFlag(PDFViewerBean pdfViewerBean) {
		Object flag = pdfViewerBean.getClientProperty(fourteenthFlagKey);
		// A missing or non-Boolean value reads as false rather than throwing a ClassCastException.
		return flag instanceof Boolean? (Boolean)flag: false;
	}

	/**
	 * @param component
	 * @param paneState
	 */
	public static void setPaneState(Component component, PaneState paneState) {
		// A JFrame is not a JComponent, so its state goes on the frame's root pane; any other
		// component type is silently ignored.
		if (component instanceof JComponent) {
			((JComponent)component).putClientProperty(paneStateKey, paneState);
		} else if (component instanceof JFrame) {
			((JFrame)component).getRootPane().putClientProperty(paneStateKey, paneState);
		}
	}
	
	/**
	 * @param component
	 * @return
	 */
	public static PaneState getPaneState(Component component) {
		if (component instanceof JComponent) {
			return (PaneState)((JComponent)component).getClientProperty(paneStateKey);
		} else if (component instanceof JFrame) {
			return (PaneState)((JFrame)component).getRootPane().getClientProperty(paneStateKey);
		} else {
			// Returns null for component types that setPaneState does not store on, matching the
			// ignored set.
			return null;
		}
	}
	
	/**
	 * @param pdfViewerBean
	 * @param b
	 */
	public static void setFourthOverride(PDFViewerBean pdfViewerBean, Boolean b) {
		pdfViewerBean.putClientProperty(fourthOverrideKey, b);
	}
	
	/**
	 * @param pdfViewerBean
	 */
	public static Boolean getFourthOverride(PDFViewerBean pdfViewerBean) {
		return (Boolean)pdfViewerBean.getClientProperty(fourthOverrideKey);
	}

	private static final Object compareWindowLocationKey = new Object();

	/**
	 * Key of the compare window's last location (a Point) on the root pane of its owner.
	 */
	public static Object getCompareWindowLocationKey() {
		return compareWindowLocationKey;
	}

	public static Object getWFlagKey() {
		return getCompareWindowLocationKey();
	}

	private static final Object renderingSettingsKey = new Object();
	private static final Object toolKey = new Object();
	private static final Object rightPaneOpenKey = new Object();
	private static final Object showCommentsIfPresentKey = new Object();
	private static final Object tFlagKey = new Object();
	private static final Object toolResetBlockedKey = new Object();
	private static final Object dbFlagKey = new Object();
	private static final Object kFlagKey = new Object();

	/**
	 * Stores the bean's outer root pane (as setRootPane).
	 */
	public static void register(PDFViewerBean bean, JRootPane rootPane) {
		setRootPane(bean, rootPane);
	}

	/**
	 * Stores the bean's rendering settings.
	 */
	public static void register(PDFViewerBean bean, RenderingSettings settings) {
		bean.putClientProperty(renderingSettingsKey, settings);
	}

	/**
	 * Stores the page tool the bean created last.
	 */
	public static void registerTool(PDFViewerBean bean, Object tool) {
		bean.putClientProperty(toolKey, tool);
	}

	public static void setRightPaneOpen(PDFViewerBean bean, boolean b) {
		bean.putClientProperty(rightPaneOpenKey, Boolean.valueOf(b));
	}

	/**
	 * @return whether the right (comment) pane opens with a document
	 */
	public static boolean isRightPaneOpen(PDFViewerBean bean) {
		return Boolean.TRUE.equals(bean.getClientProperty(rightPaneOpenKey));
	}

	public static void setShowCommentsIfPresent(PDFViewerBean bean, boolean b) {
		bean.putClientProperty(showCommentsIfPresentKey, Boolean.valueOf(b));
	}

	/**
	 * @return whether the comment pane opens when the document has comments
	 */
	public static boolean isShowCommentsIfPresent(PDFViewerBean bean) {
		return Boolean.TRUE.equals(bean.getClientProperty(showCommentsIfPresentKey));
	}

	public static void setTFlag(PDFViewerBean bean, boolean b) {
		bean.putClientProperty(tFlagKey, Boolean.valueOf(b));
	}

	/**
	 * @return whether the mouse wheel zooms while the hand tool is selected
	 */
	public static boolean isTFlag(PDFViewerBean bean) {
		return Boolean.TRUE.equals(bean.getClientProperty(tFlagKey));
	}

	public static void setToolResetBlocked(PDFViewerBean bean, boolean b) {
		bean.putClientProperty(toolResetBlockedKey, Boolean.valueOf(b));
	}

	/**
	 * @return whether Escape leaves the current tool selected
	 */
	public static boolean isToolResetBlocked(PDFViewerBean bean) {
		return Boolean.TRUE.equals(bean.getClientProperty(toolResetBlockedKey));
	}

	public static void setDbFlag(PDFViewerBean bean, boolean b) {
		bean.putClientProperty(dbFlagKey, Boolean.valueOf(b));
	}

	/**
	 * @return whether annotations with contents paint a note indicator; false for a null bean
	 */
	public static boolean isDbFlag(PDFViewerBean bean) {
		return bean != null && Boolean.TRUE.equals(bean.getClientProperty(dbFlagKey));
	}

	/**
	 * Marks that the bean's document was printed.
	 */
	public static void setKFlag(PDFViewerBean bean, boolean b) {
		bean.putClientProperty(kFlagKey, Boolean.valueOf(b));
	}

	private static final Object annotationDefaultsKey = new Object();

	/**
	 * Stores the bean's defaults for new annotations.
	 */
	public static void register(PDFViewerBean bean, AnnotationDefaults defaults) {
		bean.putClientProperty(annotationDefaultsKey, defaults);
	}
	/** Client property a host sets to Boolean.FALSE so that redactions are applied without asking. */
	private static final String confirmApplyRedactionsKey = "confirm_apply_redactions"; //$NON-NLS-1$

	/**
	 * Whether applying all redactions asks the user first; null when the host did not say.
	 */
	public static Boolean getConfirmApplyRedactions(PDFViewerBean bean) {
		Object value = bean.getClientProperty(confirmApplyRedactionsKey);
		return value instanceof Boolean ? (Boolean) value : null;
	}

	/** Client property a host sets (to any Boolean) to learn the result of a Save As the bean offered. */
	private static final String saveAsResultKey = "save_as_result"; //$NON-NLS-1$

	public static boolean isSaveAsTracked(PDFViewerBean bean) {
		return bean.getClientProperty(saveAsResultKey) instanceof Boolean;
	}

	public static void setSaveAsResult(PDFViewerBean bean, Boolean result) {
		bean.putClientProperty(saveAsResultKey, result);
	}

	/** Stores the tile manager of the bean's page views as its viewer state. */
	public static void storePageViewProfile(PDFViewerBean bean, PageViewProfile profile) {
		bean.putClientProperty(viewerStateKey, profile);
	}

	private static final Object integrationKey = new Object();

	/** Sets the host's hooks into the bean's dialogs and saving (null for none). */
	public static void setIc(PDFViewerBean viewerBean, ClientIntegration integration) {
		viewerBean.putClientProperty(integrationKey, integration);
	}

	/** The host's hooks, or null when the host set none. */
	public static ClientIntegration getIc(PDFViewerBean viewerBean) {
		return (ClientIntegration) viewerBean.getClientProperty(integrationKey);
	}
}
