package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding for a macro sheet part. Field access means JAXB reads and writes the fields
 * directly, so logic added to setters is skipped during unmarshalling. propOrder fixes the element
 * order on output, so a new field must also be added to that list or marshalling fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Macrosheet", propOrder = { "sheetPr", "dimension",
		"sheetViews", "sheetFormatPr", "cols", "sheetData",
		"sheetProtection", "autoFilter", "sortState", "dataConsolidate",
		"customSheetViews", "phoneticPr", "conditionalFormatting",
		"printOptions", "pageMargins", "pageSetup", "headerFooter",
		"rowBreaks", "colBreaks", "customProperties", "drawing",
		"legacyDrawing", "legacyDrawingHF", "drawingHF", "picture",
		"oleObjects", "extLst" })
public class CTMacrosheet {

	protected CTSheetPr sheetPr;
	protected CTSheetDimension dimension;
	protected CTSheetViews sheetViews;
	protected CTSheetFormatPr sheetFormatPr;
	// A null list and an empty list both marshal as no cols elements. getCols creates the list on
	// first use, so callers never see null.
	protected List<CTCols> cols;
	// The only required element here. Leaving sheetData null still marshals, but the output then
	// lacks an element the schema demands.
	@XmlElement(required = true)
	protected CTSheetData sheetData;
	protected CTSheetProtection sheetProtection;
	protected CTAutoFilter autoFilter;
	protected CTSortState sortState;
	protected CTDataConsolidate dataConsolidate;
	protected CTCustomSheetViews customSheetViews;
	protected CTPhoneticPr phoneticPr;
	protected List<CTConditionalFormatting> conditionalFormatting;
	protected CTPrintOptions printOptions;
	protected CTPageMargins pageMargins;
	protected CTPageSetup pageSetup;
	protected CTHeaderFooter headerFooter;
	// rowBreaks and colBreaks share the CTPageBreak type. Only the field name tells them apart in
	// the XML, so swapping the setters swaps horizontal and vertical breaks.
	protected CTPageBreak rowBreaks;
	protected CTPageBreak colBreaks;
	protected CTCustomProperties customProperties;
	protected CTDrawing drawing;
	// legacyDrawing and legacyDrawingHF share CTLegacyDrawing in the same way, and the field name
	// alone picks the element.
	protected CTLegacyDrawing legacyDrawing;
	protected CTLegacyDrawing legacyDrawingHF;
	protected CTDrawingHF drawingHF;
	protected CTSheetBackgroundPicture picture;
	protected CTOleObjects oleObjects;
	protected CTExtensionList extLst;

	/**
	 * Gets the value of the sheetPr property.
	 * 
	 * @return
	 *         possible object is {@link CTSheetPr }
	 *         
	 */
	public CTSheetPr getSheetPr() {
		return sheetPr;
	}

	/**
	 * Sets the value of the sheetPr property.
	 * 
	 * @param value
	 *            allowed object is {@link CTSheetPr }
	 *            
	 */
	public void setSheetPr(CTSheetPr value) {
		this.sheetPr = value;
	}

	/**
	 * Gets the value of the dimension property.
	 * 
	 * @return
	 *         possible object is {@link CTSheetDimension }
	 *         
	 */
	public CTSheetDimension getDimension() {
		return dimension;
	}

	/**
	 * Sets the value of the dimension property.
	 * 
	 * @param value
	 *            allowed object is {@link CTSheetDimension }
	 *            
	 */
	public void setDimension(CTSheetDimension value) {
		this.dimension = value;
	}

	/**
	 * Gets the value of the sheetViews property.
	 * 
	 * @return
	 *         possible object is {@link CTSheetViews }
	 *         
	 */
	public CTSheetViews getSheetViews() {
		return sheetViews;
	}

	/**
	 * Sets the value of the sheetViews property.
	 * 
	 * @param value
	 *            allowed object is {@link CTSheetViews }
	 *            
	 */
	public void setSheetViews(CTSheetViews value) {
		this.sheetViews = value;
	}

