/*
 * Runs one grade of a dice board game. A roll moves the player sprite across a tile map, and the
 * game switches between the board, a timed multiple-choice quiz (MODE_ANSWER), a card lottery
 * (MODE_LOTTERY) and an end-of-grade summary. The constructor loads the map, the player and the
 * images. tick advances the game clocks, the dice animation and the quiz and lottery logic.
 * menu_tick turns the key bitmask into actions, and paintScreen draws whatever the current mode
 * and status select. Static flags shared with GameStage (gameStatus, menuVisible, doLoadMenu,
 * wasEndLoadGame) link these to the menus, and exitInGame sets doLoadMenu so that the next tick
 * replaces this stage.
 */
package com.cylazo.qmjywyh;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.qy.entity.Tools;

public class InGame extends GameStage {
	/**
	 * Game clock for the dice animation, copied from curTime_a in tick; it moves by a fixed
	 * REFRESH_DELAY per unpaused tick, not by wall time.
	 */
	public long OObjectTime;
	/**
	 * Set by exitInGame; from then on tick swaps the screen's stage, and paint and input go to
	 * GameStage.
	 */
	public static boolean doLoadMenu;
	/**
	 * Chooses which stage replaces this one after exit: MODE_PRELOAD when true (set by setToEnd),
	 * otherwise MODE_LAUNCH.
	 */
	public static boolean wasEndLoadGame;
	public long startTime;
	/**
	 * Lottery pick state. danding1 counts ticks in tempState 0 up to 20, then danding is drawn as
	 * 0..3 and danding2 latches it; danding becomes 5 while a card slides, so OK matches no card.
	 */
	public static int danding1;
	public static boolean danding2;
	public static int danding;
	boolean istime;
	long timen6;
	/**
	 * Holds one of the GAME_STATUS_* constants; it is static, so every stage instance sees the
	 * same value.
	 */
	public static byte gameStatus = InGame.GAME_STATUS_READY;
	/**
	 * True until the start screen is dismissed with OK or a tap; while true paintScreen draws the
	 * lssh image.
	 */
	public static boolean GAME_START = true;
	public static boolean xunianjian = false;
	public static boolean menuVisible;
	/**
	 * Static latch, so the timed purchase prompt in paintScreen fires at most once while the class
	 * stays loaded.
	 */
	static boolean yiyi;
	public static int zhongjian;
	public long lastAnimeTime;
	/**
	 * Wall-clock time of the first paint, taken while wanmei is false; the 10-minute check in
	 * paintScreen measures from it.
	 */
	public long shijian;
	boolean wanmei;
	public DeviceImage failure = null;
	public DeviceImage fitness = null;
	public DeviceImage ption = null;
	/**
	 * A fifth of the view width, added to the fixed 23 px gap between lottery cards.
	 */
	int v5w = 0;
	/**
	 * Lottery phase: 0 waiting for OK, 1 sliding the chosen card to the centre, 2 showing the
	 * prize. temp is the slide offset in phase 1 and a frame counter in phase 2 and on the summary
	 * screen.
	 */
	int tempState = 0;
	int tempId = 0;
	int temp = 0;
	int temp1 = 0;
	/**
	 * The sign of both values flips on every drawBSummary call, which makes the summary jitter by
	 * plus or minus 2 px while shaketick is positive.
	 */
	public int shakeaddery = 2;
	public int shakeadderx = 2;
	boolean qualified = true;
	/**
	 * Besides setting the status, switches the mode back to MODE_OTHER and resets the dice to
	 * idle, so the next OK starts a fresh roll.
	 */
	public void setGameStatus(byte status ){
		gameStatus = status;
		initMode(MODE_OTHER);
		rolstatus = 0;
	}
	/**
	 * Opening the shop saves status and mode and pauses. With the in-game menu up and
	 * menuIndexbaochun 0 or 1, a second saved pair (oldStatus1/oldMode1) is used and
	 * id_menuIndexbaochun chooses between opening and closing; that path returns before
	 * menuVisible flips, so the pause menu stays open underneath the shop.
	 */
	public void switchShopMenu() {
		if(menuVisible){
			if(MENU_MODE_INGAME&&(menuIndexbaochun==0||menuIndexbaochun==1)){
				if(id_menuIndexbaochun){
					oldStatus1 = gameStatus;
					oldMode1 = mode;
					gameStatus = GAME_STATUS_PAUSE;
					mode = MODE_MENU;
					menu_init(MENU_INDEX_SHOP, true);
					daojuid = 0;
					is_shangcheng = true;
					id_menuIndexbaochun = false;
				}else{
					// Closing the shop over the menu restores the saved status and mode and
					// rebuilds the menu items that removeAllItem cleared.
					MenuItem.removeAllItem();
					gameStatus = oldStatus1;
					mode = oldMode1;
					again = false;
					menu_init(gameStatus, true);
					initMode(mode);
					is_shangcheng = false;
				}
				return;
			}else{
				MenuItem.removeAllItem();
				gameStatus = oldStatus;
				mode = oldMode;
				again = false;
				initMode(mode);
				is_shangcheng = false;
			}
		} else {
			// Opening from gameplay keeps the current status and mode in oldStatus/oldMode, which
			// the closing branch and switchMenu restore.
			oldStatus = gameStatus;
			oldMode = mode;
			gameStatus = GAME_STATUS_PAUSE;
			mode = MODE_MENU;
			menu_init(MENU_INDEX_SHOP, true);
			daojuid = 0;
			is_shangcheng = true;
		}
		menuVisible = !menuVisible;
	}
	/**
	 * Toggles the pause menu. Opening saves status and mode and shows the main menu; closing
	 * restores them, re-runs initMode and rebuilds the item list.
	 */
	public void switchMenu() {
		if (menuVisible) {// 是菜单
			// 转到游戏流程
			menuIndex = 0;
			MenuItem.removeAllItem();
			gameStatus = oldStatus;
			mode = oldMode;
			again = false;
			initMode(mode);
			// menuVisible is still true at this point because it flips only at the end, so a quiz
			// saved in oldMode also counts when the summary (newstate 3) is showing.
			if ((mode == MODE_ANSWER || (oldMode == MODE_ANSWER && menuVisible))
					&& newstate == 3) {
				countKemu();
			}
			// removeAllItem emptied the list, so the continue button that drawBSummary positions
			// and draws must be created and registered again.
			continuem = new MenuItem(83, 0, true);
			continuem.isItemDraw = false;
			MenuItem.addItem(continuem);
		} else {// 不是菜单
			oldStatus = gameStatus;
			oldMode = mode;
			gameStatus = GAME_STATUS_PAUSE;
			mode = MODE_MENU;
			menu_init(MENU_INDEX_MAIN, false);
		}
		menuVisible = !menuVisible;
	}
	public static final byte GAME_STATUS_PAUSE = 0;
	public static final byte GAME_STATUS_PLAYING = 1;
	public static final byte GAME_STATUS_READY = 2;
	public static final byte GAME_STATUS_DEAD = 3;
	public static final byte GAME_STATUS_WIN = 4;
	public static final byte GAME_STATUS_WINMENU = 5;
	public static final byte GAME_STATUS_SAVE = 6;
	public static final byte NPC_MOVE_SPEED = 4;
	public static final byte PLAYER_MOVE_SPEED = 4;
	public static final byte SCROOL_MOVE_SPEED = 8;
	/**
	 * Static handle to the live stage; the constructor sets it, exitInGame clears it, and setToEnd
	 * exits through it.
	 */
	public static InGame daGame;
	public static byte oldMode, oldMode1;
	public Vector specialFX = new Vector();
	public Vector team_a = new Vector();
	public short firstPosX = 0, firstPosY = 0;
	/**
	 * Tile codes read from map data. drawInTileTip subtracts TILE_ANSWER, so the seven codes
	 * 10..16 select tip[0..6].
	 */
	public static final byte TILE_ANSWER = 10;
	public static final byte TILE_GO10 = 11;
	public static final byte TILE_LUCKY = 12;
	public static final byte TILE_BACK10 = 13;
	public static final byte TILE_GO2 = 14;
	public static final byte TILE_BACK2 = 15;
	public static final byte TILE_END = 16;
	/**
	 * Roll animation frames; tick wraps frame at this length, e.g. 3 frames cycle 0,1,2,0.
	 */
	public DeviceImage[] scroll = new DeviceImage[3];
	/**
	 * Six die faces: paintScreen draws index 5 before a roll and index scroolId after it.
	 */
	public DeviceImage[] shaizi = new DeviceImage[6];
	public DeviceImage[] tip = new DeviceImage[7];
	/**
	 * Rolled value from Tools.rand(0, PLAYER_STEP[playerID]); paintScreen uses it to index shaizi,
	 * which has six entries.
	 */
	public int scroolId = 0;
	/**
	 * Minimum game-clock milliseconds between roll animation frames.
	 */
	public long anime_delay = 10;
	/**
	 * Dice phase while READY: 0 idle, 1 rolling, 2 result shown; menu_tick moves 0 to 1 and tick
	 * moves 1 to 2 and then to PLAYING.
	 */
	public int rolstatus = 0;
	public int frame = 0;
	public static Image jiangkuang;
	public InGame() {
		super(MODE_OTHER);
		MENU_MODE_INGAME = true;
		// The static links are set before loads, so the Sprite built in createPlayer and the Map
		// can reach this stage while they are being set up.
		Sprite.game = this;
		Map.game = this;
		daGame = this;
		mode = MODE_OTHER;
		SAVE_DB = new boolean[3];
		loads();
		doLoadMenu = false;
		initMode(mode);
	}
	public void loads() {
		// The map file name comes from the 1-based grade, e.g. curGradeId 0 gives "1-RLE"; the
		// start position array is stored as [y, x].
		map = new Map(curGradeId + 1+"-RLE");
		firstPosX = (short) map.getStartPos()[1];
		firstPosY = (short) map.getStartPos()[0];
		createPlayer();
		for (int i = 0; i < scroll.length; i++) {
			scroll[i] = new DeviceImage("scroll" + i + ".png");
		}
		for (int i = 0; i < shaizi.length; i++) {
			shaizi[i] = new DeviceImage("shaizi" + i + ".png");
		}
		for (int i = 0; i < tip.length; i++) {
			tip[i] = new DeviceImage("tip" + i + ".png");
		}
		fitness = new DeviceImage("fitness2.png");
		failure = new DeviceImage("failure2.png");
		ption = new DeviceImage("ption2.png");
		redata();
		v5w = vWidth / 5;

		// Picks one of the background tracks under "bg/" by a random number from Tools.rand(1, 3).
		int r = Tools.rand(1, 3);
		deviceScreen.bgMusic.init("bg/" + r, "midi", (byte) -1, true, (byte) 0);
	}

