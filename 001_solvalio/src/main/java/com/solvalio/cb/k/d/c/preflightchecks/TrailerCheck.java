/*
 * Checks the trailer dictionaries held by a DictionaryListNode, taking index 0 as the lowest
 * revision. That trailer must have an ID array of two non-empty strings; when the context is
 * enabled, a missing or invalid ID is replaced with a freshly generated pair. An Encrypt entry is
 * reported without repair. For a linearized document with exactly two trailers, the second
 * trailer's ID is compared byte for byte with the first. accept throws
 * UnsupportedOperationException, so this check cannot be dispatched through accept.
 */
package com.solvalio.cb.k.d.c.preflightchecks;

import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.cb.f.objectvisit.ColorVisitor;
import com.solvalio.cb.g.checks.CheckContext;
import com.solvalio.pdf.node.DictionaryListNode;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.preflight.checks.PreflightSupport;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;

import java.util.List;

/**
 * 
 *  a check for trailer structure of a file. Checks for the following:
 * <br>
 * -- The lowest revision of the file must contain an ID in the trailer dictionary. If one isn't present a new one is added.
 * <br>
 * -- The lowest revision of the file must not contain an Encrypt
 * <br>
 * -- In a linearized file the IDs of both trailers must match
 * <br>
 *  
 */
public class TrailerCheck extends PreflightCheck implements ColorVisitor {

	public static final TrailerCheck instance = new TrailerCheck();

	private TrailerCheck() {
	}

	@Override
	public String getTitle() {
		return "Invalid File Trailer";
	}

	@Override
	public String getName() {
		return "PDFA File Trailer";
	}
	
	/**
	 * When enabled, the new ID goes into the trailer returned by documentAccess, not into the
	 * dictionary from the node's list. Both array slots hold the same PdfString, so the two IDs
	 * start out equal.
	 */
	private ResultRecord missingIdResult(CheckContext inContext) {
		if(inContext.isEnabled()) {
			//Add an ID to the trailer
			PdfString id = new PdfString(ObjectUtils.newId(), 1);
			PdfArray fileIDs = new PdfArray();
			fileIDs.add(id);
			fileIDs.add(id);
			
			inContext.getDocument().documentAccess.getTrailer().put("ID", fileIDs);
			
			PreflightSupport.record(inContext);	
		}
		return new BasicResultRecord(getTitle(), 
							"The trailer dictionary does not contain the ID key." , -1,true);
	}
	
	/**
	 * Performs the same repair as missingIdResult and differs only in its message, which covers an
	 * ID array whose elements are not non-empty strings.
	 */
	private ResultRecord invalidIdResult(CheckContext inContext) {
		if(inContext.isEnabled()) {
			//Add an ID to the trailer
			PdfString id = new PdfString(ObjectUtils.newId(), 1);
			PdfArray fileIDs = new PdfArray();
			fileIDs.add(id);
			fileIDs.add(id);
			
			inContext.getDocument().documentAccess.getTrailer().put("ID", fileIDs);
			
			PreflightSupport.record(inContext);	
		}
		
		return new BasicResultRecord(getTitle(), 
			"The trailer dictionary does not contain valid File IDs." , -1,true);
	}
	
	/**
	 * Takes no context, so nothing is recorded and nothing is repaired. It is the only builder
	 * here that uses the five-argument constructor.
	 */
	private ResultRecord encryptResult() {
		return new BasicResultRecord(getTitle(), 
							"The trailer dictionary contains the Encrypt key." , -1,false,false);
	}
	
	public ResultRecord trailingDataResult(CheckContext inContext) {
		if(inContext.isEnabled()) PreflightSupport.record(inContext);
			
		return new BasicResultRecord(getTitle(), 
							"Data after the last EOF marker." , -1,true);
	}
	
	private ResultRecord linearizedIdMismatchResult(CheckContext inContext) {
		if(inContext.isEnabled()) PreflightSupport.record(inContext);
		
		return new BasicResultRecord(getTitle(), 
							"Linearized file: IDs in 1st page and last trailer differ." , -1,true);
	}

	
	@Override
	public void visit(DictionaryListNode node) throws PDFException {
		List trailers = node.getDictionaries();
		// An empty list returns before anything is checked or reported.
		if (trailers.isEmpty()) {
			return;
		}
		ResultsReport results = node.getResultLog();
		
		PdfDictionary lowestRevisionTrailer = (PdfDictionary) trailers.get(0);
		
		PdfObject id = lowestRevisionTrailer.lookup("ID");
		// The ID must be an array of exactly two elements. A missing key or an array of one
		// element both lead to missingIdResult.
		if (!(id instanceof PdfArray && ((PdfArray)id).size()==2)) {
			results.addResult(missingIdResult(node));
		} else {
			PdfArray docIds = (PdfArray)id;
			PdfObject lowerID = docIds.get(0);
			PdfObject higherID = docIds.get(1);
			
			// Either element that is not a string, or that is a zero-length string, leads to
			// invalidIdResult.
			if (!(lowerID instanceof PdfString) || ((PdfString) lowerID).getBytes().length == 0 || !(higherID instanceof PdfString) || ((PdfString) higherID).getBytes().length == 0) {
				results.addResult(invalidIdResult(node));
			}
		}
		// Encrypt is tested independently of the ID result, so one trailer can produce both
		// reports.
		if (lowestRevisionTrailer.lookup("Encrypt")!=null) {
			results.addResult(encryptResult());
		}
		
		// This test runs only with exactly two trailers; a list of three or more skips the ID
		// comparison.
		if (node.getDocument().document.isLinearized() && trailers.size()==2) {
			//if the trailer is written in two sections check the ID as well
			PdfDictionary trailer1 = (PdfDictionary)trailers.get(1);
			PdfObject id2 = trailer1.lookup("ID");
			
			// A second trailer with no ID is not reported.
			if (id2==null)
				return;
			
			// id still holds the value read before any repair. So when the first trailer's ID was
			// not a two-element array, a mismatch is reported here as well.
			if (!(id instanceof PdfArray && ((PdfArray)id).size()==2
					&& id2 instanceof PdfArray && ((PdfArray)id2).size()==2
					&& ((PdfArray)id).get(0) instanceof PdfString && ((PdfArray)id).get(1) instanceof PdfString
					&& ((PdfArray)id2).get(0) instanceof PdfString && ((PdfArray)id2).get(1) instanceof PdfString))
				results.addResult(linearizedIdMismatchResult(node));
			else {
				// Each pair of elements is compared by its bytes with Arrays.equals; a difference
				// in either the first or the second element is reported as a mismatch.
				if (!java.util.Arrays.equals(((PdfString)((PdfArray)id).get(0)).getBytes(), ((PdfString)((PdfArray)id2).get(0)).getBytes()) ||
							!java.util.Arrays.equals(((PdfString)((PdfArray)id).get(1)).getBytes(), ((PdfString)((PdfArray)id2).get(1)).getBytes()))
					results.addResult(linearizedIdMismatchResult(node));
			}
		}
	}

	@Override
	public void accept(PreflightVisitor inVisitor) {
		throw new UnsupportedOperationException();
	}

}
