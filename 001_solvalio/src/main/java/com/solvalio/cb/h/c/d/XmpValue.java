package com.solvalio.cb.h.c.d;

/**
 * A value read from XMP: a text, an array (ItemList) or a structure (StructValue).
 */
public abstract class XmpValue {
}
