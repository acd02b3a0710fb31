/*
 * Backs the Document interface with a DocumentSource, turning each PageData into a PageNodeImpl.
 * getPages builds its list once and returns that same cached list afterwards. getPage, by
 * contrast, creates a fresh node on every call. Nodes from the two paths are therefore distinct
 * objects, each with its own child cache.
 */
package com.solvalio.j.model.impl;

import com.solvalio.ProcessingException;
import com.solvalio.conversion.data.DocumentSource;
import com.solvalio.conversion.data.PageData;
import com.solvalio.j.model.Document;
import com.solvalio.j.model.PageNode;
import com.solvalio.format.FormatException;
import com.solvalio.pdf.DocumentInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DocumentImpl implements Document {

	private DocumentSource source;
	
	/**
	 * Null until the first getPages call fills it; afterwards the source is not asked again.
	 */
	private List<PageNode> pages = null;
	
	/**
	 * Creates a document data source
	 */
	public DocumentImpl(DocumentSource source) {
		this.source = source;
	}
	
	@Override
	public List<PageNode> getPages() throws FormatException, ProcessingException, IOException {
		if (pages == null) {
			pages = new ArrayList<>();

			for (PageData d : source.getPages()) {
				pages.add(new PageNodeImpl(d));
			}
		}
		
		return pages;
	}

	@Override
	public DocumentInfo getInfo() {
		return null;
	}

	@Override
	public DocumentSource getSource() {
		return source;
	}

	@Override
	public List<String> getNames() {
		return source.getPageNames();
	}

	@Override
	public PageNode getPage(String name) throws FormatException, IOException {
		// Not cached: two calls with the same name give two separate nodes that each rebuild their
		// children.
		return new PageNodeImpl(source.getPage(name));
	}

}