	/**
	 * Drops the image arrays so the garbage collection in exitInGame can reclaim them; the drawing
	 * methods dereference these arrays, so this only belongs on the exit path.
	 */
	public void freeInGame() {
		scroll = null;
		shaizi = null;
		gamemenu = null;
		tip = null;
		failure = null;
		fitness = null;
		ption = null;
	}

	/**
	 * init(team_a) puts the sprite into the group that tick and paintScreen walk, and the camera
	 * follows it.
	 */
	public void createPlayer() {
		player = new Sprite(playerID, firstPosX, firstPosY);
		player.init(team_a);
		player.step = -1;
		map.camer_focusSpr = player;
	}
	/**
	 * Puts the existing sprite back on the start tile facing direction 1, instead of creating a
	 * new one.
	 */
	public void rePlayer(){
		player.posX = firstPosX;
		player.posY = firstPosY;
		player.step=0;
		player.dir = 1;
	}
	public void createScroll() {

	}

	public static boolean save;

	/**
	 * Runs once per frame. After an exit it only swaps the stage; otherwise it ticks the sprites,
	 * runs the dice or the quiz/lottery logic, and advances the clocks.
	 */
	@Override
	public void tick() {

		// Repaints once more, then clears inputBuffer so the key that ended the game does not
		// reach the new stage.
		if (doLoadMenu) {
			deviceScreen.repaint();
			deviceScreen.serviceRepaints();
			DeviceUtils.inputBuffer = 0;
			if (wasEndLoadGame) {
				deviceScreen.currentGameStage = new GameStage(MODE_PRELOAD);
				wasEndLoadGame = false;
			} else {
				deviceScreen.currentGameStage = new GameStage(MODE_LAUNCH);
			}
			return;

		}
		// Sprites only move while not paused, so an open menu freezes the board.
		if (gameStatus != GAME_STATUS_PAUSE) {
			run_movingObject(team_a);
			run_movingObject(specialFX);
		}
		// 菜单显示时刷新菜单
		if (menuVisible) {
			super.tick();
		} else if (gameStatus != GAME_STATUS_PAUSE) {
			if (gameStatus == GAME_STATUS_READY) {
				switch (rolstatus) {
				case 1:
					// The frame advances whenever more than anime_delay ms of game clock have
					// passed since the last one.
					if (OObjectTime - lastAnimeTime > anime_delay) {
						lastAnimeTime = OObjectTime;
						frame++;
						if (frame >= scroll.length) {
							frame = 0;
						}
					}
					// After 150 ms of game clock (startTime was set when OK was pressed) the roll
					// stops on a random face; another 150 ms later play starts and the player
					// moves.
					if( OObjectTime-startTime>=150){
						rolstatus++;
						scroolId = Tools.rand(0, PLAYER_STEP[playerID]);
						startTime = OObjectTime;
					}
					break;
				case 2:
					if (OObjectTime-startTime>=150) {
						gameStatus = GAME_STATUS_PLAYING;
						player.move();
					}
					break;
				}
			} else {// 逻辑
				if (mode == MODE_ANSWER) {// 开始答题了
					// Prop effect that answers for the player: daan1 stores the 1-based correct
					// option, so it is converted to the 0-based cursor, that option's buffer is
					// rebuilt, and 6 points are added.
					if(zd_zhengque){
						topicRight();
						daxz = daan1[data0[topicId]][data1[topicId]] - 1;
						answer[daan1[data0[topicId]][data1[topicId]] - 1].createBuffer();
						zd_zhengque=false;
						jifeng+=6 ;
					}
					// Prop effect that removes one wrong option. The index chosen becomes
					// topicErrId, which the up and down handling in menu_tick skips; with two or
					// fewer options it also scores the question as right.
					if(zd_paichu){
						int daan_num = daancount[data0[topicId]][data1[topicId]];
						if(daan_num<=2){
							topicRight();
							answer[daan1[data0[topicId]][data1[topicId]] - 1].createBuffer();
							jifeng+=6 ;
						}
						int id = Tools.getRandNoNum(daan1[data0[topicId]][data1[topicId]]-1,0,daan_num-1);
						topicErrId = id;
						// Moves the cursor off the removed option and wraps past the last one,
						// e.g. with 3 options and cursor 2 removed, 3 becomes 0.
						if(daxz == id){
							daxz++;
						}
						switch (daan_num) {
						case 2:
							if(daxz>=2){
								daxz=0;
							}
							break;
						case 3:
							if(daxz>=3){
								daxz=0;
							}
							break;
						case 4:
							if(daxz>=4){
								daxz=0;
							}
							break;
						default:
							break;
						}
						zd_paichu=false;
					}
				} else if (mode == MODE_LOTTERY) {
					// cX is the x that centres one card on the screen; tick and drawLottery use
					// the same spacing, 23 + v5w.
					int cX = (vWidth-luckym[0].cw)>>1;
					int cY = 60;
					int cellDis = 23+v5w;
					if (tempState == 0) {
						for (int i = 0; i < luckym.length; i++) {
							luckym[i].setPosition((luckym[0].cw>>1)+i*cellDis-20-20, cY);
						}
						if(!danding2){
						if(danding1<20){danding1++;}
						if(danding1>=20){
						// Math.random()*100 % 4 stays below 4 before the int cast, so danding is
						// 0..3, one of the four card indexes.
						danding = (int)(Math.random()*100)%4;
						danding2=true;
						System.out.println("danding>>>>>>>>>>>>>======1111111111111111========"+danding);
						}
						}
					}else if(tempState == 1){
						danding=5;
						danding1=0;
						danding2=false;
						int ty = (luckym[0].cw>>1)+tempId*cellDis-20;
						ty+=temp;
						int stepGo = 10;
						if(ty>cX){
							if(Math.abs(ty-cX)<stepGo){
								temp-=Math.abs(ty-cX);
							}else{
								temp-=stepGo;
							}
						}else if(ty<cX){
							if(Math.abs(ty-cX)<stepGo){
								temp+=Math.abs(ty-cX);
							}else{
								temp+=stepGo;
							}
						}else {
							int w = Tools.rand(3, 5);
							addProp(w);
							luckym[tempId].setFrame(w+1);
                            temp=0;
                            tempState = 2;
                            temp1=0;
						}
						luckym[tempId].setPosition(ty, cY);
						if(tempState == 1){
						for (int i = 0; i < luckym.length; i++) {
							if(i!=tempId){
								// The other cards rise by 4*|temp| px (shift by 2) as the chosen
								// card travels.
								luckym[i].setPosition((luckym[0].cw>>1)+i*cellDis-20, cY-(Math.abs(temp)<<2));
							}
						}
						}
					}else {
						// Shows the prize for 40 ticks, then returns to the board; the return
						// skips the clock update below.
						temp++;
						if(temp>=40){
							inOtherMODE();
							return;
						}
					}
				}
			}// 逻辑结束
			// The clocks advance by the fixed refresh delay, not by measured time; topicTime grows
			// only while a question is open (newstate 0 or 1).
			int s = DeviceUtils.REFRESH_DELAY;
			if (mode == MODE_ANSWER&&newstate<=1) {
				topicTime += s;
			}
			curTime += s;
			OObjectTime = curTime_a += s;
		}

	}

