/*
 * Loads, caches, frees and draws the game's bitmaps and animations on an MIDP Graphics. Three
 * static caches are kept. res is filled lazily by position in the SPR_ANI file list. ani_res and
 * ani_img_res are filled lazily by names that ani_res_init reads from binName.dat. sprites is
 * indexed by the SPR_ ids and built by loadSprite from metadata that initSprites reads from
 * spr_s60.dat, so each init method must run before its cache is used. Screen switches pass SGFX_
 * id groups to sgfx_read and sgfx_free to load or drop whole batches. A DeviceImage instance is a
 * whole Image or a rectangular tile of a shared one, with an optional transform flag and an
 * optional second layer drawn beneath it.
 */
package com.cylazo.qmjywyh;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.briviro.core123.DeviceManager;

import com.qy.entity.Tools;

public class DeviceImage
{
	public static final byte TEXT_OFFSET = -1;
	public static final byte SOFTKEYS_OFFSET_X = 0;
	public static final byte SOFTKEYS_OFFSET_Y = 0;
	
	public static final boolean EHANCED_MENU = true;
	public static final byte MENU_BORDER_WIDTH = 20;
	public static final byte MENU_BORDER_TOP = 20;
	public static final boolean MENU_USE_BORDERS = false;
	public static final int MENU_ARROW_LEVEL_OFFSET = 0;
	
	public static final byte MENU_SELECT_OFFSET = 1;
	public static final byte MENU_ADDLINES_INGAME = 0;
	
	public static final byte STORY_OFFSET_Y = 1;
	public static final byte INGAME_BORDER_TOP = 20;
	
	public static final byte MAX_WATER_DROPS = 60;
	
	//最大雪花数
	public static final byte MAX_SNOW = 40;
	
	public static final byte MAX_ARTEFACT = 10;
	//最大空袭弹药量
	public static final byte MAX_AIR_STRIKE = 4;
	
	public static final int MAX_STORY_LEVELS = 45;
	public static final int MAX_SKIRIMISH_LEVELS = 0;
	
	public static final int BOSS_OFFSET = 94;
	
	public static final boolean USE_BIG_SPLASH = false;
	public static final boolean USE_NEW_MS_LOGO = false;
	
	public static final byte BULLET_TIME_FX_COUNT = 30;
	
	public static final boolean USE_PORTRAITS = true;
	
	public static final boolean USE_CHARS = false;
	//最大粒子数量
	public static final byte MAX_PARTICLES = 0;
	
	static final byte EXTEND_PER_ACTION = 2;
	static final byte EXTEND_PER_ATTBOX = 4;
	static final byte EXTEND_PER_COLBOX = 4;
	static final byte EXTEND_PER_MODULE = 5;
	static final byte EXTEND_PER_SPRITE = 4;
	
	public static final boolean GL_FULLCACHING_COMPLETE = false;
	public static final boolean GL_FULLCACHING = false;
	public static final boolean GL_PARTIALCACHING = false;
	//maximum cacheable image size
	public static final short GL_CACHING_MAX_WIDTH = 155;
	public static final short GL_CACHING_MAX_HEIGHT = 20;
	public static final short GL_CACHING_MAX_ADDHEIGHT = 20;
	public static final boolean GL_USE_DX = true;
	
	public static final boolean FREEPIXS = true;
	
	public static final boolean NO_SPLASH = true;
	public static final int STROY_PANEL_HEIGHT = 38;
	public static final int SPLASH_TEXT_OFFSET = 0;
	public static final int FLAG_OFFSET_2 = 0;
	
	public static final boolean USE_MENU_LOGO = true;
	public static final boolean USE_READYIMAGES = true;
	
	public static final String MODEL = "s60";
	
	public static boolean SHOW_LOADING = true;
	public static boolean SOUND_ACTIVATED = false;
	//SPR_ANI_AMOUNT 资源文件中动画的数量
	public static byte SPR_ANI_AMOUNT = 0;	
	public static String[] SPR_ANI_NAME = new String[0];
	public static String[] SPR_ANI_IMG_NAME = new String[0];
	//SPR_ANIIMG_AMOUNT 资源文件中图片的数量
	public static short SPR_ANIIMG_AMOUNT = 0;
	//所用到的动画及图片文件清单
	public static boolean[] res_ani_used;
	public static boolean[] res_state_used;
	//图片资源
	public static DeviceImage[] ani_img_res;
	//动画资源
	public static Animation[] ani_res;
	
	//敌人动画ID
	public static byte ANI_SORT_AMOUNT = 0;	
	public static String[] ANI_SORT_NAME = new String[0];
	//状态ID
	public static byte STATE_SORT_AMOUNT = 0;	
	public static String[] STATE_SORT_NAME = new String[0];
	//子弹ID
	public static byte ANI_BULLET_AMOUNT = 0;	
	public static String[] ANI_BULLET_NAME = new String[0];
	
	/**
	 * res_get decides how to load an entry only from its suffix: png entries become images and bin
	 * entries go to createAnimation. The SGFX_ groups below refer to these entries by position, so
	 * inserting or removing a name shifts every later index they use.
	 */
	public static final String [] SPR_ANI = {
		//0狐狸怪
		"fox.png","commonEffects.png","foxEffects.png","foxMonster.bin",
		//4青蛙
		"frog.png","frogEffects.png","frogMonster.bin",
		//7主角（剑）
		"player0.png","fireLight.png","fireVentose.png","playerSword.bin",
		//11主角（鞭子）
		"thunderLight.png","thunderVentose.png","playerWhip.bin",
		//14坐骑
		"mount.png","mountEffects.png","mount.bin",
		//17
		"NW.png","NW_EFF.png","NW.bin",
		//20
		"TXS.png","TXS.bin",
		//22
		"YXR.png","YXR.bin",
		//24
		"SGB.png","SGB_EFF.png","SGB.bin",
		//27
		"JZY.png","JZY_EFF.png","JZY.bin",
		//30
		"JZY_att_eff.png","JZY_EFF.bin",
		//32骷髅（扔骨头）
		"Skeleton_throw.png","Skeleton_weapon.png","Skeleton_weff.png","Skeleton_throw.bin",
		//36骷髅
		"Skeleton.png","Skeleton.bin",
		//38巨螃蟹
		"crab.png","crab_eff.png","crab.bin",
		//41主角（弩枪）
		"crossbowLight.png","playerCrossbow.bin",
		//43
		"king.png","king_magic1.png","king_magic2.png","King_Zhou.bin",
		//47
		"JZY_WALK.png","JZY_walk.bin",
		//49飞蜂
		"bee.png","bee.bin",
		//51
		"playerCG.png","playerCG.bin",
		//53
		"thin.png","fatThinEFF.png","thin.bin",
		//56
		"fat.png","fat.bin",
		//58
		"taVentose.png","taVentose.bin",
		//60
		"swip.bin",
		//61十字弩
		"Crossbow.bin",
		//62主角(图片)
		"player1.png","player1.png",
		//64主角影子(动画)
		"playerShadow.bin","playerCBowShadow.bin",
		//66小地图
		"mainMap.png","mapaction.bin",
		//68妲己
		"daji.png","daji_EFF_2.png","daji.bin","daji_EFF.png","daji_EFF.bin",
		//73龙王
		"dragonKing.png","dragonKing.bin","dragon_EFF2.png","dragon_EFF1.png","dragon_EFF.bin",
		//78
		"King_Zhou_EFF.bin",
		};
	
