/*
 * Checks a page's content for marked content that is neither an Artifact nor linked to the
 * structure tree, and for Artifact marks and structure-linked marks nested inside one another.
 * checkArtifacts parses the page operators into elements and reads the page's StructParents key.
 * checkMarkedContent then walks those elements, carrying the stack of enclosing marked-content
 * operators down into form XObject containers. For each operator, classifyMark decides whether it
 * is an Artifact mark or real content by looking up its MCID in the structure tree under the
 * current parent tree key. Each problem goes to reportIssue with the element's stream index.
 */
package com.solvalio.accessibility.tagging.rules;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.BeginMarkedContentOperator;
import com.solvalio.pdf.content.operators.MarkedContentWithPropertiesOperator;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.redaction.ElementHolder;
import com.solvalio.pdfProcess.redaction.elements.ContentParser;
import com.solvalio.pdfProcess.redaction.elements.ContainerElement;
import com.solvalio.pdfProcess.redaction.elements.LeafElement;
import com.solvalio.pdfProcess.redaction.elements.Element;
import com.solvalio.pdf.annot.AnnotationPageNode;
import com.solvalio.cb.conversion.PreflightException;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ArtifactNestingCheck extends RealContentTaggedRule {

	/**
	 * Single shared instance. The constructor is private, so getInstance is the only way to obtain
	 * the check.
	 */
	private static ArtifactNestingCheck instance = new ArtifactNestingCheck();

	public static ArtifactNestingCheck getInstance() {
		return instance;
	}

	/**
	 * Verifies that all content on a page is either marked as Artifact or tagged as real content, and that Artifact
	 * content and real content are not nested in each other.
	 */

	private ArtifactNestingCheck() {
	}

	/**
	 * Recursive walk over one level of parsed elements. environmentStack holds the marked-content
	 * operators that enclose this level, outermost first. It is copied for each element, so
	 * operators added for one element never reach its siblings or the caller. parentTreeKey is the
	 * StructParents value in force, or -1 when none was found.
	 */
	private void checkMarkedContent(AnnotationPageNode annotationPageNode, List<Element> nodes, List<BeginMarkedContentOperator> environmentStack, int parentTreeKey) throws PDFException {

		for (Element node : nodes) {
			final List<BeginMarkedContentOperator> operatorsHierarchy = new ArrayList<BeginMarkedContentOperator>(environmentStack);
			if (node instanceof ElementHolder) {
				ElementHolder holder = (ElementHolder) node;
				// A holder's own marked-content operators are appended after the inherited ones,
				// which keeps the list ordered from outermost to innermost.
				operatorsHierarchy.addAll(holder.getElements());
			}

			// A container holds a form XObject's stream, so its operators are collected and
			// checked with the enclosing marks inherited.
			if (node instanceof ContainerElement) {
				ContainerElement container = (ContainerElement) node;
				List<Operation> containerOperators = container.getStream().getOperations();
				ContentParser parser = new ContentParser(container.getPage(), container);
				Vector<Element> elements = parser.collect(containerOperators);
				PdfObject structParents = container.getStream().getDictionary().get("StructParents");
				// A form stream with its own numeric StructParents starts a new scope for MCID
				// lookups. Otherwise the enclosing key is kept.
				int newParentTreeKey = parentTreeKey;
				if (structParents instanceof PdfNumber) {
					newParentTreeKey = ((PdfNumber)structParents).intValue();
				}
				checkMarkedContent(annotationPageNode, elements, operatorsHierarchy, newParentTreeKey);
			} else if (!(node instanceof LeafElement)) {

				// Leaf elements are skipped. Every other element is judged by the first Artifact
				// mark and the first real-content mark in its hierarchy. Index 0 is the outermost
				// mark, so the smaller index is the enclosing one.
				int artMarkIndex = -1;
				for (int i = 0; i < operatorsHierarchy.size(); i++) {
					if (classifyMark(operatorsHierarchy.get(i), annotationPageNode, parentTreeKey) == MarkKind.Artifact) {
						artMarkIndex = i;
						break;
					}
				}

				int realMarkIndex = -1;
				for (int i = 0; i < operatorsHierarchy.size(); i++) {
					if (classifyMark(operatorsHierarchy.get(i), annotationPageNode, parentTreeKey) == MarkKind.Content) {
						realMarkIndex = i;
						break;
					}
				}

				if (artMarkIndex != -1 && realMarkIndex != -1) {
					// Example: a hierarchy of [Artifact, P with a resolvable MCID] gives
					// artMarkIndex 0 and realMarkIndex 1, so real content sits inside an Artifact.
					// The reverse order gives the second message.
					if (artMarkIndex < realMarkIndex) {
						reportIssue("Marked real content nested in Artifact content", annotationPageNode, node.getStreamIndex());
					} else {
						reportIssue("Artifact nested in real content", annotationPageNode, node.getStreamIndex());
					}
				} else if (artMarkIndex == -1 && realMarkIndex == -1) {
					// Reached when the hierarchy is empty or when every mark in it classifies as
					// neither Artifact nor Content.
					reportIssue("Content is neither marked as Artifact nor tagged as real content.", annotationPageNode, node.getStreamIndex());
				}
			}
		}
	}

	@Override
	public void checkArtifacts(AnnotationPageNode annotationNode) throws PDFException, PreflightException {
		// The parser gets no container here because this is the top-level page stream rather than
		// a form.
		List<Operation> origOperators = annotationNode.getPageInfo().page.getPDFGraphicsOperators(true);
		ContentParser parser = new ContentParser((PDFPage) annotationNode.getPageInfo().page, null);
		Vector<Element> elements = parser.collect(origOperators);
		// -1 means the page dictionary has no numeric StructParents entry. In that case -1 is
		// passed on unchanged to the MCID lookups.
		int parentTreeKey = -1;
		PdfObject structParents = annotationNode.getPageInfo().dictionary.get("StructParents");
		if (structParents instanceof PdfNumber) {
			parentTreeKey = ((PdfNumber)structParents).intValue();
		}
		// The walk starts with an empty stack, since nothing encloses the page stream.
		checkMarkedContent(annotationNode, elements, new ArrayList<BeginMarkedContentOperator>(), parentTreeKey);
	}

	/**
	 * Kinds returned by classifyMark. The nesting logic compares only against Artifact and
	 * Content.
	 */
	private enum MarkKind {
		Artifact,
		Content,
		NA,
		Other;
	}

	/**
	 * A null tag gives NA. The tag Artifact gives Artifact, whatever its properties. Any other tag
	 * counts as Content only when its operator carries a properties dictionary with a numeric
	 * MCID, and findElement resolves that MCID under treeKey to a non-null element. Properties
	 * that are not a dictionary, a missing or non-numeric MCID, and a lookup that returns null all
	 * give NA.
	 */
	private MarkKind classifyMark(BeginMarkedContentOperator op, AnnotationPageNode annot, int treeKey) throws PDFException {
		String tag = op.getTag();
		if (tag == null) {
			return MarkKind.NA;
		} else if (tag.equals("Artifact")) {
			return MarkKind.Artifact;
		} else {
			if (op instanceof MarkedContentWithPropertiesOperator) {
				MarkedContentWithPropertiesOperator mcOp = (MarkedContentWithPropertiesOperator) op;
				PdfObject props = mcOp.getProperties();
				if (props instanceof PdfDictionary) {
					PdfDictionary propsDict = (PdfDictionary)props;
					PdfObject mcidObj = propsDict.get("MCID");
					if (mcidObj instanceof PdfNumber) {
						int mcid = ((PdfNumber)mcidObj).intValue();
						Object element = annot.getDocument().getStructTreeRoot().findElement(treeKey, mcid);
						if (element != null) {
							return MarkKind.Content;
						}
					}
				}
			}
			return MarkKind.NA;
		}
	}

	@Override
	public String getDescription() {
		return "Content marked as Artifact is present inside tagged content or vice versa.";
	}

	@Override
	public String getName() {
		return "PDF/UA Matterhorn Checkpoint 01, items 003, 004, and 005";
	}
}
