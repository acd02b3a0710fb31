/*
 * Edits a single image-painting operator inside a shared content list: moving, scaling, reordering
 * or deleting it, covering it with a black box, and painting redaction marks into its pixels.
 * Structural edits insert or remove operators in contents, record matching ListInsert or
 * TextItemRemove entries in the caller's undo vector, bring geometry's transform and clip up to
 * date, and then call addRedactionRegion. Pixel edits decode the source to a BufferedImage and
 * re-encode it as an ImageStream. The result is stored under the existing object reference when
 * there is one, and image operators are then pointed at the new PdfImage. Removal paths also prune
 * XObject resource entries, unless the image's name or stream is still used elsewhere.
 */
package com.solvalio.pdfProcess.redaction;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.Redaction;
import com.solvalio.pdf.annotations.comments.StatusAnnotation;
import com.solvalio.pdf.util.ImageStream;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfBoolean;
import com.solvalio.pdfViewer.rendering.ColorFilter;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.content.operators.RestoreStateOperator;
import com.solvalio.pdf.content.operators.SaveStateOperator;
import com.solvalio.pdf.content.operators.ClippedContentOperator;
import com.solvalio.pdf.content.operators.XObjectOperator;
import com.solvalio.pdf.content.operators.TransformOperator;
import com.solvalio.pdf.content.operators.ColorSpaceSelectOperator;
import com.solvalio.pdf.content.operators.ShapeOperator;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.content.operators.state.ColorSpaceState;
import com.solvalio.pdf.image.PdfImage;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfOptimizer.ImageOutput;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFDocumentAccess;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PageContentUtil;
import com.solvalio.pdfProcess.image.ImageEncoder;
import com.solvalio.pdfProcess.image.ImageTask;
import com.solvalio.pdfProcess.edit.elements.IndexCallback;
import com.solvalio.pdfViewer.page.BasePage;
import com.solvalio.pdfViewer.undo.EditCommand;
import com.solvalio.clipboard.PageItemFactory;
import com.solvalio.undo.ListInsert;
import com.solvalio.undo.TextItemRemove;
import com.solvalio.logging.ErrorLogger;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;

public class ImageRedaction extends RedactionNode implements Redactable {

	/**
	 * The operator that paints this image. Its name is the resource key, and the save methods swap
	 * its source.
	 */
	private ClippedContentOperator image;
	
	public ImageRedaction(ClippedContentOperator image, ElementState settings, PageContext context, List<Operation> contents, Vector<PaintObject> redactions, PaintListener parent) {
		super(settings, context, contents, redactions, parent);
		this.image = image;
		// initialize runs only after image is assigned, so anything it reaches through getContent
		// already sees the image.
		initialize();
	}

	/**
	 * Wraps the image, and its clip operator if there is one, in q, cm and Q so the matrix from
	 * createOrientedScale applies only to this image. The same matrix is folded into
	 * geometry.transform, and the clip and redaction region are refreshed. Does nothing for items
	 * that are not editable.
	 */
	public void insertTransformOps(int wrapping, double dx, double dy, Vector<EditCommand> undoables, double rotAngleDegs) {
		if (!isEditable()) {
			return;
		}
		
		// Pending clip changes are applied first, and their edits go into the same undo vector.
		context.applyClip(redactions, undoables);
		AffineTransform at = createOrientedScale(wrapping, dx, dy, rotAngleDegs);
		
		int imageIndex = contents.indexOf(image);
		// Insertion starts at the clip operator when there is one, so the new save and matrix also
		// cover the clip path. This expects the clip to come before the image.
		int clipIndex = imageIndex;
		if (clipNode != null) {
			clipIndex = contents.indexOf(clipNode);
		}
		SaveStateOperator save = new SaveStateOperator();
		TransformOperator transformer = new TransformOperator(at);
		RestoreStateOperator restore = new RestoreStateOperator();
		
		contents.add(clipIndex, save);
		contents.add(clipIndex + 1, transformer);
		// The two inserts above shift the image down by two, so imageIndex + 3 is the slot just
		// after it. For example, with no clip and the image at 5: q goes to 5, cm to 6, the image
		// moves to 7 and Q goes to 8.
		contents.add(imageIndex + 3, restore);
		undoables.add(new ListInsert(save, contents, clipIndex));
		undoables.add(new ListInsert(transformer, contents, clipIndex+1));
		undoables.add(new ListInsert(restore, contents, clipIndex+4));
		// Concatenating keeps geometry in step with the new cm operator. The clip is rebuilt from
		// the transformed clip path, or from computeShape when there is no clip.
		geometry.transform.concatenate(at);
		updateGeometry();
		if (clipNode != null) {
			geometry.clip = geometry.transform.createTransformedShape(clipNode.getShape());
		} else {
			geometry.clip = computeShape();
		}
		addRedactionRegion(true, undoables);
	}
	
	
	/**
	 * Moves by an offset in drawing space. The clip is applied first, and the operator edits
	 * happen in translateBy.
	 */
	@Override
	public void move(double dx, double dy, Vector<EditCommand> undoables) {
		if (!isEditable()){
			return;
		}
		context.applyClip(redactions, undoables);
		translateBy(dx, dy, undoables);
	}

