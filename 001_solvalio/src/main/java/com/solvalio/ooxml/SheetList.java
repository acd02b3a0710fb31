/*
 * Exposes sheets both as SheetInfo objects and as a plain list of names.
 */
package com.solvalio.ooxml;

import java.util.List;

public interface SheetList {

    List<SheetInfo> getSheets();

    List<String> getNames();

}