	/**
	 * Turns inputBuffer bits into key flags (the number flags are shared fields), then routes
	 * input: loading and menu go to GameStage, an open tip box takes everything, key 0 or the
	 * corner tap opens the pause menu, and the rest depends on mode and status.
	 */
	@Override
	public void menu_tick(int x, int y) {
		boolean is_sdok = false;
		int k = DeviceUtils.inputBuffer;
		boolean leftKey = (k & DeviceUtils.FF_KEY_LEFT) != 0;
		boolean rightKey = (k & DeviceUtils.FF_KEY_RIGHT) != 0;
		boolean upKey = (k & DeviceUtils.FF_KEY_UP) != 0;
		boolean downKey = (k & DeviceUtils.FF_KEY_DOWN) != 0;
		boolean okKey = (k & DeviceUtils.FF_KEY_FIRE) != 0;
		is_numsStar = (k & DeviceUtils.FF_KEY_STAR) != 0;
		is_numPound = (k & DeviceUtils.FF_KEY_POUND) != 0;
		is_num0 = (k & DeviceUtils.FF_KEY_NUM0) != 0;
		is_num1 = (k & DeviceUtils.FF_KEY_NUM1) != 0;
		is_num2 = (k & DeviceUtils.FF_KEY_NUM2) != 0;
		is_num3 = (k & DeviceUtils.FF_KEY_NUM3) != 0;
		is_num4 = (k & DeviceUtils.FF_KEY_NUM4) != 0;
		is_num5 = (k & DeviceUtils.FF_KEY_NUM5) != 0;
		is_num6 = (k & DeviceUtils.FF_KEY_NUM6) != 0;
		is_num7 = (k & DeviceUtils.FF_KEY_7) != 0;
		is_num8 = (k & DeviceUtils.FF_KEY_NUM8) != 0;
		is_num9 = (k & DeviceUtils.FF_KEY_9) != 0;
		
		if (doLoadMenu) {
			super.menu_tick(x, y);
			return;
		}
		if (menuVisible) {
			super.menu_tick(x, y);
			return;
		}

		// tipL and tipR are the tip box's two buttons, and skipId chooses between the shop and the
		// file menu. Closing adds the time since timen4 to timen5, and drawAnswer leaves timen5
		// out of the question countdown.
		if (isOpenTip) {
			if (tipL && okKey) {
				if (skipId == MENU_INDEX_SHOP) {
					colseTip();
					menuIndexbaochun = 3;
					switchShopMenu();
					daojuid = lsdjid;
				} else if (skipId == MENU_INDEX_FILE) {
					colseTip();
					switchMenu();// 暂停
					menu_init(MENU_INDEX_FILE, true);
				}
			} else if (tipR && okKey) {
				if(skipId == MENU_INDEX_FILE&&isJieye){
					System.out.println("结业2222222222222222222222222222222222222222222222");
					setToEnd();
				}
				colseTip();
				timen5+=System.currentTimeMillis()-timen4;
			}
			if (tipL && is_num0) {
				colseTip();
				timen5+=System.currentTimeMillis()-timen4;
			}
			return;
		} else if (!is_num0&&!getPointer(x,y,695,413,102,63)){

		} else {
			// The pause menu cannot be opened from the quiz summary. timen4 records when the pause
			// started.
			if(mode == MODE_ANSWER&&newstate == 3){
				return;
			}
			timen4=System.currentTimeMillis();
			menuIndex = 0;
			switchMenu();
			return;
		}
		// Key 5 opens the shop only on the board (ismoshi MODE_OTHER) after the start screen is
		// gone.
		if(ismoshi == MODE_OTHER&&!GAME_START){
		if (is_num5) {
			menuIndexbaochun = 3;
			switchShopMenu();
			return;
		}
		}
		// In phase 0, OK starts the slide only once danding holds a card index 0..3; in phase 2
		// any call to this method ends the lottery, with no key check.
		if(mode == MODE_LOTTERY){
			if(tempState == 0){
				if(okKey){
					if(danding == 0){
						tempId = 0;
						tempState = 1;
					}
					if(danding == 1){
						tempId = 1;
						tempState = 1;
					}
					if(danding == 2){
						tempId = 2;
						tempState = 1;
					}
					if(danding == 3){
						tempId = 3;
						tempState = 1;
					}
				}
			}else if(tempState == 2){
				inOtherMODE();
			}
		}else if(GAME_START && (okKey||getPointer(x,y,0,416,100,67))){
			// Dismissing the start screen releases lssh, so paintScreen loads it again only if
			// GAME_START becomes true again.
			GAME_START = false;
			if(lssh!=null){
			lssh = null;
			}
			initMode(MODE_OTHER);
		} else if (mode == MODE_ANSWER) {
			// daxz layout for n options: 0..n-1 are the answers, n is the shop entry (unless
			// is_czje), and n+1..n+4 use props 5, 4, 3 and 0, e.g. with 3 options, 5 uses prop 4.
			// Prop 4 works only while t, the seconds left from drawAnswer, is below 89.
			if (newstate <= 1 ) {
				// The prop icons' taps and the keys 1-4, in the order of their tap rectangles, use
				// the props as the prop bar's OK does: 特长生, 班费, 棒棒糖, 同桌的爱.
				if(is_num1){
					useProp(0);
				}else if(is_num2){
					useProp(3);
				}else if(is_num3&&t < 89){
					useProp(4);
				}else if(is_num4){
					useProp(5);
				}
				switch (daancount[data0[topicId]][data1[topicId]]) {
				case 2:
					if (daxz <= 1) {
						if (okKey) {
							changeanswer = daxz;
							is_sdok = true;
						}
					}else{
						if (okKey) {
							if(daxz==2&&!is_czje){
								timen4=System.currentTimeMillis();
								menuIndexbaochun = 3;
								switchShopMenu();
								return;
							}
							if(daxz==3){
								useProp(5);
							}
							if(daxz==4&&t < 89){
								useProp(4);
							}
							if(daxz==5){
								useProp(3);
							}
							if(daxz==6){
								useProp(0);
							}
						}
					}
					break;
				case 3:
					if (daxz <= 2) {
						if (okKey) {
							changeanswer = daxz;
							is_sdok = true;
						}
					}else{
						if (okKey) {
							if(daxz==3&&!is_czje){
								timen4=System.currentTimeMillis();
								menuIndexbaochun = 3;
								switchShopMenu();
								return;
							}
							if(daxz==4){
								useProp(5);
							}
							if(daxz==5&&t < 89){
								useProp(4);
							}
							if(daxz==6){
								useProp(3);
							}
							if(daxz==7){
								useProp(0);
							}
						}
					}
					break;
				case 4:
					if (daxz <= 3) {
							if (okKey) {
								changeanswer = daxz;
								is_sdok = true;
							}
						}
						else {
							if (okKey ) {
							if(daxz==4&&!is_czje){
								timen4=System.currentTimeMillis();
								menuIndexbaochun = 3;
								switchShopMenu();
								return;
							}
							if(daxz==5){
								useProp(5);
							}
							if(daxz==6&&t < 89){
								useProp(4);
							}
							if(daxz==7){
								useProp(3);
							}
							if(daxz==8){
								useProp(0);
							}
						}
					}
					break;

				default:
					break;
				}
				// Up and down move among the answers and the shop entry; left walks further along
				// the prop bar up to n+4, and right walks back, stopping at n.
				switch (daancount[data0[topicId]][data1[topicId]]) {
				case 2:

					if (upKey) {// up
						daxz--;
						if (daxz <= 0) {
							daxz = 0;
						}
					}
					// In the two-option case a tap on the 50x50 box at (700,100) also moves down;
					// the cursor stops at the shop entry, 2.
					if (downKey||getPointer(x,y,700,100,50,50)) {// down
						daxz++;
						if(daxz>=2){
							daxz = 2;
						}
					}
					if (leftKey) {
					  if(daxz>=2){
						daxz+=1;
					  }
					  if(daxz>=6){
						  daxz = 6;
					  }
					}
					if (rightKey) {
						if(daxz>2){
							daxz-=1;
						}
					}
					break;
				case 3:
					if (upKey) {// up
						daxz--;
						if (daxz < 0) {
							daxz = 0;
						}
						// Skips the option removed by the prop, e.g. 4 options with topicErrId 2:
						// down from 1 lands on 2 and moves on to 3, and up from 3 lands on 2 and
						// moves on to 1.
						if (daxz == topicErrId) {
							if (daxz == 0) {
								daxz = 1;
							} else if (daxz == 2) {
								daxz = 1;
							} else {
								daxz--;
							}
						}
					}
					if (downKey) {// down
						daxz++;
						if (daxz == topicErrId) {
							if (daxz == 2) {
								daxz = 3;
							} else {
								daxz++;
							}
						}
					}
				
					if (leftKey) {
					   if(daxz>=3){
						  daxz+=1;
					    }
					   if(daxz>=7){
						   daxz = 7;
					   }
					}
					if (rightKey) {
						if(daxz>3){
							daxz-=1;
						}
					}
					break;
				case 4:
					if (upKey) {// up
						daxz--;
						if (daxz < 0) {
							daxz = 0;
						}
						if (daxz == topicErrId) {
							if (daxz == 0) {
								daxz = 1;
							} else if (daxz == 3) {
								daxz = 2;
							} else {
								daxz--;
							}
						}
					}
					if (downKey) {// down
						daxz++;
						if (daxz == topicErrId) {
							if (daxz == 3) {
								daxz = 4;
							} else {
								daxz++;
							}
						}
					}
					if (leftKey) {
					if(daxz>=4){
						daxz+=1;
					  }
					if(daxz>=8){
						daxz = 8;
					}
				}
					if (rightKey) {
						if(daxz>4){
							daxz-=1;
						}
					}
					break;

				default:
					break;
				}
				// Converts the chosen 0-based option to daan1's 1-based form; an option with empty
				// text is ignored.
				int daan_mie=changeanswer+1;
				if (is_sdok) {
					if(daan_mie<0||answer[daan_mie - 1].str==null||answer[daan_mie - 1].str.equals("")){
						return;
					}
					if (daan1[data0[topicId]][data1[topicId]] == daan_mie) {
						topicRight();
						jifeng+=6 ;
					} else {
						// A wrong answer counts only if useByProp does not take it.
						if(!useByProp()){
						topicError();
						}
					}
				}
			}
			else if(newstate == 2) {
				// While the result shows, key 5 opens the shop when the charge overlay is off; any
				// other call moves to the next question.
				if(!is_czje&&is_num5){
					timen4=System.currentTimeMillis();
					menuIndexbaochun = 3;
					switchShopMenu();
			    }else{
			    	closePropTip();
			    	nextTopic();
			    	daxz=0;
			    }
			}
			else if(newstate == 3) {
				if(isJieye){
					// drawBSummary raises temp to 30, so input is ignored during the first 20
					// painted frames of the summary.
					if(temp<20){return;}
					if(qualified){
						// The first call shows the purchase overlay when not activated. In the
						// overlay, 0 closes it, left and right set gmxz, and OK either fills the
						// purchase fields (gmxz 0) or leaves without saving (gmxz 1).
						if(!is_czje&&!jihuo){
							is_czje=true;
							gmxz=1;
							 gmtswz=parseTxt("赶快来激活游戏，接下来有更多挑战在等着你哦",280,Tools.largeFont,'\n');
						}else{
							if(is_num0){is_czje=false;}
							if(leftKey&&!jihuo){
							 gmxz=0;
							}
							if(rightKey&&!jihuo){
							 gmxz=1;
							}
							if(okKey){
								if(!jihuo){
							if(gmxz==0){//购买
								daojuid=6;
								toolId="53790";
								price="4";
								desc="激活游戏";
							}else{
								menuVisible = false;
								wasEndLoadGame = false;
								exitInGame(false);// true 保存 false不保存
								}
							}else{
								// Once activated, OK ends the grade; from grade 8 up it leaves
								// without saving instead of advancing.
								if(curGradeId>=8){
									menuVisible = false;
									wasEndLoadGame = false;
									exitInGame(false);// true 保存 false不保存
									return;
								}
								System.out.println("结业1111111111111111111111111111111111");
								restart();
							    setToEnd();
							}
							is_czje=false	;
							menuIndex=0;
							}
						}
					}else{
						restart();
					}
					return;
				}
				if( okKey||getPointer(x,y,337,383,141,14)  ){
					
					// On the short summary, OK or a tap on the button strip releases the player
					// with outDispose.
					player.outDispose();
					is_xz = false;
				}
			}
		} else if (gameStatus == GAME_STATUS_READY&&!GAME_START) {
			// OK starts the dice only from the idle phase; startTime anchors the 150 ms steps in
			// tick.
			if (okKey&&rolstatus==0) {
				rolstatus=1;
				startTime = OObjectTime;
				bassStart(0);
			}
		}
	}
	/**
	 * Replays the grade: the player goes back to the start tile, the game returns to the board,
	 * and redata runs.
	 */
	public void restart() {
			player.outDispose();
			rePlayer();
            inOtherMODE();
			redata();
	}
	/**
	 * Advances to the next grade, marks the isunschool slot at the new count, saves, and exits
	 * with wasEndLoadGame set, so the next tick opens MODE_PRELOAD.
	 */
	public void setToEnd() {
		curGradeId++;
		unschool++;
		isunschool[unschool]=true;
		SaveSend();
		wasEndLoadGame = true;
		daGame.exitInGame(true);
	}
	/**
	 * Only tears the stage down; tick replaces it on the next frame because doLoadMenu is set.
	 */
	public void exitInGame(boolean saveGame) {
		save = saveGame;
		daGame = null;
		GameStage.mode = GameStage.MODE_PRELOAD;
		// doLoadMenu is set before the repaints, so paintScreen hands drawing to GameStage instead
		// of using the map and player that are cleared below.
		doLoadMenu = true;
		MENU_MODE_INGAME = false;
		MenuItem.removeAllItem();
		deviceScreen.repaint();
		deviceScreen.serviceRepaints();
		Map.game = null;
		
		map = null;
		player = null;

		freeInGame();

		System.gc();
		Runtime.getRuntime().gc();
		deviceScreen.repaint();
		deviceScreen.serviceRepaints();
	}

