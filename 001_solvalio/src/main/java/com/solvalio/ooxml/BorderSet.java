/*
 * Read-only contract with twelve getters, one per border position, each returning a SheetRef and
 * holding no state of its own.
 */
package com.solvalio.ooxml;

public interface BorderSet {

    SheetRef getTop();

    SheetRef getLeft();

    SheetRef getBottom();

    SheetRef getRight();

    SheetRef getInsideHorizontal();

    SheetRef getInsideVertical();

    SheetRef getStart();

    SheetRef getEnd();

    SheetRef getDiagonalDown();

    SheetRef getDiagonalUp();

    SheetRef getBetween();

    SheetRef getBar();

}
