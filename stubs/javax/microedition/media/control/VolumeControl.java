// Stand-in for the JSR-135 javax.microedition.media.control.VolumeControl of the J2ME runtime that hosts the game: the type only
// (the project casts to it and stores it, and calls none of its methods).
package javax.microedition.media.control;

import javax.microedition.media.Control;

/** A Player's volume control. */
public interface VolumeControl extends Control {
}
