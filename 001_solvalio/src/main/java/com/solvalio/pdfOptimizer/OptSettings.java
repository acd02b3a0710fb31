package com.solvalio.pdfOptimizer;

/**
 * What an optimization run does: each flag turns one step on (all are off in a new instance), and
 * an image handler, when set, chooses how each image is written again.
 */
public class OptSettings {
	/**
	 * Fields start false and imageHandler null, so a new instance turns no step on. Setters store
	 * values as given, and no combination is checked.
	 */
	private boolean clearUsageRights;
	private boolean clearSignatures;
	private boolean flattenLayers;
	private boolean mergeDuplicateImages;
	private boolean mergeDuplicateFonts;
	private boolean discardAltImages;
	/**
	 * discardLinks and discardUnusedLinks are independent flags; this class lets both be set.
	 */
	private boolean discardLinks;
	private boolean discardUnusedBookmarks;
	private boolean discardUnusedLinks;
	/**
	 * discardAnnotations and flattenAnnotations may both be true; nothing here makes one exclude
	 * the other.
	 */
	private boolean discardAnnotations;
	private boolean flattenAnnotations;
	/**
	 * discardBookmarks and discardUnusedBookmarks are kept apart; setting one leaves the other as
	 * it was.
	 */
	private boolean discardBookmarks;
	private boolean discardDocumentInfo;
	private boolean discardFileAttachments;
	/**
	 * As with annotations, discardFormFields and flattenFormFields may both be set.
	 */
	private boolean discardFormFields;
	private boolean flattenFormFields;
	private boolean discardJSActions;
	private boolean discardPageThumbnails;
	private boolean discardXMPData;
	private boolean discardUnusedResources;
	private boolean linearize;
	private boolean flateUncompressedStreams;
	private boolean compressObjectsIntoStreams;
	private boolean jpegConvertCMYKToRGBOn17;
	/**
	 * The handler is kept as given, with no copy, so several settings may share one handler.
	 */
	private ImageHandler imageHandler;

	public boolean isClearUsageRights() {
		return clearUsageRights;
	}

	public void setClearUsageRights(boolean clearUsageRights) {
		this.clearUsageRights = clearUsageRights;
	}

	public boolean isClearSignatures() {
		return clearSignatures;
	}

	public void setClearSignatures(boolean clearSignatures) {
		this.clearSignatures = clearSignatures;
	}

	public boolean isFlattenLayers() {
		return flattenLayers;
	}

	public void setFlattenLayers(boolean flattenLayers) {
		this.flattenLayers = flattenLayers;
	}

	public boolean isMergeDuplicateImages() {
		return mergeDuplicateImages;
	}

	public void setMergeDuplicateImages(boolean mergeDuplicateImages) {
		this.mergeDuplicateImages = mergeDuplicateImages;
	}

	public boolean isMergeDuplicateFonts() {
		return mergeDuplicateFonts;
	}

	public void setMergeDuplicateFonts(boolean mergeDuplicateFonts) {
		this.mergeDuplicateFonts = mergeDuplicateFonts;
	}

	public boolean isDiscardAltImages() {
		return discardAltImages;
	}

	public void setDiscardAltImages(boolean discardAltImages) {
		this.discardAltImages = discardAltImages;
	}

	public boolean isDiscardLinks() {
		return discardLinks;
	}

	public void setDiscardLinks(boolean discardLinks) {
		this.discardLinks = discardLinks;
	}

	public boolean isDiscardUnusedBookmarks() {
		return discardUnusedBookmarks;
	}

	public void setDiscardUnusedBookmarks(boolean discardUnusedBookmarks) {
		this.discardUnusedBookmarks = discardUnusedBookmarks;
	}

	public boolean isDiscardUnusedLinks() {
		return discardUnusedLinks;
	}

	public void setDiscardUnusedLinks(boolean discardUnusedLinks) {
		this.discardUnusedLinks = discardUnusedLinks;
	}

	public boolean isDiscardAnnotations() {
		return discardAnnotations;
	}

	public void setDiscardAnnotations(boolean discardAnnotations) {
		this.discardAnnotations = discardAnnotations;
	}

	public boolean isFlattenAnnotations() {
		return flattenAnnotations;
	}

	public void setFlattenAnnotations(boolean flattenAnnotations) {
		this.flattenAnnotations = flattenAnnotations;
	}

	public boolean isDiscardBookmarks() {
		return discardBookmarks;
	}

	public void setDiscardBookmarks(boolean discardBookmarks) {
		this.discardBookmarks = discardBookmarks;
	}

	public boolean isDiscardDocumentInfo() {
		return discardDocumentInfo;
	}

	public void setDiscardDocumentInfo(boolean discardDocumentInfo) {
		this.discardDocumentInfo = discardDocumentInfo;
	}

	public boolean isDiscardFileAttachments() {
		return discardFileAttachments;
	}

	public void setDiscardFileAttachments(boolean discardFileAttachments) {
		this.discardFileAttachments = discardFileAttachments;
	}

	public boolean isDiscardFormFields() {
		return discardFormFields;
	}

	public void setDiscardFormFields(boolean discardFormFields) {
		this.discardFormFields = discardFormFields;
	}

	public boolean isFlattenFormFields() {
		return flattenFormFields;
	}

	public void setFlattenFormFields(boolean flattenFormFields) {
		this.flattenFormFields = flattenFormFields;
	}

	public boolean isDiscardJSActions() {
		return discardJSActions;
	}

	public void setDiscardJSActions(boolean discardJSActions) {
		this.discardJSActions = discardJSActions;
	}

	public boolean isDiscardPageThumbnails() {
		return discardPageThumbnails;
	}

	public void setDiscardPageThumbnails(boolean discardPageThumbnails) {
		this.discardPageThumbnails = discardPageThumbnails;
	}

	public boolean isDiscardXMPData() {
		return discardXMPData;
	}

	public void setDiscardXMPData(boolean discardXMPData) {
		this.discardXMPData = discardXMPData;
	}

	public boolean isDiscardUnusedResources() {
		return discardUnusedResources;
	}

	public void setDiscardUnusedResources(boolean discardUnusedResources) {
		this.discardUnusedResources = discardUnusedResources;
	}

	public boolean isLinearize() {
		return linearize;
	}

	public void setLinearize(boolean linearize) {
		this.linearize = linearize;
	}

	/** Whether streams written without a filter are compressed with Flate. */
	public boolean isFlateUncompressedStreams() {
		return flateUncompressedStreams;
	}

	public void setFlateUncompressedStreams(boolean flateUncompressedStreams) {
		this.flateUncompressedStreams = flateUncompressedStreams;
	}

	/** Whether objects are packed into object streams, with a cross-reference stream. */
	public boolean isCompressObjectsIntoStreams() {
		return compressObjectsIntoStreams;
	}

	public void setCompressObjectsIntoStreams(boolean compressObjectsIntoStreams) {
		this.compressObjectsIntoStreams = compressObjectsIntoStreams;
	}

	/** Whether CMYK JPEG images are converted to RGB when they are encoded again. */
	public boolean isJPEGConvertCMYKToRGBOn17() {
		return jpegConvertCMYKToRGBOn17;
	}

	public void setJPEGConvertCMYKToRGBOn17(boolean jpegConvertCMYKToRGBOn17) {
		this.jpegConvertCMYKToRGBOn17 = jpegConvertCMYKToRGBOn17;
	}

	/** The handler that chooses how each image is written again; null leaves images as they are. */
	public ImageHandler getImageHandler() {
		return imageHandler;
	}

	public void setImageHandler(ImageHandler imageHandler) {
		this.imageHandler = imageHandler;
	}
}
