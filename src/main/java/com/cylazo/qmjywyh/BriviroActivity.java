/*
 * Runs a MIDP application inside an Android activity. onCreate binds the activity to the
 * JavaApplicationManager, sets up the window and heap, loads the device and then the virtual
 * device with a FeatureManager event after each, and asks for the MIDlet launcher if no MIDlet is
 * current. Hardware keys become MIDP key codes passed to DeviceUtils.instance. The activity also
 * serves the core's proxy callbacks: dialogs, content views, system services and platform
 * requests. A one-boolean record store remembers whether the shortcut was requested, and purchases
 * pass through public fields to buyHandler, with onActivityResult settling them on the current
 * GameStage.
 */
package com.cylazo.qmjywyh;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.egame.tvfee.Fee;

import dalvik.system.VMRuntime;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.briviro.core123.DeviceManager;
import org.briviro.core123.FeatureManager;
import org.briviro.core123.JavaApplicationManager;
import org.briviro.core123.OptionMenuManager;
import org.briviro.core123.VirtualDeviceManager;
import org.briviro.plugin.device.MIDPDevice;
import org.briviro.util.AndroidActivityProxy;
import org.briviro.util.PlatformRequestListener;

/**
 * Serves as PlatformRequestListener for MIDlet URL requests and as AndroidActivityProxy for what
 * the emulator core asks of the activity.
 */
