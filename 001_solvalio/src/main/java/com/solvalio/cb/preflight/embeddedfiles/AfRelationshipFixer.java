/*
 * Action taken on a file spec found without an AFRelationship entry.
 */
package com.solvalio.cb.preflight.embeddedfiles;

public interface AfRelationshipFixer {
	public void applyFix(EmbeddedFileSpec spec);
}