	/**
	 * Negates dy, then maps the offset into the image's local space with the delta part of the
	 * inverse transform, which ignores translation. For example, a transform that scales by 2
	 * turns dx 10, dy 4 into a local delta of 5, -2. A cm with that delta goes before the clip or
	 * image, and a cm with the opposite delta goes right after the image, so later operators see
	 * the original state. A non-invertible transform is logged, and nothing is changed.
	 */
	private void translateBy(double dx, double dy,
			Vector<EditCommand> undoables) {
		try {
			Point2D delta = geometry.transform.createInverse().deltaTransform(new Point2D.Double(dx, -dy), null);
			AffineTransform at = new AffineTransform();
			AffineTransform atUndo = new AffineTransform();
			at.translate(delta.getX(), delta.getY());
			atUndo.translate(-delta.getX(), -delta.getY());
			
			TransformOperator xform = new TransformOperator(at);
			TransformOperator xformUndo = new TransformOperator(atUndo);
			
			int imageIndex = contents.indexOf(image);
			int clipIndex = imageIndex;
			if (clipNode != null) {
				clipIndex = contents.indexOf(clipNode);
			}
			contents.add(clipIndex, xform);
			undoables.add(new ListInsert(xform, contents, clipIndex));
			// Only one operator was inserted ahead of the image, so imageIndex + 2 is the slot
			// just after it.
			contents.add(imageIndex + 2, xformUndo);
			undoables.add(new ListInsert(xformUndo, contents, imageIndex+2));
			
			geometry.transform.concatenate(at);
			updateGeometry();
			if (clipNode != null) {
				geometry.clip = geometry.transform.createTransformedShape(clipNode.getShape());
			} else {
				geometry.clip = computeShape();
			}
			addRedactionRegion(true, undoables);
		} catch (NoninvertibleTransformException nte){
			ErrorLogger.log(nte);
		}
	}
	
	@Override
	public Operation getContent() {
		return image;
	}
	
	/**
	 * Unregisters this item and prunes resource entries while the image operator is still in
	 * contents. It then records the removal with the cleanup result and a PdfResources built from
	 * the context's properties.
	 */
	private void removeImage(Vector<EditCommand> undoables) throws PDFException {
		redactions.remove(this);
		
		boolean imageRemoved = cleanupResources();
		
		undoables.add(new TextItemRemove(image, contents, imageRemoved, new PdfResources(context.getMarkedContentProperties())));
		contents.remove(image);
	}

	/**
	 * Does the same removal as removeImage but records no undo entry.
	 */
	private void detachImage() throws PDFException {
		redactions.remove(this);
		cleanupResources();
		contents.remove(image);
	}
	
	@Override
	public void delete(Vector<EditCommand> undoables) throws PDFException {
		// Items that are not editable are only dropped from redactions; their operators stay in
		// the content.
		if (!isEditable()){
			redactions.remove(this);
			return;
		}
		
		removeImage(undoables);
		addRedactionRegion(true, undoables);
	}

	@Override
	public Object getImageData() throws PDFException {
		return image.getSource().getBufferedImage();
	}
	
