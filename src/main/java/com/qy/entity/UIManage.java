/*
 * Loads the UI resources and manages the stack of open forms. LoadUIRES reads the image paths and
 * fonts first, because LoadUIAni needs uiImages. It then loads the custom forms before the screen
 * forms, so lists inside screen forms can find their templates by id. activeFormss is a stack
 * whose last element is the top form. Forms are painted from bottom to top and hit-tested from top
 * to bottom. RunUIScript runs one command of the current UIScript per call.
 */
package com.qy.entity;

import com.qy.module.Animation;
import com.qy.s27.CCanvas;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import org.briviro.core123.DeviceManager;

public final class UIManage {
	/**
	 * Defaults only; the constructor overwrites these shared static values.
	 */
	public static int SCREEN_W = 480;
	public static int SCREEN_H = 320;

	// UI必须数据
	public static Animation aniSprites = new Animation(0);

	public static Vector fonts = new Vector();
	public static Vector anis = new Vector();
	/**
	 * Both tables are indexed by load position, and the ID lookups use elementAt(id).
	 */
	private static Vector formss = new Vector();
	private static Vector cusformss = new Vector();
	
	/**
	 * The last element is the top form: getActivateUIForms() returns it, and the pointer handlers
	 * try it first.
	 */
	private static Vector activeFormss = new Vector();
	
	public static Vector getActiveFormss() {
		return activeFormss;
	}

	public static void setActiveFormss(Vector activeFormss) {
		UIManage.activeFormss = activeFormss;
	}

	/**
	 * Id of the form most recently opened or brought to the top, or -1 after closing all forms.
	 */
	public int activateID = -1;

	private static boolean isDebug = true;
	
	
	public int[] renwu = new int[]{1,8};
	
	public int[][] renwulist = new int[][]{
			new int[]{0,1},
			new int[]{0,2}
		};
	
	public int[] renwuInfo = new int[]{1,7};
	
	public int[] btnjineng = new int[]{1,4};

	/** 方法--构造函数 */
	public UIManage(int w, int h) {
		SCREEN_W = w;
		SCREEN_H = h;
	}
	
	public UIScript uiScript;
	
	public void LoadUIRES(){
		LoadUIPathRES();
		
		LoadUIAni();
		LoadUIFormsData();
	}
	
	
	public UIForms getActivateUIForms(int index) {
		return (UIForms) activeFormss.elementAt(index);
	}
	public UIForms getActivateUIForms() {
		// Returns null instead of throwing when no form is open.
		return activeFormss.size()<=0?null:(UIForms) activeFormss.elementAt(activeFormss.size()-1);
	}
	
	/**
	 * Later forms paint over earlier ones.
	 */
	public void drawActivateUIForms(Graphics g) {
		for(int i=0;i<activeFormss.size();i++){
			getActivateUIForms(i).paint(g);
		}
		
	}
	
	/**
	 * Replaces the whole stack with one form from formss; a negative index is ignored.
	 */
	public void setActivateUIForms(int index) {
		if(index>=0){
			activeFormss.removeAllElements();
			activateID = index;
			UIForms forms = (UIForms) formss.elementAt(activateID);
			activeFormss.addElement(forms);
			CCanvas.changeGameState(forms);
		}
		
	}
	public void setActivateUIForms(UIForms forms) {
		activeFormss.removeAllElements();
		activeFormss.addElement(forms);
		activateID = forms.id;
		CCanvas.changeGameState(forms);
	}
	public void addActivateUIForms(UIForms forms) {
		activateID = forms.id;
		activeFormss.addElement(forms);
		CCanvas.changeGameState(forms);
	}
	/**
	 * This one-argument form always clears mode, so the pushed form does not hold pointer events
	 * it does not handle.
	 */
	public void addActivateUIForms(int formsID) {
		activateID = formsID;
		UIForms forms = (UIForms) formss.elementAt(activateID);
		forms.mode = false;
		activeFormss.addElement(forms);
		CCanvas.changeGameState(forms);
	}
	
	public void addActivateUIForms(int formsID,boolean mode) {
		activateID = formsID;
		UIForms forms = (UIForms) formss.elementAt(activateID);
		forms.mode = mode;
		activeFormss.addElement(forms);
		CCanvas.changeGameState(forms);
	}
	
	
	
	
	
	/**
	 * After the form is removed, the new top form becomes active. If the stack is empty and
	 * gameStatus is 4, the form in uiDatas[2] is opened.
	 */
	public void closeActivateUIForms(int formsID) {
		UIForms forms = (UIForms) formss.elementAt(formsID);
		activeFormss.removeElement(forms);
		if(activeFormss.size()>=1){
			UIForms forms1 = (UIForms) activeFormss.elementAt(activeFormss.size()-1);
			System.out.println("hhhhhh>>>>"+forms1.sourceFile);
			CCanvas.changeGameState(forms1);
			activateID = forms1.id;
			
		}else{
			if(CCanvas.gameStatus==4){
				setActivateUIForms(CCanvas.canvas.uiDatas[2]);
			}
		}
		
	}
	