	//SPR_ANI中各组资源的下标，最后一项为动画
	public static final byte[] SGFX_ENEMY_FOX = {0,1,2,3};
	/**
	 * Example: slots 4, 5, 1 and 6 are "frog.png", "frogEffects.png", the shared
	 * "commonEffects.png" and "frogMonster.bin". res_load(SGFX_ENEMY_FROG) loads all four, and
	 * getAnimation reads slot 6.
	 */
	public static final byte[] SGFX_ENEMY_FROG = {4,5,1,6};
	/**
	 * SPR_ANI_AMOUNT is not final and is still 0 when this static initializer runs, so the first
	 * entry is fixed at 0 ("fox.png"). Later assignments to SPR_ANI_AMOUNT by ani_res_init do not
	 * change this array.
	 */
	public static final byte[] SGFX_ENEMY_FROG_RED = {SPR_ANI_AMOUNT,5,1,6};
	public static final byte[] SGFX_PLAYER_SWORD = {7,8,9,1,10};
	public static final byte[] SGFX_PLAYER_SWIP = {7,11,12,1,13};
	public static final byte[] SGFX_PLAYER_MOUNT = {14,15,1,16};
	public static final byte[] SGFX_NW = {17,18,19};
	public static final byte[] SGFX_TXS = {20,1,21};
	public static final byte[] SGFX_YXR = {22,1,23};
	public static final byte[] SGFX_SGB = {24,25,1,26};
	public static final byte[] SGFX_JZY = {27,28,1,29};
	public static final byte[] SGFX_JZY_ATT = {30,31};
	public static final byte[] SGFX_SKELETON_THROW = {32,33,34,1,35};
	public static final byte[] SGFX_SKELETON = {36,33,34,1,37};
	public static final byte[] SGFX_CRAB = {38,39,1,40};
	public static final byte[] SGFX_PLAYER_CBOW = {7,41,1,42};
	public static final byte[] SGFX_KING = {43,44,45,1,46};
	public static final byte[] SGFX_JZY_WALK = {47,1,48};
	public static final byte[] SGFX_BEE = {49,1,50};
	public static final byte[] SGFX_PLAYER_CG = {51,1,52};
	public static final byte[] SGFX_THIN = {53,54,1,55};
	public static final byte[] SGFX_FAT = {56,54,1,57};
	public static final byte[] SGFX_TAVENTOSE = {58,59};
	public static final byte[] SGFX_SWIP = {12,60};
	public static final byte[] SGFX_CROSSBOW = {41,61};
	/**
	 * Slots 62 and 63 both name "player1.png", but they are separate res slots, so each is loaded
	 * and cached on its own.
	 */
	public static final byte[] SGFX_PLAYER_SHADOW_SWORD_1 = {62,8,9,1,64};
	public static final byte[] SGFX_PLAYER_SHADOW_SWORD_2 = {63,8,9,1,64};
	public static final byte[] SGFX_PLAYER_SHADOW_SWIP_1 = {62,11,12,1,64};
	public static final byte[] SGFX_PLAYER_SHADOW_SWIP_2 = {63,11,12,1,64};
	public static final byte[] SGFX_PLAYER_SHADOW_CBOW_1 = {62,41,1,65};
	public static final byte[] SGFX_PLAYER_SHADOW_CBOW_2 = {63,41,1,65};
	public static final byte[] SGFX_SMALL_MAP = {66,67};
	public static final byte[] SGFX_DAJI = {68,69,1,70};
	public static final byte[] SGFX_DAJI_EFF = {71,72};
	public static final byte[] SGFX_DARGON_KING = {73,1,74};
	public static final byte[] SGFX_DARGON_EFF = {75,76,77};
	public static final byte[] SGFX_KING_EFF = {44,78};
	
	/**
	 * Indexed by SPR_ANI position. A slot stays null until res_get fills it and returns to null
	 * through res_release or res_releaseAll.
	 */
	public static Object[] res = new Object[SPR_ANI.length + 1];
	
	public static final String shadow = "zhujue";
	public static final String shadow1 = "zhujue1";
	public static final String shadow2 = "zhujue2";
	public static String shadowCur = "zhujue";
	
	public static final byte SPR_TITLE0 = 0;
	
	public static final byte SPR_T_MAINLAYER = 0;
	public static final byte SPR_T_LAYER1 = 1;

	public static final int story_size = 3;
	
	/**
	 * SPR_ ids index sprites, names, sprites_infos and sprite_sizes. initSprites reads spr_s60.dat
	 * entries in order, so each id must equal its entry's position in that file.
	 */
	public static final byte SPR_MENU_STR = 1,SPR_BACK = 5,SPR_OK = 4,SPR_RENXUANBAN = 3,SPR_JIANTOUZ = 2;
	public static final byte SPR_MENU = 6,SPR_XUANZERENWU = 7;
	public static final byte SPR_GOU = 42,SPR_CHA = 43,SPR_XUANZEXUEXIAO = 44,
	SPR_BANGZHU = 45,SPR_BANGZHU1 = 46,SPR_SHANGDIAN = 47,SPR_SHANGDIAN1=48,SPR_SHEZHI=49,SPR_SHEZHI1=50,
	SPR_SCHOOL1=51,SPR_SCHOOL2=52,SPR_SCHOOL3=53,SPR_SCHOOL4=54,SPR_SCHOOL5=55,SPR_SCHOOL6=56,SPR_SCHOOL7=57,
	SPR_SCHOOL8=58,SPR_SCHOOL9=59,SPR_CUOWU=61,SPR_ZHENGQUE=60,SPR_SHIJIANDAO=62,SPR_TEACHER=63,SPR_REPLIED=64,
	SPR_OPTIONS=65,SPR_NUMBER=66;		
	
	public static final byte SPR_HUAHUA0=8,SPR_HUAHUA1=9,SPR_HUAHUAD0=10,SPR_HUAHUAD1=11,SPR_HUAHUA=12,SPR_DOUDOU0=13,SPR_DOUDOU1=14,SPR_DOUDOUD0=15,SPR_DOUDOUD1=16,SPR_DOUDOU=17,
	SPR_BJ=18,SPR_LDBJ=19,SPR_BJ1=20,SPR_K1=21,SPR_BJ2=22,SPR_K2=23,SPR_TIME=24,SPR_XINWEN=25;
	public static final byte SPR_WENTI=30,SPR_ISA0=31,SPR_ISA1=32,SPR_ISB0=33,SPR_ISB1=34,SPR_ISJIA0=35,SPR_ISJIA1=36,SPR_ISZHEN0=37,SPR_ISZHEN1=38,SPR_TIME0=39,SPR_TIME1=40
	,SPR_ISXUANKUANG=41,SPR_CHENGJIDAN=91,SPR_SHUZI9=92;
	
