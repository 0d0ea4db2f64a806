/*
 * Loads sprite animation data from binary resource files into static caches, and loads the images
 * those animations use only when first needed. LoadAnimation parses a .dat stream into module,
 * frame, box and action tables. It stores the result at the index of its name in res_aniNames,
 * then loads the image at the same index of res_imgNames through res_load and res_get. The static
 * res_ani and res_img arrays are the shared cache, and the release methods null their slots so the
 * objects can be collected.
 */
package com.cylazo.qmjywyh;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import org.briviro.core123.DeviceManager;

public class Animation {

	/**
	 * Number of shorts each table keeps per entry; the loader walks the flat arrays with these
	 * strides.
	 */
	public static final byte MODULE_INFO_SIZE = 5;
	public static final byte SPRITE_INFO_SIZE = 4;
	public static final byte ATTBOX_INFO_SIZE = 4;
	public static final byte COLBOX_INFO_SIZE = 4;
	public static final byte ACTION_INFO_SIZE = 2;
	/**
	 * 动画加载的图片资源文件名
	 */
	public static String[] res_imgNames = { "02", "01" };
	// 加载动画的文件名数组
	public static String[] res_aniNames = { "huhu", "dodo" };
	/**
	 * Frame count of each action, filled in step with act.
	 */
	byte[] nFra;

	/**
	 * Flat module table, five shorts per module: x and y offset, width, height and a final byte
	 * value.
	 */
	public short[] mod = null;

	/**
	 * One array per frame, holding four shorts per sprite entry.
	 */
	public short[][] fra = null;

	public short[][] attBox = null;

	public short[][] colBox = null;

	public short[][] act = null;

	/**
	 * With 1, widths, heights, boxes and sprite positions are read as bytes; with 2 they are read
	 * as shorts; any other value leaves those slots 0.
	 */
	public byte dataType = 0;

	/**
	 * Selects the per-frame boxes in the file: 1 attBox only, 2 colBox only, 3 both; any other
	 * value leaves both arrays null.
	 */
	public byte flag0 = 0;

	public byte flag1 = 0;

	/**
	 * Indexes into res_img of the images this animation loaded; res_release_ani uses it to drop
	 * them.
	 */
	public int[] resList; /* 这套动画用到的子资源列表 */

	public static boolean[] res_ani_used = new boolean[res_aniNames.length]; /* 动画中继图片加载标记索引 */

	public static Animation[] res_ani = new Animation[res_aniNames.length]; /* 动画 */

	public static Image[] res_img = new Image[res_imgNames.length]; /* 图片资源 */


	/**
	 * 加载动画方法
	 * 
	 * @param name
	 *            指定动画的名称
	 */
	public static void LoadAnimation(String name) {
		Animation ani = new Animation();
		try {
			DataInputStream in = new DataInputStream(DeviceManager.device
					.getResourceAsStream("/" + name + ".dat"));
			ani.dataType = in.readByte();
			ani.flag0 = in.readByte();
			ani.flag1 = in.readByte();

			// The module count is a short, so 3 modules give a 15-element mod array.
			short size = in.readShort();
			ani.mod = new short[size * MODULE_INFO_SIZE];
			int i;
			for (i = 0; i < ani.mod.length; i += MODULE_INFO_SIZE) {
				ani.mod[i + 0] = in.readShort();//offx
				ani.mod[i + 1] = in.readShort();//offy
				if (ani.dataType == 1) {
					ani.mod[i + 2] = in.readByte();//w
					ani.mod[i + 3] = in.readByte();//h
				} else if (ani.dataType == 2) {
					ani.mod[i + 2] = in.readShort();//w
					ani.mod[i + 3] = in.readShort();//h
				}
				// Read as one byte whatever the dataType.
				ani.mod[i + 4] = in.readByte();//stImage   stPal
			}

			// The frame count is a signed byte, so at most 127 frames are read.
			size = in.readByte();
			ani.fra = new short[size][];
			
			// Box arrays are allocated only for the kinds flag0 declares.
			switch (ani.flag0) {
			case 1:
				ani.attBox = new short[size][];
				break;
			case 2:
				ani.colBox = new short[size][];
				break;
			case 3:
				ani.attBox = new short[size][];
				ani.colBox = new short[size][];
				break;
			}
			
			// Each frame in the stream is its boxes first, then a sprite count and the sprite
			// entries; this read order must match the file.
			for (i = 0; i < size; i++) {
				switch (ani.flag0) {
				case 1:	//attBox
					ani.attBox[i] = new short[ATTBOX_INFO_SIZE];
					for (int j = 0; j < ATTBOX_INFO_SIZE; j++) {
						if (ani.dataType == 1) {
							ani.attBox[i][j] = in.readByte();
						} else if (ani.dataType == 2) {
							ani.attBox[i][j] = in.readShort();
						}
					}
					break;
				case 2: //collBox
					ani.colBox[i] = new short[COLBOX_INFO_SIZE];
					for (int j = 0; j < COLBOX_INFO_SIZE; j++) {// 4 是碰撞盒的数据个数
						if (ani.dataType == 1) {
							ani.colBox[i][j] = in.readByte();
						} else if (ani.dataType == 2) {
							ani.colBox[i][j] = in.readShort();
						}
					}
					break;
				case 3:
					ani.attBox[i] = new short[ATTBOX_INFO_SIZE];
					for (int j = 0; j < ATTBOX_INFO_SIZE; j++) {
						if (ani.dataType == 1) {
							ani.attBox[i][j] = in.readByte();
						} else if (ani.dataType == 2) {
							ani.attBox[i][j] = in.readShort();
						}
					}
					ani.colBox[i] = new short[COLBOX_INFO_SIZE];
					for (int j = 0; j < COLBOX_INFO_SIZE; j++) {// 4 是碰撞盒的数据个数
						if (ani.dataType == 1) {
							ani.colBox[i][j] = in.readByte();
						} else if (ani.dataType == 2) {
							ani.colBox[i][j] = in.readShort();
						}
					}
					break;
				}
				
				short spriteCount = in.readByte();

				ani.fra[i] = new short[spriteCount*SPRITE_INFO_SIZE];

				for (int j = 0; j < ani.fra[i].length; j += SPRITE_INFO_SIZE) {
					// Sprite x and y follow dataType, while the third value is always a byte and
					// the fourth always a short.
					if (ani.dataType == 1) {
						ani.fra[i][j] = in.readByte();
						ani.fra[i][j + 1] = in.readByte();
					} else if (ani.dataType == 2) {
						ani.fra[i][j] = in.readShort();
						ani.fra[i][j + 1] = in.readShort();
					}
					ani.fra[i][j + 2] = in.readByte();
					ani.fra[i][j + 3] = in.readShort();
				}
			}

			// Action section: an action count, then per action a frame count and that many byte
			// pairs.
			size = in.readByte();
			ani.nFra = new byte[size];
			ani.act = new short[size][];
			for (i = 0; i < size; i++) {
				        short frameCount = in.readByte();
				        ani.nFra[i] = (byte)frameCount;
						ani.act[i] = new short[frameCount * ACTION_INFO_SIZE]; 
						for (int j = 0; j < ani.act[i].length; j += ACTION_INFO_SIZE) {
							ani.act[i][j] = in.readByte();
							ani.act[i][j + 1] = in.readByte();
				}
			}
			in.close();

			// The animation slot and its image share an index: loading "dodo" gives ani_id 1, so
			// res_imgNames[1] is loaded and resList becomes {1}.
			int ani_id = getIdinArray(res_aniNames, name);
			res_ani[ani_id] = ani;
			String[] imagePath = { res_imgNames[ani_id] };
			int reslength = imagePath.length;
			ani.resList = new int[reslength];
			for (i = 0; i < reslength; i++) {
				ani.resList[i] = res_load(imagePath[i]);
			}
		} catch (IOException e) {
			System.out.println("Load Animation:" + name + "  Err");
		}
	}

