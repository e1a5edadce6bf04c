package dormerix.system;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * One save slot: a record store of the slot's name holding one record. A read slot holds the bytes
 * read when it was opened; a write slot collects the bytes and stores them on close.
 */
public final class SaveSlot {
    private String name;
    private DataInputStream input = null;
    private ByteArrayOutputStream bytes = null;
    private DataOutputStream output = null;

    private SaveSlot(String name) {
        this.name = name;
    }

    /**
     * Null when nothing was saved under the name (or the store can't be read); an empty stream
     * when the slot holds no record or an empty one.
     */
    public static SaveSlot openForRead(String name) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, false);
            // Record ids start at 1, so the single record is always id 1. A store with no records
            // reads as empty.
            byte[] data = store.getNumRecords() > 0 ? store.getRecord(1) : null;
            store.closeRecordStore();
            SaveSlot slot = new SaveSlot(name);
            // Once the store opens, the caller always gets a stream, never null.
            slot.input = new DataInputStream(new ByteArrayInputStream(data == null ? new byte[0] : data));
            return slot;
        } catch (RecordStoreException e) {
            return null;
        }
    }

    /**
     * Nothing touches the record store until close; everything written stays in memory until then.
     */
    public static SaveSlot openForWrite(String name) {
        SaveSlot slot = new SaveSlot(name);
        slot.bytes = new ByteArrayOutputStream();
        slot.output = new DataOutputStream(slot.bytes);
        return slot;
    }

    public final DataInputStream getInputStream() {
        return input;
    }

    public final DataOutputStream getOutputStream() {
        return output;
    }

    /**
     * A write slot stores its bytes as the slot's record here; a failure leaves the slot as it was.
     */
    public final void close() {
        // A read slot, or a write slot already closed, has nothing to store.
        if (bytes == null) {
            return;
        }
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            byte[] data = bytes.toByteArray();
            // The first save adds record 1, and later saves overwrite it, so the store never holds
            // more than one record.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            System.out.println(new StringBuffer().append("SAVE FAILED ").append(name).toString());
        }
        // Cleared even after a failure, so a second close does nothing.
        bytes = null;
    }
}
