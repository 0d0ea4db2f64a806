/*
 * Runs the front end of a question-and-answer board game as a per-frame state machine. paintScreen
 * draws whatever mode and menu_curIndex select, menu_tick turns the key bitmask in
 * DeviceUtils.inputBuffer into moves between screens, and menu_init clears the menu items and
 * loads or frees the images each screen needs. Building a stage in splash, launch or preload mode
 * starts run on a loader thread, and the loading bar in paintScreen waits for its loaded flag
 * before it replaces deviceScreen.currentGameStage with the menu stage or an InGame stage. Topics
 * are read from per-grade resource files into static arrays, picked by randTopic, shuffled by
 * randDaan and then played through drawNews, drawAnswer3 and nextTopic. Most state is static, so
 * every stage instance shares it across those swaps, and progress is kept in the device record
 * store and in a '|'-separated save string.
 */
package com.cylazo.qmjywyh;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.briviro.core123.DeviceManager;

import com.qy.entity.Tools;

/**
 * Runnable so the same object can be handed to a Thread; run is the body of the loader thread
 * started by the constructor.
 */
public class GameStage implements Runnable{
	/**
	 * Shared device wrapper; it holds the background and effect music players, and assigning its
	 * currentGameStage is how one stage hands over to the next.
	 */
	public static DeviceUtils deviceScreen;
	
	/**
	 * Both sizes are overwritten from DeviceUtils in the constructor; some paint paths set vHeight
	 * to 320 or 526 for their own layout and then put it back.
	 */
	public int vWidth = 800;
	public int vHeight = 480;
	/**
	 * Static, so after the first splash has finished the launch and preload screens draw their
	 * loading bar at once instead of waiting for a logo sequence.
	 */
	public static boolean splashDone;	//加载完成
	public static Image jrtz1;
	public static Image jrtzsz1;
	public static DataInputStream is = null;
	public Image[] fenlei1 = new Image[2];
	public Image[] miaoshu1 = new Image[6];
	public Image bangzhu1;
	public Image[] xian = new Image[2];
	public Sprite player = null;
	public Sprite rol = null;
	public String gameId = "YOUR_GAME_ID";//计费id
	public String gameName = "全民教育委员会";//游戏名称
	public String cpCode = "YOUR_CP_CODE";
	public Map map;
	
	static int lineNum2;
	/**
	 * Activation flags; jihuo1 is the one written to and read back from the record store by
	 * SaveSend and LoadSend.
	 */
	public static boolean jihuo = true; //游戏是否激活
	public static boolean jihuo1 = false;
	public static byte selectedLevel = 0; // 选择的关卡
	
	int gundong;
	
	public static byte    playerID = 0;              // 模式id
	int answerh = 0;
	int answertemp = 0;
	boolean isPag = false;
	boolean pagBack = false;
	
	public int changeanswer = -1;
	
	/**
	 * rms_write adds a record whenever the store does not hold exactly this many, otherwise it
	 * overwrites record 1.
	 */
	public static final byte  RMS_RECORD_COUNT = 1;            // 数据条数
	public static final String    RMS_DBNAME = "wyh_all";             // 数据区名称
	/**
	 * Time limit per question in milliseconds, indexed by playerID: 23000 for character 0 and
	 * 20000 for character 1.
	 */
	public static final long[]    PLAYER_TIME = {23000,20000}; // 每个模式答题时间
	public static final byte[]    PLAYER_STEP = {4,5}; // 掷色子走步数
	/**
	 * Live limit for the current question; it is reset from PLAYER_TIME at each new question and
	 * raised by 10000 when prop 3 is used.
	 */
	public static long PLAYER_CUR_TIME = 0;
	float fenshu = 0;

	/**
	 * menu_init copies the current index into menu_backIndex before replacing it, so Back goes to
	 * the screen that opened the current one unless a case overrides the back target.
	 */
	public static byte menu_curIndex = 0;        // 当前菜单索引
	public static byte menu_backIndex = -1;      // 返回菜单索引
	public static GameStage game = null;
	
	public byte menu_length;
	public static byte menuIndex = 0;                   // 菜单下标
	/**
	 * Selects the branch of paintScreen, run and menu_tick; the static copy means every stage
	 * instance sees the mode most recently set.
	 */
	public static byte mode = -1;                // 模式
	/**
	 * When set, drawAnswer3 marks the correct option; useByProp sets it when prop 1 is owned and
	 * closePropTip clears it.
	 */
	boolean topicRightTip = false;		// 道具：答对
	boolean topicTip = false;
	int topicTipId = -1;
	public static boolean load = false;
	public static boolean isRUXUE = false;
	boolean again = true;
	int pi = 5;
	int pj = 1;
	/**
	 * The constructor also accepts the unnamed value 21, which opens the start screen, and returns
	 * early for MODE_OTHER without touching the music.
	 */
	public static final byte MODE_SPLASH   = -1; // 启动
	public static final byte MODE_START    = 0;  // 开始前
	public static final byte MODE_MENU     = 2;  // 菜单
	public static final byte MODE_PRELOAD  = 1;  // 预加载
	public static final byte MODE_EXIT     = 3;  // 退出
	public static final byte MODE_ANSWER   = 4;  // 答题
	public static final byte MODE_LOTTERY  = 5;  // 活动
	public static final byte MODE_LAUNCH   = -2; // 闪屏
	public static final byte MODE_OTHER    = -3; // 其他模式
	
	/**
	 * Values stored in menu_curIndex and menu_backIndex; MENU_INDEX_MAIN also doubles as the
	 * sprite index for the main menu background in drawBackground.
	 */
	public static final byte    MENU_INDEX_MAIN              = 0;  // 主界面
	public static final byte    MENU_INDEX_PERSON_MODE       = 1;  // 个人模式选择
	public static final byte    MENU_INDEX_RUXUE             = 2;  // 入学难易度选择
	public static final byte    MENU_INDEX_LEVEL_MODE        = 3;  // 修炼模式
	public static final byte    MENU_INDEX_NEWGAME           = 4;  // 新的游戏
	public static final byte    MENU_INDEX_CONTINUE          = 5;  // 继续游戏
	public static final byte    MENU_INDEX_HELP              = 6;  // 帮助
	public static final byte    MENU_INDEX_FILE              = 7;  // 存档
	public static final byte    MENU_INDEX_SHOP              = 8;  // 商店
	public static final byte    MENU_INDEX_CONGZHI           = 9;  // 充值
	public static final byte    MENU_INDEX_INSTRUCTIONS      = 11; // 说明
	public static final byte    MENU_INDEX_ABOUT             = 12; // 关于
	public static final byte    MENU_INDEX_PROFILE           = 13;
	public static final byte    MENU_INDEX_PROFILE_AGENT     = 14;
	public static final byte    MENU_INDEX_EXITSURE          = 15; // 确认退出
	/**
	 * Remembers the screen the shop was entered from; menu_init sets it only on a fresh entry, so
	 * a shop reopened from the shop keeps the earlier origin.
	 */
	public byte is_menu;
	public byte is_menu1;
	public static final byte    MENU_INDEX_WINGAME           = 16; // 胜利
	public static final byte    MENU_INDEX_HS_SEL            = 17;
	public static final byte    MENU_INDEX_HS                = 18;
	public static final byte    MENU_INDEX_MSG               = 19;
	public static final byte    MENU_INDEX_SETTINGS          = 20; // 设置
	public static final byte   MENU_INDEX_START           =   22; // 开始
	public static int lsdjid; //临时道具值
	public static final byte   MENU_TOP             = 20;
	public static final byte   MENU_TOP1             = 60;
	public static final int LB = 36;
	public static final int RB = 40;
	public static boolean MENU_MODE_INGAME;
	public static Image biankuang;
	public static Image fenbi;
	public static Image dafenbi;
	public static Image fenhao;	
	public static Image fenbih;
	public static Image xuanz6;
	public static Image heibs;
	public static Image heibz;
	public static Image heibb;
	public static Image wenhao;
	
	//加载图片
	public static Image bfh;
	public static Image jzzsz;
	public static Image[] loodg = new Image[2];
	public static Image num;
	public static Image lssh;
	public static Image dccdj;
	public static Image fhj;
	public static Image[] Img_ailogo = new Image[3];
	/**
	 * Key flags rebuilt on every menu_tick call from the input bitmask; only some of them are
	 * assigned there.
	 */
	boolean is_num0;
	boolean is_num1;
	boolean is_num2;
	boolean is_num3;
	boolean is_num4;
	boolean is_num5;
	boolean is_num6;
	boolean is_num7;
	boolean is_num8;
	boolean is_num9;
	boolean is_numsStar;
	boolean is_numPound;
	//主菜单
	public static Image bi;
	public static Image daxzk;
	public static Image jrtz;
	public static Image tzsz;
	Image imgwcd;
	boolean wcdtsy;
	int wcdtime;
	/**
	 * Frame counter for the logo sequence in paintScreen.
	 */
	int splashFrame;
	static long smstime;
	MenuItem menu;
	Image tchyx;
	
	//集锦
	public static Image jiagk;
	public static Image yyjb;
	public static Image suomin;
	public static Image sfgm;
	public static Image deng;
	public static Image yuan;
	public static Image hsjbwz;
	public static Image jgsz;
	public static Image czzx;
	public static Image fouxz;
	public static Image shiwxz;
	public static Image shixz;
	public static Image dqjb;
	public static Image dqjbsz;
	public static Image ygm;
	public static Image fftsk;
	public static Image ge;
	public static Image jbsz;
	public static Image jbwz;
	public static Image jiage;
	public static Image jiaqian;
	public static Image shangcheng;
	public static Image wtzts;
	public static Image djyy;
	public static Image[] djsm = new Image[7];
	public static int djddsz;
	public static int djjg;
	//答题界面
	MenuItem back;
	MenuItem ok;
	MenuItem continuem;
	public static Image button;
	public static Image czwz;
	public static Image fxj;
	public static Image qdj;
	public static Image kzfxj;
	public static Image qd;
	public static Image tzszj;
	public static Image lin;
	public static Image xmb;
	public static Image imggm;
	public static Image imgwgm;
	public static Image imgxuanz;
	public static Image shangkuang;
	public static Image[] tianjia = new Image[4];
	public static Image[] wujian = new Image[3];
	public static Image[] xuanz = new Image[6];
	public static Image[] xuanz1 = new Image[6];
	public static Image[] xuanz2 = new Image[6];
	public static Image[] czj = new Image[3];
	MenuItem tipBack;
	MenuItem tipOk;
	MenuItem huahua;
	MenuItem doudou;
	MenuItem help;
	MenuItem set;
	MenuItem shop;
	MenuItem[] schools;
	MenuItem[] filemenu;
	MenuItem[] gamemenu;
	MenuItem[] mainmenu;
	MenuItem[] luckym;
	MenuItem[] setmenu;
	public static int effectSlot = 0;
	
	MenuItem[] answer;//答案
	
	/**
	 * Seven props: 0 to 5 are sold in the shop and index 6 is the extra-challenge item handled by
	 * applyRechargeItem.
	 */
	public static final int PROP_ICOUNT = 7;// 道具数量
	public static byte   curGradeId = 0;        // 当前年级id
	public static byte   curKemuId = 0;         // 当前科目id
	public static byte   loadGradeId = -1;     // 读取题库的年级
	public static int jbsl = 0;//金币数
	/**
	 * The entrance grid shows SCHOOL_COUNT subjects, while the topic bank and random picks cover
	 * KEMU_COUNT subjects.
	 */
	public static final int SCHOOL_COUNT = 9;       // 入学考试场景科目数量
	public static final int KEMU_COUNT   = 10;       // 一般科目场景科目数量
	public static byte[] schoolScores = new byte[SCHOOL_COUNT]; // 各科成绩
	public static byte[] playerScores = new byte[KEMU_COUNT];   // 一般科目场景各科成绩
	/**
	 * Running total of correct answers over all answer rounds; getTopicCountByAllFen divides it by
	 * five questions per round to get the average used for the graduation exam.
	 */
	public static int      rightAllCount = 0;         // 总答对题目数量
	public static int ItemCount = 0;
	/**
	 * Per-subject unlock flags: index 0 is set on entering the exam, menu_init shows an unlocked
	 * subject with state 0 and a locked one with state 1, and SaveSend persists all nine.
	 */
	public static boolean isunschool[] = new boolean[SCHOOL_COUNT]; //免疫	
	public static int        unschool = 0; //当前免疫科目
	public static int        unschoolint = 0; //免疫科目情况	
	public Image Image_xuekuang;
	public static boolean is_school;
	public static boolean is_czje;
	public static boolean is_czje1;	
	public static boolean is_xz;
	/**
	 * The questions of the current round: data0[i] is a subject index and data1[i] a topic within
	 * that subject, both used as indexes into the topic arrays; randTopic sizes them at twice the
	 * count but fills only the first count entries.
	 */
	public static byte[] data0;
	public static byte[] data1;	
	public static int jifeng;	
	public static int touse = 1;
	public static int dare = 1;
	int lianwangtime;
	public static boolean is_liangwang;
	public static int gmxz;
	public static int czje;
	/**
	 * Text drawn by drawBeiJing at a fixed position.
	 */
	public static String strmap = "0";
	public static int daojuid = 0;
	public static boolean is_jfsc;
	/**
	 * Wrapped lines of the confirmation dialog, filled by parseTxt and drawn by drawCzje.
	 */
	public static String [] gmtswz = new String [2];
	public static int is_zhuangti;
	public static int is_xzdj;
	public static byte ismoshi;
	static int newstate = 0;
	static int topicId = 0;
	/**
	 * Highlighted option in the entrance exam, 0 or 1; drawNews draws the selection frame at y 321
	 * for 0 and 371 for 1.
	 */
	public static int daxz;
	/**
	 * Questions in the current round; topicRight divides by it, so it must be set before answers
	 * are scored.
	 */
	public int topiccount = 3;
	public static Image[] xzrwhh = new Image[2];
	public static Image[] xzrwdd = new Image[2];	
	//下框图
	public static Image xiakuang;
	public static Image fouwxz;
	
	/**
	 * Scroll offset stepped by 5 down to -160 and then reset to 0.
	 */
	public static int bxy;
	/**
	 * Cursor shared by the subject grid and the save-slot list; each screen wraps it against its
	 * own length.
	 */
	public static int mIndex;
	public static byte curNum = 3;
	
	/**
	 * Descriptions shown under the shop grid, indexed by daojuid, so they must stay in the same
	 * order as the prop ids.
	 */
	public static String[] djtpsm = {"                 总成绩增加10分",
			"       开启后在答错题后会显示正确答案",
			"开启后在答错的情况下有20%的几率会纠正错",
			"                 增加10S答题时间",
			"                 排除一个错误答案",
			"使用后直接显示正确答案，并且默认为答对",
			"                  增加挑战次数"};
	public static String[] djmc = {"特长生", "复读机", "课代表", "班费", "棒棒糖", "同桌的爱", "挑战次数"};
	
	/**
	 * Topic bank per subject, filled by Object_Load: timu1 holds topic text, item1 up to four
	 * option texts, daan1 the 1-based correct option, daancount the number of options and
	 * itemCount the number of topics.
	 */
	public static String[][] timu1 = new String[KEMU_COUNT][];
	public static byte[][] daan1 = new byte[KEMU_COUNT][];
	public static String[][][] item1 = new String[KEMU_COUNT][][];
	public static byte[][][] itemtype1 = new byte[KEMU_COUNT][][];
	public static int[] itemCount = new int[KEMU_COUNT];
	public static byte[][] daancount = new byte[KEMU_COUNT][];
	/**
	 * Three save slots; RMS_PLAYER tells whether a slot is used and RMS_GRADE holds its grade plus
	 * one.
	 */
	public static final String[] RMS_PLAYER_DB ={"wyh_player0","wyh_player1","wyh_player2"};
	public static boolean[] RMS_PLAYER = new boolean[3];
	public static int[] RMS_GRADE = new int[3];
	/**
	 * save() indexes this array by slot, so it has to hold three elements before the first save is
	 * made.
	 */
	public static boolean[] SAVE_DB = null;
	public static boolean first_launch = true;
	/**
	 * Owned prop counts, persisted by SaveSend; propCurCount counts only those gained in the
	 * current session so redata can take them back out.
	 */
	public static int[] propAllCount = new int[PROP_ICOUNT];
	public static String strSave0;
	public static String strSave1;
	public static String strSave2;
	public static String strSave3;
	/**
	 * Full save string: three slot sections of 13 fields, then 18 fields of coins, challenges,
	 * seven prop counts and nine unlock flags, 57 fields in all.
	 */
	public static String strSave;
	public static String[] strlad;
	public static boolean is_tcs;
	String[] aboutUI = null;
	public int meY = 0;
	
	/**
	 * timen4 stamps when play is paused for the shop or a tip, and timen5 accumulates paused
	 * milliseconds that drawNews adds to stime so the paused time is not counted.
	 */
	long timen4;
	long timen5;
	public static boolean is_qbg;
	
