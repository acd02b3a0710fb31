/*
 * Declares one query: whether the implementing object is hidden.
 */
package com.solvalio.j.render;

public interface Hideable {
	boolean isHidden();
}
