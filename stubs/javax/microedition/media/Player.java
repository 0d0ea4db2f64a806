// Stand-in for the JSR-135 javax.microedition.media.Player of the J2ME runtime that hosts the game: only the members the project calls.
package javax.microedition.media;

/** A media player with the JSR-135 states UNREALIZED, REALIZED, PREFETCHED, STARTED and CLOSED. */
public interface Player {

    int CLOSED = 0;
    int UNREALIZED = 100;
    int REALIZED = 200;
    int PREFETCHED = 300;
    int STARTED = 400;

    void realize() throws MediaException;

    void prefetch() throws MediaException;

    void start() throws MediaException;

    void stop() throws MediaException;

    void deallocate();

    void close();

    int getState();

    void setLoopCount(int count);

    Control getControl(String controlType);
}
