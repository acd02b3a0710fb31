package com.solvalio.pdfProcess.redaction;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.Redaction;
import com.solvalio.pdf.annotations.impl.RedactionAnnot;
import com.solvalio.pdf.util.ImageStream;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfBoolean;
import com.solvalio.pdf.util.ColorFilter;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.content.operators.GraphicsStateRestore;
import com.solvalio.pdf.content.operators.GraphicsStateSave;
import com.solvalio.pdf.content.operators.ImageContent;
import com.solvalio.pdf.content.operators.ContainerItem;
import com.solvalio.pdf.content.operators.TransformContent;
import com.solvalio.pdf.content.operators.ColorOp;
import com.solvalio.pdf.content.operators.DeviceColorSpace;
import com.solvalio.pdf.content.operators.PdfImageObject;
import com.solvalio.pdf.content.operators.ContentItem;
import com.solvalio.pdf.content.operators.state.RenderSettings;
import com.solvalio.pdf.content.operators.state.ColorSettings;
import com.solvalio.pdf.image.ImageSource;
import com.solvalio.pdf.image.ImageMaskSource;
import com.solvalio.pdfOptimizer.ImageOutput;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFDocumentAccess;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PageContentUtil;
import com.solvalio.pdfProcess.image.ImageEncoder;
import com.solvalio.pdfProcess.image.ImageTask;
import com.solvalio.pdfViewer.page.BasePage;
import com.solvalio.pdfViewer.settings.ColorDefaults;
import com.solvalio.pdfViewer.undo.Undoable;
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

/**
 * Redaction node wrapping a single image draw operator; edits rewrite the surrounding content list
 * and record every insertion or removal as an undoable.
 */
public class ImageRedaction extends RedactionNode implements Redactable {

	private ImageContent image;
	
	public ImageRedaction(ImageContent image, RenderSettings settings, RedactionContext context, List<ContentItem> contents, Vector<RedactionNode> redactions, RedactionParent parent) {
		super(settings, context, contents, redactions, parent);
		this.image = image;
		initialize();
	}

	public void insertTransformOps(int wrapping, double dx, double dy, Vector<Undoable> undoables, double rotAngleDegs) {
		if (!isEditable()) {
			return;
		}
		
		context.refreshPreview(redactions, undoables);
		AffineTransform at = createImageTransform(wrapping, dx, dy, rotAngleDegs);
		
		// Indices are taken before any insertion; the clip node, when present, precedes the image,
		// so wrapping starts there to keep clip and image under the same transform.
		int imageIndex = contents.indexOf(image);
		int clipIndex = imageIndex;
		if (clipNode != null) {
			clipIndex = contents.indexOf(clipNode);
		}
		GraphicsStateSave save = new GraphicsStateSave();
		TransformContent transformer = new TransformContent(at);
		GraphicsStateRestore restore = new GraphicsStateRestore();
		
		// Inserting two items before the image shifts it from imageIndex to imageIndex + 2, so the
		// restore goes at imageIndex + 3, just after the image.
		contents.add(clipIndex, save);
		contents.add(clipIndex + 1, transformer);
		contents.add(imageIndex + 3, restore);
		undoables.add(new ListInsert(save, contents, clipIndex));
		undoables.add(new ListInsert(transformer, contents, clipIndex+1));
		// The undo records clipIndex + 4, which equals imageIndex + 3 only when there is no clip
		// node; with a clip node the recorded index differs from the insert position.
		undoables.add(new ListInsert(restore, contents, clipIndex+4));
		// The geometry transform must accumulate the new operator so hit-testing and redaction
		// regions follow the moved image.
		geometry.transform.concatenate(at);
		updateGeometry();
		if (clipNode != null) {
			geometry.shape = geometry.transform.createTransformedShape(clipNode.getShape());
		} else {
			geometry.shape = computeShape();
		}
		addRedactionRegion(true, undoables);
	}
	
	
	@Override
	public void move(double dx, double dy, Vector<Undoable> undoables) {
		if (!isEditable()){
			return;
		}
		context.refreshPreview(redactions, undoables);
		translateBy(dx, dy, undoables);
	}

