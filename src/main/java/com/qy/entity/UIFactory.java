/*
 * Builds UI modules from a numeric type code by mapping each known UIModule type constant to its
 * concrete class. Unknown codes fall back to a plain UISprite or, in the copying variant, to a
 * clone of the given module. The copying variant converts an existing module into another type
 * while keeping its index and position.
 */
package com.qy.entity;

public abstract class UIFactory {
	public static UIModule createUIModule(int type, int id) {
		UIModule sprite;
		switch (type) {
		case UIModule.UI_BUTTON:
			sprite = new UIButton(id);
			break;
		case UIModule.UI_PANEL:
			sprite = new UIPanel(id);
			break;
		case UIModule.UI_LABLE:
			sprite = new UILabel(id);
			break;
		case UIModule.UI_TABLE:
			sprite = new UITable(id);
			break;
		case UIModule.UI_CHECKBOX:
			sprite = new UICheckBox(id);
			break;
		case UIModule.UI_LIST:
			sprite = new UIList(id);
			break;
		case UIModule.UI_PROGRESSBAR:
			sprite = new UIProgressbar(id);
			break;
		case UIModule.UI_NUM:
			sprite = new UINum(id);
			break;
		default:
			sprite = new UISprite(id);
			break;
		}
		return sprite;
	}

	/**
	 * Keeps spr's index and position in every known case. The button, table, checkbox and progress
	 * bar cases also carry over spr's mod, while panel, label, list and num do not. Any other type
	 * code returns spr.clone() instead of a new object of a chosen type.
	 */
	public static UIModule createUIModule(int type, UIModule spr) {
		UIModule sprite;
		switch (type) {
		case UIModule.UI_BUTTON:

			sprite = new UIButton(spr.index);
			sprite.setMod(spr.getMod());
			sprite.setPos(spr.getX(), spr.getY());
			break;
		case UIModule.UI_PANEL:

			sprite = new UIPanel(spr.index);
			sprite.setPos(spr.getX(), spr.getY());
			break;
		case UIModule.UI_LABLE:

			sprite = new UILabel(spr.index);
			sprite.setPos(spr.getX(), spr.getY());
			break;
		case UIModule.UI_TABLE:

			sprite = new UITable(spr.index);
			sprite.setMod(spr.getMod());
			sprite.setPos(spr.getX(), spr.getY());
			break;
		case UIModule.UI_CHECKBOX:

			sprite = new UICheckBox(spr.index);
			sprite.setMod(spr.getMod());
			sprite.setPos(spr.getX(), spr.getY());
			break;
		case UIModule.UI_LIST:

			sprite = new UIList(spr.index);
			sprite.setPos(spr.getX(), spr.getY());
			break;
		case UIModule.UI_PROGRESSBAR:

			sprite = new UIProgressbar(spr.index);
			sprite.setMod(spr.getMod());
			sprite.setPos(spr.getX(), spr.getY());
			break;
		case UIModule.UI_NUM:

			sprite = new UINum(spr.index);
			sprite.setPos(spr.getX(), spr.getY());
			break;
		default:
			sprite = spr.clone();
			break;
		}
		return sprite;
	}

}