	public static final byte SPR_FILEK=94,SPR_ONOFF=99;
	public static final byte SPR_GAMEMENU=79,SPR_GAMEMENU0=80,SPR_GAMEMENU1=81,SPR_XIAOJIE=82,SPR_JIXU=83;
	public static final byte SPR_CAZI=108,SPR_QIANBI=109,SPR_SHUOMING=110,SPR_PROPTIP=114;
	public static final byte SPR_ITEM5 = 89;
	public static final byte SPR_KEMU = 70,SPR_SHUZI1=71,SPR_SHUZI2=72,SPR_SHUZI3=73,SPR_SHUZI5=74,SPR_SHUZI6=75,SPR_SHUZI7=76,SPR_SHUZI8=77,SPR_TI=78,SPR_DUIK=115;
	public static final byte SPR_ZCR=29,SPR_WENTI1=26,SPR_LUCKYK=86,SPR_LUCKY=87,SPR_TIP=113,SPR_SHUZI=111;
	public static final byte SPR_EXCLUDE=88,SPR_CUN1=112,SPR_GRADE=90;
	public static final byte SPR_DAOJUSTR1=104,SPR_DAOJUSTR2=105,SPR_JIANTOU1=102,SPR_DAOJUK=106;
	public static final byte SPR_SHOPK=107,SPR_FILEK1=95,SPR_CUNDANG=93,SPR_DAOJUICON=103;
	
	/**
	 * SPR_AMOUNT sizes all sprite tables. Every SPR_ id must stay below it; the highest id here is
	 * SPR_DUIK at 115.
	 */
	public static final byte SPR_AMOUNT = 116,SPR_LODING=100,SPR_SOUNDK=101;public static final byte SPR_SOUND=96,SPR_SOUND1=97,SPR_SOUND2=98;
	
	public static final byte SPR_ABCD = 84,SPR_TILEBG=85;
	
	public static final byte SPR_STRIP0=27, SPR_STRIP1=28;

	public static final byte SPR_DATIK=67,SPR_DATITIME0=68,SPR_DATITIME1=69;
	
	/**
	 * Loaded by loadGenericPictures and never freed in this class. It is a byte[] because every id
	 * in it fits in a byte.
	 */
	public static final byte[] 
			
	SGFX_GENERAL = 
	{
	//general
	SPR_SHUZI8,SPR_SHANGDIAN1,SPR_MENU_STR,SPR_LODING,SPR_JIANTOU1,SPR_GRADE,SPR_SHUZI9,SPR_CUNDANG,SPR_FILEK,SPR_FILEK1,SPR_CUN1,SPR_TIP,SPR_BJ,
	
	SPR_SHUZI1,SPR_SHUZI2,SPR_SHUZI3,SPR_OPTIONS,SPR_ISXUANKUANG,SPR_OK,SPR_MENU,SPR_BACK,SPR_TIME,SPR_K1,SPR_ZHENGQUE,SPR_CUOWU,SPR_SHIJIANDAO,
	
	SPR_DAOJUK,SPR_DAOJUSTR1,SPR_DAOJUSTR2,SPR_SHUOMING,SPR_SHUZI,
	
	};
	
	/**
	 * The short[] groups use the short overloads of sgfx_read and sgfx_free. The SPR_ values are
	 * widened from byte.
	 */
	public static final short[]
	SGFX_MENU = 
	{
	
	SPR_JIANTOUZ,SPR_XUANZERENWU,
	SPR_HUAHUA0,SPR_HUAHUA1,SPR_HUAHUAD0,SPR_HUAHUAD1,SPR_HUAHUA,
	SPR_DOUDOU0,SPR_DOUDOU1,SPR_DOUDOUD0,SPR_DOUDOUD1,SPR_DOUDOU,SPR_RENXUANBAN,
	
	},
	
	SGFX_NEW = 
	{
	SPR_BJ2,SPR_ZCR,SPR_WENTI,SPR_TIME0,SPR_TIME1,SPR_XINWEN,SPR_STRIP1,},
	
	//小游戏
	SGFX_SCHOOL = 
	{
	SPR_XUANZEXUEXIAO,SPR_BANGZHU,SPR_BANGZHU1,SPR_SHANGDIAN,SPR_SHEZHI,SPR_SHEZHI1,
	SPR_SCHOOL1,SPR_SCHOOL2,SPR_SCHOOL3,SPR_SCHOOL4,SPR_SCHOOL5,SPR_SCHOOL6,SPR_SCHOOL7,SPR_SCHOOL8,SPR_SCHOOL9,
	},
	
	//ingame menu
	SGFX_HUD = {
	},
	
	SGFX_INGAME_MENU = {
		
	},
	
	//clasic_game
	SGFX_GAME = 
	{SPR_DUIK,SPR_PROPTIP,SPR_DATIK,SPR_TEACHER,SPR_REPLIED,SPR_NUMBER,SPR_DATITIME0,SPR_DATITIME1,SPR_KEMU,SPR_SHUZI5,SPR_SHUZI7,SPR_TI,SPR_GAMEMENU,SPR_GAMEMENU0,SPR_GAMEMENU1,SPR_XIAOJIE,SPR_JIXU,SPR_ABCD,SPR_TILEBG,SPR_SHUZI6,SPR_LUCKYK,SPR_LUCKY,SPR_CHENGJIDAN,};
	
	public static final byte[]
	SGFX_GAME_STORY = 
	{};	
	
	/**
	 * Empty, so the sgfx_free call in loadLevel clears no sprite.
	 */
	public static final short[]
	SGFX_ALLENV = 
	{
	};
	
	public static byte FIX_BOTTOM_LINES = 0;
	public static byte MAX_NUMBER_OF_BOTS = 9;
	public static byte MAX_FG_1;
	public static byte MAX_FG_2;
	public static byte MAX_FG_3;
	public static int[] fg_1_dx;
	public static int[] fg_2_dx;
	public static int[] fg_3_dx;
	
	public static int bg_color;
	public static int bg_startY;
	public static int bg_endY;
	
	public static DeviceImage[] body_blue;
	public static DeviceImage[] body_red;
	public static DeviceImage[] bossx;

	public static String []debugs = new String[10];
	public static int deb = 0;

	
	/**
	 * When doClip is true, drawing shows only the width by height rectangle at tileX, tileY of the
	 * image, not the whole image. doClip2 does the same for the second layer.
	 */
	public boolean doClip = false;
	public boolean doClip2 = false;
	/**
	 * Used as an index into transformations. The 5-argument drawImage ORs the caller's trans into
	 * it, and the result must stay within 0..16, the table's index range.
	 */
	public byte transformation = 0;
	public byte transformation2 = 0;