public class BriviroActivity extends Activity implements
		PlatformRequestListener, AndroidActivityProxy {

	public final static int OPTIONMENU_ABOUT = 64160;
	public final static int OPTIONMENU_EXIT = 64161;
	public final static String LOG_TAG = "Briviro";
	/**
	 * safeExit cancels both this id and the one below it, so notifications 254 and 255 are removed
	 * on exit.
	 */
	public final static int RUNNING_NOTIFICATION_ID = 255;

	/**
	 * 12 * 1024 * 1024 = 12,582,912 bytes, applied as the VM's minimum heap in initActivity.
	 */
	private final static int MIN_HEAP_SIZE = 12 * 1024 * 1024;
	private final static float TARGET_HEAP_UTILIZATION = 0.75f;

	
	
	/**
	 * Set in onCreate. The static IsHaveInternet and buyHandler read it, so they depend on an
	 * activity having been created.
	 */
	public static BriviroActivity instance;

	/**
	 * Taken from the singleton when the activity is constructed, so every lifecycle notification
	 * goes to the same manager.
	 */
	private JavaApplicationManager jam = JavaApplicationManager.getInstance();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		BriviroActivity.instance = this;

		// initJAM must run before the record store is used in createJ, because it calls
		// jam.initRMS and registers this activity as the platform request listener.
		initJAM();

		// initActivity calls requestWindowFeature, which Android accepts only before any content
		// view is set, so it has to come early in onCreate.
		initActivity();

		killBackgroundProcess();

		FeatureManager.initFeatures(this);

		DeviceManager.loadDevice(this);

		// Event 0 is sent right after the device is loaded, and event 1 after the virtual device,
		// so features see the devices in that order.
		FeatureManager.onEvent(0);

		VirtualDeviceManager.loadVirtualDevice(this);

		FeatureManager.onEvent(1);

		// The launcher is requested only when no MIDlet is current, so a MIDlet that is already
		// running is kept.
		if (jam.getCurrentMIDlet() == null) {
			jam.requestMIDletLauncher();
		}
		
		createJ();

	}
	
	/**
	 * 判断有没有网
	 */
	public static boolean IsHaveInternet() {
	   // Stays false on any exception, including a null instance, so callers get "no network"
	   // rather than a crash.
	   boolean flag = false;
	   try{
	    ConnectivityManager manger = (ConnectivityManager) instance
	      .getApplicationContext().getSystemService(
	        Context.CONNECTIVITY_SERVICE);
	    NetworkInfo info = manger.getActiveNetworkInfo();
	    flag = (info != null && info.isConnected());
	   }catch (Exception e) {
	}
	   return flag;
	}
	
	public void goToBuy(String gameId, String gameName, String toolId, String price,  String cpCode,String desc){
		// The values are read only when buyHandler handles the message, so two quick calls both
		// pay with the later call's values.
		this.gameId = gameId;
		this.gameName = gameName;
		this.toolId = toolId;
		this.price = price;
		this.cpCode = cpCode;
		this.desc = desc; 
		Message msg = new Message();
		// An empty message is enough here, because buyHandler takes its data from the fields.
		// Posting it lets Fee.pay run on the handler's thread whichever thread called this.
		buyHandler.sendMessage(msg);
	}

	/**
	 * 内存显示
	 */
	public void displayBriefMemory() {
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(info);
		// availMem is in bytes, and >> 10 turns it into kilobytes: 2,097,152 >> 10 gives 2048k.
		Log.i("我的", "系统剩余内存:" + (info.availMem >> 10) + "k");
		Log.i("我的", "系统是否处于低内存运行：" + info.lowMemory);
		Log.i("我的", "当系统剩余内存低于" + info.threshold + "时就看成低内存运行");
	}


	
	public  Typeface  mFace;
	public  Typeface  mFace2;
	public  Typeface  mFace3;
	
	/**
	 * Assigned by the thread that confirmExit starts, and bound to that thread's Looper.
	 */
	Handler handler ;
	
	public void confirmExit(){
		handler = null;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// A Handler created on a thread without a Looper throws, so prepare comes before
				// new Handler.
				Looper.prepare();
				
				handler = new Handler(){
					@Override
					public void handleMessage(android.os.Message msg) {
						super.handleMessage(msg);
						showExit();
					};
				};
				// The message waits in the queue until loop starts, and then showExit runs on this
				// thread.
				handler.sendEmptyMessage(0);
				
				// Blocks here until the cancel button in showExit quits this thread's Looper. The
				// exit button ends the whole process instead.
				Looper.loop();
			}
		}).start();
		
	}
	
	public void createJ() {

		// The app name is the record store name, so str_jilu must be set before any rms_player_
		// call.
		str_jilu = this.getString(R.string.app_name);
		rms_player_read();
		// is_dyc is true on first run, and also whenever the store was missing or unreadable,
		// because rms_player_new resets it. It is saved as false before the broadcast, so the
		// shortcut is requested once per store.
		if(is_dyc) {
			is_dyc=false;
			rms_player_write();
			// Create a shortcut in system launcher
			Intent addIntent = new Intent(
			"com.android.launcher.action.INSTALL_SHORTCUT");
			Parcelable icon = Intent.ShortcutIconResource.fromContext(this,
			R.drawable.icon);
			Intent myIntent = new Intent(this, BriviroActivity.class);
			addIntent.putExtra("duplicate", false); // Don't create repeatedly
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
			this.getString(R.string.app_name));
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);
			sendBroadcast(addIntent);
			}
	}

	// 判断快捷方式有无加
	public static boolean hasShortcut(Context cx) {
	   // Returns true when the launcher's favorites provider holds any row whose title equals this
	   // app's label.
	   boolean result = false;
	   // 获取当前应用名称
	   String title = null;
	   try {
	    final PackageManager pm = cx.getPackageManager();
	    title = pm.getApplicationLabel(
	      pm.getApplicationInfo(cx.getPackageName(),
	        PackageManager.GET_META_DATA)).toString();
	   } catch (Exception e) {
	   }

	   final String uriStr;  
	   // SDK versions below 8 query the com.android.launcher.settings authority, and later
	   // versions query launcher2.
	   if (android.os.Build.VERSION.SDK_INT < 8) {  
	    uriStr = "content://com.android.launcher.settings/favorites?notify=true";  
	   } else {  
	    uriStr = "content://com.android.launcher2.settings/favorites?notify=true";  
	   }  
	   final Uri CONTENT_URI = Uri.parse(uriStr);
	   final Cursor c = cx.getContentResolver().query(CONTENT_URI, null,
	     "title=?", new String[] { title }, null);

	   if (c != null && c.getCount() > 0) {
	    result = true;
	   }
	   // The cursor is closed whether or not rows matched.
	   if (c != null) {
	    c.close();
	   }
	   return result;
	}

	
	
	
	String str_jilu ;
	
	boolean is_dyc = true;//是否第一次运行
	/**
	 * RMS read
	 */
	public final void rms_player_read(){
		RecordStore record_mcj_player=null;
		try {
			// Opening with create false throws when the store does not exist, which sends control
			// to the catch and so to rms_player_new.
			record_mcj_player=RecordStore.openRecordStore(str_jilu, false);
			if(record_mcj_player==null)throw new Exception();
			// The store must hold exactly one record, read as id 1. Any other count is treated
			// like a broken store and rebuilt.
			if(record_mcj_player.getNumRecords()!=1)throw new Exception();
			rms_player_readData(record_mcj_player.getRecord(1));
			record_mcj_player.closeRecordStore();
		} catch (Exception e) {
			if(record_mcj_player!=null){
				try{
					record_mcj_player.closeRecordStore();
				}catch(Exception e1){}
			}
			// Every failure path, including unreadable bytes from rms_player_readData, ends with a
			// fresh store and is_dyc reset to true.
			rms_player_new();
		}
		
		
	}
	/**
	 * RMS write
	 */
	public final void rms_player_write(){
		RecordStore record_mcj_player=null;
		try {
			record_mcj_player=RecordStore.openRecordStore(str_jilu, true);
			// A new or emptied store gets its first record added, and an existing single record 1
			// is overwritten.
			if(record_mcj_player.getNumRecords()!=1){
				byte[] data=rms_player_getData();
				record_mcj_player.addRecord(data,0,data.length);
				}else{
				byte[] data=rms_player_getData();
				record_mcj_player.setRecord(1,data,0,data.length);
			}			
			record_mcj_player.closeRecordStore();			
		} catch (Exception e) {
			// Write failures are swallowed, and only the store is closed. The flag in memory is
			// kept either way.
			try{
				if(record_mcj_player!=null)
					record_mcj_player.closeRecordStore();
			}catch(Exception e1){}
		}
	}
	/**
	 * rms_data read
	 * @throws Exception
	 */
	public final void rms_player_readData(byte[] bArray)throws Exception{		
		ByteArrayInputStream by=new ByteArrayInputStream(bArray);
		DataInputStream d =new DataInputStream(by);
		// The record format is a single boolean byte. An empty record makes readBoolean throw, and
		// rms_player_read then rebuilds the store.
		is_dyc=d.readBoolean();	
		
	}
	
	/**
	 * get rms_data
	 * @throws Exception
	 */
	public final byte[] rms_player_getData()throws Exception{		
		ByteArrayOutputStream b = new ByteArrayOutputStream();   
		DataOutputStream d = new DataOutputStream(b); 
		// Produces a one-byte array: {0} when is_dyc is false and {1} when it is true.
		d.writeBoolean(is_dyc);	
		return b.toByteArray();
	}
	/**
	 * make a rms_data
	 */
	public final void rms_player_new(){
		try{
			// Deleting the old store first makes the following write add into an empty store. A
			// failed delete, for example when no store exists, is ignored.
			RecordStore.deleteRecordStore(str_jilu);
		}catch(Exception e){
			
		}
		is_dyc=true;
		rms_player_write();
	}
	
	
	
	
	
	/**
	 * 代码回收内存
	 */
	@Override
	public void onLowMemory() {
		killBackgroundProcess();
		super.onLowMemory();
	}

	public void killBackgroundProcess() {

		// 获得ActivityManager服务的对象
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// 获得正在运行的应用进程列表
		List<ActivityManager.RunningAppProcessInfo> apps = activityManager
				.getRunningAppProcesses();
		// Skips this app's own pid. Larger importance values mean less important processes, so
		// only processes ranked below IMPORTANCE_SERVICE are killed.
		int mypid = android.os.Process.myPid();

		for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : apps) {
			if (runningAppProcessInfo.pid != mypid
					&& runningAppProcessInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
				android.os.Process.killProcess(runningAppProcessInfo.pid);
				Log.d(LOG_TAG, "Kill background process:"
						+ runningAppProcessInfo.processName + " pid:"
						+ runningAppProcessInfo.pid);
			}
		}

	}

	@Override
	public void onAttachedToWindow() {

		// jam is also notified in onResume and onPause, so it can get a resume or pause notice
		// from both paths.
		this.jam.notifyResumed();
	}

	@Override
	public void onDetachedFromWindow() {

		this.jam.notifyPaused();
	}

	@Override
	public void initActivity() {

		VMRuntime.getRuntime().setMinimumHeapSize(MIN_HEAP_SIZE);
		// With a target of 0.75, the VM aims to keep about three quarters of the heap in use
		// before growing it.
		VMRuntime.getRuntime().setTargetHeapUtilization(TARGET_HEAP_UTILIZATION);

		// Screen should be keep on.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		OptionMenuManager.isEmpty();

	}

	@Override
	public void initJAM() {

		// The activity is bound first, then the URL listener is registered, and then the record
		// store is initialised.
		jam.setBriviroActivity(this);
		Log.i(LOG_TAG, "Bind Activity success.");

		jam.setPlatformRequestListener(this);

		jam.initRMS(this);
		Log.i(LOG_TAG, "RMS initilized complete.");

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		OptionMenuManager.onPrepareOptionsMenu(menu);

		// Returning true keeps the menu showing after OptionMenuManager has filled it.
		return true;
	}

	@Override
	public void showAbout() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.about);
		builder.setMessage(R.string.about_tri);
		builder.create().show();
	}

	@Override
	public void showDialog(final String title, final View view) {

		// May be called from any thread, so the dialog is built on the UI thread. A null title
		// leaves the dialog without one.
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						BriviroActivity.this);
				if (title != null) {
					builder.setTitle(title);
				}
				builder.setView(view);
				builder.create().show();
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Each mapped key goes to DeviceUtils.instance as a MIDP key code and returns true to
		// consume the event. Unmapped keys go to super, so keys such as volume keep their normal
		// handling.
		System.out.println("keyCode********************============= " + keyCode);
		// 返回
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			System.out.println("1111111111111111111111111111111111");
			// Back is consumed here, so it never reaches super and never finishes the activity by
			// itself.
			DeviceUtils.instance.keyPressed(Canvas.KEY_NUM0);
		}
		// 确定
		else if (keyCode == KeyEvent.KEYCODE_ENTER
				|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == 66)
		{
			DeviceUtils.instance.keyPressed(-5);
		}
		// 上箭头
		else if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
		{
			DeviceUtils.instance.keyPressed(-1);
		}
		// 右箭头
		else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
		{
			DeviceUtils.instance.keyPressed(-4);
		}
		// 下箭头
		else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
		{
			DeviceUtils.instance.keyPressed(-2);
		}
		// 左箭头
		else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
		{
			DeviceUtils.instance.keyPressed(-3);
		}
		// 数字1
		else if (keyCode == KeyEvent.KEYCODE_1)
		{
			DeviceUtils.instance.keyPressed(Canvas.KEY_NUM1);
		}
		// 数字2
		else if (keyCode == KeyEvent.KEYCODE_2)
		{
			DeviceUtils.instance.keyPressed(Canvas.KEY_NUM2);
		}
		// 数字3
		else if (keyCode == KeyEvent.KEYCODE_3)
		{
			DeviceUtils.instance.keyPressed(Canvas.KEY_NUM3);
		}
		// 数字4
		else if (keyCode == KeyEvent.KEYCODE_4)
		{
			DeviceUtils.instance.keyPressed(Canvas.KEY_NUM4);
		}
		// 数字5
		else if (keyCode == KeyEvent.KEYCODE_5)
		{
			DeviceUtils.instance.keyPressed(Canvas.KEY_NUM5);
		}
		// menu / 数字0
		else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_0)
		{
			System.out.println("222222222222222222222222222222222222");
			// Menu and 0 both send KEY_NUM8 to the game.
			DeviceUtils.instance.keyPressed(Canvas.KEY_NUM8);
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
		return true;

	}

	@Override
	public void changeContentView(final View view) {

		// The soft keyboard is hidden for every registered EditText on the calling thread before
		// the view is swapped.
		InputMethodManager imm = (InputMethodManager) BriviroActivity.this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		for (EditText editText : this.editTexts) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The view is set and focused on the UI thread, so the new view receives key
				// input.
				BriviroActivity.this.setContentView(view);
				view.requestFocus();
			}
		});

	}

	@Override
	public void changeContentView(final int viewId) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BriviroActivity.this.setContentView(viewId);
			}
		});

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		Log.i(LOG_TAG, "Configuration changed.");
		super.onConfigurationChanged(newConfig);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		OptionMenuManager.onOptionsItemSelected(item);
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void showExit() {
		// isShownExit stops a second dialog from stacking. The dialog can't be cancelled, so only
		// its buttons clear the flag.
		if (!isShownExit) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					BriviroActivity.this);
			builder.setTitle(BriviroActivity.this.getString(R.string.app_name));
			builder.setMessage(R.string.exit_string);
			builder.setIcon(R.drawable.icon);
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.exit_ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == AlertDialog.BUTTON_POSITIVE) {
								// jam hears of the shutdown before safeExit ends the process.
								jam.notifyDestroyed();
								BriviroActivity.this.safeExit();
								MIDPDevice.is_pb=false;
								isShownExit = false;
							}
						}
					});
			builder.setNegativeButton(R.string.exit_cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							isShownExit = false;
							MIDPDevice.is_pb=false;
							// Shown by confirmExit's own thread, the prompt was that thread's last work:
							// its message loop ends.
							if (Looper.myLooper() != Looper.getMainLooper()) {
								Looper.myLooper().quit();
							}
						}
					});
			builder.create().show();
			isShownExit = true;

		}
	}
	
	

	@Override
	public void safeExit() {

		 // Both notification ids are cleared before the managers are torn down.
		 getNotificationManager().cancel(
				 BriviroActivity.RUNNING_NOTIFICATION_ID - 1);
		 getNotificationManager().cancel(
				 BriviroActivity.RUNNING_NOTIFICATION_ID);
		// Features, the device, the virtual device and the menus are released before finish.
		FeatureManager.destoryFeatures();
		DeviceManager.device.onDestroy();
		VirtualDeviceManager.virtualDevice.onDestroy();
		OptionMenuManager.recycle();
		System.gc();
		this.finish();
		// System.exit normally does not return, so killProcess runs only if it does.
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());

	}

	@Override
	protected void onStart() {

		Log.i(LOG_TAG, "OnStart.");
		super.onStart();

	}

	@Override
	protected void onRestart() {

		super.onRestart();
		Log.i(LOG_TAG, "OnRestart.");
	}

	@Override
	protected void onResume() {

		// jam is notified before super.onResume here, and likewise before super.onPause.
		jam.notifyResumed();
		
		super.onResume();
		Log.i(LOG_TAG, "OnResume.");
	}

	@Override
	protected void onPause() {

		jam.notifyPaused();
		super.onPause();
		Log.i(LOG_TAG, "OnPause.");

	}

	@Override
	protected void onStop() {

		super.onStop();
		Log.i(LOG_TAG, "OnStop.");

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		Log.i(LOG_TAG, "OnDestroy.");
	}

	@Override
	public boolean platformRequest(String URL)
			throws ConnectionNotFoundException {

		if (URL.startsWith("http://")) {
			Uri uri = Uri.parse(URL);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		} else if (URL.startsWith("tel:")) {
			Uri uri = Uri.parse(URL);
			// ACTION_DIAL opens the dialer with the number filled in. It does not place the call.
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(it);
		} else {
			Log.w(LOG_TAG, "Not supported " + URL);
			// Throwing ConnectionNotFoundException lets the MIDlet's platformRequest caller see
			// that the scheme is not supported.
			throw new ConnectionNotFoundException(URL);
		}
		return true;

	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public AudioManager getAudioManager() {
		return (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	public TelephonyManager getTelephonyManager() {
		return (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	}

	@Override
	public NotificationManager getNotificationManager() {
		return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Created while the activity is constructed on the main thread, so Fee.pay runs there with
	 * instance as the activity.
	 */
	private Handler buyHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			Fee.pay(instance, gameId, gameName, toolId,
					price,
					cpCode, desc);

		}
	};
	
	/**
	 * The purchase fields are written by goToBuy and read by buyHandler.
	 */
	public String gameId;

	public String gameName;

	public String toolId;

	public String price;

	public String cpCode;

	public String desc;

	private boolean isShownExit = false;

	/**
	 * Every EditText the core registers, so changeContentView can hide its keyboard. Duplicates
	 * are skipped through contains.
	 */
	private ArrayList<EditText> editTexts = new ArrayList<EditText>();

	@Override
	public void registerEditText(EditText editText) {
		if(!this.editTexts.contains(editText)){
			this.editTexts.add(editText);
		}
	}

	@Override
	public String getManifestMetaValue(String metakey) {
		// Stays null when the package lookup fails, the manifest has no meta-data, or the key is
		// absent.
		String value = null;
		try {
	        ApplicationInfo applicationInfo = this.getPackageManager().getApplicationInfo(
	                this.getPackageName(),  PackageManager.GET_META_DATA);
	        // metaData is null when the manifest declares no meta-data
	        if (applicationInfo.metaData != null) {
	            value = applicationInfo.metaData.getString(metakey);
	        }
	    } catch (PackageManager.NameNotFoundException e) {
	        Log.w(LOG_TAG, e.getMessage());
	    } 
	    return value;
	}

	@Override
	public LocationManager getLocationManager() {
		return (LocationManager) this.getSystemService(LOCATION_SERVICE);
	}

	@Override
	public void makeToast(final int stringId, final int duration) {
		// Unlike the view methods, this doesn't post to the UI thread, so it must be called from a
		// thread that has a Looper.
		Toast.makeText(this, stringId, duration).show();
	}

	@Override
	public ConnectivityManager getConnectivityManager() {
		return (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
	}
	
	@Override  
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {  
	    super.onActivityResult(requestCode, resultCode, data);
	    // Nothing happens when no result intent comes back. A missing isPay extra counts as false
	    // and goes to the failure branch.
	    if(data !=null){
		    boolean pay=data.getBooleanExtra("isPay", false);  
		    if(pay){
		    	Toast.makeText(BriviroActivity.this, "付费成功", Toast.LENGTH_LONG).show();
		    	GameStage currentGameStage = DeviceUtils.instance.currentGameStage;
		    	// On success the recharge item is applied to the current stage, and on failure the
		    	// stage's purchase is finished instead.
		    	currentGameStage.applyRechargeItem();
		    }else{
		    	Toast.makeText(BriviroActivity.this, "付费失败", Toast.LENGTH_LONG).show();
		    	DeviceUtils.instance.currentGameStage.finishPurchase();
		    }
	    }
	    
	}  

}
