package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CT_Worksheet complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CT_Worksheet">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="sheetPr" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_SheetPr" minOccurs="0"/>
 *         &lt;element name="dimension" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_SheetDimension" minOccurs="0"/>
 *         &lt;element name="sheetViews" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_SheetViews" minOccurs="0"/>
 *         &lt;element name="sheetFormatPr" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_SheetFormatPr" minOccurs="0"/>
 *         &lt;element name="cols" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_Cols" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="sheetData" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_SheetData"/>
 *         &lt;element name="sheetCalcPr" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_SheetCalcPr" minOccurs="0"/>
 *         &lt;element name="sheetProtection" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_SheetProtection" minOccurs="0"/>
 *         &lt;element name="protectedRanges" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_ProtectedRanges" minOccurs="0"/>
 *         &lt;element name="scenarios" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_Scenarios" minOccurs="0"/>
 *         &lt;element name="autoFilter" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_AutoFilter" minOccurs="0"/>
 *         &lt;element name="sortState" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_SortState" minOccurs="0"/>
 *         &lt;element name="dataConsolidate" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_DataConsolidate" minOccurs="0"/>
 *         &lt;element name="customSheetViews" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_CustomSheetViews" minOccurs="0"/>
 *         &lt;element name="mergeCells" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_MergeCells" minOccurs="0"/>
 *         &lt;element name="phoneticPr" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_PhoneticPr" minOccurs="0"/>
 *         &lt;element name="conditionalFormatting" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_ConditionalFormatting" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="dataValidations" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_DataValidations" minOccurs="0"/>
 *         &lt;element name="hyperlinks" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_Hyperlinks" minOccurs="0"/>
 *         &lt;element name="printOptions" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_PrintOptions" minOccurs="0"/>
 *         &lt;element name="pageMargins" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_PageMargins" minOccurs="0"/>
 *         &lt;element name="pageSetup" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_PageSetup" minOccurs="0"/>
 *         &lt;element name="headerFooter" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_HeaderFooter" minOccurs="0"/>
 *         &lt;element name="rowBreaks" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_PageBreak" minOccurs="0"/>
 *         &lt;element name="colBreaks" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_PageBreak" minOccurs="0"/>
 *         &lt;element name="customProperties" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_CustomProperties" minOccurs="0"/>
 *         &lt;element name="cellWatches" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_CellWatches" minOccurs="0"/>
 *         &lt;element name="ignoredErrors" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_IgnoredErrors" minOccurs="0"/>
 *         &lt;element name="smartTags" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_SmartTags" minOccurs="0"/>
 *         &lt;element name="drawing" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_Drawing" minOccurs="0"/>
 *         &lt;element name="legacyDrawing" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_LegacyDrawing" minOccurs="0"/>
 *         &lt;element name="legacyDrawingHF" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_LegacyDrawing" minOccurs="0"/>
 *         &lt;element name="drawingHF" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_DrawingHF" minOccurs="0"/>
 *         &lt;element name="picture" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_SheetBackgroundPicture" minOccurs="0"/>
 *         &lt;element name="oleObjects" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_OleObjects" minOccurs="0"/>
 *         &lt;element name="controls" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_Controls" minOccurs="0"/>
 *         &lt;element name="webPublishItems" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_WebPublishItems" minOccurs="0"/>
 *         &lt;element name="tableParts" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_TableParts" minOccurs="0"/>
 *         &lt;element name="extLst" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_ExtensionList" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Worksheet", propOrder = { "sheetPr", "dimension", "sheetViews", "sheetFormatPr", "cols", "sheetData", "sheetCalcPr", "sheetProtection", "protectedRanges", "scenarios", "autoFilter", "sortState", "dataConsolidate", "customSheetViews", "mergeCells", "phoneticPr", "conditionalFormatting", "dataValidations", "hyperlinks", "printOptions", "pageMargins", "pageSetup", "headerFooter", "rowBreaks", "colBreaks", "customProperties", "cellWatches", "ignoredErrors", "smartTags", "drawing", "legacyDrawing", "legacyDrawingHF", "drawingHF", "picture", "oleObjects", "controls", "webPublishItems", "tableParts", "extLst" })
