/*
 * Tests whether a context's content node holds any content item by walking it with a visitor that
 * sets a flag on each item it sees.
 */
package com.solvalio.cb.rules;

public class ContentPresencePredicate implements Predicate {

	public static ContentPresencePredicate instance = new ContentPresencePredicate();
	
	private ContentPresencePredicate() {
		
	}
	
	@Override
	public boolean test(RuleContext context) {
		ContentNode node = context.getContentNode();
		// A fresh finder each call keeps one context's result out of the next; a node with no
		// items yields false.
		ContentFinder finder = new ContentFinder();
		node.accept(finder);
		return finder.found;
	}

	// Records whether the visited node contains at least one content item
	private static class ContentFinder extends ContentVisitor {
		public boolean found = false;
		
		@Override
		public void visit(ContentItem item)  {
			found = true;
		}
		
	}
}
