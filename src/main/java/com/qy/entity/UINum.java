/*
 * Shows a string value drawn by a UIFont looked up by id. While a font is set, the element's size
 * follows the text as measured with wordWidth. Without one it paints a white outline of its
 * rectangle at the default 100x20 size. anchor indexes the anchors array to pick horizontal
 * alignment, and the state converts to nine strings.
 */
package com.qy.entity;

import javax.microedition.lcdui.Graphics;

public class UINum extends UIModule {
	public static final byte LEFT = 0x04;
	public static final byte RIGHT = 0x08;
	public static final byte HCENTER = 0x01;
	public static final byte TOP = 0x10;
	public static final byte BOTTOM = 0x20;
	public static final byte VCENTER = 0x02;
	private UIFont font;
	private byte anchor;
	private int wordWidth;
	/**
	 * anchor is an index into this array, not a flag. Index 0 leaves text left-aligned, 1 aligns
	 * it right and 2 centres it; indices 3 to 5 also leave it left-aligned.
	 */
	public byte[] anchors = { LEFT, RIGHT, HCENTER, TOP, BOTTOM, VCENTER };
	private int fontID = -1;
	private String value = "0";

	public byte getAnchor() {
		return anchor;
	}

	public void setAnchor(byte anchor) {
		this.anchor = anchor;
	}

	public UINum(int id) {
		index = id;
		type = UI_NUM;
		setWidth(100);
		setHeight(20);
	}

	public int getFontID() {
		return fontID;
	}

	public void setFontID(int fontID) {
		this.fontID = fontID;
		font = UIManage.getUIFontByID(fontID);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		// Re-applies the current wordWidth so the size is measured again for the new text.
		this.value = value;
		setWordWidth(wordWidth);
	}

	public int getWordWidth() {
		return wordWidth;
	}

	public void setWordWidth(int wordWidth) {
		this.wordWidth = wordWidth;
		
		if (font != null) {
			setWidth(font.getWidthByText(value, wordWidth));
			setHeight(font.getH());
		}
	}

	public boolean setDataValue(Object data) {
		setValue("" + data);
		return true;
	}

	public boolean area(int x, int y) {
		return x >= getX() && x <= getX() + getWidth() && y >= getY()
				&& y <= getY() + getHeight();
	}

	public Object[] getObjectValues() {
		Object[] objs = { index + "", type + "", getFontID() + "", value,
				wordWidth + "", x + "", y + "", anchor + "", source + "" };
		return objs;
	}

	public void paint(Graphics g, int tx, int ty) {
		if (font != null) {
			int dx = getX() + tx;
			// For example with x=50 and width 40, RIGHT starts drawing at 10 and HCENTER at 30.
			if (anchors[anchor] == RIGHT)
				dx -= getWidth();
			else if (anchors[anchor] == HCENTER)
				dx -= getWidth() >> 1;
			font.paint(g, value, dx, getY() + ty
					, wordWidth);
		} else {
			g.setColor(0xffffffff);
			g.drawRect(getX() + tx, getY() + ty, getWidth(), getHeight());
		}
	}

	public void setObjectValues(Object[] values) {
		index = Integer.parseInt(values[0] + "");
		type = Byte.parseByte(values[1] + "");
		// The font is set before the value and wordWidth so both measurements use it. wordWidth is
		// parsed as a byte, limiting it to -128..127.
		setFontID(Short.parseShort(values[2] + ""));
		setValue(values[3] + "");
		setWordWidth(Byte.parseByte(values[4] + ""));
		x = Integer.parseInt(values[5] + "");
		y = Integer.parseInt(values[6] + "");
		anchor = Byte.parseByte(values[7] + "");
		source = Byte.parseByte(values[8] + "");
	}

	public void touchDraggedCallBack(int x, int y) {

	}

	/**
	 * These empty overrides stop press and release events reaching a listener, but clicks still go
	 * through the inherited touchClickedCallBack.
	 */
	public void touchPressedCallBack() {

	}

	public void touchReleasedCallBack() {
	}

	public void reset() {


	}

}
