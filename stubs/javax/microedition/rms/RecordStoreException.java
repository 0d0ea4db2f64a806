// Stand-in for the MIDP 2.0 javax.microedition.rms.RecordStoreException of the J2ME runtime that hosts the game.
package javax.microedition.rms;

/** A record store operation failed. */
public class RecordStoreException extends Exception {

    /**
     * The only constructor here; MIDP also has a no-argument one.
     */
    public RecordStoreException(String message) {
        super(message);
    }
}
