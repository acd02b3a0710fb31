/*
 * Row index, its cells, an optional Double height, and hidden and custom-height flags.
 */
package com.solvalio.ooxml;

import java.util.List;

public interface RowData {

    int getIndex();

    List<CellData> getCells();

    Double getHeight();

    boolean isHidden();

    boolean isCustomHeight();

}
