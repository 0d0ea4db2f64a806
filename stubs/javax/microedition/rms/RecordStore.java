// Stand-in for the MIDP 2.0 javax.microedition.rms.RecordStore of the J2ME runtime that hosts the game: only the members the project calls,
// plus the non-MIDP setDirectory; each store is one file, rewritten on every change.
package javax.microedition.rms;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * A named list of byte records with ids from 1. Each openRecordStore gives a new handle; all
 * handles work on the file under one shared lock, so a change made through one is seen by all.
 */
public class RecordStore {

    private static final Object LOCK = new Object();
    private static File directory;

    private final String name;
    private final File file;
    private boolean open = true;

    private RecordStore(String name, File file) {
        this.name = name;
        this.file = file;
    }

    /** Non-MIDP: the folder the store files live in (the app's files folder). */
    public static void setDirectory(File dir) {
        synchronized (LOCK) {
            dir.mkdirs();
            directory = dir;
        }
    }

    public static RecordStore openRecordStore(String recordStoreName, boolean createIfNecessary) throws RecordStoreException {
        synchronized (LOCK) {
            // The name is not checked; MIDP throws IllegalArgumentException for a name shorter
            // than 1 or longer than 32 characters.
            File f = fileFor(recordStoreName);
            if (!f.exists()) {
                if (!createIfNecessary) {
                    throw new RecordStoreNotFoundException(recordStoreName);
                }
                write(f, 1, new TreeMap<>());
            }
            // A new handle each call, whereas MIDP gives back the same open RecordStore and keeps
            // it open until closeRecordStore was called once per open.
            return new RecordStore(recordStoreName, f);
        }
    }

    public static void deleteRecordStore(String recordStoreName) throws RecordStoreException {
        synchronized (LOCK) {
            File f = fileFor(recordStoreName);
            if (!f.exists()) {
                throw new RecordStoreNotFoundException(recordStoreName);
            }
            // Open handles do not stop the delete here; MIDP throws RecordStoreException for a
            // store that is still open.
            if (!f.delete()) {
                throw new RecordStoreException("cannot delete " + recordStoreName);
            }
        }
    }

    public void closeRecordStore() throws RecordStoreException {
        synchronized (LOCK) {
            checkOpen();
            open = false;
        }
    }

    public int getNumRecords() throws RecordStoreException {
        synchronized (LOCK) {
            return load().records.size();
        }
    }

    /** The record's bytes, or null for an empty record. */
    public byte[] getRecord(int recordId) throws RecordStoreException {
        synchronized (LOCK) {
            byte[] data = load().records.get(recordId);
            if (data == null) {
                // MIDP throws InvalidRecordIDException for a missing id; this stub throws its
                // superclass.
                throw new RecordStoreException("no record " + recordId + " in " + name);
            }
            return data.length == 0 ? null : data.clone();
        }
    }

    public int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
        synchronized (LOCK) {
            Contents c = load();
            int id = c.nextId;
            c.records.put(id, copy(data, offset, numBytes));
            write(file, id + 1, c.records);
            return id;
        }
    }

    public void setRecord(int recordId, byte[] newData, int offset, int numBytes) throws RecordStoreException {
        synchronized (LOCK) {
            Contents c = load();
            if (!c.records.containsKey(recordId)) {
                throw new RecordStoreException("no record " + recordId + " in " + name);
            }
            c.records.put(recordId, copy(newData, offset, numBytes));
            write(file, c.nextId, c.records);
        }
    }

    private static byte[] copy(byte[] data, int offset, int numBytes) {
        return numBytes == 0 ? new byte[0] : Arrays.copyOfRange(data, offset, offset + numBytes);
    }

    private void checkOpen() throws RecordStoreException {
        if (!open) {
            // MIDP throws RecordStoreNotOpenException for a closed store; this stub throws its
            // superclass.
            throw new RecordStoreException("record store " + name + " is closed");
        }
    }

    /** Store names may be Chinese: the file name is the hex of the name's UTF-8 bytes. */
    private static File fileFor(String storeName) throws RecordStoreException {
        if (directory == null) {
            throw new RecordStoreException("no record store directory set");
        }
        StringBuilder sb = new StringBuilder("rms-");
        for (byte b : storeName.getBytes(StandardCharsets.UTF_8)) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return new File(directory, sb.append(".db").toString());
    }

    /** File layout: int nextId, int count, then count times (int id, int length, bytes). */
    private Contents load() throws RecordStoreException {
        checkOpen();
        try (DataInputStream in = new DataInputStream(Files.newInputStream(file.toPath()))) {
            Contents c = new Contents();
            c.nextId = in.readInt();
            for (int n = in.readInt(); n > 0; n--) {
                int id = in.readInt();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                c.records.put(id, data);
            }
            return c;
        } catch (IOException e) {
            throw new RecordStoreException("cannot read record store " + name + ": " + e);
        }
    }

    /** Writes a temporary file and moves it over the store, so a crash leaves the old or the new contents. */
    private static void write(File f, int nextId, Map<Integer, byte[]> records) throws RecordStoreException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(nextId);
            out.writeInt(records.size());
            for (Map.Entry<Integer, byte[]> e : records.entrySet()) {
                out.writeInt(e.getKey());
                out.writeInt(e.getValue().length);
                out.write(e.getValue());
            }
            File tmp = new File(f.getPath() + ".tmp");
            Files.write(tmp.toPath(), bytes.toByteArray());
            Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new RecordStoreException("cannot write record store " + f.getName() + ": " + e);
        }
    }

    private static final class Contents {
        int nextId;
        final Map<Integer, byte[]> records = new TreeMap<>();
    }
}
