// Stand-in for the JSR-135 javax.microedition.media.Control of the J2ME runtime that hosts the game: the type only.
package javax.microedition.media;

/** A control a Player may offer. */
public interface Control {
}
