package com.solvalio.cb.k.d.c.fonts;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.model.checks.FontUsage;

/**
 * Validates a font. Implementers classes should throw {@link PreflightException}
 * when an invalid font is passed.
 *
 */
public interface FontValidator {
    /**
     * Throws {@link PreflightException} if specified font is invalid.
     * @param fontUsage
     * @throws PreflightException
     */
    public void validate(FontUsage fontUsage) throws PreflightException;
}
