/*
 * Shows wrapped, coloured text inside a fixed box and lets the user scroll it vertically by
 * dragging when the text is taller than the box. setText wraps the text at the current width, and
 * the wrapped line count times Tools.FONT_H gives textsH. setTextsH turns textsH into the scroll
 * flag and the thumb size. A press records the grab offset, each drag moves varY, and moveVarPos
 * clamps varY and recomputes the thumb position. paint clips to the box, draws from varY, and then
 * draws the scrollbar.
 */
package com.qy.entity;

import javax.microedition.lcdui.Graphics;

public class UILabel extends UIModule {
	public byte anchor;
	private int cell_h;
	private int cell_w;
	public int color;
	public int color1;
	ColorString colorString;
	boolean isDragged;
	boolean isMoveX;
	boolean isMoveY;
	int slideMoveX;
	int slideMoveY;
	int slideSizeX;
	int slideSizeY;
	int speedX;
	int speedY;
	private int startX;
	private int startY;
	private String[] texts;
	private int varX;
	private int varY;
	private String text = "";
	private int dataType = 0;
	public UILabel(int id) {
		this.index = id;
		type = UI_LABLE;
		setWidth(100);
		setHeight(25);
		setText("测试文本");
		touch = true;
	}

	int textsH = 0;

	public String getText() {
		return text;
	}

	public void setText(String txt) {
		this.text = txt;
		// Wraps at the current width using the current color. cell_h must be set before setTextsH,
		// because setTextsH sizes the thumb from it.
		colorString = new ColorString(txt, color, getWidth());
		texts = colorString.strs;
		cell_h = Tools.FONT_H;
		setTextsH(texts.length * Tools.FONT_H);
	}

	public String[] getTexts() {
		return texts;
	}

	public boolean setDataValue(Object data) {
		setText(data + "");
		return true;
	}

	/**
	 * The order is index, type, text, color, color1, x, y, width, height, source, and
	 * setObjectValues reads the same positions. The colours are written as hex.
	 */
	public Object[] getObjectValues() {
		Object[] objs = { index + "", type + "", text + "", Integer.toHexString(color), Integer.toHexString(color1),
				getX() + "", getY() + "", getWidth() + "", getHeight() + "", source + "" };
		return objs;
	}

	public void setObjectValues(Object[] values) {
		index = Integer.parseInt(values[0] + "");
		type = Byte.parseByte(values[1] + "");
		// Parsing as long and then casting lets alpha colours such as "ff000000", which are too
		// large for Integer.parseInt, still load.
		color = (int) Long.parseLong(values[3] + "", 16);
		color1 = (int) Long.parseLong(values[4] + "", 16);
		this.setX(Integer.parseInt(values[5] + ""));
		this.setY(Integer.parseInt(values[6] + ""));
		setWidth(Integer.parseInt(values[7] + ""));
		setHeight(Integer.parseInt(values[8] + ""));
		// Set last, so the text wraps at the label's width in the file's colour.
		this.setText(values[2] + "");
		source = Byte.parseByte(values[9] + "");
	}

	/**
	 * Clamps varY to the range startY - (textsH - height) through startY. With startY 100, textsH
	 * 80 and height 25, varY stays between 45 and 100.
	 */
	public void moveVarPos() {
		if (isMoveY && varY != startY) {
			if (varY > startY) {
				varY = startY;
			} else if (varY < startY - (textsH - getHeight())) {
				varY = startY - (textsH - getHeight());
			}
		}
		slideMoveY = getSlideMoveY();

	}

	public int getSlideMoveY() {
		int mvy = startY - varY;
		// The equality guard avoids dividing by zero. For example, with height 25, textsH 80, a
		// thumb of 5 and varY 45, the result is (25 - 5) × 55 / 55 = 20, which puts the thumb at
		// the bottom of the track.
		return textsH == height ? 0 : (height - slideSizeY) * mvy / (textsH - height);
	}

