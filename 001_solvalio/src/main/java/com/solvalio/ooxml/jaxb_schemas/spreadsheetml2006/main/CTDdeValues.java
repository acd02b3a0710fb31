/*
 * Holds the required list of DDE value entries with optional unsigned rows and cols attributes.
 * The list is created on first access and edited in place. Both rows and cols default to 1 when
 * missing, and they are stored separately from the list, so changing its size does not change
 * them.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_DdeValues", propOrder = {
	"value"
})
public class CTDdeValues {

	@XmlElement(required = true)
	protected List<CTDdeValue> value;
	@XmlAttribute(name = "rows")
	@XmlSchemaType(name = "unsignedInt")
	protected Long rows;
	@XmlAttribute(name = "cols")
	@XmlSchemaType(name = "unsignedInt")
	protected Long cols;

	public List<CTDdeValue> getValue() {
		if (value == null) {
			value = new ArrayList<CTDdeValue>();
		}
		return this.value;
	}

	// A missing rows reads as 1L, and setRows(null) brings that default back; getCols works the
	// same way for cols.
	public long getRows() {
		if (rows == null) {
			return 1L;
		} else {
			return rows;
		}
	}

	public void setRows(Long value) {
		this.rows = value;
	}

	public long getCols() {
		if (cols == null) {
			return 1L;
		} else {
			return cols;
		}
	}

	public void setCols(Long value) {
		this.cols = value;
	}

}
