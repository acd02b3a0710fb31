/*
 * Callback the subset checks invoke on embedded subsetted CID fonts.
 */
package com.solvalio.cb.k.d.c.fonts;

import com.solvalio.preflight.model.checks.FontUsage;

public interface FontSubsetFixer {
    public void fix(FontUsage fontUsage);
}
