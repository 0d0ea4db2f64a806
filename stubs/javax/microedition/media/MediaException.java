// Stand-in for the JSR-135 javax.microedition.media.MediaException of the J2ME runtime that hosts the game.
package javax.microedition.media;

/** Thrown when a media operation cannot be done. */
public class MediaException extends Exception {

    public MediaException(String message) {
        super(message);
    }
}
