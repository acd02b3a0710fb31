/*
 * JAXB binding for a chart trendline whose twelve child elements are bound by field access and
 * written in propOrder sequence. The accessors are plain field reads and writes with no checks or
 * defaults, so any field may be null, and a null child is left out on marshalling.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTShapeProperties;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Trendline", propOrder = { "name", "spPr", "trendlineType", "order", "period", "forward", "backward", "intercept", "dispRSqr", "dispEq", "trendlineLbl",
		"extLst" })
public class CTTrendline {

	// name is bound as a plain string element, unlike the other children, which are wrapper
	// objects.
	protected String name;
	protected CTShapeProperties spPr;
	// required = true marks trendlineType as mandatory in the schema JAXB derives, but neither the
	// setter nor the getter enforces it, so it can still be null.
	@XmlElement(required = true)
	protected CTTrendlineType trendlineType;
	protected CTOrder order;
	protected CTPeriod period;
	// forward, backward and intercept share the CTDouble type, so only the field, not the type,
	// tells which value an element holds.
	protected CTDouble forward;
	protected CTDouble backward;
	protected CTDouble intercept;
	// dispRSqr and dispEq are likewise both CTBoolean and are told apart only by their field
	// names.
	protected CTBoolean dispRSqr;
	protected CTBoolean dispEq;
	protected CTTrendlineLbl trendlineLbl;
	protected CTExtensionList extLst;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public CTShapeProperties getSpPr() {
		return spPr;
	}

	public void setSpPr(CTShapeProperties value) {
		this.spPr = value;
	}

	public CTTrendlineType getTrendlineType() {
		return trendlineType;
	}

	public void setTrendlineType(CTTrendlineType value) {
		this.trendlineType = value;
	}

	public CTOrder getOrder() {
		return order;
	}

	public void setOrder(CTOrder value) {
		this.order = value;
	}

	public CTPeriod getPeriod() {
		return period;
	}

	public void setPeriod(CTPeriod value) {
		this.period = value;
	}

	public CTDouble getForward() {
		return forward;
	}

	public void setForward(CTDouble value) {
		this.forward = value;
	}

	public CTDouble getBackward() {
		return backward;
	}

	public void setBackward(CTDouble value) {
		this.backward = value;
	}

	public CTDouble getIntercept() {
		return intercept;
	}

	public void setIntercept(CTDouble value) {
		this.intercept = value;
	}

	public CTBoolean getDispRSqr() {
		return dispRSqr;
	}

	public void setDispRSqr(CTBoolean value) {
		this.dispRSqr = value;
	}

	public CTBoolean getDispEq() {
		return dispEq;
	}

	public void setDispEq(CTBoolean value) {
		this.dispEq = value;
	}

	public CTTrendlineLbl getTrendlineLbl() {
		return trendlineLbl;
	}

	public void setTrendlineLbl(CTTrendlineLbl value) {
		this.trendlineLbl = value;
	}

	public CTExtensionList getExtLst() {
		return extLst;
	}

	public void setExtLst(CTExtensionList value) {
		this.extLst = value;
	}

}
