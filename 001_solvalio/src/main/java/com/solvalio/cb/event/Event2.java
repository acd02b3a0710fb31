/*
 * Root type for every event passed to EventHandler.check; it declares nothing.
 */
package com.solvalio.cb.event;

public interface Event2 {

}