	/**
	 * Gets the value of the sheetFormatPr property.
	 * 
	 * @return
	 *         possible object is {@link CTSheetFormatPr }
	 *         
	 */
	public CTSheetFormatPr getSheetFormatPr() {
		return sheetFormatPr;
	}

	/**
	 * Sets the value of the sheetFormatPr property.
	 * 
	 * @param value
	 *            allowed object is {@link CTSheetFormatPr }
	 *            
	 */
	public void setSheetFormatPr(CTSheetFormatPr value) {
		this.sheetFormatPr = value;
	}

	/**
	 * Gets the value of the cols property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the cols property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getCols().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTCols }
	 * 
	 * 
	 */
	public List<CTCols> getCols() {
		// Lazy creation keeps a sheet with no cols from allocating a list. Calling the getter even
		// to read leaves an empty list behind, and that list still writes nothing.
		if (cols == null) {
			cols = new ArrayList<CTCols>();
		}
		return this.cols;
	}

	/**
	 * Gets the value of the sheetData property.
	 * 
	 * @return
	 *         possible object is {@link CTSheetData }
	 *         
	 */
	public CTSheetData getSheetData() {
		return sheetData;
	}

	/**
	 * Sets the value of the sheetData property.
	 * 
	 * @param value
	 *            allowed object is {@link CTSheetData }
	 *            
	 */
	public void setSheetData(CTSheetData value) {
		this.sheetData = value;
	}

	/**
	 * Gets the value of the sheetProtection property.
	 * 
	 * @return
	 *         possible object is {@link CTSheetProtection }
	 *         
	 */
	public CTSheetProtection getSheetProtection() {
		return sheetProtection;
	}

	/**
	 * Sets the value of the sheetProtection property.
	 * 
	 * @param value
	 *            allowed object is {@link CTSheetProtection }
	 *            
	 */
	public void setSheetProtection(CTSheetProtection value) {
		this.sheetProtection = value;
	}

	/**
	 * Gets the value of the autoFilter property.
	 * 
	 * @return
	 *         possible object is {@link CTAutoFilter }
	 *         
	 */
	public CTAutoFilter getAutoFilter() {
		return autoFilter;
	}

	/**
	 * Sets the value of the autoFilter property.
	 * 
	 * @param value
	 *            allowed object is {@link CTAutoFilter }
	 *            
	 */
	public void setAutoFilter(CTAutoFilter value) {
		this.autoFilter = value;
	}

	/**
	 * Gets the value of the sortState property.
	 * 
	 * @return
	 *         possible object is {@link CTSortState }
	 *         
	 */
	public CTSortState getSortState() {
		return sortState;
	}

	/**
	 * Sets the value of the sortState property.
	 * 
	 * @param value
	 *            allowed object is {@link CTSortState }
	 *            
	 */
	public void setSortState(CTSortState value) {
		this.sortState = value;
	}

	/**
	 * Gets the value of the dataConsolidate property.
	 * 
	 * @return
	 *         possible object is {@link CTDataConsolidate }
	 *         
	 */
	public CTDataConsolidate getDataConsolidate() {
		return dataConsolidate;
	}

	/**
	 * Sets the value of the dataConsolidate property.
	 * 
	 * @param value
	 *            allowed object is {@link CTDataConsolidate }
	 *            
	 */
	public void setDataConsolidate(CTDataConsolidate value) {
		this.dataConsolidate = value;
	}

	/**
	 * Gets the value of the customSheetViews property.
	 * 
	 * @return
	 *         possible object is {@link CTCustomSheetViews }
	 *         
	 */
	public CTCustomSheetViews getCustomSheetViews() {
		return customSheetViews;
	}

	/**
	 * Sets the value of the customSheetViews property.
	 * 
	 * @param value
	 *            allowed object is {@link CTCustomSheetViews }
	 *            
	 */
	public void setCustomSheetViews(CTCustomSheetViews value) {
		this.customSheetViews = value;
	}