	public long curTime;
	public long curTime_a;
	public String desc;
	public String dis;
	public String price;
	public String toolId;
	public String strname;
	public boolean id_menuIndexbaochun;
	public boolean is_shangcheng;
	public int menuIndexbaochun;
	/**
	 * Width in pixels of the loading bar; paintScreen grows it, and 350 ends loading.
	 */
	int inloodg;
	// Set by the loader thread once its loading is done; the loading bar waits for it.
	volatile boolean loaded;
	int dong;
	int doudong;
	int panduan;
	int tsin;
	long n3;
	long sas;
	boolean tipL;
	boolean tipR;
	public String lei = "只要答对两题以上，马上就可以进入你久等的节目。";
	public Image[] jiajian1 = new Image[6];
	public int bassType = 0;
	int[] daojus = {0, 0, 0, 20, 30, 15};
	String[] daojusdis = {"按方向键，选择该道具，点击确定。每次总成绩增加10分,",
			"开启后在答错题后会显示正确答案",
			"开启后在答错的情况下有20%的几率会纠正错",
			"按方向键选择该道具，点击确定，将增加10S答题时间,",
			"按方向键选择该道具，点击确定，将排除一个错误答案",
			"按方向键选择该道具，点击确定，使用后直接显示正确答案，并且默认为答对"};
	/**
	 * contr shrinks the closing tip box in drawColseTipBox; createTip and colseTip reset it.
	 */
	int con = 0;
	int dish = 50;
	/**
	 * Columns in the subject grid; up and down in menu_tick move the cursor by this many.
	 */
	public int xl = 5;
	boolean isOpenTip = false;
	String tip = null;
	int contr = 0;
	int skipId = -1;
	public boolean isJieye = false;
	public int jieyRightCount = 0;
	public String zcrhua = "幼儿园毕业了，爸爸妈妈带着来参加入学考试 ，三个题答对两个正式入";
	public String tishi = "三个题答对两个正式入学，20S不选择默认为放弃答题。";
	public String laoshi = "新的学年开始了，同学们一定要努力的学习，认真的答题。\n答题：在规定的时间内没有选择答案默认为错误。\n综合分数：大于0分以上的科目相加/大于0分的科目数\n毕业考试：综合分数大于85分 ，免试升学。\n综合分数65-85分，毕业考试5道题，需答对4道升学成功\n综合分数45-65分，毕业考试10道题，需答对8道升学成功。\n综合分数45分以下，毕业考试12道题，需答对11道升学成功。";
	/**
	 * Start time of the current question in milliseconds; during answer feedback drawNews
	 * overwrites it with the feedback frame counter, and nextTopic sets it to the clock again.
	 */
	long stime = 0;
	/**
	 * changesate holds the feedback to show: 0 none, 1 right, 2 wrong.
	 */
	int userAnswer = -1;
	int changesate = 0;
	public int t = 0;
	/**
	 * Scroll offset of the marquee text in the border boxes; it also restarts when the character
	 * choice changes.
	 */
	int moveindex = 0;
	/**
	 * Per-subject totals over the game, added to by countKemu after each finished round.
	 */
	public int[] kemuRight = new int[10];
	public int[] kemuNum = new int[10];
	public int rightCount = 0;
	public int usetime = 0;
	public int[] propCurCount = new int[PROP_ICOUNT];
	/**
	 * Effects of props 4 and 5 for the current question; zd_paichu_use allows the elimination prop
	 * once per question.
	 */
	public boolean zd_paichu = false;
	public int topicErrId = -1;
	public boolean zd_paichu_use = false;
	public boolean zd_zhengque = false;
	DataInputStream in = null;
	/**
	 * Advanced by tick while an entrance-exam question is open.
	 */
	public long topicTime;
	
	/**
	 * Records itself as the static game instance and as the current mode, then runs the setup that
	 * mode needs before starting the title music.
	 */
	public GameStage(byte mode_){
		vWidth = DeviceUtils.width;
		vHeight = DeviceUtils.height;
		game = this;
		mode = mode_;
		topicTime = 0;
		MENU_MODE_INGAME = false;
		switch(mode_){
		case GameStage.MODE_MENU:
			menu_init(GameStage.MENU_INDEX_MAIN,false);
			break;
		// The preload stage collects garbage twice around a short pause before the loader thread
		// starts loading the game images and the topics for curGradeId.
		case GameStage.MODE_PRELOAD:
			
			Runtime.getRuntime().gc();
			System.gc();
			try{
				Thread.sleep(200);
			}catch (Exception e) {
			}
			Runtime.getRuntime().gc();
			System.gc();
			new Thread(this).start();
			break;
			
		case 21:
			menu_init(GameStage.MENU_INDEX_START ,false);
			break;

		case GameStage.MODE_LAUNCH:
		case GameStage.MODE_SPLASH:
			new Thread(this).start();
			break;
		case MODE_OTHER:
			return;

		}
		//更换背景音乐
		if(deviceScreen.bgMusic == null){
			deviceScreen.bgMusic = new Music("bg/title","midi",(byte)-1,true,(byte)0);
		}else{
			deviceScreen.bgMusic.init("bg/title","midi",(byte)-1,true,(byte)0);
		}	
	}
	/**
	 * Builds one answer item per option of the current topic, so data0, data1 and topicId must
	 * already point at a loaded topic.
	 */
	public void addAnswerItem(){
		int num = daancount[data0[topicId]][data1[topicId]];
		answer = new MenuItem[num];
		for(int i = 0;i<answer.length;i++){
			answer[i] = new MenuItem(65,i+1,"",0,true);
			MenuItem.addItem(answer[i],false);
		}
	}
	/**
	 * Fixed-count variant; initMode uses it with 4 for the in-game answer screen.
	 */
	public void addAnswerItem(int num){
		answer = new MenuItem[num];
		for(int i = 0;i<answer.length;i++){
			answer[i] = new MenuItem(65,i+1,"",0,true);
			MenuItem.addItem(answer[i],false);
		}
	}
	/**
	 * Drops every registered menu item; menu_init calls it first, so a screen's items must be
	 * added again after each switch.
	 */
	public void freeMenuItemAll(){
		MenuItem.removeAllItem();
		System.gc();
	}
	public void menu_xrjz(){
	}
	/**
	 * Releases the exam frame images by clearing their references.
	 */
	public  void menu_xrsf(){
		biankuang = null;
		fenbi = null;
		dafenbi = null;
		fenbih = null;
		heibs = null;
		heibz = null;
		heibb = null;
	}
	/**
	 * Loads the answer-screen images; they share one try block, so one missing file leaves that
	 * image and all later ones unset without any message.
	 */
	public void menu_yxjz(){
		try{
			//答题界面
			imggm = Image.createImage("/imggm.png");
			imgwgm = Image.createImage("/imgwgm.png");
			xiakuang = Image.createImage("/xiakuang.png");
			jrtzsz1 = Image.createImage("/jrtzsz1.png");
			for(int i = 0;i<xuanz.length;i++){
				xuanz[i] = Image.createImage("/xuanz"+i+".png");
			}
			for(int i = 0;i<xuanz1.length;i++){
				xuanz1[i] = Image.createImage("/xuanz1"+i+".png");
			}
			for(int i = 0;i<xuanz2.length;i++){
				xuanz2[i] = Image.createImage("/xuanz2"+i+".png");
			}
			czwz = Image.createImage("/czwz.png");
			button = Image.createImage("/button.png");
			fxj = Image.createImage("/fxj.png");
			qdj = Image.createImage("/qdj.png");			
			kzfxj = Image.createImage("/kzfxj.png");
			qd = Image.createImage("/qd.png");
			dccdj = Image.createImage("/dccdj.png");
			fhj = Image.createImage("/fhj.png");
			tzszj = Image.createImage("/tzszj.png");
			lin = Image.createImage("/lin.png");
			for(int i = 0;i<wujian.length;i++){
				wujian[i] = Image.createImage("/wujian"+i+".png");
				czj[i] = Image.createImage("/czj"+i+".png");
			}
			xmb = Image.createImage("/xmb.png");
			num = Image.createImage("/num.png");
		}catch(Exception e){}
	}
	/**
	 * Loads the shop and confirmation images in a single try block, so a failure leaves the rest
	 * unloaded.
	 */
	public void menu_yxdjjz(){
		try{
			ge = Image.createImage("/ge.png");
			jbsz = Image.createImage("/jbsz.png");
			shangcheng = Image.createImage("/shangcheng.png");
			wtzts = Image.createImage("/wtzts.png");
			jiaqian = Image.createImage("/jiaqian.png");
			xuanz6 = Image.createImage("/xuanz6.png");
			dqjb = Image.createImage("/dqjb.png");
			dqjbsz = Image.createImage("/dqjbsz.png");
			fouxz = Image.createImage("/fouxz.png");
			fouwxz = Image.createImage("/fouwxz.png");
			shixz = Image.createImage("/shixz.png");
			shiwxz = Image.createImage("/shiwxz.png");
			fftsk = Image.createImage("/fftsk.png");
			ygm = Image.createImage("/ygm.png");
		}catch(Exception e){}
	}
	/**
	 * Releases the shop images, so screens that need them again reload them: menu_init does so for
	 * the shop, and drawCzje checks for null first.
	 */
	public  void menu_yxdjsf(){
		for(int i = 0;i<djsm.length;i++){
			djsm[i] = null;
		}
		djyy = null;
		ge = null;
		jbsz = null;
		jbwz = null;
		jiage = null;
		jiagk = null;
		jiaqian = null;
		suomin = null;
		shangcheng = null;
		wtzts = null;
		xuanz6 = null;
		yyjb = null;
		deng = null;
		dqjb = null;
		hsjbwz = null;
		dqjbsz = null;
		jgsz = null;
		czzx = null;
		yuan = null;
		wenhao = null;
		fouxz = null;
		fouwxz = null;
		shixz = null;
		shiwxz = null;
		sfgm = null;
		fftsk = null;
		ygm = null;
	}
	/**
	 * Releases the answer-screen images loaded by menu_yxjz.
	 */
	public void menu_xysf(){
		jrtz1 = null;
		jrtzsz1 = null;
		fenhao = null;
	 for(int i = 0;i<xuanz.length;i++){
			xuanz[i] = null;
		}
		for(int i = 0;i<czj.length;i++){
			czj[i] = null;
			wujian[i] = null;
		}
		czwz = null;
		button = null;
		fxj = null;
		qdj = null;
		xmb = null;
		num = null;
		 kzfxj = null;
		qd = null;
		dccdj = null;
		fhj = null;
		tzszj = null;
		lin = null;

	}
	/**
	 * Switches to a menu screen: records the back target, clears all items, loads or frees the
	 * images that screen needs and builds its items; goBack, unless a case forces it, decides
	 * whether a Back item exists.
	 */
	public void menu_init(byte menu,boolean goBack){
		menu_length = -1;
		// Remember the origin only when entering the shop from elsewhere, so backing out of a
		// nested shop still returns to the first caller.
		if(menu == MENU_INDEX_SHOP && menu_backIndex != MENU_INDEX_SHOP){
			is_menu = menu_curIndex;
		}
		menu_backIndex = menu_curIndex;
		menu_curIndex = menu;
		freeMenuItemAll();
		switch(menu){
		case MENU_INDEX_MAIN:
			// In game the main index shows a five-item pause menu and always gets a Back item;
			// outside a game it frees game resources and loads the title art.
			if(MENU_MODE_INGAME){
				menu_length = 5;
				gamemenu = new MenuItem[5];
				for(int i = 0;i<gamemenu.length;i++){
					gamemenu[i] = new MenuItem(80,81,i,true);
					MenuItem.addItem(gamemenu[i]);
				}
				goBack = true;
			}else{
				menuIndex = 0;
				menu_xysf();
				menu_yxdjsf();
	          DeviceImage.sgfx_free(DeviceImage.SGFX_MENU);
	          DeviceImage.sgfx_free(DeviceImage.SGFX_GAME);
				menu_xrsf();
				try{
					DeviceImage.loadSprite(0);
					daxzk = Image.createImage("/daxzk.png");
					bi = Image.createImage("/bi.png");
					jrtz = Image.createImage("/jrtz.png");
					tzsz = Image.createImage("/tzsz.png");
					imgwcd = Image.createImage("/imgwcd.png");
				}catch(Exception e){}
				// Reads prop counts and unlock flags from the record store before the title menu
				// is shown.
				LoadSend();
				menu_length =4;
				goBack = false;
			}
			break;

		// Character choice: the entrance and subject images are freed, the answer and menu images
		// are loaded, and two portrait items are laid out either side of the centre.
		case MENU_INDEX_PERSON_MODE:  //玩家角色选择
			goBack = true;
			load = false;
            DeviceImage.sgfx_free(DeviceImage.SGFX_NEW);
            DeviceImage.sgfx_free(DeviceImage.SGFX_SCHOOL);
            DeviceImage.sprites[0] = null;
			menu_yxjz();
			menu_xrjz();
	          DeviceImage.sgfx_read(DeviceImage.SGFX_MENU);
			menu_backIndex = MENU_INDEX_MAIN;
			dis = "每次答题考虑时间比标准时间（20）多3秒，但骰子一次最多走5步。";
			huahua = new MenuItem(8,0,false);
			huahua.setPosition((vWidth>>1)-huahua.cw-34, vHeight-dish-huahua.ch-183+66);
			MenuItem.addItem(huahua);
			doudou = new MenuItem(14,0,false);
			doudou.setPosition((vWidth>>1)+36,vHeight-dish-doudou.ch-183+67);
			MenuItem.addItem(doudou);
			break;

		case MENU_INDEX_RUXUE:    //入学考试
			menu_xrsf();

			DeviceImage.sgfx_free(DeviceImage.SGFX_MENU);
			DeviceImage.sgfx_read(DeviceImage.SGFX_NEW);
			is_xz = false;
			goBack = true;
			// Each entry restores the full time limit for the chosen character.
			PLAYER_CUR_TIME=PLAYER_TIME[playerID];
			// Back from the shop that key 5 opened resumes the exam; the time away is not counted.
			if(menu_backIndex == MENU_INDEX_SHOP){
				timen5+=System.currentTimeMillis()-timen4;
				menu_backIndex = MENU_INDEX_PERSON_MODE;
				break;
			}
			menu_backIndex = MENU_INDEX_PERSON_MODE;
			// Created and positioned but not registered here; menu_kuang with bottom style 10 adds
			// it, together with a Back item, on the first frame.
			ok = new MenuItem(4,0,true);
			ok.setPosition(2, vHeight-ok.ch-2);
			newstate = 0;
			rightCount = 0;
			fenshu = 0;
			// Three questions from three different subjects make up the entrance exam.
			randTopic(-1,3);
			schoolScores = new byte[SCHOOL_COUNT];
			unschool = 0;
			// The first subject is unlocked as soon as the exam starts, whatever its result.
			isunschool[0] = true;
			break;
		
		// The back target depends on whether a save was loaded: main menu for a loaded game,
		// character choice otherwise.
		case MENU_INDEX_LEVEL_MODE:           // 科目选择
			DeviceImage.sgfx_free(DeviceImage.SGFX_NEW);
			DeviceImage.sgfx_read(DeviceImage.SGFX_SCHOOL);
			if(load){
				menu_backIndex = MENU_INDEX_MAIN;
			}else{
				menu_backIndex = MENU_INDEX_PERSON_MODE;
			}
			goBack = true;
			schools = new MenuItem[SCHOOL_COUNT];
			for(int i=0;i< schools.length;i++)
			{
				// State 0 draws an unlocked subject and 1 a locked one; menu_tick refuses
				// selection of state 1.
				int state = 1;
				if(isunschool[i]){
					state = 0;
				}
				schools[i] = new MenuItem(i+51,state,true);
				MenuItem.addItem(schools[i],false);
			}
			mIndex = 0;
			break;

		// Save-slot list built from sprite 95, one row per slot with 15 px between rows, placed
		// higher when the in-game menu is visible.
		case MENU_INDEX_FILE:         // 存档
			menu_backIndex = MENU_INDEX_MAIN;
			DeviceImage.sprites[0] = null;
			menu_yxjz();
			filemenu = new MenuItem[GameStage.RMS_GRADE.length];
			try{
				imgxuanz = Image.createImage("/xuanz.png");
			}catch(Exception e){}
			DeviceImage img = DeviceImage.sprites[95][0];
			int disy = img.height+15;
			int x = (vWidth-img.width)>>1;
			int y;
			
			if(InGame.menuVisible){
				y = ((vHeight - filemenu.length * disy + img.height)>>1) - 110;
			}else{
				y = ((vHeight - filemenu.length * disy + img.height)>>1) + 30;
			}   
			for(int i=0;i<filemenu.length;i++){
				// Each slot item is given its stored grade minus one as its label id.
				filemenu[i] = new MenuItem(95,0,x,y,i,GameStage.RMS_GRADE[i]-1);
				y += disy;
				MenuItem.addItem(filemenu[i]);
			}
			break;

		case MENU_INDEX_SHOP:         // 商店
			DeviceImage.sprites[0] = null;
			menu_yxdjjz();
			menu_yxjz();
			break;

		case MENU_INDEX_START:  // 开始界面	
			menu_yxjz();
			break;			

		case MENU_INDEX_EXITSURE:         // 确认退出
			if(ok==null){
				ok = new MenuItem(4,0,true);
			}
			ok.setPosition(2, vHeight-ok.ch-2);
			MenuItem.addItem(ok);
			break;

		default:
			break;
		}
		// The Back item is rebuilt for each screen that wants one and set to null otherwise, which
		// menu_tick checks before testing a tap on it.
		if(goBack){
			back = new MenuItem(5,0,true);
			back.setPosition(2, vHeight-back.ch-2);
		}else{
			back = null;
		}
	}
	
	/**
	 * Loads the menu sprites and switches the background player to the title track, creating the
	 * player if needed.
	 */
	public void loadGameStageMenu(){

		DeviceImage.loadMenu();
		if(deviceScreen.bgMusic == null){
			deviceScreen.bgMusic = new Music("bg/title","midi",(byte)-1,true,(byte)0);
		}else{
			deviceScreen.bgMusic.init("bg/title","midi",(byte)-1,true,(byte)0);
		}	

	}
	
	/**
	 * Loader thread body. Splash and launch build the sprite table once, load menu art, flag
	 * loaded, wait five seconds and push the bar to at least 310. Other modes load game images and
	 * the topics for curGradeId.
	 */
	@Override
	public void run(){
		//从菜单状态切到游戏状态
		jbsl=100;
		System.out.println("run......mode:"+mode);
		switch (mode) {
		case MODE_SPLASH:			
		case MODE_LAUNCH:
			if(DeviceImage.sprites == null){
				try {
					DeviceImage.initSprites(vWidth);
				} catch (Exception e) {
					e.printStackTrace();
				}
				DeviceImage.loadGenericPictures();
			}		
			loadGameStageMenu();
			// Set before the pause, so the loading bar can pass its 306 limit while this thread is
			// still sleeping.
			loaded = true;
			try{
				Thread.sleep(5000);
				
			}catch (Exception e) {
			}
			if(inloodg <310){
				inloodg = 310;
			}
			
			break;
		default:
			System.out.println("游戏中long");
			try{
				DeviceImage.loadGame();
			}catch (Exception e) {
			}
			 loadTopic(curGradeId);
			 loaded = true;
			 if(inloodg <310){
					inloodg = 310;
				}
			break;
		}
	}  

	public void createPag(int index,boolean back){
	}
	
