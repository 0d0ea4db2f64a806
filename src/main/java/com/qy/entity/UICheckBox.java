package com.qy.entity;

public class UICheckBox extends UIButton{
	boolean select = false;
	public UICheckBox(int id) {
		super(id);
		this.type = UI_CHECKBOX;
	}
	@Override
	public void touchPressedCallBack() {
		// Toggles curModID without calling super.touchPressedCallBack.
		if (getSelModID()>=0) {
			if (curModID==0) {
				curModID = 1;
			}else {
				curModID = 0;
			}
			
		}
	}

	@Override
	public void touchReleasedCallBack() {
		// The press toggled curModID; the release keeps it as the new state.
		if (curModID==1) {
			select = true;
		} else {
			select=false;
		}
		if (select) {
			curModID =1;
		}else {
			curModID =0;
		}
	}
	
	/**
	 * 设置是否选中
	 * @param select
	 */
	public void setSelect(boolean select) {
		this.select = select;
		if (select && getSelModID()>=0) {
			curModID =1;
		}else {
			curModID =0;
		}
	}
	/**
	 * 获取是否被选中
	 * @return
	 */
	public boolean getSelect(){
		return select;
	}
}
