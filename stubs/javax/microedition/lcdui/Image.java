// Stand-in for the MIDP 2.0 javax.microedition.lcdui.Image of the J2ME runtime that hosts the game: only the members the project calls,
// kept as TYPE_INT_ARGB BufferedImages.
package javax.microedition.lcdui;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

/** An immutable image loaded from a PNG or built from pixels, or a mutable image that gives a Graphics. */
public class Image {

    final BufferedImage image;
    private final boolean mutable;

    private Image(BufferedImage image, boolean mutable) {
        this.image = image;
        this.mutable = mutable;
    }

    /** Loads a PNG from the class-path root; "x.png" and "/x.png" name the same file. */
    public static Image createImage(String name) throws IOException {
        String path = name.startsWith("/") ? name : "/" + name;
        try (InputStream in = Image.class.getResourceAsStream(path)) {
            if (in == null) {
                throw new IOException("image not found: " + name);
            }
            BufferedImage decoded = ImageIO.read(in);
            if (decoded == null) {
                throw new IOException("image not decodable: " + name);
            }
            BufferedImage argb = new BufferedImage(decoded.getWidth(), decoded.getHeight(), BufferedImage.TYPE_INT_ARGB);
            java.awt.Graphics2D g = argb.createGraphics();
            g.drawImage(decoded, 0, 0, null);
            g.dispose();
            return new Image(argb, false);
        }
    }

    /** A mutable image filled with white. */
    public static Image createImage(int width, int height) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("bad image size " + width + "x" + height);
        }
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        java.util.Arrays.fill(pixels(img), 0xFFFFFFFF);
        return new Image(img, true);
    }

    /** An immutable image from ARGB pixels, row by row; with processAlpha false every pixel is opaque. */
    public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("bad image size " + width + "x" + height);
        }
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        int[] px = pixels(img);
        int opaque = processAlpha ? 0 : 0xFF000000;
        for (int i = 0; i < px.length; i++) {
            px[i] = rgb[i] | opaque;
        }
        return new Image(img, false);
    }

    public Graphics getGraphics() {
        if (!mutable) {
            throw new IllegalStateException("image is immutable");
        }
        return new Graphics(image);
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    /** Copies ARGB pixels of the region (x, y, width, height) into rgbData, scanlength apart. */
    public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height) {
        if (x < 0 || y < 0 || x + width > image.getWidth() || y + height > image.getHeight()) {
            throw new IllegalArgumentException("region outside the image");
        }
        int[] px = pixels(image);
        int w = image.getWidth();
        for (int row = 0; row < height; row++) {
            System.arraycopy(px, (y + row) * w + x, rgbData, offset + row * scanlength, width);
        }
    }

    private static int[] pixels(BufferedImage img) {
        return ((DataBufferInt) img.getRaster().getDataBuffer()).getData();
    }
}