	public void tick(){
		if(GameStage.mode == GameStage.MODE_MENU)
		{
			if(menu_curIndex == MENU_INDEX_RUXUE)
			{
				long times = (PLAYER_CUR_TIME-(topicTime-stime));
				if(times <= 6000 )
				{
					times/=1000;
				}
			}
		}
		// Advances one refresh interval per frame while an entrance question is open.
		if(menu_curIndex == MENU_INDEX_RUXUE && newstate==1){
			topicTime += DeviceUtils.REFRESH_DELAY;
		}
	}

	/**
	 * Scores a correct answer and recomputes the percentage: with topiccount 3, two right gives
	 * 2/3*100, about 66.7.
	 */
	public void topicRight(){
		newstate =2;
		changesate = 1;
		bassStart(Music.RIGHT);
		rightCount++;
		fenshu = ((float)rightCount/(float)topiccount)*100;
	}

	public  void topicError(){
		newstate = 2;
		changesate = 2;
		bassStart(Music.ERROR);
	}

	/**
	 * Applies the passive props after a wrong answer. Prop 2, if owned, gives a roll of 2 or less
	 * on Tools.rand(1, 10) a chance to show tip 1 and return true so the player chooses again.
	 * Otherwise prop 1, if owned, turns on the marking of the correct option and false is
	 * returned.
	 */
	public boolean useByProp(){
		boolean reselect = true;
		if(propAllCount[2] >= 1)
		{
			int t = Tools.rand(1, 10);
			if(t <= 2)
			{
				System.out.println("被动技能：20%机率重新选择");
				topicPropTip(1);
				return reselect;
			}
		}
		if(propAllCount[1] >= 1)
		{
			topicRightTip = true;
		}
		return false;
	}

	/**
	 * Opens the prop tip with the wrong-answer sound; closePropTip clears it at the next question.
	 */
	public void topicPropTip(int id)
	{
		topicTip = true;
		topicTipId = id;
		bassStart(Music.ERROR);
	}

	public void closePropTip()
	{
		topicTip = false;
		topicTipId = -1;
		topicRightTip = false;
	}

	/**
	 * Handles one frame of menu input from the key bitmask; x and y are a touch point tested
	 * against the Back item. The order of checks matters: an open tip swallows input, then Back
	 * (tap or key 0) is handled before the per-screen keys.
	 */
	public void menu_tick(int x,int y){
		int keycode = DeviceUtils.inputBuffer;
		boolean is_K_UP = (keycode&DeviceUtils.FF_KEY_UP)!=0;
		boolean is_K_DOWN = (keycode&DeviceUtils.FF_KEY_DOWN)!=0;
		boolean is_K_LEFT = (keycode&DeviceUtils.FF_KEY_LEFT)!=0;
		boolean is_K_RIGHT = (keycode&DeviceUtils.FF_KEY_RIGHT)!=0;
		// A counts either the fire key or the left soft key, whereas OK counts fire alone.
		boolean is_K_A =(keycode&(DeviceUtils.FF_KEY_FIRE|DeviceUtils.FF_KEY_SOFT_LEFT))!=0;
		boolean is_K_OK = (keycode&DeviceUtils.FF_KEY_FIRE)!=0;
		is_numsStar = (keycode&DeviceUtils.FF_KEY_STAR)!=0;
		is_numPound = (keycode&DeviceUtils.FF_KEY_POUND)!=0;
		is_num0 = (keycode&DeviceUtils.FF_KEY_NUM0)!=0;
		is_num7 = (keycode&DeviceUtils.FF_KEY_7)!=0;
		is_num9 = (keycode&DeviceUtils.FF_KEY_9)!=0;
		is_num1 = (keycode&DeviceUtils.FF_KEY_NUM1)!=0;
		is_num2 = (keycode&DeviceUtils.FF_KEY_NUM2)!=0;
		is_num5 = (keycode&DeviceUtils.FF_KEY_NUM5)!=0;
		// No input is handled while preloading.
		if(mode != MODE_PRELOAD){
			if (isOpenTip){
				
				if (tipL && is_K_OK){
					System.out.println("提示确定");
				}else if (tipR && is_num0){
					System.out.println("提示返回");
					
				}
			}else{
				if (menu_curIndex == MENU_INDEX_START){
					 if(is_K_OK){
						 Main.instance.notifyDestroyed();	 
					 }
				}
				//系统返回按键
				if(!is_czje && (back!=null &&back.test(x, y) || is_num0))
				{	
	                // In game, Back from the pause menu resumes play and credits the paused time,
	                // from the shop it returns to the game, and from the save list after
	                // graduation it ends the game.
	                if(MENU_MODE_INGAME){
	                	if(menu_curIndex == MENU_INDEX_MAIN){
	                		System.out.println("MENU_INDEX_MAIN继续游戏");
	                		((InGame)this).switchMenu();
	            			timen5+=System.currentTimeMillis()-timen4;
	                		return;

	                	}else if(menu_curIndex == MENU_INDEX_SHOP){
	                		System.out.println("MENU_INDEX_SHOP继续游戏");

	                		((InGame)this).switchShopMenu();
							menu_yxdjsf();
							 if(MENU_MODE_INGAME){
					                if(menuIndexbaochun == 3){
									timen5+=System.currentTimeMillis()-timen4;
					                }
							 }
	                		return;
	                	}else if(menu_curIndex == MENU_INDEX_FILE&&isJieye&& newstate==3){
	                		InGame.menuVisible = false;
	                		((InGame)this).setToEnd();
							System.out.println("通关退出");

							return;
	                	}
	                	
	                }
	                // Back out of the top-up screen returns to the screen that opened the shop; if
	                // that was the subject grid, the game starts straight away for the highlighted
	                // grade.
	                if(menu_backIndex == MENU_INDEX_CONGZHI){
	                	
	                	if(is_menu == MENU_INDEX_LEVEL_MODE){
	                		curGradeId = (byte)mIndex;
	                		deviceScreen.currentGameStage = new GameStage(MODE_PRELOAD);
		                	menu_yxdjsf();
	                		
	                	}else{
	                		menu_init(is_menu, false);
	                	}

	                }else if(menu_backIndex == MENU_INDEX_LEVEL_MODE){
		                curGradeId = (byte)mIndex;

		                deviceScreen.currentGameStage = new GameStage(MODE_PRELOAD);
	                	menu_yxdjsf();

	                    is_school = true;
	                    touse--;
						SaveSend();

	                }else if(menu_curIndex != MENU_INDEX_MAIN || MENU_MODE_INGAME){
						menu_init(menu_backIndex, false);
	                }
				}else if(mode == MODE_MENU){	
					switch(menu_curIndex){
					case MENU_INDEX_MAIN:
						if(MENU_MODE_INGAME){
							//游戏、菜单
							   if(!is_czje){
							            if(is_K_UP){
							            	menuIndex--;
							            	if(menuIndex<0){
							            		menuIndex = (byte)(menu_length-1);
							            	}
							            }else if(is_K_DOWN){
							            	menuIndex++;
							            	if(menuIndex >= menu_length){
							            		menuIndex = 0;
							            	}
							            }
							            if(is_K_OK){
							            	menuIndexbaochun = menuIndex;
											switch(menuIndex){
											case 0:
												id_menuIndexbaochun = true;
												((InGame)this).switchShopMenu();
												break;
											case 1:
												menu_init(MENU_INDEX_SETTINGS, true);
												break;
											case 2:
												((InGame)this).switchMenu();
												timen5+=System.currentTimeMillis()-timen4;
												break;
											case 3:
												menu_init(MENU_INDEX_HELP, true);
												break;
											case 4:
							                	InGame.gameStatus = InGame.GAME_STATUS_READY;
							                	InGame.menuVisible = false;
							                	InGame.wasEndLoadGame = false;
							              	    ((InGame)this).exitInGame(false);

												break;
						                   }
							            	if(menuIndex != 4){
							            		menuIndex = 0;
							            	}
							            }
							    }else{
							            if(is_num0){
							            	is_czje = false;
							                is_jfsc = false;
							            }
							            if(is_K_LEFT&&is_K_RIGHT&&is_K_OK){
						                	InGame.menuVisible = false;
						                	InGame.wasEndLoadGame = false;
						                	((InGame)this).exitInGame(false);
						                	
						                	is_czje = false;
							                menuIndex = 0;
							                is_jfsc = false;
							            }
							    }
						}else{
							// Input is ignored while the notice from drawcdys is showing.
							if(!wcdtsy){
							if(is_K_OK){
								createPag(menu_curIndex,false);
								switch(menuIndex)
								{
								case 0://开始游戏
									// touse is set to 1 just before its test, so this choice opens
									// character selection.
									touse=1;
									if(touse>0){
										menu_init(MENU_INDEX_PERSON_MODE, true);
									}else{
										menu_init(MENU_INDEX_SHOP, true);
										daojuid=6;
									}
									break;
								case 1://设置
									System.out.println("变为游戏设置");
									menu_init(MENU_INDEX_SETTINGS, true);
									break;
								case 2://商店
									menu_init(MENU_INDEX_SHOP, true);
									daojuid = 0;
									break;
								case 3://帮助
									System.out.println("这里是游戏帮助");
									try {
										// The help screen reuses the shop's option images, so they
										// are loaded here if the shop has not loaded them.
										if(xuanz[0] == null){
					            		for(int i = 0;i<xuanz.length;i++){
											xuanz[i] = Image.createImage("/xuanz"+i+".png");
										}
										}
										for(int i = 0;i<xuanz1.length;i++){
											xuanz1[i] = Image.createImage("/xuanz1"+i+".png");
										}
										for(int i = 0;i<xuanz2.length;i++){
											xuanz2[i] = Image.createImage("/xuanz2"+i+".png");
										}
									} catch (Exception e) {
									}
									menu_init(MENU_INDEX_HELP, true);
									
									break;
								case 4://退出
									Main.quit();
									break;
								case 6:
									menu_init(MENU_INDEX_HELP, true);
									break;
								case 7:
									menu_init(MENU_INDEX_EXITSURE, true);
									break;
								}
					
							}else 	if(is_K_RIGHT){
								{
									// The title menu has five entries that wrap at both ends; dong
									// is zeroed so the pointer's bob starts over at its new spot.
									menuIndex++;
									dong=0;
									if(menuIndex>4){
										menuIndex =0;
									}
							}
							}else if(is_K_LEFT){
								menuIndex--;
								dong=0;
								if(menuIndex<0){
									menuIndex =4;
								}
							}
						}
					}
						break;
					case MENU_INDEX_PERSON_MODE:
						{
							if(is_K_OK){
								// Sprite 8 on the left portrait means the first character is
								// selected; playerID then picks the time limit from PLAYER_TIME.
								if(huahua.spr == 8)
									playerID = 0;
								else
									playerID = 1;
								createPag(menu_curIndex,false);
								// A player who has passed the entrance exam goes straight to the
								// subject grid.
								if(is_school){
									menu_init(MENU_INDEX_LEVEL_MODE, true);
								}else{
									menu_init(MENU_INDEX_RUXUE, true);
								}
							}else if(is_K_LEFT){
								if(huahua.spr != 8)
								{
									huahua.setFrame(8,0);
									doudou.setFrame(14,0);
								}
								dis = "每次答题考虑时间比标准时间（20）多3秒，但骰子一次最多走5步。";
								moveindex = 0;
							}else if(is_K_RIGHT){
								if(doudou.spr != 13)
								{
									huahua.setFrame(9,0);
									doudou.setFrame(13,0);
								}
								dis = "答题考虑时间为标准时间（20），骰子一次最多可以走6步。";
								moveindex = 0;
							}
						}
						break;
					case MENU_INDEX_RUXUE: //入学考试答题
						// Key 5 opens the shop from the exam; the stamp lets the exam credit the
						// time away on return.
						if(is_num5){
							timen4 = System.currentTimeMillis();
							menu_init(MENU_INDEX_SHOP, true);
						}else if(newstate == 1){
							// The entrance exam offers two options: up selects the first and down
							// the second, before OK submits, as a tap on an option sends both.
							if(is_K_UP){
								daxz = 0;
							}
							if(is_K_DOWN){
								daxz = 1;
							}
							// daan1 is 1-based, so option daxz is right when daan1 equals daxz+1.
							// The first option is scored inline without recomputing fenshu; the
							// second goes through topicRight or topicError.
							if(is_K_OK)
							{
								changeanswer = daxz;
								if(daxz == 0){
									if(daan1[data0[topicId]][data1[topicId]] == daxz+1)
									{
										changesate = 1;
										rightCount++;
										bassStart(Music.RIGHT);
										System.out.println("正确"+rightCount);
									}else
									{
										changesate = 2;
										bassStart(Music.ERROR);
									}
									newstate =2;
									
								}else
								{
									if(daan1[data0[topicId]][data1[topicId]] == daxz+1)
									{
										topicRight();
										System.out.println("正确"+rightCount);
									}else
									{
										topicError();
									}
									newstate =2;
								}
							}
						}else if(newstate == 2){//答案提示
							nextTopic();
							daxz = 0;
						}else if(newstate == 3){
							// Passing needs two right answers out of three; the subject grid
							// follows a pass, a fresh exam follows a fail.
							if(rightCount >= 2){
								createPag(menu_curIndex,false);
								is_xz = false;
								menu_init(MENU_INDEX_LEVEL_MODE, false);
							}else{
								createPag(menu_curIndex,false);
								menu_init(MENU_INDEX_RUXUE, false);
								is_xz = false;
							}
						}else if(is_K_A){
							newstate = 1;
							stime = System.currentTimeMillis();
							timen5 = 0;
							addAnswerItem();
							is_xz = false;
							jifeng = 0;
						}
						break;
					case MENU_INDEX_LEVEL_MODE: //入学考试选择
						if(!is_czje)
						{
							// Left and right wrap over all nine subjects; up and down jump a row
							// of five only when the target exists. For example, 7 up gives 2 and 3
							// down gives 8, but 4 down stays at 4 because 9 is out of range.
							if(is_K_RIGHT){
								mIndex++;
								if(mIndex >= schools.length)
									mIndex = 0;
							}else if(is_K_LEFT){
								mIndex--;
								if(mIndex < 0)
									mIndex = schools.length - 1;
							}else if(is_K_UP){
								if(mIndex - xl >= 0)
									mIndex-=xl;
							}else if(is_K_DOWN){
								if(mIndex + xl < schools.length)
									mIndex+=xl;
							}else if(is_num0){
								menu_init(MENU_INDEX_LEVEL_MODE, false);
							}
							// Choosing an unlocked subject records it and opens the shop, which
							// leads into the game when left.
							if(is_K_A && schools[mIndex].frame!=1)
							{
								unschool =  mIndex;
								menu_init(MENU_INDEX_SHOP, true);
							}
						}else{
							if(is_K_OK){
								// OK with the right-hand button selected closes the dialog, as
								// does key 0; left and right move the selection.
								if(gmxz != 0 && gmxz == 1){
									is_czje = false;
									gmxz = 0;
								}
							}else if(is_num0){
								is_czje = false;
								gmxz = 0;
							}
							if(is_K_LEFT){
								gmxz = 0;
							}
							if(is_K_RIGHT){
								gmxz = 1;
							}
						}
						break;
					case MENU_INDEX_FILE://存档
						if(is_K_UP){
							
								mIndex--;
								if(mIndex < 0)
									mIndex = filemenu.length -1;
						}else if(is_K_DOWN){
							mIndex++;
							if(mIndex >= filemenu.length)
								mIndex = 0;
						}
						// In game OK writes the game into the highlighted slot and refreshes its
						// label; outside a game it loads a used slot and opens the subject grid,
						// and an empty slot does nothing.
						if(is_K_OK){
							if (MENU_MODE_INGAME){
								System.out.println("存档 "+mIndex);
								save(mIndex);
								filemenu[mIndex].setGradId(RMS_GRADE[mIndex]-1);
							}else {
	
								if(RMS_PLAYER[mIndex]){
									rms_read_player(mIndex);
									menu_init(MENU_INDEX_LEVEL_MODE, true);
								}
							}
						}
						break;
					case MENU_INDEX_SHOP://商店
						if(!is_czje){
							// The six props sit in a top row 0 to 3 and a bottom row 4 and 5: left
							// and right wrap over 0 to 5, up from 4 or 5 goes to 0 or 1, and down
							// from 0 or 1 goes to 4 or 5.
							if(is_K_RIGHT){
								daojuid += 1;
								if(daojuid >= 6){
									daojuid = 0;
								}
							}else if(is_K_LEFT){
								daojuid -= 1;
								if(daojuid < 0){
									daojuid = 5;
								}
							}else if(is_K_UP){
								if(daojuid >= 4)
									daojuid -= 4;
							}else if(is_K_DOWN){
								if(daojuid < 2)
									daojuid += 4;
							}
							
							if(is_K_OK){
								System.out.println("进入道具购买"+daojuid+"//propAllCount[daojuid]:"+propAllCount[daojuid]); 
								if(!is_czje){
									switch(daojuid){
									case 0:
										System.out.println("6666666");
										gmtswz = parseTxt("确定购买10个特长生需2元？\n", 280, Tools.largeFont, '\n');
										is_czje = true;
										gmxz = 1;
										break;
									case 1:
										// Props 1 and 2 are bought once for good, so the dialog
										// opens only while none is owned.
										if(propAllCount[daojuid] < 1){
											gmtswz = parseTxt("确定永久购买复读机2元？", 280, Tools.largeFont, '\n');
											is_czje = true;
											gmxz = 1;
										}
										break;
									case 2:
										if(propAllCount[daojuid] < 1){
											gmtswz = parseTxt("确定永久购买课代表需2元?", 280, Tools.largeFont, '\n');
											is_czje = true;
											gmxz = 1;
										}
										break;
									case 3:
										gmtswz = parseTxt("确定购买10个班费需2元？", 280, Tools.largeFont, '\n');
										is_czje = true;
										gmxz = 1;
										break;
									case 4:
										gmtswz = parseTxt("确定购买10个棒棒糖需2元？", 280, Tools.largeFont, '\n');
										is_czje = true;
										// gmxz 0 starts the dialog with the left button
										// highlighted and 1 with the right one; drawCzje draws the
										// matching pair.
										gmxz = 0;
										break;
									case 5:
										gmtswz = parseTxt("确定购买10个同桌的爱需2元？", 280, Tools.largeFont, '\n');
										is_czje = true;
										gmxz = 0;
										break;
									}
								}
							}
						}else if(is_czje){
							if(is_K_OK){
								// OK on the left button fills in the item id, price and
								// description for the chosen prop and starts the purchase;
								// applyRechargeItem and finishPurchase close the dialog
								// afterwards.
								if(gmxz ==0){
									switch(daojuid){
									case 0:
										toolId = "53791";
										price = "2";
										desc = "购买10个特长生";
										break;
									case 1:
										toolId = "53795";
										price = "2";
										desc = "购买复读机";
										break;
									case 2:
										toolId = "53792";
										price = "2";
										desc = "购买课代表";
										break;
									case 3:
										toolId = "53796";
										price = "2";
										desc = "购买10个班费";
										break;
									case 4:
										toolId = "53794";
										price = "2";
										desc = "购买10棒棒糖";
										break;
									case 5:
										toolId = "53793";
										price = "2";
										desc = "购买10个同桌的爱";
										break;
									}
									BriviroActivity.instance.goToBuy(gameId,gameName,toolId,price,cpCode,desc);
								}else if(gmxz == 1){
									is_czje = false;
									gmxz = 1;
								}
							}else if(is_num0){
								is_czje = false;
								gmxz = 1;
							}
							if(is_K_LEFT){
								gmxz = 0;
							}
							if(is_K_RIGHT){
								gmxz = 1;
							}
						}
						break;
					case MENU_INDEX_CONGZHI://充值
						if(!is_czje){
							// Four top-up amounts wrap from 0 to 3; OK opens a confirmation with
							// the right button highlighted.
							if(is_K_UP){
								czje--;
								if(czje<0){
									czje = 3;
								}
							}else if(is_K_DOWN){
								czje++;
								if(czje>3){
									czje = 0;
								}
							}else if(is_K_OK && !is_czje){
								is_czje = true;
								gmxz = 1;
								switch(czje){
								case 0:
									gmtswz = parseTxt("确定充值1元金币？"+"\n 1元  = 10金币", 280, Tools.largeFont, '\n');
									break;
								case 1:
									gmtswz = parseTxt("确定充值3元金币？"+"\n 1元  = 10金币", 280, Tools.largeFont, '\n');
									break;
								case 2:
									gmtswz = parseTxt("确定充值5元金币？"+"\n 1元  = 10金币", 280, Tools.largeFont, '\n');
									break;
								case 3:
									gmtswz = parseTxt("确定充值10元金币？"+"\n 1元  = 10金币", 280, Tools.largeFont, '\n');
									break;
								}
							}
						}else if(is_czje){
							// In the top-up dialog only key 0 closes it; left and right move the
							// selection.
							if(!is_K_OK && is_num0){
								is_czje = false;
								gmxz = 0;
							}
							if(is_K_LEFT){
								gmxz = 0;
							}
							if(is_K_RIGHT){
								gmxz = 1;
							}
						}
						break;
					case MENU_INDEX_EXITSURE:
								if(is_K_OK){
									if (MENU_MODE_INGAME){
										InGame.wasEndLoadGame = false;
										((InGame)this).exitInGame(false);
										InGame.menuVisible = false;
									}else{
										Main.quit();
									}
								}
							break;
					case MENU_INDEX_SETTINGS:
							// Left mutes music and effects and right sets both to 50, applied to
							// the background player at once.
							if(is_K_LEFT){

								CG.cc = 1;
								Music.bgvol = 0;
								Music.effectVol = 0;
								DeviceUtils.instance.bgMusic.bass_volumControl(Music.bgvol,false);
								
							}
							if(is_K_RIGHT){
								Music.bgvol = 50;
								Music.effectVol = 50;
								CG.cc = 0;
								DeviceUtils.instance.bgMusic.bass_volumControl(Music.bgvol,false);
							}
						break;
					}
				}
			}
		}
	}
	/**
	 * Resets the lottery's temporary id before switching to lottery mode.
	 */
	public void inLotteryMODE()
	{
		InGame.daGame.tempId = 0;
		initMode(MODE_LOTTERY);
	}
	public void inAnswerMODE(){
		isJieye = false;
		initMode(MODE_ANSWER);
	}
	public void inAnswerJIEYEMODE(){
		
		isJieye = true;
		InGame.daGame.temp = 0;
		initMode(MODE_ANSWER);
	}
	
