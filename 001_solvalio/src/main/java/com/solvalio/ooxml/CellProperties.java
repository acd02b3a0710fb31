/*
 * Getters for cell size, position, format and style; boxed return types permit null.
 */
package com.solvalio.ooxml;

public interface CellProperties {

    Long getWidth();

    Long getHeight();

    Long getColumn();

    String getFormat();

    Long getRow();

    Boolean isLocked();

    Long getStyleIndex();

}
