/*
 * Abstract base for on-screen UI elements. It holds a hit rectangle, a type code and an index, and
 * turns its state into an array of values through getObjectValues and setObjectValues; clone uses
 * that pair to copy an element through UIFactory. Pointer input runs pointerPressed, then
 * pointerDragged, then pointerReleased, and all three share the Press flag. A click is reported
 * only when a press that began inside also ends inside. Each callback passes one reused
 * UIActionEvent to the single listener: type 1 for press, 0 for click and 2 for release.
 * Subclasses supply painting, reset, value conversion and drag handling.
 */
package com.qy.entity;

import javax.microedition.lcdui.Graphics;

public abstract class UIModule {
	/**
	 * Hit rectangle used by area; setMod replaces width and height with the module's size.
	 */
	protected int x, y, width, height;
	/**
	 * Type codes kept in the type field and passed to UIFactory.createUIModule when cloning.
	 */
	public final static byte UI_SPRITE = 0;
	public final static byte UI_BUTTON = 1;
	public final static byte UI_PANEL = 2;
	public final static byte UI_LABLE = 3;
	public final static byte UI_TABLE = 4;
	public final static byte UI_CHECKBOX = 5;
	public final static byte UI_LIST = 6;
	public final static byte UI_PROGRESSBAR = 7;
	public final static byte UI_NUM = 8;

	public byte flip;
	public byte source;
	private UIModule child;
	protected boolean touch;
	public int index = 0;
	public byte type;
	public boolean lock = false;
	public UIScript script;
	public void setChild(UIModule child) {
		this.child = child;
	}
	public void init(){
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	protected com.qy.module.Module mod;
	protected int curModID = 0;
	/**
	 * True only after the latest pointerReleased ended a press that both started and finished
	 * inside the element.
	 */
	public boolean getReleased() {
		return Released;
	}

	float[] trans = { 0, 0.5f, 1f };
	float f1 = 10f;
	float f2 = 15f;
	private UIActionEvent actionEvent;
	private UIListener actionListener;

	public void addDataGraphics(DataGraphics datag) {
		this.datag = datag;
	}

	public com.qy.module.Module getMod() {
		return mod;
	}

	public void setMod(com.qy.module.Module mod) {
		this.mod = mod;
		setWidth(mod.getW());
		setHeight(mod.getH());
	}

	public int getModID() {
		return mod != null ? mod.getModuleID() : -1;
	}

	/**
	 * Both edges count as inside, so an element at x=0 with width 100 accepts x from 0 to 100,
	 * which is 101 pixels.
	 */
	public boolean area(int x, int y) {
		return x >= getX() && x <= getX() + getWidth() && y >= getY()
				&& y <= getY() + getHeight();
	}

	public void setPos(int x, int y) {
		setX(x);
		setY(y);
	}

	public abstract void paint(Graphics g, int tx, int ty);

	public void paint(Graphics g, int tx, int ty, final Rectangle rect) {
		paint(g, tx, ty);
	}

	public void paintSelect(Graphics g, int tx, int ty) {
		paint(g, tx, ty);
	}

	public abstract void reset();

	public abstract Object[] getObjectValues();

	/**
	 * Joins the values with "&" and adds none after the last one, so {"1","2","3"} gives "1&2&3"
	 * and an empty array gives "".
	 */
	public String getObjectStringValue() {
		Object[] objs = getObjectValues();
		String value = "";
		for (int i = 0; i < objs.length; i++) {
			if (i != objs.length - 1)
				value += objs[i] + "&";
			else
				value += objs[i];
		}
		return value;
	}

	public abstract void setObjectValues(Object[] values);

	/**
	 * Builds a fresh element from type and index, then copies lock and the converted values. The
	 * copy is only as complete as the subclass's setObjectValues can restore from getObjectValues.
	 */
	public UIModule clone() {
		UIModule spr = UIFactory.createUIModule(type, index);
		spr.lock = lock;
		spr.setObjectValues(getObjectValues());
		return spr;
	}

	public boolean setDataValue(Object data) {
		return true;
	}

	public DataGraphics datag;

	/**
	 * Only one listener is kept; each call replaces the previous listener and binds a new event to
	 * this element.
	 */
	public void addActionListener(UIListener l) {
		actionEvent = new UIActionEvent(this);
		actionListener = l;
	}

	public boolean Press;
	public int pressX;
	public int pressY;
	private boolean Released = false;
	private boolean Pressed = false;
	private boolean Dragged = false;

	/**
	 * Acts only while a press is active. Moving outside cancels the press and fires the release
	 * callback, so a later pointerReleased will not report a click. Returns true while the drag
	 * stays inside.
	 */
	public boolean pointerDragged(int x, int y) {
		boolean result = false;
		if (Press) {
			if (area(x, y)) {
				Dragged = true;
				touchDraggedCallBack(x, y);
			} else {
				Dragged = false;
				Press = false;
				touchReleasedCallBack();
			}
			result = Dragged;
		}
		return result;
	}

	/**
	 * A press outside clears Pressed but not Press; only a drag out or a release clears Press.
	 */
	public boolean pointerPressed(int x, int y) {
		if (area(x, y)) {
			Press = true;
			Pressed = true;
			pressX = x;
			pressY = y;
			touchPressedCallBack();
		} else {
			Pressed = false;
		}
		return Pressed;
	}

	/**
	 * The release callback fires whenever the point is inside, even with no prior press. curModID
	 * returns to 0 when an active press ends outside.
	 */
	public boolean pointerReleased(int x, int y) {
		boolean area = area(x, y);
		if (Press) {
			Press = false;
			if (area) {
				touchClickedCallBack();
				Released = true;
			} else {
				Released = false;
				curModID = 0;
			}
		} else
			Released = false;

		if (area)
			touchReleasedCallBack();
		return Released;
	}

	public boolean getPressed() {
		return Pressed;
	}

	public boolean getDragged() {
		return Dragged;
	}

	public abstract void touchDraggedCallBack(int x, int y);

	public void touchPressedCallBack() {
		if (actionListener != null) {
			// The event carries the element's own position, not the pointer coordinates.
			actionEvent.setX(x);
			actionEvent.setY(y);
			actionEvent.setType(1);
			actionListener.actionPerformed(actionEvent);
		}
	}

	public void touchClickedCallBack() {
		if (actionListener != null) {
			actionEvent.setX(x);
			actionEvent.setY(y);
			actionEvent.setType(0);
			actionListener.actionPerformed(actionEvent);
		}
	}

	public void touchReleasedCallBack() {
		if (actionListener != null) {
			actionEvent.setX(x);
			actionEvent.setY(y);
			actionEvent.setType(2);
			actionListener.actionPerformed(actionEvent);
		}
	}

	public void bindData() {
	}

	// Sets the clip, limited to the given rectangle when one is passed
	public void deSetClip(Graphics g, final Rectangle r, int cx, int cy,
			int cw, int ch) {
		if (r != null) {
			if (cx < r.getX())
				cx = r.getX();
			if (cy < r.getY())
				cy = r.getY();
			// Only the right and bottom edges shrink the size, for example r (0,0,50,50) with
			// cx=40, cw=30 gives 40+30=70 > 50, so cw becomes 10.
			if (cw + cx > r.getX() + r.width)
				cw = r.getX() + r.width - cx;
			if (ch + cy > r.y + r.height)
				ch = r.getY() + r.height - cy;
		}
		g.setClip(cx, cy, cw, ch);
	}
}
