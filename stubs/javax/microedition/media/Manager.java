// Stand-in for the JSR-135 javax.microedition.media.Manager of the J2ME runtime that hosts the game: createPlayer only,
// giving silent players that keep the JSR-135 state machine and end when the clip's length has elapsed.
package javax.microedition.media;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.sound.midi.MidiSystem;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

/** Makes Players. There is no sound device: a started player only keeps time. */
public final class Manager {

    /** Length given to clips whose length cannot be read from their data (MP3 and others). */
    private static final long DEFAULT_LENGTH_MICROS = 1_000_000L;

    private Manager() {
    }

    /** Reads the whole stream and closes it. A null stream throws MediaException. */
    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        // A null stream gives MediaException here, where JSR-135 throws IllegalArgumentException.
        if (stream == null) {
            throw new MediaException("no media stream for " + type);
        }
        byte[] data;
        try (InputStream in = stream) {
            data = in.readAllBytes();
        }
        // The type is ignored, so an unsupported content type never raises MediaException as in
        // JSR-135, and the player makes no sound.
        return new SilentPlayer(clipLength(data));
    }

    /** The clip's length in microseconds: WAV and MIDI from their data, anything else the default. */
    private static long clipLength(byte[] data) {
        try {
            if (startsWith(data, "RIFF")) {
                AudioFileFormat f = AudioSystem.getAudioFileFormat(new ByteArrayInputStream(data));
                float rate = f.getFormat().getFrameRate();
                if (f.getFrameLength() > 0 && rate > 0) {
                    return (long) (f.getFrameLength() * 1_000_000.0 / rate);
                }
            } else if (startsWith(data, "MThd")) {
                long micros = MidiSystem.getSequence(new ByteArrayInputStream(data)).getMicrosecondLength();
                if (micros > 0) {
                    return micros;
                }
            }
        } catch (Exception | LinkageError e) {
            // unreadable header: fall back to the default length
        }
        // Clips of other formats last one second here, whatever their real length.
        return DEFAULT_LENGTH_MICROS;
    }

    private static boolean startsWith(byte[] data, String magic) {
        if (data.length < magic.length()) {
            return false;
        }
        for (int i = 0; i < magic.length(); i++) {
            if (data[i] != magic.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /** A Player without output: STARTED lasts loopCount times the clip length, or until stop when looping forever. */
    private static final class SilentPlayer implements Player {

        private final long lengthNanos;
        private int state = UNREALIZED;
        private int loopCount = 1;
        private long playedNanos;   // play time before the current start, within this run
        private long startedAt;     // System.nanoTime() of the current start

        SilentPlayer(long lengthMicros) {
            lengthNanos = lengthMicros * 1000L;
        }

        /**
         * Nothing here checks for CLOSED: JSR-135 throws IllegalStateException from realize,
         * prefetch, start and stop on a closed player, while here start makes it STARTED.
         */
        public synchronized void realize() throws MediaException {
            if (state == UNREALIZED) {
                state = REALIZED;
            }
        }

        public synchronized void prefetch() throws MediaException {
            if (state == UNREALIZED) {
                realize();
            }
            if (state == REALIZED) {
                state = PREFETCHED;
            }
        }

        public synchronized void start() throws MediaException {
            if (state < PREFETCHED) {
                prefetch();
            }
            if (getState() != STARTED) {
                state = STARTED;
                startedAt = System.nanoTime();
            }
        }

        public synchronized void stop() throws MediaException {
            if (getState() == STARTED) {
                playedNanos += System.nanoTime() - startedAt;
                state = PREFETCHED;
            }
        }

        public synchronized void deallocate() {
            if (getState() == STARTED) {
                playedNanos += System.nanoTime() - startedAt;
            }
            if (state != UNREALIZED) {
                state = REALIZED;
            }
        }

        public synchronized void close() {
            state = CLOSED;
        }

        /** Ends a finished run first: back to PREFETCHED, rewound to the start. */
        public synchronized int getState() {
            if (state == STARTED && loopCount > 0
                    && playedNanos + System.nanoTime() - startedAt >= loopCount * lengthNanos) {
                state = PREFETCHED;
                playedNanos = 0;
            }
            return state;
        }

        public synchronized void setLoopCount(int count) {
            if (getState() == STARTED) {
                throw new IllegalStateException("player is started");
            }
            if (count == 0 || count < -1) {
                throw new IllegalArgumentException("bad loop count " + count);
            }
            loopCount = count;
        }

        /** No controls are offered, so this gives null. */
        public synchronized Control getControl(String controlType) {
            if (state == UNREALIZED) {
                throw new IllegalStateException("player is unrealized");
            }
            return null;
        }
    }
}
