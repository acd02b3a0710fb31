package com.solvalio.convert;

import com.solvalio.conversion.data.DocumentSource;
import com.solvalio.conversion.data.PageData;
import com.solvalio.office.PowerPointConvertOptions;

/**
 * Takes the pages a presentation reader reads, in their order, into the document source the
 * presentation is converted from with the given options.
 */
public class ConvertOptionsHandler {
	private final DocumentSource source;

	/**
	 * One document source per handler, built with the options before any page arrives.
	 */
	public ConvertOptionsHandler(PowerPointConvertOptions options) {
		source = new DocumentSource(options);
	}

	/**
	 * Pages are added in the order they are passed in, which is the order they appear in the
	 * document.
	 */
	public void page(String name, PageData page) {
		source.addPage(name, page);
	}

	public DocumentSource getSource() {
		return source;
	}
}
