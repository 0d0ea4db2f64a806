/*
 * Drives the screens shown before the game: optional logo slides, a sound setting screen, a prompt
 * asking whether to watch the opening sequence, and the sequence itself. The int scene holds the
 * state: LOGO (-2), SETTING (-1), then 0 onward. tick, menu_tick and paint each switch on it, so
 * key, touch and drawing code all act on the same value. paint records timet, which controlLogo
 * compares with logoTime to time the slides. Static helpers read packed resources, draw the sound
 * dialog and draw an alpha fade.
 */
package com.cylazo.qmjywyh;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.briviro.core123.DeviceManager;

import com.qy.entity.Tools;

public class CG {

	
	/**
	 * Defaults, replaced by the device size in the constructor.
	 */
	public static int SCREEN_WIDTH = 240;
	public static int SCREEN_HEIGHT = 320;
	/**
	 * 0 makes left and right adjust the background music volume, 1 the effect volume; up or down
	 * toggles it.
	 */
	public static byte add = 0;
	public static byte bassType=0;
	
	public static DeviceImage sound;
	
	public static DeviceImage soundSet;
	public static Image onoff1;
	public static Image sound1;
	public static Image yuekuang;
	/**
	 * Selects which 39-pixel-high band of the on/off image drawSetSound shows.
	 */
	public static int cc=0;
	
	//进入游戏效果用到的图片
	private Image[] ele = new Image[7];
	//背景图的移动高度
	private int bgMoveHeight;
	private int ele1x;
	private int ele1y;
	private int ele2x;
	private int ele2y;
	private int ele3x;
	private int ele3y;
	private int ele4x;
	private int ele4y;
	private int ele5x;
	private int ele5y;
	private int ele6x;
	private int ele6y;

	/**
	 * Negative scene values are the pre-sequence states; scene starts at SETTING.
	 */
	private final int SETTING = -1;
	private final int LOGO = -2;
	private int scene = -1;
	
	private long logoTime = 0;
	private int LOGO_NUM;
	private Image[] logo;
	private int curLogo;
		
	private boolean is_see = true;
	private boolean is_end = false;
	private int int_see = 0;
	private final int jgsee = 2;
	private int curLogo2 = 0;
	
	public boolean is_xs = false;
	
	MenuItem queding;
	MenuItem[] setmenu;
	private final int FPS = 100;
	private long startTime;
	private long timet;
	private static int alpha=0;
	
	String cgMusic="bg/CG";
	
	private int fillwidth;
	private boolean flashing_visible;
	
	/**
	 * Parallel tables for packed resources: entry i names the file stored as resource "/_i", which
	 * holds fileLength[i] bytes.
	 */
	public static String fileList[];
	public static int fileOffset[];
	public static int fileLength[];
	static boolean is_rr = false;
	
	public short[] lineFxPos;
	public byte[] lineFxLife;
	public byte[] linesFxXSpeed;
	public byte[] lineFxLifeAdder;
	
	public int p=0,j=0;
	public int CG_ACTION=0;
	int sj=15;
	public int lines_speed=20;
	public int lines_direction=1;
	
	//logo的背景颜色
	private static int[] logoColor = {0xffffffff,0xffffffff};
	
	/**
	 * Reads the device size and prepares sprites, then either loads the logos or, when LOGO_NUM is
	 * not positive, goes straight to the settings screen.
	 */
	public CG() {
		SCREEN_WIDTH = DeviceUtils.width;
		SCREEN_HEIGHT = DeviceUtils.height;
		
		init();
		if(LOGO_NUM>0){
			initLogo();
		}else{
			scene = SETTING;
			init_set();
			System.out.println("LOGO_NUM "+LOGO_NUM);	
			}
		SCREEN_WIDTH = DeviceUtils.width;
		SCREEN_HEIGHT = DeviceUtils.height;
	}

