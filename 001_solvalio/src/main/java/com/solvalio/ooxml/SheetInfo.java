/*
 * Per-sheet name, reference string and hidden flag, as listed by SheetList.
 */
package com.solvalio.ooxml;

public interface SheetInfo {

    String getSheetName();

    String getSheetRef();

    boolean isHidden();

}