	public void paint(Graphics g, int tx, int ty) {
		paint(g, tx, ty, null);
	}

	public void paint(Graphics g, int tx, int ty, Rectangle rect) {
		// The clip is one pixel larger than the box on every side. The text is drawn at the scroll
		// position varY rather than at getY.
		int cx = getX() - 1 + tx, cy = getY() - 1 + ty, cw = getWidth() + 2, ch = getHeight() + 2;
		if (rect != null) {
			deSetClip(g, rect, cx, cy, cw, ch);
		} else {
			g.setClip(cx, cy, cw, ch);
		}
		int dy = varY + ty;
		int dx = getX() + tx;
		if (datag != null) {
			datag.drawDatas(this, g, dx, dy, dataType);
		} else {
			if (anchor == Graphics.HCENTER + Graphics.TOP) {
				dx = dx + (getWidth() >> 1);
			}
			colorString.paint(g, dx, dy, anchor);
		}
		Tools.setClipOver(g);
		// 滚动条
		int dw = 2, c1 = 0xC5084, c2 = 0xBEF5;
		// The scrollbar is drawn after the clip is reset, 2 pixels wide and starting 2 pixels to
		// the right of the box.
		dx = getX() + width + dw + tx;
		dy = getY() + ty;
		if (isMoveY) {
			g.setColor(c1);
			g.fillRect(dx, dy, dw, height);
			g.setColor(c2);
			g.fillRect(dx, slideMoveY + dy, dw, slideSizeY);
		}
	}

	/**
	 * Moving the label also resets the scroll origin and the current scroll offset to the new y.
	 */
	public void setY(int y) {
		this.y = y;
		startY = y;
		varY = y;
	}

	public void init() {
		this.varY = this.startY;
		slideMoveY = 0;
	}

	public int getVarY() {
		return varY;
	}

	public void setX(int x) {
		this.x = x;
		startX = x;
		varX = x;
	}

	/**
	 * Calls setText again so the text re-wraps at the new width.
	 */
	public void setWidth(int width) {
		this.width = width;
		setText(text);
	}

	public String[] getTextsByStr(String text) {
		return Tools.parseTxt(text, getWidth(), Tools.smallFont,'\n');
	}

	/**
	 * Re-splits the text with Tools.parseTxt, which leaves colorString unchanged, so that isMoveY
	 * and the thumb size follow the new height.
	 */
	public void setHeight(int height) {
		this.height = height;
		texts = getTextsByStr(text);
		setTextsH(texts.length * Tools.FONT_H);

	}

	/**
	 * For example, a line height of 16, height 25 and textsH 80 give a thumb of 16 × 25 / 80 = 5.
	 * When textsH is 0, slideSizeY keeps its old value.
	 */
	public void setTextsH(int h) {
		textsH = h;
		if (this.textsH > height) {
			isMoveY = true;
		} else {
			isMoveY = false;
		}
		if (this.textsH > 0) {
			slideSizeY = cell_h * height / textsH;
		}
	}

	byte space_col = 0;
	byte space_row = 0;
	int disy = 0;
	int disx = 0;

	public void reset() {
		
	}

	/**
	 * Subtracting the offset stored at the press keeps the grabbed point of the text under the
	 * pointer. moveVarPos then keeps that point inside the scroll range.
	 */
	public void touchDraggedCallBack(int x, int y) {
		isDragged = true;
		if (isMoveY) {
			varY = y - disy;
		}
		if (isMoveX) {
			varX = x - disx;
		}

		moveVarPos();

	}

	/**
	 * disy is the distance from the text origin to the press point, and touchDraggedCallBack keeps
	 * that distance. Speeds are reset here.
	 */
	public void touchPressedCallBack() {
		isDragged = false;
		this.speedY = 0;
		this.speedX = 0;
		if (isMoveY) {
			disy = pressY - varY;
		}
		if (isMoveX) {
			disx = pressX - varX;
		}
		super.touchPressedCallBack();

	}
}
