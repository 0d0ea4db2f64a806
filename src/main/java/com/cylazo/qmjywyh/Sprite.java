/*
 * Animated map character drawn from Animation's shared frame tables. The sprites array holds the
 * current frame, action, page and duration counter; sprite_setAction resets them and
 * sprite_nextFrame advances them whenever drawSprite sees more than anime_delay ms since the last
 * advance. Each tick copies the game clock and, once an arrival pause (inAn) has lasted 400 ms in
 * MODE_OTHER, dispatches on game.map.oldDATA[2] to a game mode or a further move. It then steps
 * the position by speed against the physics layer, turning aside at blocks. The static game field
 * must be set before any sprite ticks or draws, and init must run before draw so the animation
 * exists.
 */
package com.cylazo.qmjywyh;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {
	
    public static final int ACTION_ID = 1;
	

	public static final int PAGE_ID = 2;
	
	
	/**
	 * FRAME_ID, ACTION_ID, PAGE_ID and DUR_COUNT are slot indices into the four-element sprites
	 * array.
	 */
	public static final int FRAME_ID = 0;


	public static final int DUR_COUNT = 3;
	int dx, dy;
	int height, width;
	DeviceImage[] frm_body;

	public byte frameIndex = 0;
	public byte delay = 0, delayID = 1;
	
	public byte actionIndex = -1;
	public byte tranType = 0;
	public boolean isPause, isHide, isHideBox, isActionOver,
			isDrawOver = false;
	public short posX = 0, posY = 0;
	public int speedX, speedY;
	int cur = 0;
	public int frame_durCountAdd;

	public byte frame_type;
	public byte[] cur_frm;
	public int curState;

	/**
	 * anime_delay is the minimum gap in ms between frame advances (initAni sets it to 20).
	 * OObjectTime is the game clock copied in tick, and startTime is measured against it.
	 */
	public long anime_delay = 70l, lastAnimeTime, OObjectTime, lastFlashTime,
			flashbetweenTime = 100l;


	static final byte EXTEND_PER_SPRITE = 4,
			EXTEND_PER_ATTBOX = 4,
			EXTEND_PER_COLBOX = 4, 
			EXTEND_PER_ACTION = 2, 
			EXTEND_PER_MODULE = 5;

	
	

	
	public int[] sprites = new int[EXTEND_PER_SPRITE];

	
	
	
	/**
	 * 记录上次所用的action ID；<br>
	 * 主要用来处理sprite重复播放问题；<br>
	 * 当前动作帧play完一次后，回复到此帧
	 */
	
	public int restoreActionID = sprites[ACTION_ID];
	
	
	
	
	/**
	 * Any value other than -1 pins that frame for drawing and freezes animation advance; each
	 * action change resets it to -1.
	 */
	public int actFrame = -1;
	public boolean isNeedActloop = true;
	boolean isUseAni;
	public int ani_id = -1;
	public boolean flashing_visible = true;
	
	
	public static byte STATE_STAND=0;//站
	public static byte STATE_MOVEX=1;//移动
	public static byte STATE_MOVEY=2;//下落
	public static byte STATE_MOVEYUP=3;//上升
	public static byte STATE_ANGER=4;//生气
	public static byte STATE_SMILE=5;//微笑


	/**
	 * Directions are bit flags, so combinations add up, e.g. DIR_LEFT_DOWN 9 is 8 | 1; draw
	 * mirrors the frame whenever the DIR_LEFT bit is set.
	 */
	public static final byte DIR_DOWN  = 8;  
	public static final byte DIR_UP = 4;
	public static final byte DIR_RIGHT = 2;
	public static final byte DIR_LEFT= 1;
	public byte dir=DIR_LEFT;
	public static final byte DIR_LEFT_DOWN  = 9;  
	public static final byte DIR_LEFT_UP = 5;
	public static final byte DIR_RIGHT_DOWN = 10;
	public static final byte DIR_RIGHT_UP = 6;
	public int curRow = 3;
	public int curCol = 3;
	public byte id;
	/**
	 * Set while the sprite waits on a target tile; tick counts the 400 ms pause from startTime.
	 */
	public boolean inAn=false;//是否在入场动画
	public static InGame game;
	public boolean flipDIR=false;

	public Sprite(byte id,short posX,short posY) {
		this.id=id;
		this.posX=posX;
		this.posY=posY;		
		
	}
	
	public long startTime=0;
	/**
	 * Loads the animation before registering, so anything iterating the container can draw the
	 * sprite at once.
	 */
	public void init(Vector container_) {
		
		initAni(id);
		container_.addElement(this);

	}

	


	/** 绘制精灵 */
	public void draw(Graphics g, int screenLeft, int screenTop) {
		dx = screenLeft;
		dy = screenTop;
		// Drawing happens only through the animation path and only when frm_body is unset.
		if (flashing_visible && frm_body == null && isUseAni)
		drawSprite(g, screenLeft, screenTop, isPause, (getDir() & DIR_LEFT) != 0, false);
	}

	/**
	 * res_ani is a shared cache indexed by the sprite id, so each animation is loaded once across
	 * all sprites using it.
	 */
	public void initAni(byte ID) {
		if (Animation.res_ani[ID] == null)
			Animation.LoadAnimation(Animation.res_aniNames[ID]);
		ani_id = ID;
		isUseAni = true;
		anime_delay = 20;
		sprite_setAction(STATE_STAND, dir, true, true,STATE_STAND);
	}

	


	public int getDir() {
		return dir;
	}

	public void setFame(int f) {
		actFrame = f;
	}


	
	/** 获取状态帧 **/
	public int getFrame() {
		return sprites[FRAME_ID];
	}
	
	
	/** 获取动作帧 **/
	public int getActionID() {
		return sprites[ACTION_ID];
	}

	
	/** 获取状态帧组 **/
	public int getActionPage() {
		return sprites[PAGE_ID];
	}
	
	
	/** 获取动作帧还有多长时间还要继续播放 **/
	public int getDurCount() {
		return sprites[DUR_COUNT];
	}
	
	
	/** 获取攻击区域  **/
	public int getAttBox(int index) {
		// Reads the box of the frame currently showing; an animation without box data yields 0 for
		// every index.
		return Animation.res_ani[ani_id].attBox == null ? 0
				: Animation.res_ani[ani_id].attBox[getFrame()][index];
	}
	
	
	public int getColBox(int index) {
		return Animation.res_ani[ani_id].colBox == null ? 0
				: Animation.res_ani[ani_id].colBox[getFrame()][index];
	}

	public void drawSprite(Graphics g, int x, int y, boolean isPause,
			boolean mirror, boolean otherAll) {
		
		if (!isHide){
			drawFrame(g, get_Ani(), (short) (actFrame != -1 ? actFrame
					: sprites[FRAME_ID]), x, y, mirror, otherAll);
			g.setClip(0, 0, game.vWidth, game.vHeight);
		}
		/** 播放动作 **/
		if (!isPause && actFrame == -1) {
			// 更新动画
			if (OObjectTime - lastAnimeTime > anime_delay) {
				// At most one page advances per draw call, so the real frame rate is capped by how
				// often draw runs.
				isActionOver = sprite_nextFrame();
				lastAnimeTime = OObjectTime;
			}
		}

	}

	/**
	 * 获取动画
	 * 
	 * @return {Animation}
	 */
	public Animation get_Ani() {
		return Animation.res_ani[ani_id];
	}


	public int sprite_getFrame(Animation animation, int action, int page) {
		// Each action row stores pairs of (duration, frame) per page, so page 2 reads its frame at
		// index 5 and its duration at index 4.
		return animation.act[action][(page << 1) + 1];
	}

	public int sprite_getFrameLen(int anitionId) {
		return Animation.res_ani[anitionId].fra.length;
	}

	public int sprite_getActionLen(int anitionId) {
		return Animation.res_ani[anitionId].act.length;
	}
	
	/**
	 * Only the four single directions move the sprite; combined directions such as DIR_LEFT_UP
	 * leave speed as it was.
	 */
	public void move() {
		if (dir == DIR_DOWN) {
			moveY(false);
		} else if (dir == DIR_UP) {
			moveY(true);
		} else if (dir == DIR_LEFT) {
			moveX(true);
			
		} else if (dir == DIR_RIGHT) {
			moveX(false);
		}
	}


	/**
	 * left true gives speedX +4 with DIR_LEFT; false gives -4 with DIR_RIGHT.
	 */
	public void moveX(boolean left) {
		speedY = 0;
		if (left) {
			speedX = 4;
			dir = DIR_LEFT;
			
		} else {
			speedX = -4;
			dir = DIR_RIGHT;
		
		}
		sprite_setAction(STATE_MOVEX, dir, true, true,STATE_MOVEX);

	}

	public void moveY(boolean up) {
		speedX = 0;
		// Up uses the STATE_MOVEY action and down uses STATE_MOVEYUP.
		byte actID=STATE_MOVEY;
		if (up) {
			speedY = 4;
			dir = DIR_UP;
		} else {
			speedY = -4;
			dir = DIR_DOWN;
			actID=STATE_MOVEYUP;
		}
		sprite_setAction(actID, dir, true, true,actID);
	}

	/**
	 * Undoes a reversal made by outDisposeMove, then halts. If no arrival pause is running it
	 * starts one; inDispose calls stop again, but inAn is already true then, so the recursion ends
	 * after one level.
	 */
	public void stop() {
		if(flipDIR){
			flipDIR=false;
			changeDIR();
		}
		speedY = 0;
		speedX = 0;
		sprite_setAction(STATE_STAND, dir, true, true,STATE_MOVEY);
		
		if(!inAn){
			inDispose();
		}
	}
	
	public void inDispose(){
		inAn=true;
		stop();			
		startTime=OObjectTime;
		// Tile codes 11, 12 and 14 show a smile, and 13 and 15 show anger; any other code keeps
		// the standing action set by stop.
		switch(game.map.oldDATA[2]){
		case 11:
		case 12:
		case 14:
			sprite_setAction(STATE_SMILE, dir, true, true,STATE_SMILE);
			break;
		case 13:
		case 15:
			sprite_setAction(STATE_ANGER, dir, true, true,STATE_ANGER);
			break;
		}

	}
	/**
	 * Ends the pause in place and hands control back to the game's ready state.
	 */
	public void outDispose(){		
		inAn=false;
		sprite_setAction(STATE_STAND, dir, true, true, STATE_STAND);	
		step=0;
		game.setGameStatus(InGame.GAME_STATUS_READY);

	}
	public void changeDIR(){
		switch(dir){
		case Sprite.DIR_DOWN:dir=Sprite.DIR_UP;break;
		case Sprite.DIR_LEFT:dir=Sprite.DIR_RIGHT;break;
		case Sprite.DIR_RIGHT:dir=Sprite.DIR_LEFT;break;
		case Sprite.DIR_UP:dir=Sprite.DIR_DOWN;break;
		}
	}
	/**
	 * A negative len reverses direction and sets flipDIR so the next stop turns back.
	 * game.scroolId becomes |len|-1, e.g. -10 gives 9.
	 */
	public void outDisposeMove(int len){
		inAn=false;
		if(len<0){		
			this.flipDIR=true;
			changeDIR();
		}
		move();
		step=0;
		game.scroolId=Math.abs(len)-1;
		game.setGameStatus(InGame.GAME_STATUS_PLAYING);
	}
	public void tick() {
	
		OObjectTime=game.curTime_a;
		if(isUseAni&&inAn&&InGame.mode==GameStage.MODE_OTHER){

			if((OObjectTime-startTime)>=400){
				// Codes up to 10 open answer mode, 12 opens the lottery and 16 the sworn-brother
				// mode. 11, 13, 14 and 15 move on by +10, -10, +2 and -2.
				if(game.map.oldDATA[2]<=10){
					game.inAnswerMODE();				
				}else{
					switch(game.map.oldDATA[2]){
					case 11:
						outDisposeMove(10);
						break;
					case 12://抽奖
						game.inLotteryMODE();
						break;
					case 13:
						outDisposeMove(-10);
						break;
					case 14:
						outDisposeMove(2);
						break;
					case 15:
						outDisposeMove(-2);
						break;
					case 16://结义
						game.inAnswerJIEYEMODE();
						break;
					}
				}
			}
		}
		

		// Movement runs every tick, including during the pause, where speed is zero and nothing
		// moves.
		move(speedX, speedY);
	}
	
	
	public int step=0;
	public void move(int dx,int dy)
	 {
		
		int destX;
		int destY;
		boolean is_blockX;
		boolean is_blockY;
		if(dx!=0||dy!=0)
		{
			// Probes half a tile ahead of the sprite. With tileW 32: dx 4 gives offx 12, so the
			// probe is posX+16; dx -4 gives offx -16, so the probe is posX-20. Vertically the
			// probe is posY+tileH/2 when moving up and posY+dy-tileH/2 otherwise.
			int offx = (game.map.tileW >>1) - dx;
			if(dx<0)
				offx = -offx - dx;
			int offy = - (game.map.tileH >>1);
			if(dir==DIR_UP)
				offy = -offy- dy;
			
			destY = game.map.getRowInMap(posY + dy + offy);
			destX = game.map.getColInMap(posX + dx + offx);
			curRow = game.map.getRowInMap(posY);
			curCol = game.map.getColInMap(posX);
			// Each axis is checked separately from the current row or column, so a diagonal move
			// can slide along a wall.
			is_blockX = game.map.getTileBlock(game.map.mapPhysicsLayer, curRow, destX);
			is_blockY = game.map.getTileBlock(game.map.mapPhysicsLayer, destY, curCol);
			
			if(!is_blockY){
				posY+=dy;
			}
			if(!is_blockX){
				posX+=dx;
			}
			// Past scroolId, the sprite pauses only on landing exactly on (oldDATA[3],
			// oldDATA[4]). Before that, a block on the moving axis turns it sideways or stops it.
			if(step>game.scroolId){
				if(posX==game.map.oldDATA[3]&&posY==game.map.oldDATA[4]&&!inAn)
					inDispose();
				
			}else{
				if(dir==DIR_DOWN||dir==DIR_UP){
					if(is_blockY) {	
						// A vertical block tries the left column first (moveX(false)), then the
						// right (moveX(true)); if both are blocked the sprite stops.
						is_blockX = game.map.getTileBlock(game.map.mapPhysicsLayer, curRow, curCol-1);
						boolean is_blockX2 = game.map.getTileBlock(game.map.mapPhysicsLayer, curRow, curCol+1);
						if(!is_blockX){
							moveX(false);
						}else if(!is_blockX2){
							moveX(true);
						}else{
							stop();
						}
						
					}
				}else if(dir==DIR_RIGHT||dir==DIR_LEFT){
					
					if(is_blockX) {	
						// A horizontal block tries row+1 with moveY(true), then row-1 with
						// moveY(false); if both are blocked the sprite stops.
						boolean is_blockUP = game.map.getTileBlock(game.map.mapPhysicsLayer, curRow+1, curCol);
						boolean is_blockDOWN = game.map.getTileBlock(game.map.mapPhysicsLayer, curRow-1, curCol);
						if(!is_blockUP){
							moveY(true);
						}else if(!is_blockDOWN){
							moveY(false);
						}else{
							stop();
						}						
					}
					}
				}
			
		}
		 
	 }
	
	

	public void sprite_setAction(int actID, byte dir, boolean forceUpdate,
			boolean isNeedloop,byte state) {
		// Negative action ids are ignored. curState takes the given state rather than actID, so
		// stop records STATE_MOVEY while showing the standing action.
		if(actID>=0){
			sprite_setAction(actID, -1, dir, forceUpdate, isNeedloop);
			curState=state;			
		}
		
	}



	public boolean sprite_setAction(int actID,int resetActID, byte direction,
			boolean forceUpdate, boolean isNeedloop) { 
		Animation animation = get_Ani();

		// The non-short-circuit | evaluates both sides; forceUpdate restarts an action already
		// running from page 0.
		if (actID != sprites[ACTION_ID] | forceUpdate) {
			sprites[ACTION_ID] = actID;
			sprites[PAGE_ID] = 0;
			sprites[DUR_COUNT] = 0;

			sprites[FRAME_ID] = sprite_getFrame(animation, sprites[ACTION_ID],
					sprites[PAGE_ID]);
			
			isActionOver = false;
			isNeedActloop = isNeedloop;
			
			actFrame = -1;
			
			// 设置还原帧为读取的动画ID。使动画播放结束后，
			// 恢复播放此帧
			restoreActionID = sprites[ACTION_ID];
			dir = direction;

			// restoreActionID ends as resetActID. The state-setting overload passes -1, so looping
			// restarts at page 0.
			restoreActionID = (byte) resetActID;
		}

		return isActionOver;
	}

	/**
	 * @return true 可以从sprite.isActionOver获取该值；
	 */
	public boolean sprite_nextFrame() {
		boolean animeActionOver = false;
		Animation animation = get_Ani();
		sprites[DUR_COUNT]++;
		// nFra gives the page count of the action. A page lasts its stored duration plus
		// frame_durCountAdd extra advances, and that extra applies once.
		int animeLoopNum = animation.nFra[sprites[ACTION_ID]];
		if (sprites[DUR_COUNT] >= animation.act[sprites[ACTION_ID]][sprites[PAGE_ID] << 1]
				+ frame_durCountAdd) {
			
			frame_durCountAdd = 0;
			sprites[PAGE_ID] += 1;
			
			// With 3 pages, leaving page 2 makes PAGE_ID 3. Looping wraps to restoreActionID or 0,
			// otherwise the sprite stays on page 2, and either way this call returns true.
			if (sprites[PAGE_ID] > (animeLoopNum - 1)) {
				if (isNeedActloop) {
					// 从起始帧播放图像
					sprites[PAGE_ID] = restoreActionID != -1 ? restoreActionID
							: 0;

				} else {
					sprites[PAGE_ID] -= 1;
				}

				animeActionOver = true;
			}
			sprites[FRAME_ID] = sprite_getFrame(animation, sprites[ACTION_ID], sprites[PAGE_ID]);
			sprites[DUR_COUNT] = 0;
		}

			return animeActionOver;

	}

	/**
	 * Each frame record holds SPRITE_INFO_SIZE shorts: x offset, y offset, flip code and module
	 * index. Each module holds 5 shorts: source x, y, width, height and a resList slot naming the
	 * image. Mirroring swaps flip codes 0↔1 and 2↔3 and reflects the offset to -(width+dx), e.g.
	 * width 10 and dx 3 give -13.
	 */
	public static void drawFrame(Graphics g, Animation ani, short frame, int x,
			int y, boolean mirror, boolean otherAll) {
		short[] mod = ani.mod;
		short[] f = ani.fra[frame];
		for (int i = 0; i < f.length; i += Animation.SPRITE_INFO_SIZE) {
			short mi = (short) (f[i + 3] * EXTEND_PER_MODULE);
			byte t = (byte) f[i + 2];
			short dx = f[i], dy = f[i + 1];
			if (mirror) {
				if (t == 0)
					t = 1;
				else if (t == 1)
					t = 0;
				else if (t == 2)
					t = 3;
				else if (t == 3)
					t = 2;
				dx = (short) -(mod[mi + 2] + dx);
			}
			drawSprite(g, Animation.res_img[ani.resList[mod[mi + 4]]], mod[mi],
					mod[mi + 1], mod[mi + 2], mod[mi + 3], x + dx, y + dy, t);
		}
	}
	
	public static final int BOX_L = 0;
	public static final int BOX_T = 1;
	public static final int BOX_R = 2;
	public static final int BOX_B = 3;

	
	
	
	public static void drawSprite(Graphics g, Image image, short sx, short sy,
			short width, short height, int x, int y, byte degree) {
		// 将动画编辑器的翻转类型换算成 drawRegion 的变换值
		int trans = degree;
		// Results are MIDP Sprite.TRANS_* values: 2 mirror, 1 mirror-rotate-180, 3 rotate-180, 5
		// rotate-90, 6 rotate-270, 7 mirror-rotate-90 and 4 mirror-rotate-270. Codes outside 0–11
		// pass through unchanged.
		if (degree == 0) {
			trans = 0;
		} else if (degree == 1) {
			trans = 2;
		} else if (degree == 2) {
			trans = 1;
		} else if (degree == 3) {
			trans = 3;
		} else if (degree == 4 || degree == 11) {
			trans = 5;
		} else if (degree == 5 || degree == 10) {
			trans = 6;
		} else if (degree == 6 || degree == 9) {
			trans = 7;
		} else if (degree == 7 || degree == 8) {
			trans = 4;
		}
		
		// The untransformed case clips to the target rectangle and offsets the whole image instead
		// of calling drawRegion, then restores the clip to the game viewport.
		if( trans == 0 ) 
		{
			
			g.setClip(x, y, width, height);
			g.drawImage(image, x - sx, y - sy, 0);
			g.setClip(0, 0, game.vWidth, game.vHeight);
		}
		else
		{
			g.drawRegion(image, sx, sy, width, height, trans, x, y, 0);
		}
	}


}
