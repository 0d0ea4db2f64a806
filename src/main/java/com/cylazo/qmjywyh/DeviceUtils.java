/*
 * Runs a full-screen MIDP canvas as the game's frame loop and input collector. A background thread
 * started by the constructor calls tick and then forces a synchronous repaint every 20 ms, until
 * Main.running goes false. Key events are normalized into bit flags and gathered in pressedKeys.
 * Each tick folds those flags into inputBuffer, hands them to the paused screen, the CG, the SMS
 * screen or the current GameStage, and then clears them. Taps become synthetic key presses through
 * fixed screen rectangles in pointerPressed, while press and release points are stored and
 * replayed to menu code at the start of the next tick.
 */
package com.cylazo.qmjywyh;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import com.qy.entity.Tools;

/**
 * The live canvas is published in the static instance field, which the touch code uses to feed
 * synthetic keys back through keyPressed.
 */
public class DeviceUtils extends Canvas implements Runnable {

    /** KEyCode */
    public static final int FF_KEY_NOKEY = 0;
    /**
     * Each key flag is a distinct bit, so several keys in one tick combine in one int by OR and
     * are tested with AND. Bit 0 is given to no key, and FF_KEY_NOKEY is the empty set.
     */
    public static final int FF_KEY_UP = 1 << 1;
    public static final int FF_KEY_DOWN = 1 << 2;
    public static final int FF_KEY_LEFT = 1 << 3;

    public static final int FF_KEY_RIGHT = 1 << 4;
    public static final int FF_KEY_FIRE = 1 << 5;
    public static final int FF_KEY_SOFT_LEFT = 1 << 6;
    public static final int FF_KEY_SOFT_RIGHT = 1 << 7;

    public static final int FF_KEY_UPLEFT = 1 << 8;
    public static final int FF_KEY_UPRIGHT = 1 << 9;
    public static final int FF_KEY_7 = 1 << 10;
    public static final int FF_KEY_9 = 1 << 11;

    public static final int FF_KEY_STAR = 1 << 12;
    public static final int FF_KEY_NUM0 = 1 << 13;
    public static final int FF_KEY_POUND = 1 << 14;
    public static final int FF_KEY_ANY = 1 << 15;

    public static final int FF_KEY_NUM4 = 1 << 16;
    public static final int FF_KEY_NUM6 = 1 << 17;
    public static final int FF_KEY_NUM5 = 1 << 18;

    public static final int FF_KEY_NUM1 = 1 << 19;
    public static final int FF_KEY_NUM2 = 1 << 20;
    public static final int FF_KEY_NUM3 = 1 << 21;
    public static final int FF_KEY_NUM8 = 1 << 22;
    /**
     * Scratch value written by normalizeKeyCode on every key event and returned from it.
     */
    public int keyCode;

    public static final int MAX_ARTEFACT = 10;
    public static final int MAX_PARTICLES = 5;

    /**
     * Raw device codes for the soft keys; remapKey accepts all three variants of each side.
     */
    public static final int DEVICE_KEY_SOFT_LEFT = -6; // 左软键
    public static final int DEVICE_KEY_SOFT_RIGHT = -7; // 右软键

    public static final int DEVICE_KEY_SOFT_LEFT_2 = -21; // 左软键
    public static final int DEVICE_KEY_SOFT_LEFT_3 = 21; // 左软键

    public static final int DEVICE_KEY_SOFT_RIGHT_2 = -22; // 右软键
    public static final int DEVICE_KEY_SOFT_RIGHT_3 = 22; // 右软键
    public static DeviceUtils instance;

    /**
     * Layout size in pixels. The touch rectangles below are fixed coordinates inside this 800 by
     * 480 area, and the full-screen tap checks compare against these values.
     */
    public static int width = 800;
    public static int height = 480;

    /**
     * Milliseconds the last tick and repaint took, used to size the sleep in run.
     */
    private long frameTime;
    long ssss;

