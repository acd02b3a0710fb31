/*
 * Maps a cell position as column and row indices, each with an offset kept as raw text.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.spreadsheetdrawing;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Marker", propOrder = {"col", "colOff", "row", "rowOff"})
public class CTMarker {
	// These are primitives, so an absent col or row element reads as 0 and the value is always
	// written.
	protected int					col;
	// Typed as anySimpleType, so the offset is stored as text without parsing, and any numeric use
	// needs its own conversion.
	@XmlElement(required = true)
	@XmlSchemaType(name = "anySimpleType")
	protected String				colOff;
	protected int					row;
	@XmlElement(required = true)
	@XmlSchemaType(name = "anySimpleType")
	protected String				rowOff;

	public int getCol() {
		return col;
	}

	public void setCol(int col) {
		this.col = col;
	}

	public String getColOff() {
		return colOff;
	}

	public void setColOff(String colOff) {
		this.colOff = colOff;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public String getRowOff() {
		return rowOff;
	}

	public void setRowOff(String rowOff) {
		this.rowOff = rowOff;
	}
}
