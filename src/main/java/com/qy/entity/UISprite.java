package com.qy.entity;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class UISprite extends UIModule {
	/**
	 * Leaves type at its default of UI_SPRITE and mod unset, so paint draws nothing until a module
	 * is assigned.
	 */
	public UISprite(int id) {
		index = id;
	}

	/**
	 * index stays 0 here.
	 */
	public UISprite(int id, com.qy.module.Module m) {
		mod = m;
		setWidth(mod.getW());
		setHeight(mod.getH());
	}

	public Object[] getObjectValues() {
		// Values stay boxed rather than strings; setObjectValues still reads them because it
		// converts each with + "".
		Object[] objs = { index, type, getModID(), flip, x, y, source };
		return objs;
	}

	public void setObjectValues(Object[] values) {
		index = Integer.parseInt(values[0] + "");
		type = UI_SPRITE;
		short s = Short.parseShort(values[2] + "");
		flip = Byte.parseByte(values[3] + "");
		x = Integer.parseInt(values[4] + "");
		y = Integer.parseInt(values[5] + "");
		// The source entry is optional: a missing or unparsable value is ignored and the previous
		// source is kept.
		try {
			source = Byte.parseByte(values[6] + "");
		} catch (Exception e) {

		}
		mod = UIManage.getModule(s);
		setWidth(mod.getW());
		setHeight(mod.getH());
	}

	public Image data;

	public void paint(Graphics g, int tx, int ty) {
		int dx = x + tx;
		int dy = y + ty;
		if (mod != null) {
			// flip 1 mirrors horizontally, 2 vertically and 3 both.
			mod.setflipX(flip == 1 || flip == 3);
			mod.setflipY(flip == 2 || flip == 3);
			mod.paint(g, dx, dy);
			paintData(g, dx, dy);
		}
	}

	private void paintData(Graphics g, int dx, int dy) {
		// The image is centred on the module's rectangle.
		if (data != null)
			g.drawImage(data, (mod.getW() >> 1) + dx, (mod.getH() >> 1) + dy,
					Graphics.VCENTER | Graphics.HCENTER);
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
