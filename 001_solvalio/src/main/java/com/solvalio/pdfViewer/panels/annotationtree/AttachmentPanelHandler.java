package com.solvalio.pdfViewer.panels.annotationtree;

import com.solvalio.pdf.IEmbeddedFile;

import java.io.File;
import java.util.List;

/**
 * Carries out what the user asks of the attachments pane. The boolean methods answer true when the
 * handler did the job, false when it declined or failed.
 */
public interface AttachmentPanelHandler {

	void openAttachment(IEmbeddedFile file);

	/**
	 * Called by the pane with the first selected file once a selection change has finished.
	 */
	void attachmentSelected(IEmbeddedFile file);

	/**
	 * On false, the pane keeps the file in its table.
	 */
	boolean deleteAttachment(IEmbeddedFile file);

	/**
	 * Gets the files the menu captured, or a copy of the whole list for saving all.
	 */
	boolean saveAttachments(List<IEmbeddedFile> files);

	boolean openFileSpec(FileSpecValue fs);

	boolean addAttachment();

	boolean attachFile(File file);

	/**
	 * Converts the attachment (e.g. into a PDF); a handler without a converter declines.
	 */
	default boolean convertAttachment(IEmbeddedFile file) {
		return false;
	}
}
