/*
 * Subtype of ColorReference that declares no members of its own.
 */
package com.solvalio.ooxml;

import com.solvalio.colors.ColorReference;

public interface ColorHolder extends ColorReference {

}
