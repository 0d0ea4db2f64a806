// Stand-in for the MIDP 2.0 javax.microedition.rms.RecordStoreNotFoundException of the J2ME runtime that hosts the game.
package javax.microedition.rms;

/** The named record store does not exist. */
public class RecordStoreNotFoundException extends RecordStoreException {

    /**
     * The only constructor here; MIDP also has a no-argument one.
     */
    public RecordStoreNotFoundException(String message) {
        super(message);
    }
}
