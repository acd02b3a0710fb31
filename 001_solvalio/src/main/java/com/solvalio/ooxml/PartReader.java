/*
 * Six parsing entry points, each reading an InputStream into one typed model: sheet list, workbook
 * data, styles, sheet collection, theme or drawing.
 */
package com.solvalio.ooxml;

import com.solvalio.ParserException;
import com.solvalio.ooxml.drawing.DrawingPart;

import java.io.InputStream;

public interface PartReader {

    /**
     * Each reader declares ParserException, so callers handle parse failures per part.
     */
    SheetList readSheetList(InputStream _istream) throws ParserException;

    WorkbookData readWorkbookData(InputStream _istream) throws ParserException;

    StylesPart readStyles(InputStream _istream) throws ParserException;

    SheetCollection readSheetCollection(InputStream _istream) throws ParserException;

    ThemePart readTheme(InputStream _istream) throws ParserException;

    DrawingPart readDrawing(InputStream _istream) throws ParserException;

}
