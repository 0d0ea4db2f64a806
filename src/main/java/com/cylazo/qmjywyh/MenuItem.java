/*
 * Builds a touch menu entry from DeviceImage sprite frames, with a static Vector that registers
 * the items to draw. Each constructor sets the sprite and frame and takes the hit box size cw by
 * ch from that frame, so setSprId and setFrame(int,int) recompute it. Pointer events hit-test the
 * box and set or clear select, which switches the drawn sprite and number style. draw picks one of
 * three looks: a prepared buffer image, a save-file row when gradId is not -2, or the sprite with
 * an optional number and label.
 */
package com.cylazo.qmjywyh;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.qy.entity.Tools;

public class MenuItem {
	/**
	 * Items kept in insertion order; darwAll draws them in this order, so later items paint over
	 * earlier ones.
	 */
	public static Vector menuItems = new Vector();
	/**
	 * Alternate sprite shown while selected; only values above 0 count.
	 */
	int spr1 = -1;
	public Image bufferImage = null;
	Graphics bufg = null;
	GameStage game = null;
	/**
	 * -2 means not a file row; 0 or more also picks the grade frame drawn by drawFile, and -1
	 * gives a file row without it.
	 */
	int gradId = -2;
	String str = null;
	int id = -1;
	boolean pressed = false;
	boolean isBuff = false;// 鼠标滑过时是否产生缓冲图片
	boolean select = false;
	boolean isItemDraw = true;
	
	public MenuItem(){}
	/**
	 * Any gradId other than -2 routes draw to drawFile; buffering is switched on.
	 */
	public MenuItem(int spr, int frame, int dx, int dy, int id, int grad) {
		this.frame = frame;
		this.spr = spr;
		this.id = id;
		this.gradId = grad;
		this.dx = dx;
		this.dy = dy;
		cw = DeviceImage.sprites[spr][frame].width;
		ch = DeviceImage.sprites[spr][frame].height;
		isBuff = true;
	}

	public MenuItem(int spr, int frame, int dx, int dy, int offset, boolean choose) {
		this.dx = dx;
		this.dy = dy;
		this.frame = frame;
		this.spr = spr;
		cw = DeviceImage.sprites[spr][frame].width;
		ch = DeviceImage.sprites[spr][frame].height;
		cho = offset;
		isBuff = choose;
	}

	public MenuItem(int spr, int spr1, int frame, boolean choose) {
		this.frame = frame;
		this.spr = spr;
		this.spr1 = spr1;
		cw = DeviceImage.sprites[spr][frame].width;
		ch = DeviceImage.sprites[spr][frame].height;
		isBuff = choose;
	}

	public MenuItem(int spr, int id, String str, int frame, boolean choose) {
		this.frame = frame;
		this.spr = spr;
		cw = DeviceImage.sprites[spr][frame].width;
		ch = DeviceImage.sprites[spr][frame].height;
		this.id = id;
		this.str = str;
		isBuff = choose;
	}

	public MenuItem(int spr, int frame, boolean choose) {
		this.frame = frame;
		this.spr = spr;
		cw = DeviceImage.sprites[spr][frame].width;
		ch = DeviceImage.sprites[spr][frame].height;
		isBuff = choose;
	}

	public void setGradId(int gradId2) {
		this.gradId = gradId2;
	}

	public void setInfo(int id, String str) {
		this.id = id;
		this.str = str;
	}

	public void setPosition(int dx, int dy) {
		this.dx = dx;
		this.dy = dy;
	}

	public void setFrame(int frame) {
		this.frame = frame;
	}

	/**
	 * Keeps the current frame, so the new sprite must have that frame index.
	 */
	public void setSprId(int id) {
		this.spr = id;
		cw = DeviceImage.sprites[spr][frame].width;
		ch = DeviceImage.sprites[spr][frame].height;
	}

	public void setFrame(int id, int f) {
		this.frame = f;
		this.spr = id;
		cw = DeviceImage.sprites[spr][frame].width;
		ch = DeviceImage.sprites[spr][frame].height;
	}

	/**
	 * Both edges count: with dx 10 and cw 50, x from 10 to 60 hits.
	 */
	public boolean test(int du, int dv) {
		return du >= dx && du <= dx + cw && dv >= dy && dv <= dy + ch;
	}

	/**
	 * Selects the item unless the game field is set and GameStage.newstate is 2.
	 */
	public void createBuffer() {
		if (game != null && GameStage.newstate == 2) {
		} else
			select = true;
	}

	/**
	 * Moving off the box clears the selection and any buffer image.
	 */
	protected void pointerDragged(int pointerX, int pointerY) {
		if (test(pointerX, pointerY)) {
			createBuffer();
		} else {
			bufferImage = null;
			select = false;
		}
	}