	private void translateBy(double dx, double dy,
			Vector<Undoable> undoables) {
		try {
			// The screen delta is mapped back into the image's current coordinate space; dy is
			// negated because PDF space grows upward, e.g. dx=10, dy=5 under identity gives a
			// translate of (10, -5).
			Point2D delta = geometry.transform.createInverse().deltaTransform(new Point2D.Double(dx, -dy), null);
			AffineTransform at = new AffineTransform();
			AffineTransform atUndo = new AffineTransform();
			at.translate(delta.getX(), delta.getY());
			atUndo.translate(-delta.getX(), -delta.getY());
			
			TransformContent xform = new TransformContent(at);
			TransformContent xformUndo = new TransformContent(atUndo);
			
			int imageIndex = contents.indexOf(image);
			int clipIndex = imageIndex;
			if (clipNode != null) {
				clipIndex = contents.indexOf(clipNode);
			}
			// A translate before the clip or image and its exact inverse after the image keep the
			// offset local to this image without a save/restore pair.
			contents.add(clipIndex, xform);
			undoables.add(new ListInsert(xform, contents, clipIndex));
			// After inserting one item, the image sits at imageIndex + 1, so imageIndex + 2 lands
			// immediately after it.
			contents.add(imageIndex + 2, xformUndo);
			undoables.add(new ListInsert(xformUndo, contents, imageIndex+2));
			
			geometry.transform.concatenate(at);
			updateGeometry();
			if (clipNode != null) {
				geometry.shape = geometry.transform.createTransformedShape(clipNode.getShape());
			} else {
				geometry.shape = computeShape();
			}
			addRedactionRegion(true, undoables);
		} catch (NoninvertibleTransformException nte){
			ErrorLogger.log(nte);
		}
	}
	
	@Override
	public ContentItem getContent() {
		return image;
	}
	
	private void removeImage(Vector<Undoable> undoables) throws PDFException {
		// Removal from the node list happens before resource cleanup, so the name search below no
		// longer finds this node itself.
		redactions.remove(this);
		
		boolean imageRemoved = cleanupResources();
		
		// The undoable is told whether the XObject resource entry was dropped, so undo can restore
		// it too.
		undoables.add(new TextItemRemove(image, contents, imageRemoved, context));
		contents.remove(image);
	}

	private void detachImage() throws PDFException {
		redactions.remove(this);
		cleanupResources();
		contents.remove(image);
	}
	
	@Override
	public void delete(Vector<Undoable> undoables) throws PDFException {
		if (!isEditable()){
			redactions.remove(this);
			return;
		}
		
		removeImage(undoables);
		addRedactionRegion(true, undoables);
	}

	@Override
	public Object getImageData() {
		return image.getSource().getBufferedImage();
	}
	
	// Maps image point space onto the unit square
	private AffineTransform createNormalizingTransform(){
		ImageSource source = image.getSource();
		AffineTransform xform = new AffineTransform();
		xform.scale(1.0/source.getPointWidth(), -1.0/source.getPointHeight());
		xform.translate(0, -source.getPointHeight());
		return xform;
	}
	
	/**
	 * Same normalization as above, prefixed with the current geometry transform, giving the map
	 * from image points to page space.
	 */
	private AffineTransform createTransformFor(ImageSource source){
		AffineTransform t = new AffineTransform(geometry.transform);
		t.scale(1.0/source.getPointWidth(), -1.0/source.getPointHeight());
		t.translate(0, -source.getPointHeight());
		return t;
	}
	
	public void replace(Vector<Undoable> undoables) throws PDFException {
		if (!isEditable()){
			return;
		}
		// The index must be read before removal; afterwards indexOf would return -1.
		int position = contents.indexOf(getContent());  // Get the position of the ImageContent before it is removed
		 
		removeImage(undoables);
		
		insertOverlay(undoables, position);
		context.invalidateCache();
		addRedactionRegion(true, undoables);
	}

