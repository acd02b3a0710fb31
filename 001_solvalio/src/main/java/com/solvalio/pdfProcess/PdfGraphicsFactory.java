/*
 * Static one-call helpers that forward to a PDFPage, a PDFDocument or the document's resource
 * manager, so callers reach page operations through a single class. The class holds no state, and
 * each result is whatever the delegated call returns. Several methods are aliases of one another:
 * getPageDictionary for getPageDict, getResources for getPageResources, and getFontEmbedder and
 * createFontEmbedder for getPageResourceMap. The content-commit helpers all start with
 * flushContentChanges and differ only in what follows: nothing, invalidate, or resetContent with
 * the current operator list. A few add logic of their own, such as clearThumbnail's key check and
 * addFontResource's registration of an unreferenced font dictionary.
 */
package com.solvalio.pdfProcess;

import com.solvalio.pdf.Layer;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.ResizePageOptions;
import com.solvalio.pdf.TextPositionWithContext;
import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.util.CoordinateListener;
import com.solvalio.pdf.util.TextFieldContext;
import com.solvalio.pdf.form.FormField;
import com.solvalio.pdf.form.acroform.FormFieldBase;
import com.solvalio.pdf.content.operators.ClippedContentOperator;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.resources.cache.FontEmbedder;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdfProcess.support.EditStream;
import com.solvalio.pdfProcess.support.PageAppendSpec;
import com.solvalio.pdfProcess.redaction.PaintObject;
import com.solvalio.pdfProcess.redaction.PageContext;
import com.solvalio.pdfViewer.undo.EditCommand;
import com.solvalio.pdfViewer.page.AnnotationFilter;
import com.solvalio.pdfViewer.page.PageReferenceUtil;
import com.solvalio.pdfProcess.support.PageTransform;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class PdfGraphicsFactory {

	public static PdfDictionary getPageDict(PDFPage pdfPage) {
		return pdfPage.getPageDictionary2();
	}

	public static PdfDictionary getPageDictionary(PDFPage pdfPage) {
		return getPageDict(pdfPage);
	}

	public static PdfResources getPageResources(PDFPage pdfPage) {
		return pdfPage.getResourceNamer();
	}

	public static PdfResources getResources(PDFPage pdfPage) {
		return getPageResources(pdfPage);
	}

	public static FontEmbedder getPageResourceMap(PDFPage pdfPage) {
		// The cast requires the document's resource manager to be a DocumentResourceManager; any
		// other type throws ClassCastException here.
		return ((DocumentResourceManager) pdfPage.document.getResourceManager()).getFontEmbedder();
	}

	public static FontEmbedder getFontEmbedder(PDFPage pdfPage) {
		return getPageResourceMap(pdfPage);
	}

	/**
	 * Despite the name, nothing is built in this method; it returns the same embedder that
	 * getPageResourceMap gives.
	 */
	public static FontEmbedder createFontEmbedder(PDFPage pdfPage) {
		return getPageResourceMap(pdfPage);
	}

	/**
	 * Returns true only when the page dictionary holds a Thumb key, and only then calls
	 * removeThumbnail; a page without that key is left as it is and false comes back.
	 */
	public static boolean clearThumbnail(PDFPage page) {
		if (page.getPageDictionary2().containsKey("Thumb")) {
			page.removeThumbnail();
			return true;
		}
		return false;
	}

	/** Applies the demo page mark (a page transform) to the page. */
	public static void addPageMark(PDFPage page, PageTransform mark) throws PDFException {
		mark.apply(page);
	}

	public static void drawShape(PDFPage page, Shape shape, Color color) throws PDFException {
		page.applyColorToShape(shape, color);
	}

	/**
	 * Writes the words of the hOCR onto the page, drawn where visible, else invisible (searchable
	 * only); with rotate the page is turned to the text angle most lines give.
	 */
	public static void addOcrLayer(PDFPage page, String hocr, boolean visible, boolean rotate) throws PDFException {
		page.processHocr(hocr, !visible, rotate);
	}

	/**
	 * The reference is handed to removeAnnotationRefFor, which is the only call made here.
	 */
	public static void addContent(PDFPage page, PdfReference watermarkRef) throws PDFException {
		page.removeAnnotationRefFor(watermarkRef);
	}

	public static void addAppearance(PDFPage page, TextFieldContext textFieldContext) throws PDFException {
		page.drawScaledImage(textFieldContext);
	}

	/**
	 * The page's text model is cast to PageContext, so a model of another type throws
	 * ClassCastException.
	 */
	public static PageContext getPageContent(PDFPage page) {
		return (PageContext) page.getTextModel3();
	}
	
	public static Graphics2D getPageGraphics(PDFPage page) throws PDFException {
		return page.createScratchGraphics();
	}

	public static void drawLayer(PDFPage page, Layer ln, PDFGraphics g2d, Vector<EditCommand> ecs, boolean cacheChanges) throws PDFException {
		page.wrapLayerContent(ln, g2d, ecs, cacheChanges);
	}

	public static EditCommand getNamedObject(PDFPage page, String contentName) throws PDFException {
		return page.createMarkedContentAction(contentName);
	}

	/**
	 * The boolean is the result of removeLayerContent for the given object.
	 */
	public static boolean containsObject(PDFPage page, Object object) throws PDFException {
		return page.removeLayerContent(object);
	}

	public static String getObjectName(PDFPage page, PdfDictionary pdObj) throws PDFException {
		return page.getResourceNameFor(pdObj);
	}

	public static void addObjectRef(PDFPage page, ClippedContentOperator co) throws PDFException {
		page.updateAppearanceReference(co);
	}

	public static String getObjectType(PDFPage page, PdfDictionary pdObj) throws PDFException {
		return page.getResourceName(pdObj);
	}

	public static FormFieldBase createField(PDFPage page, String name, String textValue, Rectangle2D rect, int formType) throws PDFException {
		return page.createFormWidget(name, textValue, rect, formType);
	}

	public static FormField addFormField(PDFPage page, String name, String textValue, Rectangle2D rect, int formType) throws PDFException {
		return page.addField(name, textValue, rect, formType);
	}

	public static void addAnnotations(PDFPage page, Vector<Annotation> annots, int pageDstIndex) throws PDFException {
		page.moveAnnotationsTo(annots, pageDstIndex);
	}

	public static int addAnnotation(PDFPage page, Annotation annot, int insertIndex) throws PDFException {
		return page.moveAnnotation(annot, insertIndex);
	}

	/**
	 * After an edit of the page's operators (done, undone or redone): they are written into the
	 * content, and what was drawn or read from the former content is dropped; the operator list
	 * stays the one the page's objects edit.
	 */
	public static void invalidatePage(PDFPage page) throws PDFException {
		// Flushing comes first so pending changes are written before the content is reset to the
		// list that getPDFGraphicsOperators(true) returns.
		page.flushContentChanges();
		page.resetContent(page.getPDFGraphicsOperators(true));
	}

	public static void refreshPage(PDFPage page) throws PDFException {
		page.flushContentChanges();
	}

	/**
	 * Same flush as refreshPage, followed by invalidate on the page.
	 */
	public static void refreshAndInvalidate(PDFPage page) throws PDFException {
		page.flushContentChanges();
		page.invalidate();
	}

	public static void deleteAnnotations(PDFPage page, List<Annotation2> annotations2) throws PDFException {
		page.deleteAnnotations(annotations2);
	}

	public static List<Annotation> getAnnotations(PDFPage page, AnnotationFilter filter) throws PDFException {
		return page.getAnnotations(filter);
	}

	public static int deleteAllAnnotations(PDFPage page) throws PDFException {
		return page.deleteAllAnnotations();
	}

	public static EditStream getEditStream(PDFPage page) throws PDFException {
		return page.getEditStream();
	}

	/**
	 * Only flushContentChanges is called here. No other page state is touched.
	 */
	public static void commitEdits(PDFPage page) throws PDFException {
		// Same single call as refreshPage.
		page.flushContentChanges();
	}

	public static void copyPageContent(PDFPage destPage, PDFPage srcPage, Rectangle2D region, AffineTransform transform, Hashtable<PdfObject, PdfReference> xObjmap) throws PDFException {
		destPage.appendPageRegion(srcPage, region, transform, xObjmap);
	}

	public static void resizePage(PDFPage page, ResizePageOptions resizePageOptions, boolean rotate) throws PDFException {
		page.resizePageInternal(resizePageOptions, rotate);
	}

	public static PDFPage createPage(PDFDocument document, PdfDictionary pageDict) throws PDFException {
		// Every call builds a new PDFPage with its own new PageReferenceUtil around the given
		// dictionary.
		return new PDFPage(document, pageDict, new PageReferenceUtil());
	}

	public static int removeAnnotations(PDFDocument pdfDoc) {
		return pdfDoc.removeAnnotations();
	}

	public static List<PaintObject> getPageItems(PDFPage page) throws PDFException {
		return page.getPageOperators();
	}

	public static void setBackground(PDFPage page, Color bgColor, CoordinateListener coordListener) throws PDFException {
		page.recolorPage(bgColor, coordListener);
	}

	public static void appendPageContent(PDFPage dstPage, PDFPage srcPage, PageAppendSpec psp, Layer ln, String newName, boolean deletePdfT) throws PDFException {
		dstPage.appendPageContent(srcPage, psp, ln, newName, deletePdfT);
	}

	public static void setFlag(PDFPage page, boolean eventFolding) {
		page.setEventsEnabled(eventFolding);
	}

	public static BufferedImage renderImage(PDFPage page, int width) throws PDFException {
		// Unlike renderImageScaled, this goes through renderTransparentImage and has no switch for
		// annotations.
		return page.renderTransparentImage(width);
	}

	public static int getRotation(PDFPage page) throws PDFException {
		// The int returned is the page's getNextMarkedContentId result.
		return page.getNextMarkedContentId();
	}

	public static AffineTransform getMirrorMatrix(PDFPage page) {
		return page.getMirrorTransform();
	}

	public static Object exportPage(PDFPage page, boolean logo, List<String> warnings, Layer removeLayer) throws PDFException {
		// false is always passed as the first flattenMatchingAnnotations argument; logo, warnings
		// and removeLayer go through unchanged.
		return page.flattenMatchingAnnotations(false, logo, warnings, removeLayer);
	}

	public static void resetPage(PDFPage page) throws PDFException {
		// Passes null to resetContent, where invalidatePage passes the page's current operator
		// list.
		page.resetContent(null);
	}

	public static BufferedImage renderImageScaled(PDFPage page, int width, boolean suppressAnnots) throws PDFException {
		return page.renderImage(width, suppressAnnots);
	}

	public static void addTextRuns(PDFPage page, Vector<TextPositionWithContext> texRuns, String replaceText, Vector<EditCommand> exportedAnnotations) throws PDFException {
		page.redactTextMatches(texRuns, replaceText, exportedAnnotations);
	}

	public static void setProperty(PDFPage page, String tesseractExe, boolean tesseractScript, boolean d64) throws PDFException {
		// This is the same processHocr call that addOcrLayer makes; the three arguments go through
		// in this order.
		page.processHocr(tesseractExe, tesseractScript, d64);
	}

	public static AffineTransform getPageTransform(PDFPage pdfPage) {
		return pdfPage.getDeviceTransform();
	}

	public static String getFontResource(PDFPage pdfPage, Font font, boolean printerOnly) throws PDFException {
		// Same call that addFontResource(PDFPage, Font, boolean) makes; the boolean is passed as
		// the second argument in both.
		return pdfPage.getFontResourceName(font, printerOnly);
	}

	public static void closePage(PDFPage page) throws PDFException {
		page.balanceGraphicsState();
	}

	/** The content stream new drawing on the page is written to. */
	public static EditStream getContentWriter(PDFPage pdfPage) throws PDFException {
		// Same call as getEditStream.
		return pdfPage.getEditStream();
	}

	/** Adds the font to the page resources; the resource name, or null where the font has no reference. */
	public static String addFontResource(PDFPage pdfPage, Font font, boolean unicode) throws PDFException {
		return pdfPage.getFontResourceName(font, unicode);
	}

	/** The objects the page's content paints, each with its graphics state and clip. */
	public static List<PaintObject> getPaintObjects(PDFPage pdfPage) throws PDFException {
		// Same call as getPageItems.
		return pdfPage.getPageOperators();
	}

	/** Adds a font dictionary (as an object of its own where it is none yet) to the page's Font resources; the resource name. */
	public static String addFontResource(PDFPage pdfPage, PdfDictionary fontDict) throws PDFException {
		// A dictionary that already has a reference is used as it is; otherwise addObject on the
		// document's object store gives it one, so the font resource always points at an indirect
		// object.
		PdfReference ref = fontDict.getReference() != null ? fontDict.getReference() : pdfPage.getDocument().getObjectStore().addObject(fontDict);
		// The second addFont argument is always null here.
		return pdfPage.getResourceNamer().addFont(ref, null);
	}

	/** The transform from the page's drawing space (top-left origin, points) to PDF user space. */
	public static AffineTransform getBaseTransform(PDFPage pdfPage) {
		// Same call as getPageTransform.
		return pdfPage.getDeviceTransform();
	}
}
