/*
 * Exercises the com.qy UI library from the caller's side, over the forms, modules, fonts and
 * scripts that LoadUIRES reads. load() builds everything once for the class. It sets the device,
 * installs an anonymous CCanvas that logs every event and queues the script of a clicked module,
 * then loads. UIManage and its forms live in statics shared by all tests. home() therefore reopens
 * form 0 and clears the log before each test, and tests that change a module put it back. tap and
 * drag go through UIManage's pointer methods, and paint draws the form stack into a 480×320 image
 * that rgb and any read back.
 */
package com.qy.entity;

import static org.junit.Assert.*;

import com.qy.module.Animation;
import com.qy.module.Module;
import com.qy.s27.CCanvas;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.briviro.core123.DeviceManager;
import org.briviro.plugin.device.MIDPDevice;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The library as its caller joins it, over the example's data in src/test/resources/UIres. */
public class QyLibraryTest {
	static UIManage ui;
	static UIForms main;
	/**
	 * Each entry reads type:moduleType#index@x,y, so tests compare the whole sequence as one
	 * string.
	 */
	static final List<String> events = new ArrayList<String>();

	@BeforeClass
	public static void load() {
		DeviceManager.device = new MIDPDevice();
		CCanvas.canvas = new CCanvas() {
			public void actionPerformed(UIActionEvent e) {
				UIModule m = e.getSource();
				events.add(e.getType() + ":" + m.type + "#" + m.index + "@" + e.getX() + "," + e.getY());
				// Only a click (type 0) queues a script, so the press and release of the same
				// button do not queue it.
				if (e.getType() == 0 && m.script != null)
					ui.uiScript = m.script;
			}
		};
		ui = new UIManage(480, 320);
		ui.LoadUIRES();
		main = UIManage.getUIFormsByID(0);
	}

	@Before
	public void home() {
		// Afterwards form 0 is alone on the stack; formStackPushesClosesAndFallsBack counts 2
		// after a single push.
		ui.setActivateUIForms(0);
		events.clear();
	}

	static void tap(int x, int y) {
		ui.pointerPressed(x, y);
		ui.pointerReleased(x, y);
	}

	static void drag(int x, int y) {
		ui.pointerPressed(x, y);
		// Moving 2 px is enough for the library to treat the gesture as a drag.
		ui.pointerDragged(x + 2, y + 2);
		ui.pointerReleased(x + 2, y + 2);
	}

	static Image paint() {
		Image img = Image.createImage(480, 320);
		Graphics g = img.getGraphics();
		g.setFont(Tools.smallFont);
		ui.drawActivateUIForms(g);
		return img;
	}

	static int rgb(Image img, int x, int y) {
		int[] p = new int[1];
		img.getRGB(p, 0, 1, x, y, 1, 1);
		// Alpha is dropped, so colours compare as 0xRRGGBB.
		return p[0] & 0xffffff;
	}

	/** Whether some pixel in the box has every channel of mask above lo. */
	static boolean any(Image img, int x, int y, int w, int h, int mask, int lo) {
		for (int j = y; j < y + h; j++)
			for (int i = x; i < x + w; i++) {
				int c = rgb(img, i, j), s = 0;
				// Walks the three bytes, skipping those the mask leaves out. For example, with
				// mask 0xff0000 and lo 0xc0 the blue and green bytes are skipped. The pixel passes
				// only if red is above 0xc0, which lets s reach 24.
				while (s < 24 && ((mask >> s & 0xff) == 0 || (c >> s & 0xff) > lo))
					s += 8;
				if (s == 24)
					return true;
			}
		return false;
	}

