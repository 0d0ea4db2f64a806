/*
 * Holds one animation's module rectangles and source images. LoadAnimation reads the rectangles
 * from a binary resource into Module objects that point back here. LoadImage fills image, which
 * Module.paint indexes by image ID, so images must be loaded before any module is painted.
 */
package com.qy.module;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.briviro.core123.DeviceManager;

public class Animation {
	private String name = null;
	private String path = null;
	private int ani_ID = 0;
	public Image[] image = null;
	public Vector modules = new Vector();
	public int x = 0;
	public int y = 0;
	public int w = 0;
	public int h = 0;
	public String[] imgPath = { "" };

	public Animation(int ani_ID) {
		this.ani_ID = ani_ID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getAni_ID() {
		return ani_ID;
	}

	public void setAni_ID(int ani_ID) {
		this.ani_ID = ani_ID;
	}

	/**
	 * 读取动画数据
	 */
	public boolean LoadAnimation(String path) {
		boolean b = false;
		try {
			DataInputStream in = new DataInputStream(DeviceManager.device
					.getResourceAsStream(path));
			System.out.println("LoadAnimation>>>>" + path);
			// The header is a type byte, two ignored bytes and a module count; type 1 stores sizes
			// as unsigned bytes, type 2 as shorts, and any other type leaves them 0.
			byte dataType = in.readByte();
			in.readByte();
			in.readByte();
			short lenght = in.readShort();
			for (int index = 0; index < lenght; index++) {
				short[] mod = new short[5];
				mod[0] = in.readShort(); // x
				mod[1] = in.readShort(); // y
				if (dataType == 1) {
					mod[2] = (short) in.readUnsignedByte(); // w
					mod[3] = (short) in.readUnsignedByte(); // h

				}

				else if (dataType == 2) {
					mod[2] = in.readShort(); // w
					mod[3] = in.readShort(); // h

				}
				// The image ID is a signed byte and indexes image; the loop index becomes the
				// module ID.
				mod[4] = in.readByte(); // image ID
				// Modules are appended, so a second load adds to the earlier list.
				modules.addElement(new Module(mod[4], mod[0], mod[1], mod[2], mod[3],
						index, this));
			}
			in.close();
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception, returning false.
		return b;
	}

	/**
	 * 加载动画所需要的图片
	 */
	public void LoadImage(String[] path) {
		image = new Image[path.length];
		for (int i = 0; i < path.length; i++) {
			// A failed load leaves a null entry, which Module.paint skips.
			image[i] = loadImage(path[i]);
		}

	}

	/**
	 * 将文件载入图片
	 * 
	 * @param filename
	 *            The filename of the image to load
	 */
	public Image loadImage(String filename) {
		Image img = null;
		try {
			img = Image.createImage(filename);
		} catch (Exception e) {
			System.out.println("Animation Image error: " + e.getMessage());
		}
		return img;
	}
}
