/*
 * A rectangle of one animation image plus mirror and rotation flags. paint turns the flags into an
 * index 0 to 7, maps that to a MIDP Sprite transform, and draws the region at the given point with
 * anchor 0, which MIDP treats as top-left. Only one of the 90 and 270 flags is kept at a time,
 * because each setter clears the other.
 */
package com.qy.module;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/** 
 * 动画中的一个模块，记录所用图片及其区域
 */

public class Module {
	private int imageID = 0;
	private int x = 0;
	private int y = 0;
	private int w = 0;
	private int h = 0;
	private int moduleID = 0;
	private Animation animation = null;
	private boolean flipX = false;
	private boolean flipY = false;
	private boolean filp_90 = false;
	// 镜像旋转270
	private boolean filp_270 = false;

	public Module(int imageID, int x, int y, int w, int h, int moduleID,
			Animation animation) {
		this.imageID = imageID;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.moduleID = moduleID;
		this.animation = animation;

	}

	/**
	 * 此函数实现了copy
	 */
	@Override
	public Module clone() {
		// The copy shares the same Animation and carries no flip or rotation flags, so it starts
		// untransformed.
		return new Module(imageID, x, y, w, h, moduleID, animation);
	}

	/**
	 * 获得模块ID
	 */
	public int getModuleID() {
		return moduleID;
	}

	/**
	 * 设置模块ID
	 */
	public void setModuleID(int moduleID) {
		this.moduleID = moduleID;
	}

	public void setBounds(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	public void setBounds(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * 判断在X方向是否翻转
	 */
	public boolean isFlipX() {
		return flipX;
	}

	/**
	 * 设置X方向是否翻转
	 */
	public void setflipX(boolean flipX) {
		this.flipX = flipX;
	}

	/**
	 * 判断在Y方向是否翻转
	 */

	public boolean isflipY() {
		return flipY;
	}

	/**
	 * 设置Y方向是否翻转
	 */
	public void setflipY(boolean flipY) {
		this.flipY = flipY;
	}

	/**
	 * 判断是否旋转
	 */
	public boolean isFlip_90() {
		return filp_90;
	}

	/**
	 * 定义旋转
	 */
	public void setFilp_90(boolean filp_90) {
		// Clearing the 270 flag keeps the two rotations exclusive.
		this.filp_90 = filp_90;
		this.filp_270 = false;
	}

	/**
	 * 判断是否旋转 270 度
	 */
	public boolean isFlip_270() {
		return filp_270;
	}

	/**
	 * 定义旋转270度
	 */
	public void setFilp_270(boolean filp_270) {
		this.filp_270 = filp_270;
		this.filp_90 = false;
	}

	public void paint(Graphics g, int tx, int ty) {

		// Painting needs the animation's image array filled; a null image draws nothing.
		if (animation.image[imageID] != null) {
			int Transform_type = 0;
			// The flips give 0 for none, 1 for X, 2 for Y and 3 for both.
			if (flipX) {
				Transform_type = 1;
			}
			if (flipY) {
				Transform_type = 2;
			}
			if (flipY && flipX) {
				Transform_type = 3;
			}
			// A rotation turns the flipped region: 90 gives 4 to 7 below, and 270 the codes of the
			// opposite flips, as 270 is 90 turned by 180.
			if (filp_90 || filp_270) {
				// Example: flipX with 90 gives index 1 and code 6, TRANS_MIRROR_ROT90; flipX with
				// 270 gives index 1^3 = 2 and code 7, TRANS_MIRROR_ROT270.
				Transform_type = new int[] { 4, 6, 7, 5 }[filp_270 ? Transform_type ^ 3 : Transform_type];
			}
			if (Transform_type == 0) {
				Transform_type = Sprite.TRANS_NONE;
			} else if (Transform_type == 1) {
				Transform_type = Sprite.TRANS_MIRROR;
			} else if (Transform_type == 2) {
				// In MIDP a mirror turned by 180 flips vertically, and two flips equal a half
				// turn.
				Transform_type = Sprite.TRANS_MIRROR_ROT180;
			} else if (Transform_type == 3) {
				Transform_type = Sprite.TRANS_ROT180;
			} else {
				if (Transform_type == 4 || Transform_type == 11) {
					Transform_type = Sprite.TRANS_ROT90;
				} else if (Transform_type == 5 || Transform_type == 10) {
					Transform_type = Sprite.TRANS_ROT270;
				} else if (Transform_type == 6 || Transform_type == 9) {
					Transform_type = Sprite.TRANS_MIRROR_ROT90;
				} else if (Transform_type == 7 || Transform_type == 8) {
					Transform_type = Sprite.TRANS_MIRROR_ROT270;
				}
			}
			drawRegion(g, animation.image[imageID], getX(), getY(), w, h, Transform_type,
					tx, ty, 0);

		}

	}

	public static void drawRegion(Graphics g, Image img, int sx, int sy,
			int w, int h, int tran, int dx, int dy, int anchor) {
		// The transform is applied to the region before it is placed at dx, dy.
		g.drawRegion(img, sx, sy, w, h, tran, dx, dy, anchor);
	}

	public int getImageID() {
		return imageID;
	}

	public void setImageID(int imageID) {
		this.imageID = imageID;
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

	public int getW() {
		return w;
	}

	public void setW(int w) {
		this.w = w;
	}

	public int getH() {
		return h;
	}

	public void setH(int h) {
		this.h = h;
	}

	public Animation getAnimation() {
		return animation;
	}

	public void setAnimation(Animation animation) {
		this.animation = animation;
	}

}
