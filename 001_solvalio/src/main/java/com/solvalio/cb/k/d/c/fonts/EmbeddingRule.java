/*
 * Action taken on a font usage that EmbeddedFontsCheck finds unembedded or embedded from a
 * TrueType Collection.
 */
package com.solvalio.cb.k.d.c.fonts;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.model.checks.FontUsage;

public interface EmbeddingRule {
    public void embed(FontUsage fontUsage) throws PreflightException;
}