	/**
	 * Same rule as dragging, so a press outside the box deselects.
	 */
	protected void pointerPressed(int pointerX, int pointerY) {
		if (test(pointerX, pointerY)) {
			createBuffer();
		} else {
			bufferImage = null;
			select = false;
		}
	}


	/**
	 * Only items without label text lose selection on release, and only when GameStage.game is
	 * null or newstate is not 2; labelled items stay selected.
	 */
	protected void pointerReleased(int pointerX, int pointerY) {
		if ((str == null || str.equals(""))) {
			if((GameStage.game == null || GameStage.newstate != 2)) {
				bufferImage = null;
				select = false;
			}
		}
	}

	/**
	 * Size of bufferImage, used by draw to centre it over the item box.
	 */
	int bw;
	int bh;

	public void free() {
		bufferImage = null;
		select = false;
	}

	public void draw(Graphics g) {
		if (bufferImage != null) {
			// Example: bw 60 and cw 50 shift the buffer 5 pixels left, so it centres on the box.
			int dx1 = (dx - ((bw - cw) >> 1));
			int dy1 = (dy - ((bh - ch) >> 1));
			g.drawImage(bufferImage, dx1, dy1, 0);
		} else {
			if (gradId != -2) {
				drawFile(g, dx, dy);
			} else {
				DeviceImage image;
				image = DeviceImage.sprites[spr][frame];
				if (spr1 > 0 && select) {
					image = DeviceImage.sprites[spr1][frame];
				}

				image.drawImage(g, dx, dy);

				// The number uses sprite set 71 when selected and 72 otherwise; the label follows
				// 32 pixels to the right.
				if (str != null && id >= 0) {
					if (select) {
						DeviceImage.drawImageNum(g, DeviceImage.sprites[71], id + "", dx + 5, dy + 5);
					} else {
						DeviceImage.drawImageNum(g, DeviceImage.sprites[72], id + "", dx + 5, dy + 5);
					}
					g.setColor(0);
					g.setFont(Tools.largeFont);
					g.drawString(str, dx + 32, dy + 5, 0);
				}
			}
		}
	}

	//files list
	public void drawFile(Graphics g, int x, int y) {
		DeviceImage.sprites[spr][frame].drawImage(g, x, y);
		if (InGame.menuVisible) {
			// Anchor 20 is TOP|LEFT; the marker row is mIndex*51+85, or 140 lower when the in-game
			// menu is hidden, so index 2 gives 187 or 327.
			g.drawImage(GameStage.imgxuanz, x - 9, GameStage.mIndex * 51 + 85, 20);
		} else {
			g.drawImage(GameStage.imgxuanz, x - 9, GameStage.mIndex * 51 + 85 + 140, 20);
		}
		DeviceImage.sprites[93][0].drawImage(g, x + 35, y + 5);
		// Shows id+1, so numbering starts at 1.
		DeviceImage.drawImageNum(g, DeviceImage.sprites[92], (id + 1) + "", x + 5 + 70 + 23, y + 7);

		if (gradId >= 0) {
			DeviceImage.sprites[90][gradId].drawImage(g, x + 5 + 115 + 50, y + 5);
		}
	}

	int cho;

	/**
	 * Draws the same content into bufg at the origin, but uses spr1 whenever it is above 0
	 * regardless of select, and uses the small font.
	 */
	private void drawBuff() {
		if (gradId != -2) {
			drawFile(bufg, 0, 0);
		} else {
			DeviceImage image;
			image = DeviceImage.sprites[spr][frame];
			if (spr1 > 0) {
				image = DeviceImage.sprites[spr1][frame];
			}

			image.drawImage(bufg, 0, 0);

			if (str != null && id >= 0) {
				DeviceImage.drawImageNum(bufg, DeviceImage.sprites[71], (id) + "", 5, 5);
				bufg.setColor(0);
				bufg.setFont(Tools.smallFont);
				bufg.drawString(str, 32, 5, 0);
			}
		}
	}

	int frame;
	int spr;
	int dx, dy;
	int cw, ch;

	public static void darwAll(Graphics g) {
		int i = 0;
		for (i = 0; i < menuItems.size(); i++) {
			if (((MenuItem) (menuItems.elementAt(i))).isItemDraw) {
				((MenuItem) (menuItems.elementAt(i))).draw(g);
			}
		}
	}

	/**
	 * Sets visibility before adding; the one-argument form keeps the item's current flag, which is
	 * true unless changed.
	 */
	public static void addItem(MenuItem item, boolean showItem) {
		item.isItemDraw = showItem;
		menuItems.addElement(item);
	}

	public static void addItem(MenuItem item) {
		menuItems.addElement(item);
	}

	/**
	 * Vector.removeElement drops only the first matching entry.
	 */
	public static void removeItem(MenuItem item) {
		menuItems.removeElement(item);
	}

	public static void removeAllItem() {
		menuItems.removeAllElements();
	}


}