	/**
	 * 名称在指定数组中的索引
	 * */
	public static int getIdinArray(String[] srcArray, String target) {
		// Matches with ==, so target must be the same String instance as the array entry (string
		// literals are shared); returns -1 when nothing matches.
		int id = -1;
		for (int i = 0; i < srcArray.length; i++) {
			if (target == srcArray[i]) {
				id = i;
				break;
			}
		}
		return id;
	}

	/**
	 * 返回资源数组中的Image对象
	 * */

	public static Image res_get(int id) {
		String resName_ = res_imgNames[id];
		// Each image is created on first request and then cached; if creation fails the slot stays
		// null and null is returned.
		if (res_img[id] == null) {
			 try {
			res_img[id] = Image.createImage("/" + resName_ + ".png");
			 } catch (IOException e) {
			 System.out.println("Load Image:" + resName_ + "  ERR");
			 
			 }
		}
		 return res_img[id];
	}

	/*
	 * 加载图片资源。 参数：图片文件名 返回值：int-- 图片资源在数组中的索引 -1--加载失败，未检索到该资源
	 */
	public static int res_load(String fileName) {
		// Unlike getIdinArray, matching here is by content through compareTo.
		int id = -1;
		for (int i = 0; i < res_imgNames.length; i++) {
			if (res_imgNames[i].compareTo(fileName) == 0) {
				id = i;
				res_get(id);
				break;
			}
		}
		return id;
	}

	/**
	 * 释放动画资源
	 * */
	public static void res_releaseAll() {
		for (int i = 0; i < res_ani.length; i++) {
			res_ani[i] = null;
		}

		for (int i = 0; i < res_img.length; i++) {
			res_img[i] = null;
		}
		 System.gc();
	}

	/* 按类型释放指定索引的动画(0)或图片(1) */
	public static void res_release(int type, int id) {
		switch (type) {
		case 0:
			res_ani[id] = null;
			break;
		case 1:
			res_img[id] = null;
			break;
		}
		 System.gc();
	}

	/*
	 * 释放指定动画 参数：int 动画索引 ；boolean 是否释放动画所用资源,true 释放其子资源图片
	 * 
	 * 返回值：void
	 */
	public static void res_release_ani(int id, boolean all) {
		if (res_ani[id] != null) {
			if (all) /* 释放其子资源图片 */
			{
				// Images are dropped even if another animation still lists the same index in its
				// resList.
				for (int i = 0; i < res_ani[id].resList.length; i++) {
					res_img[res_ani[id].resList[i]] = null;
				}
			}
			res_ani[id] = null;// 指定动画索引
		}
	}

}