    /**
     * Target frame period in milliseconds, about 50 ticks per second.
     */
    public static final short REFRESH_DELAY = 20;
    public GameStage currentGameStage;
    /**
     * True until the first tick that gets past the pause, CG and SMS checks; that tick builds the
     * splash GameStage.
     */
    public boolean noLaunch = true;
    /**
     * One row per entry of Music.EffectMusic, each holding two players that the constructor fills.
     */
    public Music[][] effMusic = new Music[Music.EffectMusic.length][];
    public Music bgMusic;
    public Display display;
    public boolean CGVisible;
    public CG cg;
    public boolean SMSVisible;
    /**
     * Key flags visible to the current tick. Tick zeroes it before returning on every path except
     * a paused tick that stays paused, where bits keep piling up.
     */
    public static int inputBuffer = 0;
    // Presses wait here until the next tick takes them, so a press during a tick is not cleared unread.
    static int pressedKeys = 0;
    MenuItem backItem = null;
    /**
     * Advances by REFRESH_DELAY per tick whatever the real frame time, so it counts ticks times 20
     * rather than wall time; a 35 ms frame still adds 20.
     */
    public static long gameTime;

    /**
     * Must run before anything reads instance or GameStage.deviceScreen. The frame thread starts
     * last, after the music players exist, so the first tick never sees them unset.
     */
    public DeviceUtils(MIDlet theMidlet) {
        setFullScreenMode(true);
        instance = this;
        GameStage.deviceScreen = this;
        Music.bass_fixFlashBug();
        bgMusic = new Music("bg/title", "midi", (byte) -1, true,
                (byte) 0);
        for (int i = 0; i < effMusic.length; i++) {
            effMusic[i] = new Music[2];
            effMusic[i][0] = new Music(Music.EffectMusic[i], "x-wav", (byte) 1,
                    false, (byte) 1);
            effMusic[i][1] = new Music(Music.EffectMusic[i], "x-wav", (byte) 1,
                    false, (byte) 1);
        }
        CGVisible = false;
        new Thread(this).start();
    }

