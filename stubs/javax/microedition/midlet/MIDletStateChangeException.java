// Stand-in for the MIDP 2.0 javax.microedition.midlet.MIDletStateChangeException of the J2ME runtime that hosts the game.
package javax.microedition.midlet;

/** Thrown by a MIDlet that cannot make a requested lifecycle change. */
public class MIDletStateChangeException extends Exception {

    public MIDletStateChangeException() {
    }

    public MIDletStateChangeException(String message) {
        super(message);
    }
}
