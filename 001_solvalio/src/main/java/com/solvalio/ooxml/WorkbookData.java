/*
 * Workbook contract covering rows, zoom, charts, page setup, layout, names, flags, protection,
 * title, axes and ids.
 */
package com.solvalio.ooxml;

import java.util.List;

public interface WorkbookData {

    List<RowData> getSheets();

    /**
     * Boxed Float, so the zoom value permits null.
     */
    Float getZoom();

    List<NumericValue> getCharts();

    ColorAdjustments getPageSetup();

    PrintLayout getLayout();

    List<NameHolder> getNames();

    FlagHolder getCellData();

    boolean isProtected();

    String getTitle();

    ChartAxes getAxes();

    List<Long> getIds();

}
