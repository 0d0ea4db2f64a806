/*
 * Progress bar drawn as a background module with a fill module on top, clipped to a width in
 * proportion to value2 out of value1. Both values normally arrive through setDataValue as a
 * two-int array. Modules are saved as indices into UIManage.aniSprites.modules, with -1 meaning no
 * fill module. Pressing shows the fill module's state through curModID while it exists.
 */
package com.qy.entity;

import javax.microedition.lcdui.Graphics;

public class UIProgressbar extends UIModule {
	/**
	 * value1 acts as the maximum and value2 as the current amount.
	 */
	private int value1 = 100;
	private int value2 = 100;
	private com.qy.module.Module mod1;
	int cw;

	public UIProgressbar(int id) {
		index = id;
		type = UI_PROGRESSBAR;
	}

	public int getValue1() {
		return value1;
	}

	public void setValue1(int value1) {
		this.value1 = value1;
	}

	public int getValue2() {
		return value2;
	}

	public void setValue2(int value2) {
		this.value2 = value2;
		// For example width 200, value1 100 and value2 40 give cw = 80; a value2 above value1 is
		// clamped, so cw equals the full width. cw is computed only here from the current width,
		// so later changes to value1 or the width leave it stale.
		int i = value2 > value1 ? value1 : value2;
		cw = getWidth() * i / value1;
	}

	public com.qy.module.Module getMod1() {
		return mod1;
	}

	public int getMod1ID() {
		return mod1 != null ? mod1.getModuleID() : -1;
	}

	public void setMod1(com.qy.module.Module mod) {
		this.mod1 = mod;
	}

	public Object[] getObjectValues() {
		Object[] objs = { index + "", type + "", getModID() + "",
				getMod1ID() + "", getX() + "", getY() + "", value1 + "",
				value2 + "", source + "" };
		return objs;
	}

	public void setObjectValues(Object[] values) {
		index = Integer.parseInt(values[0] + "");
		type = Byte.parseByte(values[1] + "");
		short s = Short.parseShort(values[2] + "");
		// setMod runs before setValue2 so the width used for cw already comes from the background
		// module.
		setMod((com.qy.module.Module) UIManage.aniSprites.modules.elementAt(s));
		s = Short.parseShort(values[3] + "");
		if (s != -1)
			setMod1((com.qy.module.Module) UIManage.aniSprites.modules.elementAt(s));
		setX(Integer.parseInt(values[4] + ""));
		setY(Integer.parseInt(values[5] + ""));
		setValue1(Integer.parseInt(values[6] + ""));
		setValue2(Integer.parseInt(values[7] + ""));
		source = Byte.parseByte(values[8] + "");
	}

	public void touchDraggedCallBack(int x, int y) {
	}

	public void touchPressedCallBack() {
		if (getMod1ID() >= 0)
			curModID = 1;
	}

	public void touchReleasedCallBack() {
		curModID = 0;
	}

	public void paint(Graphics g, int tx, int ty) {
		int dx = x + tx;
		int dy = y + ty;
		mod.paint(g, dx, dy);
		com.qy.module.Module fill = getMod1();
		// The current clip is captured so the fill's clip is intersected with it rather than
		// replacing it.
		final Rectangle rect = new Rectangle(g.getClipX(), g.getClipY(),
				g.getClipWidth(), g.getClipHeight());

		// Draw the fill module clipped to the filled width
		deSetClip(g, rect, dx, dy, cw, getHeight());
		if (fill != null)
			fill.paint(g, dx, dy);
		Tools.setClipOver(g);
	}

	public void reset() {

	}

	public boolean setDataValue(Object data) {
		// Expects an int array holding the maximum first and the current value second.
		int[] datas = (int[]) data;
		setValue1(datas[0]);
		setValue2(datas[1]);
		return true;
	}
}