	/**
	 * Frees the player sprite and resets the temporary values before switching to the other mode.
	 */
	public void inOtherMODE()
	{
		player.outDispose();
		
		InGame.daGame.tempState = 0;
		InGame.daGame.tempId = 0;
		InGame.daGame.temp = 0;
		initMode(MODE_OTHER);
	}
	
	public void addItemsMenu(){
	}
	
	/**
	 * Switches in-game mode after dropping all menu items. For answering, a fresh round resets
	 * score, time and prop state and takes its subject from map.oldDATA[2] minus one. A graduation
	 * round sizes itself from the average score.
	 */
	public void initMode(byte m){
		MenuItem.removeAllItem();
		ismoshi = m;
		switch(m){
		case MODE_OTHER:
			luckym = null;
			break;
		case MODE_LOTTERY://5
						// The four lottery items are created once and re-registered on later
						// entries.
						if(luckym == null){
								luckym = new MenuItem[4];
							for(int i = 0;i<luckym.length;i++){
								luckym[i] = new MenuItem(87,0,true);
								luckym[i].isItemDraw = false;
								MenuItem.addItem(luckym[i]);
							}
						}else{
							for(int i = 0;i<luckym.length;i++){
								MenuItem.addItem(luckym[i]);
							}
						}
			break;
		case MODE_ANSWER://4 答题
		// When again is false the round keeps its questions and only the answer items are rebuilt.
		if(again)
		{
			closePropTip();
			stime = System.currentTimeMillis();
			timen5 = 0;
			topicId = 0;
			panduan = 0;
			topiccount = 5;//默认答题数
			

			newstate = 0;			
			rightCount = 0;
			fenshu = 0;
			usetime = 0;
			topicErrId = -1;
			
			PLAYER_CUR_TIME=PLAYER_TIME[playerID];
			zd_paichu_use = false;
			curKemuId = (byte) (map.oldDATA[2]-1);
			if(isJieye){
				int[] counts = getTopicCountByAllFen();
				topiccount = counts[0];
				jieyRightCount = counts[1];
				// A graduation round with no questions counts as passed at once; returning here
				// skips creating answer items.
				if(topiccount<=0){
					InGame.daGame.qualified =true;
					newstate = 3;
					mode = m;
					again = true;
					return;
				}
				randTopic(-1,topiccount);
				
			}else
			{
				randTopic(curKemuId, topiccount);
				// Counts finished subject rounds, the divisor behind the average in
				// getTopicCountByAllFen.
				ItemCount ++;
			}
		}
		addAnswerItem(4);
		addItemsMenu();
			break;
		}
		mode = m;
		again = true;
	}
	
	/**
	 * Each sound id has two players, and effectSlot alternates between them, so a retriggered effect
	 * restarts on the other instance. The modulo runs before use, so the index stays 0 or 1
	 * however far effectSlot has counted.
	 */
	public void bassStart(int id){
			effectSlot%=2;
			Music music = deviceScreen.effMusic[id][effectSlot];
			// Re-initialising from the player's own last source rewinds it, so the effect plays
			// from the start even if it was already playing.
			music.bass_stop();
			music.init(music.bass_last_s,music.type,music.loopCount,false,music.voltype);
			music.noStop = false;
			music.bass_start();
			effectSlot++;
	}
	
	
	/**
	 * Clears the screen to black and then draws for the current mode: the splash logos falling
	 * into the loading bar, the exit background, or any menu screen with its overlays.
	 */
	public void paintScreen(Graphics g){
		g.setFont(Tools.largeFont);
		g.setColor(0x000000);
		g.fillRect(0, 0, vWidth, vHeight);
		int i = 0;
		switch(mode){			 
		case MODE_SPLASH: //-1 启动画面
			if(Img_ailogo[0] == null){
				try{
					for(i = 0;i<Img_ailogo.length;i++){
						Img_ailogo[i] = Image.createImage("/ailogo"+i+".png");
					}
				}catch(Exception e){}
			}
			// splashFrame counts frames: logo 0 for frames 0-29, logo 1 for 30-59, logo 2 for 60-80. Above
			// 80 the splash is done.
			splashFrame++;
			if(splashFrame>=0&&splashFrame<30){
				g.drawImage(Img_ailogo[0], 0, 0, 0);
			}
			if(splashFrame>=30&&splashFrame<60){
				g.drawImage(Img_ailogo[1], 0, 0, 0);
			}
			if(splashFrame>=60&&splashFrame<=80){
				g.drawImage(Img_ailogo[2], 0, 0, 0);
			}
			if(splashFrame>80){
				splashDone = true;
			}
		// No break above: the splash falls through into the loading-bar code, which waits for
		// splashDone.
		case MODE_LAUNCH:  //-2 启动画面		
		case MODE_PRELOAD://1 加载资源
			if(splashDone){
				// The logos are not needed after the splash, so their references are dropped.
				if(Img_ailogo[0] != null){
					try{
						for(i = 0;i<Img_ailogo.length;i++){
							Img_ailogo[i] = null;
						}
					}catch(Exception e){}
			}
				if(loodg[0] == null){
					try{
						jzzsz = Image.createImage("/jzzsz.png");
						bfh = Image.createImage("/bfh.png");
						for(i = 0;i<loodg.length;i++){
							loodg[i] = Image.createImage("/loodg"+i+".png");
						}
		
				}catch(Exception e){}
				}
				try{
					drawBackground(g);
				}catch(Exception e){}
				g.setColor(0xffffff);
				DeviceImage.sprites[100][0].drawImage(g,vWidth-380, vHeight-270,RB,0);
				// The bar grows 3 px a frame, but stops short of 310 until the loader thread is
				// done, and is drawn by clipping the full image to inloodg pixels. The percentage
				// is inloodg*100/350, so 175 shows 50, and reaching 350 ends loading.
				if(inloodg < 306 || loaded){
					inloodg+=3;
				}
				g.drawImage(loodg[0], 225, 210, 20);
				g.setClip(225, 210, inloodg, 30);
				g.drawImage(loodg[1], 225, 210, 20);
				g.setClip(0, 0, DeviceUtils.width, DeviceUtils.height);
				g.drawImage(bfh, 480, vHeight-290, 20);
				// bfh is drawn just to the right of the number.
				drawNumber(g, (inloodg*100)/350, jzzsz,440, vHeight-290);
				// After 50 loading frames is_liangwang is set once.
				lianwangtime++;
				if(!is_liangwang&&lianwangtime == 50){
					is_liangwang = true;
				}
				// At full width the splash or launch hands over to the menu stage and loads grade
				// 0 topics for the entrance exam, while preload hands over to an InGame stage.
				if(mode == MODE_LAUNCH||mode == MODE_SPLASH){
					if(inloodg >= 350){
						deviceScreen.currentGameStage = new GameStage(GameStage.MODE_MENU);
						loadTopic((byte)0);
					}
				}else{
						if(inloodg >= 350){
							deviceScreen.currentGameStage = new InGame();
						}
				}
			}
			break;

		case MODE_EXIT:
			drawBackground(g);
			break;

		default:
			menu_paint(menu_curIndex, g);
			if (isOpenTip){
				drawOpenTipBox(g);
			}
			// Overlay images are loaded on first use and drawn at fixed positions while
			// InGame.xunianjian is set.
			if(InGame.xunianjian){
				try{
					if(jiajian1[0]==null){
						for(int ka = 0;ka<6;ka++){
							jiajian1[ka] = Image.createImage("/jiajian"+ka+".png");						
						}
								
					}
				}catch(Exception e){}
				g.drawImage(jiajian1[0], 27, 90, 0);
				g.drawImage(jiajian1[1], 157, 90, 0);
				g.drawImage(jiajian1[2], 100, 12, 0);
				g.drawImage(jiajian1[3], 100, 172, 0);
				g.drawImage(jiajian1[4], 272, 110, 0);
				g.drawImage(jiajian1[5], 265, 30, 0);
			}
			break;
		}
	}

	public void drawMirrorImage(Graphics g,Image image,int x,int y,int anchor){
		// Transform 2 is Sprite.TRANS_MIRROR in MIDP, a left-right flip of the whole image.
		g.drawRegion(image,0,0,image.getWidth(),image.getHeight(),2,x,y,anchor);
	}

	public void draw180Image(Graphics g,Image image,int x,int y,int anchor){
		// Transform 3 is Sprite.TRANS_ROT180.
		g.drawRegion(image,0,0,image.getWidth(),image.getHeight(),3,x,y,anchor);
	}

	public void draw90Image(Graphics g,Image image,int x,int y,int anchor){
		// Transform 6 is Sprite.TRANS_ROT270, a clockwise turn of 270 degrees.
		g.drawRegion(image,0,0,image.getWidth(),image.getHeight(),6,x,y,anchor);
	}

	public void draw270Image(Graphics g,Image image,int x,int y,int anchor){
		// Transform 5 is Sprite.TRANS_ROT90, a clockwise quarter turn.
		g.drawRegion(image,0,0,image.getWidth(),image.getHeight(),5,x,y,anchor);
	}