	@Test
	public void loadsFormsModulesFontsAndScripts() {
		String types = "";
		for (int i = 0; i < main.getUILayer(0).getSprites().size(); i++)
			types += main.getUIModule(0, i).type;
		// One digit per module on layer 0 of form 0, in the order they are stored.
		assertEquals("01536478", types);
		assertEquals(1, UIManage.getUIFormsByID(1).id);
		assertEquals(64, UIManage.getModule(1).getW());
		assertEquals(8, UIManage.getUIFontByID(0).getW());
		assertArrayEquals(new short[] { 1, 1, 2 }, main.getUIModule(0, 1).script.command[0]);
		assertArrayEquals(new short[][] { { 0, 6 }, { 0, 7 } }, main.sourceDatas);
		Animation wide = new Animation(1);
		assertTrue(wide.LoadAnimation("/UIres/wide.dat")); // one-byte sizes
		assertEquals(200, ((Module) wide.modules.elementAt(0)).getW());
		UIPanel panel = new UIPanel(0);
		panel.bgcolor = 0xff102030; // an opaque ARGB colour, saved as 8 hex digits
		assertEquals(0xff102030, ((UIPanel) panel.clone()).bgcolor);
	}

	@Test
	public void formStackPushesClosesAndFallsBack() {
		ui.addActivateUIForms(1);
		assertEquals(2, UIManage.getActiveFormss().size());
		assertEquals(1, ui.getActivateUIForms().id);
		ui.closeActivateUIForms();
		assertSame(main, ui.getActivateUIForms());
		CCanvas.gameStatus = 4;
		CCanvas.canvas.uiDatas[2] = 0;
		// In state 4, closing the last form reopens uiDatas[2], form 0. In state 0 the same close
		// leaves the stack empty.
		ui.closeActivateUIForms(0);
		assertSame(main, ui.getActivateUIForms());
		CCanvas.gameStatus = 0;
		ui.closeActivateUIForms(0);
		assertNull(ui.getActivateUIForms());
	}

	@Test
	public void paintsEveryStackedForm() {
		ui.closeActivateUIFormsAll(); // resets the list in place
		ui.setActivateUIForms(0);
		Image img = paint();
		assertEquals(0x2a3b4c, rgb(img, 470, 310));
		assertEquals(0xffd040, rgb(img, 31, 31)); // sprite
		assertEquals(0x3070d0, rgb(img, 66, 22)); // button
		// List cells are 26 px tall from y 64, so the third cell starts at 64 + 52.
		assertEquals(0x405060, rgb(img, 241, 64 + 2 * 26 + 1)); // third cell of the vertical list
		assertEquals(0x605040, rgb(img, 20, 144)); // table cell
		assertEquals(0x40c040, rgb(img, 245, 160)); // progress fill, 30 of 100
		assertEquals(0x202020, rgb(img, 300, 160));
		assertTrue(any(img, 240, 176, 27, 12, 0xff0000, 0xc0)); // number glyphs
		ui.addActivateUIForms(1);
		assertTrue((rgb(paint(), 470, 310) & 0xff) < 0x4c); // translucent second form on top
		img = Image.createImage(480, 320);
		((UIList) main.getUIModule(0, 4)).paint(img.getGraphics(), 4, 2);
		assertEquals(0x405060, rgb(img, 245, 93)); // second cell, moved by the offset
		assertEquals(0xffffff, rgb(img, 242, 93));
		Module open = UIManage.getModule(1);
		open.setFilp_90(true);
		open.paint(img.getGraphics(), 0, 200);
		open.setFilp_90(false);
		assertEquals(0x3070d0, rgb(img, 2, 260)); // turned by 90, the 64 px wide button reaches y 263
	}

	@Test
	public void pointerSendsPressClickReleaseToTheListener() {
		tap(80, 30);
		// A tap on button #1 gives press, click and release in that order, all at the module's own
		// position 64,20 rather than the tap point.
		assertEquals("[1:1#1@64,20, 0:1#1@64,20, 2:1#1@64,20]", events.toString());
		events.clear();
		tap(400, 300);
		// A tap on empty space gives only the form's click, at the tap point itself.
		assertEquals("[0:2#0@400,300]", events.toString()); // the form's own click
		events.clear();
		ui.pointerPressed(80, 30);
		ui.pointerDragged(200, 300);
		ui.pointerReleased(200, 300);
		assertEquals("[1:1#1@64,20, 2:1#1@64,20]", events.toString()); // dragged out: no click
		ui.addActivateUIForms(1, true);
		events.clear();
		// With a modal form on top, the press is reported as handled and nothing reaches form 0's
		// listener.
		assertTrue(ui.pointerPressed(80, 30)); // the modal form keeps it from form 0
		assertEquals("[]", events.toString());
	}

