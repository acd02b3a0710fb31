/*
 * Creates a new list-based element provider for each check context given.
 */
package com.solvalio.cb.rules;

import com.solvalio.cb.g.checks.CheckContext;

public class ElementProviderFactory implements ElementSpan {

	@Override
	public ElementProvider create(CheckContext ctx) {
		return new ElementListProvider(ctx);
	}

}
