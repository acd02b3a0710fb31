package com.solvalio.pdf.actions;

/**
 * Handler that a viewer holds for sending documents by e-mail; set and read through the viewer bean.
 */
public interface IEmailHandler {
}
