package com.solvalio.pdf.annotations;

import java.util.List;

import com.solvalio.pdf.actions.Action;

/**
 * A Link annotation.
 */
public interface Link extends Annotation {

	/** The actions run when the link is clicked, in order. */
	List<Action> getActions();
}
