/*
 * Lets the user pick a .u3d or .prc file and writes it into a given ThreeDAnnotation as an
 * embedded 3D stream, along with border, color, an optional preview image and an outline flag. The
 * static show method builds the form and the constructor wires its buttons and text-field
 * listeners. show then blocks on the modal form until a button handler disposes it. Pressing OK
 * runs applyToAnnotation, which reads both paths through selectedFile and loadPreviewImage, and
 * the result field carries OK or CANCEL back to the caller.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.imaging.ImageException;
import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.comments.CommentExporter;
import com.solvalio.pdf.annotations.comments.ThreeDAnnotation;
import com.solvalio.pdf.images.ImageLoader;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.pageview.EscapeCloseDialog;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.StreamUtils;

import java.awt.Image;
import java.awt.Window;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.io.output.ByteArrayOutputStream;

public class Add3DAnnotationDialog {
	private Add3DForm dialog;
	private ThreeDAnnotation annotation;
	/**
	 * Starts as CANCEL_RESULT, so any close other than a successful OK leaves the caller with
	 * CANCEL_RESULT.
	 */
	private int result = EscapeCloseDialog.CANCEL_RESULT;
	
	private Add3DAnnotationDialog(Window owner, ThreeDAnnotation annotation) {
		dialog = new Add3DForm(owner);
		this.annotation = annotation;
		// The form is disposed whether or not applying succeeds; on an exception the error is only
		// logged and result keeps CANCEL_RESULT.
		dialog.getOkButton().addActionListener(e -> {
			try {
				applyToAnnotation();
				result = EscapeCloseDialog.OK_RESULT;
			} catch (PDFException | IOException | ImageException e1) {
				ErrorLogger.log(e1);
			}
			dialog.dispose();
		});
		
		dialog.getCancelButton().addActionListener(e -> {
			result = EscapeCloseDialog.CANCEL_RESULT;
			dialog.dispose();
		});
		
		// OK is enabled only while the 3D file field holds text. Insert and remove events cover
		// edits to the text; changedUpdate reports only attribute changes, so it is left empty.
		dialog.getFileField().getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(DocumentEvent e) {
				dialog.getOkButton().setEnabled(!ObjectUtils.isEmpty(dialog.getFileField().getText()));
			}
			
			@Override
			public void insertUpdate(DocumentEvent e) {
				dialog.getOkButton().setEnabled(!ObjectUtils.isEmpty(dialog.getFileField().getText()));
			}
			
			@Override
			public void changedUpdate(DocumentEvent e) {
			}
		});
		// The listener fires only on later edits, so this sets the starting state.
		dialog.getOkButton().setEnabled(false);
		
		// The outline checkbox can be toggled only while no preview image path is entered.
		dialog.getImageField().getDocument().addDocumentListener(new DocumentListener() {
			
			@Override
			public void removeUpdate(DocumentEvent e) {
				dialog.getIconCheckBox().setEnabled(ObjectUtils.isEmpty(dialog.getImageField().getText()));
			}
			
			@Override
			public void insertUpdate(DocumentEvent e) {
				dialog.getIconCheckBox().setEnabled(ObjectUtils.isEmpty(dialog.getImageField().getText()));
			}
			
			@Override
			public void changedUpdate(DocumentEvent e) {
			}
		});
		dialog.getIconCheckBox().setSelected(true);
	}

	private void applyToAnnotation() throws PDFException, IOException, ImageException {
		File selectedFile = selectedFile();
		// An empty field leaves the annotation untouched, yet OK_RESULT is still returned; a file
		// that does not exist is reported as an error.
		if (selectedFile != null && !selectedFile.exists()) {
			throw new PDFException("File not found: " + selectedFile.getPath());
		}
		// The extension test ignores case, so "Model.U3D" passes, and the upper-cased extension
		// becomes the stream Subtype, giving /U3D or /PRC.
		if (selectedFile != null && selectedFile.exists()) {
			String ext = ObjectUtils.getExtension(selectedFile.getName());
			if ("u3d".equalsIgnoreCase(ext) || "prc".equalsIgnoreCase(ext)) {
				//set 3D stream
				PdfStream stream = new PdfStream();
				// The stream is attached before its data is read, so if reading the file throws,
				// the 3DD entry stays without data and none of the following properties are set.
				annotation.getDictionary().putStream("3DD", stream);
				stream.put("Type", new PdfName("3D"));
				stream.put("Subtype", new PdfName(ext.toUpperCase()));
				
				try (InputStream is = new BufferedInputStream(new FileInputStream(selectedFile)); ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
					StreamUtils.copy(is, bos);
					stream.setData(bos.toByteArray());
				}
			
				//set border width
				annotation.setBorderWidth(((Number)dialog.getRotationSpinner().getValue()).intValue());
				
				//Set border style
				PdfDictionary bs = CommentExporter.createBorderDictionaryWithDashes(null, dialog.getRotationSpinner().getValue(), null);
				// The BS entry is replaced only when a border dictionary comes back.
				if (bs != null) {
					annotation.getDictionary().put("BS", bs);
				}
				
				// set border color
				annotation.setColor(dialog.getColorButton().getColor());
				
				//set preview image
				Image img = loadPreviewImage();
				// With an empty image field loadPreviewImage returns null and any existing image
				// is left as is; a load failure propagates out of this method.
				if (img != null) {
					annotation.setImage(img);
				}
				
				annotation.setOutlined(dialog.getIconCheckBox().isSelected());
				// Runs last so the regenerated appearance reflects every property set above.
				annotation.refreshAppearance();
			} else {
				throw new PDFException("Invalid file type. The file must be .prc or .u3d");
			}
			
		}
	}
	

	public static int show(Window owner, ThreeDAnnotation annotation) {
		Add3DAnnotationDialog dialog = new Add3DAnnotationDialog(owner, annotation);
		dialog.dialog.setTitle(ColorSpaces.strings.getString("Add3D"));
		dialog.dialog.getRootPane().setDefaultButton(dialog.dialog.getOkButton());
		// Modality makes setVisible block until a button handler disposes the form, so result is
		// read only after the user's choice.
		dialog.dialog.setModal(true);
		dialog.dialog.setResizable(false);
		dialog.dialog.pack();
		dialog.dialog.setLocationRelativeTo(dialog.dialog.getOwner());
		dialog.dialog.setVisible(true);
		return dialog.result;
	}
	
	/**
	 * Returns null for an empty field, which applyToAnnotation treats as nothing to apply.
	 */
	private File selectedFile () {
		if (!ObjectUtils.isEmpty(dialog.getFileField().getText())) {
			return new File(dialog.getFileField().getText());
		} else {
			return null;
		}
	}
	
	private Image loadPreviewImage () throws IOException, ImageException {
		if (!ObjectUtils.isEmpty(dialog.getImageField().getText())) {
			return ImageLoader.load(new File(dialog.getImageField().getText()));
		} else {
			return null;
		}
	}

}