public class CTWorksheet {

	// Field order here does not drive the XML output; propOrder in the class annotation does, and
	// it follows the schema sequence. A new field must be added to propOrder too, or JAXB rejects
	// the class when the context is built.
	protected CTSheetPr							sheetPr;
	protected CTSheetDimension					dimension;
	protected CTSheetViews						sheetViews;
	protected CTSheetFormatPr					sheetFormatPr;
	// Null until getCols is first called or the unmarshaller adds an entry. A document with no
	// cols elements can leave it null, so read it through the getter.
	protected List<CTCols>						cols;
	// sheetData is the only element the schema requires. Marshalling a worksheet whose sheetData
	// is still null emits no sheetData element, and the output no longer matches the schema.
	@XmlElement(required = true)
	protected CTSheetData						sheetData;
	protected CTSheetCalcPr						sheetCalcPr;
	protected CTSheetProtection					sheetProtection;
	protected CTProtectedRanges					protectedRanges;
	protected CTScenarios						scenarios;
	protected CTAutoFilter						autoFilter;
	protected CTSortState						sortState;
	protected CTDataConsolidate					dataConsolidate;
	protected CTCustomSheetViews				customSheetViews;
	protected CTMergeCells						mergeCells;
	protected CTPhoneticPr						phoneticPr;
	// Lazily created like cols, so a null field and an empty list mean the same thing: the sheet
	// has no conditional formatting.
	protected List<CTConditionalFormatting>		conditionalFormatting;
	protected CTDataValidations					dataValidations;
	protected CTHyperlinks						hyperlinks;
	protected CTPrintOptions					printOptions;
	protected CTPageMargins						pageMargins;
	protected CTPageSetup						pageSetup;
	protected CTHeaderFooter					headerFooter;
	// rowBreaks and colBreaks share the CTPageBreak type. Only the field name tells horizontal
	// breaks from vertical ones, so swapping the two values moves the page breaks.
	protected CTPageBreak						rowBreaks;
	protected CTPageBreak						colBreaks;
	protected CTCustomProperties				customProperties;
	protected CTCellWatches						cellWatches;
	protected CTIgnoredErrors					ignoredErrors;
	protected CTSmartTags						smartTags;
	protected CTDrawing							drawing;
	protected CTLegacyDrawing					legacyDrawing;
	// Same type as legacyDrawing but a distinct element that comes later in the sequence. Mixing
	// the two up writes the reference into the wrong element.
	protected CTLegacyDrawing					legacyDrawingHF;
	protected CTDrawingHF						drawingHF;
	protected CTSheetBackgroundPicture			picture;
	protected CTOleObjects						oleObjects;
	protected CTControls						controls;
	protected CTWebPublishItems					webPublishItems;
	protected CTTableParts						tableParts;
	protected CTExtensionList					extLst;

