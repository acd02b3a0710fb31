package com.solvalio.pdf.util;

import com.solvalio.pdf.PDFPermissionException;
import com.solvalio.pdf.PDFSecurityException;
import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.Link;
import com.solvalio.pdf.annotations.Widget;
import com.solvalio.pdf.annotations.WidgetSignature;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdf.form.SignatureField;
import com.solvalio.pdf.form.acroform.AcroFormImpl;
import com.solvalio.pdf.form.acroform.SignatureFormField;
import com.solvalio.pdf.permissions.AllPDFPermissions;
import com.solvalio.pdf.permissions.Restrictions;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.Iterator;

public class PermissionChecks {
	/**
	 * Mutable global switch: it picks which assembly check requireAssembleDocumentPolicy applies,
	 * for every document at once.
	 */
	public static boolean useLegacyAssembly = false;
	
    /**
     * Changing documents requires the Change Document PDF permission. Use this
     * method to check if changing is allowed.
     * 
     * @param document
     */
    public static boolean canChangeDocument(IPDFDocument document) {
        return checkChangeDocument(document, null, null);
    }

    /**
     * Changing documents requires the Change Document PDF permission. Use this
     * method to check if changing is allowed.
     * 
     */
    public static boolean canChangeDocumentWithAlert(IPDFDocument document, Component parent) {
        return checkChangeDocument(document, parent, null);
    }

    /**
     * Changing documents requires the Change Document PDF permission. Use this
     * method to check if changing is allowed.
     * 
     */
    public static boolean checkChangeDocument(IPDFDocument document, Component parent, String msg) {
        // A null document is treated as not permitted instead of throwing.
        if (document == null) return false;
        if (!document.getPDFPermissions().isChangeDocumentAllowed(true)) {
            if (parent != null) {
            	// An empty or null message falls back to the generic localized text; the dialog is
            	// shown only when a parent is given.
            	if (ObjectUtils.isEmpty((Object) msg)) {
            		msg = insufficientPermissionsMessage(ColorSpaces.messages.getString("ChangeDocument")); //$NON-NLS-1$
            	}
                ErrorDialog.showException(parent, new PDFPermissionException(msg));
            }
            return false;
        }
        return true;
    }

    /**
     * Some tools require several PDF permissions, so they must be fully granted, otherwise operations
     * on the document will throw an access permission exception. This method is used to check
     * if a document is fully permissioned to allow unrestricted modifications. 
     * 
     * These restrictions must be absent to consider documents fully editable:
     *   ChangeDocument (DocMDP and password)
     *   ModifyAnnots (DocMDP and password)
     *   FillFormFields (usage rights)
     * 
     * @param document
     * @return
     */
    public static boolean canFullyChangeDocument(IPDFDocument document) {
        // Unlike the check methods, this throws on a null document.
        AllPDFPermissions pdfPermissions = document.getPDFPermissions();
        
        Restrictions changeDocumentPermissions = pdfPermissions.getChangeDocumentRestrictions(true);
        Restrictions modifyAnnotsPermissions = pdfPermissions.getModifyAnnotsRestrictions(true);
        Restrictions formEditPermissions =  pdfPermissions.getFillFormFieldsRestrictions(true);
        
        boolean canFullyChange = true;
        // The first restriction that matches decides the result, so the later checks run only when
        // the earlier ones pass. For form filling only usage rights count; password and DocMDP
        // restrictions on it are not checked.
        if (changeDocumentPermissions.isRestrictedByDocMDPPermissions() ||
                changeDocumentPermissions.isRestrictedByPasswordPermissions()) {    // ChangeDocument
            canFullyChange = false;
        } else if (modifyAnnotsPermissions.isRestrictedByDocMDPPermissions() ||   // ModifyAnnots
                modifyAnnotsPermissions.isRestrictedByPasswordPermissions()) {
            canFullyChange = false;
        } else if (formEditPermissions.isRestrictedByUsageRightsPermissions()) { // FillFormFields
            canFullyChange = false;
        }
        
        return canFullyChange;
    }
    
    /**
     * Assembling documents requires the Document Assembly PDF permission. Use this
     * method to check if assembly is allowed.
     * 
     * @param document
     */
    public static boolean canAssembleDocument(IPDFDocument document) {
        return checkAssembleDocument(document, null, null);
    }

