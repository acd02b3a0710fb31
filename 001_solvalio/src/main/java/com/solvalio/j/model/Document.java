/*
 * Read access to a converted document's pages, either as a list or fetched by name. It also gives
 * the page names, the underlying source and the document info.
 */
package com.solvalio.j.model;

import com.solvalio.ProcessingException;
import com.solvalio.conversion.data.DocumentSource;
import com.solvalio.format.FormatException;
import com.solvalio.pdf.DocumentInfo;

import java.io.IOException;
import java.util.List;

public interface Document {
	List<PageNode> getPages() throws FormatException, ProcessingException, IOException;
	DocumentInfo getInfo();
	DocumentSource getSource();
	List<String> getNames();
	PageNode getPage(String name) throws FormatException, IOException;
}
