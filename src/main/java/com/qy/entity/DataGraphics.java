/*
 * Contract for drawing a UI module's data at a point with an anchor.
 */
package com.qy.entity;

import javax.microedition.lcdui.Graphics;

public abstract interface DataGraphics {
	void drawDatas(UIModule ui, Graphics g, int x, int y, int anchor);
}
