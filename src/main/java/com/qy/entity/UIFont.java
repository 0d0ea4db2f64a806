/*
 * Draws numeric strings with a bitmap font whose glyphs are the modules of an Animation. Each
 * character is mapped to a module index: '0'–'9' give 0–9, '~' and '-' give 10, '/' gives 11 and
 * '%' gives 12. Drawing and measuring walk the string the same way, adding each glyph's width plus
 * a caller-given gap. The path-based constructor loads the animation at once, so the font is
 * usable as soon as it is built. Reported width and height come from the last module only.
 */
package com.qy.entity;

import com.qy.module.Animation;
import com.qy.module.Module;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class UIFont {
	private String name = "font";
	private String dirPath;
	private String filePath;
	Animation ani;

	public final static short BITMAP_CHAR_FIRST_INDEX = '0';
	public final static short BITMAP_CHAR_LAST_INDEX = '9';
	public final static short BITMAP_CHAR_WIDTH = 5;
	public final static short BITMAP_CHAR_HEIGHT = 9;
	private int id;

	public UIFont(Animation ani) {
		this.ani = ani;
	}

	/**
	 * Loads the animation right away through setPath, so both paths must already point at a
	 * readable animation file.
	 */
	public UIFont(String dirPath, String filePath) {
		setPath(dirPath, filePath);
	}

	public Animation getAni() {
		return ani;
	}

	public void setAni(Animation ani) {
		this.ani = ani;
	}

	public String getDirPath() {
		return dirPath;
	}

	public void setDirPath(String dirPath) {
		this.dirPath = dirPath;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setPath(String dirPath, String filePath) {
		setDirPath(dirPath);
		setFilePath(filePath);
		loadAnimation();
	}

	/**
	 * Replaces any existing animation. dirPath and filePath are joined as they are, so any
	 * separator must already be at the end of dirPath.
	 */
	public void loadAnimation() {
		ani = new Animation(0);

		ani.LoadAnimation(dirPath + filePath);
	}

	/**
	 * Needs ani to exist first, either from the Animation constructor or from loadAnimation.
	 */
	public void loadAnimationImage(String img[]) {
		ani.imgPath = img;
		ani.LoadImage(ani.imgPath);
	}

	public void paint(Graphics g, String num, int drawX, int drawY, int wordWidth) {
		 drawImageNum(g, num, drawX, drawY, wordWidth);
	}

	/**
	 * Stacks every image of the animation down the screen at x = 10, starting at y = 10, with each
	 * image placed directly below the previous one.
	 */
	public void paint(Graphics g) {
		int y = 10;
		for (int i = 0; i < ani.image.length; i++) {
			g.drawImage(ani.image[i], 10, y, 0);
			y += ani.image[i].getHeight();
		}
	}

	/**
	 * For example, '7' gives 7 - '0' = 7 and '-' gives 10. Any other character is still offset
	 * from '0', so callers should pass only digits and the three symbols handled here.
	 */
	public int getIndexByChar(char index) {
		int cutIndex;
		if (index == '~' || index == '-') {
			cutIndex = 10;
		} else if (index == '/') {
			cutIndex = 11;
		} else if (index == '%') {
			cutIndex = 12;
		} else {
			cutIndex = index - BITMAP_CHAR_FIRST_INDEX;
		}
		return cutIndex;
	}

	/**
	 * 用位图字体画数字
	 */
	public void drawImageNum(Graphics g, String num, int dx, int dy, int wordWidth) {
		// charIndex always equals i. For example, drawing "12" with 5-pixel glyphs and wordWidth 1
		// places '1' at dx and '2' at dx + 6.
		int charIndex = 0;
		int curX = dx;
		for (int i = 0; i < num.length(); i++) {
			char index = num.charAt(charIndex);
			Module mod = (Module) ani.modules.elementAt(getIndexByChar(index));
			mod.paint(g, curX, dy);
			curX = curX + mod.getW() + wordWidth;
			charIndex++;
		}
	}

	public String toString() {
		return name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Image getImage() {
		return ani.image[0];
	}

	public int getW() {
		return ((Module) ani.modules.elementAt(ani.modules.size() - 1)).getW();
	}

	/**
	 * Mirrors the advance in drawImageNum, so the result includes one trailing gap. For "12" with
	 * 5-pixel glyphs and a gap of 1, the width is 5 + 1 + 5 + 1 = 12.
	 */
	public int getWidthByText(String text, int wordWidth) {
		int width = 0;
		int charIndex = 0;
		for (int i = 0; i < text.length(); i++) {
			char index = text.charAt(charIndex);
			Module mod = (Module) ani.modules.elementAt(getIndexByChar(index));
			width = width + mod.getW() + wordWidth;
			charIndex++;
		}
		return width;
	}

	public int getH() {
		return ((Module) ani.modules.elementAt(ani.modules.size() - 1)).getH();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