	/**
	 * Draws the top bar when batu is nonzero and the bottom bar style chosen by dituo; styles 1, 6
	 * and 10 also register the ok and back items, and 11 draws the prop bar of the answer screen.
	 * Any other style, such as 5, 8 or 12, draws nothing at the bottom.
	 */
	public void menu_kuang(int batu,int dituo,Graphics g){
		g.setClip(0,0,vWidth,vHeight);
	if(batu!=0){
		g.drawImage(shangkuang, 0, 0, 20);
		// Counts are right-aligned by moving the start 10 px right for each missing digit: 150
		// starts at 196, 15 at 206 and 5 at 216.
		if(propAllCount[0]>=100){
			drawNumber(g, propAllCount[0], num,196, 60);
		}else if(propAllCount[0]>=10&&propAllCount[0]<100){
			drawNumber(g, propAllCount[0], num,206, 60);
		}
		else if(propAllCount[0]<10){
			drawNumber(g, propAllCount[0], num,216, 60);
		}
		if(propAllCount[3]>=100){
			drawNumber(g, propAllCount[3], num,271, 60);
		}else if(propAllCount[3]>=10&&propAllCount[3]<100){
			drawNumber(g, propAllCount[3], num,281, 60);
		}
		else if(propAllCount[3]<10){
			drawNumber(g, propAllCount[3], num,291, 60);
		}
		if(propAllCount[4]>=100){
			drawNumber(g, propAllCount[4], num,346, 60);
		}else if(propAllCount[4]>=10&&propAllCount[4]<100){
			drawNumber(g, propAllCount[4], num,356, 60);
		}
		else if(propAllCount[4]<10){
			drawNumber(g, propAllCount[4], num,366, 60);
		}
		if(propAllCount[5]>=100){
			drawNumber(g, propAllCount[5], num,421, 60);
		}else if(propAllCount[5]>=10&&propAllCount[5]<100){
			drawNumber(g, propAllCount[5], num,431, 60);
		}
		else if(propAllCount[5]<10){
			drawNumber(g, propAllCount[5], num,441, 60);
		}	
		// Props 1 and 2 are owned or not, so they show an owned or not-owned image instead of a
		// number.
		if(propAllCount[1]!=0){
			g.drawImage(imggm, 471, 79, 20);
		}else{
			g.drawImage(imgwgm, 478, 87, 20);
		}
		if(propAllCount[2]!=0){
			g.drawImage(imggm, 546, 79, 20);
		}else{
			g.drawImage(imgwgm, 553, 87, 20);
		}
		if(touse>=10){
			drawNumber(g, touse, jrtzsz1, 35,65);
		}else{
			drawNumber(g, touse, jrtzsz1, 60,65);
		}
		
		drawNumber(g, dare, jrtzsz1, 100,65);
	}
	
		if(dituo != 0){
			switch(dituo){
			case 1:
				// The ok and back items are added once per screen: menu_init clears the list.
				if(menu_curIndex == MENU_INDEX_LEVEL_MODE){
					if(!MenuItem.menuItems.contains(ok)){
						back = new MenuItem(5,0,true);
						back.setPosition(694, vHeight-back.ch);
						MenuItem.addItem(back);
						ok = new MenuItem(4,0,true);
						ok.setPosition(0, vHeight-ok.ch);
						MenuItem.addItem(ok);
					}
				}else{
					g.drawImage(xiakuang, 0, 424, 0);
					g.drawImage(fxj, 50, vHeight- 5-fxj.getHeight(), 20);
					g.drawImage(kzfxj, fxj.getWidth()+50+5, vHeight-21-kzfxj.getHeight(), 20);
					g.drawImage(button, fxj.getWidth()+50+60+kzfxj.getWidth(), vHeight-10-button.getHeight(), 20);
					g.drawImage(qd, fxj.getWidth()+50+60+kzfxj.getWidth()+11, vHeight-10-button.getHeight()+9, 20);
					g.drawImage(button, 455, vHeight-10-button.getHeight(), 20);
					g.drawImage(lin, 467, vHeight-10-button.getHeight()+9, 20);
					g.drawImage(qdj, fxj.getWidth()+50+60+kzfxj.getWidth()+button.getWidth()+5, vHeight-21-kzfxj.getHeight(), 20);
					g.drawImage(fhj, button.getWidth()+455+5, vHeight-21-kzfxj.getHeight(), 20);
				}
				break;
			case 10:
				g.drawImage(xiakuang, 0, 424, 0);
				if(!MenuItem.menuItems.contains(ok)){
					ok = new MenuItem(4,0,true);
					ok.setPosition(0, vHeight-ok.ch);
					MenuItem.addItem(ok);
					back = new MenuItem(5,0,true);
					back.setPosition(694, vHeight-back.ch);
					MenuItem.addItem(back);
				}
				g.setColor(255,255, 0);
				g.drawString(lei, 120, 440, 0);
				break;
			case 6:
				if(!MenuItem.menuItems.contains(ok)){
					ok = new MenuItem(4,0,true);
					ok.setPosition(0, vHeight-ok.ch);
					MenuItem.addItem(ok);
				}
		break;
			case 11:
				try{
					if(jbsz == null){
						jbsz = Image.createImage("/jbsz.png");
					}
				}catch(Exception e){}
				try{
					if(tianjia[0] == null){
						for(int i = 0;i<tianjia.length;i++){
							tianjia[i] = Image.createImage("/tianjia"+i+".png");
						}
					}
				}catch(Exception e){}
				g.drawImage(xiakuang, 0, 424, 0);
				// The highlight values depend on how many options the topic has: with n options,
				// InGame.daxz equal to n+4 selects prop 0, then n+3, n+2 and n+1 select props 3, 4
				// and 5, and n selects the last icon. With three options these are 7, 6, 5, 4 and
				// 3.
				switch(daancount[data0[topicId]][data1[topicId]]){
				case 2:	
					if(InGame.daxz==6){
						g.drawImage(xuanz1[0], 29, 403, 20);
					}else{
						g.drawImage(xuanz2[0], 29, 403, 20);
					}
					drawNumber(g,propAllCount[0], jbsz, 95, 458);
					if(InGame.daxz==5){
						g.drawImage(xuanz1[3], 129, 403, 20);
					}else{
						g.drawImage(xuanz2[3], 129, 403, 20);
					}
					drawNumber(g,propAllCount[3], jbsz, 187, 458);
					if(InGame.daxz==4){
						g.drawImage(xuanz1[4], 229, 403, 20);
					}else{
						g.drawImage(xuanz2[4], 229, 403, 20);
					}
					drawNumber(g,propAllCount[4], jbsz, 284, 458);
					if(InGame.daxz==3){
						g.drawImage(xuanz1[5], 329, 403, 20);
					}else{
						g.drawImage(xuanz2[5], 329, 403, 20);
					}
					drawNumber(g,propAllCount[5], jbsz, 397, 458);
					if(InGame.daxz==2){
						g.drawImage(wujian[2], 512, 418, 20);
					}else{
						g.drawImage(wujian[0], 517, 424, 20);
					}
					break;
				case 3:
					if(InGame.daxz==7){
						g.drawImage(xuanz1[0], 29, 403, 20);
					}else{
						g.drawImage(xuanz2[0], 29, 403, 20);
					}
					drawNumber(g,propAllCount[0], jbsz, 95, 458);
					if(InGame.daxz==6){
						g.drawImage(xuanz1[3], 129, 403, 20);
					}else{
						g.drawImage(xuanz2[3], 129, 403, 20);
					}
					drawNumber(g,propAllCount[3], jbsz, 187, 458);
					if(InGame.daxz==5){
						g.drawImage(xuanz1[4], 229, 403, 20);
					}else{
						g.drawImage(xuanz2[4], 229, 403, 20);
					}
					drawNumber(g,propAllCount[4], jbsz, 284, 458);
					if(InGame.daxz==4){
						g.drawImage(xuanz1[5], 329, 403, 20);
					}else{
						g.drawImage(xuanz2[5], 329, 403, 20);
					}
					drawNumber(g,propAllCount[5], jbsz, 397, 458);
					if(InGame.daxz==3){
						g.drawImage(wujian[2], 512, 418, 20);
					}else{
						g.drawImage(wujian[0], 517, 424, 20);
					}
					break;
				case 4:	
					if(InGame.daxz==8){
						g.drawImage(xuanz1[0], 29, 403, 20);
					}else{
						g.drawImage(xuanz2[0], 29, 403, 20);
					}
					drawNumber(g,propAllCount[0], jbsz, 95, 458);
					if(InGame.daxz==7){
						g.drawImage(xuanz1[3], 129, 403, 20);
					}else{
						g.drawImage(xuanz2[3], 129, 403, 20);
					}
					drawNumber(g,propAllCount[3], jbsz, 187, 458);
					if(InGame.daxz==6){
						g.drawImage(xuanz1[4], 229, 403, 20);
					}else{
						g.drawImage(xuanz2[4], 229, 403, 20);
					}
					drawNumber(g,propAllCount[4], jbsz, 284, 458);
					if(InGame.daxz==5){
						g.drawImage(xuanz1[5], 329, 403, 20);
					}else{
						g.drawImage(xuanz2[5], 329, 403, 20);
					}
					drawNumber(g,propAllCount[5], jbsz, 397, 458);
					if(InGame.daxz==4){
						g.drawImage(wujian[2], 512, 418, 20);
					}else{
						g.drawImage(wujian[0], 517, 424, 20);
					}
					break;
				
				}
				break;
			}
		}
	}
	/**
	 * Paints a menu screen: the background, the screen's own drawing and bars, then all registered
	 * items, the timed notice, the confirmation dialog and the page-turn step. Some screens shift
	 * the origin or vHeight around their drawing and restore it after.
	 */
	public void menu_paint(int menu_curIndex,Graphics g){
		g.setFont(Tools.largeFont);
		is_zhuangti = 2;
		drawBackground(g,true);
		switch(menu_curIndex){
		case MENU_INDEX_MAIN:
			if(MENU_MODE_INGAME){
				drawBackground(g);
				drawGameMenu(g);
				menu_kuang(0,12,g);
			}else{
				drawMainMenu(g);
			}
			break;
		case MENU_INDEX_PERSON_MODE:
			drawPersonMode(g);
			break;
		case MENU_INDEX_RUXUE:
			// The exam layout is computed against a height of 320 and the real height is restored
			// before the bottom bar is drawn.
			vHeight = 320;
			drawNews(g);
			vHeight = DeviceUtils.height;
			menu_kuang(0,10,g);
			break;
		case MENU_INDEX_LEVEL_MODE://入学考试
			drawSchool(g);
			menu_kuang(0,1,g);
			break;
			
		case MENU_INDEX_HELP:
			drawHelp(g);
			g.translate(0, -140);
			menu_kuang(0,5,g);
			g.translate(0, 140);
			
			break;

		case MENU_INDEX_ABOUT:
			drawAbout(g);
			break;
			
		case MENU_INDEX_SHOP:
			g.setFont(Tools.largeFont);
				g.translate(0, -86);
				drawShop(g);
				g.translate(0, 86);
			g.setFont(Tools.largeFont);
			menu_kuang(0,6,g);
			g.setColor(20,20,30);

			break;
		case MENU_INDEX_CONGZHI:
			g.translate(0, -66);
			drawCongzhi(g);
			g.translate(0, 66);
			menu_kuang(0,1,g);
			break;
		case MENU_INDEX_FILE:
			// With the in-game menu visible the list is laid out for height 320, the bar for 526
			// shifted up 140, and vHeight ends this case at 320.
			if(InGame.menuVisible){
				vHeight = 320;
				}
				drawFile(g);
		        if(InGame.menuVisible){
				vHeight = 526;
		        	}
			if(InGame.menuVisible){
				vHeight = 526;
				g.translate(0, -140);
				menu_kuang(0,1,g);
				g.translate(0, 140);
				vHeight = 320;
			}else{
				menu_kuang(1,1,g);
			}

			
			break;
			
		case MENU_INDEX_SETTINGS:
			   drawSet(g);
			break;

		case MENU_INDEX_START:
			if(tchyx == null){
				try{
                   tchyx = Image.createImage("/tchyx.png");
				}catch(Exception e){}
			}
			drawBackground(g);
			g.drawImage(tchyx,320,210, 17);
			menu_kuang(0,8,g);
			break;
		default:
			break;
		}
		MenuItem.darwAll(g);
		// The notice stays for 15 frames and then clears itself.
		if(wcdtsy){
			wcdtime++;
			drawcdys(g);
			if(wcdtime>15){
				wcdtsy = false;
				wcdtime = 0;
			}
		}
		if(is_czje){
			// From the in-game shop the dialog is drawn 66 px higher.
			if(is_jfsc){
				g.translate(0, -66);	
			}
			drawCzje(g);
			if(is_jfsc){
				g.translate(0, 66);
			}
		}
		//翻页
		if(isPag){
			// Page turn: going forward pi counts from 5 down to 0 while pj grows by 10 a step;
			// going back pi counts up again and, on reaching 5, menu_init opens the back target.
			if(menu_backIndex != menu_curIndex){
				if(pagBack){
					if(pi < 5){
						pi++;
						pj -= 10;
						if(pi >= 5)
							menu_init(menu_backIndex, false);
					}else{
						pi = 5;
						pj = 1;
						isPag = false;
					}	
				}else{
					if(pi > 0){
					pi--;
					pj += 10;
					}else{
						pi = 5;
						pj = 1;
						isPag = false;
					}
				}
			}else{
				isPag = false;
			}
		}
		if(InGame.xunianjian){
			try{
				if(jiajian1[0]==null){
					for(int ka = 0;ka<6;ka++){
						jiajian1[ka] = Image.createImage("/jiajian"+ka+".png");						
					}
							
				}
			}catch(Exception e){}
			g.drawImage(jiajian1[0], 27, 90, 0);
			g.drawImage(jiajian1[1], 157, 90, 0);
			g.drawImage(jiajian1[2], 100, 12, 0);
			g.drawImage(jiajian1[3], 100, 172, 0);
			g.drawImage(jiajian1[4], 272, 110, 0);
			g.drawImage(jiajian1[5], 265, 30, 0);
		}
	}
	
	/**
	 * Scrolls bxy and fills a 640 by 526 area with a flat colour, then draws strmap.
	 */
	public static void drawBeiJing(Graphics g){
		
		bxy -= 5;
		if (bxy <= -160) bxy = 0;
		g.setColor(0xFFD2CB);
		g.fillRect(0, 0, 640, 526);
		g.setColor(0x000001);
		g.drawString(strmap, 200, 200, 20);
	}
	
	
	public static void drawBackground(Graphics g)
	{
		drawBackground(g,18);
	}	
	
	/**
	 * Tiles sprite spr two by two from the origin, which covers the screen only if the sprite is
	 * at least half its size.
	 */
	public static void drawBackground(Graphics g,int spr)
	{
		DeviceImage img = DeviceImage.sprites[spr][0];
		img.drawImage(g, 0, 0);
		img.drawImage(g, img.width, 0);
		img.drawImage(g, 0, img.height);
		img.drawImage(g, img.width, img.height);
	}
	/**
	 * The title screen centres sprite 0 when it is loaded and outside a game, character choice
	 * draws its own backdrop, and every other screen tiles sprite 18.
	 */
	public void drawBackground(Graphics g,boolean move)
	{
		switch(menu_curIndex){
			case MENU_INDEX_MAIN:
				if(!MENU_MODE_INGAME&& DeviceImage.sprites[MENU_INDEX_MAIN]!= null)
				DeviceImage.sprites[MENU_INDEX_MAIN][0].drawImageCenter(g);
				break;
			case MENU_INDEX_PERSON_MODE:
					break;
					default:
						drawBackground(g);
						
						break;
		}
			
	}
	public void drawMainMenu(Graphics g){
		
		// dong counts frames and doudong changes every fourth one, so the pointer steps through
		// offsets 0, -1, -2, -1 over 16 frames. For example, dong 9 gives doudong 2 and the
		// pointer sits 2 px left and 2 px down.
		dong++;
		doudong = dong>>2;
		switch(menuIndex){
		case 0:
			switch(doudong%4){
			case 0:
				g.drawImage(bi, 143, 315, 20);
				break;
			case 1:
				g.drawImage(bi, 142, 316, 20);
				break;
			case 2:
				g.drawImage(bi, 141, 317, 20);

				break;
			case 3:
				g.drawImage(bi, 142, 316, 20);

				break;
			}
			break;
		case 1:
			switch(doudong%4){
			case 0:
				g.drawImage(bi, 290, 317, 20);

				
				break;
			case 1:
				g.drawImage(bi, 289, 318, 20);

				break;
			case 2:
				g.drawImage(bi, 288, 319, 20);

				break;
			case 3:
				g.drawImage(bi, 289, 318, 20);

				break;
			}
			break;
		case 2:
			switch(doudong%4){
			case 0:
				g.drawImage(bi, 400, 325, 20);
				
				break;
			case 1:
				g.drawImage(bi, 399, 326, 20);

				break;
			case 2:
				g.drawImage(bi, 398, 327, 20);

				break;
			case 3:
				g.drawImage(bi, 399, 326, 20);

				break;
			}
			break;
		case 3:
			switch(doudong%4){
			case 0:
				g.drawImage(bi, 534, 309, 20);

				break;
			case 1:
				g.drawImage(bi, 533, 310, 20);

				break;
			case 2:
				g.drawImage(bi, 532, 311, 20);
				break;
			case 3:
				g.drawImage(bi, 533, 310, 20);

				break;
			}
			break;
		case 4:
			switch(doudong%4){
			case 0:
				g.drawImage(bi, 660, 290, 20);
				break;
			case 1:
				g.drawImage(bi, 659, 291, 20);
				break;
			case 2:
				g.drawImage(bi, 658, 292, 20);
				break;
			case 3:
				g.drawImage(bi, 659, 291, 20);
				break;
			}
			break;
		}
	}

	/**
	 * Draws num with a strip image holding the digits 0 to 9 in equal cells. Each digit gets a
	 * clip of one cell and the strip is shifted so digit n falls in it: with cells 12 wide, the 3
	 * of 37 is drawn with the strip at x-36. A negative number gets a green minus string before
	 * the digits.
	 */
	public void drawNumber(Graphics g,int num,Image img,int x,int y){
		
		// 整形转换为字符串
		String tempStr = num + "";
		int h = img.getHeight();
		int w = img.getWidth() / 10;
		if (num < 0){
			g.setClip(0, 0, vWidth, vHeight);
			g.setColor(0, 255, 0);
			g.drawString("-", x, y - 5, 0);

		}
		for(int i = 0; i < tempStr.length(); i++)
		{
			int n = tempStr.charAt(i) - '0';
			g.setClip(i * w + x, y, w, h);
			g.drawImage(img, (i - n) * w + x, y, 0);
		}
		g.setClip(0, 0, vWidth, vHeight);

	}
	
	/**
	 * Draws a hollow frame as four filled bars of the given thickness inside the w by h box.
	 */
	public void drawRect(Graphics g, int c,int dx, int dy, int w,int h,int thickness) {
		g.setColor(c);
		g.fillRect(dx, dy, w, thickness);
		g.fillRect(dx, dy + h - thickness, w, thickness);
		g.fillRect(dx, dy, thickness, h);
		g.fillRect(dx + w - thickness, dy, thickness, h);
	}
	
	
	/**
	 * Draws the save panel as three nested rectangles 3 and 9 px inset, centred on the screen,
	 * with title sprite 112 above them.
	 */
	public void drawFile(Graphics g){
		int x = (vWidth - 17) >> 1;
		int y;
		if(InGame.menuVisible){
			y = (vHeight - 17) >> 1;
		}else{
			 y = ((vHeight - 18) >> 1)+30;
		}
		int dx = x;
		int dy = y-90;
		int width = 356;
		int height = 208;
		g.setColor(0xA7531B);
		g.fillRect(dx - 170, dy, width, height);
		g.setColor(0xF7F194);
		g.fillRect(dx - 167, dy+3, width-6, height-6);
		g.setColor(26, 160, 230);
		g.fillRect(dx - 161, dy+9, width-18, height-18);	
		g.setColor(0x000001);
		DeviceImage img = DeviceImage.sprites[112][0];
		dx = (vWidth - img.width) >> 1;
		dy = y-105;
		img.drawImage(g, dx, dy);

	}
	
	public void drawSet(Graphics g){
		CG.drawSetSound(g, setmenu);
	}
	
	/**
	 * Outlines text by drawing it in c2 at all eight one-pixel offsets and then in c1 on top.
	 */
	public static void drawRString(Graphics g,String info,int x,int y,int c1,int c2,int anchor)
	{
		g.setColor(c2);
		g.drawString(info, x + 1, y + 1, anchor);
		g.drawString(info, x - 1, y - 1, anchor);
		g.drawString(info, x + 1, y - 1, anchor);
		g.drawString(info, x - 1, y + 1, anchor);
		g.drawString(info, x, y - 1, anchor);
		g.drawString(info, x, y + 1, anchor);
		g.drawString(info, x - 1, y, anchor);
		g.drawString(info, x + 1, y, anchor);
		g.setColor(c1);
		g.drawString(info, x, y, anchor);
	}

	/**
	 * Loads the help images on first use from paths without a leading slash, then places six
	 * descriptions in three rows of two, 290 px apart.
	 */
	public void drawHelp(Graphics g) {
		
		try {
			if (bangzhu1 == null){
				bangzhu1 = Image.createImage("bangzhu.png");
			}
		} catch (Exception e) {
		}		
		try {
			if (fenlei1[0] == null){
				for (int i = 0; i < fenlei1.length; i++) {
					fenlei1[i] = Image.createImage("fenlei" + i + ".png");
				}
			}
		} catch (Exception e) {
		}		
		try {
			if (miaoshu1[0] == null){
				for (int i = 0; i < miaoshu1.length; i++) {
					miaoshu1[i] = Image.createImage("miaoshu" + i + ".png");
				}
			}
		} catch (Exception e) {
		}
		try {
			if (xian[0] == null){
				for (int i = 0; i < xian.length; i++) {
					xian[i] = Image.createImage("xian" + i + ".png");
				}
			}
		} catch (Exception e) {
		}
		g.drawImage(bangzhu1,285, 5, 0);
		g.drawImage(fenlei1[0], 80, 85, 0);
		g.drawImage(fenlei1[1], 80, 300, 0);
		for(int i = 0;i<6;i++){
			if(i< 2){
				g.drawImage(miaoshu1[i], i*290+175, 63, 0);
			}else if(i>=2&&i<4){
				g.drawImage(miaoshu1[i], (i-2)*290+175, 130, 0);

			}else{
				g.drawImage(miaoshu1[i], (i-4)*290+175, 197, 0);

			}
		}
		g.drawImage(xian[0], 0, 280, 0);
		g.drawImage(xian[1], 160, 320, 0);
	}

	/**
	 * The about text is wrapped once and kept; meY scrolls it, and the clip keeps it inside the
	 * area below the title.
	 */
	public void drawAbout(Graphics g) {
		
		if(aboutUI == null){
			aboutUI = Tools.parseTxt("",vWidth-50,Tools.largeFont,'\n');
		}
		DeviceImage img = DeviceImage.sprites[1][4];
		int dx = (vWidth - img.width)>>1;
		int dy = 20;

		img.drawImage(g, dx,dy);
			
		g.setColor(0);
		
		
		int y1 = meY+60;
		dx = vWidth>>1;
		g.setClip(0, dy, vWidth, vHeight-60);
		byte row = 0;

		for(int i = 0 ;i < aboutUI.length;i++){
			g.drawString(aboutUI[i], dx, y1, Graphics.HCENTER|Graphics.TOP);
			y1+=Tools.FONT_H;
			row++;
		}	
		g.setClip(0, 0, vWidth, vHeight);			

	}
	
