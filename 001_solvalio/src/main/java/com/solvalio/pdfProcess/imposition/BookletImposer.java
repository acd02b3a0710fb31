/*
 * Builds a new PDF document whose pages are printer sheets, each carrying several source pages
 * arranged by a SheetLayout. The settings held in the fields are read only when imposition runs.
 * createSheetLayout picks a layout class from the layout, binding and cutStacks values.
 * imposeRange then walks each sheet's grid of PageSlots, builds a transform for each slot, copies
 * the source page through PdfGraphicsFactory, and gathers crop and bleed mark paths that it draws
 * after all content is placed. Lengths given in the chosen units are converted to points through
 * UnitConverter each time they are used, and eight-up layouts take a separate half-sheet placement
 * path.
 */
package com.solvalio.pdfProcess.imposition;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.UnitConverter;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFDocumentAccess;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PdfGraphicsFactory;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

// Booklet imposer: layout selection (two/four/eight-up booklets, cut stacks,
// sequential, step and repeat; saddle/perfect binding), signature sizing,
// gaps, media selection, and crop/bleed/fold mark configuration.
public class BookletImposer {
// Layout and orientation choices used by the booklet imposer.
	public static final String TWO_UP_BOOKLET = "TwoUpBooklet";
	public static final String FOUR_UP_BOOKLET = "FourUpBooklet";
	public static final String EIGHT_UP_BOOKLET = "EightUpBooklet";
	public static final String CUT_STACKS = "CutStacks";
	public static final String SEQUENTIAL = "Sequential";
	public static final String STEP_REPEAT = "StepRepeat";
	public static final String SADDLE_STITCHING = "SaddleStitching";
	public static final String PERFECT_BINDING = "PerfectBinding";
	
	public static final String LANDSCAPE = "Landscape";
	public static final String PORTRAIT = "Portrait";
	public static final String BOOKLET_LEFT = "BookletLeft";
	public static final String BOOKLET_RIGHT = "BookletRight";
	public static final String AUTO_SIZE_MEDIA = "AutoSizeMedia";
	public static final String FIT_TO_MEDIA = "FitToMedia";
	
	private String layout = TWO_UP_BOOKLET;
	private int columns = 1;
	private int rows = 1;
	private String binding = SADDLE_STITCHING;
	/**
	 * Passed only to the perfect-binding layout constructors; saddle, cut-stack, sequential and
	 * step-and-repeat layouts ignore it.
	 */
	private int signatureSize = 1;
	private String bookletSide = BOOKLET_LEFT;
	/**
	 * Names the unit for gutter, verticalGap, spine, stackGap, the margins and the custom media
	 * sizes; each of these is multiplied by UnitConverter.getPointsPerUnit(units) on use.
	 */
	private String units = "Inches";
	private double gutter = 0;
	private double verticalGap = 0;
	private double spine = 0;
	private double stackGap = 0;
	/**
	 * Selects the interleaved variant for the CUT_STACKS and SEQUENTIAL layouts only.
	 */
	private boolean cutStacks = false;
	/**
	 * With AUTO_SIZE_MEDIA the sheet size is derived from the first page and the grid; any other
	 * value makes mediaSize, orientation and the custom sizes decide it.
	 */
	private String sizing = AUTO_SIZE_MEDIA;
	private String mediaSize = "Custom";
	private String orientation = LANDSCAPE;
	private double customHeight = 11f;
	private double customWidth = 8.5f;
	/**
	 * When set, a page whose portrait/landscape shape disagrees with its cell's shape is turned a
	 * quarter turn before scaling.
	 */
	private boolean autoRotate = false;
	private boolean scaleToFit = true;
	private double marginLeft = 0;
	private double marginRight = 0;
	private double marginBottom = 0;
	private double marginTop = 0;
	private boolean cropMarks = false;
	private boolean bleedMarks = false;
	private boolean foldMarks = false;
	private boolean drawBorder = false;
	private boolean pageInfo = false;
	
	public String getLayout() {
		return layout;
	}
	
	public void setLayout(String layout) {
		this.layout = layout;
	}
	
	public int getColumns() {
		return columns;
	}
	
	public void setColumns(int columns) {
		this.columns = columns;
	}
	
	public int getRows() {
		return rows;
	}
	
	public void setRows(int rows) {
		this.rows = rows;
	}
	
	public String getBinding() {
		return binding;
	}
	
	public void setBinding(String binding) {
		this.binding = binding;
	}
	
	public int getSignatureSize() {
		return signatureSize;
	}
	
	public void setSignatureSize(int signatureSize) {
		this.signatureSize = signatureSize;
	}
	
	public String getBookletSide() {
		return bookletSide;
	}
	
	public void setBookletSide(String bookletSide) {
		this.bookletSide = bookletSide;
	}
	
	public String getUnits() {
		return units;
	}
	
	public void setUnits(String units) {
		this.units = units;
	}
	
	public double getGutter() {
		return gutter;
	}
	
	public void setGutter(double gutter) {
		this.gutter = gutter;
	}
	
	public double getVerticalGap() {
		return verticalGap;
	}
	
	public void setVerticalGap(double verticalGap) {
		this.verticalGap = verticalGap;
	}
	
	public double getSpine() {
		return spine;
	}
	
