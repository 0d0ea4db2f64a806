/*
 * Holds an ordered list of UI modules for one layer of a form. Painting goes in insertion order,
 * so later sprites cover earlier ones. Pointer events go in reverse order, so the topmost
 * touch-enabled sprite is tried first, and the first sprite that returns true ends the search. The
 * touch flag here is checked by UIForms before any event reaches the layer.
 */
package com.qy.entity;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class UILayer {
	private boolean touch;
	public UILayer(int id){
		this.id=id;
	}
	int id;
	public boolean getTouch() {
		return touch;
	}

	public void setTouch(boolean touch) {
		this.touch = touch;
	}

	/**
	 * Clones every sprite through its own clone method and copies the touch flag.
	 */
	public UILayer cloneUILayer() {
		UILayer layer = new UILayer(id);
		for (int i = 0; i < getSprites().size(); i++) {
			layer.addUISprite(getUIModule(i).clone());
		}
		layer.setTouch(getTouch());
		return layer;
	}

	private Vector sprites = new Vector();

	public Vector getSprites() {
		return sprites;
	}

	public void addUISprite(UIModule sprite) {
		sprites.addElement(sprite);
	}

	/**
	 * If the sprite is not in the layer, indexOf returns -1 and removeElementAt(-1) throws.
	 */
	public void delUISprite(UIModule sprite) {
		int index = this.sprites.indexOf(sprite);
		this.delUISprite(index);
	}

	public void delUISprite(int index) {
		this.sprites.removeElementAt(index);
	}

	public UIModule getUIModule(int index) {
		return (UIModule) sprites.elementAt(index);
	}

	public void paint(Graphics g) {
		for (int j = 0; j < sprites.size(); j++) {
			getUIModule(j).paint(g, 0, 0);
		}
	}

	/**
	 * In selection mode each sprite draws its selection look, and rect is not used.
	 */
	public void paint(Graphics g, int tx, int ty, boolean select, Rectangle rect) {
		for (int j = 0; j < sprites.size(); j++) {
			if (select) {
				getUIModule(j).paintSelect(g, tx, ty);
			} else {
				getUIModule(j).paint(g, tx, ty, rect);
			}
		}
	}
	
	/**
	 * Sprites whose touch flag is off are skipped, which lets a sprite underneath receive the
	 * event.
	 */
	public boolean pointerPressed(int x, int y) {
		boolean result;
		for (int i = sprites.size() - 1; i >= 0; i--) {
			UIModule sprite = getUIModule(i);
			if (sprite.touch) {
				if (sprite.pointerPressed(x, y)) {
					result = true;
					return result;
				}
			}
		}
		result = false;
		return result;
	}

	public boolean pointerReleased(int x, int y) {
		boolean result;
		for (int i = sprites.size() - 1; i >= 0; i--) {
			UIModule sprite = getUIModule(i);
			if (sprite.touch) {
				if (sprite.pointerReleased(x, y)) {
					result = true;
					return result;
				}
			}
		}
		result = false;
		return result;
	}
	
	public boolean pointerDragged(int x, int y) {
		boolean result;
		for (int i = sprites.size() - 1; i >= 0; i--) {
			UIModule sprite = getUIModule(i);
			if (sprite.touch) {
				if (sprite.pointerDragged(x, y)) {
					result = true;
					return result;
				}
			}
		}
		result = false;
		return result;
	}

	public void reset() {
		for (int i = sprites.size() - 1; i >= 0; i--) {
			UIModule sprite = getUIModule(i);
			sprite.reset();
		}
	}

}
