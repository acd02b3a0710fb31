package com.solvalio.j.model.impl;

import com.solvalio.j.model.FormNode;
import com.solvalio.j.model.NodeVisitor;
import com.solvalio.drawing.model.GroupShape;
import com.solvalio.ooxml.parts.DocumentPart;
import com.solvalio.pdf.PDFException;

public class FormNodeImpl implements FormNode {
	
	private GroupShape form;
	private DocumentPart owner;
	
	public FormNodeImpl(GroupShape form, DocumentPart owner) {
		this.form = form;
		this.owner = owner;
	}
	
	@Override
	public void accept(NodeVisitor renderer) throws PDFException {
		renderer.visitForm(this);
	}

	@Override
	public GroupShape getForm() {
		return form;
	}

	@Override
	public DocumentPart getOwner() {
		return owner;
	}

}
