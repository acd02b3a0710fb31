package com.solvalio.office;

import com.solvalio.pdf.PDFException;

import java.awt.Dimension;

public class ExcelConvertOptions extends OfficeConvertOptions {
	/**
	 * Specifies how the spreadsheet is paged when converted to PDF.
	 * 
	 *
	 */
	public enum Paging {
		/**
		 * The spreadsheet will be fit to the page by scaling to fit the page width and height.
		 */
		FitToPage,
		/**
		 * The spreadsheet will be fit to the page width by scaling the page as needed to span multiple pages vertically. 
		 */
		FitToWidth,
		/**
		 * The spreadsheet will be printed at its actual size and page width will be scaled to fit the content, spanning multiple pages as needed.
		 */
		ActualSize
	};

	/**
	 * Specifies the page size overrides for PDFs saved by jOfficeConvert.
	 * 
	 *
	 */
	public enum PageSize {
		/**
		 * 8.5x11 page size
		 */
		Letter(612, 792),
		/**
		 * 11x17 page size.
		 */
		Tabloid(792, 1224),
		/**
		 * 17x11 page size.
		 */
		Ledger(1224, 792), 
		/**
		 * 8.5x14 page size.
		 */
		Legal(612, 1008),
		/**
		 * 5.5x8.5 page size.
		 */
		Statement(396, 612),
		/**
		 * 7.25x10.5 page size.
		 */
		Executive(522, 756),
		/**
		 * 297 x 420 page size.
		 */
		A3(841.8897637795275591f, 1190.551181102362205f),
		/**
		 * 210 x 297 page size.
		 */
		A4(595.2755905511811024f, 841.8897637795275591f),
		/**
		 * 148 x 210 page size.
		 */
		A5(419.5275590551181102f, 595.2755905511811024f),
		/**
		 * 250 x 353 page size.
		 */
		B4(708.6614173228346409f, 1000.62992125984251945f),
		/**
		 * 176 x 250 page size.
		 */
		B5(498.8976377952755786f, 708.6614173228346409f);
		
		
		private final int widthPts;
		private final int heightPts;
		
		/**
		 * Sizes are given in PDF points, 72 per inch; metric sizes are millimetres times 72/25.4,
		 * so A4 is 595.28 x 841.89 and rounds to 595 x 842.
		 */
		private PageSize(float width, float height) {
			// Rounding happens once here, so every accessor returns whole points and toDimension
			// never carries fractions.
			this.widthPts = Math.round(width);
			this.heightPts = Math.round(height);
		}
		
		public int widthInPts() {
			return widthPts;
		}
		
		public int heightInPts() {
			return heightPts;
		}
		
		/**
		 * A new Dimension is built on each call, so callers can change the result without touching
		 * the constant.
		 */
		public Dimension toDimension() {
			return new Dimension(widthPts, heightPts);
		}
	}
	
	/**
	 * Specifies the page orientation overrides for PDFs saved by jOfficeConvert.
	 */
	public enum PageOrientation {
		/**
		 * Page should be landscape oriented.
		 */
		Landscape, 
		
		/**
		 * Page should be portrait oriented.
		 */
		Portrait
	}
	
	/**
	 * The exception is not meant to be serialized across versions, so no serialVersionUID is
	 * declared.
	 */
	@SuppressWarnings("serial")
	public static class MaxPageCountReached extends PDFException {
		public MaxPageCountReached(String message) {
			super(message);
		}
	}
	
	/**
	 * With the defaults, paging is ActualSize, bookmarks are on, the page limit is 2000 and no
	 * size or orientation override applies.
	 */
	private Paging paging = Paging.ActualSize;
	private boolean bookmarksEnabled = true;
	private static final int DEFAULT_MAX_PAGE_COUNT = 2000;
	private int maxPageCount = DEFAULT_MAX_PAGE_COUNT;
	/**
	 * Null means no override; when a size is set, the orientation override is ignored.
	 */
	private Dimension pageSizeOverride = null;
	private PageOrientation pageOrientationOverride = null;
		
	/**
	 * @return the paging
	 */
	public Paging getPaging() {
		return paging;
	}

	
	/**
	 * @param paging the paging to set
	 */
	public void setPaging(Paging paging) {
		this.paging = paging;
	}
	
	
	/**
	 * @return the true if bookmarks will be added to output when worksheets are saved.
	 */
	public boolean createBookmarks() {
		return bookmarksEnabled;
	}

	
	/**
	 * By default, bookmarks are added to output documents based on worksheet order.
	 * If bookmarks are not required for output, set this value to false.
	 * @param bookmarksEnabled the bookmarksEnabled set to false to disable bookmarks in output PDF.
	 */
	public void setCreateBookmarks(boolean bookmarksEnabled) {
		this.bookmarksEnabled = bookmarksEnabled;
	}

	
	/**
	 * 
	 * @return The max PageCount specified before conversion. When the number of pages in the converted
	 * document exceeds this limit, an error is thrown. The default is 2000 pages. 
	 */
	public int getMaxPageCount() {
		return maxPageCount;
	}

	
	/**
	 * Specifies the maximum number of pages permitted for output PDF. 
	 * When the number of pages in outputted document exceeds this limit, an error is thrown indicating document is too large.
	 * @param maxPageCount the maxPageCount to set
	 */
	public void setMaxPageCount(int maxPageCount) {
		// No range check is done here, so zero or negative values are stored as given.
		this.maxPageCount = maxPageCount;
	}
	
	
	/**
	 * Returns the page size override for output PDF documents.
	 * @return the page size override or null for none.
	 */
	public Dimension getPageSizeOverride() {
		return pageSizeOverride;
	}

	
	/**
	 * Sets the page size override for output PDF documents. When a page size override specified,
	 * the page orientation override specified in {@link #setPageOrientationOverride(PageOrientation)}
	 * will be ignored.
	 * @param pageSizeOverride the page size to set as the new page size.
	 */
	public void setPageSizeOverride(Dimension pageSizeOverride) {
		// The Dimension is stored as passed, not copied, so a caller who changes it later changes
		// these options too.
		this.pageSizeOverride = pageSizeOverride;
	}
	
	/**
	 * Returns the page orientation override for output PDF documents.
	 * @return the pageOrientationOverride or null for none.
	 */
	public PageOrientation getPageOrientationOverride() {
		return pageOrientationOverride;
	}
	
	
	/**
	 * Sets the page orientation override for output PDF documents. This value is ignored when
	 * page size override specified in {@link #setPageSizeOverride(Dimension)}. When no page
	 * orientation override is set, the page orientation is dictated by the properties of the
	 * Excel spreadsheet.
	 * @param pageOrientationOverride the pageOrientationOverride to set
	 */
	public void setPageOrientationOverride(PageOrientation pageOrientationOverride) {
		this.pageOrientationOverride = pageOrientationOverride;
	}


	/**
	 * These constants are private and not read in the shown code; the PageSize values are written
	 * out as literals.
	 */
	private static final int POINTS_PER_INCH = 72;
	private static final float POINTS_PER_MM = 2.8346457f;
}
