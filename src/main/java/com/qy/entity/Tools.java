/*
 * Static helpers shared by the UI: fonts and text measurement, random numbers, rectangle overlap
 * tests, translucent rectangle fills and wrapping text into lines. Measurement and wrapping use
 * smallFont, and ColorString relies on parseTxt and FONT_H for its layout. The two translucent
 * fills keep static pixel buffers between calls: pointData is refilled only when the colour
 * differs from oldNormalAlpha, and rowData only when width or colour change or a refill is asked
 * for.
 */
package com.qy.entity;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class Tools {
	
	/**
	 * Single generator behind rand, randAbs, rand(min, max) and random.
	 */
	public static Random rand = new Random();

	public static Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL,
            Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static Font largeFont = Font.getFont(Font.FACE_PROPORTIONAL,
            Font.STYLE_PLAIN, Font.SIZE_LARGE);
	public static Font boldFont = Font.getFont(Font.FACE_PROPORTIONAL,
            Font.STYLE_BOLD, Font.SIZE_LARGE);
	public static Font titleFont = Font.getFont(Font.FACE_PROPORTIONAL,
            Font.STYLE_BOLD, Font.SIZE_MEDIUM);

	/**
	 * drawString treats every character as this wide when it centres a string.
	 */
	public static final int FONT_W = getStringWidth("中");

    public static final int FONT_H = smallFont.getHeight();
	public static int WIDTH = 480;
	public static int HEIGHT = 320;
	/**
	 * Sized once at class load to a quarter of the screen, 480 by 80 = 38400 pixels, so later
	 * changes to WIDTH or HEIGHT do not resize it.
	 */
	public static int[] pointData = new int[WIDTH * (HEIGHT >> 2)];
	public final int ALPHW = 2;
	public static int A = 117;
	public static int R = 0;
	public static int G = 0;
	public static int B = 0;
	/**
	 * Packs A, R, G, B as 0xAARRGGBB once at class load, so later changes to the parts do not
	 * update it.
	 */
	public static int argb = A * 0x1000000 + R * 0x10000 + G * 0x100 + B;
	public int oldRgbAlpha;// alpha
	public int rgbAlpha;// RGB
	/**
	 * Colour pointData was last filled with; drawAlphaRect compares against it to skip the refill.
	 */
	public static int oldNormalAlpha = 0;// alpha

	// Clip系列
	public static void setClipOver(Graphics g) {
		g.setClipOver();
	}

	/**
	 * Draws an outline by stamping the string in Color one pixel left, right, up and down, then
	 * draws it in Color2 on top; equal colours skip the outline.
	 */
	public static void StrokeString(Graphics g, String str, int x, int y,
			int mod, int Color, int Color2) {
		if (Color != Color2) {
			g.setColor(Color);
			g.drawString(str, x + 1, y, mod);
			g.drawString(str, x - 1, y, mod);
			g.drawString(str, x, y + 1, mod);
			g.drawString(str, x, y - 1, mod);
		}
		g.setColor(Color2);
		g.drawString(str, x, y, mod);
	}
	
	public static final int getStringWidth(String s) {
        return smallFont.stringWidth(s);
	}
	
	public static void drawString(Graphics g, String str, int x, int y, int anchor) {
        // Only an exact HCENTER anchor is handled, by shifting x left half an estimated width,
        // e.g. 4 chars at FONT_W 12 moves x by 24; every other anchor is drawn as 0.
        if (anchor == Graphics.HCENTER)
            x -= ((str.length() * FONT_W) >> 1);
        g.drawString(str, x, y, 0);
    }
	
	public static final int abs(int nb) {
        return (nb < 0 ? -nb : nb);
    }

    public static final int rand(int min, int max) {
        // Range is min to max inclusive: the modulus by max - min + 1 gives 0 to max - min.
        return (abs(rand()) % ((max - min) + 1)) + min;
    }

    public static final int rand(int m) {
        // Sign follows rand(), so the result lies strictly between -m and m.
        return rand() % m;
    }

    public static final int randAbs(int m) {
        return abs(rand()) % m;
    }

    public static final int rand() {
        return rand.nextInt();
    }

    /**
     * count distinct ints from min (inclusive) to max (exclusive), in random order.
     */
    public static int[] getRandomArray(int min, int max, int count) {
        // Partial Fisher-Yates shuffle: each step swaps a random unused pool entry into slot i, so
        // count must not exceed max - min. Example: 3 to 7 gives pool 3, 4, 5, 6.
        int[] pool = new int[max - min];
        for (int i = 0; i < pool.length; i++) {
            pool[i] = min + i;
        }
        int[] result = new int[count];
        for (int i = 0; i < count; i++) {
            int j = i + randAbs(pool.length - i);
            int t = pool[j];
            pool[j] = pool[i];
            pool[i] = t;
            result[i] = t;
        }
        return result;
    }

    /**
     * A random int from min to max, both inclusive, other than no.
     */
    public static int getRandNoNum(int no, int min, int max) {
        // Draws from one fewer value and shifts results at or above no up by one. Example: no 5,
        // min 3, max 7 maps 3, 4, 5, 6 to 3, 4, 6, 7.
        int r = rand(min, max - 1);
        return (no >= min && r >= no) ? r + 1 : r;
    }
    
    public static int random(int id, int from, int to)
    {
	    int result = 0;
	    // The test holds only when to is above 0; otherwise 0 is returned. Each case needs to -
	    // from non-zero, or % throws.
	    if (((to > 0 ? 0 : 1) & (to <= 0 ? 1 : 0)) == 0)
	    {
	      int r = rand.nextInt() >>> 1;
	      switch (id)
	      {
	      case 0:
	        // Non-negative r gives from to to - 1.
	        result = r % (to - from) + from;
	        break;
	      case 1:
	        // Negated: with from 2 and to 5, -r % 3 is 0, -1 or -2, giving -2, -3 or -4.
	        result = -r % (to - from) - from;
	        break;
	      case 2:
	        r = rand.nextInt();
	        // A fresh signed r picks the sign: negative r gives the case 1 range, non-negative the
	        // case 0 range.
	        result = (r < 0 ? r % (to - from) - from : r % (to - from) + from);
	        break;
	      case 3:
	        // Sign test and value come from separate nextInt calls; ids other than 0 to 3 return
	        // 0.
	        result = (rand.nextInt() < 0 ? rand.nextInt() % (to - from) - from : rand.nextInt() % (to - from) + from);
	      }
	      return result;
	    }
	    return 0;
    }
    
    public static boolean checkCollide(int x1, int y1, int width1, int height1,
			int x2, int y2, int width2, int height2) {
		// Compares the distance between centres with half the summed sizes; the shift binds after
		// the addition. Example: 10-wide boxes at x 0 and 10 have centres 5 and 15, and 10 <= 10,
		// so touching edges count.
		int xSpace = (width1 >> 1) + x1 - ((width2 >> 1) + x2);
		int ySpace = (height1 >> 1) + y1 - ((height2 >> 1) + y2);
		return Math.abs(xSpace) <= (width1 + width2 >> 1)
				&& Math.abs(ySpace) <= (height1 + height2 >> 1);
	}
    public static boolean collideRect(int x, int y, int w, int h, int cx,
			int cy, int cw, int ch) {

		// Any zero width or height means no overlap; otherwise edges that only touch still count.
		if ((w != 0) && (cw != 0) && (h != 0) && (ch != 0) && (x + w >= cx)
				&& (cx + cw >= x)) {
			if ((cy + ch >= y) && (y + h >= cy)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * 绘制具有alpha值的框
	 * @param g
	 * @param rgb
	 * @param dx
	 * @param dy
	 * @param dw
	 * @param dh
	 */
	public static void drawAlphaRect(Graphics g, int rgb, int dx, int dy, int dw, int dh) {
		boolean inStrips = false;
		int quH = (HEIGHT >> 2);
		// Large boxes are drawn as four stacked strips of dh / 4 rows, e.g. 480 by 320 becomes
		// four 480 by 80 draws at dy, dy+80, dy+160 and dy+240.
		if ((dh > quH && dw == WIDTH)) {
			inStrips = true;
		}
		if (dw * dh > pointData.length) {
			inStrips = true;
		}
		int i;
		// The refill is unrolled into 100-element blocks ten at a time, then single 100 and 10
		// blocks and a tail; 38400 entries take 38 rounds of ten plus four blocks of 100.
		if (oldNormalAlpha != rgb) {
			i = 0;
			int len = WIDTH * quH;
			for (int max_1000 = (len / 1000 * 1000); i < max_1000;) {

				decValue_100(i, rgb);
				i += 100;
				decValue_100(i, rgb);
				i += 100;
				decValue_100(i, rgb);
				i += 100;
				decValue_100(i, rgb);
				i += 100;
				decValue_100(i, rgb);
				i += 100;
				decValue_100(i, rgb);
				i += 100;
				decValue_100(i, rgb);
				i += 100;
				decValue_100(i, rgb);
				i += 100;
				decValue_100(i, rgb);
				i += 100;
				decValue_100(i, rgb);
				i += 100;
			}
			int max_100 = ((len - i) / 100 * 100 + i);
			while (i < max_100) {
				decValue_100(i, rgb);
				i += 100;
			}
			int max_10 = ((len - i) / 10 * 10 + i);
			while (i < max_10) {
				decValue_10(i, rgb);
				i += 10;
			}

			while (i < len) {
				pointData[i++] = rgb;

			}
			oldNormalAlpha = rgb;
		}
		if (inStrips) {
			for (i = 0; i < 4; i++) {
				int hx = (dh >> 2) * i;
				// Scan length dw reads rows from the start of pointData, so each strip reuses the
				// same filled pixels.
				g.drawRGB(pointData, 0, dw, dx, dy + hx, dw, dh >> 2, true);
			}
		} else {
			g.drawRGB(pointData, 0, dw, dx, dy, dw, dh, true);
		}
		
	}

	private static int[] rowData = new int[0];

	/**
	 * Draws a rectangle of any size in argb, eight rows at a time. The rows are kept for the next
	 * call of the same width and colour unless refill is set.
	 */
	public static void drawAlphaRect(Graphics g, int argb, int dx, int dy, int dw, int dh, boolean refill) {
		// The length check runs before rowData[0] is read, so the initial empty array is replaced
		// before being indexed; dw must be positive.
		if (refill || rowData.length != dw << 3 || rowData[0] != argb) {
			rowData = new int[dw << 3];
			for (int i = 0; i < rowData.length; i++) {
				rowData[i] = argb;
			}
		}
		for (int y = 0; y < dh; y += 8) {
			// The last band is shortened to the rows left, e.g. dh 20 draws 8, 8 and 4 rows.
			g.drawRGB(rowData, 0, dw, dx, dy + y, dw, Math.min(8, dh - y), true);
		}
	}
    /**
     * 将 pointData 从 i 开始的 10 个元素设为 rgb
     * @param i
     * @param rgb
     */
    public static void decValue_10(int i, int rgb){
    	// Caller must keep i + 9 within pointData.
    	pointData[i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		i++;
    }
    /**
     * 将 pointData 从 i 开始的 100 个元素设为 rgb
     * @param i
     * @param rgb
     */
	public static void decValue_100(int i, int rgb) {
		// Caller must keep i + 99 within pointData.
		pointData[i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		pointData[++i] = rgb;
		i++;
	}
	/**
     * 将字符串根据最大允许长度截取后变为数组
     * @param text
     * @param maxwidth
     * @return
     */
    public static String[] parseTxt(String text, int maxwidth, Font font, char sign) {
        // A line ends at sign, which is dropped, or when one more char in font would exceed
        // maxwidth. Every line keeps at least one char. Example: 12 px chars and maxwidth 50 give
        // 4-char lines. A sign at a line start yields an empty line, a trailing sign yields none,
        // and empty text gives an empty array.
        Vector v = new Vector();
        int offset = 0;
        int maxLength = text.length();
        while (offset < maxLength) {
        	if (text.charAt(offset) == sign) {
				v.addElement("");
				offset++;
				continue;
			}
            boolean endFlag = false;
            // The char at offset was already checked for sign, so scanning starts at the next one.
            for (int i = 1; offset + i < maxLength; i++) {
            	if(text.charAt(offset + i) == sign){
            		v.addElement(text.substring(offset, offset + i));
                    offset += i+1;
                    endFlag = true;
                    break;
            	}
                // Measures chars offset to offset + i inclusive; when they overflow, the line
                // stops before char offset + i, which starts the next line.
                if (font.charsWidth(text.toCharArray(), offset, i + 1) > maxwidth) {
                    v.addElement(text.substring(offset, offset + i));
                    offset += i;
                    endFlag = true;
                    break;
                }
            }
            // Text ran out with no sign or overflow, so the remainder is the last line.
            if (!endFlag) {
                v.addElement(text.substring(offset));
                break;
            }
        }
        int size = v.size();
        String[] txt = new String[size];
        for (int i = 0; i < size; i++) {
            txt[i] = v.elementAt(i).toString();
        }
        return txt;
    }

	/**
	 * 找到数组位置
	 * @param value
	 * @param tbl
	 * @return
	 */
	 public static final int findInArray(String value, String[] tbl) {
	        // Null or empty value skips the scan; the first equal entry wins, and every miss is
	        // printed before returning -1.
	        if ((value != null) && (value.length() > 0)) {
	            for (int i = 0; i < tbl.length; i++) {
	                if (value.equals(tbl[i])) {
	                    return i;
	                }
	            }
	        }
	        System.out.println("cannot remap: " + value);
	        return -1;
	    }
}
