// Stand-in for the MIDP 2.0 javax.microedition.lcdui.Canvas of the J2ME runtime that hosts the game: only the members the project calls.
package javax.microedition.lcdui;

/**
 * A full-screen drawing surface. serviceRepaints() paints at once, on the calling thread, into the
 * Display's 800x480 screen image.
 */
public abstract class Canvas extends Displayable {

    public static final int UP = 1;
    public static final int DOWN = 6;
    public static final int LEFT = 2;
    public static final int RIGHT = 5;
    public static final int FIRE = 8;

    public static final int KEY_NUM0 = 48;
    public static final int KEY_NUM1 = 49;
    public static final int KEY_NUM2 = 50;
    public static final int KEY_NUM3 = 51;
    public static final int KEY_NUM4 = 52;
    public static final int KEY_NUM5 = 53;
    public static final int KEY_NUM8 = 56;

    private volatile boolean repaintPending;

    protected Canvas() {
    }

    /**
     * Empty in this stub; in MIDP it switches the Canvas into or out of full-screen mode.
     */
    public void setFullScreenMode(boolean mode) {
    }

    /** Maps the runtime's arrow and fire key codes (-1..-5) to game actions; any other code gives 0. */
    public int getGameAction(int keyCode) {
        switch (keyCode) {
            case -1: return UP;
            case -2: return DOWN;
            case -3: return LEFT;
            case -4: return RIGHT;
            case -5: return FIRE;
            default: return 0;
        }
    }

    public final void repaint() {
        repaintPending = true;
    }

    /** Runs paint at once on this thread if a repaint is pending; exceptions from paint propagate. */
    public final void serviceRepaints() {
        // Paints even when this Canvas is not shown, unlike MIDP, where serviceRepaints then does
        // nothing.
        if (repaintPending) {
            repaintPending = false;
            Display.INSTANCE.paintFrame(this);
        }
    }

    protected abstract void paint(Graphics g);

    protected void keyPressed(int keyCode) {
    }

    protected void keyReleased(int keyCode) {
    }

    protected void pointerPressed(int x, int y) {
    }

    protected void pointerReleased(int x, int y) {
    }

    protected void pointerDragged(int x, int y) {
    }

    protected void showNotify() {
    }

    protected void hideNotify() {
    }
}
