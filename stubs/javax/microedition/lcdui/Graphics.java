// Stand-in for the MIDP 2.0 javax.microedition.lcdui.Graphics of the J2ME runtime that hosts the game: only the members the project calls, drawn with Java2D.
package javax.microedition.lcdui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

/**
 * Draws on a screen or mutable image. Coordinates are translated by translate(); the clip is kept
 * in target-image coordinates and reported in translated ones.
 */
public class Graphics {

    public static final int HCENTER = 1;
    public static final int VCENTER = 2;
    public static final int LEFT = 4;
    public static final int RIGHT = 8;
    public static final int TOP = 16;
    public static final int BOTTOM = 32;
    public static final int BASELINE = 64;

    private static final Font DEFAULT_FONT = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

    private final BufferedImage target;
    private final Graphics2D g2;
    private int tx;
    private int ty;
    private Rectangle clip;
    private Font font = DEFAULT_FONT;

    Graphics(BufferedImage target) {
        this.target = target;
        g2 = target.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setColor(Color.BLACK);
        g2.setFont(font.awtFont);
        setClipOver();
    }

    void dispose() {
        g2.dispose();
    }

    public void translate(int x, int y) {
        tx += x;
        ty += y;
    }

    public void setColor(int rgb) {
        g2.setColor(new Color(rgb & 0xFFFFFF));
    }

    public void setColor(int red, int green, int blue) {
        if ((red | green | blue) < 0 || red > 255 || green > 255 || blue > 255) {
            throw new IllegalArgumentException("colour component out of range");
        }
        g2.setColor(new Color(red, green, blue));
    }

    public void setFont(Font f) {
        font = f == null ? DEFAULT_FONT : f;
        g2.setFont(font.awtFont);
    }

    public void setClip(int x, int y, int width, int height) {
        applyClip(new Rectangle(x + tx, y + ty, width, height));
    }

    public void clipRect(int x, int y, int width, int height) {
        applyClip(clip.intersection(new Rectangle(x + tx, y + ty, width, height)));
    }

    /** Not MIDP: resets the clip to the whole target image. */
    public void setClipOver() {
        applyClip(new Rectangle(0, 0, target.getWidth(), target.getHeight()));
    }

    private void applyClip(Rectangle r) {
        if (r.width <= 0 || r.height <= 0) {
            r.width = 0;
            r.height = 0;
        }
        clip = r;
        g2.setClip(r);
    }

    public int getClipX() {
        return clip.x - tx;
    }

    public int getClipY() {
        return clip.y - ty;
    }

    public int getClipWidth() {
        return clip.width;
    }

    public int getClipHeight() {
        return clip.height;
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        g2.drawLine(x1 + tx, y1 + ty, x2 + tx, y2 + ty);
    }

    public void fillRect(int x, int y, int width, int height) {
        if (width > 0 && height > 0) {
            g2.fillRect(x + tx, y + ty, width, height);
        }
    }

    /** Outlines a rectangle covering width + 1 by height + 1 pixels, as MIDP does. */
    public void drawRect(int x, int y, int width, int height) {
        if (width >= 0 && height >= 0) {
            g2.drawRect(x + tx, y + ty, width, height);
        }
    }

    public void drawString(String str, int x, int y, int anchor) {
        int w = font.stringWidth(str);
        int h = font.getHeight();
        int left = alignX(x, w, anchor);
        int baseline;
        // VCENTER is accepted for text here and centres the line box; MIDP rejects VCENTER in
        // drawString with IllegalArgumentException.
        if ((anchor & BASELINE) != 0) {
            baseline = y;
        } else {
            baseline = alignY(y, h, anchor) + font.ascent;
        }
        g2.drawString(str, left + tx, baseline + ty);
    }