	// Maps image point space onto the unit square
	private AffineTransform createNormalizingTransform(){
		PdfImage source = image.getSource();
		AffineTransform xform = new AffineTransform();
		// Because scale is called before translate, points are shifted first. For a 200 by 100
		// image, 0,0 becomes 0,-100 and then 0,1, while 200,100 becomes 200,0 and then 1,0, so
		// pixel row 0 lands at y 1.
		xform.scale(1.0/source.getWidth(), -1.0/source.getHeight());
		xform.translate(0, -source.getHeight());
		return xform;
	}
	
	/**
	 * Applies the same normalization as createNormalizingTransform, preceded by
	 * geometry.transform, so pixel coordinates of source map to where they are drawn. redact
	 * inverts this transform to paint drawing-space marks onto pixels.
	 */
	private AffineTransform createTransformFor(PdfImage source){
		AffineTransform t = new AffineTransform(geometry.transform);
		t.scale(1.0/source.getWidth(), -1.0/source.getHeight());
		t.translate(0, -source.getHeight());
		return t;
	}
	
	/**
	 * Swaps the image for a black filled box in the same place, so the content is covered rather
	 * than cut.
	 */
	public void replace(Vector<EditCommand> undoables) throws PDFException {
		if (!isEditable()){
			return;
		}
		int position = contents.indexOf(getContent());  // Get the position of the ImageContent before it is removed
		 
		removeImage(undoables);
		
		insertOverlay(undoables, position);
		context.beginPass();
		addRedactionRegion(true, undoables);
	}

	/**
	 * Inserts q, a black fill color in the default color space, a filled unit rectangle, and Q at
	 * the image's former index. removeImage takes out only the image operator, so any cm before it
	 * still applies. An image is painted into the unit square of its user space, so under that cm
	 * the rectangle covers the image's footprint.
	 */
	private void insertOverlay(Vector<EditCommand> undoables, int position)
			throws PDFException {

		ShapeOperator pathItem = new ShapeOperator(new Rectangle(0, 0, 1, 1), true, false, "f");
		float[] color = new float[] { 0, 0, 0 };
		
		// Create overlay		
		SaveStateOperator save = new SaveStateOperator();
		contents.add(position, save);
		undoables.add(new ListInsert(save, contents, position));

		ColorSpaceSelectOperator ops = new ColorSpaceSelectOperator(com.solvalio.pdfViewer.colorspace.ColorSpaces.getDefault(), color, false);
		contents.add(position + 1, ops);
		undoables.add(new ListInsert(ops, contents, position + 1));

		contents.add(position + 2, pathItem);
		undoables.add(new ListInsert(pathItem, contents, position + 2));

		RestoreStateOperator res = new RestoreStateOperator();
		contents.add(position + 3, res);
		undoables.add(new ListInsert(res, contents, position + 3));
		
		// The copy gets the same fill the new operators set, so the ShapeContent's state matches
		// what they paint.
		ElementState settings = geometry.copy();
		settings.fillComponents = color;
		settings.fillColorSpace = new ColorSpaceState(ops.getColorSpace(), null);
		
		ShapeContent fitem = new ShapeContent(pathItem, settings, context, contents, redactions, null);
		fitem.listeners.addAll(listeners);
		
		redactions.add(fitem);
	}
	
	
	/**
	 * Returns false when the image must keep its resources: it has no name, another ImageRedaction
	 * in redactions or in nested form child lists uses the name, or some page still paints its
	 * stream. It returns true in every other case. Callers remove this item from redactions first,
	 * so it does not count itself.
	 */
	private boolean cleanupResources() throws PDFException {
		if (ObjectUtils.isNull(image.getName())){
			return false;
		}
		
		if (containsImageName(redactions, image.getName())){
			return false;
		}
		
		// The first attempt is by name in the immediate context's Resources.
		if (removeMatchingXObject(context.getMarkedContentProperties().getObject("Resources"))){
			return true;
		}
		
		if (isImageUsedInDocument(image.getSource())){
			return false;
		}
		// Inside nested forms, the Resources of each enclosing form are cleared by stream
		// identity, then the page and its ancestors. The immediate context was already tried by
		// name above.
		if (context instanceof FormXObjectFlattener) {
			FormXObjectFlattener nc = (FormXObjectFlattener) context;
			
			while (nc.context instanceof FormXObjectFlattener) {
				nc = (FormXObjectFlattener) nc.context;
				removeXObjectEntry(nc.getMarkedContentProperties().getObject("Resources"));
			}
			
			if (nc.context instanceof PDFPage) {
			 	PdfDictionary rsrcs = nc.context.getMarkedContentProperties();
			 	cleanupPageResources(rsrcs);
			}
			
			return true;
			
		} else if (context instanceof PDFPage){
			// For a page, its own entry was already tried by name above, so the walk starts at the
			// Parent entry of its properties.
			PdfDictionary resources = (PdfDictionary) context.getMarkedContentProperties().getObject("Parent");
			if (resources != null) {
				cleanupPageResources(resources);
			}
		}
		
		return true;
	}
	
