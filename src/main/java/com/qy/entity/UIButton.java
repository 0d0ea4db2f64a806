/*
 * A touchable UI element that draws a base module, overlays a second module while curModID is 1,
 * and draws an optional image centred on the base. Press sets curModID to 1 only when a selected
 * module exists, and release clears it; pressing a button without one nudges it 2 px down instead.
 * getObjectValues and setObjectValues convert its state to and from an array in the same fixed
 * order.
 */
package com.qy.entity;

import com.qy.module.Module;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class UIButton extends UIModule{
	// SelectModule
	protected Module selMod;
	protected byte sFlip;
	public Image data;
	protected int event = -1;

	public UIButton(int id) {
		this.index = id;
		this.type = UI_BUTTON;
		this.touch = true;
	}
	
	public Module getSelMod() {
		return selMod;
	}
	public int getSelModID() {
		return selMod!=null?selMod.getModuleID():-1;
	}
	public void setSelMod(Module selMod) {
		this.selMod = selMod;
		// The button takes the selected module's size, so selMod must not be null.
		setWidth(selMod.getW());
		setHeight(selMod.getH());
	}
	public int getEvent() {
		return event;
	}
	public void setEvent(int event) {
		this.event = event;
	}
	@Override
	public Object[] getObjectValues() {
		Object[] objs = { this.index, this.type,this.getModID(),
				this.flip,this.getX(),this.getY(),this.getSelModID(),
				this.sFlip,event,this.source };
		return objs;
	}
	@Override
	public void setObjectValues(Object[] values) {
		this.index = Integer.parseInt(values[0] + "");
		this.type = Byte.parseByte(values[1] + "");
		short modId = Short.parseShort(values[2] + "");
		this.setMod(UIManage.getModule(modId));
		this.flip = Byte.parseByte(values[3] + "");
		this.setX(Integer.parseInt(values[4] + ""));
		this.setY(Integer.parseInt(values[5] + ""));
		short selModId = Short.parseShort(values[6] + "");
		// -1 marks no selected module.
		if (selModId!=-1) {
			this.setSelMod(UIManage.getModule(selModId));
		}
		this.sFlip = Byte.parseByte(values[7] + "");
		// Arrays of eight entries leave event at -1; a missing or bad entry 9 is caught and leaves
		// source as it was.
		if (values.length>8) {
			this.setEvent(Integer.parseInt(values[8] + ""));
		}
		try {
			this.source = Byte.parseByte(values[9] + "");
		} catch (Exception e) {
		}

	}

	@Override
	public void paint(Graphics g, int ax, int ay) {
		int dx = this.x +ax;
		int dy =  this.y +ay;
		Module m = this.mod;
		if (Press&&getSelMod()==null&&curModID==0) {
			dy+=2;
		}
		// flip 1 mirrors horizontally, 2 vertically, 3 both.
		m.setflipX(flip == 1 || flip == 3);
		m.setflipY(flip == 2 || flip == 3);
		m.paint(g, dx, dy);
		if(curModID ==1) {
			m = getSelMod();
			m.paint(g, dx, dy);
		}
		paintData(g, dx, dy);
	}
	
	private void paintData(Graphics g, int dx, int dy){
		if (data != null) {
			g.drawImage(data, dx + (mod.getW() >> 1), dy
					+ (mod.getH() >> 1), Graphics.VCENTER
							| Graphics.HCENTER);
		}
	}

	@Override
	public void touchDraggedCallBack(int px, int py) {
		
	}

	@Override
	public void touchPressedCallBack() {
		if (getSelModID()>=0) {
			curModID = 1;
		}
		super.touchPressedCallBack();
	}

	@Override
	public void touchReleasedCallBack() {
		curModID =0;
		super.touchReleasedCallBack();
	}

	@Override
	public void paintSelect(Graphics g, int ax, int ay) {
		int dx = this.x +ax;
		int dy =  this.y +ay;
		Module m = this.mod;
		m.setflipX(flip == 1 || flip == 3);
		m.setflipY(flip == 2 || flip == 3);
		m.paint(g, dx, dy);
		// Always overlays the selected module, so one must be set.
		m = getSelMod();
		m.paint(g, dx, dy);
		paintData(g, dx, dy);
	}

	@Override
	public void reset() {
		curModID = 0;
		Press = false;
	}
}
