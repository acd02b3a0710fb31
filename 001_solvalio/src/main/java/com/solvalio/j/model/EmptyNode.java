/*
 * Declares an empty class with no fields, methods or supertypes.
 */
package com.solvalio.j.model;

public class EmptyNode {

}
