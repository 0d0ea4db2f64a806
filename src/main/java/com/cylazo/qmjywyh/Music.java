/*
 * Wraps one MIDP media Player for background music or sound effects: init and bass_play load a
 * clip from the music resource folder, realize and prefetch it, then hand off to bass_start, which
 * declines to start while paused or while the volume picked by voltype (bgvol or effectVol) is
 * zero or below. The static flags and volumes are shared by every instance. With SOUND_ACTIVATED
 * off, loading only records the track so bass_continue can replay it later. bass_volumControl and
 * control_setting move the shared volumes in steps of 10 and stop or reload the player as the
 * background volume crosses zero.
 */
package com.cylazo.qmjywyh;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.briviro.core123.DeviceManager;

public class Music {

	public static final byte RIGHT = 1;
	public static final byte ERROR = 2;
	public static final byte DAOJISHI = 3;
	public static final byte SUCCEED=4;
	public static final byte FAIL=5;
	public static final byte LUCKY=6;
	public static final byte SHAIZI=0;
	
	public  Player bass_activePlayer;
	public  boolean bass_playing;
	public  String bass_last_s;
	public  byte loopCount = -1;
	public  VolumeControl bass_vc;// 控制音频类
	public  VolumeControl bass_effectVc;// 控制音效类
	public  String type;

	public static String[] EffectMusic = {"saizhi","zhenque","cuowu","daojishi","senji","sibai","coujiang"};
	public static String[] EffectMusic1 = {"chidaoju","up"};
	
	
	public static int bgvol        = 50;// 音量控制
	public static int effectVol    = 50;
	public static boolean SOUND_ACTIVATED = true;// 是否开启声音
	public static boolean EFFECT_ACTIVATED = true;

	public static String SOUNDE_TYPE = "midi";
	public static String EFFECT_TYPE = "x-wav";

	public static boolean controlIndex = true;// true 调节背景音量，false 调节音效音量
	public byte voltype;

	public Music(String s, String type, byte loop, boolean isplay, byte vol_typer) {
		init(s, type, loop, isplay, vol_typer);
		
	}

	/**
	 * Asks Manager for a player of each of the three content types with a null stream; anything
	 * that throws is discarded and no player is kept.
	 */
	public static void bass_fixFlashBug() {
		try {
			Manager.createPlayer(null, "audio/midi");
			Manager.createPlayer(null, "audio/x-wav");
			Manager.createPlayer(null, "audio/mpeg");
		} catch (Exception e) {
		}
	}

	Thread thread;
	/**
	 * Name of the clip init last loaded; it starts empty, so the first init with a real name
	 * always creates a player.
	 */
	String oldBgMusic = "";
	boolean noStop=false;

	public void init(String s, String type, byte loop, boolean isplay, byte vol_typer) {
		// With sound off, only the name, type, loop count and volume type are kept, so a later call
		// can pick the track up.
		if (SOUND_ACTIVATED == false) {
			this.type = type;
			this.voltype = vol_typer;
			bass_last_s = s;// 记录最后一次的音乐
			loopCount = loop;
			
			
			return;
		}else{
			this.type = type;
			this.voltype = vol_typer;
			bass_last_s = s;// 记录最后一次的音乐
			loopCount = loop;
			String last = "";

			// Maps the type string to a file extension, e.g. "x-wav" gives ".wav"; any other type
			// leaves the name without an extension, and the MIME type is always "audio/" plus the
			// type.
			if (type.equals("midi")) {
				last = ".mid";
				}else if (type.equals("x-wav")) {
					last = ".wav";
				} else if (type.equals("mpeg")) {
					last = ".mp3";
				}
				try {
					// A clip that is already playing under the same name is left alone. The same
					// clip that exists but is stopped is reused: only its loop count and volume
					// control are set again before restarting. A new player is built only when
					// none exists or the name changed.
					if (!oldBgMusic.equals(s)||!bass_playing) {
						if (bass_activePlayer == null||!oldBgMusic.equals(s)) {
							bass_stop();
						
						System.out.println("============init>>>>music/" + s
								+ last);
						bass_activePlayer = Manager.createPlayer(
								DeviceManager.device
										.getResourceAsStream("/music/" + s
												+ last), 
										"audio/" + type);
						oldBgMusic = s;
						
						bass_activePlayer.realize();
						bass_activePlayer.prefetch();
						
						}
						bass_activePlayer.setLoopCount(loopCount);
					     
						// vol_typer 1 stores the control in bass_effectVc; any other value stores
						// it in bass_vc.
						switch (vol_typer)
					{
					case 1:
						bass_effectVc = (VolumeControl) bass_activePlayer
						.getControl("VolumeControl");
						break;
					default:
						bass_vc = (VolumeControl) bass_activePlayer
								.getControl("VolumeControl");
						break;
					}
						if (isplay)
							bass_start();
							
						
					}
				} catch (Throwable e) {
					
					// Any load or start failure is only logged; the player fields keep whatever
					// was assigned before the failure.
					e.printStackTrace();
				}
			}

	}