	private void insertOverlay(Vector<Undoable> undoables, int position)
			throws PDFException {

		// A 1x1 unit rectangle filled black; the geometry transform in effect stretches it over
		// the former image area.
		PdfImageObject pathItem = new PdfImageObject(new Rectangle(0, 0, 1, 1), DeviceColorSpace.DEVICE_RGB, null);
		float[] color = new float[] { 0, 0, 0 };
		
		// Create overlay		
		GraphicsStateSave save = new GraphicsStateSave();
		// Save, colour, rectangle, restore are inserted at consecutive positions so the black fill
		// cannot leak into later operators.
		contents.add(position, save);
		undoables.add(new ListInsert(save, contents, position));

		ColorOp ops = ColorOp.rgb(0, 0, 0);
		contents.add(position + 1, ops);
		undoables.add(new ListInsert(ops, contents, position + 1));

		contents.add(position + 2, pathItem);
		undoables.add(new ListInsert(pathItem, contents, position + 2));

		GraphicsStateRestore res = new GraphicsStateRestore();
		contents.add(position + 3, res);
		undoables.add(new ListInsert(res, contents, position + 3));
		
		RenderSettings settings = geometry.createRenderSettings();
		settings.fillComponents = color;
		settings.fillColorSettings = new ColorSettings(ColorDefaults.getDefault());
		
		FormRedaction fitem = new FormRedaction(pathItem, settings, context, contents, redactions, null);
		// The overlay inherits this node's children so they stay attached once the image node is
		// gone.
		fitem.childNodes.addAll(childNodes);
		
		redactions.add(fitem);
	}
	
	
	/**
	 * Returns true when a resource entry was removed. Nothing is removed if the image is unnamed
	 * or another image node still uses the same name.
	 */
	private boolean cleanupResources() throws PDFException {
		if (ObjectUtils.isNull(image.getName())){
			return false;
		}
		
		if (containsImageName(redactions, image.getName())){
			return false;
		}
		
		// A direct match in the closest Resources dictionary settles it; outer levels are only
		// searched if the image is not drawn anywhere else.
		if (removeMatchingXObject(context.getResources().getObject("Resources"))){
			return true;
		}
		
		if (isImageUsedInDocument(image.getSource())){
			return false;
		}
		if (context instanceof NestedContext) {
			NestedContext nc = (NestedContext) context;
			
			// Nested form contexts are walked outward, pruning the stream from each level's
			// XObject dictionary until the page is reached.
			while (nc.context instanceof NestedContext) {
				nc = (NestedContext) nc.context;
				removeXObjectEntry(nc.getResources().getObject("Resources"));
			}
			
			if (nc.context instanceof PDFPage) {
			 	PdfDictionary rsrcs = nc.context.getResources();
			 	cleanupPageResources(rsrcs);
			}
			
			return true;
			
		} else if (context instanceof PDFPage){
			// The Parent entry is passed on so resources inherited through the page tree get
			// pruned as well.
			PdfDictionary resources = (PdfDictionary) context.getResources().getObject("Parent");
			if (resources != null) {
				cleanupPageResources(resources);
			}
		}
		
		return true;
	}
	
	/**
	 * Recurses up the Parent chain; it stops at the first node with no dictionary Parent.
	 */
	private void cleanupPageResources (PdfDictionary pageResources) throws PDFException {
		 // This takes care of a page inheriting resources from parent nodes
		removeXObjectEntry(pageResources.getObject("Resources"));
		
		PdfObject obj = pageResources.getObject("Parent");
		if (obj != null && obj instanceof PdfDictionary){
			cleanupPageResources((PdfDictionary)obj);
		}
	}
	
	
	private void removeXObjectEntry(PdfObject resultObj) throws PDFException{
		if (resultObj != null && resultObj instanceof PdfDictionary){
			PdfObject obj = ((PdfDictionary) resultObj).getObject("XObject");
			if (obj != null && obj instanceof PdfDictionary){
				PdfDictionary xobj = (PdfDictionary) obj;
				Enumeration iter = xobj.getKeys();
				while (iter.hasMoreElements()){
					String name = (String) iter.nextElement();
					// Matching uses reference identity on the stream, not the key, so an entry
					// under a different name is removed too; only the first match is removed.
					if (image.getSource().getStreamRef() == xobj.get(name)){
						xobj.remove(name);
						break;
					}
				}
			}
		}
	}
	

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
	 * Recurses into nested contexts so an image name in use inside a form also counts.
	 */
	private boolean containsImageName(Vector<RedactionNode> redactions, String imageName){
		for (int i=0;i<redactions.size();i++){
			if (redactions.get(i) instanceof NestedContext) {
				if (containsImageName(((NestedContext)redactions.get(i)).getRedactions(), imageName)){
					return true;
				}
			} else if (redactions.get(i) instanceof ImageRedaction) {
				String r2name = ((ImageContent)((ImageRedaction)redactions.get(i)).getContent()).getName();
				if (ObjectUtils.equal(imageName, r2name)) {
					return true;
				}
			}
		}
		return false;
	}
	