	//transformation标志 -> drawRegion的旋转方式
	public static final int []transformations =
	{
		0,
		2,
		1,
		3,
		0,
		0,
		0,
		0,
		6,
		0,
		0,
		0,
		0,
		0,
		0,
		0,
		5,
	};

	//区域坐标信息
	public int tileX;
	/**
	 * tileX and tileY are the top-left corner of this tile inside image. They are used only when
	 * doClip is set.
	 */
	public int tileY;
	//图片宽高
	public int width;
	public int height;
	public Image image;
	/**
	 * The second layer, set only by the layered constructor. drawImageMixed draws it beneath the
	 * main image, sized by width and height.
	 */
	public int tileX2;
	public int tileY2;
	public Image image2;
	
	//从图片中加载精灵所用到的变量
	public static DeviceImage[][] sprites = null;
	
	/**
	 * In this class it is written only by loadMenu, which sets it to false.
	 */
	public static boolean gameLoaded;
	
	
	
	//绘制字符串时的辅助外边框
	public static void draw_textOutline(Graphics g, String txt, int posX, int posY)
	{
		// setColor(int) ignores the high byte, so only the low 24 bits give the outline colour.
		// Anchor 0x11 is HCENTER|TOP, so posX is the text's horizontal centre. The four diagonal
		// one-pixel offsets are drawn first so that the white copy drawn last sits on top.
		g.setColor(0x1079408D);
		g.drawString(txt, posX - 1,posY + 1, 0x11);
		g.drawString(txt, posX - 1,posY - 1, 0x11);
		g.drawString(txt, posX + 1,posY - 1, 0x11);
		g.drawString(txt, posX + 1,posY + 1, 0x11);
		g.setColor(0xFFFFFFFF);
		g.drawString(txt, posX,posY, 0x11);
	}
	//释放游戏图片及动画资源
	public static void releaseGame()
	{
		System.out.println("释放游戏图片资源和动编资源-------------------releaseGame");
		// Only the slots are cleared, not the arrays, so ani_res_init must already have created
		// them. Cleared entries are rebuilt on demand by res_load or res_ani_get.
		for(int i = 0;i<ani_img_res.length;i++){
			ani_img_res[i] = null;
		}
		for(int i = 0;i<ani_res.length;i++){
			ani_res[i] = null;
		}
	}
	
