/*
 * Exposes a count and index-based lookup that returns TextRunList items.
 */
package com.solvalio.ooxml;

public interface SheetCollection {

    TextRunList getItem(int _index);

    int getCount();

}