	/**
	 * Gets the value of the phoneticPr property.
	 * 
	 * @return
	 *         possible object is {@link CTPhoneticPr }
	 *         
	 */
	public CTPhoneticPr getPhoneticPr() {
		return phoneticPr;
	}

	/**
	 * Sets the value of the phoneticPr property.
	 * 
	 * @param value
	 *            allowed object is {@link CTPhoneticPr }
	 *            
	 */
	public void setPhoneticPr(CTPhoneticPr value) {
		this.phoneticPr = value;
	}

	/**
	 * Gets the value of the conditionalFormatting property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the conditionalFormatting property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getConditionalFormatting().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTConditionalFormatting }
	 * 
	 * 
	 */
	public List<CTConditionalFormatting> getConditionalFormatting() {
		// Same lazy creation as getCols. The returned list is live, so callers add to it instead
		// of using a setter.
		if (conditionalFormatting == null) {
			conditionalFormatting = new ArrayList<CTConditionalFormatting>();
		}
		return this.conditionalFormatting;
	}

	/**
	 * Gets the value of the printOptions property.
	 * 
	 * @return
	 *         possible object is {@link CTPrintOptions }
	 *         
	 */
	public CTPrintOptions getPrintOptions() {
		return printOptions;
	}

	/**
	 * Sets the value of the printOptions property.
	 * 
	 * @param value
	 *            allowed object is {@link CTPrintOptions }
	 *            
	 */
	public void setPrintOptions(CTPrintOptions value) {
		this.printOptions = value;
	}

	/**
	 * Gets the value of the pageMargins property.
	 * 
	 * @return
	 *         possible object is {@link CTPageMargins }
	 *         
	 */
	public CTPageMargins getPageMargins() {
		return pageMargins;
	}

	/**
	 * Sets the value of the pageMargins property.
	 * 
	 * @param value
	 *            allowed object is {@link CTPageMargins }
	 *            
	 */
	public void setPageMargins(CTPageMargins value) {
		this.pageMargins = value;
	}

	/**
	 * Gets the value of the pageSetup property.
	 * 
	 * @return
	 *         possible object is {@link CTPageSetup }
	 *         
	 */
	public CTPageSetup getPageSetup() {
		return pageSetup;
	}

	/**
	 * Sets the value of the pageSetup property.
	 * 
	 * @param value
	 *            allowed object is {@link CTPageSetup }
	 *            
	 */
	public void setPageSetup(CTPageSetup value) {
		this.pageSetup = value;
	}

	/**
	 * Gets the value of the headerFooter property.
	 * 
	 * @return
	 *         possible object is {@link CTHeaderFooter }
	 *         
	 */
	public CTHeaderFooter getHeaderFooter() {
		return headerFooter;
	}

	/**
	 * Sets the value of the headerFooter property.
	 * 
	 * @param value
	 *            allowed object is {@link CTHeaderFooter }
	 *            
	 */
	public void setHeaderFooter(CTHeaderFooter value) {
		this.headerFooter = value;
	}

	/**
	 * Gets the value of the rowBreaks property.
	 * 
	 * @return
	 *         possible object is {@link CTPageBreak }
	 *         
	 */
	public CTPageBreak getRowBreaks() {
		return rowBreaks;
	}

	/**
	 * Sets the value of the rowBreaks property.
	 * 
	 * @param value
	 *            allowed object is {@link CTPageBreak }
	 *            
	 */
	public void setRowBreaks(CTPageBreak value) {
		this.rowBreaks = value;
	}

	/**
	 * Gets the value of the colBreaks property.
	 * 
	 * @return
	 *         possible object is {@link CTPageBreak }
	 *         
	 */
	public CTPageBreak getColBreaks() {
		return colBreaks;
	}

	/**
	 * Sets the value of the colBreaks property.
	 * 
	 * @param value
	 *            allowed object is {@link CTPageBreak }
	 *            
	 */
	public void setColBreaks(CTPageBreak value) {
		this.colBreaks = value;
	}

