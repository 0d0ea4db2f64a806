/*
 * Shows a one-row or one-column strip of copies of a template form that can be scrolled by touch.
 * The template is set with setChild(UIForms), and setChild(byte) fills child with clones.
 * setObjectValues rebuilds the list from the 14 strings that getObjectValues produces. When col is
 * greater than row the clones run horizontally; otherwise they run vertically. A press stores the
 * finger offset and selects the cell under it, a drag moves the varX/varY origin, and moveVarPos
 * clamps the vertical origin and updates the scroll thumb. paint draws each clone clipped to the
 * list bounds and then draws the scrollbars.
 */
package com.qy.entity;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class UIList extends UIModule {
	
	
	
	/**
	 * Written out as hex by getObjectValues and parsed back as hex by setObjectValues.
	 */
	int bgcolor = 0x00000000;
	byte tran = 1;

	/**
	 * Template form: each entry in child is a clone of it, and its width and height set the cell
	 * size.
	 */
	private UIForms childForms;
	private int cell_w;
	private int cell_h;
	public int cellW;
	public int cellH;
	/**
	 * The larger of col and row is the number of clones; equal counts use the vertical layout.
	 */
	byte col = 1;

	byte row = 1;

	byte space_col = 0;
	byte space_row = 1;

	private Vector child = new Vector();
	
	/**
	 * Full content size with spacing between cells but none after the last, cellW * col -
	 * space_col.
	 */
	public int listW = 0;

	public int listH = 0;

	Rectangle rect = new Rectangle();
	
	
	// 滑动触屏数据
	int slideMoveX;// 滑动块x坐标
	int slideMoveY;// 滑动块y坐标
	int slideSizeX;// 滑动块宽度
	int slideSizeY;// 滑动块高度
	boolean isDragged;// 是否被拖动
	
	int speedX;
	int speedY;

	/** 是否可以拖动滚动条-横-竖 */
	boolean isMoveX;
	boolean isMoveY;

	/**
	 * varY/varX are the current drawn origin and startY/startX the resting origin; startY - varY
	 * is how far the list has scrolled.
	 */
	private int varY;
	private int varX;

	private int startY;
	private int startX;
	
	int showMove = 0;


	int selectIndex = -1;// 当前选择索引

	/**
	 * Defaults to a 100 x 120 touchable area until setObjectValues replaces the size.
	 */
	public UIList(int id) {
		this.index = id;
		this.type = UI_LIST;
		
		this.setWidth(100);
		this.setHeight(120);
		this.touch=true;

	}
	
	public Vector getChild() {
		return child;
	}
	
	public UIForms getChildForms(int id){
		return id>=child.size()?null:(UIForms)child.elementAt(id);
	}
	
	
	/**
	 * Besides storing the width, this refreshes the horizontal scroll flag and thumb size, so it
	 * must run after listW changes; e.g. cell_w 40, width 100, listW 200 gives a thumb of 20.
	 */
	public void setWidth(int width) {
		this.width = width;
		if (listW > width) {
			isMoveX = true;
		} else
			isMoveX = false;
		if (listW > 0)
			slideSizeX = cell_w * width / listW;
	}

	public void setHeight(int height) {
		this.height = height;
		if (listH > height) {
			isMoveY = true;
		} else
			isMoveY = false;
		if (listH > 0)
			slideSizeY = cell_h * height / listH;

	}
	/**
	 * cellW/cellH are computed with the spacing current at call time, so setObjectValues
	 * recomputes them once it has read the spacing.
	 */
	public void setChild(UIForms form) {
		this.childForms = form;
		if (childForms != null) {
			cell_w = childForms.width;
			cell_h = childForms.height;
			cellW = cell_w + space_col;
			cellH = cell_h + space_row;
		}
	}

	/**
	 * The field order here must match the indexes setObjectValues reads; entry 2 is -1 when no
	 * template is set.
	 */
	public Object[] getObjectValues() {
		System.out.println("UIList >> getObjectValues");
		Object[] objs = new Object[14];
		objs[0] = index + "";
		objs[1] = type + "";
		if(childForms==null)
			objs[2] = "-1";
		else
			objs[2] = childForms.id + "";
		objs[3] = getX() + "";
		objs[4] = getY() + "";
		objs[5] = tran + "";
		objs[6] = Integer.toHexString(bgcolor);
		objs[7] = col + "";
		objs[8] = row + "";
		objs[9] = space_col + "";
		objs[10] = space_row + "";
		objs[11] = getWidth() + "";
		objs[12] = getHeight() + "";
		objs[13] = source + "";
		return objs;
	}
	
	
	/**
	 * Moving the list also resets its scroll, because the resting and current origins both take
	 * the new position.
	 */
	public void setY(int y) {
		this.y = y;
		startY = y;
		varY = y;
	}

	public void setX(int x) {
		this.x = x;
		startX = x;
		varX = x;
	}

	/**
	 * The order matters: the template gives the cell size, the spacing then fixes cellW/cellH and
	 * listW/listH, and setWidth/setHeight can then compute the scroll flags and thumb sizes from
	 * the new extents.
	 */
	public void setObjectValues(Object[] values) {
		index = Integer.parseInt("" + values[0]);
		type = Byte.parseByte("" + values[1]);
		setChild(UIManage.getUICusFormsByID(Integer.parseInt("" + values[2])));
		setX(Integer.parseInt("" + values[3]));
		setY(Integer.parseInt("" + values[4]));
		tran = Byte.parseByte("" + values[5]);
		// Parsing as long and then casting lets 8-digit colours above 0x7FFFFFFF come back with
		// their high bit set.
		bgcolor = (int) Long.parseLong("" + values[6], 16);
		col = Byte.parseByte("" + values[7]);
		row = Byte.parseByte("" + values[8]);
		space_col = Byte.parseByte("" + values[9]);
		space_row = Byte.parseByte("" + values[10]);
		cellW = cell_w + space_col;
		cellH = cell_h + space_row;
		listW = cellW * col - space_col;
		listH = cellH * row - space_row;
		setWidth(Integer.parseInt("" + values[11]));
		setHeight(Integer.parseInt("" + values[12]));
		source = Byte.parseByte("" + values[13]);
		// setChild clones childForms, so values[2] must name an existing custom form; -1 leaves it
		// null and fails here.
		setChild(col > row ? col : row);

	}

	/**
	 * Keeps varY between startY - (listH - height) and startY; e.g. startY 100, listH 204 and
	 * height 120 give the range 16 to 100.
	 */
	public void moveVarPos() {
		if (isMoveY && varY != startY) {
			if (varY > startY) {
				varY = startY;
			} else if (varY < startY - (listH - getHeight())) {
				varY = startY - (listH - getHeight());
			}
		}
		slideMoveY = this.getSlideMoveY();// 动态获取Y轴滑动块与滑块直滑动条的纵坐标
	}
	
	public void paint(Graphics g,int tx,int ty) {
		
		// Scroll origin plus the caller's translation; the loops advance these per cell.
		int dy = varY+ty;
		int dx = varX+tx;

		if (child != null) {
			if (col > 0 && row > 0) {
				if (col > row) {
					for (int j = 0; j < col; j++) {
						boolean b = false;
						if (selectIndex == j) {
							b = true;
						}
						rect.setX(getX()-1);
						rect.setY(getY()-1);
						rect.setWidth(getWidth()+1);
						rect.setHeight(getHeight()+1);
						// The clip is one pixel wider on the left and top than the list bounds,
						// and rect carries the same area to the child.
						g.setClip(getX()-1,getY()-1,getWidth()+1,getHeight()+1);
						getChildForms(j).paint(g, dx, dy, b, rect);
						Tools.setClipOver(g);
						dx += space_col + cell_w;
					}

				} else {
					for (int i = 0; i < row; i++) {
						// In the vertical layout every row starts at the same x; only dy moves
						// down by one cell pitch.
						dx = varX+tx;
						boolean b = false;
						if (selectIndex == i) {
							b = true;
						}
						rect.setX(getX()-1);
						rect.setY(getY()-1);
						rect.setWidth(getWidth()+1);
						rect.setHeight(getHeight()+1);
						g.setClip(getX()-1,getY()-1,getWidth()+1,getHeight()+1);
						getChildForms(i).paint(g, dx, dy, b, rect);
						Tools.setClipOver(g);
						dy += space_row + cell_h;
					}
				}
			}
		}
		// Scrollbars sit dw pixels outside the right and bottom edges; the track colour is drawn
		// first and the thumb over it.
		int dw = 2;
		int c1 = 0xc5084;
		int c2 = 0xbef5;
		// 横向滑动- 绘制滑动条及滑动块
		if (isMoveX) {
			g.setColor(c1);
			g.fillRect(x, y + height+dw, width, dw);
			g.setColor(c2);
			g.fillRect(slideMoveX+x, y + height+dw, slideSizeX, dw);
		}
		// 纵向滑动- 绘制滑动条及滑动块
		if (isMoveY) {
			g.setColor(c1);
			g.fillRect(x + width+dw, y, dw, height);
			g.setColor(c2);
			g.fillRect(x + width+dw, slideMoveY+y, dw, slideSizeY);
		}
	}

	/**
	 * Maps scroll distance to thumb offset; e.g. height 120, thumb 24, listH 204 and mvy 42 give
	 * 96 * 42 / 84 = 48.
	 */
	public int getSlideMoveY() {
		int mvy = startY - varY;
		return listH == height ? 0 : (height - slideSizeY) * mvy
				/ (listH - height);

	}

	public int getSlideMoveX() {
		int mvx = startX - varX;
		return listW == width ? 0 : (width - slideSizeX) * mvx
				/ (listW - width);
	}

	/**
	 * Converts a screen coordinate into a cell index relative to the scrolled origin; the caller
	 * checks the range.
	 */
	public int getAreaCol(int x) {
		return (x-varX) / cellW ;
	}

	public int getAreaRow(int y) {
		return (y-varY) / cellH;
	}

	public byte getCol() {
		return col;
	}

	/**
	 * Rebuilds the clones along whichever axis is longer, so col and row must already be set.
	 */
	public void setChild(byte num) {
		if (col > row)
			setCol(num);
		else
			setRow(num);
	}

	public byte getRow() {
		return row;
	}

	/**
	 * Replaces every clone, so childForms must be set first; setHeight is then called again to
	 * refresh the vertical scroll flag and thumb for the new listH.
	 */
	public void setRow(byte row) {
		this.row = row;
		child.removeAllElements();
		for (int i = 0; i < row; i++) {
			UIForms forms = childForms.cloneUIForms();
			child.addElement(forms);
		}
		listW = cellW * col - space_col;
		listH = cellH * row - space_row;
		setHeight(getHeight());
	}

	public void setCol(byte col) {
		this.col = col;
		child.removeAllElements();
		for (int i = 0; i < col; i++) {
			UIForms forms = childForms.cloneUIForms();
			child.addElement(forms);
		}
		listW = cellW * col - space_col;
		listH = cellH * row - space_row;
		setWidth(getWidth());
	}

	public boolean setDataValue(Object data) {
		return true;
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}

	/**
	 * Subtracting the press offset keeps the same point of the content under the finger; e.g. disy
	 * 50 and a drag to y 130 give varY 80.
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
	int disy=0;
	int disx=0;
	
	/**
	 * Stores the finger-to-origin offset that drags use. The selection changes only when the press
	 * falls on an existing cell; otherwise the old selection is kept.
	 */
	public void touchPressedCallBack() {
		isDragged = false;
		speedY = 0;
		speedX = 0;
		if (isMoveY) {
			disy = pressY - varY;
		}
		if (isMoveX) {
			disx = pressX - varX;
		}
		if (col > row) {
			int c = getAreaCol(pressX);
			if(c>=0&&c<col){
				selectIndex =c;
			}
		} else {
			int r = getAreaRow(pressY);
			if(r>=0&&r<row){
				selectIndex =r;
			}
		}
		super.touchPressedCallBack();
	}

	public void touchReleasedCallBack() {
		super.touchReleasedCallBack();
	}

	/**
	 * The base click runs only if no drag took place since the last press.
	 */
	public void touchClickedCallBack() {
		if (!isDragged) {
			super.touchClickedCallBack();
		}
	}

	/**
	 * Puts the origin back at x/y and works out both scroll flags again from the current extents.
	 */
	public void reset() {
		isDragged=false;
		
		 speedY = 0;
		 speedX = 0;
		
		 varY=y;
		 startY=y;
		 varX=x;
		 startX=x;
		 
		 isMoveX=listW > width;
		 isMoveY=listH > height;
		 init();
		 childForms.reset();
	}

}
