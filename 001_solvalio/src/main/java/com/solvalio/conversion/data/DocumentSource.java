package com.solvalio.conversion.data;

import com.solvalio.document.DocumentResources;
import com.solvalio.format.FormatException;
import com.solvalio.model.DocumentModel;
import com.solvalio.office.OfficeConvertOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A presentation as read: its pages by name in their order, with the options it is converted with;
 * its fonts (with the substitutes the options name) are those of a {@link DocumentModel}.
 */
public class DocumentSource extends DocumentModel {
	/**
	 * A linked map keeps the pages in the order they were added; adding a name twice replaces its
	 * page but keeps its first position.
	 */
	private final Map<String, PageData> pages = new LinkedHashMap<String, PageData>();

	public DocumentSource(OfficeConvertOptions options) {
		this.options = options;
	}

	public void addPage(String name, PageData page) {
		pages.put(name, page);
	}

	public List<PageData> getPages() {
		// A copy: changing the returned list neither adds nor removes pages.
		return new ArrayList<PageData>(pages.values());
	}

	public List<String> getPageNames() {
		return new ArrayList<String>(pages.keySet());
	}

	public PageData getPage(String name) throws FormatException {
		PageData page = pages.get(name);
		if (page == null) {
			// An unknown name throws, so callers never get null.
			throw new FormatException("No page " + name, null); //$NON-NLS-1$
		}
		return page;
	}

	public OfficeConvertOptions getOptions() {
		return options;
	}

	/** The fonts text is laid out and drawn with. */
	public DocumentResources getFontContext() {
		// The source is its own font context, through DocumentModel.
		return this;
	}
}