	/**
	 * Gets the value of the sheetPr property.
	 * 
	 * @return possible object is {@link CTSheetPr }
	 * 
	 */
	public CTSheetPr getSheetPr() {
		// Every optional element is null when it was absent from the source XML. Callers must
		// check for null before use.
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
	 * @return possible object is {@link CTSheetDimension }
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
	 * @return possible object is {@link CTSheetViews }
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
	 * @return possible object is {@link CTSheetFormatPr }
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
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE>
	 * method for the cols property.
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
	 * Objects of the following type(s) are allowed in the list {@link CTCols }
	 * 
	 * 
	 */
	public List<CTCols> getCols() {
		// The list is created on first access, so this getter never returns null. Calling it on a
		// sheet with no columns leaves an empty list behind, and an empty list marshals no cols
		// elements.
		if (cols == null) {
			cols = new ArrayList<CTCols>();
		}
		// This returns the live list, not a copy. Adding or removing entries changes what gets
		// marshalled.
		return this.cols;
	}

	/**
	 * Gets the value of the sheetData property.
	 * 
	 * @return possible object is {@link CTSheetData }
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
		// Passing null here clears the one required child of the worksheet.
		this.sheetData = value;
	}

	/**
	 * Gets the value of the sheetCalcPr property.
	 * 
	 * @return possible object is {@link CTSheetCalcPr }
	 * 
	 */
	public CTSheetCalcPr getSheetCalcPr() {
		return sheetCalcPr;
	}

	/**
	 * Sets the value of the sheetCalcPr property.
	 * 
	 * @param value
	 *            allowed object is {@link CTSheetCalcPr }
	 * 
	 */
	public void setSheetCalcPr(CTSheetCalcPr value) {
		this.sheetCalcPr = value;
	}

	/**
	 * Gets the value of the sheetProtection property.
	 * 
	 * @return possible object is {@link CTSheetProtection }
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
	 * Gets the value of the protectedRanges property.
	 * 
	 * @return possible object is {@link CTProtectedRanges }
	 * 
	 */
	public CTProtectedRanges getProtectedRanges() {
		return protectedRanges;
	}

	/**
	 * Sets the value of the protectedRanges property.
	 * 
	 * @param value
	 *            allowed object is {@link CTProtectedRanges }
	 * 
	 */
	public void setProtectedRanges(CTProtectedRanges value) {
		this.protectedRanges = value;
	}

	/**
	 * Gets the value of the scenarios property.
	 * 
	 * @return possible object is {@link CTScenarios }
	 * 
	 */
	public CTScenarios getScenarios() {
		return scenarios;
	}

	/**
	 * Sets the value of the scenarios property.
	 * 
	 * @param value
	 *            allowed object is {@link CTScenarios }
	 * 
	 */
	public void setScenarios(CTScenarios value) {
		this.scenarios = value;
	}

	/**
	 * Gets the value of the autoFilter property.
	 * 
	 * @return possible object is {@link CTAutoFilter }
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
	 * @return possible object is {@link CTSortState }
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
	 * @return possible object is {@link CTDataConsolidate }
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
	 * @return possible object is {@link CTCustomSheetViews }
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
	 * Gets the value of the mergeCells property.
	 * 
	 * @return possible object is {@link CTMergeCells }
	 * 
	 */
	public CTMergeCells getMergeCells() {
		return mergeCells;
	}

	/**
	 * Sets the value of the mergeCells property.
	 * 
	 * @param value
	 *            allowed object is {@link CTMergeCells }
	 * 
	 */
	public void setMergeCells(CTMergeCells value) {
		this.mergeCells = value;
	}

	/**
	 * Gets the value of the phoneticPr property.
	 * 
	 * @return possible object is {@link CTPhoneticPr }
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
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE>
	 * method for the conditionalFormatting property.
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
	 * Objects of the following type(s) are allowed in the list {@link CTConditionalFormatting }
	 * 
	 * 
	 */
	public List<CTConditionalFormatting> getConditionalFormatting() {
		// Same lazy creation as getCols. The result is never null, and changes to it are written
		// back on marshal.
		if (conditionalFormatting == null) {
			conditionalFormatting = new ArrayList<CTConditionalFormatting>();
		}
		return this.conditionalFormatting;
	}

	/**
	 * Gets the value of the dataValidations property.
	 * 
	 * @return possible object is {@link CTDataValidations }
	 * 
	 */
	public CTDataValidations getDataValidations() {
		return dataValidations;
	}

	/**
	 * Sets the value of the dataValidations property.
	 * 
	 * @param value
	 *            allowed object is {@link CTDataValidations }
	 * 
	 */
	public void setDataValidations(CTDataValidations value) {
		this.dataValidations = value;
	}

	/**
	 * Gets the value of the hyperlinks property.
	 * 
	 * @return possible object is {@link CTHyperlinks }
	 * 
	 */
	public CTHyperlinks getHyperlinks() {
		return hyperlinks;
	}

	/**
	 * Sets the value of the hyperlinks property.
	 * 
	 * @param value
	 *            allowed object is {@link CTHyperlinks }
	 * 
	 */
	public void setHyperlinks(CTHyperlinks value) {
		this.hyperlinks = value;
	}

	/**
	 * Gets the value of the printOptions property.
	 * 
	 * @return possible object is {@link CTPrintOptions }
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
	 * @return possible object is {@link CTPageMargins }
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
	 * @return possible object is {@link CTPageSetup }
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
	 * @return possible object is {@link CTHeaderFooter }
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
	 * @return possible object is {@link CTPageBreak }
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
	 * @return possible object is {@link CTPageBreak }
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
	 * @return possible object is {@link CTCustomProperties }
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
	 * Gets the value of the cellWatches property.
	 * 
	 * @return possible object is {@link CTCellWatches }
	 * 
	 */
	public CTCellWatches getCellWatches() {
		return cellWatches;
	}

	/**
	 * Sets the value of the cellWatches property.
	 * 
	 * @param value
	 *            allowed object is {@link CTCellWatches }
	 * 
	 */
	public void setCellWatches(CTCellWatches value) {
		this.cellWatches = value;
	}

	/**
	 * Gets the value of the ignoredErrors property.
	 * 
	 * @return possible object is {@link CTIgnoredErrors }
	 * 
	 */
	public CTIgnoredErrors getIgnoredErrors() {
		return ignoredErrors;
	}

	/**
	 * Sets the value of the ignoredErrors property.
	 * 
	 * @param value
	 *            allowed object is {@link CTIgnoredErrors }
	 * 
	 */
	public void setIgnoredErrors(CTIgnoredErrors value) {
		this.ignoredErrors = value;
	}

	/**
	 * Gets the value of the smartTags property.
	 * 
	 * @return possible object is {@link CTSmartTags }
	 * 
	 */
	public CTSmartTags getSmartTags() {
		return smartTags;
	}

	/**
	 * Sets the value of the smartTags property.
	 * 
	 * @param value
	 *            allowed object is {@link CTSmartTags }
	 * 
	 */
	public void setSmartTags(CTSmartTags value) {
		this.smartTags = value;
	}

	/**
	 * Gets the value of the drawing property.
	 * 
	 * @return possible object is {@link CTDrawing }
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
	 * @return possible object is {@link CTLegacyDrawing }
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
	 * @return possible object is {@link CTLegacyDrawing }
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
	 * @return possible object is {@link CTDrawingHF }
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
	 * @return possible object is {@link CTSheetBackgroundPicture }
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
	 * @return possible object is {@link CTOleObjects }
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
	 * Gets the value of the controls property.
	 * 
	 * @return possible object is {@link CTControls }
	 * 
	 */
	public CTControls getControls() {
		return controls;
	}

	/**
	 * Sets the value of the controls property.
	 * 
	 * @param value
	 *            allowed object is {@link CTControls }
	 * 
	 */
	public void setControls(CTControls value) {
		this.controls = value;
	}

	/**
	 * Gets the value of the webPublishItems property.
	 * 
	 * @return possible object is {@link CTWebPublishItems }
	 * 
	 */
	public CTWebPublishItems getWebPublishItems() {
		return webPublishItems;
	}

	/**
	 * Sets the value of the webPublishItems property.
	 * 
	 * @param value
	 *            allowed object is {@link CTWebPublishItems }
	 * 
	 */
	public void setWebPublishItems(CTWebPublishItems value) {
		this.webPublishItems = value;
	}

	/**
	 * Gets the value of the tableParts property.
	 * 
	 * @return possible object is {@link CTTableParts }
	 * 
	 */
	public CTTableParts getTableParts() {
		return tableParts;
	}

	/**
	 * Sets the value of the tableParts property.
	 * 
	 * @param value
	 *            allowed object is {@link CTTableParts }
	 * 
	 */
	public void setTableParts(CTTableParts value) {
		this.tableParts = value;
	}

	/**
	 * Gets the value of the extLst property.
	 * 
	 * @return possible object is {@link CTExtensionList }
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