	public void setSpine(double spine) {
		this.spine = spine;
	}
	
	public double getStackGap() {
		return stackGap;
	}
	
	public void setStackGap(double stackGap) {
		this.stackGap = stackGap;
	}
	
	public boolean isCutStacks() {
		return cutStacks;
	}
	
	public void setCutStacks(boolean cutStacks) {
		this.cutStacks = cutStacks;
	}
	
	public String getSizing() {
		return sizing;
	}
	
	public void setSizing(String sizing) {
		this.sizing = sizing;
	}
	
	public String getMediaSize() {
		return mediaSize;
	}
	
	public void setMediaSize(String mediaSize) {
		this.mediaSize = mediaSize;
	}
	
	public String getOrientation() {
		return orientation;
	}
	
	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}
	
	public double getCustomHeight() {
		return customHeight;
	}
	
	public void setCustomHeight(double customHeight) {
		this.customHeight = customHeight;
	}
	
	public double getCustomWidth() {
		return customWidth;
	}
	
	public void setCustomWidth(double customWidth) {
		this.customWidth = customWidth;
	}
	
	public boolean isAutoRotate() {
		return autoRotate;
	}
	
	public void setAutoRotate(boolean autoRotate) {
		this.autoRotate = autoRotate;
	}
	
	public boolean isScaleToFit() {
		return scaleToFit;
	}
	
	public void setScaleToFit(boolean scaleToFit) {
		this.scaleToFit = scaleToFit;
	}
	
	public double getMarginLeft() {
		return marginLeft;
	}
	
	public void setMarginLeft(double marginLeft) {
		this.marginLeft = marginLeft;
	}
	
	public double getMarginRight() {
		return marginRight;
	}
	
	public void setMarginRight(double marginRight) {
		this.marginRight = marginRight;
	}
	
	public double getMarginBottom() {
		return marginBottom;
	}
	
	public void setMarginBottom(double marginBottom) {
		this.marginBottom = marginBottom;
	}
	
	public double getMarginTop() {
		return marginTop;
	}
	
	public void setMarginTop(double marginTop) {
		this.marginTop = marginTop;
	}
	
	public boolean isCropMarks() {
		return cropMarks;
	}
	
	public void setCropMarks(boolean cropMarks) {
		this.cropMarks = cropMarks;
	}
	
	public boolean isBleedMarks() {
		return bleedMarks;
	}
	
	public void setBleedMarks(boolean bleedMarks) {
		this.bleedMarks = bleedMarks;
	}
	
	public boolean isFoldMarks() {
		return foldMarks;
	}
	
	public void setFoldMarks(boolean foldMarks) {
		this.foldMarks = foldMarks;
	}
	
	public boolean isDrawBorder() {
		return drawBorder;
	}
	
	public void setDrawBorder(boolean drawBorder) {
		this.drawBorder = drawBorder;
	}
	
	public boolean isPageInfo() {
		return pageInfo;
	}
	
	public void setPageInfo(boolean pageInfo) {
		this.pageInfo = pageInfo;
	}
	
	public SheetLayout createSheetLayout(int pageCount) {
		SheetLayout sheet = null;
		int columns = getColumns();
		int rows = getRows();
		// Returns null when layout matches none of the six layout names, so impose needs one of
		// them to be set.
		if (ObjectUtils.textEquals(getLayout(), TWO_UP_BOOKLET)) {
			// Any side value other than BOOKLET_LEFT gives the right side.
			SideAwareLayout.PageSide side = ObjectUtils.textEquals(getBookletSide(), BOOKLET_LEFT) ? SideAwareLayout.PageSide.LEFT : SideAwareLayout.PageSide.RIGHT;
			// Any binding other than SADDLE_STITCHING is treated as perfect binding and sized by
			// signatureSize.
			if (ObjectUtils.textEquals(getBinding(), SADDLE_STITCHING)) {
				sheet = new SaddleTwoUpLayout(pageCount);
				((SideAwareLayout) sheet).setSide(side);
			} else {
				sheet = new PerfectTwoUpLayout(pageCount, getSignatureSize());
				((SideAwareLayout) sheet).setSide(side);
			}
		} else if (ObjectUtils.textEquals(getLayout(), FOUR_UP_BOOKLET)) {
			if (ObjectUtils.textEquals(getBinding(), SADDLE_STITCHING)) {
				sheet = new SaddleFourUpLayout(pageCount);
			} else {
				sheet = new PerfectFourUpLayout(pageCount, getSignatureSize());
			}
		} else if (ObjectUtils.textEquals(getLayout(), EIGHT_UP_BOOKLET)) {
			if (ObjectUtils.textEquals(getBinding(), SADDLE_STITCHING)) {
				sheet = new SaddleEightUpLayout(pageCount);
			} else {
				sheet = new PerfectEightUpLayout(pageCount, getSignatureSize());
			}
		} else if (ObjectUtils.textEquals(getLayout(), CUT_STACKS)) {
			if (isCutStacks()) {
				sheet = new CutStacksInterleavedLayout(pageCount, columns, rows);
			} else {
				sheet = new CutStacksLayout(pageCount, columns, rows);
			}
		} else if (ObjectUtils.textEquals(getLayout(), SEQUENTIAL)) {
			if (isCutStacks()) {
				sheet = new SequentialInterleavedLayout(pageCount, columns, rows);
			} else {
				sheet = new SequentialLayout(pageCount, columns, rows);
			}
		} else if (ObjectUtils.textEquals(getLayout(), STEP_REPEAT)) {
			// Step and repeat has no interleaved variant, so cutStacks is not consulted here.
			sheet = new StepRepeatLayout(pageCount, columns, rows);
		}
		return sheet;
	}
	
	public PDFDocument impose(PDFDocument document) throws PDFException {
		SheetLayout sheet = createSheetLayout(document.getPageCount());
		// Imposes every sheet the layout reports, from sheet 0.
		return imposeRange(document, sheet, 0, sheet.getSheetCount());
	}
	
	/**
	 * maxSheets is the exclusive end index rather than a count, so firstSheet 2 with maxSheets 5
	 * produces sheets 2, 3 and 4.
	 */
	public PDFDocument imposeRange(PDFDocument document, SheetLayout sheet,
			int firstSheet, int maxSheets) throws PDFException {
		PDFDocument imposed = new PDFDocument();
		// Computed once, so every sheet in the output has the same size.
		Rectangle2D sheetBounds = computeSheetBounds(sheet, document);
		// The same map is given to every copyPageContent call and then to copyOptionalContent, so
		// mappings recorded while copying pages are available when optional content is copied at
		// the end.
		Hashtable<PdfObject, PdfReference> resourceMappings = new Hashtable<PdfObject, PdfReference>();
		for (int sheetIndex = firstSheet; sheetIndex < maxSheets; sheetIndex++) {
			PageSlot[] slots = sheet.getSlots(sheetIndex);
			PDFPage page = imposed.appendNewPage(sheetBounds.getWidth(), sheetBounds.getHeight());
			if (isFoldMarks()) {
				Graphics2D graphics = page.createGraphics();
				// Fold marks are drawn before any page content is copied onto the sheet.
				drawFoldMarks(applyMargins(sheetBounds), sheetBounds, graphics);
			}
			if (isPageInfo()) {
				// Sheet numbers in the info line are 1-based, and the text is positioned against
				// the margined crop box of the new page.
				drawPageInfo(page.createGraphics(), applyMargins(page.getCropBox()), document, sheetIndex + 1);
			}
			// when drawing crop marks, track the union bounds of all
			// placed content so we can clip the crop marks around it
			// (otherwise they cross through the artwork).
			Area trimArea = new Area();
			GeneralPath cropMarkPath = new GeneralPath();
			GeneralPath bleedMarkPath = new GeneralPath();
			Dimension gridSize = sheet.getGridSize();
			// Slots are stored row-major, so with 4 columns the slot at row 1, column 2 is index 2
			// + 1 × 4 = 6; null slots are empty positions and are skipped.
			for (int row = 0; row < gridSize.getHeight(); row++) {
				for (int col = 0; col < gridSize.getWidth(); col++) {
					PageSlot slot = slots[col + row * (int) gridSize.getWidth()];
					if (slot == null) {
						continue;
					}
					// Slot page numbers are 1-based while getIPage is 0-based.
					PDFPage sourcePage = (PDFPage) document.getIPage(slot.getPageNumber() - 1);
					// eight-up booklets place each page within its half of the sheet
					AffineTransform transform;
					if (sheet instanceof PerfectEightUpLayout || sheet instanceof SaddleEightUpLayout) {
						transform = computeHalfSheetTransform(document, sourcePage, col, row, sheet, slot);
					} else {
						transform = computeTransform(document, sourcePage, col, row, sheet, slot);
					}
					// collect trim placement for mark clipping
					AffineTransform shifted = new AffineTransform(transform);
					// Shifting by the negative crop origin maps the trim box from page space into
					// sheet space, since the transform itself expects content relative to the crop
					// box.
					shifted.translate(-sourcePage.getCropBox().getX(), -sourcePage.getCropBox().getY());
					trimArea.add(new Area(shifted.createTransformedShape(sourcePage.getTrimBox()).getBounds2D()));
					PdfGraphicsFactory.copyPageContent(page, sourcePage, sourcePage.getCropBox(), transform, resourceMappings);
					// Bleed marks appear only when the bleed box differs from the crop box and
					// lies inside it; rotateBounds swaps its sides for pages turned by 90° or
					// 270°.
					if (isBleedMarks() && !sourcePage.getBleedBox().equals(sourcePage.getCropBox()) && sourcePage.getCropBox().contains(sourcePage.getBleedBox())) {
						bleedMarkPath.append(transform.createTransformedShape(rotateBounds(sourcePage, sourcePage.getBleedBox())).getBounds(), false);
					}
					if (isCropMarks()) {
						// getTrimMarkPath recomputes the same placement transform, so marks line
						// up with the content copied above.
						cropMarkPath.append(getTrimMarkPath(document, col, row, sheet, slot), false);
					}
				}
			}
			if (isBleedMarks()) {
				Graphics2D graphics = page.createGraphics();
				graphics.setColor(Color.red);
				graphics.draw(bleedMarkPath);
			}
			if (isCropMarks()) {
				Graphics2D graphics = page.createGraphics();
				// clip to exclude the union of placed trim boxes
				Rectangle2D clipBounds = computeSheetBounds(sheet, document);
				// The clip is the whole sheet minus one rectangle: the bounding box of all placed
				// trim boxes grown by 5 points on every side, so marks inside or near that box,
				// including between pages, are hidden.
				Area clipArea = new Area(clipBounds);
				clipArea.subtract(new Area(inflateRectangle(trimArea.getBounds2D(), 5)));
				graphics.clip(clipArea);
				graphics.setColor(Color.black);
				graphics.draw(cropMarkPath);
			}
		}
		copyOptionalContent(document, imposed, resourceMappings);
		return imposed;
	}
	
	public Rectangle2D computeSheetBounds(SheetLayout sheet, PDFDocument document) {
		double width;
		double height;
		// In auto-size mode width is the first page's rotation-corrected trim width times the
		// column count, truncated to int, plus margins, gutters, stack offsets and spine. Two 612
		// × 792 pages in one row with a gutter of 36 points and no margins give a sheet 1224 + 36
		// = 1260 wide and 792 high.
		if (ObjectUtils.textEquals(getSizing(), AUTO_SIZE_MEDIA)) {
			Dimension gridSize = sheet.getGridSize();
			Rectangle2D firstBounds = getFirstPageBounds(document);
			int scaledWidth = (int) (firstBounds.getWidth() * gridSize.getWidth());
			int scaledHeight = (int) (firstBounds.getHeight() * gridSize.getHeight());
			double scale = UnitConverter.getPointsPerUnit(getUnits());
			double marginLeftPts = getMarginLeft() * scale;
			double marginRightPts = getMarginRight() * scale;
			double marginBottomPts = getMarginBottom() * scale;
			double marginTopPts = getMarginTop() * scale;
			// A plain grid has one gutter fewer than it has columns, and one vertical gap fewer
			// than it has rows.
			double gutterWidth = getGutterSize() * (sheet.getGridSize().getWidth() - 1);
			double verticalGaps = getVerticalGapSize() * (sheet.getGridSize().getHeight() - 1);
			// side-aware layouts size the gaps by their own gap count and
			// add the stack offsets on both sides of each gap
			double stackOffset = 0;
			// Side-aware layouts count gutters by their own gap count and add the column-0 stack
			// offset on both sides of each gap.
			if (sheet instanceof SideAwareLayout) {
				stackOffset = getStackOffsetAt(0, sheet) * ((SideAwareLayout) sheet).getGapCount() * 2;
				gutterWidth = getGutterSize() * ((SideAwareLayout) sheet).getGapCount();
			}
			width = scaledWidth + marginLeftPts + marginRightPts + gutterWidth + stackOffset + getSpineAllowance(sheet);
			height = scaledHeight + marginBottomPts + marginTopPts + verticalGaps;
		} else if (ObjectUtils.textEquals(getMediaSize(), "Custom")) {
			double scale = UnitConverter.getPointsPerUnit(getUnits());
			width = getCustomHeight() * scale;
			height = getCustomWidth() * scale;
		} else {
			// MediaSizes receives the orientation as 1 for landscape and 0 otherwise.
			int landscape = ObjectUtils.textEquals(getOrientation(), LANDSCAPE) ? 1 : 0;
			Dimension dimension = MediaSizes.getPageDimension(getMediaSize(), landscape);
			width = dimension.getWidth();
			height = dimension.getHeight();
		}
		// The sheet always has its origin at 0,0; margins are applied later by applyMargins.
		return new Rectangle2D.Double(0, 0, width, height);
	}
	
	/**
	 * Sheet bounds are recomputed for every slot, and the margined area is fitted to the full
	 * grid.
	 */
	private AffineTransform computeTransform(PDFDocument document, PDFPage page, int col, int row, SheetLayout sheet, PageSlot slot) {
		Dimension gridSize = sheet.getGridSize();
		return computeFittedTransform(document, page, col, row, sheet, slot, applyMargins(computeSheetBounds(sheet, document)), gridSize);
	}
	
	/**
	 * The grid's natural size is the first page's size times the grid dimensions. fitScale is the
	 * smaller of the width and height ratios of the free space, minus the spacing, to that natural
	 * size. The scaled grid is centred, and each cell is then pushed outward from the centre by
	 * half a spacing for each step. With a 1260 × 792 area, 2 columns of 612, and spacing 36,
	 * fitScale is 1 and offsetX is 18. Column 0 lands at 18 − 36 × 0.5 = 0 and column 1 at 630 +
	 * 18 = 648, leaving a 36-point gap.
	 */
	private AffineTransform computeFittedTransform(PDFDocument document, PDFPage page,
			int col, int row, SheetLayout sheet, PageSlot slot, Rectangle2D sheetArea, Dimension gridSize) {
		Rectangle2D firstBounds = getFirstPageBounds(document);
		double scaledWidth = firstBounds.getWidth() * gridSize.getWidth();
		double scaledHeight = firstBounds.getHeight() * gridSize.getHeight();
		// Cell spacing uses this slot's own stack offset, while fitScale reserves space using the
		// column-0 offset.
		double cellSpacingX = getGutterSize() + getStackOffset(slot, sheet) * 2;
		double vSpacing = getVerticalGapSize();
		double gutterSpan = getGutterSize() + getStackOffsetAt(0, sheet) * 2;
		double fitScale = Math.min((sheetArea.getWidth() - gutterSpan * (gridSize.getWidth() - 1)) / (firstBounds.getWidth() * gridSize.getWidth()),
				(sheetArea.getHeight() - vSpacing * (gridSize.getHeight() - 1)) / (firstBounds.getHeight() * gridSize.getHeight()));
		if (isScaleToFit()) {
			scaledWidth *= fitScale;
			scaledHeight *= fitScale;
		}
		double offsetX = (sheetArea.getWidth() - scaledWidth) / 2;
		double offsetY = (sheetArea.getHeight() - scaledHeight) / 2;
		double cellWidth = scaledWidth / gridSize.getWidth();
		double cellHeight = scaledHeight / gridSize.getHeight();
		double cellX = sheetArea.getX() + offsetX + cellWidth * col;
		double cellY = sheetArea.getY() + offsetY + cellHeight * row;
		// gridSize.getWidth() is a double, so (2 + 1) / 2 is 1.5 and not 1, which keeps the
		// spacing symmetric around the centre.
		double tx = cellX + cellSpacingX * ((gridSize.getWidth() + 1) / 2 - (col + 1)) * -1;
		double ty = cellY + vSpacing * ((gridSize.getHeight() + 1) / 2 - (row + 1)) * -1;
		// use trimBox dims — content is drawn at trimBox coordinates, so
		// the scale factor must be based on the same dimensions
		double pageWidth = getRotatedTrimWidth(page);
		double pageHeight = getRotatedTrimHeight(page);
		AffineTransform transform = new AffineTransform();
		transform.translate(tx, ty);
		// slots marked with a 180° rotation are turned upside down within their cell
		if (slot.getRotation() == 180) {
			transform.rotate(Math.toRadians(180));
			transform.translate(-cellWidth, -cellHeight);
		}
		// Rotation happens only when neither the cell nor the page is square and exactly one of
		// them is taller than wide. The page dimensions are then swapped so the scale below
		// compares against the turned page.
		if (isAutoRotate() && (cellWidth != cellHeight) && (pageWidth != pageHeight)
				&& ((cellHeight > cellWidth) ^ (pageHeight > pageWidth))) {
			transform.rotate(-Math.PI / 2);
			transform.translate(-cellHeight, 0);
			pageWidth = getRotatedTrimHeight(page);
			pageHeight = getRotatedTrimWidth(page);
		}
		if (isScaleToFit()) {
			// The page is scaled uniformly to fit the cell on its tighter side; the clamp keeps
			// the factor from going negative when margins or gaps leave a negative cell size.
			double scale = Math.max(Math.min(cellWidth / pageWidth, cellHeight / pageHeight), 0);
			transform.scale(scale, scale);
		}
		// translate to align trim box position with crop box
		Point2D offset = getTrimOffset(page);
		// Moves the content so the trim box corner, rather than the crop box corner, sits at the
		// cell origin.
		transform.translate(-offset.getX(), -offset.getY());
		return transform;
	}
	
	/**
	 * Returns the distance from the crop box edge to the trim box edge on the two sides that show
	 * at the left and top once the page rotation is applied. For rotation 0 with crop 0,0,612,792
	 * and trim 9,9,594,774, the result is (9, 792 − 783 = 9). The 270 test must precede the 180
	 * and 90 tests, and 180 must precede 90, because 270 and 180 are also multiples of 90.
	 * Negative gaps, where the trim box extends past the crop box, are clamped to 0.
	 */
	private Point2D getTrimOffset(PDFPage page) {
		Rectangle2D trimBox = page.getTrimBox();
		Rectangle2D cropBox = page.getCropBox();
		double offsetX = 0;
		double offsetY = 0;
		if (page.getPageRotation() == 0) {
			offsetX = trimBox.getX() - cropBox.getX();
			offsetY = cropBox.getY() + cropBox.getHeight() - (trimBox.getY() + trimBox.getHeight());
		} else if (page.getPageRotation() % 270 == 0) {
			offsetX = cropBox.getY() + cropBox.getHeight() - (trimBox.getY() + trimBox.getHeight());
			offsetY = cropBox.getX() + cropBox.getWidth() - (trimBox.getX() + trimBox.getWidth());
		} else if (page.getPageRotation() % 180 == 0) {
			offsetX = cropBox.getX() + cropBox.getWidth() - (trimBox.getX() + trimBox.getWidth());
			offsetY = trimBox.getY() - cropBox.getY();
		} else if (page.getPageRotation() % 90 == 0) {
			offsetX = trimBox.getY() - cropBox.getY();
			offsetY = trimBox.getX() - cropBox.getX();
		}
		return new Point2D.Double(Math.max(offsetX, 0), Math.max(offsetY, 0));
	}
	
	/**
	 * Asks a side-aware layout for this slot's offset given the stack gap in points; any other
	 * layout has no stack offset.
	 */
	private double getStackOffset(PageSlot slot, SheetLayout sheet) {
		if (sheet instanceof SideAwareLayout) {
			double scale = UnitConverter.getPointsPerUnit(getUnits());
			double scaledStackGap = getStackGap() * scale;
			return ((SideAwareLayout) sheet).getOffset(slot, scaledStackGap);
		}
		return 0;
	}
	
	/**
	 * Column-based variant used to reserve space for gaps when sizing; it is 0 for layouts that
	 * are not side-aware.
	 */
	private double getStackOffsetAt(int col, SheetLayout sheet) {
		if (sheet instanceof SideAwareLayout) {
			double scale = UnitConverter.getPointsPerUnit(getUnits());
			double scaledStackGap = getStackGap() * scale;
			return ((SideAwareLayout) sheet).getOffsetAt(col, scaledStackGap);
		}
		return 0;
	}
	
	/**
	 * A spine allowance applies only to eight-up booklets, where it separates the left and right
	 * halves of the sheet.
	 */
	private double getSpineAllowance(SheetLayout sheet) {
		if (sheet instanceof PerfectEightUpLayout || sheet instanceof SaddleEightUpLayout) {
			double scale = UnitConverter.getPointsPerUnit(getUnits());
			return getSpine() * scale;
		}
		return 0;
	}
	
	private double getGutterSize() {
		double scale = UnitConverter.getPointsPerUnit(getUnits());
		return getGutter() * scale;
	}
	
	private double getVerticalGapSize() {
		double scale = UnitConverter.getPointsPerUnit(getUnits());
		return getVerticalGap() * scale;
	}
	
	/**
	 * The first page's rotation-corrected trim size defines every cell, so later pages of other
	 * sizes are scaled into that same cell.
	 */
	private Rectangle2D getFirstPageBounds(PDFDocument document) {
		PDFPage firstPage = (PDFPage) document.getIPage(0);
		return new Rectangle2D.Double(0, 0, getRotatedTrimWidth(firstPage), getRotatedTrimHeight(firstPage));
	}
	
	/**
	 * Works in top-down sheet coordinates, so the top margin shifts y downward. A 1260 × 792 sheet
	 * with 36-point margins on every side becomes 36,36,1188,720; margins wider than the sheet
	 * give a negative width or height.
	 */
	private Rectangle2D applyMargins(Rectangle2D bounds) {
		double scale = UnitConverter.getPointsPerUnit(getUnits());
		double marginLeftPts = getMarginLeft() * scale;
		double marginRightPts = getMarginRight() * scale;
		double marginBottomPts = getMarginBottom() * scale;
		double marginTopPts = getMarginTop() * scale;
		double x = bounds.getX() + marginLeftPts;
		double y = bounds.getY() + marginTopPts;
		double width = bounds.getWidth() - marginRightPts - marginLeftPts;
		double height = bounds.getHeight() - marginTopPts - marginBottomPts;
		return new Rectangle2D.Double(x, y, width, height);
	}
	
	// Swap width and height of the given box for pages rotated by 90°/270°.
	private Rectangle2D rotateBounds(PDFPage page, Rectangle2D bounds) {
		if (page.getPageRotation() % 180 == 0) {
			return bounds;
		}
		return new Rectangle2D.Double(bounds.getX(), bounds.getY(), bounds.getHeight(), bounds.getWidth());
	}
	
	// For eight-up booklets (Perfect Binding, Saddle Stitching):
	// compute a transform that places the page in the correct half of the sheet
	private AffineTransform computeHalfSheetTransform(PDFDocument document, PDFPage page, int col, int row,
			SheetLayout sheet, PageSlot slot) {
		// The half-sheet is treated as a two-column, one-row grid, so columns 0–1 and 2–3 both map
		// to cells 0 and 1, and the row is already handled by the half bounds.
		Rectangle2D sheetArea = computeHalfSheetBounds(document, page, col, row, sheet, slot);
		return computeFittedTransform(document, page, col % 2, 0, sheet, slot, sheetArea, new Dimension(2, 1));
	}

	/**
	 * Treats the margined sheet as a 4 × 2 grid of first-page cells and returns the quadrant for
	 * this slot. Here cellWidth and cellHeight are scale ratios rather than lengths, and their
	 * minimum is the fit scale, or 1 when scaleToFit is off. Columns above 1 take the right half
	 * and rows above 0 take the bottom half. Half the spine and half the vertical gap push the
	 * quadrants apart, so row 0, column 3 starts at contentX + contentWidth/2 + spine/2 and at
	 * contentY − vSpacing/2.
	 */
	private Rectangle2D computeHalfSheetBounds(PDFDocument document, PDFPage page, int col, int row, 
			SheetLayout sheet, PageSlot slot) {
		Rectangle2D firstBounds = getFirstPageBounds(document);  // rotation-corrected
		Rectangle2D sheetArea = applyMargins(computeSheetBounds(sheet, document));
		double gutterSpan = getGutterSize() + getStackOffsetAt(0, sheet) * 2;
		double spineAllowance = getSpineAllowance(sheet);
		double vSpacing = getVerticalGapSize();
		double cellWidth = (sheetArea.getWidth() - gutterSpan * 2 - spineAllowance) / (firstBounds.getWidth() * 4);
		double cellHeight = (sheetArea.getHeight() - vSpacing) / (firstBounds.getHeight() * 2);
		double fitScale = 1;
		if (isScaleToFit()) {
			fitScale = Math.min(cellWidth, cellHeight);
		}
		double contentWidth = firstBounds.getWidth() * 4 * fitScale + gutterSpan * 2;
		double contentHeight = firstBounds.getHeight() * 2 * fitScale;
		double areaX = sheetArea.getX();
		double areaY = sheetArea.getY();
		double contentX = areaX + (sheetArea.getWidth() - contentWidth) / 2;
		double contentY = areaY + (sheetArea.getHeight() - contentHeight) / 2;
		double boundsY;
		if (row > 0) {
			boundsY = contentY + contentHeight / 2 + vSpacing / 2;
		} else {
			boundsY = contentY - vSpacing / 2;
		}
		double boundsX;
		if (col > 1) {
			boundsX = contentX + contentWidth / 2 + spineAllowance / 2;
		} else {
			boundsX = contentX - spineAllowance / 2;
		}
		return new Rectangle2D.Double(boundsX, boundsY, contentWidth / 2, contentHeight / 2);
	}
	
	private GeneralPath getTrimMarkPath(PDFDocument document, int col, int row, SheetLayout sheet, PageSlot slot) {
		PDFPage page = document.getPage(slot.getPageNumber() - 1);
		AffineTransform transform;
		if (sheet instanceof PerfectEightUpLayout || sheet instanceof SaddleEightUpLayout) {
			transform = computeHalfSheetTransform(document, page, col, row, sheet, slot);
		} else {
			transform = computeTransform(document, page, col, row, sheet, slot);
		}
		// Undoes the crop origin just as imposeRange does for the trim area, so the marks track
		// the same placement.
		transform.translate(-page.getCropBox().getX(), -page.getCropBox().getY());
		// apply the page rotation so the marks follow the displayed trim box
		Rectangle2D trimBox = page.getTrimBox();
		int pageRotation = page.getPageRotation();
		// Applies the page rotation so the marks follow the trim box as it appears on screen
		// instead of in unrotated page space.
		if (pageRotation % 360 != 0) {
			transform.concatenate(ObjectUtils.createRotation(Math.toRadians(pageRotation), page.getDisplayWidth(), page.getDisplayHeight()).transform);
		}
		return createCornerMarks(transform.createTransformedShape(trimBox).getBounds2D());
	}
	
	/**
	 * Each corner gets two segments, one horizontal and one vertical, that start 9 points away
	 * from the corner and end 36 points away. Coordinates are truncated to int, so a corner at
	 * (100.7, 50.2) gives a horizontal mark from x 91 to x 64 at y 50.
	 */
	private GeneralPath createCornerMarks(Rectangle2D bounds) {
		GeneralPath path = new GeneralPath();
		int inner = 9;
		int outer = inner + 27;
		int tlX = (int) bounds.getX();
		int tlY = (int) bounds.getY();
		path.append(new Line2D.Double(tlX - inner, tlY, tlX - outer, tlY), false);
		path.append(new Line2D.Double(tlX, tlY - inner, tlX, tlY - outer), false);
		int blX = (int) bounds.getX();
		int blY = (int) (bounds.getY() + bounds.getHeight());
		path.append(new Line2D.Double(blX - inner, blY, blX - outer, blY), false);
		path.append(new Line2D.Double(blX, blY + inner, blX, blY + outer), false);
		int trX = (int) (bounds.getX() + bounds.getWidth());
		int trY = (int) bounds.getY();
		path.append(new Line2D.Double(trX + inner, trY, trX + outer, trY), false);
		path.append(new Line2D.Double(trX, trY - inner, trX, trY - outer), false);
		int brX = (int) (bounds.getX() + bounds.getWidth());
		int brY = (int) (bounds.getY() + bounds.getHeight());
		path.append(new Line2D.Double(brX + inner, brY, brX + outer, brY), false);
		path.append(new Line2D.Double(brX, brY + inner, brX, brY + outer), false);
		return path;
	}
	
	/**
	 * Draws four 20-point registration marks centred on the midpoints of the four sheet edges. It
	 * uses a child Graphics2D so the stroke and colour do not leak, and resets the transform
	 * between marks. The top mark sits at y = min(0, marginTop − 20): a 36-point margin gives 0,
	 * which keeps it on the sheet, while no margin gives −20, above the sheet edge. The bottom and
	 * side marks mirror this with max and min.
	 */
	private void drawFoldMarks(Rectangle2D margined, Rectangle2D sheetBounds, Graphics2D graphics) {
		Graphics2D copy = (Graphics2D) graphics.create();
		copy.setStroke(new BasicStroke(1f));
		copy.setColor(Color.black);
		AffineTransform original = copy.getTransform();
		double markSize = 20;
		double centerX = sheetBounds.getX() + sheetBounds.getWidth() / 2 - markSize / 2;
		copy.translate(centerX, Math.min(0, (int) margined.getY() - markSize));
		drawRegistrationMark(copy, markSize);
		copy.setTransform(original);
		copy.translate(centerX, Math.max(sheetBounds.getMaxY() - markSize, margined.getMaxY()));
		drawRegistrationMark(copy, markSize);
		copy.setTransform(original);
		double centerY = sheetBounds.getY() + sheetBounds.getHeight() / 2 - markSize / 2;
		copy.translate(Math.min(0, (int) margined.getX() - markSize), centerY);
		drawRegistrationMark(copy, markSize);
		copy.setTransform(original);
		copy.translate(Math.max(sheetBounds.getMaxX() - markSize, margined.getMaxX()), centerY);
		drawRegistrationMark(copy, markSize);
		copy.setTransform(original);
	}
	
	/**
	 * Draws a cross spanning the full size plus two circles of radius size/6 and size/3, both
	 * centred in the square, as one path.
	 */
	private void drawRegistrationMark(Graphics2D graphics, double size) {
		GeneralPath path = new GeneralPath();
		path.moveTo(0, size / 2);
		path.lineTo(size, size / 2);
		path.moveTo(size / 2, 0);
		path.lineTo(size / 2, size);
		path.append(createCircle(size / 2, size / 2, size / 6), false);
		path.append(createCircle(size / 2, size / 2, size / 3), false);
		graphics.draw(path);
	}
	
	private Ellipse2D createCircle(double centerX, double centerY, double radius) {
		return new Ellipse2D.Double(centerX - radius, centerY - radius, radius * 2, radius * 2);
	}
	
	// Draw the source file name, the sheet number and the current date and
	// time near the top-left of the sheet.
	private void drawPageInfo(Graphics2D graphics, Rectangle2D sheetBounds, PDFDocument document, int pageNumber) {
		Graphics2D info = (Graphics2D) graphics.create();
		info.setColor(Color.black);
		info.setFont(new Font("Helvetica", Font.PLAIN, 10));
		// Uses the source's name and the localized "Page" label from the ColorSpaces message
		// bundle; the time is formatted when the sheet is drawn.
		String prefix = document.getPDFSource().getName() + ", ";
		String text = prefix + ColorSpaces.messages.getString("Page") + " " + pageNumber + ", ";
		SimpleDateFormat dateFormat = new SimpleDateFormat("M/d/yyyy h:mm:ss a zzz");
		// The baseline is the smaller of the font's line height and the margined top edge minus
		// the maximum descent. If the line height is 12 and the descent is 3, a 36-point margin
		// gives min(12, 33) = 12.
		info.drawString(text + dateFormat.format(new Date()), 5, Math.min(info.getFontMetrics().getHeight(), (int) sheetBounds.getY() - info.getFontMetrics().getMaxDescent()));
	}
	
	/**
	 * Grows the rectangle by the amount on every side, so 5 makes it 10 wider and 10 taller while
	 * keeping the same centre.
	 */
	private Rectangle2D inflateRectangle(Rectangle2D bounds, double amount) {
		double x = bounds.getX() - amount;
		double y = bounds.getY() - amount;
		double width = bounds.getWidth() + amount * 2;
		double height = bounds.getHeight() + amount * 2;
		return new Rectangle2D.Double(x, y, width, height);
	}
	
	/**
	 * For pages turned by 90° or 270° the displayed width is the trim box height; the next method
	 * mirrors this for height.
	 */
	private double getRotatedTrimWidth(PDFPage page) {
		return page.getPageRotation() % 180 == 0 ? page.getTrimBox().getWidth() : page.getTrimBox().getHeight();
	}
	
	private double getRotatedTrimHeight(PDFPage page) {
		return page.getPageRotation() % 180 == 0 ? page.getTrimBox().getHeight() : page.getTrimBox().getWidth();
	}
	
	/**
	 * Runs only when the source catalog has an OCProperties entry, and reloads the imposed
	 * document's pattern resources from its catalog after copying. Any Throwable is logged and
	 * swallowed, so the imposed document is still returned even when this step fails.
	 */
	private void copyOptionalContent(PDFDocument document, PDFDocument imposed, Hashtable<PdfObject, PdfReference> resourceMappings) {
		try {
			if (PDFDocumentAccess.getCatalog(document).get("OCProperties") != null) {
				PDFDocumentAccess.copyOptionalContent(imposed, document, resourceMappings);
				((DocumentResourceManager) imposed.getResourceManager()).getPatternResources().load(PDFDocumentAccess.getCatalog(imposed));
			}
		} catch (Throwable error) {
			ErrorLogger.log(error);
		}
	}
	
	/**
	 * Copies every setting field by field; the string fields share the same immutable instances.
	 */
	public BookletImposer copy() {
		BookletImposer copy = new BookletImposer();
		copy.layout = layout;
		copy.columns = columns;
		copy.rows = rows;
		copy.binding = binding;
		copy.signatureSize = signatureSize;
		copy.bookletSide = bookletSide;
		copy.units = units;
		copy.gutter = gutter;
		copy.verticalGap = verticalGap;
		copy.spine = spine;
		copy.stackGap = stackGap;
		copy.cutStacks = cutStacks;
		copy.sizing = sizing;
		copy.mediaSize = mediaSize;
		copy.orientation = orientation;
		copy.customHeight = customHeight;
		copy.customWidth = customWidth;
		copy.autoRotate = autoRotate;
		copy.scaleToFit = scaleToFit;
		copy.marginLeft = marginLeft;
		copy.marginRight = marginRight;
		copy.marginBottom = marginBottom;
		copy.marginTop = marginTop;
		copy.cropMarks = cropMarks;
		copy.bleedMarks = bleedMarks;
		copy.foldMarks = foldMarks;
		copy.drawBorder = drawBorder;
		copy.pageInfo = pageInfo;
		return copy;
	}
}
