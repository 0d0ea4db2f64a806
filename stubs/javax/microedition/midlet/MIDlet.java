// Stand-in for the MIDP 2.0 javax.microedition.midlet.MIDlet of the J2ME runtime that hosts the game: the lifecycle methods,
// notifyDestroyed and platformRequest, plus a small non-MIDP bridge (static hooks and perform* calls) for the Android side.
package javax.microedition.midlet;

import java.io.UncheckedIOException;
import java.util.function.Predicate;
import javax.microedition.io.ConnectionNotFoundException;

/** The application; the runtime drives it through performStartApp, performPauseApp and performDestroyApp. */
public abstract class MIDlet {

    /** Non-MIDP: run by notifyDestroyed, if set. */
    public static volatile Runnable destroyedListener;

    /**
     * Non-MIDP: handles platformRequest. It may throw an UncheckedIOException whose cause is a
     * ConnectionNotFoundException; platformRequest rethrows that cause.
     */
    public static volatile Predicate<String> platformRequestHandler;

    protected MIDlet() {
    }

    protected abstract void startApp() throws MIDletStateChangeException;

    protected abstract void pauseApp();

    protected abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;

    public final void notifyDestroyed() {
        // With no listener set, nothing happens; in MIDP notifyDestroyed moves the MIDlet into the
        // Destroyed state.
        Runnable r = destroyedListener;
        if (r != null) {
            r.run();
        }
    }

    public final boolean platformRequest(String url) throws ConnectionNotFoundException {
        Predicate<String> handler = platformRequestHandler;
        if (handler == null) {
            throw new ConnectionNotFoundException("no platform handler for " + url);
        }
        try {
            return handler.test(url);
        } catch (UncheckedIOException e) {
            if (e.getCause() instanceof ConnectionNotFoundException) {
                throw (ConnectionNotFoundException) e.getCause();
            }
            throw e;
        }
    }

    /** Non-MIDP: lets the runtime call startApp. */
    public final void performStartApp() throws MIDletStateChangeException {
        startApp();
    }

    /** Non-MIDP: lets the runtime call pauseApp. */
    public final void performPauseApp() {
        pauseApp();
    }

    /** Non-MIDP: lets the runtime call destroyApp. */
    public final void performDestroyApp(boolean unconditional) throws MIDletStateChangeException {
        destroyApp(unconditional);
    }
}
