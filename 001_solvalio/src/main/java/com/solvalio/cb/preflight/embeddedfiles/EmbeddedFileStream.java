/*
 * Event with the same accessors as EmbeddedFileSpec, raised when a spec's embedded stream has no
 * usable Subtype name.
 */
package com.solvalio.cb.preflight.embeddedfiles;

import com.solvalio.cb.g.checks.CheckContext;
import com.solvalio.cb.event.Event2;
import com.solvalio.pdf.IEmbeddedFile;
import com.solvalio.pdf.objects.PdfDictionary;

public interface EmbeddedFileStream extends Event2 {
	public IEmbeddedFile getEmbeddedFile();
	public CheckContext getDocument();
	public PdfDictionary getFileSpecDict();
}
