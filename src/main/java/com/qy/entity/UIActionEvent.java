/*
 * Pairs a UIModule source, set once in the constructor, with a type and an x,y pair that setters
 * overwrite in place. Until they are set, type and coordinates are zero, which reads as a click at
 * 0,0.
 */
package com.qy.entity;

/**
 * Event a module or form hands its UIListener. One object is reused per source: type 0 click,
 * 1 press, 2 release; x and y are the module's position (the pointer's for a form background).
 */
public class UIActionEvent {
	private UIModule source;
	private int type;
	private int x, y;

	public UIActionEvent(UIModule source) {
		this.source = source;
	}

	public UIModule getSource() {
		return source;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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
}
