/*
 * Edits an image redaction annotation. Resize and rotation requests are passed to the annotation
 * as transform operations, and loadFile replaces its content from an image file that reload can
 * read again.
 */
package com.solvalio.annotation.editor;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdfProcess.redaction.ImageRedaction;
import com.solvalio.pdfViewer.undo.EditCommand;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class DocumentFile extends ResizableShapeEditor{

	private File file;
	
	public DocumentFile(ImageRedaction ed) {
		super(ed);
		file = null;
	}

	@Override
	public void updateLayout(int handle, double scaleWidth, double scaleHeight, Vector<EditCommand> commands, double angle){
		((ImageRedaction)getAnnotation()).insertTransformOps(handle, scaleWidth, scaleHeight, commands, angle);
	}
	
	public void loadFile(File imgFile) throws PDFException, IOException {
		((ImageRedaction)getAnnotation()).replaceFromFile(imgFile);
		// Set only after replaceFromFile returns, so a failed load keeps the earlier file for
		// reload.
		this.file = imgFile;
	}
	
	public void reload() throws PDFException, IOException{
		if (file != null)
			loadFile(file);
	}
	
	public File getFile(){
		return file;
	}

}
