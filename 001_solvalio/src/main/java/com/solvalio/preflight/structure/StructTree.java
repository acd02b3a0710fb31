package com.solvalio.preflight.structure;

import com.solvalio.pdf.PDFException;

import java.util.List;
import java.util.Map;

/**
 * The logical structure of a tagged document.
 */
public interface StructTree {
	StructRoot getRoot();

	boolean isStandardRole(String role);

	/**
	 * The element that owns marked content mcid on the page whose StructParents is pageNum.
	 */
	StructElement getElement(int pageNum, int mcid) throws PDFException;

	List<StructElement> getChildren() throws PDFException;

	/**
	 * The element of the object whose StructParent is spRef.
	 */
	StructElement getElementAt(int spRef) throws PDFException;

	Map<String, String> getRoleMap() throws PDFException;

	/**
	 * The default methods below are other names for the abstract ones and add nothing of their
	 * own.
	 */
	default List<StructElement> getRootElements() throws PDFException {
		return getChildren();
	}

	default boolean isStandardType(String role) {
		return isStandardRole(role);
	}

	default StructElement findElement(int spRef) throws PDFException {
		return getElementAt(spRef);
	}

	/**
	 * The arguments go in the same order as getElement: the page's StructParents first, then the
	 * mcid.
	 */
	default StructElement findElement(int structParents, int mcid) throws PDFException {
		return getElement(structParents, mcid);
	}
}
