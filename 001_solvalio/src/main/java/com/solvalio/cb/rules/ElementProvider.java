/*
 * Supplies the list of rule contexts that rules are checked against.
 */
package com.solvalio.cb.rules;

import com.solvalio.pdf.PDFException;

import java.util.List;

public interface ElementProvider {

	List<RuleContext> getElements() throws PDFException;

}
