/*
 * Runs the com.qy library as a program, with the same setup the tests use. It sets the device,
 * installs a CCanvas that prints each event and queues a clicked module's script, loads the
 * resources and opens form 0. Form 0's list labels and one table slot are filled, and it is
 * painted to a PNG. Taps on the OPEN button and the checkbox follow, run drains the queued script,
 * data is bound, and a second PNG is written. A tap on CLOSE and a final run print the forms left
 * open.
 */
package com.qy.example;

import com.qy.entity.UIActionEvent;
import com.qy.entity.UICheckBox;
import com.qy.entity.UIForms;
import com.qy.entity.UILabel;
import com.qy.entity.UIList;
import com.qy.entity.UIManage;
import com.qy.entity.UIModule;
import com.qy.entity.UINum;
import com.qy.entity.UIProgressbar;
import com.qy.entity.Tools;
import com.qy.entity.UITable;
import com.qy.s27.CCanvas;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.briviro.core123.DeviceManager;
import org.briviro.plugin.device.MIDPDevice;

/**
 * The com.qy library driven by a caller: loads /UIres (src/test/resources/UIres), shows form 0,
 * paints it to target/qyexample.png, taps, runs the scripts and binds data.
 */
public class QyExample {
	static UIManage ui;

	public static void main(String[] args) throws Exception {
		DeviceManager.device = new MIDPDevice(); // the host's file reader: the class path
		// The caller's canvas: it runs the script of whatever is clicked.
		CCanvas.canvas = new CCanvas() {
			public void actionPerformed(UIActionEvent e) {
				UIModule m = e.getSource();
				// Event types index the array: 0 click, 1 press, 2 release.
				System.out.println("  event " + new String[] { "click", "press", "release" }[e.getType()]
						+ " from " + m.getClass().getSimpleName() + " #" + m.index + " at (" + e.getX() + "," + e.getY() + ")");
				if (e.getType() == 0 && m.script != null)
					ui.uiScript = m.script;
			}
		};
		ui = new UIManage(480, 320);
		ui.LoadUIRES();
		ui.setActivateUIForms(0);
		UIForms main = ui.getActivateUIForms();
		UIList list = (UIList) main.getUIModule(0, 4);
		for (int i = 0; i < 3; i++)
			((UILabel) list.getChildForms(i).getUIModule(0, 1)).setText("Item " + (i + 1));
		UITable table = (UITable) main.getUIModule(0, 5);
		table.data[1] = Image.createImage(16, 16); // an item: a gem on the slot's colour
		UIManage.getModule(6).paint(table.data[1].getGraphics(), -4, -4);
		// Module 7 is painted after module 6, so it lies on top of it inside the slot's 16 px
		// image.
		UIManage.getModule(7).paint(table.data[1].getGraphics(), 0, 0);
		table.dataNum[1] = 5;
		System.out.println("form " + main.id + " (" + main.sourceFile + ") active, " + main.getUILayer(0).getSprites().size() + " controls");
		// Painted before any input, so this picture shows form 0 as loaded.
		save(new File("target/qyexample.png"));

		System.out.println("tap OPEN button:");
		tap(80, 30);
		System.out.println("tap checkbox:");
		tap(158, 30);
		System.out.println("checkbox selected: " + ((UICheckBox) main.getUIModule(0, 2)).getSelect());
		// The OPEN button's click queued its script; run executes it, so the second picture shows
		// the form it opens.
		run();
		main.getUIModuleByData(0).setDataValue(new int[] { 100, 75 });
		main.getUIModuleByData(1).setDataValue("456");
		System.out.println("bound through sourceDatas: progress " + ((UIProgressbar) main.getUIModuleByData(0)).getValue2()
				+ "/100, number " + ((UINum) main.getUIModuleByData(1)).getValue());
		save(new File("target/qyexample-open.png"));
		System.out.println("tap CLOSE button:");
		tap(230, 160);
		run();
	}

	static void tap(int x, int y) {
		ui.pointerPressed(x, y);
		ui.pointerReleased(x, y);
	}

	static void run() {
		// RunUIScript does one step per call, as QyLibraryTest needs two calls for the OPEN
		// script, so it loops until the queue is empty.
		while (ui.uiScript != null)
			ui.RunUIScript();
		UIForms top = ui.getActivateUIForms();
		System.out.println("forms open: " + UIManage.getActiveFormss().size() + ", top: form " + top.id + " (" + top.sourceFile + ")");
	}

	static void save(File file) throws Exception {
		Image screen = Image.createImage(480, 320);
		Graphics g = screen.getGraphics();
		g.setFont(Tools.smallFont); // the library measures text in smallFont but never sets a font
		ui.drawActivateUIForms(g);
		int[] rgb = new int[480 * 320];
		// A scan length of 480, equal to the width, packs the whole screen row by row into one
		// array.
		screen.getRGB(rgb, 0, 480, 0, 0, 480, 320);
		// TYPE_INT_RGB ignores the alpha byte of each pixel it is given.
		BufferedImage png = new BufferedImage(480, 320, BufferedImage.TYPE_INT_RGB);
		png.setRGB(0, 0, 480, 320, rgb, 0, 480);
		// Makes target/ if it is missing, so the write does not fail on a clean checkout.
		file.getParentFile().mkdirs();
		ImageIO.write(png, "png", file);
		System.out.println("painted " + file);
	}
}