    /**
     * Assembling documents requires the Document Assembly PDF permission. Use this
     * method to check if assembly is allowed.
     * 
     */
    public static boolean canAssembleDocumentWithAlert(IPDFDocument document, Component parent) {
        return checkAssembleDocument(document, parent, null);
    }

    /**
     * Assembling documents requires the Document Assembly PDF permission. Use this
     * method to check if assembly is allowed.
     * 
     */
    public static boolean checkAssembleDocument(IPDFDocument document, Component parent, String msg) {
        if (document == null) return false;
        if (!document.getPDFPermissions().isAssembleDocumentAllowed(true)) {
            if (parent != null) {
            	if (ObjectUtils.isEmpty((Object) msg)) {
            		msg = insufficientPermissionsMessage(ColorSpaces.messages.getString("DocumentAssembly")); //$NON-NLS-1$
            	}
                ErrorDialog.showException(parent, new PDFPermissionException(msg));
            }
            return false;
        }
        return true;
    }

    /**
     * Adding annotations/comments requires the Modify Annotations PDF permission. Use this
     * method to check if annotating/commenting is allowed.
     * 
     */
    public static boolean canModifyAnnots(IPDFDocument document) {
        return checkModifyAnnots(document, null);
    }
    
    /**
     * Adding annotations/comments requires the Modify Annotations PDF permission. Use this
     * method to check if annotating/commenting is allowed.
     * 
     */
    public static boolean checkModifyAnnots(IPDFDocument document, Component parent) {
        if (document == null) return false;
        if (!document.getPDFPermissions().isModifyAnnotsAllowed(true)) {
            if (parent != null) {
                ErrorDialog.showException(parent, new PDFPermissionException(
                        insufficientPermissionsMessage(ColorSpaces.messages.getString("Annotations&Comments")))); //$NON-NLS-1$
            }
            return false;
        }
        return true;
    }
    
    
    /**
     * Copying both text and graphics requires the Extract Text PDF permission. Use this
     * method to check if text extraction is allowed.
     * 
     */
    public static boolean canExtractText(IPDFDocument document) {
        return checkExtractText(document, null);
    }
    
    /**
     *  Requires both change and extraction permissions.
     */
    public static boolean checkChangeAndExtract(IPDFDocument document, Component parent) {
        if (document == null) return false;
        // Gathers the names of every missing permission, separated by newlines, so a single dialog
        // lists them all.
        String docPermissionName = ""; //$NON-NLS-1$
        
        if (!document.getPDFPermissions().isChangeDocumentAllowed(true)) {
        	docPermissionName = ColorSpaces.messages.getString("ChangeDocument"); //$NON-NLS-1$
        }
        if (!document.getPDFPermissions().isExtractTextGraphicsAllowed(true)) {
        	if (!ObjectUtils.isEmpty((Object) docPermissionName)) {
        		docPermissionName += "\n"; //$NON-NLS-1$
        	}
        	docPermissionName += ColorSpaces.messages.getString("TextExtraction"); //$NON-NLS-1$
        }
        
        // check all required permissions
        if (!ObjectUtils.isEmpty((Object) docPermissionName)) {
	        if (parent != null) {	        	
	            // Uses a plain message dialog rather than an exception dialog, with a prefix
	            // before the permission list.
	            ErrorDialog.showMessage(parent, ColorSpaces.messages.getString("ViewButDontChangeContentEdit") + ":\n" + insufficientPermissionsMessage(docPermissionName));
	        }
        	return false;
        }
        return true;
    }
    
    /**
     * Copying both text and graphics requires the Extract Text PDF permission. Use this
     * method to check if text extraction is allowed.
     * 
     */
    public static boolean checkExtractText(IPDFDocument document, Component parent) {
        if (document == null) return false;
        if (!document.getPDFPermissions().isExtractTextGraphicsAllowed(true)) {
            if (parent != null) {
                ErrorDialog.showException(parent, new PDFPermissionException(insufficientPermissionsMessage(ColorSpaces.messages.getString("TextExtraction")))); //$NON-NLS-1$
            }
            return false;
        }
        return true;
    }
    