    /**
     * Each pass measures tick plus repaint and sleeps only the rest of the 20 ms. For example, a
     * 12 ms frame sleeps 8 ms, while a 25 ms frame does not sleep. Exceptions from a frame are
     * printed and the loop goes on, so one failing tick does not end the game.
     */
    public void run() {
        while (Main.running) {
            try {
                long tickStartTime = System.currentTimeMillis();
                tick();
                repaintAll();
                gameTime += REFRESH_DELAY;
                frameTime = System.currentTimeMillis() - tickStartTime;
                if (frameTime < REFRESH_DELAY)
                    try {
                        Thread.sleep(REFRESH_DELAY - frameTime);
                    } catch (Exception e) {
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }// end while
        // Reached only once Main.running is false; the music is stopped before notifyDestroyed so
        // no track keeps playing as the MIDlet ends.
        bgMusic.bass_stop();
        Main.instance.notifyDestroyed();
    }

    public void showNotify() {
    }

    public void hideNotify() {
    }


    //游戏流程控制
    public void tick() {//////////////////////////////////////////////////////////////
        // Reading and clearing pending presses under the class lock pairs with keyPressed, which
        // ORs into pressedKeys under the same lock from the event thread, so no press is lost in
        // between.
        synchronized (DeviceUtils.class) {
            inputBuffer |= pressedKeys;
            pressedKeys = 0;
        }
        // Pointer handling runs before the mode checks, so a tap on the back item can set
        // FF_KEY_SOFT_RIGHT in time for the paused check below to resume play in this same tick.
        pointerTick();
        // While paused, the tick returns early and keeps inputBuffer, so pressed bits build up
        // until the right soft key or an SMS screen ends the pause.
        if (pausedMode) {
            if (SMSVisible) {
                inputBuffer = 0;
                pausedMode = false;
            } else if ((inputBuffer & FF_KEY_SOFT_RIGHT) != 0) {
                inputBuffer = 0;
                pausedMode = false;
            }
            return;
        }
        // The CG and SMS screens swallow all input each tick, so nothing reaches the game stage
        // behind them.
        if (CGVisible) {
            cg.tick();
            inputBuffer = 0;
            return;
        }
        if (SMSVisible) {
            inputBuffer = 0;
            return;
        }
        // The splash stage is built on the first tick that reaches here, not in the constructor,
        // so GameStage construction happens on the frame thread.
        if (noLaunch) {///////////////////////////////////////////////////////////////////////////进入游戏state = -1;
            cg = null;
            currentGameStage = new GameStage(GameStage.MODE_SPLASH);
            noLaunch = false;
        } else if (currentGameStage != null)
            currentGameStage.tick();
        // Clearing here makes each key bit last a single tick.
        inputBuffer = 0;

    }

    public static boolean pausedMode = false;

    /**
     * The draw order mirrors the priority in tick: paused screen, then CG, then SMS screen (which
     * draws nothing), then the current stage. When Main.instance is null, nothing is drawn.
     */
    protected void paint(Graphics g) {
        if (Main.instance == null) {
            g.setColor(0xffffff);
            return;
        } else if (pausedMode) {
            g.setColor(0x000000);
            g.fillRect(0, 0, width, height);

            g.setFont(Tools.boldFont);
            GameStage.drawBackground(g);
            g.setColor(0x00);
            g.drawString("游戏暂停", width >> 1, height >> 1, Graphics.HCENTER
                    | Graphics.TOP);
            // backItem is the area that prTick tests while paused; a tap on it resumes play.
            backItem.draw(g);

            g.setFont(Tools.smallFont);
            g.setColor(0xffffff);

            return;
        }
        if (CGVisible) {
            if (!pausedMode) {
                cg.paint(g);
            }
            g.setColor(0x00);
            g.setColor(0xffffff);
            // str is drawn in white at the top-left corner, over the CG frame.
            g.drawString(str, 0, 0, 0);
            return;
        }
        if (SMSVisible)
            return;
        if (currentGameStage != null) {
            currentGameStage.paintScreen(g);
        }
        g.setColor(0x01);
        g.setColor(0x01);
    }

    /////////////////屏幕tick与刷新
    public void repaintAll() {
        // serviceRepaints blocks until paint has run, so the frame time measured in run includes
        // drawing and frames do not overlap.
        DeviceUtils.instance.repaint();
        DeviceUtils.instance.serviceRepaints();
    }


    /******************************************************************************************************************/
    int dragX = -1;
    /**
     * dragX and dragY hold the last drag point; -1 in both means none is waiting.
     */
    int dragY = -1;
    /**
     * Last press point, kept for ppTick to pass to menu items; -1 means none.
     */
    int pressX = -1;
    int pressY = -1;
    /**
     * First release point of the current tick and the flag that locks it; pointerTick resets all
     * three.
     */
    public int prx = -1;
    public int pry = -1;
    public boolean rel = false;
    public String str = "";

    /**
     * Only the latest drag point is kept; points reported between two pdTick calls are
     * overwritten.
     */
    protected void pointerDragged(int x, int y) {
        dragX = x;
        dragY = y;
    }

    public void pdTick() {
        // Dispatches the stored drag once to every registered MenuItem and then marks it consumed.
        if (dragX == dragY && dragX == -1) {
            return;
        }
        for (int i = 0; i < MenuItem.menuItems.size(); i++) {
            ((MenuItem) MenuItem.menuItems.elementAt(i)).pointerDragged(dragX,
                    dragY);
        }
        dragX = dragY = -1;
    }

    /**
     * Stores the press for ppTick, then turns taps into synthetic key codes through keyPressed,
     * chosen by which screen state is active. Most screen blocks are separate if statements
     * without a return, so one tap can pass through a menu block and still fire a key in the
     * InGame checks further down. The bounds are strict, so a tap on an edge pixel misses.
     */
    protected void pointerPressed(int x, int y) {
    	pressX = x;
    	pressY = y;
    	// On this pad a tap sends one direction, select or KEY_NUM0 and returns at once. For
    	// example, a tap at (110, 30) falls inside the up square and sends -1.
    	if(InGame.xunianjian){
			if(x>27&&x<64&&y>90&&y<132){					//左键			
				System.out.println("左键。。。");
				instance.keyPressed(-3);
				return;
			}else if(x>157&&x<194&&y>90&&y<132){				//右键
				System.out.println("右键。。。。。。。。。。。。");
				instance.keyPressed(-4);
				return;
				}
			else if(x>100&&x<132&&y>12&&y<44){
				System.out.println("上键");
				instance.keyPressed(-1);				
				return;	
			}else if(x>100&&x<132&&y>172&&y<204){
				System.out.println("下键");
				instance.keyPressed(-2);	
				return;
			}
			
			else if(x>242&&x<292&&y>110&&y<135){			//确定
				System.out.println("确定键。。。。");
				instance.keyPressed(-5);
				return;
			}else if(x>265&&x<325&&y>30&&y<80){
				System.out.println("返回键。。。。");
				instance.keyPressed(Canvas.KEY_NUM0);	
				return;
			}
			

		}
    	// In this in-game menu the first tap on a row only moves GameStage.menuIndex, and a tap on
    	// the row already selected sends -5. For example, with menuIndex 0, a tap at y 220 sets it
    	// to 2, and a second tap there fires -5. The index is tested before it is assigned, which
    	// is what makes only the second tap fire.
    	if (GameStage.menu_curIndex == GameStage.MENU_INDEX_MAIN){
    		if (GameStage.MENU_MODE_INGAME){
    				if(x>332&&x<473&&y>108&&y<143){
    					if(GameStage.menuIndex==0){
    						instance.keyPressed(-5);
    					}
    					GameStage.menuIndex=0;
    				}
    				if(x>332&&x<473&&y>154&&y<193){
    					if(GameStage.menuIndex==1){
    						instance.keyPressed(-5);
    					}
    					GameStage.menuIndex=1;
    				}
    				if(x>332&&x<473&&y>207&&y<247){
    					if(GameStage.menuIndex==2){
    						instance.keyPressed(-5);
    					}
    					GameStage.menuIndex=2;
    				}
    				if(x>332&&x<473&&y>257&&y<295){
    					if(GameStage.menuIndex==3){
    						instance.keyPressed(-5);
    					}
    					GameStage.menuIndex=3;
    				}
    				if(x>332&&x<473&&y>305&&y<345){
    					if(GameStage.menuIndex==4){
    						instance.keyPressed(-5);
    					}
    					GameStage.menuIndex=4;
    				}
    				
    		}else{
    			// Outside the in-game menu, each bottom button sets its index and fires -5 on the
    			// first tap.
    			if(x>87&&x<222&&y>360&&y<450){		//自定义阵形
    				GameStage.menuIndex=0;
    				instance.keyPressed(-5);
    			}
    			if(x>224&&x<353&&y>360&&y<473){		//阵形方案及快速排兵
    				GameStage.menuIndex=1;
    				instance.keyPressed(-5);
    			}
    			if(x>366&&x<482&&y>372&&y<465){		//补充兵力
    				GameStage.menuIndex=2;
    				instance.keyPressed(-5);
    			}
    			if(x>485&&x<595&&y>371&&y<450){		//快捷键
    				GameStage.menuIndex=3;
    				instance.keyPressed(-5);
    			}
    			if(x>612&&x<711&&y>353&&y<463){		//返回
    				GameStage.menuIndex=4;
    				instance.keyPressed(-5);
    			}
    		}		
		
	 }else if(GameStage.menu_curIndex==GameStage.MENU_INDEX_PERSON_MODE){
		 // The bottom-left rectangle, x 2 to 103 and y 415 to 480, acts as select on this screen
		 // and on several later ones.
		 if (x > 2 && x < 103 && y > 415 && y < 480) {
	            instance.keyPressed(-5);
	            return;
	        }
		 if(x > 219 && x < 355 && y > 147 && y < 320){		//左键
			 instance.keyPressed(-3);
			 return;
		 }
		 if(x > 431 && x < 569 && y > 150 && y < 319){		//右键
			 instance.keyPressed(-4);
			 return;
		 }
		 if(x > 698 && x < 800 && y > 418 && y < 480){		//返回
			 instance.keyPressed(Canvas.KEY_NUM0);
			 return;
		 }
	 }
		
	
		if (GameStage.menu_curIndex == GameStage.MENU_INDEX_RUXUE) {			
			if (x > 2 && x < 103 && y > 415 && y < 480) {
	            instance.keyPressed(-5);
	        }
			if (x > 369 && x < 746 && y > 341 && y < 369) {
				instance.keyPressed(-1);
			}
			if (x > 367 && x < 748 && y > 380 && y < 408) {
				instance.keyPressed(-2);
			}
        }
		
		if (GameStage.menu_curIndex == GameStage.MENU_INDEX_LEVEL_MODE) {
			if (x > 2 && x < 103 && y > 415 && y < 480) {
				instance.keyPressed(-5);
			}
			// Level slots only set GameStage.mIndex; confirming is a separate tap on the
			// bottom-left select rectangle checked just before.
			if (x > 100 && x < 201 && y > 66 && y < 234) {
				GameStage.mIndex = 0;
			}
			if (x > 266 && x < 323 && y > 66 && y < 234) {
				GameStage.mIndex = 1;
			}
			if (x > 349 && x < 448 && y > 66 && y < 234) {
				GameStage.mIndex = 2;
			}
			if (x > 472 && x < 573 && y > 66 && y < 234) {
				GameStage.mIndex = 3;
			}
			if (x > 597 && x < 700 && y > 66 && y < 234) {
				GameStage.mIndex = 4;
			}
			if (x > 100 && x < 200 && y > 257 && y < 423) {
				GameStage.mIndex = 5;

			}
			if (x > 266 && x < 325 && y > 257 && y < 423) {
				GameStage.mIndex = 6;
			}							
			if (x > 350 && x < 448 && y > 257 && y < 423) {
				GameStage.mIndex = 7;
			}
			if (x > 474 && x < 573 && y > 257 && y < 423) {
				GameStage.mIndex = 8;
			}
		
			
		}
		if(GameStage.menu_curIndex==GameStage.MENU_INDEX_SHOP){
			// Shop slots only set GameStage.daojuid. gmxz switches between 0 and 1 only while
			// GameStage.is_czje is set.
			if (x > 171 && x < 259 && y > 130 && y < 190) {
				GameStage.daojuid = 0;
			}
			if (x > 295 && x < 383 && y > 130 && y < 190) {
				GameStage.daojuid = 1;
			}
			if (x > 429 && x < 497 && y > 130 && y < 190) {
				GameStage.daojuid = 2;
			}							
			if (x > 558 && x < 625 && y > 130 && y < 190) {
				GameStage.daojuid = 3;
			}
			if (x > 175 && x < 253 && y > 286 && y < 349) {
				GameStage.daojuid = 4;
			}
			if (x > 300 && x < 381 && y > 286 && y < 349) {
				GameStage.daojuid = 5;
			}
			 if (x > 2 && x < 103 && y > 415 && y < 480) {
		            instance.keyPressed(-5);
		        }
			if(GameStage.is_czje){
				if (x > 244 && x < 358 && y > 262 && y < 313) {
					GameStage.gmxz = 0;
				}
				if (x > 448 && x < 555 && y > 265 && y < 313) {
					GameStage.gmxz = 1;
				}	
			}
		}
	        if (GameStage.menu_curIndex == GameStage.MENU_INDEX_SETTINGS) {	       
	            if (x > 418 && x < 521 && y > 213 && y < 262) {
	                // The same rectangle sends left or right depending on CG.cc, and nothing when
	                // CG.cc has any other value.
	                if (CG.cc == 0) {
	                    instance.keyPressed(-3);
	                    return;
	                } else if (CG.cc == 1) {
	                    instance.keyPressed(-4);
	                    return;
	                }
	            }
	        }
		// While the game is in its ready state, any tap inside the screen sends -5, whether or not
		// GAME_START is set.
		if (InGame.gameStatus == InGame.GAME_STATUS_READY && InGame.GAME_START) {
			if(x>0&&x<width&&y>0&&y<height){	
				instance.keyPressed(-5);
			}
		} else if (InGame.gameStatus == InGame.GAME_STATUS_READY && !InGame.GAME_START) {			
			if(x>0&&x<width&&y>0&&y<height){//隐藏按键
				instance.keyPressed(-5);
			}
		} else if (InGame.mode == GameStage.MODE_ANSWER || InGame.oldMode == GameStage.MODE_ANSWER && InGame.menuVisible) {
			if(x>0&&x<99&&y>409&&y<480){				//1
				instance.keyPressed(Canvas.KEY_NUM1);
			}else if(x>135&&x<201&&y>409&&y<480){				//2
				instance.keyPressed(Canvas.KEY_NUM2);
			}
			else if(x>242&&x<308&&y>409&&y<480){				//3
				instance.keyPressed(Canvas.KEY_NUM3);
			}
			else if(x>330&&x<396&&y>409&&y<480){				//4
				instance.keyPressed(Canvas.KEY_NUM4);
			}else{
				// The option count for the current topic comes from daancount, indexed through
				// data0 and data1. An option row is selected by the first tap and confirmed by a
				// second tap on the same row, as in the in-game menu.
				if(InGame.daancount[InGame.data0[InGame.topicId]][InGame.data1[InGame.topicId]]==2){
					if(x>366&&x<742&&y>222&&y<252){//A
						if (InGame.daxz==0){
							instance.keyPressed(-5);
						}else{
							InGame.daxz=0;
						}						
					}else if(x>366&&x<742&&y>263&&y<289){//B
						if (InGame.daxz==1){
							instance.keyPressed(-5);
						}else{
							InGame.daxz=1;
						}						
					}
				}
			if(InGame.daancount[InGame.data0[InGame.topicId]][InGame.data1[InGame.topicId]]==3){		
				if(x>366&&x<742&&y>222&&y<252){//A
					if (InGame.daxz==0){
						instance.keyPressed(-5);
					}else{
						InGame.daxz=0;
					}					
				}else if(x>366&&x<742&&y>263&&y<289){//B
					if (InGame.daxz==1){
						instance.keyPressed(-5);
					}else{
						InGame.daxz=1;
					}						
				}else if(x>366&&x<742&&y>304&&y<329){//C
					if (InGame.daxz==2){
						instance.keyPressed(-5);
					}else{
						InGame.daxz=2;
					}						
				}
			}else if(InGame.daancount[InGame.data0[InGame.topicId]][InGame.data1[InGame.topicId]]==4){
				if(x>366&&x<742&&y>222&&y<252){//A
					if (InGame.daxz==0){
						instance.keyPressed(-5);
					}else{
						InGame.daxz=0;
					}						
				}else if(x>366&&x<742&&y>263&&y<289){//B
					if (InGame.daxz==1){
						instance.keyPressed(-5);
					}else{
						InGame.daxz=1;
					}						
				}else if(x>366&&x<742&&y>304&&y<329){//C
					if (InGame.daxz==2){
						instance.keyPressed(-5);
					}else{
						InGame.daxz=2;
					}						
				}
			}
					
				
				
			
			
			
			
			
			
			
			// Still inside the answer branch: when InGame.newstate is 3, any tap also sends -5
			// after the option handling.
			if(InGame.newstate==3){
				if(x > 0 && x < width&&y>0&&y<height){
					instance.keyPressed(-5);
				}
			}
			
				}
			}
    }


	/**
	 * Dispatches the stored press to every MenuItem and marks it consumed. It runs after prTick
	 * inside pointerTick, so menu items see this tick's release before the press.
	 */
	public void ppTick() {
		if (pressX == pressY && pressX == -1) {
			return;
		}
		for (int i = 0; i < MenuItem.menuItems.size(); i++) {
			((MenuItem) MenuItem.menuItems.elementAt(i)).pointerPressed(pressX,
					pressY);
		}
		pressX = pressY = -1;
	}
	
	/**
	 * Only the first release in a tick is kept; later ones are ignored until pointerTick clears
	 * rel.
	 */
	protected void pointerReleased(int x, int y) {
		if (!rel) {
			rel = true;
			prx = x;
			pry = y;
		}
	}
	
	/**
	 * Called at the start of each tick. The release point is reset to -1 after prTick, so each
	 * release is handled once.
	 */
	public void pointerTick() {
		prTick(prx, pry);
		prx = pry = -1;
		rel = false;
		ppTick();
	}
	
	public void prTick(int x, int y) {
		// With no release pending (both -1), the method still runs when keys are waiting in
		// inputBuffer, and it passes -1, -1 to the handlers.
		if (x < 0 && y < 0 && inputBuffer == 0) {
			return;
		}
		if (pausedMode) {
			// A hit on the back item sets FF_KEY_SOFT_RIGHT, which the paused check in tick reads
			// right after to resume.
			if (backItem.test(x, y))
				inputBuffer |= FF_KEY_SOFT_RIGHT;
			rel = false;
			return;
		}
		if (SMSVisible) {
			// On the SMS screen the bottom 20 pixels act as soft keys. At 800 by 480 that is y
			// from 460, with x up to 40 for left and x from 760 for right. The assignment replaces
			// the whole buffer rather than adding a bit.
			if (y >= height - 20) {
				if (x <= 40) {
					inputBuffer = FF_KEY_SOFT_LEFT;
				} else if (x >= width - 40) {
					inputBuffer = FF_KEY_SOFT_RIGHT;
				}
			}
			rel = false;
			return;
		}
		// The CG screen takes menu taps ahead of the game stage; every MenuItem then also gets the
		// release.
		if (CGVisible) {
			cg.menu_tick(x, y);
		} else if (currentGameStage != null) {
			currentGameStage.menu_tick(x, y);
		}
		for (int i = 0; i < MenuItem.menuItems.size(); i++) {
			((MenuItem) MenuItem.menuItems.elementAt(i)).pointerReleased(x, y);
		}
	}
	/**
	 * Maps a raw code to the code remapKey expects in three passes, each able to overwrite the
	 * last. Starting from the absolute value, a game action of up, down, left or right gives -1 to
	 * -4. Next, 5, 8 or 20 become -5, 6 or 21 become -6, and 7 or 22 become -7. Last, digit, star
	 * and pound codes and their alternate codes become the plain character code. For example, -21
	 * becomes 21 and then -6, and 109 becomes 48.
	 */
	private int normalizeKeyCode(int i) {
		keyCode =Math.abs(i);		
     int tmpK = keyCode;
		// getGameAction may throw for a code the device does not know; the exception is ignored,
		// so such codes go on to the tables below.
		try {
			switch (getGameAction(i)) {
					case Canvas.UP:
					{
						keyCode = -1;
						break;
					}
					case Canvas.DOWN:
					{
						keyCode = -2;
						break;
					}
					case Canvas.LEFT:
					{
						keyCode = -3;
						break;
					}
					case Canvas.RIGHT:
					{
						keyCode = -4;
						break;
					}
			}
		} catch (Exception e) {
		}
		
		switch (keyCode) {
		case 5:
		case 8:
		case 20:
			keyCode = -5;
			break;

		case 6:
		case 21:
			
			keyCode = -6;
			break;
		case 7:
		case 22:
			keyCode = -7;
			break;
			

		}
		
		// This pass reads tmpK, the value from before the game-action pass, so a digit key stays a
		// digit even if the device gives it a direction action.
		switch(tmpK){
		case 48:
		case 109:
			keyCode = 48;		//返回
		break;
		
		case 49:
		case 114:	
			keyCode = 49;		
		break;
		case 50:	
		case 116:		
			keyCode = 50;
		break;
		
		case 51:	
		case 121:		
			keyCode = 51;
		break;
		
		case 52:	
		case 102:		
			keyCode = 52;
		break;		
		case 53:	
		case 103:		
			keyCode = 53;
		break;
		
		case 54:	
		case 104:		
			keyCode = 54;
		break;
		
		case 55:	
		case 118:		
			keyCode = 55;
		break;
		
		case 56:	
		case 98:		
			keyCode = 56;
		break;
		
		case 57:	
		case 110:		
			keyCode = 57;
		break;
		
		case 35:	
		case 106:		
			keyCode = 35;
		break;
		
		case 42:	
		case 117:		
			keyCode = 42;
		break;
		
		}
		
		

		return keyCode;
	}
	
	/**
	 * Also fed by pointerPressed with synthetic codes such as -5 and KEY_NUM0, which go through
	 * the same normalization as real keys.
	 */
	public void keyPressed(int keyCode) {	
		// The right soft key is re-sent as KEY_NUM0, so a press sets FF_KEY_NUM0, not
		// FF_KEY_SOFT_RIGHT.
		if (keyCode == DEVICE_KEY_SOFT_RIGHT ) {				
			System.out.println("keyCode===========1111111111111111111111111111111"+keyCode);
			instance.keyPressed(Canvas.KEY_NUM0);
			return;
		}
		else keyCode = normalizeKeyCode(keyCode);		
		// Presses only OR bits in. The next tick moves them into inputBuffer and clears that at its
		// end, so a bit set here lasts one tick.
		synchronized (DeviceUtils.class) {
			pressedKeys|= remapKey(keyCode);
		}
	}
	
	/**
	 * Clears the normalized key's bit from inputBuffer only. A press still waiting in pressedKeys
	 * is left alone, so a press and release inside one tick still reach that tick. Unlike
	 * keyPressed, a raw -7 is not redirected to KEY_NUM0 here.
	 */
	public void keyReleased(int keyCode) {	
		keyCode = normalizeKeyCode(keyCode);		
		inputBuffer&=~remapKey(keyCode);
	}
	

	/**
	 * Returns one flag bit per code, and FF_KEY_ANY when nothing matches. Digit characters are
	 * matched first, then the device's game action for the code, then the soft key codes. For
	 * example, 55 gives FF_KEY_7, and -7 gives FF_KEY_SOFT_RIGHT unless the device maps it to a
	 * game action.
	 */
	public int remapKey(int key) {
		int result = FF_KEY_ANY;
		switch (key) {
            case '#'://35
            	result=FF_KEY_POUND;
            	break;
            case '*'://42
            	result=FF_KEY_STAR;
            	break;
            case '0'://48
            	result=FF_KEY_NUM0;
            	break;
            case '1'://49
            	result=FF_KEY_NUM1;
            	break;
            case '2'://50
            	result=FF_KEY_NUM2;
            	break;
            case '3'://51
            	result=FF_KEY_NUM3;
            	break;
            case '4'://52
            	result=FF_KEY_NUM4;
            	break;
            case '5'://53
            	result=FF_KEY_NUM5;
            	break;
            case '6'://54
            	result=FF_KEY_NUM6;
            	break;
            case '7'://55
            	result=FF_KEY_7;
            	break;
            case '8'://56
            	result=FF_KEY_NUM8;
            	break;
            case '9'://57
            	result=FF_KEY_9;
            	break;
            default:
                switch(getGameAction(key)){
	                case UP:
	                	result=FF_KEY_UP;
	                	break;
	                case DOWN:
	                	result=FF_KEY_DOWN;
	                	break;
	                case LEFT:
	                	result=FF_KEY_LEFT;
	                	break;
	                case RIGHT:
	                	result=FF_KEY_RIGHT;
	                	break;
	                case FIRE:
	                	result=FF_KEY_FIRE;
	                	break;
	                default:
                        switch(key){		
			                case DEVICE_KEY_SOFT_LEFT:		
			                case DEVICE_KEY_SOFT_LEFT_2:
			                case DEVICE_KEY_SOFT_LEFT_3:
				                result = FF_KEY_SOFT_LEFT;
			                break;
			                case DEVICE_KEY_SOFT_RIGHT:
			                case DEVICE_KEY_SOFT_RIGHT_2:
			                case DEVICE_KEY_SOFT_RIGHT_3:
				                result = FF_KEY_SOFT_RIGHT;
			                break;
                        }
                        break;
                }
                break;
        }

		return result;
	}

}