    public void drawImage(Image img, int x, int y, int anchor) {
        BufferedImage src = img.image;
        // Anchors are not checked: BASELINE, which MIDP rejects for images with
        // IllegalArgumentException, places the image by its top edge here.
        int left = alignX(x, src.getWidth(), anchor);
        int top = alignY(y, src.getHeight(), anchor);
        g2.drawImage(src, left + tx, top + ty, null);
    }

    /**
     * Draws the region (xSrc, ySrc, width, height) of src, transformed by one of the eight Sprite
     * TRANS_* values; the anchor places the transformed region. Parts of the region outside the
     * image are left undrawn.
     */
    public void drawRegion(Image src, int xSrc, int ySrc, int width, int height,
                           int transform, int xDest, int yDest, int anchor) {
        BufferedImage img = src.image;
        if (width <= 0 || height <= 0) {
            return;
        }
        // m maps region coordinates (u, v) in [0,width)x[0,height) to the transformed region.
        AffineTransform m;
        boolean swap = false;
        switch (transform) {
            case 0: m = new AffineTransform(1, 0, 0, 1, 0, 0); break;                  // NONE: (u, v)
            case 1: m = new AffineTransform(1, 0, 0, -1, 0, height); break;            // MIRROR_ROT180: (u, h-v)
            case 2: m = new AffineTransform(-1, 0, 0, 1, width, 0); break;             // MIRROR: (w-u, v)
            case 3: m = new AffineTransform(-1, 0, 0, -1, width, height); break;       // ROT180: (w-u, h-v)
            case 4: m = new AffineTransform(0, 1, 1, 0, 0, 0); swap = true; break;     // MIRROR_ROT270: (v, u)
            case 5: m = new AffineTransform(0, 1, -1, 0, height, 0); swap = true; break;  // ROT90: (h-v, u)
            case 6: m = new AffineTransform(0, -1, 1, 0, 0, width); swap = true; break;   // ROT270: (v, w-u)
            case 7: m = new AffineTransform(0, -1, -1, 0, height, width); swap = true; break; // MIRROR_ROT90: (h-v, w-u)
            default: throw new IllegalArgumentException("bad transform " + transform);
        }
        // MIDP throws IllegalArgumentException when the region reaches outside the source image;
        // this stub clips the region and draws only the part inside.
        Rectangle part = new Rectangle(xSrc, ySrc, width, height)
                .intersection(new Rectangle(0, 0, img.getWidth(), img.getHeight()));
        if (part.width <= 0 || part.height <= 0) {
            return;
        }
        int left = alignX(xDest, swap ? height : width, anchor);
        int top = alignY(yDest, swap ? width : height, anchor);
        AffineTransform at = AffineTransform.getTranslateInstance(left + tx, top + ty);
        at.concatenate(m);
        at.translate(part.x - xSrc, part.y - ySrc);
        g2.drawImage(img.getSubimage(part.x, part.y, part.width, part.height), at, null);
    }

    /** Draws width x height ARGB pixels from rgbData; with processAlpha false every pixel is opaque. */
    public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y,
                        int width, int height, boolean processAlpha) {
        if (width <= 0 || height <= 0) {
            return;
        }
        BufferedImage tmp = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        int[] px = ((DataBufferInt) tmp.getRaster().getDataBuffer()).getData();
        int opaque = processAlpha ? 0 : 0xFF000000;
        for (int row = 0; row < height; row++) {
            int from = offset + row * scanlength;
            for (int col = 0; col < width; col++) {
                px[row * width + col] = rgbData[from + col] | opaque;
            }
        }
        g2.drawImage(tmp, x + tx, y + ty, null);
    }

    private static int alignX(int x, int w, int anchor) {
        if ((anchor & HCENTER) != 0) {
            return x - w / 2;
        }
        if ((anchor & RIGHT) != 0) {
            return x - w;
        }
        return x;
    }

    private static int alignY(int y, int h, int anchor) {
        if ((anchor & VCENTER) != 0) {
            return y - h / 2;
        }
        if ((anchor & BOTTOM) != 0) {
            return y - h;
        }
        return y;
    }
}
