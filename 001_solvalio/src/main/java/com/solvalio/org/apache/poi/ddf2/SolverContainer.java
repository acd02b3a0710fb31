/*
 * Container record type with its own id constant. Its constructor hands the header, the bytes and
 * the start offset to the superclass.
 */
package com.solvalio.org.apache.poi.ddf2;

public class SolverContainer
        extends EscherContainerRecord {
    public static final short[] RECORD_IDs = new short[] {(short) -4091};

    public SolverContainer(EscherRecord.EscherRecordHeader escherRecordHeader, byte[] strings, int start) {
        super(escherRecordHeader, strings, start);
    }
}