    /**
     * Create/Modify Fields in forms requires the Create/Modify Fields PDF permission. Use this
     * method to check if form editing is allowed.
     * 
     */
    public static boolean canCreateModifyFields(IPDFDocument document) {
        return checkCreateModifyFields(document, null);
    }
    
    /**
     * Create/Modify Fields in forms requires the Create/Modify Fields PDF permission. Use this
     * method to check if form editing is allowed.
     * 
     */
    public static boolean checkCreateModifyFields(IPDFDocument document, Component parent) {
        if (document == null) return false;
        if (!document.getPDFPermissions().isCreateModifyFieldsAllowed(true)) {
            if (parent != null) {
                ErrorDialog.showException(parent, new PDFPermissionException(insufficientPermissionsMessage(ColorSpaces.messages.getString("FormEditing")))); //$NON-NLS-1$
            }
            return false;
        }
        return true;
    }
    
    /**
     * Editing annotations requires the Modify Annotations and Create/Modify Fields (for
     * widgets) PDF permissions. Use this
     * method to check if annotation editing is allowed.
     * 
     */
    public static boolean canEditAnnotation(Annotation annot, IPDFDocument document) {
    	// A locked annotation is never editable, whatever the permissions.
    	if (!annot.isLocked() && isAnnotationEditable(annot, document)) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
   /**
    * Editing annotations requires the Modify Annotations and Create/Modify Fields (for
    * widgets) PDF permissions. Use this
    * method to check if annotation editing is allowed.
    * 
    */
	public static boolean isAnnotationEditable(Annotation annot, IPDFDocument document) {
		if (annot instanceof Widget) {
			// A signed signature can't be edited.
			if (annot instanceof WidgetSignature) {
				// Assumes that a WidgetSignature's field is always a SignatureField; any other
				// field type would throw a ClassCastException.
				SignatureField field = (SignatureField) ((WidgetSignature)annot).getField();
				if (field.hasBeenSigned()) {
					return false;
				}
			}
			
			// Widgets in XFA forms can't be edited
			if ((document.getAcroForm() != null && document.getAcroForm().hasXFA()) || !canCreateModifyFields(document)) {
				return false;
			}
			return true;
		} else {
			if (annot instanceof Link) {
				// links can't be edited when the form has a signed signature
				if (hasEditableAcroForm(document)) {
					return false;
				}
			} else if (annot.isReadOnly()) {
				return false;
			}
			 
			if (canModifyAnnots(document)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Filling form fields requires the Create/Modify Fields or Fill Form Fields PDF permissions.
	 * Use this method to check if form filling is allowed.
	 * 
	 */
	public static boolean canFillFormFields(IPDFDocument document) {
		return document.getPDFPermissions().isFillFormFieldsAllowed(true);
	}
	
	/**
	 * Demands the full set checked by canFullyChangeDocument, not just create/modify fields.
	 */
	public static void requireFormEditing(IPDFDocument document) throws PDFPermissionException {
        if (!canFullyChangeDocument(document)) {
            throw new PDFPermissionException(insufficientPermissionsMessage(ColorSpaces.messages.getString("FormEditing"))); //$NON-NLS-1$
        }
    }
    
    public static void requireAssembleDocument(IPDFDocument document) throws PDFPermissionException {
        if (!document.getPDFPermissions().isAssembleDocumentAllowed(true)) {
            throw new PDFPermissionException(insufficientPermissionsMessage(ColorSpaces.messages.getString("DocumentAssembly"))); //$NON-NLS-1$
        }
    }
    
    public static void requireAssembleDocumentPolicy(IPDFDocument document) throws PDFPermissionException {
        if (useLegacyAssembly) {
            // check usage rights, password and DocMDP restrictions
            Restrictions assembleRestrictions = document.getPDFPermissions().getAssembleDocumentRestrictions(true);
            // The legacy path ignores any other restriction source and rejects only usage rights,
            // password or DocMDP restrictions.
            if (assembleRestrictions.isRestrictedByUsageRightsPermissions() || 
                assembleRestrictions.isRestrictedByPasswordPermissions() ||
                assembleRestrictions.isRestrictedByDocMDPPermissions()) {
                throw new PDFPermissionException(insufficientPermissionsMessage(ColorSpaces.messages.getString("DocumentAssembly")));   //$NON-NLS-1$
            }
        } else {
            // check with full permissions
            requireAssembleDocument(document);
        }
    }
    
    public static void requireChangeDocument(IPDFDocument document) throws PDFPermissionException {
        if (!document.getPDFPermissions().isChangeDocumentAllowed(true)) {
            throw new PDFPermissionException(insufficientPermissionsMessage(ColorSpaces.messages.getString("ChangeDocument")));    //$NON-NLS-1$
        }
    }
    
    public static void requireCreateModifyFields(IPDFDocument document) throws PDFPermissionException {
        if (!document.getPDFPermissions().isCreateModifyFieldsAllowed(true)) {
            throw new PDFPermissionException(insufficientPermissionsMessage(ColorSpaces.messages.getString("FormEditing"))); //$NON-NLS-1$
        }
    }

    public static void requireExtractText(IPDFDocument document) throws PDFPermissionException {
        if (!document.getPDFPermissions().isExtractTextGraphicsAllowed(true)) {
            throw new PDFPermissionException(insufficientPermissionsMessage(ColorSpaces.messages.getString("TextExtraction"))); //$NON-NLS-1$
        }
    }

    public static void requireFillFormFields(IPDFDocument document) throws PDFPermissionException {
    	if (!document.getPDFPermissions().isFillFormFieldsAllowed(true)) {
            throw new PDFPermissionException(insufficientPermissionsMessage(ColorSpaces.messages.getString("FormFilling"))); //$NON-NLS-1$
        }
    }
    
    public static void requireModifyAnnots(IPDFDocument document) throws PDFPermissionException {
        if (!document.getPDFPermissions().isModifyAnnotsAllowed(true)) {
            throw new PDFPermissionException(insufficientPermissionsMessage(ColorSpaces.messages.getString("Annotations&Comments"))); //$NON-NLS-1$
        }
    }
    
    /**
     * Optimizing is gated on the change-document permission but throws a PDFSecurityException, not
     * a PDFPermissionException.
     */
    public static void requireOptimize(IPDFDocument document) throws PDFSecurityException {
        if (!document.getPDFPermissions().isChangeDocumentAllowed(true)) {
            throw new PDFSecurityException(insufficientPermissionsMessage(ColorSpaces.messages.getString("Optimize"))); //$NON-NLS-1$
        }
    }

    /**
     * Throws PDFPermissionException if printing permission not set in the document permissions
     * @param document
     * @throws PDFPermissionException 
     */
    public static void requirePrint(IPDFDocument document) throws PDFPermissionException {
        if (!document.getPDFPermissions().isPrintAllowed(true)) {
            throw new PDFPermissionException(insufficientPermissionsMessage(ColorSpaces.messages.getString("Printing")));
        }
    }    
    
    /**
     * Checks whether the document's AcroForm reports a signed signature.
     * @param document
     * @return
     */
    public static boolean hasEditableAcroForm(IPDFDocument document) {
    	// The cast assumes every AcroForm here is an AcroFormImpl.
    	if (document.getAcroForm() != null && ((AcroFormImpl)document.getAcroForm()).hasSignedSignature()) {
    		return true;
    	}
    	return false;
    }
    
    public static boolean hasSignedSignatureField(IPDFDocument document) {
    	if (document.getAcroForm() != null && document.getAcroForm().getSignatureFields() != null) {
    		Iterator signIter = document.getAcroForm().getSignatureFields().iterator();
    		while (signIter.hasNext()) {
    			SignatureField field = (SignatureField) signIter.next();
    			
    			// True only for a field with a lock whose action is "All" and whose permission
    			// equals 1; fields without a lock are skipped.
    			if (((SignatureFormField)field).getLock() != null && "All".equals(((SignatureFormField)field).getLockAction()) && Integer.valueOf(1).equals(((SignatureFormField)field).getLockPermission())) { //$NON-NLS-1$
    				return true;
    			}
    		}
    	}
    	return false;
    }

    public static String insufficientPermissionsMessage(String failedPermissionString) {
        // The localized pattern's {0} receives the permission name, or a newline-separated list of
        // names.
        return MessageFormat.format(ColorSpaces.messages.getString("InsufficientPermissions"), //$NON-NLS-1$
        		failedPermissionString);
    }
}
