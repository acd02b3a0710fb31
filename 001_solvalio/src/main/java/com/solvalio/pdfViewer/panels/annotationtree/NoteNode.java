package com.solvalio.pdfViewer.panels.annotationtree;

/**
 * The user object of a comment-tree node showing a line of text (a note) rather than a comment;
 * the renderer shows its text without an icon.
 */
public class NoteNode {

	private final String text;

	public NoteNode(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		// The tree shows this text as the node's label.
		return text;
	}
}