	/**
	 * Clears the stream's XObject entry from this node's Resources and then from each Parent in
	 * turn. It stops when a Parent is missing or is not a dictionary.
	 */
	private void cleanupPageResources (PdfDictionary pageResources) throws PDFException {
		 // This takes care of a page inheriting resources from parent nodes
		removeXObjectEntry(pageResources.getObject("Resources"));
		
		PdfObject obj = pageResources.getObject("Parent");
		if (obj != null && obj instanceof PdfDictionary){
			cleanupPageResources((PdfDictionary)obj);
		}
	}
	
	
	/**
	 * Matches by stream identity, so it also finds the image when it is filed under a different
	 * name. It removes at most one key and stops enumerating once it has removed one. Null or
	 * non-dictionary input is ignored.
	 */
	private void removeXObjectEntry(PdfObject resultObj) throws PDFException{
		if (resultObj != null && resultObj instanceof PdfDictionary){
			PdfObject obj = ((PdfDictionary) resultObj).getObject("XObject");
			if (obj != null && obj instanceof PdfDictionary){
				PdfDictionary xobj = (PdfDictionary) obj;
				Enumeration iter = xobj.getKeys();
				while (iter.hasMoreElements()){
					String name = (String) iter.nextElement();
					if (image.getSource().getStream() == xobj.get(name)){
						xobj.remove(name);
						break;
					}
				}
			}
		}
	}
	

