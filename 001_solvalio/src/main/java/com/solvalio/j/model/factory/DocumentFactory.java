/*
 * Creates Document instances as DocumentImpl objects wrapped around the given document source.
 */
package com.solvalio.j.model.factory;

import com.solvalio.conversion.data.DocumentSource;
import com.solvalio.j.model.Document;
import com.solvalio.j.model.impl.DocumentImpl;

public class DocumentFactory {

	public static Document create(DocumentSource source) {
		return new DocumentImpl(source);
	}

}