	private void init() {
		try {
			DeviceImage.initSprites(DeviceUtils.width);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void initLogo() {
      logo = new Image[LOGO_NUM];
      
      for (int i = 0; i < LOGO_NUM; i++) {
    	  
    	try {
			// A failed load leaves that slot null and moves on to the next logo.
			logo[i]=Image.createImage("logo"+i+".png");
		} catch (Exception e) {
			e.printStackTrace();
		}   
      }
      curLogo = 0;
	}
	
	/**
	 * Returns null when the name is not listed. The first byte is shifted back by 8, so a stored
	 * 20 becomes 12. The stream is kept in GameStage.is while reading and cleared afterwards.
	 */
	public static byte[] getResource_ex(String resourceName) throws Exception {
		byte[] returnBytes = null;
		for (int i = 0; i < fileList.length; i++) {
			if (resourceName.equals(fileList[i])) {
				GameStage.is = new DataInputStream(DeviceManager.device
						.getResourceAsStream("/_" + i));
				returnBytes = new byte[fileLength[i]];
				GameStage.is.readFully(returnBytes);
				
					GameStage.is.close();
					GameStage.is = null;
				
				// 首字节做了偏移
				returnBytes[0] -= 8;
				break;
			}
		}
		return returnBytes;
	}

	private void relaseCG() {
	}

	private void relaseLogo() {
		for(int i =0;i < LOGO_NUM;i++)
		{
			if(logo[i]!=null){
			logo[i]=null;}
		}
		
	}
 /** 逻辑控制多张LOGO */
	private void controlLogo() {
		// Each logo stays for more than 2000 ms. timet is set at the end of every paint and
		// logoTime at the first LOGO paint, so logos advance only while paint keeps running.
		if (timet - logoTime > 2000) {
			logoTime = timet;
			// 切换到下一张图片
			curLogo++;
			// 所有LOGO显示完后进入设置界面
			 if (curLogo == LOGO_NUM) {
				scene = SETTING;
				init_set();
				System.out.println("LOGO_NUasdfasfM " + LOGO_NUM);
			} 
		}

	}
	
	/**
	 * Registers a one-item toggle menu with MenuItem, plus the confirm button 2 pixels from the
	 * bottom-left edges, then drops the logo images because no logo scene follows.
	 */
	public void init_set()
	{
	try {
			setmenu = new MenuItem[1];
			setmenu[0]=new MenuItem(99,1,true);
			for(int i = 0;i<setmenu.length;i++)
			{
				MenuItem.addItem(setmenu[i]);
			}
			queding=new MenuItem(4,0,true);
			queding.setPosition(2,SCREEN_HEIGHT-queding.ch-2);
			MenuItem.addItem(queding);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
try {
		relaseLogo();
		
	} catch (Exception e) {
		e.printStackTrace();
	}

	}
	
	private void control_setting(){
		
		// Up or down switches between controlling music and controlling effects.
		if ((DeviceUtils.inputBuffer & DeviceUtils.FF_KEY_UP) != 0 ||(DeviceUtils.inputBuffer & DeviceUtils.FF_KEY_DOWN) != 0) {
			if(bassType==0)
				{
				bassType=1;
				}
				else
				{
					bassType=0;
				}
			add = 0;
		}
		
		boolean leftKey = false;
		boolean rightKey = false;
		if ((DeviceUtils.inputBuffer & DeviceUtils.FF_KEY_LEFT) != 0) {
			leftKey = true;
		} else
			if ((DeviceUtils.inputBuffer & DeviceUtils.FF_KEY_RIGHT) != 0) {
				rightKey = true;
			}
		 	  // Volumes change in steps of 10 and only inside 0..100: bgvol 90 plus right becomes
		 	  // 100, and further right presses are ignored. Music changes go through
		 	  // bass_volumControl; effect volume is changed directly.
		 	  if (bassType==0) {
			      Music.controlIndex = true; //背景音乐控制
				if (leftKey) {
					if (Music.bgvol > 0){
						DeviceUtils.instance.bgMusic.bass_volumControl(Music.bgvol - 10, false);
				}

			}
				if (rightKey) {
					if (Music.bgvol < 100){
						DeviceUtils.instance.bgMusic.bass_volumControl(Music.bgvol + 10, false);
				}
			}
		} else {
			Music.controlIndex = false;
			if (leftKey) {
			if (Music.effectVol > 0)
				Music.effectVol -= 10;
			}
			if (rightKey) {
				if (Music.effectVol < 100)
					Music.effectVol += 10;
			}
		}
		if ((DeviceUtils.inputBuffer & DeviceUtils.FF_KEY_SOFT_LEFT) != 0) {
			// The left soft key moves from SETTING (-1) to the watch prompt (0).
			scene++;
		}
		// Clearing the buffer makes each press act once rather than on every tick.
		DeviceUtils.inputBuffer = 0;
		
		fillwidth -= 8;
	}
	
	/**
	 * 初始化CG背景音乐
	 */
	public void loadCgImg() {
		 DeviceUtils.instance.bgMusic.init(cgMusic, "midi",(byte)-1,true, (byte)0);
	}

	/**
	 * 读取图片，读取失败时返回一张2x2的空图片
	 * 
	 * @param path
	 *            图片文件的资源路径
	 * @return Image
	 */
	private static Image readImage(String path) {
		Image image;
		try {
			image = Image.createImage(path);
		} catch (Exception ce) {
			ce.printStackTrace();
			// Falls back to a blank 2x2 image so callers always get a non-null Image.
			image = Image.createImage(2, 2);
		}
		return image;
	}

	protected void paintCG(Graphics g) {
		g.setColor(0);
		
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

		g.setClip(0, SCREEN_HEIGHT / 8, SCREEN_WIDTH, SCREEN_HEIGHT * 3 / 4);
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
	}
	protected void drawCG_0(Graphics g) {
		g.setColor(0);
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		g.setClip(0, SCREEN_HEIGHT / 8, SCREEN_WIDTH, SCREEN_HEIGHT * 3 / 4);
}
/**
 * Advances to the next sequence step and resets its timer and counters.
 */
public void cg_act(){
	CG_ACTION++;
	
		time=0;
		p=0;
		j=0;
	
	
}
private void processEvent() {
	time++;
		
		// Only step 5 has work: it ends the sequence and hides the CG screen.
		switch (CG_ACTION) {
		case 5:
			relaseCG();
			releas();

			break;
		}
}
private long time=0;

	private void control1() {
		if (flashing_visible) { // 进入游戏效果完图片的判断
			// Centres the first element image vertically before advancing the scene.
			bgMoveHeight = (DeviceUtils.height - ele[0].getHeight()) / 2;
			try {
					curLogo = 1;
					scene++;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void control4() {
		curLogo++;
		// Cycles curLogo through 1, 2, 3.
		if (curLogo > 3) {
			curLogo = 1;
		}

	}

	private void control_skip() {
		// The prompt draws 是 at the bottom-left and 否 at the bottom-right. The left soft key
		// starts the music and advances; the right one skips by releasing the menus and hiding the
		// CG screen.
		if((DeviceUtils.inputBuffer & DeviceUtils.FF_KEY_SOFT_LEFT) != 0){
			loadCgImg();
			scene++;
		}
		if((DeviceUtils.inputBuffer & DeviceUtils.FF_KEY_SOFT_RIGHT) != 0){
			releas();	
		}
	}
	// 释放相关图片和菜单
	private void releas() {
		ele=null;
		setmenu=null;
		queding=null;
		DeviceUtils.instance.CGVisible=false;
	}

	public static void drawBg(Graphics g) {
	}
	/*
	 * 
	 * 画出设置音乐弹出来的框
	 * 
	 */
	public static void drawSetSound(Graphics g,MenuItem[] setmenu) {
		try {
           
		               // The images load once and are reused on later calls; the dialog is drawn
		               // at fixed coordinates and is not centred on the screen.
		               if(yuekuang==null)
						yuekuang = Image.createImage("/soundk.png");
		               if(sound1==null)
						sound1 = Image.createImage("/sound.png");
		               if(onoff1==null)
							onoff1 = Image.createImage("/onoff.png");
		               }catch (Exception e) {
		}

		int vWidth = DeviceUtils.width;
		int vHeight = DeviceUtils.height;

		int i = (vWidth - yuekuang.getWidth()) >> 1;
		int i1 = (vHeight - yuekuang.getHeight()) >> 1;
			g.drawImage(yuekuang, 225, 120, 0);
			g.drawImage(sound1, 290, 217, 0);//音效文字
		// The 84x39 clip shows one band of the onoff image; with cc at 1 the image is raised 39
		// pixels, so the second band shows.
		g.setClip(430, 220, 84, 39);
		g.drawImage(onoff1, 430, 220-cc*39,0);//on
		// Restores the full-screen clip so later drawing is not cut off.
		g.setClip(0, 0, DeviceUtils.width, DeviceUtils.height);
		g.setColor(153,51,0);
		g.drawString("左右键开关音乐,返回键返回", 402, 268, 17);
		
	}
		
	protected void paint(Graphics g) {
		
		
		g.setFont(Tools.titleFont);
		g.setColor(0);
		g.fillRect(0, 0, DeviceUtils.width, DeviceUtils.height);
		
		switch (scene) {

		case 0:
			g.setColor(255, 255, 255);
			g.drawString("是否观看开场动画",DeviceUtils.width >> 1, DeviceUtils.height >> 1, 17);
			g.drawString("否", DeviceUtils.width, DeviceUtils.height, GameStage.RB);
			g.drawString("是", 0, DeviceUtils.height, GameStage.LB);
			break;
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
			paintCG(g);
			break;
		case LOGO:
			g.setColor(logoColor[curLogo]);
			g.fillRect(0, 0, DeviceUtils.width, DeviceUtils.height);
			g.drawImage(logo[curLogo], (DeviceUtils.width - logo[curLogo].getWidth()) >>1, (DeviceUtils.height - logo[curLogo].getHeight())>>1, 0);
			// Starts the logo timer on the first LOGO paint.
			if(logoTime == 0)logoTime = System.currentTimeMillis();
			break;
		case SETTING:
			drawSetSound(g,setmenu);
			   MenuItem.darwAll(g);
			
			break;
		default:
			paintCG(g);
			break;
		}
		
		// Read by controlLogo on the next tick to measure how long the logo has been shown.
		timet = System.currentTimeMillis();
	}
	
	/**
	 * Touch input. In SETTING, touching the toggle switches both volumes together between 0 and
	 * 100 and shows the matching frame; touching the confirm button moves to scene 0 and releases
	 * the menus.
	 */
	public void menu_tick(int x,int y) {
		switch (scene) {
		case LOGO:
			controlLogo();
			break;
		case SETTING:
			//控制设置界面
			if(setmenu[0].test(x, y))
			{
				if (Music.bgvol==0) {
					Music.bgvol = 100;
					Music.effectVol = 100;
					 setmenu[0].setFrame(0);
				} else {
					Music.bgvol = 0;
					Music.effectVol = 0;
					 setmenu[0].setFrame(1);
				}
				DeviceUtils.instance.bgMusic.bass_volumControl(Music.bgvol, false);
			}else if(queding.test(x, y)){
				scene++;
				releas();	
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Key-driven logic per scene; scenes 1 to 4 only advance the sequence timer.
	 */
	public void tick() {
		startTime = System.currentTimeMillis();
		switch (scene) {
		
		case LOGO:
			controlLogo();
			break;
		case 0:
			control_skip();
			break;
		case 1:
		case 2:
		case 3:
		case 4:
			    processEvent();
			break;

		case SETTING:
			control_setting();
			break;
		}  //switch
	}
	/**
	 * 
	 * 画一个逐渐变透明或逐渐显现的矩形
	 * @param g 画笔
	 * @param type 渐变的类型(1 渐隐, 2 渐显)
	 * @param drawX 需要绘制的X坐标
	 * @param drawY 需要绘制的Y坐标
	 * @param width 绘制的矩形长
	 * @param height 绘制的矩形高
	 * @param alural 每次透明度的变化量
	 * @param time 渐变的总时长
	 * @param speed 每次累加的时间
	 * @return 渐变是否结束
	 */
	public static boolean Screenshots(Graphics g, int type, int drawX, int drawY, int width, int height, int alural, int time,
			int speed){
		// The pixel array starts all zero, so every pixel is black and only alpha varies.
		int[] rgb = new int[width * height];
		int i;
		// maxTime is static and shared, so only one fade can run at a time; it is zero before a
		// fade starts and after one ends.
		if(maxTime == 0){//初始透明度设置
			if(type == 1){
				alpha = 255;
			}else if(type == 2){
				alpha = 0;
			}
		}
		for ( i = 0; i < rgb.length; ++i) {
			int argb = (alpha << 24) | (rgb[i] & 0x00ffffff);	//根据创建的透明度设置argb值
			rgb[i] = argb;
		}
		g.drawRGB(rgb, 0, width, drawX, drawY, width, height, true);
		// With time 500, speed 100, alural 50 and type 1, the calls draw alpha 255, 205, 155, 105
		// and 55; the fifth returns true and resets maxTime.
		maxTime+=speed;
		boolean flag;
		if(maxTime >= time){
			maxTime=0;
			flag = true;
		}else{
			if(type == 1){//逐渐透明
				alpha-=alural;	//按指定幅度变化
			}else if(type == 2){//逐渐不透明
				alpha+=alural;	//按指定幅度变化
			}
			flag = false;
		}
		return flag;
	
			}
	public static int maxTime=0;
	

	public void lines_paint(Graphics g) {
		for (int i = 0; i < lineFxLife.length; i++) {
			// lineFxPos holds x, y pairs, so entry i uses positions 2i and 2i+1, and the length of
			// lineFxLife sets how many are drawn.
			g.drawImage(ele[6], lineFxPos[i * 2 + 0], lineFxPos[i * 2 + 1], 0);
		}
	}
}
