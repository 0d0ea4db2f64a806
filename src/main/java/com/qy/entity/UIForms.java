/*
 * Models a screen form: a stack of UILayer objects, each holding UI modules. Painting draws the
 * background chosen by tran and then the layers in order, so later layers appear on top. Pointer
 * events go to the layers in reverse order and only to touch-enabled layers, and the first layer
 * that consumes an event stops the search. If no layer takes a press and release inside the form's
 * area, the form itself fires the listener registered through addActionListener. sourceDatas rows
 * hold {layer, sprite} pairs that getUIModuleByData resolves.
 */
package com.qy.entity;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class UIForms {

	public int id, x, y;
	public String name;
	public short[][] sourceDatas;
	public String sourceFile;
	public boolean Press;

	private UIActionEvent actionEvent;
	private UIListener actionListener;
	private UIModule eventSource;
	/**
	 * Defaults to 480 × 320 when built with the no-argument constructor.
	 */
	public int width = 480, height = 320;
	// 背景模式 0 不画背景 1 半透明 2 不透明
	public byte tran = 0;
	public int bgcolor = 0x000000;

	public boolean mode = false;

	public UIForms() {
	}

	public UIForms(int width, int height, String name, int id) {
		this.id = id;
		this.name = name;
		this.width = width;
		this.height = height;
	}

	private boolean visible = true;// 是否显示

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Layers are cloned one by one through UILayer.cloneUILayer. sourceDatas is the same array
	 * reference, so both forms share it. x, y, visible, mode and any listener are left at the new
	 * form's defaults.
	 */
	public UIForms cloneUIForms() {
		UIForms forms = new UIForms(width, height, name, id);
		forms.layers = cloneUILayer();
		forms.tran = tran;
		forms.bgcolor = bgcolor;
		forms.sourceDatas=sourceDatas;
		return forms;
	}

	public Vector cloneUILayer() {
		Vector deslayers = new Vector();
		for (int i = 0; i < layers.size(); i++) {
			deslayers.addElement(getUILayer(i).cloneUILayer());
		}
		return deslayers;
	}

	public Vector layers = new Vector();

	public void addLayer(UILayer layer) {
		layers.addElement(layer);
	}

	public void delLayer(int id) {
		layers.removeElementAt(id);
	}

	public UILayer getUILayer(int index) {
		return (UILayer) layers.elementAt(index);
	}

	/**
	 * @param layID
	 *            层id
	 * @param index
	 *            层中精灵ID
	 */
	public UIModule getUIModule(int layID, int index) {
		return this.getUILayer(layID).getUIModule(index);
	}

	public UIModule getUIModule(int[] ids) {
		return this.getUILayer(ids[0]).getUIModule(ids[1]);
	}

	float trans[] = { 0, 0.5f, 1.0f };

	public void paint(Graphics g) {
		if (getVisible()) {
			drawBG(g);
			for (int i = 0; i < layers.size(); i++) {
				getUILayer(i).paint(g);
			}
		}
	}

	/**
	 * Unlike paint(Graphics), this ignores visible and draws no background. It only passes the
	 * offset, selection flag and clip rectangle to every layer.
	 */
	public void paint(Graphics g, int dx, int dy, boolean select, Rectangle rect) {
		for (int i = 0; i < layers.size(); i++) {
			getUILayer(i).paint(g, dx, dy, select, rect);
		}
	}

	public void drawBG(Graphics g) {
		g.setColor(bgcolor);
		if (tran == 1) {
			// Half-transparent mode draws with Tools.argb, so bgcolor, which was just set, only
			// affects the opaque fill.
			Tools.drawAlphaRect(g, Tools.argb, 0, 0, width, height);
		} else if (tran == 2) {
			g.fillRect(0, 0, width, height);
		}
	}

	/**
	 * Builds a form-sized UIPanel as the event source, with source -1, and reuses one
	 * UIActionEvent for every later release. Until this is called, releases inside the form report
	 * true but notify no one.
	 */
	public void addActionListener(UIListener actionListener) {
		eventSource = new UIPanel(0);
		eventSource.setWidth(width);
		eventSource.setHeight(height);
		eventSource.source = -1;
		actionEvent = new UIActionEvent(eventSource);
		actionEvent.setType(0);
		this.actionListener = actionListener;
	}

	public static UIModule selSprite = null;

	/**
	 * @return true 表示有层拦截 false 表示没有拦截
	 */
	public boolean pointerPressed(int x, int y) {
		// Press is set when no layer consumes the event and the point lies in the form area. The
		// method still returns false in that case.
		boolean result;
		for (int i = layers.size() - 1; i >= 0; i--) {
			UILayer lay = (UILayer) layers.elementAt(i);
			if (lay.getTouch() && lay.pointerPressed(x, y)) {
				result = true;
				return result;
			}
		}
		if (area(x, y)) {
			Press = true;
		}
		result = false;
		return result;

	}

	/**
	 * The right and bottom bounds are width and height themselves, not this.x + width. With x = 10
	 * and width = 480, the accepted x range is 10 to 480.
	 */
	public boolean area(int x, int y) {
		return (x >= this.x && y >= this.y && x <= width && y <= height);
	}

	/**
	 * @return true 表示有拦截 false 表示没有拦截
	 */
	public boolean pointerReleased(int x, int y) {
		// Any release that no layer consumes clears Press. The listener fires only when both the
		// earlier press and this release fall inside the area, with the release point copied into
		// the shared event. Otherwise the result is the same area test.
		boolean result;
		for (int i = layers.size() - 1; i >= 0; i--) {
			UILayer lay = (UILayer) layers.elementAt(i);
			if (lay.getTouch() && lay.pointerReleased(x, y)) {
				result = true;
				return result;
			}
		}
		boolean area = area(x, y);
		if (Press) {
			Press = false;
			if (area) {
				if (actionListener != null) {
					actionEvent.setX(x);
					actionEvent.setY(y);
					actionListener.actionPerformed(actionEvent);
				}
				result = true;
				return result;

			}
		}
		result = (x >= this.x && y >= this.y && x <= width && y <= height);
		return result;

	}

	/**
	 * @return true 表示有拦截 false 表示没有拦截
	 */

	public boolean pointerDragged(int x, int y) {
		boolean result;
		for (int i = layers.size() - 1; i >= 0; i--) {
			UILayer lay = (UILayer) layers.elementAt(i);
			if (lay.getTouch() && lay.pointerDragged(x, y)) {
				result = true;
				return result;
			}
		}
		result = (x >= this.x && y >= this.y && x <= width && y <= height);
		return result;
	}

	/**
	 * Row data of sourceDatas is {layer index, sprite index}, and a negative layer index means no
	 * module. For example, a row {2, 5} returns sprite 5 of layer 2.
	 */
	public UIModule getUIModuleByData(int data) {
		final short D[] = sourceDatas[data];
		if (D[0] < 0)
			return null;
		return this.getUILayer(D[0]).getUIModule(D[1]);
	}

	public void reset() {
		for (int i = layers.size() - 1; i >= 0; i--) {
			UILayer lay = (UILayer) layers.elementAt(i);
			lay.reset();
		}
	}
}
