// Stand-in for the MIDP 2.0 javax.microedition.io.ConnectionNotFoundException of the J2ME runtime that hosts the game.
package javax.microedition.io;

import java.io.IOException;

/** Thrown when a URL names a target or protocol the platform cannot open. */
public class ConnectionNotFoundException extends IOException {

    public ConnectionNotFoundException(String message) {
        super(message);
    }
}
