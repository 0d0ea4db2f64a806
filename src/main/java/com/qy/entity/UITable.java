/*
 * A scrollable grid of cells drawn with one module, where each cell can show an item image and a
 * count, and touch selects a cell. Cell size is the module size plus spacing. setObjectValues
 * rebuilds the table from an 18-value record that getObjectValues writes in the same order. A
 * press records the grip offset and the selected cell, each drag shifts varX/varY, and moveVarPos
 * clamps them and recomputes the scrollbar thumbs. paint then draws the grid from the shifted
 * origin inside a clip and draws the bars just outside the right and bottom edges.
 */
package com.qy.entity;

import com.qy.module.Module;
import com.qy.s27.CCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class UITable extends UIButton {
	/**
	 * Thumb offsets along each bar, refreshed from getSlideMoveX/Y in moveVarPos.
	 */
	int slideMoveX;
	int slideMoveY;
	int slideSizeX;
	int slideSizeY;
	/**
	 * startX/startY is the unscrolled origin and varX/varY the scrolled one; setX/setY resets
	 * both, so moving the table also clears its scroll.
	 */
	private int startX;
	private int startY;
	private int varX;
	private int varY;
	boolean isMoveX;
	boolean isMoveY;
	// 背景透明
	byte tran = 1;
	byte col = 1;
	byte row = 1;
	public int cellH;
	public int cellW;
	private int cell_w;
	private int cell_h;
	/**
	 * Per-cell item images and counts, indexed row-major as row * col + column, the same formula
	 * getSelectIndex uses.
	 */
	public Image[] data;
	public byte[] dataNum;
	public UITable(int index) {
		super(index);
		type = UI_TABLE;
		setWidth(100);
		setHeight(100);
		touch = true;
	}

	private UIModule parent;

	byte space_col = 1;
	byte space_row = 1;
	@Override
	public void setWidth(int w) {
		width = w;
		if (tableW > w) {
			isMoveX = true;
		} else {
			isMoveX = false;
		}
		// Thumb length, e.g. cell_w 40, w 100 and tableW 200 give 20; skipped while tableW is 0,
		// as during the constructor, so there is no division by zero.
		if (tableW > 0) {
			slideSizeX = cell_w * w / tableW;
		}
	}

	@Override
	public void setHeight(int h) {
		height = h;
		if (tableH > h) {
			isMoveY = true;
		} else {
			isMoveY = false;
		}
		if (tableH > 0) {
			slideSizeY = cell_h * h / tableH;
		}

	}

	@Override
	public void setMod(Module mod) {
		this.mod = mod;
		cell_w = mod.getW();
		cell_h = mod.getH();
		// Step between neighbouring cells; getAreaCol/getAreaRow divide by it.
		cellW = cell_w + space_col;
		cellH = cell_h + space_row;
	}

	@Override
	public void setSelMod(Module mod) {
		selMod = mod;
	}

	// 背景颜色
	int bgcolor = 0x00000000;

	@Override
	public Object[] getObjectValues() {
		System.out.println("UITable >> getObjectValues");
		Object[] objs = new Object[] { index + "", type + "", getModID() + "",
				flip + "", getX() + "", getY() + "", getSelModID() + "",
				sFlip + "", event + "", tran + "", Integer.toHexString(bgcolor), col + "", // 列
				row + "", // 行
				this.space_col + "", this.space_row + "", getWidth() + "", getHeight() + "",
				source };
		return objs;
	}

	@Override
	public void setY(int y) {
		this.y = y;
		startY = y;
		varY = y;
	}

	@Override
	public void setX(int x) {
		this.x = x;
		startX = x;
		varX = x;
	}

	public int getRow() {
		return row;
	}

	public int getCol() {
		return col;
	}

	@Override
	public void setObjectValues(Object[] values) {
		index = Integer.parseInt(values[0] + "");
		type = Byte.parseByte(values[1] + "");
		short s = Short.parseShort(values[2] + "");
		setMod(UIManage.getModule(s));
		flip = Byte.parseByte(values[3] + "");
		setX(Integer.parseInt(values[4] + ""));
		setY(Integer.parseInt(values[5] + ""));
		short selModId = Short.parseShort(values[6] + "");
		if (selModId != -1) {
			setSelMod(UIManage.getModule(selModId));
		}
		sFlip = Byte.parseByte(values[7] + "");
		setEvent(Integer.parseInt(values[8] + ""));
		tran = Byte.parseByte(values[9] + "");
		// The hex value is parsed through Long so a value above 7FFFFFFF does not overflow, and
		// the cast keeps its low 32 bits.
		bgcolor = (int) Long.parseLong(values[10] + "", 16);
		col = Byte.parseByte(values[11] + "");
		row = Byte.parseByte(values[12] + "");
		space_col = Byte.parseByte(values[13] + "");
		space_row = Byte.parseByte(values[14] + "");
		cellW = cell_w + space_col;
		cellH = cell_h + space_row;
		// The table sizes must be set before setWidth/setHeight, which read them; the trailing
		// spacing is dropped, e.g. 3 columns of width 40 with spacing 1 give 41*3-1 = 122.
		tableW = cellW * col - space_col;
		tableH = cellH * row - space_row;
		setWidth(Integer.parseInt(values[15] + ""));
		setHeight(Integer.parseInt(values[16] + ""));
		source = Byte.parseByte(values[17] + "");
		// The data arrays are reallocated on each load, so earlier items are dropped.
		data = new Image[row * col];
		dataNum = new byte[data.length];
	}

	public void moveVarPos() {
		if (isMoveY && varY != startY) {
			if (varY > startY) {
				varY = startY;
			} else if (varY < startY - (tableH - getHeight())) {
				varY = startY - (tableH - getHeight());
			}
		}
		if (isMoveX && varX != startX) {
			if (varX > startX) {
				varX = startX;
			} else if (varX < startX - (tableW - getWidth())) {
				varX = startX - (tableW - getWidth());
			}
		}
		slideMoveX = getSlideMoveX();
		slideMoveY = getSlideMoveY();
	}

	public int tableW = 0;
	public int tableH = 0;
	int showMove = 0;

	@Override
	public void paint(Graphics g, int tx, int ty) {

		int dy = varY + ty;
		int dx;
		Rectangle clip = new Rectangle(g.getClipX(), g.getClipY(), g
				.getClipWidth(), g.getClipHeight());
		
		// Cells scrolled outside the table bounds are cut off by this clip.
		g.setClip(getX() - 1, getY() - 1, getWidth() + 1, getHeight() + 1);
		for (int i = 0; i < row; i++) {
			dx = varX + tx;
			for (int j = 0; j < col; j++) {
				getMod().paint(g, dx, dy);
				paintData(g, col * i + j, dx, dy);
				// The selection overlay is drawn over the item, and only when a selected module
				// exists.
				if (selRow == i && selCol == j) {
					if (getSelModID() >= 0) {
						getSelMod().paint(g, dx, dy);
					}
				}
				dx += space_col + cell_w;
			}
			dy += space_row + cell_h;
		}
		Tools.setClipOver(g);
		final int lineW = 2, colorBg = 0x000c5084, colorSlide = 0x0000bef5;
		if (isMoveX) {
			g.setColor(colorBg);
			// Track, then thumb, each lineW thick and placed one lineW below the table.
			g.fillRect(x, y + height + lineW, width, lineW);
			g.setColor(colorSlide);
			g.fillRect(slideMoveX + x, y + height + lineW, slideSizeX, lineW);
		}
		if (isMoveY) {
			g.setColor(colorBg);
			g.fillRect(x + width + lineW, y, lineW, height);
			g.setColor(colorSlide);
			g.fillRect(x + width + lineW, slideMoveY + y, lineW, slideSizeY);
		}
	}

	private void paintData(Graphics g, int index, int dx, int dy) {
		if (data[index] != null) {
			// Centres the item in a cell the size of the module.
			g
					.drawImage(data[index], (mod.getW() >> 1) + dx,
							(mod.getH() >> 1) + dy, Graphics.HCENTER
									| Graphics.VCENTER);
			if (dataNum[index] > 1) {
				CCanvas.drawSNumImage(g, 0, dataNum[index] + "", dx
						+ data[index].getWidth(), dy + data[index].getHeight(),
						Graphics.VCENTER | Graphics.RIGHT);
			}
		}
	}

	public int getSlideMoveY() {
		final int mvy = startY - varY;
		// Maps scroll distance onto the free track, e.g. height 100, slideSizeY 20, mvy 95 and
		// tableH 300 give 80*95/200 = 38.
		return tableH == height ? 0 : (height - slideSizeY) * (mvy) / (tableH - height);
	}

	public int getSlideMoveX() {
		final int mvx = startX - varX;
		return tableW == width ? 0 : (width - slideSizeX) * (mvx) / (tableW - width);
	}

	public int getAreaCol(int x) {

		// Integer division of the offset from the scrolled origin gives the column under x.
		return (x - varX) / cellW;
	}

	public int getAreaRow(int y) {
		return (y - varY) / cellH;

	}

	int speedX;
	int speedY;

	boolean isDragged;

	@Override
	public void touchDraggedCallBack(int x, int y) {
		isDragged = true;
		if (isMoveY) {
			// Subtracting the grip offset from the press keeps the touched point under the finger
			// while dragging.
			varY = y - disy;
		}
		if (isMoveX) {
			varX = x - disx;
		}
		moveVarPos();
	}

	public int getSelectIndex() {
		return selRow * col + selCol;
	}

	int disy = 0, disx = 0;
	int selCol = -1;
	int selRow = -1;

	@Override
	public void touchPressedCallBack() {
		isDragged = false;
		speedY = 0;
		speedX = 0;
		if (isMoveY) {
			// Grip offset, used by touchDraggedCallBack; it is taken only on axes that can scroll.
			disy = pressY - varY;
		}
		if (isMoveX) {
			disx = pressX - varX;
		}
		selCol = getAreaCol(pressX);
		selRow = getAreaRow(pressY);
		super.touchPressedCallBack();
	}

	@Override
	public void touchReleasedCallBack() {

		super.touchReleasedCallBack();
	}

	@Override
	public void touchClickedCallBack() {
		// A press that turned into a drag scrolls without firing the click.
		if (!isDragged) {
			super.touchClickedCallBack();
		}
	}
}
