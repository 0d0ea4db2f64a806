// Stand-in for the canvas of the program that uses the com.qy library (its caller): only the members the library calls.
package com.qy.s27;

import com.qy.entity.UIFont;
import com.qy.entity.UIForms;
import com.qy.entity.UIListener;
import com.qy.entity.UIManage;

import javax.microedition.lcdui.Graphics;

public abstract class CCanvas implements UIListener {

	/** The caller's canvas; the loader makes it the listener of every form and touch control. */
	public static CCanvas canvas;

	/** The caller's state; in state 4 closing the last form opens uiDatas[2]. */
	public static int gameStatus;

	/** Form positions; [2] is the home form. */
	public int[] uiDatas = new int[3];

	/** Told whenever the top form changes. */
	public static void changeGameState(UIForms forms) {
	}

	/** Draws num in the library's bitmap font fontID, placed by the MIDP anchor bits at (x, y). */
	public static void drawSNumImage(Graphics g, int fontID, String num, int x, int y, int anchor) {
		UIFont font = UIManage.getUIFontByID(fontID);
		int w = font.getWidthByText(num, 0);
		int h = font.getH();
		if ((anchor & Graphics.RIGHT) != 0)
			x -= w;
		else if ((anchor & Graphics.HCENTER) != 0)
			x -= w >> 1;
		if ((anchor & Graphics.BOTTOM) != 0)
			y -= h;
		else if ((anchor & Graphics.VCENTER) != 0)
			y -= h >> 1;
		font.paint(g, num, x, y, 0);
	}
}
