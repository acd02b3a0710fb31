package com.solvalio.ooxml;

/**
 * Style index, raw value, type and reference for one cell.
 */
public interface CellData {

    int getStyle();

    String getValue();

    CellType getType();

    String getRef();
    
    /**
     * The type decides how getValue is read; SharedStr and InlineStr store strings differently.
     */
    public enum CellType {
		Boolean,		// 	The cell contains a boolean value (true or false).
		Date,   		//	The cell contains a date.
		Error,  	    //	The cell contains an error string.
		InlineStr,  	//	The cell contains an inline string, not shared string.
		Number, 	    //	The cell contains a number.
		SharedStr,  	//	The cell contains a shared string.
		/**
		 * The constant name is spelled this way; renaming it would break callers.
		 */
		ForumlaStr  	//	The cell contains a string result from a formula.
	}

}
