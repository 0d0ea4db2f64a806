// Stand-in for the MIDP 2.0 javax.microedition.lcdui.Font of the J2ME runtime that hosts the game: only the members the project calls,
// backed by the logical java.awt font "Dialog" (fontconfig supplies a CJK fallback for Chinese).
package javax.microedition.lcdui;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/** A text font; sizes are pixel sizes chosen for the 800x480 screen: small 16, medium 20, large 24. */
public final class Font {

    public static final int FACE_PROPORTIONAL = 64;
    public static final int STYLE_PLAIN = 0;
    public static final int STYLE_BOLD = 1;
    public static final int SIZE_MEDIUM = 0;
    public static final int SIZE_SMALL = 8;
    public static final int SIZE_LARGE = 16;

    private static final Graphics2D SCRATCH = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();

    static {
        SCRATCH.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    final java.awt.Font awtFont;
    final int ascent;
    private final FontMetrics metrics;

    private Font(java.awt.Font awtFont) {
        this.awtFont = awtFont;
        synchronized (SCRATCH) {
            metrics = SCRATCH.getFontMetrics(awtFont);
        }
        ascent = metrics.getAscent();
    }

    /** The face is always the proportional "Dialog" font; STYLE_BOLD makes it bold. */
    public static Font getFont(int face, int style, int size) {
        // Unlike MIDP, which rejects an illegal face, style or size with IllegalArgumentException,
        // any other size gives 20 px and the face is ignored.
        int px = size == SIZE_SMALL ? 16 : size == SIZE_LARGE ? 24 : 20;
        // Italic and underline bits are dropped.
        int awtStyle = (style & STYLE_BOLD) != 0 ? java.awt.Font.BOLD : java.awt.Font.PLAIN;
        return new Font(new java.awt.Font(java.awt.Font.DIALOG, awtStyle, px));
    }

    public int getHeight() {
        return metrics.getHeight();
    }

    public int charsWidth(char[] ch, int offset, int length) {
        return metrics.charsWidth(ch, offset, length);
    }

    public int stringWidth(String str) {
        return metrics.stringWidth(str);
    }
}
