/*
 * Declares an Event2 subtype with no members of its own.
 */
package com.solvalio.cb.event;

public interface DocumentEvent2 extends Event2 {

}
