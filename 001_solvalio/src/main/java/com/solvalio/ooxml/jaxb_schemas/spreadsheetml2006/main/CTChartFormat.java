package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * pivotArea is a required element but starts as null until it is set.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_ChartFormat", propOrder = { "pivotArea" })
public class CTChartFormat {

	@XmlElement(required = true)
	protected CTPivotArea pivotArea;
	// chart and format are primitive longs holding unsignedInt values. They start at 0 and are
	// always written out.
	@XmlAttribute(name = "chart", required = true)
	@XmlSchemaType(name = "unsignedInt")
	protected long chart;
	@XmlAttribute(name = "format", required = true)
	@XmlSchemaType(name = "unsignedInt")
	protected long format;
	@XmlAttribute(name = "series")
	protected Boolean series;

	/**
	 * Gets the value of the pivotArea property.
	 * 
	 * @return possible object is {@link CTPivotArea }
	 * 
	 */
	public CTPivotArea getPivotArea() {
		return pivotArea;
	}

	/**
	 * Sets the value of the pivotArea property.
	 * 
	 * @param value
	 *            allowed object is {@link CTPivotArea }
	 * 
	 */
	public void setPivotArea(CTPivotArea value) {
		this.pivotArea = value;
	}

	/**
	 * Gets the value of the chart property.
	 * 
	 */
	public long getChart() {
		return chart;
	}

	/**
	 * Sets the value of the chart property.
	 * 
	 */
	public void setChart(long value) {
		this.chart = value;
	}

	/**
	 * Gets the value of the format property.
	 * 
	 */
	public long getFormat() {
		return format;
	}

	/**
	 * Sets the value of the format property.
	 * 
	 */
	public void setFormat(long value) {
		this.format = value;
	}

	/**
	 * Gets the value of the series property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isSeries() {
		// An absent series reads as false.
		if (series == null) {
			return false;
		} else {
			return series;
		}
	}

	/**
	 * Sets the value of the series property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setSeries(Boolean value) {
		this.series = value;
	}

}