	@Test
	public void scriptsOpenAndCloseForms() {
		tap(80, 30);
		// The tap queued the button's script. The first run opens form 1 as modal, and the second
		// finishes the script and clears uiScript.
		ui.RunUIScript();
		assertEquals(1, ui.getActivateUIForms().id);
		assertTrue(ui.getActivateUIForms().mode);
		ui.RunUIScript();
		assertNull(ui.uiScript);
		tap(230, 160);
		// The close button's script is run step by step until nothing is left queued.
		while (ui.uiScript != null)
			ui.RunUIScript();
		assertSame(main, ui.getActivateUIForms());
		assertEquals(1, UIManage.getActiveFormss().size());
	}

	@Test
	public void sourceDatasBindValues() {
		main.getUIModuleByData(0).setDataValue(new int[] { 100, 75 });
		main.getUIModuleByData(1).setDataValue("456");
		// 75 of 100 now fills past x 310, where 30 of 100 leaves it dark.
		assertEquals(0x40c040, rgb(paint(), 310, 160));
		assertEquals("456", ((UINum) main.getUIModule(0, 7)).getValue());
		assertEquals(27, main.getUIModule(0, 7).getWidth());
		// Put back to 30 so that paintsEveryStackedForm's check holds whatever order the tests run
		// in.
		main.getUIModuleByData(0).setDataValue(new int[] { 100, 30 });
	}

	@Test
	public void controls() {
		UICheckBox box = (UICheckBox) main.getUIModule(0, 2);
		// Compared with the starting state, since the shared checkbox may have been toggled
		// before; two taps must restore it.
		boolean was = box.getSelect();
		tap(158, 30);
		assertEquals(!was, box.getSelect());
		tap(158, 30);
		assertEquals(was, box.getSelect());

		UILabel label = (UILabel) main.getUIModule(0, 3);
		int wide = 0;
		for (int i = 0; i < label.colorString.strs.length; i++)
			wide = Math.max(wide, Tools.smallFont.stringWidth(label.colorString.strs[i]));
		assertTrue(wide > 100 && wide <= 200); // wrapped at the label's 200 px
		label.setWidth(120);
		for (int i = 0; i < label.colorString.strs.length; i++)
			assertTrue(Tools.smallFont.stringWidth(label.colorString.strs[i]) <= 120);
		// Put back to 200 before painting, so the colour checks see the file's layout.
		label.setWidth(200);
		int h = Tools.FONT_H;
		assertTrue(any(paint(), 16, 64, 200, h, 0xffffff, 0xc0)); // the file's white
		label.setText("ab\n[c=ff0000]cd[/c]");
		Image img = paint();
		assertTrue(any(img, 16, 64 + h, 200, h, 0xff0000, 0xc0)); // the second line is red
		assertFalse(any(img, 16, 64 + h, 200, h, 0x00ff00, 0x80)); // with no white
		label.setHeight(h);
		assertTrue(label.isMoveY); // two lines in a one-line label scroll
		label.setHeight(2 * h);
		drag(20, 70); // text exactly fills the label
		UICheckBox bare = new UICheckBox(9);
		bare.setMod(UIManage.getModule(2));
		bare.setSelect(true);
		bare.paint(img.getGraphics(), 0, 0); // no selected module to draw

		UIList list = (UIList) main.getUIModule(0, 4);
		assertEquals(3, list.getChild().size());
		// y 64 + 26 + 5 is inside the second 26 px cell, so index 1 is selected.
		tap(260, 64 + 26 + 5);
		assertEquals(1, list.getSelectIndex());
		UITable table = (UITable) main.getUIModule(0, 5);
		tap(16 + 26 + 5, 140 + 26 + 5);
		// The tap is in column 1 and row 1 of 26 px cells. Index 4 = 1 × columns + 1 gives three
		// columns per row.
		assertEquals(4, table.getSelectIndex());
		table.setWidth(table.tableW);
		drag(20, 145); // the cells exactly fill its width
		// Restores the table's file width after the fill check.
		table.setWidth(80);
	}
}
