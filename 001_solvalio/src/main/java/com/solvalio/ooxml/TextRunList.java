package com.solvalio.ooxml;

import java.util.List;

/**
 * List of SheetEntry items plus a separate text string.
 */
public interface TextRunList {

    List<SheetEntry> getEntries();

    String getText();

}