	/**
	 * Runs only when activateID is a valid formss index.
	 */
	public void closeActivateUIForms() {
		if(activateID>=0&&activateID<formss.size()){
			closeActivateUIForms(activateID);
		}
	}
	
	public void setActivateID(int id){
		activateID = id;
	}
	
	/**
	 * Every open form is reset before the stack is cleared.
	 */
	public void closeActivateUIFormsAll() {
		for(int i=0;i<activeFormss.size();i++){
			((UIForms) activeFormss.elementAt(i)).reset();
		}
		activeFormss.removeAllElements();
		activateID = -1;
		
	}
	
	/**
	 * Stream layout: a short count of image names, then a byte count of fonts. Each font has a
	 * name, a short count of image names, and a name.dat file. Every path gets the /UIres/ prefix.
	 * Errors are printed and loading stops at that point.
	 */
	public void LoadUIPathRES() {
		DataInputStream in = null;
		try {
			in = new DataInputStream(DeviceManager.device.getResourceAsStream("/UIres/UIpath.data"));

			short amount = in.readShort();
			uiImages = new String[amount];

			for (int i = 0; i < uiImages.length; i++) {
				uiImages[i] = "/UIres/" + in.readUTF();
			}
			amount = in.readByte();
			fontImage = new String[amount][];
			for (int i = 0; i < amount; i++) {
				String name = in.readUTF();
				int len = in.readShort();
				fontImage[i] = new String[len ];

				for (int j = 0; j < len; j++) {
					fontImage[i][j] = "/UIres/"+ in.readUTF();
				}
				UIFont font = new UIFont("/UIres/", name+".dat");
				font.loadAnimationImage(fontImage[i]);
				fonts.addElement(font);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (Exception ex) {
			}
		}
	}

	public static com.qy.module.Module getModule(int index) {
		return (com.qy.module.Module) aniSprites.modules.elementAt(index);
	}

	public static UIFont getUIFontByID(int id) {
		return id<0?null:(UIFont) fonts.elementAt(id);
	}

	public static UIForms getUICusFormsByID(int id) {
		return id<0?null:(UIForms) cusformss.elementAt(id);
	}
	
	public static UIForms getUIFormsByID(int id) {
		return id<0?null:(UIForms) formss.elementAt(id);
	}
	/**
	 * 加载界面
	 */
	public void LoadUIFormsData() {
		DataInputStream in = null;
		try {
			in = new DataInputStream(DeviceManager.device.getResourceAsStream("/UIres/UI.data"));
			System.out.println("读取自定义窗体组件");
			loadFormsData( in, cusformss);
			System.out.println("读取窗体信息");
			loadFormsData( in, formss);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (Exception ex) {
			}
		}
	}
	
	/**
	 * Per form the stream holds id, width, height, tran, bgcolor, source file, a byte layer count
	 * and a short data-slot count, then the layers. Each layer holds a short sprite count and a
	 * touch flag, then its sprites.
	 */
	private static void loadFormsData(DataInputStream in,Vector vectors) throws IOException {
		
		short amount = in.readShort();
		for (int i = 0; i < amount; i++) {

			UIForms forms = new UIForms();

			forms.id = in.readShort();
			forms.width = in.readShort();
			forms.height = in.readShort();
			forms.tran = in.readByte();
			forms.bgcolor = in.readInt();
			forms.sourceFile =  in.readUTF();

			forms.addActionListener(CCanvas.canvas);

			byte layamount = in.readByte();
			short dataamount = in.readShort();

			if(dataamount>0){
				forms.sourceDatas = new short[dataamount][2];
			}
			for (int slot = 0; slot < dataamount; slot++) {
				// Layer -1 marks a data slot that no sprite is bound to.
				forms.sourceDatas[slot][0] = -1;
			}
			
			for (int j = 0; j < layamount; j++) {
				
				UILayer lay = new UILayer(j);

				short spramount = in.readShort();
				lay.setTouch(in.readBoolean());// 读取层是否可以被触摸
				for (int k = 0; k < spramount; k++) {

					short id = in.readShort();
					byte type = in.readByte();
					String value = in.readUTF();
					

					UIModule spr = UIFactory.createUIModule(type, id);
					
					if (lay.getTouch()) {
						// Only sprites on touchable layers get the canvas as listener, and it is
						// added before their values are applied.
						spr.addActionListener(CCanvas.canvas);
					}
					
					spr.setObjectValues(StringSqlit.split(value, "&"));
					lay.addUISprite(spr);
					
					boolean isEvent = in.readBoolean();
					if (isEvent) {
						UIScript script = new UIScript(id,spr);
						// Reading the script keeps the stream at the right position for the fields
						// that follow.
						script.loadUIScript(in);
					}
					// Only sprites with a positive source carry three more shorts: the data slot,
					// layer and sprite ids.
					if (spr.source > 0) {
						short dataId = in.readShort();
						short layerId = in.readShort();
						short spriteId = in.readShort();
						System.out.println(">>>>>>>>>>>窗体ID:" + i + "//层ID:" + j+"//精灵ID:" + k + "//绑定数据id:"
								+ dataId + "//" + dataamount);
						// dataId indexes sourceDatas directly, so it must be below this form's data
						// count.
						forms.sourceDatas[dataId][0] = layerId;
						forms.sourceDatas[dataId][1] = spriteId;
					}
				}
				forms.addLayer(lay);
			}
			vectors.addElement(forms);
		}

	}

	public void LoadUIAni() {
		aniSprites.LoadImage(uiImages);
		aniSprites.LoadAnimation("/UIres/UIWorld.dat");
	}


	String[] uiImages = null;
	String[][] fontImage = null;

	int index;

	/**
	 * command[index][0] picks the action: 1 opens a form (0 replaces the stack, 1 pushes, 2 pushes
	 * with mode), 2 closes one form (0) or all, and 3 only logs a sound id. The call after the
	 * last command clears uiScript and resets index, so a three-command script takes four calls.
	 */
	public void RunUIScript() {
		UIScript script = uiScript;
		if (uiScript != null) {
			Log("RunUIScript", index + "<<index script.command.length>>"
					+ script.command.length);

			if (index < script.command.length) {
				short TYPE = script.command[index][0];
				Log("RunUIScript", "TYPE:" + TYPE);

				short formsID;
				short type;

				switch (TYPE) {
				case 1:
					formsID = script.command[index][1];
					type = script.command[index][2];
					Log("Open", formsID + "-----" + type + "//"+activeFormss.size()+">>activateID>>"+activateID);
					if(type==0){
						setActivateUIForms(formsID);
					}else if(type==1){
						addActivateUIForms(formsID);
					}else if(type==2){
						addActivateUIForms(formsID,true);
					}
					
					System.out.println("activeFormss.size()>>"+activeFormss.size()+"///activateID>>"+activateID);
					break;
				case 2:
					formsID = script.command[index][1];
					type = script.command[index][2];
					System.out.println("close:" + formsID + "//" + type);
					if(type==0){
						closeActivateUIForms(formsID);
					}else{
						closeActivateUIFormsAll();
					}
					
					break;
				case 3:
					type = script.command[index][1];
					int id = script.command[index][2];
					if(type==0){
						System.out.println("重复播放音乐:" + id);
					}else{
						System.out.println("播放音效:" + id);
					}
					break;
				}
				index++;
			} else {
				uiScript = null;
				index = 0;
			}
		}
	}

	/**
	 * Prints only when isDebug is set.
	 */
	public static void Log(String tag, String log) {
		if (isDebug) {
			System.out.println("LOG【" + tag + "】:【" + log + "】");
		}
	}
	
	
	/***
	 * 窗体事件
	 * @param sx
	 * @param sy
	 */
	public boolean pointerPressed(int sx,int sy){
		boolean b = false;
		int size = getActiveFormss().size();
		for(int i=size-1;i>=0;i--){
			UIForms forms = getActivateUIForms(i);
			if(forms.getVisible()){
				if(forms.pointerPressed(sx, sy)||forms.mode){
					b = true;
					return b;
				}
			}
		}
		return b;
	}
	
	
	
	
	/**
	 * Works like pointerPressed, so a form with mode set also takes releases it does not handle.
	 */
	public boolean pointerReleased(int sx,int sy){
		boolean b = false;
		int size = getActiveFormss().size();
		for(int i=size-1;i>=0;i--){
			UIForms forms = getActivateUIForms(i);
			if(forms.getVisible()){
				if(forms.pointerReleased(sx, sy)||forms.mode){
					b = true;
					return b;
				}
			}
		}
		return b;
	}
	
	
	
	/**
	 * Same top-down order as the other pointer handlers, applied to drags.
	 */
	public boolean pointerDragged(int sx,int sy){
		boolean b = false;
		int size = getActiveFormss().size();
		for(int i=size-1;i>=0;i--){
			UIForms forms = getActivateUIForms(i);
			if(forms.getVisible()){
				if(forms.pointerDragged(sx, sy)||forms.mode){
					b = true;
					return b;
				}
			}
		}
		return b;
	}
}
