// Stand-in for the MIDP 2.0 javax.microedition.lcdui.Display of the J2ME runtime that hosts the game: getDisplay/setCurrent/getCurrent,
// plus a small non-MIDP bridge (screen image, screen listener, input forwarding) for the Android side.
package javax.microedition.lcdui;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import javax.microedition.midlet.MIDlet;

/** The one screen: an 800x480 back buffer that Canvas paints into and a front copy of the last finished frame. */
public class Display {

    public static final int WIDTH = 800;
    public static final int HEIGHT = 480;

    static final Display INSTANCE = new Display();

    private final BufferedImage back = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
    private final BufferedImage front = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
    private final Object paintLock = new Object();
    private final Object frameLock = new Object();
    private volatile Displayable current;
    private volatile Runnable screenListener;

    private Display() {
    }

    /**
     * The midlet argument is ignored; every caller gets the one shared Display.
     */
    public static Display getDisplay(MIDlet midlet) {
        return INSTANCE;
    }

    public void setCurrent(Displayable next) {
        Displayable old = current;
        if (next == null || next == old) {
            return;
        }
        // The switch and the hideNotify/showNotify calls happen at once on the calling thread,
        // whereas in MIDP setCurrent takes effect later, asynchronously.
        current = next;
        if (old instanceof Canvas) {
            ((Canvas) old).hideNotify();
        }
        if (next instanceof Canvas) {
            ((Canvas) next).showNotify();
            ((Canvas) next).repaint();
        }
    }

    public Displayable getCurrent() {
        return current;
    }

    /** Non-MIDP: a TYPE_INT_RGB copy of the last finished frame. */
    public BufferedImage getScreen() {
        BufferedImage copy = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        synchronized (frameLock) {
            System.arraycopy(pixels(front), 0, pixels(copy), 0, WIDTH * HEIGHT);
        }
        return copy;
    }

    /** Non-MIDP: r runs on the painting thread after each finished frame. */
    public void setScreenListener(Runnable r) {
        screenListener = r;
    }

    /** Non-MIDP input bridge: each call goes to the current Canvas, if any. */
    public void pointerPressed(int x, int y) {
        Canvas c = currentCanvas();
        if (c != null) {
            c.pointerPressed(x, y);
        }
    }

    public void pointerReleased(int x, int y) {
        Canvas c = currentCanvas();
        if (c != null) {
            c.pointerReleased(x, y);
        }
    }

    public void pointerDragged(int x, int y) {
        Canvas c = currentCanvas();
        if (c != null) {
            c.pointerDragged(x, y);
        }
    }

    private Canvas currentCanvas() {
        Displayable d = current;
        return d instanceof Canvas ? (Canvas) d : null;
    }

    /** Paints canvas into the back buffer with a fresh Graphics, then publishes the frame. */
    void paintFrame(Canvas canvas) {
        synchronized (paintLock) {
            Graphics g = new Graphics(back);
            try {
                canvas.paint(g);
            } finally {
                g.dispose();
            }
            synchronized (frameLock) {
                System.arraycopy(pixels(back), 0, pixels(front), 0, WIDTH * HEIGHT);
            }
        }
        Runnable r = screenListener;
        if (r != null) {
            r.run();
        }
    }

    private static int[] pixels(BufferedImage img) {
        return ((DataBufferInt) img.getRaster().getDataBuffer()).getData();
    }
}