	/**
	 * Highlights the selected prop, shows counts for props 0 and 3 in the top row and 4 and 5
	 * below, and shows the owned mark for props 1 and 2; cells are 126 px apart from x 177.
	 */
	public void drawShop(Graphics g) {
		g.drawImage(shangcheng, 0, 86, 20);
		
		for(int i = 0;i<6;i++){
			if (i == daojuid){
			if(i<4){
				g.drawImage(xuanz[i], i*126+177, 206, 20);									
			}else{
				g.drawImage(xuanz[i], (i-4)*126+177, 364, 20);									

			}
			}
			if(i<4){
				if (i != 1&&i != 2){
						drawNumber(g, propAllCount[i], jiaqian, i*126+210, 315);	
					}
			}else{
				drawNumber(g, propAllCount[i], jiaqian, (i-4)*126+210, 473);	
			}
		}
		g.setColor(0x773F15);
		g.setClip(0, 0, 800, 560);
		g.drawString(djtpsm[daojuid], 180, 530, 20);
		if(propAllCount[1] >=1){
			g.drawImage(ygm,321,242,20);
		}
		if(propAllCount[2] >=1){
			g.drawImage(ygm,444,242,20);
		}
		
	}
	
	/**
	 * Four top-up rows 42 px apart list fixed amounts and coin values, with the current coins and
	 * a bobbing pointer at row czje.
	 */
	public void drawCongzhi(Graphics g) {		
		g.drawImage(czzx, 70, 86, 20);
		for(int i = 0;i<4;i++){
			g.drawImage(deng, 295,i*42+140+66, 20);			
			g.drawImage(yuan, 250,i*42+130+66, 20);			
			g.drawImage(hsjbwz, 410,i*42+130+66, 20);			
			
		}
		drawNumber(g, 1, jgsz, 215, 201);
		drawNumber(g, 3, jgsz, 215, 243);
		drawNumber(g, 5, jgsz, 215, 285);
		drawNumber(g, 10, jgsz, 184, 327);
		drawNumber(g, 10, jgsz, 345, 201);
		drawNumber(g, 30, jgsz, 345, 243);
		drawNumber(g, 50, jgsz, 345, 285);
		drawNumber(g, 100, jgsz, 314, 327);
		g.drawImage(dqjb, 280, 431, 20);
		drawNumber(g, jbsl, dqjbsz, 405, 436);
		dong++;
		doudong = dong>>2;
		switch(doudong%4){
		case 0:
			g.drawImage(bi, 488, czje*42+82+66, 20);
			break;
		case 1:
			g.drawImage(bi, 487, czje*42+83+66, 20);
			break;
		case 2:
			g.drawImage(bi, 486, czje*42+84+66, 20);
			break;
		case 3:
			g.drawImage(bi, 487, czje*42+83+66, 20);
			break;
		}
	}
	
	public void drawcdys(Graphics g) {		
		g.drawImage(imgwcd, vWidth/2, 180, 17);
	}
	/**
	 * Draws the yes/no confirmation over the screen: gmxz 0 highlights the left button and 1 the
	 * right one, and each line of gmtswz is centred 180 px down plus one line height per line.
	 */
	public void drawCzje(Graphics g) {
		
		if(fftsk == null){
			try{
				fftsk = Image.createImage("/fftsk.png");
				fouxz = Image.createImage("/fouxz.png");
				fouwxz = Image.createImage("/fouwxz.png");
				shixz = Image.createImage("/shixz.png");
				shiwxz = Image.createImage("/shiwxz.png");
			}catch(Exception e){}
		}
			g.setClip(0,0,vWidth,vHeight);
		g.drawImage(fftsk, vWidth/2,130, 17);
		if(gmxz == 0){
			g.drawImage(shixz, 245, 260,  20);
			g.drawImage(fouwxz, 445, 260,  20);
		}else{
			g.drawImage(shiwxz, 245, 260,  20);
			g.drawImage(fouxz, 445, 260,  20);
		}
		g.setFont(Tools.largeFont);
		for(int i = 0;i<gmtswz.length;i++){
			fontSide(gmtswz[i], vWidth>>1, 180+(Tools.largeFont.getHeight()*i), 17, g);
		}
		g.setFont(Tools.largeFont);
	}
	/**
	 * Leaves the colour at near black, which later drawing may rely on.
	 */
	public static void fontSide(final String s,int x, int y, int anchor,Graphics g){
        g.setColor(0x993700);
        g.drawString( s, x, y, anchor );
		g.setColor(0x000001);
    }
	
	/**
	 * Draws the pause menu: a header from sprite 79 drawn mirrored and normal side by side, then
	 * the items stacked 14 px apart with sprite 81 for the selection and 80 for the rest.
	 */
	public void drawGameMenu(Graphics g){
		DeviceImage img = DeviceImage.sprites[79][0];
		int dx = (vWidth - img.width*2)>>1;
		int dy = 70;
		img.drawMirrorImage(g, dx,dy, 20);
		img.drawImage(g, img.width+dx, dy);
		dy += 38;
		for(int i =0;i<gamemenu.length;i++){
			dx = (vWidth - gamemenu[i].cw)>>1;
			gamemenu[i].setPosition(dx, dy);
			if(i==menuIndex)
				gamemenu[i].setSprId(81);
			else
				gamemenu[i].setSprId(80);
			gamemenu[i].draw(g);
			dy+=gamemenu[i].ch+14;
		}
	}
	
	public void drawPersonMode(Graphics g){
		DeviceImage img = DeviceImage.sprites[7][0];
		img.drawImage(g, 0, 0);
		g.setColor(0x000001);
		// The description is re-wrapped every frame because moving left or right changes dis.
		String[] strs = Tools.parseTxt(dis, 456, Tools.largeFont, '\n');
		for(int i = 0;i<strs.length;i++){
			g.drawString(strs[i], 180, Tools.largeFont.getHeight()*i + 415, 20);
		}
		img = DeviceImage.sprites[12][0];
		img.drawImage(g, (vWidth>>1)-img.width-85, vHeight-dish-50-55);

		img = DeviceImage.sprites[17][0];
		img.drawImage(g, (vWidth>>1)+85, vHeight-dish-50-55);
	}
	/**
	 * Lays out the nine subjects in two rows of five, centring the grid and stopping at index 9,
	 * draws each score above zero over its cell and bobs the pointer at mIndex: row one at y 110,
	 * row two at y 299, columns 124 px apart.
	 */
	public void drawSchool(Graphics g){
		int dx;
		int dx1;
		int dy1;
		

		int dy = 10;
		DeviceImage img = DeviceImage.sprites[44][0];
		img.drawImagehorizontalCenter(g, 0);
		dy+= img.height-5;		
		int yl = 2;
		int xl = 5;
		
		int disy = 20;
		int disx = 20;
		dx = ((vWidth-2) - (schools[0].cw+disx) * xl+disx)>>1;
		for(int i = 0;i<yl;i++){
			for(int j = 0;j<xl;j++){
				if(i*xl+j >= schools.length)
					break;
				dx1 = dx+(schools[i*xl+j].cw+disx)*j;
				dy1 = dy+(schools[i*xl+j].ch+disy)*i;
				schools[i*xl+j].setPosition(dx1,dy1);
				schools[i*xl+j].draw(g);
				dx1+=schools[i*xl+j].cw>>1;
				if(schoolScores[i*xl+j] > 0){
					DeviceImage.drawImageNumCenter(g, DeviceImage.sprites[77],""+schoolScores[i*xl+j],dx1,dy1);
				}
			}
		}
		dong++;
		doudong = dong>>2;
		switch(doudong%4){
		case 0:
			if (mIndex < 5) {
				g.drawImage(bi, mIndex * 124 + 145, 110, 20);						
			} else {
				g.drawImage(bi, (mIndex - 5) * 124 + 145, 299, 20);						

			}
			break;
		case 1:
			if (mIndex < 5) {
				g.drawImage(bi, mIndex * 124 + 145, 111, 20);						
			} else {
				g.drawImage(bi, (mIndex - 5) * 124 + 145, 300, 20);						

			}
			break;
		case 2:
			if (mIndex < 5) {
				g.drawImage(bi, mIndex * 124 + 145, 112, 20);						
			} else {
				g.drawImage(bi, (mIndex - 5) * 124 + 145, 301, 20);						

			}
			break;
		case 3:
			if (mIndex < 5) {
				g.drawImage(bi, mIndex * 124 + 145, 111, 20);						
			} else {
				g.drawImage(bi, (mIndex - 5) * 124 + 145, 300, 20);						

			}
			break;
		}
		
	}
	
	/**
	 * 打开提示框
	 * 
	 * @param str
	 */
	public void createTip(String str,boolean left,boolean right,int skip){
		
		// Opens a tip box with optional OK and Back items; in game it saves the status and mode
		// and pauses, and colseTip restores the status.
		isOpenTip = true;
		tip = str;
		contr = 0;
		tipL = left;
		tipR = right;
		skipId = skip;
		if(MENU_MODE_INGAME){
			((InGame)this).oldStatus = InGame.gameStatus;
			InGame.oldMode = mode;
            InGame.gameStatus = InGame.GAME_STATUS_PAUSE;
		}
		
		if(left){
			tipOk = new MenuItem(4,0,true);
			tipOk.setPosition(2, vHeight-tipOk.ch);
			MenuItem.addItem(tipOk,false);
		}
		if(right){
			tipBack = new MenuItem(5,0,true);
			tipBack.setPosition(2, vHeight-tipBack.ch);
			MenuItem.addItem(tipBack,false);
		}
	}
	
	
	/**
	 * 关闭提示框
	 */
	public void colseTip(){
		// Removes only the items createTip added, restores the in-game status and clears the tip
		// state.
		if(tipL){
			MenuItem.removeItem(tipOk);
			tipOk = null;
		}
		if(tipR){
			MenuItem.removeItem(tipBack);
			tipBack = null;
		}
		if(MENU_MODE_INGAME){
			InGame.gameStatus = ((InGame)this).oldStatus;
		}
		isOpenTip = false;
		tip = null;
		contr = 0;
		tipL = false;
		tipR = false;
		skipId = -1;
	}
	
	/**
	 * Dims the screen, draws the framed panel with title sprite 113 and centres the wrapped tip
	 * text vertically.
	 */
	public void drawOpenTipBox(Graphics g){
		Tools.drawAlphaRect(g, Tools.argb, 0, 0, vWidth, vHeight, false);
		
		int dx = (vWidth-17)>>1;
		int dy = (vHeight - 18) >> 1;
		g.setColor(0xA7531B);
		g.fillRect(dx - 170, dy-90, 356, 208);
		g.setColor(0xF7F194);
		g.fillRect(dx - 167, dy-87, 350, 202);
		g.setColor(26, 160, 230);
		g.fillRect(dx - 161, dy-81, 338, 190);	
		g.setColor(0x000001);
		DeviceImage img = DeviceImage.sprites[113][0];
		dx = (vWidth - img.width) >> 1;
		dy = (dy-105);
		img.drawImage(g, dx, dy);

		if(tip != null){
			String[] info = Tools.parseTxt(tip, 350-2, Tools.largeFont, '\n');
			g.setFont(Tools.largeFont);
			
			dx = vWidth>>1;
			dy = (vHeight-(info.length*Tools.FONT_H))>>1;
			g.setColor(0xffff00);
			for(int i = 0;i<info.length;i++){
				g.drawString(info[i], dx, Tools.largeFont.getHeight()*i+10+dy, Graphics.HCENTER|Graphics.TOP);
			}
		}
		dx = (vWidth-17)>>1;
		dy = (((vHeight - 18) >> 1)+18)-32;
		dx += 2+13;
	}
	/**
	 * 关闭提示框
	 */
	public void drawColseTipBox(Graphics g,String str,int w,int h){
		// The box is drawn contr pixels smaller in each direction, centred on the screen.
		int width = w ;
		int height = h  ;
		width-=contr;
		height-=contr;
		int drawX = (vWidth-width)>>1;
		int drawY = (vHeight-height)>>1;
		drawBorderDisTip(g,DeviceImage.sprites[21], drawX,drawY, width, height, str);
	}
	
	/**
	 * Draws the entrance exam by state: 0 is the intro with the time limit in whole seconds (23000
	 * ms shows 23), 3 is the result, and the rest is a question with its timer, options and
	 * feedback.
	 */
	public void drawNews(Graphics g){
		DeviceImage img = DeviceImage.sprites[22][0];
		img.drawImage(g, 0, 0);
		DeviceImage zcimg = DeviceImage.sprites[29][0];
		zcimg.drawImage(g, 160, vHeight-zcimg.height+120);
		DeviceImage bg = DeviceImage.sprites[39][0];
		switch(newstate){
		case 0:
		{
			img = DeviceImage.sprites[25][0];
			img.drawImage(g, vWidth-img.width-50-90-50, 30);
			int drawX = vWidth-265-5-50;
			int drawY = vHeight-back.ch-146-5;
			if(Image_xuekuang == null){
				try{
					Image_xuekuang = Image.createImage("/xuekuang.png");
				}catch(Exception e){}
			}
			g.drawImage(Image_xuekuang, 350, 180, 0);
			String[] strs = Tools.parseTxt(zcrhua+"，"+(PLAYER_TIME[playerID]/1000)+"秒不选择默认为放弃答题。", 265, Tools.largeFont, '\n');
			g.setColor(0xffffff);
			drawY += 5;
			for(int i = 0;i<strs.length;i++){
				g.drawString(strs[i], drawX-40, drawY+10+Tools.largeFont.getHeight()*i+100, 0);
			}
			break;
		}
		case 3:
		{
			img = DeviceImage.sprites[30][0];
			int dx = vWidth-img.width-50;
			int dy = bg.height+5+40;
			drawTopicPanel(g, 0, img, rightCount >= 2 ? "               恭喜入学!" : "              失败，继续努力!", dx, dy, 70, 30);
			break;
		}
		default:
		{
			img = DeviceImage.sprites[24][0];
			img.drawImage(g, 20, 20);
			long n2 = PLAYER_CUR_TIME;
			long n1;
			// While feedback shows the timer is frozen at the last value; otherwise the remaining
			// time is the limit minus time since stime, with paused time added back.
			if(newstate == 2){
				n1 = n3;
			}else{
				n1 = n2-(System.currentTimeMillis()-(stime+timen5));
				n3 = n1;
			}
			boolean timeover = drawBar(g, n1, n2, bg, DeviceImage.sprites[40][0], 20, 50);
			img = DeviceImage.sprites[30][0];
			int dx = vWidth-img.width-50;
			int dy = bg.height+5+40;
			drawTopicPanel(g, 0, img, timu1[data0[topicId]][data1[topicId]], dx, dy, 70, 35);
			dy = vHeight-answer[0].ch*answer.length-5-back.ch;
			dx -= 3;
			g.setClip(0, 0, DeviceUtils.width, DeviceUtils.height);
			drawAnswer3(g, dx, dy+80+20+30);
			if(daxz == 0){
				g.drawImage(daxzk, dx, 321, 20);
			}else{
				g.drawImage(daxzk, dx, 371, 20);
			}
			// A timeout counts as wrong; the error sound plays unless a wrong answer already set
			// state 2.
			if(timeover){
				System.out.println("changesate==========="+changesate);
				if(changesate != 2){
					bassStart(Music.ERROR);
				}
				newstate = 2;
				changesate = 2;
			}
			if(newstate == 2){
				// Feedback lasts about 30 frames, counted in panduan, before nextTopic moves on.
				stime = panduan++;
				if(changesate == 1){
					img = DeviceImage.sprites[60][0];
					img.drawImage(g, (zcimg.width+300)>>1, vHeight-zcimg.height+60);
				}else if(changesate == 2){
					if(timeover){
						img = DeviceImage.sprites[62][0];
						img.drawImage(g, (zcimg.width+300)>>1, vHeight-zcimg.height+60);
					}else{
						img = DeviceImage.sprites[61][0];
						img.drawImage(g, (zcimg.width+300)>>1, vHeight-zcimg.height+60);
					}
				}
				if(panduan > 30){
					nextTopic();
					daxz = 0;
				}
			}
			break;
		}
		}
	}
	
	/**
	 * Places the option items one under another 10 px apart: an eliminated option shows blank
	 * text, the chosen one is marked selected, and with the tip prop active the correct one (daan1
	 * is 1-based) gets sprite 115.
	 */
	public void drawAnswer3(Graphics g,int sx,int sy){
		int dx = sx;
		int dy = sy+20;
		for(int i = 0;i<answer.length;i++){
			answer[i].setPosition(dx, dy);
			if(topicErrId == i){
				answer[i].setInfo(i+1, "");
			}else{
				answer[i].setInfo(i+1, item1[data0[topicId]][data1[topicId]][i]);
			}
			if(i == changeanswer){
				answer[i].select = true;
			}else{
				answer[i].select = false;
			}
			answer[i].draw(g);
			if(topicRightTip && i+1 == daan1[data0[topicId]][data1[topicId]]){
				DeviceImage img = DeviceImage.sprites[115][0];
				img.drawImage(g, dx, dy);
			}
			dy += answer[i].ch+10;
		}
	}
	