	/**
	 * Draws the board, the dice, the lottery and the start screen, or else the quiz view (question
	 * or summary), with the menu, tip box and year-book overlays on top.
	 */
	@Override
	public void paintScreen(Graphics g) {
		if(!wanmei ){
			shijian = System.currentTimeMillis();
			wanmei = true;
		}
		if (doLoadMenu) {
			super.paintScreen(g);
		} else {
			is_zhuangti = 1;//闯关中的状态
			// After 10 minutes of wall time since the first paint without jihuo1, it sends one
			// purchase request and opens the pause menu in place of this frame.
			if(!jihuo1&&!yiyi && System.currentTimeMillis()-shijian>10*60*1000){
				yiyi=true;
				daojuid=6;
				toolId="53790";
				price="4";
				desc="激活游戏";
				BriviroActivity.instance.goToBuy( gameId,  gameName,  toolId,  price,  cpCode,  desc);
				switchMenu();
				return;
			}
		// 绘制背景图片
		drawBackground(g, true);
		// 是菜单，绘制菜单
		if (menuVisible) {
			vHeight=DeviceUtils.height;
			menu_paint(menu_curIndex, g);
			g.setColor(0x1918ce);
		} else {
			g.setFont(Tools.largeFont);
			// In this branch menuVisible is false, so the test reduces to mode != MODE_ANSWER.
			if (mode != MODE_ANSWER && (oldMode != MODE_ANSWER || !menuVisible)) {
				// 绘制游戏场景
				if (map != null) {
					map.drawMapBuffreImage(g, 0);
				}

				// 绘制组内所有对象
				draw_movingObject(g, team_a);
				// 绘制特殊效果
				draw_movingObject(g, specialFX);

				drawGameInterFace(g);
				if (gameStatus == GAME_STATUS_READY) {
					// Screen position of the player: map y is flipped, y = viewHeight - (posY +
					// mapY). The die goes 40 px right of the player, or 40 px plus its width to
					// the left when the player is right of the screen centre.
					int mapX = player.posX + map.mapX;
					int mapY = map.viewHeight-(player.posY + map.mapY);
					int xpos = vWidth>>1;
					int y = mapY - shaizi[5].height - 20;
					if(mapX>xpos){
						xpos = mapX - shaizi[5].width-40;
					}else{
						xpos = mapX + 40;
					}
					switch (rolstatus) {
					case 0:
						shaizi[5].drawImage(g, xpos, y-50);
						break;
					case 1:
						scroll[frame].drawImage(g, xpos, y-50);
						break;
					case 2:
						shaizi[scroolId].drawImage(g, xpos, y-50);
						break;
					}
				}

				g.setFont(Tools.largeFont);

				// The lottery is hidden while the shop or the charge menu covers it.
				if (((mode == MODE_LOTTERY) || (oldMode == MODE_LOTTERY && menuVisible))
						&& !(menuVisible && (menu_curIndex == MENU_INDEX_SHOP || menu_curIndex == MENU_INDEX_CONGZHI))) {
					// 绘制高级摇奖机界面
					drawBackground(g);

					drawLottery(g);
					if (!is_shangcheng) {
						menu_kuang(0, 4, g);
					}
				}

				// lssh loads lazily on the first start-screen frame and is dropped when the start
				// screen is dismissed.
				if (GAME_START) {
					if(lssh == null){
						try {
							lssh = Image.createImage("/lssh.png");
						} catch (Exception e) {}
					}
					g.drawImage(lssh, 232, 90, 20);
					DeviceImage img=DeviceImage.sprites[63][0];
					img.drawImage(g, 65, vHeight-img.height+15);

					if (!is_shangcheng) {
						menu_kuang(0, 2, g);
					}

				}

				MenuItem.darwAll(g);
				if(isOpenTip){
					// 绘制tip窗口
					drawOpenTipBox(g);
					menu_kuang(0, 7, g);
				}
				g.setColor(0x1918ce);

				//寻年鉴
				if(xunianjian){
				try {
					// The year-book images load once, on the first frame that shows them; the
					// first slot being null marks them as not loaded.
					if (jiajian1[0] == null) {
							for (int j = 0; j < jiajian1.length; j++) {
									jiajian1[j] = Image.createImage("/jiajian"+j+".png");
						}
					}
				} catch (Exception e) {
				}
				g.drawImage(jiajian1[0], 27, 90, 0);
				g.drawImage(jiajian1[1], 157, 90, 0);
				g.drawImage(jiajian1[2], 100, 12, 0);
				g.drawImage(jiajian1[3], 100, 172, 0);
				g.drawImage(jiajian1[4], 272, 110, 0);
				g.drawImage(jiajian1[5], 265, 30, 0);
				}
				
			} else {
				// 绘制答题界面

				drawBackground(g);
				if (!is_shangcheng&&newstate!=3) {
					menu_kuang(0, 3, g);
				}
				// newstate 3 shows the grade summary (drawBSummary) when isJieye is set and the
				// short one (drawXSummary) otherwise; other states show the question.
				if(newstate==3){
			      if(isJieye){
			    	drawBSummary(g);
		            }else{
					g.setFont(Tools.largeFont);
					drawXSummary(g);
					g.setFont(Tools.largeFont);
				}
			       if (!is_shangcheng) {
				   menu_kuang(0, 8, g);
			       }
			   if(is_czje){
					drawCzje(g);
			   }
				}else{
				drawGameInterFace(g);

				drawAnswer(g);
				if (!is_shangcheng&&newstate!=3) {
					menu_kuang(0, 11, g);
				}
				}
				
				MenuItem.darwAll(g);
				if(isOpenTip){
					// 绘制tip窗口
					drawOpenTipBox(g);
					menu_kuang(0, 7, g);
				}
				g.setColor(0x1918ce);

				//寻年鉴
				if(xunianjian){
				try {
					if (jiajian1[0] == null) {
							for (int j = 0; j < jiajian1.length; j++) {
									jiajian1[j] = Image.createImage("/jiajian"+j+".png");
						}
					}
				} catch (Exception e) {
				}
				g.drawImage(jiajian1[0], 27, 90, 0);
				g.drawImage(jiajian1[1], 157, 90, 0);
				g.drawImage(jiajian1[2], 100, 12, 0);
				g.drawImage(jiajian1[3], 100, 172, 0);
				g.drawImage(jiajian1[4], 272, 110, 0);
				g.drawImage(jiajian1[5], 265, 30, 0);
				}
			}
		}
		}
	}
	/**
	 * Draws the lottery frame, the hint or prize text, the cards and their numbers; the positions
	 * mirror the layout tick computes.
	 */
	public void drawLottery(Graphics g) {
		int cY = 60;
		int digY = cY +(luckym[0].ch+20);
		
		// The frame image loads once and is kept in a static field across stages.
		if(jiangkuang==null){
			try {
				jiangkuang = Image.createImage("jiangkuang.png");
			} catch (Exception e) {}
		}
		g.drawImage(jiangkuang, 229, 210, 20);
       // In phase 2 the card frame is w+1 for prop w, so frame - 1 indexes that prop's text in
       // daojusdis.
       if (tempState == 2) {
    	String[] topics = Tools.parseTxt(daojusdis[luckym[tempId].frame - 1], 250, Tools.smallFont, '\n');
		g.setColor(0x993300);
		for (int i = 0; i < topics.length; i++) {
			g.drawString(topics[i], 390 - 105, Tools.largeFont.getHeight() * i + 395 - 95, 0);
		}
	} else {
		String[] topics = Tools.parseTxt("请点击“确定”，可随机获得一张卡片", 250, Tools.largeFont, '\n');
		g.setColor(0x993300);
		for (int i = 0; i < topics.length; i++) {
			g.drawString(topics[i], 390 - 88, Tools.largeFont.getHeight() * i + 395 - 70, 0);
		}
	}
    	   
		//绘制吧条子
		for (int i = 0; i < luckym.length; i++) {
			luckym[i].draw(g);
		}
		//绘制数字
		DeviceImage img=DeviceImage.sprites[75][0];
		int cX = (vWidth-luckym[0].cw)>>1;
		int digX = 20;
		
		int cellDis = v5w+23;
		// The numbers sit on a row at y = 20 and rise by the same 4*|temp| as the cards while the
		// chosen card slides.
		if (tempState == 0) {
			for (int i = 0; i < luckym.length; i++) {
				img.drawNumber(g, i+1, (luckym[0].cw>>1)+i*cellDis+20, digX);
			}
		}else if(tempState == 1){
			int ty = (luckym[0].cw>>1)+tempId*cellDis+20;
			ty+=temp;
			img.drawNumber(g, tempId+1, ty, digX);
			if (tempState == 1) {
				for (int i = 0; i < luckym.length; i++) {
					if(i!=tempId){
						img.drawNumber(g, i+1, (luckym[0].cw>>1)+i*cellDis+20, digX-(Math.abs(temp)<<2));
					}
				}
			}
		}
	}
	/**
	 * The grade badge comes from sprite row 90, indexed by curGradeId.
	 */
	public void drawGameInterFace(Graphics g) {
		DeviceImage img=DeviceImage.sprites[90][curGradeId];
		img.drawImage(g, 8,10);
		drawInTileTip(g);
	}
	/**
	 * While the player stands on a special tile, its code minus TILE_ANSWER picks the tip, e.g.
	 * TILE_LUCKY 12 gives tip[2]; codes below 10 are clamped to tip[0].
	 */
	public void drawInTileTip(Graphics g) {
    	if(player.inAn  ){
    			int cid = game.map.oldDATA[2] - TILE_ANSWER;
    			if(cid<0){cid =0;}
          tip[cid].drawImageCenter(g);
    	}

	}
	
