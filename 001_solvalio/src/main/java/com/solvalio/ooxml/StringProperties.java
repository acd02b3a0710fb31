package com.solvalio.ooxml;

import com.solvalio.fonts.FontInfo;

/**
 * Redeclares four FontInfo name getters (typeface, font, style and display name) and adds nothing
 * new.
 */
public interface StringProperties extends FontInfo {

    @Override
    String getTypeface();
    
    @Override
    String getFontName();
    
    @Override
    String getStyleName();

    @Override
    String getDisplayName();

}