	/**
	 * Clears per-question state and either ends the round or opens the next question with a full
	 * timer.
	 */
	public void nextTopic(){
		changesate = 0;
		changeanswer = -1;
		panduan = 0;
		topicErrId = -1;
		closePropTip();
		if(!MENU_MODE_INGAME){
			// Outside a game the exam ends at three right, two wrong or the last question;
			// topicId+1-rightCount is the number wrong so far, so topicId 1 with rightCount 0 ends
			// it.
			if(rightCount >= 3 || topicId+1-rightCount >= 2 || topicId >= topiccount-1){
				topicId = 0;
				newstate = 3;
				for(int i = 0;i<answer.length;i++){
					MenuItem.removeItem(answer[i]);
					answer[i] = null;
				}
				return;
			}
		}else{
			// In game the seconds used are added from the limit and t.
			usetime += (int)(PLAYER_CUR_TIME/1000-t-1);
		}
		if(topicId >= topiccount-1){
			for(int i = 0;i<answer.length;i++){
				MenuItem.removeItem(answer[i]);
				answer[i] = null;
			}
			// A finished in-game subject round records its counts and offers a continue item; a
			// graduation round does neither.
			if(MENU_MODE_INGAME){
				MenuItem.removeAllItem();
				if(!isJieye){
					countKemu();
					continuem = new MenuItem(83,0,true);
					continuem.isItemDraw = false;
					MenuItem.addItem(continuem);
				}
			}
			topicId = 0;
			newstate = 3;
			if(isJieye){
				// Graduation passes when the right answers reach the count required by
				// getTopicCountByAllFen.
				if(rightCount >= jieyRightCount){
					InGame.daGame.qualified = true;
					newstate = 3;
				}else{
					InGame.daGame.qualified = false;
				}
			}
			rightAllCount += rightCount;
			is_xz = false;
			return;
		}
		for(int i = 0;i<answer.length;i++){
			answer[i].free();
		}
		topicId++;
		zd_paichu_use = false;
		newstate = 1;
		PLAYER_CUR_TIME = PLAYER_TIME[playerID];
		stime = System.currentTimeMillis();
		timen5 = 0;
	}
	
	/**
	 * Draws a panel and wraps the text to its width minus 4, with 2 px insets.
	 */
	public void drawTopicPanel(Graphics g,DeviceImage bg,String topic,int x,int y){
		bg.drawImage(g, x, y);
		String[] topics = Tools.parseTxt(topic, bg.width-4, Tools.largeFont, '\n');
		g.setColor(0);
		for(int i = 0;i<topics.length;i++){
			g.drawString(topics[i], x+2, y+2+Tools.largeFont.getHeight()*i, 0);
		}
	}
	
	/**
	 * Wraps to the panel width less dw on each side and starts top pixels down.
	 */
	public void drawTopicPanel(Graphics g,int c,DeviceImage bg,String topic,int x,int y,int top,int dw){
		bg.drawImage(g, x, y);
		String[] topics = Tools.parseTxt(topic, bg.width-(dw<<1), Tools.largeFont, '\n');
		g.setColor(c);
		int startY = y+top;
		for(int i = 0;i<topics.length;i++){
			g.drawString(topics[i], x+dw-1, Tools.largeFont.getHeight()*i+startY, 0);
		}
	}
	
	public void drawTopicPanel(Graphics g,DeviceImage bg,String topic,int x,int y,int top,int left,int dw){
		bg.drawImage(g, x, y);
		String[] topics = Tools.parseTxt(topic, bg.width-(dw<<1)-left, Tools.largeFont, '\n');
		g.setColor(0);
		int startY = y+top;
		for(int i = 0;i<topics.length;i++){
			g.drawString(topics[i], x+dw+left, Tools.largeFont.getHeight()*i+startY, 0);
		}
	}
	
	public void drawAnswer1(Graphics g,DeviceImage image,int x,int y){
	}
	
	/**
	 * Draws a time bar and returns true when it is empty. The remaining fraction is scaled to 0 to
	 * 255, clamped, and the width rounded to (width*level+127)>>8. With width 200 and 11500 of
	 * 23000 ms, level 127 gives 99 px. Width 0 needs level 0, under about 90 ms left of 23000.
	 */
	public boolean drawBar(Graphics g,long n1,long n2,DeviceImage bg,DeviceImage img,int x,int y){
		bg.drawImage(g, x, y);
		int hw = img.width;
		int curLife = (int)(255*n1/n2);
		if(curLife < 0){
			curLife = 0;
		}
		if(curLife > 255){
			curLife = 255;
		}
		hw = (hw*curLife+127)>>8;
		g.setClip(x, y, hw, img.height);
		img.drawImage(g, x, y);
		g.setClip(0, 0, vWidth, vHeight);
		// 进度条宽度为0即超时
		return hw == 0;
	}
	
	/**
	 * Fills a box, draws its border and centres the text. Text wider than the inside is wrapped
	 * when two lines fit; otherwise it scrolls one pixel per call and restarts at fw once it has
	 * moved fw to the left.
	 */
	public void drawBorderDisTip(Graphics g, DeviceImage[] img,int drawX,int drawY,int width,int height,String str){
		g.setColor(0x189673);
		g.fillRect(drawX, drawY, width, height);
		paintBigBorder1(g,img,drawX,drawY,width,height);
		if (str != null){
			g.setColor(0);
			g.setFont(Tools.largeFont);
			int fw = Tools.getStringWidth(str);
			g.setClip(img[0].width +drawX,drawY+2,width-(img[0].width<<1) ,height-4);
			if(fw>(width-(img[0].width<<1))){
				String[] strs = Tools.parseTxt(str, width-(img[0].width<<1), Tools.largeFont, '\n');
				
				int startX =  drawX+ ((width - Tools.getStringWidth(strs[0])) >>1);
				int startY =  drawY +((height - strs.length * Tools.largeFont.getHeight()) >>1);
				
				if(height - 4 >= Tools.largeFont.getHeight()<<1){
					for(int j = 0; j < strs.length; j++){
						g.drawString(strs[j], startX + img[0].width+moveindex, startY+img[0].height+ j * Tools.largeFont.getHeight(), 0);
					}					
				}else{
					g.drawString(str, startX + img[0].width+moveindex, startY+img[0].height , 0);
					moveindex--;
					if(moveindex <= -fw){
						moveindex = fw;
					}
				}
			}else{
				int startX =  drawX+ ((width - fw) >>1) - img[0].width;
				int startY =  drawY +((height - Tools.largeFont.getHeight()) >>1);
				
					g.drawString(str, startX + img[0].width, startY+img[0].height , 0);
			}
			
			g.setClip(0, 0, vWidth, vHeight);			
		}
	}
	
	/**
	 * Same as drawBorderDisTip but text starts at the top-left inside the border instead of
	 * centred.
	 */
	public  void drawBorderDis(Graphics g,DeviceImage[] img,int drawX,int drawY,int width,int height,String str){
		g.setColor(0x189673);
		g.fillRect(drawX, drawY, width, height);
		paintBigBorder1(g,img,drawX,drawY,width,height);
		if (str != null){
			g.setColor(0);
			g.setFont(Tools.largeFont);
			int fw = Tools.getStringWidth(str);
			g.setClip(img[0].width +drawX,drawY+2,width-(img[0].width<<1) ,height-4);
			if(fw>(width-(img[0].width<<1))){
				String[] strs = Tools.parseTxt(str, width-(img[0].width<<1), Tools.largeFont, '\n');
				
				
				if(height - 4 >= Tools.largeFont.getHeight()<<1){
					for(int j = 0; j < strs.length; j++){
						g.drawString(strs[j], drawX + img[0].width+moveindex, drawY+img[0].height+ j * Tools.largeFont.getHeight(), 0);
					}					
				}else{
					g.drawString(str, drawX + img[0].width+moveindex, drawY+img[0].height , 0);
					moveindex--;
					if(moveindex <= -fw){
						moveindex = fw;
					}
				}
			}else{
				g.drawString(str, drawX + img[0].width, drawY+img[0].height , 0);
			}
			
			g.setClip(0, 0, vWidth, vHeight);			
		}
	}
	
	/**
	 * Draws img[0] as the background instead of a filled box; the colour arguments are not used.
	 */
	public  void drawBorderDis1(Graphics g,int bgc,int c1,DeviceImage[] img,int drawX,int drawY,int width,int height,String str){
		img[0].drawImage(g, drawX, drawY);
		if (str != null){
			g.setColor(0);
			g.setFont(Tools.largeFont);
			int fw = Tools.getStringWidth(str);
			g.setClip(img[0].width +drawX,drawY+2,width-(img[0].width<<1) ,height-4);
			if(fw>(width-(img[0].width<<1))){
				String[] strs = Tools.parseTxt(str, width-(img[0].width<<1), Tools.largeFont, '\n');
				
				
				if(height - 4 >= Tools.largeFont.getHeight()<<1){
					for(int j = 0; j < strs.length; j++){
						g.drawString(strs[j], drawX + img[0].width+moveindex, drawY+img[0].height+ j * Tools.largeFont.getHeight(), 0);
					}					
				}else{
					g.drawString(str, drawX + img[0].width+moveindex, drawY+img[0].height , 0);
					moveindex--;
					if(moveindex <= -fw){
						moveindex = fw;
					}
				}
			}else{
				g.drawString(str, drawX + img[0].width, drawY+img[0].height , 0);
			}
			
			g.setClip(0, 0, vWidth, vHeight);			
		}
	}
	/**
	 * img[0] to img[3] are the top-left, top-right, bottom-left and bottom-right corners; the
	 * edges between them are filled and outlined, then the corners are drawn over them.
	 */
	private void paintBigBorder1(Graphics g, DeviceImage[] img,int drawX, int drawY ,int width,int height) {
		int w = width - (img[0].width<<1);//中间宽
		int h = height - (img[0].height<<1);//中间高
		
		g.setColor(0xCBF43D);
		g.fillRect(drawX+img[0].width, drawY,w, img[0].height >> 1);
		g.fillRect(drawX+img[0].width, drawY+h+img[0].height*2-3,w, img[0].height>> 1);
		g.fillRect(drawX, drawY+6,img[0].width >> 1, h);
		g.fillRect(drawX+w+img[0].width*2-3, drawY+6, img[0].width >> 1, h);
		g.setColor(0x9E343A);
		g.drawLine(img[0].width+drawX, drawY,img[0].width+w+drawX, drawY);							
		g.drawLine(drawX+img[0].width,drawY+h+img[0].height*2-1, drawX+w+img[0].width, drawY+h+img[0].height*2-1);							
		g.drawLine(drawX,drawY+3, drawX, drawY+h+img[0].height);							
		g.drawLine(drawX+w+img[0].width*2-1,drawY+3, drawX+w+img[0].width*2-1, drawY+h+img[0].height);

		img[0].drawImage(g, drawX, drawY);
		img[1].drawImage(g, drawX+w+img[0].width, drawY);
		img[2].drawImage(g, drawX, drawY+h+img[0].height);
		img[3].drawImage(g, drawX+w+img[0].width, drawY+h+img[0].height);
	}	
	
	/**
	 * Draws only the four corners of the frame.
	 */
	private void paintBigBorder2(Graphics g, DeviceImage[] imgs,int drawX, int drawY ,int width,int height) {
		int w = width - (imgs[0].width<<1);//中间宽
		int h = height - (imgs[0].height<<1);//中间高
		imgs[0].drawImage(g, drawX, drawY);
		imgs[1].drawImage(g, drawX+w+imgs[0].width, drawY);
		imgs[2].drawImage(g, drawX, drawY+h+imgs[0].height);
		imgs[3].drawImage(g, drawX+w+imgs[0].width, drawY+h+imgs[0].height);
	}
	
	/**
	 * The stream reference is cleared only after a successful close.
	 */
	public static void closeStream(){
		if(is != null){
			try{
				is.close();
				is = null;
			}catch(Exception e){}
		}
	}
	
	/**
	 * Shifts the text one pixel right and down, then outlines it with the four neighbours in c1
	 * before drawing it in c2.
	 */
	public static void drawSideString(Graphics g,int c1,int c2,String str,int x,int y,int anchor){
		g.setColor(c1);
		
		x += 1;
		y += 1;

		g.drawString(str,x - 1,y , anchor);
		g.drawString(str, x + 1,y , anchor);
		g.drawString(str, x,y - 1, anchor);
		g.drawString(str,x ,y + 1, anchor);
		g.setColor(c2);
		g.drawString(str,x,y , anchor);
	}
	
	public static void drawSideString(Graphics g,int c2,String str,int x,int y,int anchor){
		drawSideString(g, 0, c2, str, x, y, anchor);
	}
	
	/**
	 * Scales by nearest neighbour: each target pixel takes the source pixel at j*sw/w, i*sh/h, so
	 * halving a 100 px row makes target 10 read source 20.
	 */
	private int[] resizePhoto(Image image,int w,int h){
		int[] desPhoto=new int[w*h];
		int swidth  = image.getWidth();
		int sheight = image.getHeight();
		int[] srcPhoto=new int[swidth*sheight];
		image.getRGB(srcPhoto,0,swidth,0,0,swidth,sheight);
		for(int i=0;i<h;i++){
			for(int j=0;j<w;j++){
				int srcX=j*swidth/w;
				int srcY=i*sheight/h;
                desPhoto[i*w+j]=srcPhoto[srcY*swidth+srcX];
			}
		}
		return desPhoto;
	}

	   
	/**
	 * Shears the image column by column: y drops angle/width per column from height, and a column
	 * moves up by height-(int)y-1 rows with the bottom rows set to white. With angle 50 on width
	 * 100 the first shift is one row, at column 3. The data array itself is rewritten and
	 * returned.
	 */
	public int[] diPhoto(int[] data, int width, int height,int angle){
		int[][] tempSrc = new int[height][width];
		for(int i = 0;i < height;i++){
			System.arraycopy(data, i*width, tempSrc[i], 0, width);						
		}
		float increx = 1.0f;
		float increy = (float)angle/width;
		float x = 0;
		float y = height;
		for(int n = 0;n < width;n++){
			if(height-(int)y-1 > 0){
				int step = height-(int)y-1;
				for(int i = 0 ; i < height-step;i++){
					tempSrc[i][(int)x] = tempSrc[i+step][(int)x];
				}
				for(int i = step;i > 0;i--){
					tempSrc[height-i][(int)x] = 0xffffff;
				}
			}
			x+=increx;
			y-=increy;
		}
		for(int i = 0;i < height;i++){
			System.arraycopy(tempSrc[i], 0, data, i*width, width);
		}
		return data;
	 }
	public void countKemu()
	{
		// Adds the finished round's right answers and question count to the current subject's
		// totals.
		kemuRight[curKemuId] += rightCount;
		kemuNum[curKemuId] += topiccount;
	}
	public int[] getTopicCountByAllFen()
	{
		// The average assumes five questions per round. At 85 or more the round has zero
		// questions, from 65 six needing five, otherwise ten needing eight. For example, 12 right
		// over 3 rounds is 80 and gives {6,5}.
		int[] count = {12,11};
		if(rightAllCount <0) rightAllCount = 0;
		float a = ((float)rightAllCount/(ItemCount*5))*100;
		// Below 45, and NaN, keep the 10-question exam: {12,11} would ask randTopic for 12
		// distinct subjects of the KEMU_COUNT (10).
		float a1 = a >= 45 ? a : 45;
		if(a1 >=85){
			count = new int[2];
		}else if(a1 >= 65)
		{
			count = new int[]{6,5};
		}else if(a1 >= 45)
		{
			count = new int[]{10,8};
		}
		return count;
	}
	/**
	 * Counts a gained prop both in the total and in the session, so redata can take it back, and
	 * saves.
	 */
	public void addProp(int id)
	{
		propCurCount[id]++;
		propAllCount[id]++;
		SaveSend();
	}
	/**
	 * Uses a prop. With none owned, a tip offers the shop, the pause time is stamped and the id
	 * kept in lsdjid. Prop 0 cannot be used twice while is_tcs is set. Prop 4 works once per
	 * question, a second try costs nothing. Others take effect, then the count drops and saves.
	 */
	public void useProp(int id)
	{
		if(propAllCount[id] <= 0)
		{
			timen4=System.currentTimeMillis();
			System.out.println("timen41111 = "+timen4);
			createTip("道具数为0\n是否到商店购买?", true, true,MENU_INDEX_SHOP);
			lsdjid = id;
			return;
		}
		if(id==0 &&is_tcs ){
			timen4=System.currentTimeMillis();
			createTip("不能重复使用该道具", false, true,MENU_INDEX_SHOP);
			return;
		}else{
			switch(id)
			{
			case 0:
				is_tcs = true;
				break;
			case 3://增加答题时间
				PLAYER_CUR_TIME+=10000;
				break;
			case 4://排除一个
				if(!zd_paichu_use)
				{
					zd_paichu = true;
					zd_paichu_use = true;
				}else
				{
					return;
				}
				break;
			case 5://直接正确
				zd_zhengque = true;
				break;
			}
			propAllCount[id]--;
			SaveSend();
		}
		
	}
	/**
	 * Resets the run's statistics and removes the props gained this session from the saved totals.
	 */
	public void redata(){
		kemuNum = new int[10];
		kemuRight= new int[10];
		rightCount = 0;
		rightAllCount = 0;
		fenshu = 0;
		ItemCount = 0;
		usetime = 0;
		if(map != null){
			map.oldDATA = new int[5];
		}
		for(int i = 0;i<propAllCount.length;i++){
			propAllCount[i] -= propCurCount[i];
		}
		
		propCurCount = new int[PROP_ICOUNT];

	}
	public void clone(String[] s1,String[] s2)
	{
		// Copies the first s2.length entries, so s1 must be at least as long.
		for(int i = 0;i<s2.length;i++)
		{
			s2[i] = s1[i];
		}
	}
	/**
	 * With id below 0, picks count different subjects and one random topic from each; otherwise
	 * count different topics from subject id. It then reshuffles every option list.
	 */
	public void randTopic(int id,int count)
	{
		curNum = (byte)count;
		data0 = new byte[count<<1];
		data1 = new byte[count<<1];
		if(id < 0)
		{
			int[] ids = Tools.getRandomArray(0, KEMU_COUNT, count);
			for(int i = 0;i<count;i++)
			{
				byte kemuId = (byte)ids[i];
				byte tid = (byte)Tools.rand(0, timu1[kemuId].length-1);
				data0[i] = kemuId;
				data1[i] = tid;
			}
		}else
		{
			int[] tids = Tools.getRandomArray(0, timu1[id].length, count);
			for(int i = 0;i<count;i++)
			{
				data0[i] = (byte) id;
				data1[i] = (byte) tids[i];
			}
		}
		randDaan();
	}
	/**
	 * Shuffles the options of every loaded topic and moves the correct answer with them, using the
	 * option count of the first topic for all. With perm {2,0,1} and correct option 1, the old
	 * first option lands at position 2, so daan1 becomes 2.
	 */
	public void randDaan()
	{
		int count = daancount[0][0];
		for(int i=0;i<KEMU_COUNT;i++)
		{
			for(int j=0;j<itemCount[i];j++)
			{
				int [] perm = Tools.getRandomArray(0, count, count);
				String[] olditems = new String[item1[i][j].length];
				clone(item1[i][j], olditems);
				boolean set = true;
				for(int k=0;k<count;k++)
				{
					item1[i][j][k] = olditems[perm[k]];
					if(set && perm[k]+1 == daan1[i][j])
					{
						daan1[i][j] = (byte) (k+1);
						set = false;
					}
				}
			}
		}
	}
	
