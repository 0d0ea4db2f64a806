/*
 * Rectangle element drawn either as its image, placed at its top-left, or as a translucent
 * rectangle filled with Tools.argb. Its background colour is saved as hex text alongside position,
 * size and source.
 */
package com.qy.entity;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class UIPanel extends UIModule {

	int bgcolor = 0;
	byte tran = 2;

	public Image data;

	public UIPanel(int id) {
		index = id;
		type = UI_PANEL;
		setWidth(100);
		setHeight(100);
	}

	public void paint(Graphics g, int tx, int ty) {
		int dx = getX() + tx;
		int dy = getY() + ty;
		if (data != null) {
			g.drawImage(data, dx, dy, 0);
		} else {
			// With no image, every paint overwrites bgcolor with the current Tools.argb, so a
			// colour loaded by setObjectValues is replaced at the next paint.
			bgcolor = Tools.argb;
			Tools.drawAlphaRect(g, bgcolor, dx, dy, getWidth(), getHeight());
		}
	}

	public Object[] getObjectValues() {
		Object[] objs = { index + "", type + "", tran + "",
				Integer.toHexString(bgcolor), getX() + "", getY() + "",
				getWidth() + "", getHeight() + "", source + "" };
		return objs;
	}

	public void setObjectValues(Object[] values) {
		index = Integer.parseInt(values[0] + "");
		type = Byte.parseByte(values[1] + "");
		tran = Byte.parseByte(values[2] + "");
		// Parsing as long and then casting lets hex such as "ff000000", which is above
		// Integer.MAX_VALUE, come back as the same int that toHexString wrote.
		bgcolor = (int) Long.parseLong(values[3] + "", 16);
		setX(Integer.parseInt(values[4] + ""));
		setY(Integer.parseInt(values[5] + ""));
		setWidth(Integer.parseInt(values[6] + ""));
		setHeight(Integer.parseInt(values[7] + ""));
		source = Byte.parseByte(values[8] + "");
	}

	public void touchDraggedCallBack(int x, int y) {

	}

	public void touchPressedCallBack() {
	}

	public void touchReleasedCallBack() {
	}

	public void reset() {
	}

}
