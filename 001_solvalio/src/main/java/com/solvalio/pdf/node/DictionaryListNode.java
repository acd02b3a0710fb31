package com.solvalio.pdf.node;

import com.solvalio.cb.g.checks.CheckNode;
import com.solvalio.cb.g.checks.ReportSink;
import com.solvalio.pdf.objects.PdfDictionary;
import java.util.List;

/**
 * A check-tree node for the colour-space dictionaries of one resource scope.
 */
public interface DictionaryListNode extends CheckNode, ReportSink {
	/**
	 * The dictionaries this node checks.
	 */
	List<PdfDictionary> getDictionaries();
}