	private boolean isImageUsedInDocument(ImageSource source) throws PDFException {
		PDFDocument document = context.getDocument();
		for (int k=0;k<document.getPageCount(); k++){
			// Every page's operators are scanned, so cost grows with document size; the comparison
			// is by source object identity.
			if (containsImageInList(((BasePage) document.getIPage(k)).getPDFGraphicsOperators(true), source)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Records the index of each page where the shared stream was swapped, so the caller can report
	 * the other pages the redaction changed.
	 */
	private void replaceImageInDocument(ImageSource source, ImageSource newSource, PageMatchCollector collector) throws PDFException{
		PDFDocument document = context.getDocument();
		for (int k=0;k<document.getPageCount(); k++){
			if (replaceImageInList(((BasePage) document.getIPage(k)).getPDFGraphicsOperators(true), source, newSource)){
				collector.addMatch(k);
			}
		}
	}

	
	
	private boolean replaceImageInList(List<ContentItem> items, ImageSource source, ImageSource newSource) {
		boolean replaced = false;
		for (int c=0;c<items.size(); c++){
			if (items.get(c) instanceof ContainerItem){
				if (replaceImageInList(((ContainerItem)items.get(c)).getContents().getList(), source, newSource)){
					replaced = true;
				}
			} else if (items.get(c) instanceof ImageContent){
				ImageContent image = (ImageContent) items.get(c);
				// Matching by stream reference rewrites every use of the same XObject, not just
				// this occurrence.
				if (image.getSource().getStreamRef() == source.getStreamRef()){
					image.setSource(newSource);
					replaced = true;
				}
			}
		}
		return replaced;
	}
	
	
	private boolean containsImageInList(List<ContentItem> items, ImageSource source) {
		for (int c=0;c<items.size(); c++){
			if (items.get(c) instanceof ContainerItem){
				if (containsImageInList(((ContainerItem)items.get(c)).getContents().getList(), source)){
					return true;
				}
			} else if (items.get(c) instanceof ImageContent) {
				ImageContent image = (ImageContent) items.get(c);
				if (source == image.getSource()) {
					return true;
				}
			}
		}
		return false;
	}


	private AffineTransform createInverseTransform(ImageSource source){
		AffineTransform xform = createTransformFor(source);
		try {
			return xform.createInverse();
		} catch (NoninvertibleTransformException e) {
			e.printStackTrace();
		}
		// Falls back to identity if the geometry cannot be inverted, so painting still proceeds.
		return new AffineTransform();
	}
	
	private void paintRedactions(Graphics2D g2d, List<? extends Redaction> redactions,
			Area areaToBeRedacted) {
		for (RedactionAnnot redaction : (List<RedactionAnnot>) (List) redactions) {
			
			double height = redaction.getPageHeight();
			Rectangle2D bounds2D = redaction.getRectangle();
			double x = bounds2D.getX();
			double y = bounds2D.getY();
			// Each annotation is painted in y-up page space: a flip by page height, then a move to
			// the annotation's origin.
			AffineTransform flip = AffineTransform.getTranslateInstance(0, height);
			flip.scale(1, -1);
			AffineTransform at = g2d.getTransform();
			
			g2d.transform(flip);
			g2d.translate(x,y);
			boolean vis = redaction.isVisible();
			// Visibility is forced on only for this paint and then restored, so hidden annotations
			// still burn into the pixels.
			redaction.setVisible(true);
			redaction.paint(g2d);
			redaction.setVisible(vis);
			g2d.setTransform(at);
			// The redaction shape is collected in flipped page space for clip subtraction and the
			// full-coverage check.
			Area area = new Area(flip.createTransformedShape(redaction.getRedactionShape()));
			areaToBeRedacted.add(area);
		}
	}
	
	private void saveImage(ImageStream bfi, PdfReference ref, PageMatchCollector incompatiblePages) throws PDFException{
		PDFDocument document = context.getDocument();
		// With no existing reference a new object and resource name are created; otherwise the
		// existing object is overwritten in place so all users see the redacted pixels.
		if (ref == null) {
			ref = PDFDocumentAccess.getObjectTable(document).addObject(bfi);
			String name = context.createName(ref);
			image.setName(name);
		} else {
			ref.setObject(bfi);
			bfi.setReference(ref);
		}
		
		ImageSource newSource = PDFDocumentAccess.createImageSource(document, ref, bfi);
		replaceImageInDocument(image.getSource(), newSource, incompatiblePages);
	}
	
	private void saveImageAsXObject(PdfStream image, PdfReference ref) throws PDFException{
		PDFDocument document = context.getDocument();
		if (ref == null) {
			ref = PDFDocumentAccess.getObjectTable(document).addObject(image);
			String name = context.createName(ref);
			this.image.setName(name);
		} else {
			ref.setObject(image);
			image.setReference(ref);
		}
		
		ImageSource newSource = PDFDocumentAccess.createImageSource(document, ref, image);
		replaceImageInList(contents, this.image.getSource(), newSource);
		addRedactionRegion(false, null);
	}

	public void replaceFromFile(File fil) throws PDFException, IOException {
		BufferedImage source = ImageIO.read(fil);
		ImageStream fbi = new ImageStream(source, 72, 72, 1, 0.80f);
		saveImageAsXObject(fbi, image.getSource().getStreamRef().getReference());
	}

	private void subtractArea(Area areaToBeRedacted) {
		if (clipNode != null) {
			context.refreshPreview(redactions, new Vector<Undoable>());
		}
		if (clipNode != null){
			Area a = new Area(geometry.shape);
			a.subtract(areaToBeRedacted);
			try {
				Area ta = a.createTransformedArea(geometry.transform.createInverse());
				clipNode.applyArea(ta);
				geometry.shape = a;
			} catch (NoninvertibleTransformException ne){
				ne.printStackTrace();
			}
		}
	}
	
	public boolean redact(List<? extends Redaction> currentRedactions,
			PageMatchCollector incompatiblePages) throws PDFException {
		if (!isEditable()) {
			return false;
		}

		if (currentRedactions.isEmpty()){
			return false;
		}
		
		ImageSource source = image.getSource();
		
		BufferedImage bim = null;
		
		if (source instanceof ImageMaskSource) {
			bim = ((ImageMaskSource) source).getMaskImage();
		} else {
			bim = source.getBufferedImage();
			// Type 13 is BufferedImage.TYPE_BYTE_INDEXED; it is redrawn into an RGB or ARGB copy,
			// chosen by whether the colour model is opaque, before painting.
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
		g2d.transform(inverse);
		Area areaToBeRedacted = new Area();
		
		paintRedactions(g2d, currentRedactions, areaToBeRedacted);

		// Bilevel sources (CCITT, JBIG2, image masks) pass 3 instead of 1 to ImageStream.
		int bitsPerPixel = 1;
		String encoding = source.getFilter();
		if ("ccittfaxdecode".equalsIgnoreCase(encoding) ||
			"JBIG2Decode".equalsIgnoreCase(encoding) ||
			source instanceof ImageMaskSource) {
			bitsPerPixel = 3;
		}
		ImageStream fbi = new ImageStream(bim, 72, 72, bitsPerPixel, 0.80f);
		if (source instanceof ImageMaskSource) {
			// The image mask flag is put back so the saved stream still acts as a stencil mask.
			fbi.setEntry("ImageMask", new PdfBoolean(true));
		}
		saveImage(fbi, source.getStreamRef().getReference(), incompatiblePages);
		// Pixels are written before the clip shrinks; the clip is then reduced by the redacted
		// area.
		subtractArea(areaToBeRedacted);
		
		// check if the whole image is redacted, i.e if the areaToBeRedacted (when the transform is applied to it) contains the image
		Area transformedArea = areaToBeRedacted.createTransformedArea(inverse);
		// If redaction covers the whole pixel rectangle, the image is removed outright.
		if(transformedArea.contains(new Rectangle2D.Double(0, 0, bim.getWidth(), bim.getHeight()))) {
			detachImage();
		}
		
		return true;
	}


	/**@return the image
	 */
	public ImageContent getImage() {
		return image;
	}

	public void convertToGray() throws PDFException{
		ImageSource source = image.getSource();
		BufferedImage bi = source.getBufferedImage();
		BufferedImage gi = bi;
		// Only a non-RGB image is redrawn into a TYPE_INT_RGB copy before re-encoding.
		if (bi.getType() != BufferedImage.TYPE_INT_RGB) {
			gi = new BufferedImage(bi.getWidth(), bi.getHeight(), BufferedImage.TYPE_INT_RGB);
			gi.createGraphics().drawImage(bi, 0, 0, null);
		}
		ImageStream fbi = ImageStream.create(gi, 0.80f);
		saveImageAsXObject(fbi, source.getStreamRef().getReference());
	}

	public void recompressImage() throws PDFException{
		ImageSource source = image.getSource();
		ImageStream fbi = ImageStream.create(source.getBufferedImage(), 0.80f);
		saveImageAsXObject(fbi, source.getStreamRef().getReference());
	}

	public void optimize(ImageOutput output, boolean incluceSoftMask) throws PDFException, IOException {
		ImageSource source = image.getSource();
		ImageTask task = new ImageTask(source, output);
		PdfStream fbi = ImageEncoder.compressImage(task, incluceSoftMask);
		saveImageAsXObject(fbi, source.getStreamRef().getReference());
	}

	protected Shape getBounds() {
		AffineTransform creates = createNormalizingTransform();
		ImageSource source = image.getSource();
		return creates.createTransformedShape(new Rectangle2D.Double(0, 0, source.getPointWidth(), source.getPointHeight()));
	}

	@Override
	protected Shape getTransformedBounds() {
		// The geometry transform maps the unit square to the image's placement, so this is its
		// page-space outline.
		return geometry.transform.createTransformedShape(new Rectangle2D.Float(0,0,1,1));
	}
	
	@Override
	public PageItemFactory createPageCopier() {
		return new PageCopier();
	}
	
	
	private class PageCopier implements PageItemFactory {

		/**
		 * Creates the new item (deep) and inserts it into the operators list. The parents are linked too and the undoable is for the ops list.
		 */
		@Override
		public RedactionNode createItem(PDFPage page, Vector<RedactionNode> redactions, Collection<? extends RedactionParent> parents, List<Undoable> undoables) throws PDFException {

			List<ContentItem> ops = new ArrayList<ContentItem>();
			ops.add(new GraphicsStateSave());
			// The transform is copied so later edits to the source node do not move the copy.
			AffineTransform matrix = new AffineTransform(ImageRedaction.this.geometry.transform);
			ops.add(new TransformContent(matrix));
			
			ImageContent nic = ImageRedaction.this.image.copy();
			ops.add(nic);
			ops.add(new GraphicsStateRestore());
			
			// The existing resource name is kept only within the same document; otherwise the
			// stream is registered on the target page under a new name.
			if (page.getDocument() == ImageRedaction.this.context.getDocument()
					&& nic.getName() != null) {
				PageContentUtil.attach(page, nic);
			} else {
				String imageName = PageContentUtil.addImageReference(page, nic.getSource().getStreamRef());
				nic.setName(imageName);
			}
			
			List<ContentItem> items = page.getPDFGraphicsOperators(true);
			
			undoables.add(new ListInsert(ops, items, items.size()));
			items.addAll(ops);
			
			ImageRedaction nr = new ImageRedaction(nic, ImageRedaction.this.geometry, PageContentUtil.getRenderState(page), items, redactions, null);
			for (RedactionParent p : parents) {
				nr.link(p);
			}
			
			redactions.add(nr);
			
			nr.reattachChildren(undoables);
			
			return nr;
		}
	}


	@Override
	public void applyColorFilter(Color bgColor, PDFPage currentPage)
			throws PDFException {
		
		// Images under 8 bits per component are re-encoded first so the filter works on RGB
		// pixels.
		if (image.getSource().getBitsPerComponent() < 8){
			convertToGray();
		}
		
		ImageSource source = image.getSource();
		BufferedImage bi = source.getBufferedImage();
		ColorFilter graySimulator = new ColorFilter(bgColor);
		// Filters in place, overwriting the decoded image.
		graySimulator.filter(bi, bi);
		
		int bitsPerPixel = 1;
		String encoding = source.getFilter();
		if ("ccittfaxdecode".equalsIgnoreCase(encoding) ||
			"JBIG2Decode".equalsIgnoreCase(encoding) ||
			source instanceof ImageMaskSource) {
			bitsPerPixel = 3;
		}
		ImageStream fbi = new ImageStream(bi, 72, 72, bitsPerPixel, 0.80f);
		if (source instanceof ImageMaskSource) {
			fbi.setEntry("ImageMask", new PdfBoolean(true));
		}
		saveImageAsXObject(fbi, image.getSource().getStreamRef().getReference());
	}

	@Override
	public void moveToPosition(int toPosition, Vector<Undoable> undoables) {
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
		undoables.add(new TextItemRemove(image, contents, false, context));
		contents.remove(image);
		
		List<ContentItem> newContent = new ArrayList<ContentItem>();
		int k = 0;
		
		if (toPosition < redactions.size()){
			RedactionNode target = redactions.get(toPosition);
			// The target is detached first so the image can take its place in the content stream.
			if (target instanceof RemovableNode){
				((RemovableNode)target).removeFrom(undoables);
			}
			k = target.getContentIndex();
			// The transform is made relative to the target's so the image keeps its page position
			// when placed inside the target's context.
			AffineTransform xform = computeRelativeTransform(target.geometry.transform, geometry.transform);
			newContent.add(new GraphicsStateSave());
			newContent.add(new TransformContent(new AffineTransform(xform)));
			newContent.add(image);
			newContent.add(new GraphicsStateRestore());
			
			redactions.add(toPosition, this);
			undoables.add(new ListInsert(newContent, contents, k));
			contents.addAll(k, newContent);

		} else { // add to the end
			newContent.add(new GraphicsStateSave());
			// At the end of a nested context, the context's own transform is factored out for the
			// same reason.
			if (context instanceof NestedContext){
				NestedContext nc = (NestedContext)context;
				newContent.add(new TransformContent(computeRelativeTransform(nc.geometry.transform, geometry.transform)));
			} else {
				newContent.add(new TransformContent(new AffineTransform(geometry.transform)));
			}
			newContent.add(image);
			newContent.add(new GraphicsStateRestore());
			
			redactions.add(this);
			undoables.add(new ListInsert(newContent, contents, contents.size()));
			contents.addAll(newContent);
		}
		
		reattachChildren(undoables);
		addRedactionRegion(true, undoables);
	}
	
	@Override
	public String toString() {
		int width = image.getSource().getPixelWidth();
		int height = image.getSource().getPixelHeight();
		PdfReference ref = getImage().getSource().getStreamRef().getReference();
		if (ref != null) {
			return ColorSpaces.strings.getString("Image") + " (" + ref.getObjectNumber() + ") [w: " + width + ", h: " + height + "]";
		}
		else {
			return ColorSpaces.strings.getString("Image") + " [w: " + width + ", h: " + height + "]";
		}
	}
	
}
