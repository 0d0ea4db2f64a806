// Stand-in for the MIDP 2.0 javax.microedition.lcdui.Displayable of the J2ME runtime that hosts the game: only the base type the project needs.
package javax.microedition.lcdui;

/** Something that can be shown on the {@link Display}. Only Canvas extends it here. */
public abstract class Displayable {

    Displayable() {
    }
}
