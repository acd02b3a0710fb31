package com.solvalio.pdf.actions;

/**
 * Handler that a viewer hands to form submission for submit actions to a mailto: address.
 */
public interface ISubmitActionEmailHandler {
}