	/**
	 * Shows right answers, wrong answers (topiccount - rightCount), time used and the letter
	 * grade, each centred at half the view width.
	 */
	public void drawXSummary(Graphics g) {
		drawBackground(g);
		DeviceImage img=DeviceImage.sprites[82][0];
				int startX = (vWidth - img.width)>>1;
				int startY = (vHeight - img.height)>>-112;
				int sY = 37;
				img.drawImage(g, 168, 54);
				startY+=100;
				int startX1 = vWidth>>1;
				DeviceImage.drawImageNumCenter(g, DeviceImage.sprites[77], rightCount+"", startX1,startY+79);
				startY+=sY;
				DeviceImage.drawImageNumCenter(g, DeviceImage.sprites[77], (topiccount-rightCount)+"", startX1, startY+88);
				startY+=sY;
				DeviceImage.drawImageNumCenter(g, DeviceImage.sprites[77], usetime + "", startX1, startY+95);
				startY+=sY;
				DeviceImage.drawImageABCD(g, DeviceImage.sprites[84], getABCDByfenshu(fenshu), startX1, startY+109);
				startY+=33;
	}
	public byte oldStatus,oldStatus1;
	/**
	 * Starts a jitter of four frames; drawBSummary counts shaketick down.
	 */
	public void shake() {
		shaketick = 4;
	}
	
