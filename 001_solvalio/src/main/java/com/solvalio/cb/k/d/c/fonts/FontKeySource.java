/*
 * Gives a FontKey under which per-font results can be stored in maps.
 */
package com.solvalio.cb.k.d.c.fonts;

public interface FontKeySource {

	public FontKey createKey();

}