	//读取动画资源及图片
	public static void ani_res_init() throws Exception{
		// binName.dat is laid out as a byte count, that many UTF animation names, a short count,
		// then that many UTF image names. Each name's position becomes its index in ani_res or
		// ani_img_res.
		DataInputStream dis = new DataInputStream(DeviceManager.device.getResourceAsStream("/binName.dat"));
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>读取binName.dat");
		// readByte is signed, so the animation list can hold at most 127 names; a larger count
		// reads as negative and the array allocation throws.
		SPR_ANI_AMOUNT =  dis.readByte();
		SPR_ANI_NAME = new String[SPR_ANI_AMOUNT];
		res_ani_used = new boolean[SPR_ANI_AMOUNT];
		//初始化动画资源
		ani_res = new Animation[SPR_ANI_AMOUNT];
		for(int i = 0;i<SPR_ANI_AMOUNT;i++){
			SPR_ANI_NAME[i] = dis.readUTF();
		}
		SPR_ANIIMG_AMOUNT = dis.readShort();
		SPR_ANI_IMG_NAME = new String[SPR_ANIIMG_AMOUNT];
		//初始化图片资源
		ani_img_res = new DeviceImage[SPR_ANIIMG_AMOUNT];
		for(int i = 0;i<SPR_ANIIMG_AMOUNT;i++){
			SPR_ANI_IMG_NAME[i] = dis.readUTF();
		}
		dis.close();
		// enemy_sort.dat holds three lists: enemy animation names, state names and bullet names.
		// Each list is a signed byte count followed by that many UTF strings.
		dis = new DataInputStream(DeviceManager.device.getResourceAsStream("/enemy_sort.dat"));
		ANI_SORT_AMOUNT =  dis.readByte();
		System.out.println("ANI_SORT_AMOUNT>>"+ANI_SORT_AMOUNT);
		ANI_SORT_NAME = new String[ANI_SORT_AMOUNT];
		for(int i = 0;i<ANI_SORT_AMOUNT;i++){
			ANI_SORT_NAME[i] = dis.readUTF();
		}
		STATE_SORT_AMOUNT =  dis.readByte();
		STATE_SORT_NAME = new String[STATE_SORT_AMOUNT];
		for(int i = 0;i<STATE_SORT_AMOUNT;i++){
			STATE_SORT_NAME[i] = dis.readUTF();
		}
		ANI_BULLET_AMOUNT =  dis.readByte();
		ANI_BULLET_NAME = new String[ANI_BULLET_AMOUNT];
		for(int i = 0;i<ANI_BULLET_AMOUNT;i++){
			// A failed bullet-name read is printed and leaves that entry null, and the loop goes
			// on to the next one. The other lists have no such guard, so a failed read there
			// aborts the whole method.
			try{
				ANI_BULLET_NAME[i] = dis.readUTF();
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>end");
		dis.close();
	}
	//获取资源
	public static void res_load(String resName){
		// Animation names are searched first. The image list is searched only if the name is not
		// an animation, and a name found in neither list does nothing beyond the printed line.
		int id = Tools.findInArray(resName, SPR_ANI_NAME);
		if(id>=0){
			if(ani_res[id] == null){
				ani_res[id] = createAnimation(SPR_ANI_NAME[id]);
			}
		}else{
			System.out.println("resName ------- "+resName);
			id = Tools.findInArray(resName, SPR_ANI_IMG_NAME);
			if(id>=0){
				if(ani_img_res[id] == null){
					// The constructor adds the leading '/', so "boss" loads "/sprite/boss.png". If
					// that load fails, the slot keeps an image-less DeviceImage and is not
					// retried.
					ani_img_res[id] = new DeviceImage("sprite/"+resName+".png");
				}
			}
		}
	}
	
	//获取图资源
	public static DeviceImage[] res_img_get(String resName){
		// resName must be a listed image name, because the returned index is used with no range
		// check. Each call builds a new one-element array around the same cached DeviceImage.
		int id = Tools.findInArray(resName, SPR_ANI_IMG_NAME);
		if(ani_img_res[id] == null){
			ani_img_res[id] = new DeviceImage("sprite/"+resName+".png");
		}
		DeviceImage[] imgs = {ani_img_res[id]};
		return imgs;
	}
	
	//获取动态资源
	public static Animation res_ani_get(String resName){
		return res_ani_get(Tools.findInArray(resName, SPR_ANI_NAME));
	}
	
	public static Animation res_ani_get(int id){
		// A negative id, such as the result of a name lookup that found nothing, yields null
		// without touching the cache.
		if(id<0){
			return null;
		}else{
				if(ani_res[id] == null){
					ani_res[id] = createAnimation(SPR_ANI_NAME[id]);
				}				
				return ani_res[id];
		}
	}
	
	//释放动画资源及图片
	public static void res_ani_img_releaseAll(){
		int i;
		for(i = 0;i<ani_res.length;i++){
			ani_res[i] = null;
		}
		for(i = 0;i<ani_img_res.length;i++){
			ani_img_res[i] = null;
		}
		// Only the slot references are dropped. gc can reclaim the objects only if no caller still
		// holds them.
		System.gc();
	}
	
	/**
	 * Example: res_load(SGFX_ENEMY_FOX) loads res slots 0, 1, 2 and 3, three images and one
	 * animation.
	 */
	public static void res_load(byte[] list){
		for(int i = 0;i<list.length;i++){
			res_get(list[i]);
		}
	}
	
	public static Object res_get(int id){
		String resName = SPR_ANI[id];
		
		// The suffix test ignores case. A png slot caches the raw Image, not the DeviceImage
		// wrapper. If the load fails, image is null, so the slot stays null and the next call
		// retries. A name ending in neither suffix is never loaded and null is returned.
		if (res[id] == null)
		{
			if (resName.toLowerCase().endsWith("png"))
			{
				res[id] = new DeviceImage(resName).image;
			}
			else if (resName.toLowerCase().endsWith("bin"))
			{
				res[id] = createAnimation(resName);
			}
		}
		
		return res[id];
	}
	
	public static void res_releaseAll()
	{
		for(int i = 0; i< res.length; i++)res[i] = null;
		
		System.gc();
	}
	public static void res_release(byte[] list)
	{
		for(int i=0; i<list.length; i++)
		{
			res_release(list[i]);
		}
		System.gc();
	}
	public static void res_release(byte id)
	{
		res[id] = null;
	}
	public static void res_release(String fileName)
	{
		// Only the SPR_ANI side is lowercased, so fileName must be given in lowercase:
		// "king_zhou.bin" releases slot 46, but "King_Zhou.bin" matches nothing. A byte counter is
		// enough because SPR_ANI has 79 entries.
		for(byte i=0; i<SPR_ANI.length; i++)
		{
			if (SPR_ANI[i].toLowerCase().compareTo(fileName) == 0)
			{
				res_release(i);
				break;
			}
		}
	}
	
	public static Animation createAnimation(String fileName)
	{
		return null;
	}
	
	public static void closeStream(DataInputStream dis)
	{
		// Close errors are swallowed, so callers cannot tell whether the close worked.
		try{dis.close();System.gc();} catch(Exception ex){}
	}
	
	
	public static Animation getAnimation( byte [] reslist )
	{
		
		// The last element of a group is its animation slot. Example: SGFX_KING {43,44,45,1,46}
		// returns res[46], "King_Zhou.bin". That slot must have been filled by res_load or res_get
		// first, or the result is null.
		return (Animation) res[reslist[reslist.length-1]];
		
	}
	
	public DeviceImage(DeviceImage srcImage)
	{
		// Only the main layer's image, size, tile offset and clip flag are copied. The Image
		// itself is shared. transformation and the second layer keep their defaults.
		image = srcImage.image;
		width = srcImage.width;
		height = srcImage.height;
		tileX = srcImage.tileX;
		tileY = srcImage.tileY;
		doClip = srcImage.doClip;
	}
	
	public DeviceImage(DeviceImage image, int trans)
	{
		this.image = image.image;
		width = image.width;
		height = image.height;
		tileX = image.tileX;
		tileY = image.tileY;
		doClip = image.doClip;
		image2 = image.image2;
		tileX2 = image.tileX2;
		tileY2 = image.tileY2;
		doClip2 = image.doClip2;
		// The caller's flag bits are added to any flags already on the source. Example: a source
		// with flag 1 and trans 2 gives 3, which the table maps to a 180-degree rotation.
		// loadSprite uses this for its two-byte commands.
		transformation = (byte) (image.transformation | trans);
	}

	public DeviceImage(DeviceImage image, int x, int y, int width, int height)
	{
		this.image = image.image;
		this.width = (short) width;
		this.height = (short) height;
		tileX =(short) x;
		tileY =(short) y;
		// The new tile shares the source Image, so many tiles cost one bitmap. doClip makes the
		// draw methods show only this rectangle.
		doClip = true;
	}

	
	public DeviceImage(String imageName)
	{
		
		try
		{
			
			// Image names are taken relative to the resource root. On failure the error is
			// printed, image stays null and width and height stay 0, which res_get uses to detect
			// the failure.
			image = Image.createImage('/' + imageName);
			width = (short) image.getWidth();
			height = (short) image.getHeight();
			
			System.gc();
		}
		catch(Exception ex)
		{
			System.out.println("err ----------img :/" + imageName);
		}
		System.gc();
	}
	
	
	public DeviceImage(DeviceImage [] srcImage, byte index1, byte index2)
	{
		// srcImage[index2] becomes the main layer, drawn on top, and srcImage[index1] becomes
		// image2, drawn beneath it. Width and height come only from index2, so the lower layer is
		// clipped or regioned to that size.
		transformation = srcImage[index2].transformation;
		width = srcImage[index2].width;
		height = srcImage[index2].height;
		
		image = srcImage[index2].image;
		tileX = srcImage[index2].tileX;
		tileY = srcImage[index2].tileY;
		doClip = srcImage[index2].doClip;
		
		image2 = srcImage[index1].image;
		tileX2 = srcImage[index1].tileX;
		tileY2 = srcImage[index1].tileY;
		doClip2 = srcImage[index1].doClip;
		transformation2 = srcImage[index1].transformation;
	}

	
	
	public void drawImageCenter(Graphics g)
	{
		// Example: a 100-pixel-wide image on a 240-pixel screen is drawn at x = (240 - 100) >> 1 =
		// 70.
		drawImage(g, (DeviceUtils.width - width) >> 1, (DeviceUtils.height - height) >> 1);
	}
	
	public void drawImagehorizontalCenter(Graphics g,int y)
	{
		drawImage(g, (DeviceUtils.width - width) >> 1, y);
	}	
	//绘制动画所用到的方法，最后两个参数为锚点、图片旋转方式
	public void drawImage(Graphics g, int x, int y,int acho,int trans)
	{
		if (doClip)
		{
			final int clipX = g.getClipX();
			final int clipY = g.getClipY();
			final int clipWidth = g.getClipWidth();
			final int clipHeight = g.getClipHeight();
			
			// clipRect intersects the current clip with the tile's on-screen rectangle. The full
			// image is then drawn offset by -tileX, -tileY so that the tile lands at x, y and the
			// rest is clipped away.
			g.clipRect(x, y, Math.min(width + x, clipX + clipWidth) - x, Math.min(height + y, clipY + clipHeight) - y);

			if (trans == 0 && transformation == 0)
			{
				g.drawImage(image, x - tileX, y - tileY, acho);
			}
			else
			{
				// drawRegion cuts out and transforms only the tile, so this branch needs no image
				// offset. The anchor applies to the region here, but to the whole image in the
				// drawImage branch above.
				g.drawRegion(image, tileX, tileY, width, height, transformations[transformation | trans], x, y, acho);
			}
			
			// The saved clip is restored so that later drawing by the caller is not limited to
			// this tile.
			g.setClip(clipX, clipY, clipWidth, clipHeight);
		}
		else if(trans == 0 && transformation == 0)
		{
			g.drawImage(image, x, y, acho);
		}
		else
		{
			g.drawRegion(image, 0, 0, width, height, transformations[transformation | trans], x, y, acho);
		}
	}
	
	public void drawNumber(javax.microedition.lcdui.Graphics g,int num,int x,int y)
	{
		String tempStr = "" + num;
		int h = image.getHeight();
		// image must be a horizontal strip of ten equal-width digit glyphs, 0 through 9.
		int w = image.getWidth() / 10;
		final int clipX = g.getClipX(), clipY = g.getClipY(), clipW = g.getClipWidth(), clipH = g.getClipHeight();
		
		if(num < 0)
		{
			g.setClip(clipX, clipY, clipW, clipH);
			g.setColor(0,255,0);
			g.drawString("-", x, y - 5, 0);
		}
		for(int i= 0;i<tempStr.length();i++)
		{						
			int n = tempStr.charAt(i) - '0';
			// Each character gets a one-glyph clip cell at i*w + x, and the whole strip is shifted
			// so that glyph n falls into that cell. Example with w=8, x=100, "42": for '4', the
			// cell is 100..108 and the strip starts at (0-4)*8+100 = 68, so glyph 4 begins at
			// 68+32 = 100.
			g.setClip(i*w + x,y,w,h);
			g.drawImage(image, (i - n)*w + x, y,0);
		}
		// The caller's clip is put back.
		g.setClip(clipX, clipY, clipW, clipH);
	}
	
	public void drawImage(Graphics g, int x, int y)
	{
		// Same steps as the 5-argument overload but with anchor 0, which MIDP treats as TOP|LEFT,
		// and only this image's own transformation.
		if (doClip)
		{
			final int clipX = g.getClipX();
			final int clipY = g.getClipY();
			final int clipWidth = g.getClipWidth();
			final int clipHeight = g.getClipHeight();
			
			g.clipRect(x, y, Math.min(width + x, clipX + clipWidth) - x, Math.min(height + y, clipY + clipHeight) - y);
			
			if (transformation == 0)
			{
				g.drawImage(image, x - tileX, y - tileY, 0);
			}
			else
			{
				g.drawRegion(image, tileX, tileY, width, height, transformations[transformation], x, y, 0);
			}
			
			g.setClip(clipX, clipY, clipWidth, clipHeight);
		}
		else if (transformation == 0)
		{
			g.drawImage(image, x, y, 0);
		}
		else
		{
			g.drawRegion(image, 0, 0, width, height, transformations[transformation], x, y, 0);
		}
	}

	
	/**
	 * 水平翻转绘制
	 */
	public void drawMirrorImage(Graphics g, int x, int y,int anchor)
	{
		// This and the three methods below always use the whole Image and ignore tileX, tileY and
		// doClip. Transform 2 is TRANS_MIRROR.
		g.drawRegion(image, 0, 0,image.getWidth(), image.getHeight(),2, x, y,anchor);
	}
	
	//180度翻转绘制
	public void draw180Image(Graphics g,int x,int y,int anchor)
	{
		g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), 3, x, y, anchor);
	}
	//90度翻转绘制
	public void draw90Image(Graphics g,int x,int y,int anchor)
	{
		// Passes 6, the same value the transformations table gives for flag 8. draw270Image passes
		// 5, the value for flag 16.
		g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), 6, x, y, anchor);
	}
	//270度翻转绘制
	public void draw270Image(Graphics g,int x,int y,int anchor)
	{
		g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), 5, x, y, anchor);
	}
	
	public void drawImageMixed(Graphics g, int x, int y)
	{
		// The second layer is drawn first and the main layer last, so the main layer covers it.
		// The clip and the region size use the main layer's width and height.
		if (image2 != null)
		{
			if (doClip2)
			{
				final int clipX = g.getClipX();
				final int clipY = g.getClipY();
				final int clipWidth = g.getClipWidth();
				final int clipHeight = g.getClipHeight();
				
				g.clipRect(x, y, Math.min(width + x, clipX + clipWidth) - x, Math.min(height + y, clipY + clipHeight) - y);
				
				if (transformation2 == 0)
				{
					g.drawImage(image2, x - tileX2, y - tileY2, Graphics.TOP|Graphics.LEFT);
				}
				else
				{
					g.drawRegion(image2, tileX2, tileY2, width, height, transformations[transformation2], x, y, Graphics.TOP|Graphics.LEFT);
				}

				
				g.setClip(clipX, clipY, clipWidth, clipHeight);
			}
			else if (transformation2 == 0)
			{
				g.drawImage(image2, x, y, Graphics.TOP|Graphics.LEFT);
			}
			else
			{
				g.drawRegion(image2, 0, 0, width, height, transformations[transformation2], x, y, Graphics.TOP|Graphics.LEFT);
			}
		}
		drawImage(g, x, y);
	}
	
	
	
	
	public static final void loadSprite(int index)
	{
		
		// Already-built sprites are skipped, so repeated calls cost nothing until sgfx_free clears
		// the entry. initSprites must have run, or the tables are null.
		if ( sprites[index] == null )
		{
			final DeviceImage tmp;
			final DeviceImage[] res;
			int nb;
			// sprite_sizes holds three values per sprite at index*3: a slicing mode, a divisor and
			// a command count. A first command whose first byte is 32 or 64 marks a sprite stored
			// as several numbered files instead of one sheet.
			if ( (sprite_sizes[(index * 3) + 2] > 0) && (sprites_infos[index][0][0] == 32 || sprites_infos[index][0][0] == 64) )
			{
				nb = sprites_infos[index][0][1];
				if (sprites_infos[index][0][0] == 64)nb = nb / 2;
				// For marker 32, the file count byte is read as unsigned, so a stored -56 means
				// 200 files.
				if (nb < 0)nb += 256;
				// The marker command produces no image, so the array holds nb files plus one slot
				// fewer than the command count.
				res = new DeviceImage[((sprite_sizes[(index * 3) + 2]) - 1) + nb ];
			
				for(int i=0; i < nb; i++)
				{
					// Example: names[index] "hero.png" with nb 3 loads "hero_0.png", "hero_1.png"
					// and "hero_2.png" into slots 0 to 2.
					res[i] = new DeviceImage(names[index].substring(0, names[index].lastIndexOf('.')) + "_" + i + ".png");
				}
			}
			else
			{
				tmp = new DeviceImage(names[index]);
				if (tmp == null)
				{
					System.out.println("err --- DeviceImage>>loadSprite>>name -- " + names[index]);
					return;
				}

				int tileWidth = tmp.width;
				int tileHeight = tmp.height;

				// Mode 1 cuts the sheet into the given number of equal rows and mode 2 into equal
				// columns. Any other mode keeps the whole sheet as one tile.
				if (sprite_sizes[(index * 3)] == 1)
				{
					tileWidth = tmp.width;
					tileHeight = tmp.height / sprite_sizes[(index * 3) + 1];
				}
				else if (sprite_sizes[(index * 3)] == 2)
				{
					tileWidth =  tmp.width / sprite_sizes[(index * 3) + 1];
					tileHeight = tmp.height;
				}
				if (tileWidth < 0)tileWidth += 256;
				if (tileHeight < 0)tileHeight += 256;

				// Example: a 100 by 40 sheet in mode 2 with divisor 5 gives tileWidth 20 and
				// tileHeight 40, so nbX is 5, nbY is 1 and nb is 5. A zero tile size counts as one
				// tile and avoids a division by zero.
				final int nbX = (tmp.width <= tileWidth || tileWidth == 0) ? 1 : tmp.width / tileWidth;
				final int nbY = (tmp.height <= tileHeight || tileHeight == 0) ? 1 : tmp.height / tileHeight;
				nb = nbX * nbY;


				final int total = nb + sprite_sizes[(index * 3) + 2];

				res = new DeviceImage[total];

				// A single tile reuses the loaded DeviceImage. Otherwise tiles are stored row by
				// row at y*nbX + x, all sharing tmp's Image.
				if (nb == 1)
				{
					res[0] = tmp;
				}
				else
				{
					for(int y=0; y < nbY; y++)
					{
						for(int x = 0; x < nbX; x++)
						{
							res[(y * nbX) + x] = new DeviceImage(tmp, tileWidth * x, tileHeight* y, tileWidth, tileHeight);
						}
					}
				}
			}

			// The output of command i goes to slot nb + i. With marker 64, its header is command
			// 0, so the offset of -1 moves every later output down one slot.
			int splitImageCommandOffset = 0;
			for(int i=0; i < sprite_sizes[(index * 3) + 2]; i++)
			{
				if(sprites_infos[index][0][0] == 64)splitImageCommandOffset = -1;
				// A two-byte command {flag, source} stores a copy of res[source] with that
				// transform flag. Example with nb 5: command 0 {1, 2} puts a mirrored copy of tile
				// 2 in res[5]. Sources are slot indices, so a command can reuse any earlier slot.
				if ( sprites_infos[index][i].length == 2 )
				{
					if(sprites_infos[index][0][0] != 32 && !(sprites_infos[index][0][0] == 64 && i == 0))
					{
						final int resIndex = nb + i + splitImageCommandOffset;
						try
						{
							// A bad source index is printed and leaves that slot null. The
							// remaining commands still run.
							res[resIndex] = new DeviceImage(res[sprites_infos[index][i][1]], sprites_infos[index][i][0]);
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
						}
					}
				}
				else
				{
					// A three-byte command {4, lower, upper} builds a two-layer image: slot lower
					// is drawn underneath slot upper.
					res[nb + i + splitImageCommandOffset] = new DeviceImage(res, sprites_infos[index][i][1], sprites_infos[index][i][2]);

				}

			}
			sprites[index] = res;
		}
	}

	
	public static final void initSprites(int screenWidth) throws Exception
	{

		// The guard makes this a one-time load. Later calls return at once, even though sprites
		// individually freed with sgfx_free remain loadable through loadSprite.
		if (DeviceImage.sprites == null)
		{
            
			DeviceImage.sprites = new DeviceImage[SPR_AMOUNT][];
			DeviceImage.names = new String[SPR_AMOUNT];
			DeviceImage.sprites_infos = new byte[SPR_AMOUNT][][];
			DeviceImage.sprite_sizes = new short[3 * SPR_AMOUNT];

			// spr_s60.dat is one skipped byte, then SPR_AMOUNT records in SPR_ id order. Each
			// record is a UTF name, short mode, short divisor, byte command count, then the
			// commands.
			final DataInputStream dis =  new DataInputStream(DeviceManager.device.getResourceAsStream("/spr_s60.dat"));
			dis.readByte();

			for(int i=0; i < SPR_AMOUNT; i++)
			{
				names[i] = dis.readUTF();

				sprite_sizes[(i * 3)] = dis.readShort();
				sprite_sizes[(i * 3) + 1] = dis.readShort();
				sprite_sizes[(i * 3) + 2] = dis.readByte();

				// A zero or negative count stores no commands, and loadSprite then uses only the
				// sliced tiles.
				if ( sprite_sizes[(i * 3) + 2] > 0)
				{
					sprites_infos[i] = new byte[sprite_sizes[(i * 3) + 2]][];

					for(int j=0; j < sprite_sizes[(i * 3) + 2]; j++)
					{
						final short cmd1 = dis.readByte();
						final short cmd2 = dis.readByte();
						

						// Only command type 4 has a third byte. Reading it here keeps the stream
						// aligned with the next command or record.
						if ( cmd1 == 4 )
						{
							sprites_infos[i][j] = new byte[3];
							sprites_infos[i][j][2] = dis.readByte();
						}
						else
						{
							sprites_infos[i][j] = new byte[2];
						} 
						sprites_infos[i][j][0] = (byte) cmd1;
						sprites_infos[i][j][1] = (byte) cmd2;
						
					}
				}
			
			}
			dis.close();
			
		}
		
	}

	

	public static String[] names = null;

	private static byte[][][] sprites_infos = null;

	private static short[] sprite_sizes = null;

	//drawBitmapString offsets
	public static final short BITMAP_CHAR_WIDTH = 5;
	public static final short BITMAP_CHAR_HEIGHT = 9;
	public static final short BITMAP_CHAR_FIRST_INDEX = '0';
	public static final short BITMAP_CHAR_LAST_INDEX = '9';
        
	public static void drawBitmapString(Graphics g, String theString, int drawX, int drawY,int minLength) 
	{
		//pad with leading zeros up to minLength
		int stringLength = theString.length();
		// Example: "7" with minLength 3 becomes "007". A string already at least that long is left
		// unchanged.
		while(stringLength< minLength)
		{
			theString = "0" + theString;
			stringLength++;
		}
		
		int charIndex = 0;
    	int curX = drawX;
		for (int i = 0; i < stringLength; i++) 
		{
	    	theString.charAt(charIndex);
	    	curX += BITMAP_CHAR_WIDTH;
	    	charIndex++;
		}
	}

	
	//绘制图片字符串
	public static void drawImageNum(Graphics g,DeviceImage[] img,String num,int drawX,int drawY,int wordWidth){
		int charIndex = 0;
		int curX = drawX;
		for (int i = 0; i < num.length(); i++) {
			// Supported characters are the digits, '/', '%', '~', '+' and '题'. Any other character
			// becomes a negative or oversized index into img and throws.
			char index = num.charAt(charIndex);	
			if(index == '/')
			{
				// '/' and '题' are drawn from tiles 0 and 1 of sprite SPR_TI, so SPR_TI must be
				// loaded (it is in SGFX_GAME). '题' is drawn 2 pixels further right than the other
				// characters.
				sprites[DeviceImage.SPR_TI][0].drawImage(g, curX, drawY);
			}
			else if(index == '%')
			{
				// img must hold at least 14 glyphs: digits at 0 to 9, and '%', '~' and '+' at 11,
				// 12 and 13.
				img[11].drawImage(g, curX, drawY);
			}
			else if(index == '~')
			{
				img[12].drawImage(g, curX, drawY);
			}
			else if(index == '+')
			{
				img[13].drawImage(g, curX, drawY);
			}
			else if(index == '题')
			{
				sprites[DeviceImage.SPR_TI][1].drawImage(g, curX + 2, drawY);
			}
			else
			{	
				img[index -'0'].drawImage(g, curX, drawY);
			}
	    	
	    	// Every character advances by the same fixed step. Example with wordWidth 8 and drawX
	    	// 10: "12%" draws at x 10, 18 and 26.
	    	curX += wordWidth;
	    	
	    	charIndex++;
		}
	}
	public static void drawImageNum(Graphics g,DeviceImage[] img,String num,int drawX,int drawY){
		drawImageNum(g, img, num, drawX, drawY, img[0].width);
	}
	//居中绘制
	public static void drawImageNumCenter(Graphics g,DeviceImage[] img,String num,int drawX,int drawY){
		// Example: three 8-pixel glyphs centred at x 120 start at 120 - (24 >> 1) = 108.
		int dx = (num.length()*img[0].width)>>1;
		drawImageNum(g, img, num, drawX - dx, drawY,img[0].width);
	}
	public static void drawImageNumCenter(Graphics g,DeviceImage[] img,String num,int drawX,int drawY,int w){
		// The centring offset uses img[0].width while the spacing uses w, so the string is exactly
		// centred only when w equals that width.
		int dx = (num.length()*img[0].width)>>1;
		drawImageNum(g, img, num, drawX - dx, drawY, w);
	}
	/*.ABCD数字绘制*/
	//绘制图片字符串
	public static void drawImageABCD(Graphics g,DeviceImage[] img,String num,int drawX,int drawY){
		// The string is centred on drawX. Glyphs 0 to 3 are A to D, 4 is '+', and every other
		// character draws glyph 5.
		int wordWidth = img[0].width;
		int charIndex = 0;
		int curX = drawX - ((num.length()*wordWidth)>>1);
		for (int i = 0; i < num.length(); i++) {
			char index = num.charAt(charIndex);
			if(index=='A'){
				img[0].drawImage(g, curX, drawY);
			}else if(index=='B'){
				img[1].drawImage(g, curX, drawY);
			}else if(index=='C'){
				img[2].drawImage(g, curX, drawY);
			}else if(index=='D'){
				img[3].drawImage(g, curX, drawY);
			}else if(index=='+'){
				img[4].drawImage(g, curX, drawY);
			}else{
				img[5].drawImage(g, curX, drawY);
			}
	    	
	    	curX += wordWidth;
	    	charIndex++;
		}
	}
	
	public static void drawString(Graphics g,String theString,int drawX,int drawY,int dir)
	{
		// Anchor 0 is TOP|LEFT in MIDP, so drawX, drawY is the text's top-left corner.
		g.drawString(theString, drawX, drawY, 0);
	}
	

	public static void sgfx_free(byte[] array)
	{
		// Only the sprites entries are cleared. The next loadSprite for the same id reloads and
		// rebuilds that sprite from its file.
		for(int i=0; i<array.length; i++)
		{
			sprites[ array[i] ] = null;
		}
		System.gc();
	}
	public static void sgfx_free(short[] array)
	{
		for(int i=0; i<array.length; i++)
		{
			sprites[ array[i] ] = null;
		}
		System.gc();
	}
	
	
	public static void sgfx_read(byte [] array)
	{
		// Each entry goes through loadSprite, so ids already loaded are skipped.
		for(int i=0; i<array.length; i++)		
		{
			loadSprite(array[i]);
		}
	}
	public static void sgfx_read(short [] array)
	{
		for(int i=0; i<array.length; i++)		
		{
			loadSprite(array[i]);
		}
	}
	
	public static void loadMenu()
	{
		System.out.println("进入.......");
		// Menu items are removed and the game is marked unloaded. No sprite group is freed here.
		MenuItem.removeAllItem();
		gameLoaded = false;
			
		System.gc();
	}
	
	public static void loadGame()
	{
		
		MenuItem.removeAllItem();

		// The menu groups are released before SGFX_GAME is read. Their images are therefore no
		// longer referenced from sprites while the game images are being loaded.
		sgfx_free(DeviceImage.SGFX_MENU);
		sgfx_free(DeviceImage.SGFX_NEW);
		sgfx_free(DeviceImage.SGFX_SCHOOL);
		
		sgfx_read(DeviceImage.SGFX_GAME);	
			
       	System.gc();
	}

	//加载状态栏图片
	public static void load_ingameMenu()
	{
		sgfx_read(DeviceImage.SGFX_HUD);
	}
	//加载各主题图片
	public static void loadbj(){}
	
	public static void loadGenericPictures()
	{
		sgfx_read(DeviceImage.SGFX_GENERAL);
		System.out.println("loadGenericPictures");
	}
	
	//######GAME##################################################################################
	public static void loadLevel() throws Exception
	{
		sgfx_free(SGFX_ALLENV);
		
		// The background span is reset to the full screen height for each level.
		bg_startY = 0;
		bg_endY = DeviceUtils.height;
	}
	
	//定义透明图片，参数1：原图片 2：透明色
	public static Image createAlphaImage(Image originalImg, int alphaColor)
	{
	    // Sizes are held in shorts, which limits this to images at most 32767 pixels on a side.
	    // getRGB fills imgData with one ARGB int per pixel, row by row.
	    final short w = (short) originalImg.getWidth();
	    final short h = (short) originalImg.getHeight();
	    int[] imgData = new int[w * h];
	    originalImg.getRGB(imgData, 0, w, 0, 0, w, h);
	    for (int i = 0; i < imgData.length; i++)
	    {
	        // alphaColor is 0x00RRGGBB. Only pixels of exactly that colour are changed, by ANDing them
	        // with it. For example, with 0x00FFFFFF a white pixel 0xFFFFFFFF becomes 0x00FFFFFF, which
	        // is fully transparent, while all other pixels keep their alpha.
	        if ((imgData[i] & 0x00FFFFFF) == alphaColor)
			{
	            imgData[i] &= alphaColor;
	        }
	    }
	    // Passing true makes createRGBImage honour the cleared alpha bytes. With false, every
	    // pixel would be drawn opaque.
	    return Image.createRGBImage(imgData, w, h, true);
	}

}