	/**
	 * Gets the value of the customProperties property.
	 * 
	 * @return
	 *         possible object is {@link CTCustomProperties }
	 *         
	 */
	public CTCustomProperties getCustomProperties() {
		return customProperties;
	}

	/**
	 * Sets the value of the customProperties property.
	 * 
	 * @param value
	 *            allowed object is {@link CTCustomProperties }
	 *            
	 */
	public void setCustomProperties(CTCustomProperties value) {
		this.customProperties = value;
	}

	/**
	 * Gets the value of the drawing property.
	 * 
	 * @return
	 *         possible object is {@link CTDrawing }
	 *         
	 */
	public CTDrawing getDrawing() {
		return drawing;
	}

	/**
	 * Sets the value of the drawing property.
	 * 
	 * @param value
	 *            allowed object is {@link CTDrawing }
	 *            
	 */
	public void setDrawing(CTDrawing value) {
		this.drawing = value;
	}

	/**
	 * Gets the value of the legacyDrawing property.
	 * 
	 * @return
	 *         possible object is {@link CTLegacyDrawing }
	 *         
	 */
	public CTLegacyDrawing getLegacyDrawing() {
		return legacyDrawing;
	}

	/**
	 * Sets the value of the legacyDrawing property.
	 * 
	 * @param value
	 *            allowed object is {@link CTLegacyDrawing }
	 *            
	 */
	public void setLegacyDrawing(CTLegacyDrawing value) {
		this.legacyDrawing = value;
	}

	/**
	 * Gets the value of the legacyDrawingHF property.
	 * 
	 * @return
	 *         possible object is {@link CTLegacyDrawing }
	 *         
	 */
	public CTLegacyDrawing getLegacyDrawingHF() {
		return legacyDrawingHF;
	}

	/**
	 * Sets the value of the legacyDrawingHF property.
	 * 
	 * @param value
	 *            allowed object is {@link CTLegacyDrawing }
	 *            
	 */
	public void setLegacyDrawingHF(CTLegacyDrawing value) {
		this.legacyDrawingHF = value;
	}

	/**
	 * Gets the value of the drawingHF property.
	 * 
	 * @return
	 *         possible object is {@link CTDrawingHF }
	 *         
	 */
	public CTDrawingHF getDrawingHF() {
		return drawingHF;
	}

	/**
	 * Sets the value of the drawingHF property.
	 * 
	 * @param value
	 *            allowed object is {@link CTDrawingHF }
	 *            
	 */
	public void setDrawingHF(CTDrawingHF value) {
		this.drawingHF = value;
	}

	/**
	 * Gets the value of the picture property.
	 * 
	 * @return
	 *         possible object is {@link CTSheetBackgroundPicture }
	 *         
	 */
	public CTSheetBackgroundPicture getPicture() {
		return picture;
	}

	/**
	 * Sets the value of the picture property.
	 * 
	 * @param value
	 *            allowed object is {@link CTSheetBackgroundPicture }
	 *            
	 */
	public void setPicture(CTSheetBackgroundPicture value) {
		this.picture = value;
	}

	/**
	 * Gets the value of the oleObjects property.
	 * 
	 * @return
	 *         possible object is {@link CTOleObjects }
	 *         
	 */
	public CTOleObjects getOleObjects() {
		return oleObjects;
	}

	/**
	 * Sets the value of the oleObjects property.
	 * 
	 * @param value
	 *            allowed object is {@link CTOleObjects }
	 *            
	 */
	public void setOleObjects(CTOleObjects value) {
		this.oleObjects = value;
	}

	/**
	 * Gets the value of the extLst property.
	 * 
	 * @return
	 *         possible object is {@link CTExtensionList }
	 *         
	 */
	public CTExtensionList getExtLst() {
		return extLst;
	}

	/**
	 * Sets the value of the extLst property.
	 * 
	 * @param value
	 *            allowed object is {@link CTExtensionList }
	 *            
	 */
	public void setExtLst(CTExtensionList value) {
		this.extLst = value;
	}

}