	//加载考题资源
	public void loadTopic(byte gradeId){
		// Topics are reloaded only when the grade changes, so calling this again for the same
		// grade costs nothing.
		if(loadGradeId != gradeId){
			loadGradeId = gradeId;
			for(int i = 0;i<timu1.length;i++){
				Object_Load(gradeId,i);
			}			
		}
	}
	public void Object_Load(byte gradeId ,int id){
		try {
			in = new DataInputStream(DeviceManager.device.getResourceAsStream("/topicdata/data"+gradeId+"_"+id+".dat"));
			// Layout per file: a short topic count, then per topic its text, the 1-based answer
			// byte, the option count byte and per option a type byte and its text. Room is made
			// for four options per topic.
			itemCount[id] = in.readShort();
			timu1[id] = new String[itemCount[id]];
			daan1[id] = new byte[itemCount[id]];
			item1[id] = new String[itemCount[id]][4];
			daancount[id] = new byte[itemCount[id]];
			itemtype1[id] = new byte[itemCount[id]][4];
			for(int j = 0;j < itemCount[id];j++){
				timu1[id][j] = in.readUTF();
				daan1[id][j] = in.readByte();
				daancount[id][j] = in.readByte();
				for(int k = 0;k<daancount[id][j];k++){
					itemtype1[id][j][k] = in.readByte();
					item1[id][j][k] = in.readUTF();
				}
			}			
				
           } catch (Exception e) {
	           e.printStackTrace();
           }finally{
				try{
					in.close();							
				}catch(Exception e){}
		}
	}
	
	/**
	 * Splits str on '|' into si fields, the last taking the rest: "a|b|c" with si 3 gives a, b, c.
	 * If a separator is missing, every field becomes "0".
	 */
	public static String[] readsave(String str,int si){
		String[] strs = new String[si];
		String tmpStr0 = str;
		int i = 0;	
		while(i < si-1){
			try{	
				int pos = tmpStr0.indexOf('|');
				if(i < si-2){	
					strs[i] = tmpStr0.substring(0, pos);
					tmpStr0 = tmpStr0.substring(pos+1);
				}else{	
					strs[i] = tmpStr0.substring(0, pos);	
					strs[i+1] = tmpStr0.substring(pos+1);
				}
				i++;
			}catch(Exception e){
				for(i = 0;i<si;i++){
					strs[i] = "0";
				}
				e.printStackTrace();
				return strs;
			}
		}
		return strs;
	}	
	
	/**
	 * Each slot takes 13 fields at offsets 0, 13 and 26; "w" marks an empty slot, and the next
	 * field is the stored grade.
	 */
	public static void strload(){
		strlad =  readsave(strSave,57);
		if(strlad[0].equals("w")){
			RMS_PLAYER[0] = false;
		}else{
			RMS_PLAYER[0] = true;
			RMS_GRADE[0] = Integer.parseInt(strlad[1]);
		}
		
		if(strlad[13].equals("w")){
			RMS_PLAYER[1] = false;
		}else{
			RMS_PLAYER[1] = true;
			RMS_GRADE[1] = Integer.parseInt(strlad[14]);
		}
		
		
		if(strlad[26].equals("w")){
			RMS_PLAYER[2] = false;
		}else{
			RMS_PLAYER[2] = true;
			RMS_GRADE[2] = Integer.parseInt(strlad[27]);
		}
		
	}
	/**
	 * Rebuilds one slot's section (used flag, grade, character, jifeng, nine scores: 13 fields)
	 * and the shared 18-field tail, fills any slot never written with 13 "w" fields and joins all
	 * into strSave.
	 */
	public static void strSave(int id){
		switch (id){
		// 存储0
		case 0:
			int strplaye;
			if(RMS_PLAYER[id]){
				strplaye = 1 ;
			}else{
				strplaye = 0 ;
			}					
			strSave0 = strplaye +"";
			strSave0 += "|"+RMS_GRADE[id];				
			strSave0 += "|"+playerID+"|"+jifeng;
			for(int i = 0; i < schoolScores.length;i++){
				strSave0 += "|"+schoolScores[i];
			}			
			break;
		// 存储1
		case 1:
			if(RMS_PLAYER[id]){
				strplaye = 1 ;
			}else{
				strplaye = 0 ;
			}							
			strSave1 = strplaye +"";					
			strSave1 += "|"+RMS_GRADE[id];	
			strSave1 += "|"+playerID+"|"+jifeng;
			for(int i = 0; i < schoolScores.length;i++){
				strSave1 += "|"+schoolScores[i];
			}			
			break;
		// 存储2
		case 2:		
			if(RMS_PLAYER[id]){
				strplaye = 1 ;
			}else{
				strplaye = 0 ;
			}		
			strSave2 = strplaye +"";					
			strSave2 += "|"+RMS_GRADE[id];				
			strSave2 += "|"+playerID+"|"+jifeng;
			for(int i = 0; i < schoolScores.length;i++){
				strSave2 += "|"+schoolScores[i];
			}			
			break;
		}
		// 存储剩下其它来的信息		
		strSave3 = jbsl+"";
		strSave3 += "|"+dare;
		for(int i=0;i<propAllCount.length;i++){
			strSave3 += "|"+propAllCount[i];
		}
		// unschoolint is only scratch here, rewritten for each unlock flag.
		for(int i=0;i<isunschool.length;i++){
			if(isunschool[i]){
				unschoolint=1;
			}else{
				unschoolint=0;
			}
			strSave3 += "|"+unschoolint;
		}
		if(strSave0 == null){
			for(int i = 0;i<13;i++){
				if(i==0){
					strSave0 = "w";
				}else{
					strSave0 += "|"+"w";
				}
			
			}
		}if(strSave1 == null){
			for(int i = 0;i<13;i++){
				if(i==0){
					strSave1 = "w";
				}else{
					strSave1 += "|"+"w";
				}
			
			}
		}if(strSave2 == null){
			for(int i = 0;i<13;i++){
				if(i==0){
					strSave2 = "w";
				}else{
					strSave2 += "|"+"w";
				}
			
			}
		}
		strSave = strSave0+"|"+strSave1+"|"+strSave2+"|"+strSave3;
	}
	/**
	 * Writes a slot once per SAVE_DB flag: its section and the tail are cleared, the slot is
	 * marked used with the current grade plus one and the save string is rebuilt.
	 */
	public static void save(int id){
		strSave3 = null;
		if(!SAVE_DB[id] ){			
			switch (id){
			
			case 0:
				strSave0 = null;
				break;

			case 1:
				strSave1 = null;
				break;

			case 2:
				strSave2 = null;
				break;
			}
		RMS_PLAYER[id] = true;
		RMS_GRADE[id] = curGradeId + 1;
		strSave(id);
		SAVE_DB[id] = true;
		}
	}
	//读档
	public static final void rms_read_player(int DB){
	// Slot n's fields start at 13n: character at +2, jifeng at +3 and the nine scores from +4, so
	// slot 1 reads 15, 16 and 17 to 25.
	strlad =  readsave(strSave,57);
	switch(DB){
		case 0:
			if(RMS_PLAYER[DB]){
				playerID = Byte.parseByte(strlad[2]);
				jifeng = Byte.parseByte(strlad[3]);
				for(int i = 0; i < schoolScores.length;i++){
					schoolScores[i] = Byte.parseByte(strlad[3+1+i]);
				}
				load =true;
			}
			break;
		case 1:
			if(RMS_PLAYER[DB]){
				playerID = Byte.parseByte(strlad[15]);
				jifeng = Byte.parseByte(strlad[16]);
				for(int i = 0; i < schoolScores.length;i++){
					schoolScores[i] = Byte.parseByte(strlad[3+14+i]);
				}
				load =true;
			}
			break;
		case 2:
			if(RMS_PLAYER[DB]){
				playerID = Byte.parseByte(strlad[28]);
				jifeng = Byte.parseByte(strlad[29]);
				for(int i = 0; i < schoolScores.length;i++){
					schoolScores[i] = Byte.parseByte(strlad[3+27+i]);
				}
				load =true;
			}
			break;
		}
	}
	//写档
	public static final void rms_write_player(String DB){
		// Keeps the player data in record 1 of store DB, adding it when the store is empty.
		byte[] data = null;
		RecordStore record = null;
		try{
			record = RecordStore.openRecordStore(DB,true);
			data = rms_player_getData();
			if(record.getNumRecords()<1){
				record.addRecord(data,0,data.length);
			}else{
				record.setRecord(1,data,0,data.length);
			}
			record.closeRecordStore();
		}catch(Exception e){
			try{
				if(record != null)
					record.closeRecordStore();
			}catch(Exception e1){}
		}
	}
	//基本信息
	public static void SaveSend(){
		// Record layout: jihuo1, is_school, six prop counts as shorts (prop 6 is not stored),
		// then nine unlock flags.
		byte[] data;
		RecordStore record = null;
		try{
			// The record holds 2 flags, 6 shorts and 9 flags, 23 bytes; LoadSend tells it from the
			// older 17-byte layout by its length.
			record = RecordStore.openRecordStore("kwydmx",true);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeBoolean(jihuo1);
			dos.writeBoolean(is_school);
			for(int i=0;i<6;i++){
				dos.writeShort(propAllCount[i]);
			}
			for(int i=0;i<isunschool.length;i++){
			
				dos.writeBoolean(isunschool[i]);
			
			}
			data = baos.toByteArray();
			if(record.getNumRecords()<1){
				record.addRecord(data,0,data.length);
			}else{
				record.setRecord(1,data,0,data.length);
			}
			record.closeRecordStore();
			System.out.println("存档~~~~~~~~~~~~~~~~~·");
		}catch(Exception e){
			try{
				if(record != null)
					record.closeRecordStore();
			}catch(Exception e1){}
		}
	}
	
	public static void LoadSend(){
		byte[] data;
		RecordStore record = null;
		try{
			// Opened without creating it, so a missing store throws, is caught, and leaves the
			// counts as they were.
			record = RecordStore.openRecordStore("kwydmx",false);
			if(record == null){
				throw new Exception();
			}else if(record.getNumRecords()<1){
				throw new Exception();
			}else{
				data = record.getRecord(1);
				ByteArrayInputStream bis = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bis);
				jihuo1 = dis.readBoolean();
				is_school = dis.readBoolean();
				for(int i=0;i<6;i++){
					// A record of the earlier layout, 2+6+9 bytes, holds each count in a byte.
					propAllCount[i] = data.length > 17 ? dis.readShort() : (int)dis.readByte();
				}
				for(int i=0;i<isunschool.length;i++){
					isunschool[i] =  dis.readBoolean();
				}
				System.out.println("读档------------------");
				record.closeRecordStore();
			}
		}catch(Exception e){
			try{
				if(record != null)
					record.closeRecordStore();
			}catch(Exception e1){}
		}
		
	}
	
	/**
	 * Reads or replaces record 1 of rmsName. A write deletes the store first and then adds the
	 * data; null data with a write does nothing. A read returns record 1, or null when the store
	 * is empty or fails.
	 */
	public static byte[] rwRecord(boolean isReadRecord,byte[] data,String rmsName){
		byte[] tempData = null;
		if(data == null && !isReadRecord){
			tempData = null;
		}else{
			if(!isReadRecord){
				try{
					RecordStore.deleteRecordStore(rmsName);
				}catch(Exception e){}
			}
			try{
				RecordStore recordStore = RecordStore.openRecordStore(rmsName,true);
				if(recordStore.getNumRecords() == 0){
					if(!isReadRecord){
						recordStore.addRecord(data,0,data.length);
					}
				}else if(isReadRecord){
					tempData = recordStore.getRecord(1);
				}else{
					recordStore.setRecord(1,data,0,data.length);
				}
				recordStore.closeRecordStore();
			}catch(Exception e){}
		}
		return tempData;
	}
	
	/**
	 * Reads the 11-byte player layout: character, unlocked subject, then nine scores.
	 */
	public  final static void rms_player_readData(byte[] data) throws Exception{
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bis);
		playerID = dis.readByte();
		unschool = dis.readByte();
		for(int i = 0; i < schoolScores.length;i++){
			schoolScores[i] = dis.readByte();
		}
		load = true;
	}
	
	/**
	 * Mirror of rms_player_readData; both must keep the same field order.
	 */
	public static final byte[] rms_player_getData() throws Exception{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		dos.writeByte(playerID);
		dos.writeByte(unschool);
		for(int i = 0; i < schoolScores.length;i++){
			dos.writeByte(schoolScores[i]);
		}
		return baos.toByteArray();
	}
	
	
	//第一次进来删除全部记录存档
	public static final void rms_new(){

		// A missing store is not an error here; first_launch is cleared before the fresh global
		// record is written.
		try
		{
			RecordStore.deleteRecordStore(RMS_DBNAME);
		}catch(Exception e){}
		first_launch = false;
		rms_write();
	}
	
	public static final void rms_write(){
		RecordStore record = null;
		try{
			record = RecordStore.openRecordStore(RMS_DBNAME,true);
			byte[] data;
			// On a new, empty store the count is 0, so the record is added and becomes record 1.
			if(record.getNumRecords() != RMS_RECORD_COUNT){
				data = rms_global_getData();
				record.addRecord(data,0,data.length);
			}else{
				data = rms_global_getData();
				record.setRecord(1,data,0,data.length);
			}
			record.closeRecordStore();
		}catch(Exception e){
			try{
				if(record != null)
					record.closeRecordStore();
			}catch(Exception e1){}
		}
	}
	
	
	public static final void rms_read(){
		int i;
		RecordStore record = null;
		
		try
		{
			record = RecordStore.openRecordStore(RMS_DBNAME,false);
			byte[] data;
			if(record==null){
				throw new Exception();
			}else if(record.getNumRecords()<(RMS_RECORD_COUNT-1)){
				throw new Exception();
			}else{
				 
				for(i = 1;i<=1;i++){
					first_launch  = false;
					data = record.getRecord(i);
					rms_global_readData(data);
				}
				record.closeRecordStore();
			}
		
		}catch(Exception e){
			try{
				if(record != null)
					record.closeRecordStore();
			}catch(Exception e1){}
			rms_new();
		}
	}
	
	
	//读取档
	public final static void rms_global_readData(byte[] data) throws Exception{		
		// For each slot a used flag, followed by a grade byte only when the slot is used: used,
		// empty, used gives 5 bytes.
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bis);
		for(int i =0;i<RMS_PLAYER.length;i++){
			RMS_PLAYER[i] = dis.readBoolean();
			if(RMS_PLAYER[i])
				RMS_GRADE[i] = dis.readByte();
		}		
	}
	
	
	
	/**
	 * Mirror of rms_global_readData.
	 */
	public static final byte[] rms_global_getData() throws Exception{		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		for(int i=0;i<RMS_PLAYER.length;i++){
			dos.writeBoolean(RMS_PLAYER[i]);
			if(RMS_PLAYER[i])
				dos.writeByte(RMS_GRADE[i]);
		}
		return baos.toByteArray();
	}
	
	/**
	 * Wraps text to width, breaking before the first character that would overflow. A newline ends
	 * the line and is dropped, and a leading newline gives an empty line. Each line takes at least
	 * one character. If three characters fit, "abcdef" gives "abc" and "def"; empty text gives no
	 * lines.
	 */
	public static String[] parseTxt(String text,int width,Font font,char newLine){
		lineNum2 = 0;
		Vector vector = new Vector();
		int offset = 0;
		int maxLength = text.length();			
		
		while(offset < maxLength){
			lineNum2++;
			if(text.charAt(offset) == newLine){
				vector.addElement("");
				offset++;
				continue;
			}				
			boolean endFlag = false;	
			for(int i = 1 ; offset + i < maxLength ; i++){
				if(text.charAt(offset + i) == newLine){
					vector.addElement(text.substring(offset, offset + i));
					offset = offset + i + 1;
					endFlag = true;
					break;
				}else if(font.charsWidth(text.toCharArray(), offset, i+1) > width){
					vector.addElement(text.substring(offset,offset + i));
					offset = offset + i;
					endFlag = true;
					break;
				}			
			}				
			if(!endFlag){
				vector.addElement(text.substring(offset));
				break;
			}
		}			
		int size = vector.size();
		String []txt = new String[size];
		for(int i = 0;i < size;i++){
			txt[i] = (String)vector.elementAt(i);
		}
		return txt;
	}
	
	// 购买成功后发放道具
	public static void applyRechargeItem(){
		// Grants the bought item: ten of props 0, 3, 4 and 5, one of props 1 and 2, and the InGame
		// activation flag for 6; then closes the dialog, saves and reads the record back.
		switch(daojuid){
		case 0:
			propAllCount[daojuid] += 10;
			break;
		case 1:
			propAllCount[daojuid]++;
			break;
		case 2:
			propAllCount[daojuid]++;
			break;
		case 3:
			propAllCount[daojuid] += 10;
			break;
		case 4:
			propAllCount[daojuid] += 10;
			break;
		case 5:
			propAllCount[daojuid] += 10;
			break;
		case 6:
			InGame.jihuo1 = true;
			break;
		}
		System.out.println("充值调用代码111111111111");
		is_czje = false;
		gmxz = 1;
		SaveSend();
		LoadSend();
	}
	
	// 购买失败
	public void finishPurchase(){
		// Closes the dialog and saves; for item 6 it also leaves the game through InGame.
		is_czje = false;
		gmxz = 1;
		SaveSend();
		if(daojuid == 6){
			InGame.yiyi = false;
			InGame.gameStatus = 2;
			InGame.menuVisible = false;
			InGame.wasEndLoadGame = false;
			((InGame)this).exitInGame(false);
		}
	}
	
	/**
	 * Inclusive on all edges, so x2 10 with w2 5 accepts x from 10 to 15.
	 */
	public boolean getPointer(int x,int y,int x2,int y2,int w2,int h2){
		return x >= x2 && x <= x2+w2 && y >= y2 && y <= y2+h2;
	}
}