	/**
	 * Removes the entry keyed by this image's name. Returns false when there is no Resources or
	 * XObject dictionary, or no such key.
	 */
	private boolean removeMatchingXObject(PdfObject resultObj) throws PDFException {
		if (resultObj != null && resultObj instanceof PdfDictionary) {
			PdfObject obj = ((PdfDictionary) resultObj).getObject("XObject");
			if (obj != null && obj instanceof PdfDictionary) {
				PdfDictionary xobj = (PdfDictionary) obj;
				Object entry = xobj.getEntry(image.getName());
				if (entry != null) {
					xobj.remove(image.getName());
					return true;
				}
			}
		}
		return false;
	}
	
	
	/**
	 * Recurses into the child lists of form flatteners, so uses inside nested forms count too.
	 */
	private boolean containsImageName(Vector<PaintObject> redactions, String imageName){
		for (int i=0;i<redactions.size();i++){
			if (redactions.get(i) instanceof FormXObjectFlattener) {
				if (containsImageName(((FormXObjectFlattener)redactions.get(i)).getChildList(), imageName)){
					return true;
				}
			} else if (redactions.get(i) instanceof ImageRedaction) {
				String r2name = ((ClippedContentOperator)((ImageRedaction)redactions.get(i)).getContent()).getName();
				if (ObjectUtils.equal(imageName, r2name)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Scans every page's operators, descending into XObject operations, and compares streams by
	 * identity.
	 */
	private boolean isImageUsedInDocument(PdfImage source) throws PDFException {
		PDFDocument document = context.getDocument();
		for (int k=0;k<document.getPageCount(); k++){
			if (containsImageInList(((BasePage) document.getIPage(k)).getPDFGraphicsOperators(true), source)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Calls collector with the index of each page where at least one image was swapped.
	 */
	private void replaceImageInDocument(PdfImage source, PdfImage newSource, IndexCallback collector) throws PDFException{
		PDFDocument document = context.getDocument();
		for (int k=0;k<document.getPageCount(); k++){
			if (replaceImageInList(((BasePage) document.getIPage(k)).getPDFGraphicsOperators(true), source, newSource)){
				collector.onIndexChanged(k);
			}
		}
	}

	
	
	/**
	 * Unlike containsImageInList, it does not stop at the first hit: every operator with the old
	 * stream gets the new source, including inside nested XObjects.
	 */
	private boolean replaceImageInList(List<Operation> items, PdfImage source, PdfImage newSource) {
		boolean replaced = false;
		for (int c=0;c<items.size(); c++){
			if (items.get(c) instanceof XObjectOperator){
				if (replaceImageInList(((XObjectOperator)items.get(c)).getXObject().getOperations(), source, newSource)){
					replaced = true;
				}
			} else if (items.get(c) instanceof ClippedContentOperator){
				ClippedContentOperator image = (ClippedContentOperator) items.get(c);
				if (image.getSource().getStream() == source.getStream()){
					image.setSource(newSource);
					replaced = true;
				}
			}
		}
		return replaced;
	}
	
	
	private boolean containsImageInList(List<Operation> items, PdfImage source) {
		for (int c=0;c<items.size(); c++){
			if (items.get(c) instanceof XObjectOperator){
				if (containsImageInList(((XObjectOperator)items.get(c)).getXObject().getOperations(), source)){
					return true;
				}
			} else if (items.get(c) instanceof ClippedContentOperator) {
				ClippedContentOperator image = (ClippedContentOperator) items.get(c);
				if (source.getStream() == image.getSource().getStream()) {
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * Maps drawing coordinates back to pixel coordinates. A singular transform falls back to
	 * identity after the stack trace is printed.
	 */
	private AffineTransform createInverseTransform(PdfImage source){
		AffineTransform xform = createTransformFor(source);
		try {
			return xform.createInverse();
		} catch (NoninvertibleTransformException e) {
			e.printStackTrace();
		}
		return new AffineTransform();
	}
	
	/**
	 * Paints each redaction's appearance into the bitmap and adds its shape to areaToBeRedacted.
	 * Each element must be a StatusAnnotation, or the loop throws ClassCastException. The flip
	 * maps y to height minus y, so with a height of 792, y 100 goes to 692.
	 */
	private void paintRedactions(Graphics2D g2d, List<? extends Redaction> redactions,
			Area areaToBeRedacted) {
		for (StatusAnnotation redaction : (List<StatusAnnotation>) (List) redactions) {
			
			double height = redaction.getPageHeight();
			Rectangle2D bounds2D = redaction.getRectangle();
			double x = bounds2D.getX();
			double y = bounds2D.getY();
			AffineTransform flip = AffineTransform.getTranslateInstance(0, height);
			flip.scale(1, -1);
			AffineTransform at = g2d.getTransform();
			
			g2d.transform(flip);
			g2d.translate(x,y);
			// Hidden redactions are shown only for this paint, then set back to their original
			// hidden state.
			boolean vis = !redaction.isHidden();
			redaction.setHidden(false);
			redaction.paint(g2d);
			redaction.setHidden(!vis);
			g2d.setTransform(at);
			// The area gets the flip but not the graphics transform, so it is in the same space as
			// geometry.clip. redact later maps it to pixels with the inverse.
			Area area = new Area(flip.createTransformedShape(redaction.getShape()));
			areaToBeRedacted.add(area);
		}
	}
	
	/**
	 * Keeps the old object number when the source has a reference, so every user of that object
	 * gets the new stream. Otherwise it adds a new object and gives the image a fresh name from
	 * the context. All pages are then pointed at the new source, and the indices of changed pages
	 * are reported.
	 */
	private void saveImage(ImageStream bfi, PdfReference ref, IndexCallback incompatiblePages) throws PDFException{
		PDFDocument document = context.getDocument();
		if (ref == null) {
			ref = PDFDocumentAccess.getObjectTable(document).addObject(bfi);
			String name = context.resolveName(bfi);
			image.setName(name);
		} else {
			ref.setObject(bfi);
			bfi.setReference(ref);
		}
		
		PdfImage newSource = new PdfImage(bfi, null);
		replaceImageInDocument(image.getSource(), newSource, incompatiblePages);
	}
	
	/**
	 * Uses the same storage rule as saveImage, but updates only this contents list and refreshes
	 * the redaction region without undo entries.
	 */
	private void saveImageAsXObject(PdfStream image, PdfReference ref) throws PDFException{
		PDFDocument document = context.getDocument();
		if (ref == null) {
			ref = PDFDocumentAccess.getObjectTable(document).addObject(image);
			String name = context.resolveName(image);
			this.image.setName(name);
		} else {
			ref.setObject(image);
			image.setReference(ref);
		}
		
		PdfImage newSource = new PdfImage(image, null);
		replaceImageInList(contents, this.image.getSource(), newSource);
		addRedactionRegion(false, null);
	}

	/**
	 * Replaces the pixels with those of an image file, keeping the existing reference if there is
	 * one.
	 */
	public void replaceFromFile(File fil) throws PDFException, IOException {
		BufferedImage source = ImageIO.read(fil);
		saveImageAsXObject(new ImageStream(source, 72, 72, 1, 0.80f), image.getSource().getStream().getReference());
	}

	/**
	 * Cuts the redacted area out of the clip and writes it back to clipNode in local coordinates.
	 * Images without a clip operator keep their clip. Edits made by applyClip here go into a
	 * throwaway vector, so they get no undo entry.
	 */
	private void subtractArea(Area areaToBeRedacted) {
		if (clipNode != null) {
			context.applyClip(redactions, new Vector<EditCommand>());
		}
		if (clipNode != null){
			Area a = new Area(geometry.clip);
			a.subtract(areaToBeRedacted);
			try {
				clipNode.setShape(a.createTransformedArea(geometry.transform.createInverse()));
				geometry.clip = a;
			} catch (NoninvertibleTransformException ne){
				ne.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns false and changes nothing when the item is not editable or there are no redactions.
	 * Otherwise it paints the marks into a bitmap, saves it under the old reference, trims the
	 * clip, and returns true.
	 */
	public boolean redact(List<? extends Redaction> currentRedactions,
			IndexCallback incompatiblePages) throws PDFException {
		if (!isEditable()) {
			return false;
		}

		if (currentRedactions.isEmpty()){
			return false;
		}
		
		PdfImage source = image.getSource();
		
		BufferedImage bim = null;
		
		if (source.isImageMask()) {
			bim = source.getBufferedImage();
		} else {
			bim = source.getBufferedImage();
			// Bitmaps of this type are redrawn into a new ARGB image, or RGB if the color model is
			// opaque, before any marks are drawn.
			if (bim.getType() == 13) {//this type is not eligible for pixel work
				int type = BufferedImage.TYPE_INT_ARGB; 
				if (bim.getColorModel().getTransparency() == Transparency.OPAQUE)
					type = BufferedImage.TYPE_INT_RGB;
				
				BufferedImage modifiable = new BufferedImage(bim.getWidth(), bim.getHeight(), type);
				modifiable.createGraphics().drawImage(bim, 0, 0, null);
				
				bim = modifiable;
			}
		}

		AffineTransform inverse = createInverseTransform(source);
		
		Graphics2D g2d = bim.createGraphics();
		// With the inverse in place, marks given in drawing coordinates land on the matching
		// pixels.
		g2d.transform(inverse);
		Area areaToBeRedacted = new Area();
		
		paintRedactions(g2d, currentRedactions, areaToBeRedacted);

		// ImageStream gets 3 instead of 1 for CCITT fax, JBIG2 or mask sources, compared ignoring
		// case. Masks also keep their ImageMask flag.
		int bitsPerPixel = 1;
		String encoding = source.getCompression();
		if ("ccittfaxdecode".equalsIgnoreCase(encoding) ||
			"JBIG2Decode".equalsIgnoreCase(encoding) ||
			source.isImageMask()) {
			bitsPerPixel = 3;
		}
		ImageStream fbi = new ImageStream(bim, 72, 72, bitsPerPixel, 0.80f);
		if (source.isImageMask()) {
			fbi.put("ImageMask", new PdfBoolean(true));
		}
		// Saving under the old reference updates every page that draws this stream, not only this
		// one.
		saveImage(fbi, source.getStream().getReference(), incompatiblePages);
		subtractArea(areaToBeRedacted);
		
		// check if the whole image is redacted, i.e if the areaToBeRedacted (when the transform is applied to it) contains the image
		Area transformedArea = areaToBeRedacted.createTransformedArea(inverse);
		// Full coverage is tested in pixel space. For a 640 by 480 bitmap, the marks must contain
		// the whole rectangle from 0,0 to 640,480; if they do, the operator and its resources are
		// removed with no undo entry.
		if(transformedArea.contains(new Rectangle2D.Double(0, 0, bim.getWidth(), bim.getHeight()))) {
			detachImage();
		}
		
		return true;
	}


	/**@return the image
	 */
	public ClippedContentOperator getImage() {
		return image;
	}

	/**
	 * Redraws the bitmap into a TYPE_INT_RGB copy unless it already has that type, then stores it
	 * for this contents list.
	 */
	public void convertToGray() throws PDFException{
		PdfImage source = image.getSource();
		BufferedImage bi = source.getBufferedImage();
		BufferedImage gi = bi;
		if (bi.getType() != BufferedImage.TYPE_INT_RGB) {
			gi = new BufferedImage(bi.getWidth(), bi.getHeight(), BufferedImage.TYPE_INT_RGB);
			gi.createGraphics().drawImage(bi, 0, 0, null);
		}
		saveImageAsXObject(ImageStream.create(gi, 0.80f), source.getStream().getReference());
	}

	/**
	 * Re-encodes the current pixels under the existing reference, if there is one.
	 */
	public void recompressImage() throws PDFException{
		PdfImage source = image.getSource();
		saveImageAsXObject(ImageStream.create(source.getBufferedImage(), 0.80f), source.getStream().getReference());
	}

	/**
	 * Re-encodes through ImageEncoder under the existing reference, if there is one.
	 */
	public void optimize(ImageOutput output, boolean includeSoftMask) throws PDFException, IOException {
		PdfImage source = image.getSource();
		ImageTask task = new ImageTask(source, output);
		saveImageAsXObject(ImageEncoder.compressImage(task, includeSoftMask), source.getStream().getReference());
	}

	/**
	 * Always yields the unit square: the pixel rectangle from 0,0 to width,height becomes 0,0 to
	 * 1,1 through createNormalizingTransform.
	 */
	protected Shape getNormalizedBounds() {
		AffineTransform creates = createNormalizingTransform();
		PdfImage source = image.getSource();
		return creates.createTransformedShape(new Rectangle2D.Double(0, 0, source.getWidth(), source.getHeight()));
	}

	@Override
	protected Shape getTransformedBounds() {
		return geometry.transform.createTransformedShape(new Rectangle2D.Float(0,0,1,1));
	}
	
	@Override
	public PageItemFactory createPageCopier() {
		return new PageCopier();
	}
	
	
	/**
	 * Copies this image onto another page as its own q, cm, image and Q group, appended after the
	 * page's last operator.
	 */
	private class PageCopier implements PageItemFactory {

		/**
		 * Creates the new item (deep) and inserts it into the operators list. The parents are linked too and the undoable is for the ops list.
		 */
		@Override
		public RedactionNode createItem(PDFPage page, Vector<PaintObject> redactions, Collection<? extends PaintListener> parents, List<EditCommand> undoables) throws PDFException {

			List<Operation> ops = new ArrayList<Operation>();
			ops.add(new SaveStateOperator());
			AffineTransform matrix = new AffineTransform(ImageRedaction.this.geometry.transform);
			ops.add(new TransformOperator(matrix));
			
			ClippedContentOperator nic = ImageRedaction.this.image.copy();
			ops.add(nic);
			ops.add(new RestoreStateOperator());
			
			// Within the same document, a named copy can reuse the existing resource through
			// attach. Otherwise the stream is added to the target page's resources, and the copy
			// takes the returned name.
			if (page.getDocument() == ImageRedaction.this.context.getDocument()
					&& nic.getName() != null) {
				PageContentUtil.attach(page, nic);
			} else {
				String imageName = PageContentUtil.addImageReference(page, nic.getSource().getStream());
				nic.setName(imageName);
			}
			
			List<Operation> items = page.getPDFGraphicsOperators(true);
			
			// The undo entry uses the list's size before the append, which is where the group
			// starts.
			undoables.add(new ListInsert(ops, items, items.size()));
			items.addAll(ops);
			
			// The new item receives this item's geometry object and the target page's content
			// context.
			ImageRedaction nr = new ImageRedaction(nic, ImageRedaction.this.geometry, com.solvalio.pdfProcess.PdfGraphicsFactory.getPageContent(page), items, redactions, null);
			for (PaintListener p : parents) {
				nr.addListener(p);
			}
			
			redactions.add(nr);
			
			nr.reattachChildren(undoables);
			
			return nr;
		}
	}


	@Override
	public void applyColorFilter(Color bgColor, PDFPage currentPage)
			throws PDFException {
		
		// Sources with fewer than 8 bits per component are rewritten first, which is why the
		// source is read again afterwards.
		if (image.getSource().getBitsPerComponent() < 8){
			convertToGray();
		}
		
		PdfImage source = image.getSource();
		BufferedImage bi = source.getBufferedImage();
		ColorFilter graySimulator = new ColorFilter(bgColor);
		// The same image is both source and destination, so the filter works in place.
		graySimulator.filter(bi, bi);
		
		// The encoding choice matches redact, but the result is saved only for this contents list.
		int bitsPerPixel = 1;
		String encoding = source.getCompression();
		if ("ccittfaxdecode".equalsIgnoreCase(encoding) ||
			"JBIG2Decode".equalsIgnoreCase(encoding) ||
			source.isImageMask()) {
			bitsPerPixel = 3;
		}
		ImageStream fbi = new ImageStream(bi, 72, 72, bitsPerPixel, 0.80f);
		if (source.isImageMask()) {
			fbi.put("ImageMask", new PdfBoolean(true));
		}
		saveImageAsXObject(fbi, image.getSource().getStream().getReference());
	}

	@Override
	public void moveToPosition(int toPosition, Vector<EditCommand> undoables) {
		if (!isEditable()) {
			return;
		}
		if (toPosition < 0){
			ErrorLogger.log(new IllegalArgumentException("toPosition < 0"));
			return;
		}
		int idx = redactions.indexOf(this);
		if (toPosition == idx){
			return;
		}
		redactions.remove(this);
		undoables.add(new TextItemRemove(image, contents, false, new PdfResources(context.getMarkedContentProperties())));
		contents.remove(image);
		
		List<Operation> newContent = new ArrayList<Operation>();
		int k = 0;
		
		if (toPosition < redactions.size()){
			PaintObject target = redactions.get(toPosition);
			if (target instanceof RemovableNode){
				((RemovableNode)target).removeFrom(undoables);
			}
			k = target.findClipIndex();
			// The matrix comes from the target's transform and this image's own, through
			// concatenateInverse, because the group is inserted at the target's position.
			AffineTransform xform = concatenateInverse(target.graphicsState.transform, geometry.transform);
			newContent.add(new SaveStateOperator());
			newContent.add(new TransformOperator(new AffineTransform(xform)));
			newContent.add(image);
			newContent.add(new RestoreStateOperator());
			
			redactions.add(toPosition, this);
			undoables.add(new ListInsert(newContent, contents, k));
			contents.addAll(k, newContent);

		} else { // add to the end
			newContent.add(new SaveStateOperator());
			// Inside a form, the matrix is taken against the form's graphics state; on a page, the
			// full image transform is used.
			if (context instanceof FormXObjectFlattener){
				FormXObjectFlattener nc = (FormXObjectFlattener)context;
				newContent.add(new TransformOperator(concatenateInverse(nc.graphicsState.transform, geometry.transform)));
			} else {
				newContent.add(new TransformOperator(new AffineTransform(geometry.transform)));
			}
			newContent.add(image);
			newContent.add(new RestoreStateOperator());
			
			redactions.add(this);
			undoables.add(new ListInsert(newContent, contents, contents.size()));
			contents.addAll(newContent);
		}
		
		reattachChildren(undoables);
		addRedactionRegion(true, undoables);
	}
	
	@Override
	public String toString() {
		int width = image.getSource().getWidth();
		int height = image.getSource().getHeight();
		PdfReference ref = getImage().getSource().getStream().getReference();
		if (ref != null) {
			return ColorSpaces.strings.getLabel("Image") + " (" + ref.getObjectNumber() + ") [w: " + width + ", h: " + height + "]";
		}
		else {
			return ColorSpaces.strings.getLabel("Image") + " [w: " + width + ", h: " + height + "]";
		}
	}
	
}