	public int shaketick;
/**
 * Full summary: subject percentages in two columns of seven, the overall score, the final score
 * and a result image, with an optional jitter.
 */
public void drawBSummary(Graphics g) {
	drawBackground(g);
	// The translate applied here is undone at the end, so drawing after this method is not
	// shifted.
	shakeadderx = -shakeadderx;
	shakeaddery = -shakeaddery;
	if (shaketick > 0) {
		g.translate(shakeadderx, shakeaddery);
	}
	
	DeviceImage img=DeviceImage.sprites[91][0];
	int startX = (vWidth - img.width)>>1;
	int startY = (vHeight - img.height)>>1;
	startY-=20;
	int sY = 25;
	int sX = 175;
	img.drawImage(g, startX, startY);
	startX+=170;
	startY+=75;
	int startY1 = startY;
	for (int i = 0; i < kemuNum.length; i++) {
		// Truncated percentage, e.g. 7 right of 9 gives 77.7, shown as 77; values of 0 or below
		// show "-".
		float fen = (float)kemuRight[i]/kemuNum[i]*100;
		int ff = (int) fen;
		if(is_tcs){
			ff+=10;
			is_tcs = false;
		}
		if(ff>0){
		DeviceImage.drawImageNumCenter(g, DeviceImage.sprites[77],""+ff, startX, startY+0);
		}else{
			DeviceImage.drawImageABCD(g, DeviceImage.sprites[84],"-", startX, startY+0);
		}
		startY+=sY;
		// After the seventh subject (i == 6) the column moves 175 px right and starts again at the
		// top.
		if(i==6){
		startX+=sX;
		startY=startY1;
	    }
	}
	if(rightAllCount<0){
		rightAllCount = 0;
	}
	float stt = 0;
	// Overall score is rightAllCount out of ItemCount*5 as a percentage, e.g. 40 of 10*5 gives 80;
	// it is stored for the grade only when fenshu is not positive.
	if(ItemCount>0&&rightAllCount<=ItemCount*5){
	stt = (float)rightAllCount/(ItemCount*5)*100;
	}
	if(stt>0){
		int fff= (int) stt;
		if(fenshu<=0){
			schoolScores[curGradeId] = (byte)fff;
		}
		DeviceImage.drawImageNum(g, DeviceImage.sprites[77],""+fff, startX, startY+0);
	}else{
	DeviceImage.drawImageABCD(g, DeviceImage.sprites[84],"-", startX, startY+0);
	}
	startY+=sY;
	// A positive fenshu overrides the stored grade score.
	if(fenshu>0){
		int fff = (int) fenshu;
		schoolScores[curGradeId] = (byte)fff;
		DeviceImage.drawImageNum(g, DeviceImage.sprites[77], fff+"", startX, startY+0);
	}else{
	DeviceImage.drawImageABCD(g, DeviceImage.sprites[84], "-", startX, startY+0);
	}
	startY+=sY;
	continuem.setPosition((vWidth -continuem.cw)>>1, startY+67);
	continuem.draw(g);
	// temp counts painted frames up to 30; menu_tick waits for 20 before it accepts summary input.
	if(temp<30&&gameStatus!=GAME_STATUS_PAUSE){
		temp++;
	}
    // With qualified, an overall score of 85 or more picks ption and anything lower picks fitness.
    img =  failure;
    if(qualified){
    	if(stt>=85){
    		img = ption;
    	}else{
    		img = fitness;
    	}
    }
    img.drawImage(g, startX, startY, 17, 0);
	if (shaketick > 0) {
		g.translate(-shakeadderx, -shakeaddery);
		shaketick--;
	}
}
	/**
	 * Only exactly 100 gives "A+"; the rest are 10-point bands down to "D" below 50, e.g. 85 gives
	 * "B+".
	 */
	public String getABCDByfenshu(float n){
		String abcd;
		if(n==100){
			abcd="A+";
		}else if(n>=90){
			abcd="A";
		}else if(n>=80){
			abcd="B+";
		}else if(n>=70){
			abcd="B";
		}else if(n>=60){
			abcd="C+";
		}else if(n>=50){
			abcd="C";
		}else{
			abcd ="D";
		}
		return abcd;
	}
	// 画题目
	public void drawAnswer(Graphics g) {
		// Draws the question, the countdown, the options with the selection frame and the
		// right/wrong feedback, and moves to the next question after the feedback.
		DeviceImage img = DeviceImage.sprites[67][0];
		int startX = vWidth - img.width-2;
		int startY = 2;
		
		img.drawImage(g, startX-20, startY);
		 img=DeviceImage.sprites[64][0];
		 startX = vWidth - img.width-20;
		 startY = 17;
		 drawTopicPanel(g, img, timu1[data0[topicId]][data1[topicId]], startX-20, startY, 25, 40, 10);
		 // 倒计时
			long r ;
			long timeLimit = PLAYER_CUR_TIME;
			if(newstate != 2 && !isOpenTip && !menuVisible){
				// Time left is the limit minus the elapsed time since stime, with the paused time
				// in timen5 added back. While the result, a tip or the menu shows, it freezes at
				// the last value kept in n3.
				r = timeLimit - (System.currentTimeMillis() - (stime+timen5));
				n3 = r;
			}else{
			    // 获取上一次剩余时间
			    r = n3;
				
			}
		    // t is whole seconds left; menu_tick also reads it for the prop 4 limit.
		    t = (int) (r / 1000);
		    startX+=55;
			startY+=5;
			if (t < 0) {
				t = 0;
			}
			// The display shows t+1, e.g. 2500 ms left shows 3. At 0 it keeps showing 1 for one
			// more second, timed from timen6, and then shows 0.
			if (t != 0) {
				DeviceImage.drawImageNum(g, DeviceImage.sprites[76],(t > 0 ? t + 1 : t)+"", startX, startY);
				if(!istime){istime= true;}
			} else {
				if(istime){istime = false;timen6 = System.currentTimeMillis();}
				if( System.currentTimeMillis()-timen6>=1000){
				DeviceImage.drawImageNum(g, DeviceImage.sprites[76],t+"", startX, startY);
				}else{
				DeviceImage.drawImageNum(g, DeviceImage.sprites[76],(t+1)+"", startX, startY);
				}
			}

		// 画倒计时
		DeviceImage bg = DeviceImage.sprites[68][0];
		DeviceImage bar = DeviceImage.sprites[69][0];
		startX += 40;
		boolean timeover = drawBar(g, r, timeLimit, bg, bar,
				startX, startY);

		startX = vWidth - (350+2);
		startY = 2;
		img = DeviceImage.sprites[70][data0[topicId]];
		startX-=83;
		startY+=10;
		img.drawImage(g, startX-140, 22);
		startX+=93;
		startY=img.height+12;
        int v = -53;
		DeviceImage.drawImageNumCenter(g, DeviceImage.sprites[73], (topicId + 1) + "/" + topiccount + "题", startX+2+v-150, startY+2+10,
				  DeviceImage.sprites[73][0].width - 5);

		// 画答案选择
		DeviceImage zcimg=DeviceImage.sprites[63][0];
		zcimg.drawImage(g, 120, vHeight-zcimg.height-40);
		startY = vHeight - ((answer[0].ch) * (answer.length)) - 10 - 29;
		startX+=27;
		 drawAnswer3(g, startX-120, startY-100);
		// The selection frame is drawn only for answer rows, at fixed y values 201, 251, 300 and
		// 340; positions on the shop or prop bar draw no frame here.
		switch (daancount[data0[topicId]][data1[topicId]]) {
		case 2:

			switch (daxz) {
			case 0:
				g.drawImage(daxzk, startX-120, 201, 20);
				break;
			case 1:
				g.drawImage(daxzk, startX-120, 251, 20);
				break;
			}
			break;
		case 3:
			switch (daxz) {
			case 0:
				g.drawImage(daxzk, startX-120, 201, 20);
				break;
			case 1:
				g.drawImage(daxzk, startX-120, 251, 20);
				break;
			case 2:
				g.drawImage(daxzk, startX-120, 300, 20);
				break;
			}
			break;
		case 4:
			switch (daxz) {
			case 0:
				g.drawImage(daxzk, startX-120, 201, 20);
				break;
			case 1:
				g.drawImage(daxzk, startX-120, 251, 20);
				break;
			case 2:
				g.drawImage(daxzk, startX-120, 300, 20);
				break;
			case 3:
				g.drawImage(daxzk, startX-120, 340, 20);
				break;
			}
			break;

		default:
			break;
		}
		// The prop tip stays for 80 frames; panduan is shared with the result display below.
		if (topicTip) {
			 panduan++;
			   startX = (zcimg.width)>>1;
			   startY = vHeight-zcimg.height;
			   img = DeviceImage.sprites[114][0];
			   img.drawImage(g, startX+150, startY-80);
			
		       img = DeviceImage.sprites[104][1];
					img.drawImage(g, startX+150, startY-80);
			if (panduan > 80) {
				panduan = 0;
				closePropTip();
			}
		}
		// changesate guards bassStart(2), so the timeout sound starts only once while the frames
		// stay timed out.
		if (timeover) {
			if(changesate!=2){
				bassStart(2);
				panduan = 0;
			}
			newstate = 2;
			changesate = 2;
		} 
		// 判断用户对不对
		if(newstate == 2)
		{
			// changesate 1 shows the right image; 2 shows the timeout image or the wrong image.
			// After 100 frames the next question loads and the cursor resets.
			panduan++;
			if(changesate == 1){
				 img=DeviceImage.sprites[60][0];
				 img.drawImage(g, ((zcimg.width)>>1)+150, vHeight-zcimg.height-80);
			}else if(changesate == 2){
			if (timeover) {
				 img=DeviceImage.sprites[62][0];
				img.drawImage(g, ((zcimg.width)>>1)+150, vHeight-zcimg.height-80);
			}else{
				img=DeviceImage.sprites[61][0];
			    img.drawImage(g, ((zcimg.width)>>1)+150, vHeight-zcimg.height-80);	
			}
			}
			if(panduan>100){
				nextTopic();
				daxz = 0;
			}
		}
	}

	// 执行移动物体，玩家和怪物等
	public void run_movingObject(Vector DATA) {
		// size() is read on every pass, so the loop covers the group as it stands during the pass.
		for (int I = 0; I < DATA.size(); I++) {
			Sprite SP = (Sprite) DATA.elementAt(I);
			SP.tick();
		}
	}

	// 绘制组内所有对象
	public void draw_movingObject(Graphics C, Vector DATA) {
		for (int I = 0; I < DATA.size(); I++) {
			Sprite SP = (Sprite) DATA.elementAt(I);
			// With a map loaded, sprites are offset by its scroll position; without one they are
			// drawn at their raw coordinates.
			if (map != null) {

				SP.draw(C, SP.posX + map.mapX, SP.posY + map.mapY);
			} else
				SP.draw(C, SP.posX, SP.posY);
		}
	}
}
