/*
 * Turns both serialization callbacks into no-ops, so records can be serialized where a listener is
 * required but no notifications are wanted.
 */
package com.solvalio.org.apache.poi.ddf2;

import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherSerializationListener;

public class NullEscherSerializationListener implements EscherSerializationListener {
    @Override
    public void beforeRecordSerialize(int offset, short recordId, EscherRecord record) {
    }

    @Override
    public void afterRecordSerialize(int offset, short recordId, int size, EscherRecord record) {
    }
}
