/*
 * Event for one file specification dictionary that has an EF entry, with its embedded-file wrapper
 * and the context it was found in.
 */
package com.solvalio.cb.preflight.embeddedfiles;

import com.solvalio.cb.g.checks.CheckContext;
import com.solvalio.cb.event.Event2;
import com.solvalio.pdf.IEmbeddedFile;
import com.solvalio.pdf.objects.PdfDictionary;

public interface EmbeddedFileSpec extends Event2 {
	public IEmbeddedFile getEmbeddedFile();
	public CheckContext getDocument();
	public PdfDictionary getFileSpecDict();
}
