/*
 * Empty interface with no members and no supertype.
 */
package com.solvalio.cb.event;

public interface Tagged {

}
