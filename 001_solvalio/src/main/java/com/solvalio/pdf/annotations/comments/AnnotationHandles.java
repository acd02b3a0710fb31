package com.solvalio.pdf.annotations.comments;

/**
 * The handles an annotation offers on its page (move, select, resize, rotate) and the properties its editors may
 * change (colours, font, alignment, ...). An annotation lists the ones it supports.
 */
public class AnnotationHandles {

	/**
	 * The handle kinds come first and the editable properties after them; an annotation lists the
	 * ones it supports.
	 */
	public enum HandleType {
		MOVE, SELECT, ROTATE, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, RESIZE_TOP_LEFT, RESIZE_TOP_RIGHT, RESIZE_BOTTOM_LEFT,
		RESIZE_BOTTOM_RIGHT, STAMP, COLOR, FONT, TEXT_COLOR, BORDER_COLOR, FILL_COLOR, LINE_WIDTH, ALPHA, ALIGNMENT, BOLD, ITALIC,
		UNDERLINE, STRIKETHROUGH
	}

	/**
	 * Each alias is the enum constant itself, so comparing an alias with a HandleType value by ==
	 * works.
	 */
	public static final HandleType MOVE = HandleType.MOVE, SELECT = HandleType.SELECT, ROTATE = HandleType.ROTATE;
	public static final HandleType TOP_LEFT = HandleType.TOP_LEFT, TOP_RIGHT = HandleType.TOP_RIGHT, BOTTOM_LEFT = HandleType.BOTTOM_LEFT,
			BOTTOM_RIGHT = HandleType.BOTTOM_RIGHT;
	public static final HandleType RESIZE_TOP_LEFT = HandleType.RESIZE_TOP_LEFT, RESIZE_TOP_RIGHT = HandleType.RESIZE_TOP_RIGHT,
			RESIZE_BOTTOM_LEFT = HandleType.RESIZE_BOTTOM_LEFT, RESIZE_BOTTOM_RIGHT = HandleType.RESIZE_BOTTOM_RIGHT;
	/**
	 * FONT_HANDLE and FONT below are the same constant, so either name matches the same handle.
	 */
	public static final HandleType STAMP_HANDLE = HandleType.STAMP, COLOR_HANDLE = HandleType.COLOR, FONT_HANDLE = HandleType.FONT;
	public static final HandleType FONT = HandleType.FONT, TEXT_COLOR = HandleType.TEXT_COLOR, BORDER_COLOR = HandleType.BORDER_COLOR,
			FILL_COLOR = HandleType.FILL_COLOR, LINE_WIDTH = HandleType.LINE_WIDTH, ALPHA = HandleType.ALPHA, ALIGNMENT = HandleType.ALIGNMENT,
			BOLD = HandleType.BOLD, ITALIC = HandleType.ITALIC, UNDERLINE = HandleType.UNDERLINE, STRIKETHROUGH = HandleType.STRIKETHROUGH;

	/** Names of the text properties whose values differ between the edited annotations (see the properties edit). */
	public static final String fontFamilyKey = "FontFamily", textColorKey = "TextColor", alignHorizKey = "AlignHoriz", alignVertKey = "AlignVert"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
}