	/** 音频播放 **/
	public void bass_continue() {

		if (bass_playing == false) {

				// Goes through bass_play, which always builds a fresh player from the stored name,
				// type, loop count and volume type.
				bass_play(bass_last_s, type, loopCount,voltype);
	
		}
	}

	
	

	/** 加载音乐格式 **/
	public void bass_play(String str_music, String mp3_or_wav_or_midi,
			byte count,byte vol_typer) {
		System.out.println("bass_play-------->>>" + str_music+"//");
		if (SOUND_ACTIVATED == false) {
			bass_last_s = str_music;
			return;
		} else {
			// Asking again for the clip that is already playing returns without reloading, so
			// repeated calls do not restart it.
			if (str_music.equals(bass_last_s) && bass_playing) {
				return;
			}

			type = mp3_or_wav_or_midi;
			bass_last_s = str_music;
			voltype = vol_typer;

			String last = "";
			if (type.equals("midi")) {
				last = ".mid";
			} else if (type.equals("x-wav")) {
				last = ".wav";
			} else if (type.equals("mpeg")) {
				last = ".mp3";
			}
			try {
				loopCount = count;
				// The old player is released before the new one is created, so only one player is
				// held at a time.
				bass_stop();
				this.bass_activePlayer = Manager.createPlayer(
						DeviceManager.device
								.getResourceAsStream("music/"+ str_music + last), 
								"audio/"+ type);
				this.bass_activePlayer.realize();
				this.bass_activePlayer.prefetch();
				
				this.bass_activePlayer.setLoopCount(count);
				
					this.bass_vc = (VolumeControl) this.bass_activePlayer
								.getControl("VolumeControl");

				switch(vol_typer)
				{
				case 0:
					break;
				case 1:
					System.out.println("effectVol ------------ "+effectVol);
					break;

				default:
					break;
				}
				bass_start();

			} catch (Throwable e) {
			}
		}
	}

	// 关闭音乐
	public void bass_stop() {
		// The flag is cleared even when sound is off; the player is released only while
		// SOUND_ACTIVATED is true.
		bass_playing = false;
		if (SOUND_ACTIVATED) {
			try {
				if (this.bass_activePlayer != null) {
					this.bass_activePlayer.deallocate();
					this.bass_activePlayer.stop();
					this.bass_activePlayer.close();
					this.bass_activePlayer = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void bass_close() {
		bass_playing = false;
		// Zeroing bgvol makes bass_start refuse background playback (voltype 0) until the volume
		// is raised again; the player is only stopped, not closed.
		bgvol=0;
		if (SOUND_ACTIVATED) {
			try {
				
				if (this.bass_activePlayer != null) {
					this.bass_activePlayer.stop();
				}
			} catch (Exception e) {
			}
		}
	}

	// 音频控制器+
	public void bass_volumControl(int vol, boolean play) {
		// Out-of-range values are dropped rather than clamped, so stepping 0 down by 10 to -10
		// changes nothing.
		if (vol >= 0 && vol <= 100) {//只接受这个范围的数
			if (controlIndex == true) {// 调节背景音量
				bgvol = vol;
				// Raising the volume while silent reloads and starts the last track through init.
				// Dropping it to 0 while playing stops and releases the player.
				if (bass_playing == false) {
					if (vol <= 0) return;
					
						init(Music.this.bass_last_s, Music.this.type, loopCount, true, voltype);
					
				} else {
					if (vol == 0) {
						bass_stop();
						return;
					}
				}
				System.out.println("--------bass_volumControl>>>>setLevel : " + vol);
					
					if(play) bass_start();
					
			} else {
				
				// For effects, only the shared level is recorded; no player is touched.
				effectVol = vol;
				
			}
		}
	}

	// 重新开始
	public void bass_start() {
		// While DeviceUtils.pausedMode is set, nothing starts and bass_playing keeps its value.
		if(DeviceUtils.pausedMode) return;
		
		System.out.println("bgvol>>"+bgvol);
		switch(voltype)
		{
		case 0:
			if(bgvol<=0)
				return;
			break;
		case 1:
			if(effectVol<=0)
				return;
			break;
		default:
			break;
		}
		
		
		
		try {
			
			// A player back in PREFETCHED has stopped by itself, for example after its loops ran
			// out, so the flag is cleared and start is called again.
			if(bass_playing&&this.bass_activePlayer.getState()==Player.PREFETCHED)
				bass_playing=false;
			System.out.println(bass_playing+"<<<l;dskfal;sak;ldfk");
			if (bass_playing == false) {
				
				this.bass_activePlayer.start();
				
				bass_playing = true;
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (MediaException e) {
			e.printStackTrace();
		}

	}
	/**
	 * bool true lowers the selected volume by 10 and false raises it. The background path passes
	 * play false, and the effect path passes true.
	 */
	public static void control_setting(Music mu,boolean bool){
		if(controlIndex){
			if(bool){
				mu.bass_volumControl(bgvol-10, false);
			}else{
				mu.bass_volumControl(bgvol+10, false);
			}
		}else{
			if(bool){
				mu.bass_volumControl(effectVol-10, true);
			}else{
				mu.bass_volumControl(effectVol+10, true);
			}
		}
		
	}
}
