/*
 * Checks a document for an embedded invoice named ZUGFeRD-invoice.xml. The file spec is looked up
 * under that key in the catalog's Names/EmbeddedFiles name tree. Its entries are then checked one
 * by one, each failure logged as a separate result, and finally the catalog's AF array must list
 * it. If there is no Names or EmbeddedFiles dictionary, nothing is logged at all.
 */
package com.solvalio.cb.preflight.embeddedfiles;

import com.solvalio.cb.g.checks.ValidationContext;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.preflight.visitor.model.Visitable;
import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.util.InvalidObjectTypeException;
import com.solvalio.pdfViewer.page.NameTrees;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;

public class ZugferdInvoiceCheck implements Visitable {
	@Override
	public void accept(PreflightVisitor visitor) {
		visitor.register(this);
	}
	
	@Override
	public void check(ValidationContext vc) throws PDFException, PreflightException {
		PdfDictionary catalog = vc.getDocument().catalog;
		try {
			PdfDictionary embeddedInvoiceSpec = null;
			PdfDictionary nameTree = catalog.getAs("Names", PdfDictionary.class);
			if (nameTree != null) {
				PdfDictionary efTree = nameTree.getAs("EmbeddedFiles", PdfDictionary.class);
				if (efTree != null) {
					PdfObject pdfvalue = NameTrees.lookup(efTree, "ZUGFeRD-invoice.xml");
					// Any value other than a dictionary, including no match, falls to the
					// missing-invoice result below. embeddedInvoiceSpec then stays null, which
					// skips the AF check.
					if (pdfvalue instanceof PdfDictionary) {
						embeddedInvoiceSpec = (PdfDictionary) pdfvalue;
						PdfName afRelationship = embeddedInvoiceSpec.getAs("AFRelationship", PdfName.class);
						// An AFRelationship holding any other name is logged along with that name;
						// an absent one gets its own message.
						if (afRelationship != null) {
							if (!afRelationship.getName().equals("Alternative")) {
								vc.getResultLog().add(new BasicResultRecord("Embedded ZUGFeRD Invoice",
										"Invoice file spec's AFRelationship should be Alternative, not: " + afRelationship.getName(), -1, true));
							}
						}
						else {
							vc.getResultLog().add(new BasicResultRecord("Embedded ZUGFeRD Invoice",
									"Invoice file spec's AFRelationship not specified (must be \"Alternative\")", -1, true));
						}
						
						PdfString fEntry = embeddedInvoiceSpec.getAs("F", PdfString.class);
						// F and UF are checked separately. Each must be a string whose text is
						// exactly ZUGFeRD-invoice.xml; a missing entry and a different value give
						// the same message.
						if (fEntry == null || !fEntry.getText().equals("ZUGFeRD-invoice.xml")) {
							vc.getResultLog().add(new BasicResultRecord("Embedded ZUGFeRD Invoice", "Invoice file spec's F entry must be ZUGFeRD-invoice.xml", -1, true));
						}
						
						PdfString ufEntry = embeddedInvoiceSpec.getAs("UF", PdfString.class);
						if (ufEntry == null || !ufEntry.getText().equals("ZUGFeRD-invoice.xml")) {
							vc.getResultLog().add(new BasicResultRecord("Embedded ZUGFeRD Invoice", "Invoice file spec's UF entry must be ZUGFeRD-invoice.xml", -1, true));
						}
						
						PdfDictionary efEntry = embeddedInvoiceSpec.getAs("EF", PdfDictionary.class);
						if (efEntry == null) {
							vc.getResultLog().add(new BasicResultRecord("Embedded ZUGFeRD Invoice", "File spec dictionary is missing embedded files dictionary", -1, true));
						}
						else {
							// Inside EF, F is required and its Subtype must be the name text/xml.
							// UF is optional, but when present it must meet the same Subtype rule,
							// and it reuses the same message.
							PdfStream efStream = efEntry.getAs("F", PdfStream.class);
							if (efStream == null) {
								vc.getResultLog().add(new BasicResultRecord("Embedded ZUGFeRD Invoice", "File stream dictionary is missing F entry", -1, true));
							}
							else {
								PdfName subtype = efStream.getAs("Subtype", PdfName.class);
								if (subtype==null || !subtype.matches("text/xml")) {
									vc.getResultLog().add(new BasicResultRecord("Embedded ZUGFeRD Invoice", "File stream subtype must be the MIME type 'text/xml'", -1, true));
								}
							}
							
							PdfStream  ufStream = efEntry.getAs("UF", PdfStream.class);
							if (ufStream != null) {
								PdfName subtype = ufStream.getAs("Subtype", PdfName.class);
								if (subtype==null || !subtype.matches("text/xml")) {
									vc.getResultLog().add(new BasicResultRecord("Embedded ZUGFeRD Invoice", "File stream subtype must be the MIME type 'text/xml'", -1, true));
								}
							}
						}
					}
					else {
						vc.getResultLog().add(new BasicResultRecord("Embedded ZUGFeRD Invoice", "Embedded invoice file is missing", -1, true));
					}
				}
			}

			if (embeddedInvoiceSpec != null) {
				// The spec counts as listed only when resolving an array element yields the very
				// instance that the name tree lookup returned. A missing AF array, or an array
				// with no such element, logs one result.
				PdfArray afEntry = catalog.getAs("AF", PdfArray.class);
				boolean found = false;
				if (afEntry != null) {
					for (PdfObject obj : afEntry) {
						if (obj.resolve() == embeddedInvoiceSpec) {
							found = true;
							break;
						}
					}
				}
				
				if (!found) {
					vc.getResultLog().add(new BasicResultRecord("Embedded ZUGFeRD Invoice", "Missing AF entry for filespec in document Catalog", -1, true));
				}
			}
		}
		catch (InvalidObjectTypeException e) {
			// An InvalidObjectTypeException stops the remaining checks. It is sent to the error
			// logger wrapped in a RuntimeException and reported as a single structural error.
			ErrorLogger.log(new RuntimeException(e));
			vc.getResultLog().add(new BasicResultRecord("Embedded ZUGFeRD Invoice", "There is a syntactic error in the structure of the ZUGFeRD file spec", -1, false));
		}
	}
}
