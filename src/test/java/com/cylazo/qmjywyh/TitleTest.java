/*
 * Drives the title screens end to end through a Host by key codes, taps and option-menu items.
 * Each step waits on the game's static fields (GameStage.mode, menu_curIndex, newstate,
 * DeviceUtils.gameTime) rather than sleeping for a fixed time. GameStage and InGame keep their
 * state in statics that outlive a Host. So freshStatics resets two of them, and several tests set
 * is_school or isunschool before building their Host. Every test stops its Host in finally, so the
 * next one starts from a new activity. toMainMenu and expectMenu end with settle, so no key is
 * sent while the newly opened screen is still loading.
 */
package com.cylazo.qmjywyh;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static android.view.KeyEvent.KEYCODE_ENTER;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.rms.RecordStore;

import org.briviro.core123.OptionMenuManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The title-side screens, driven through BriviroActivity by keys and taps. */
@RunWith(RobolectricTestRunner.class)
public class TitleTest {

	/**
	 * The game's statics outlive an activity (and a test): start each test from the values a new
	 * process has where a board or an exam left half-way would leave others.
	 */
	@Before
	public void freshStatics() {
		InGame.gameStatus = InGame.GAME_STATUS_READY;
		// rightOption reads data0 and data1 at topicId, so a topic left over from an earlier exam
		// would make it read the wrong question.
		GameStage.topicId = 0;
	}

	private static GameStage stage() {
		// Null until the game has made its first stage, so the waits below test for null before
		// reading anything else.
		return DeviceUtils.instance.currentGameStage;
	}

	/** Waits until the new game has passed its splash and loader and shows the main menu. */
	private static void toMainMenu(Host host) {
		// The 40 s limit has to cover the splash logos and the whole loading bar, not just one
		// screen change.
		assertTrue("main menu", host.waitFor(() -> stage() != null && GameStage.mode == GameStage.MODE_MENU
				&& GameStage.menu_curIndex == GameStage.MENU_INDEX_MAIN && !GameStage.MENU_MODE_INGAME, 40000));
		settle(host);
	}

	private static void expectMenu(Host host, int menu) {
		// The message carries the index actually reached, so a timeout shows where the game ended
		// up.
		assertTrue("menu " + menu + " expected, at " + GameStage.menu_curIndex, host.waitFor(
				() -> GameStage.mode == GameStage.MODE_MENU && GameStage.menu_curIndex == menu, 5000));
		settle(host);
	}

	/**
	 * Waits until the game loop has run two more frames. A screen loads its images inside the
	 * frame that opens it, and keys that arrive meanwhile are dropped at the end of that frame.
	 */
	private static void settle(Host host) {
		// The frame is read before waiting, so the wait counts from now and not from the last
		// screen change.
		long frame = DeviceUtils.gameTime;
		assertTrue("game loop stalled", host.waitFor(() -> DeviceUtils.gameTime >= frame + 40, 30000));
	}

	/** The screen's ok and back items are added to the shared list once, not on every frame. */
	private static void assertItemsSteady(Host host) {
		int items = MenuItem.menuItems.size();
		settle(host);
		// Equal sizes across two frames show the screen did not append its items again on each
		// frame.
		assertEquals(items, MenuItem.menuItems.size());
	}

	@Test
	public void startShowsLogosAndLoaderThenTheMainMenuWhoseEntriesOpenByKeysAndTaps() {
		Host host = new Host();
		try {
			assertTrue(host.waitFor(() -> stage() != null, 5000));
			// The splash stage is kept so that its counters can still be read after toMainMenu has
			// returned.
			GameStage splash = stage();
			assertEquals(GameStage.MODE_SPLASH, GameStage.mode);
			toMainMenu(host);
			assertTrue("logos shown", splash.splashFrame > 80);
			assertTrue("loading bar full", splash.inloodg >= 350);
			assertEquals(0, GameStage.menuIndex);
			host.key(KEYCODE_DPAD_LEFT);
			// The main menu wraps: LEFT from entry 0 gives 4, and two RIGHTs then give 0 and 1, so
			// it has five entries, 0 to 4.
			assertEquals(4, GameStage.menuIndex);
			host.key(KEYCODE_DPAD_RIGHT);
			host.key(KEYCODE_DPAD_RIGHT);
			assertEquals(1, GameStage.menuIndex);
			host.key(KEYCODE_DPAD_LEFT);
			// LEFT brings the index back to 0, and ENTER on entry 0 opens the character choice.
			host.key(KEYCODE_ENTER);
			expectMenu(host, GameStage.MENU_INDEX_PERSON_MODE);
			host.key(KEYCODE_BACK);
			expectMenu(host, GameStage.MENU_INDEX_MAIN);
			// A tap at this point opens the shop directly, with no arrow keys first.
			host.tap(420, 420);
			expectMenu(host, GameStage.MENU_INDEX_SHOP);
			host.key(KEYCODE_BACK);
			expectMenu(host, GameStage.MENU_INDEX_MAIN);
		} finally {
			host.stop();
		}
	}

	@Test
	public void settingsSwitchTurnsMusicAndEffectsOffAndOnByKeysAndTaps() {
		Host host = new Host();
		try {
			toMainMenu(host);
			host.key(KEYCODE_DPAD_RIGHT);
			// Entry 1, one RIGHT from the start, is the settings screen.
			host.key(KEYCODE_ENTER);
			expectMenu(host, GameStage.MENU_INDEX_SETTINGS);
			// The track is taken before switching, so the same Music object is checked for
			// stopping and for playing again.
			Music music = DeviceUtils.instance.bgMusic;
			host.key(KEYCODE_DPAD_LEFT);
			assertSound(host, false, music);
			host.key(KEYCODE_DPAD_RIGHT);
			assertSound(host, true, music);
			host.tap(470, 240);
			assertSound(host, false, music);
			host.tap(470, 240);
			assertSound(host, true, music);
			// a track made while sound was deactivated plays once sound is back
			Music.SOUND_ACTIVATED = false;
			Music later = new Music("bg/title", "midi", (byte) -1, false, (byte) 0);
			Music.SOUND_ACTIVATED = true;
			later.bass_continue();
			assertTrue(later.bass_playing);
			// Stopped so that the extra track does not play on through the rest of the test.
			later.bass_stop();
			host.key(KEYCODE_BACK);
			expectMenu(host, GameStage.MENU_INDEX_MAIN);
		} finally {
			host.stop();
		}
	}

	private static void assertSound(Host host, boolean on, Music music) {
		// Only CG.cc is waited on. Once it reads 0 for on or 1 for off, both volumes must already
		// be 50 or 0 and the track playing or stopped.
		assertTrue("switch " + on, host.waitFor(() -> CG.cc == (on ? 0 : 1), 2000));
		assertEquals(on ? 50 : 0, Music.bgvol);
		assertEquals(on ? 50 : 0, Music.effectVol);
		assertEquals(on, music.bass_playing);
	}

	@Test
	public void characterChoiceSetsAnswerTimeAndDice() {
		// With is_school false, confirming a character opens the entrance exam. The grade test
		// sets it true and reaches grade selection from the same key.
		GameStage.is_school = false;
		Host host = new Host();
		try {
			toMainMenu(host);
			host.key(KEYCODE_ENTER);
			expectMenu(host, GameStage.MENU_INDEX_PERSON_MODE);
			host.key(KEYCODE_DPAD_RIGHT);
			// RIGHT then LEFT comes back to character 0, whose description must then be on screen.
			host.key(KEYCODE_DPAD_LEFT);
			assertTrue(stage().dis.contains("最多走5步"));
			host.key(KEYCODE_ENTER);
			expectMenu(host, GameStage.MENU_INDEX_RUXUE);
			assertEquals(0, GameStage.playerID);
			// Character 0 gets 23000 ms to answer and character 1 gets 20000. The exam test
			// measures that 20 s timeout.
			assertEquals(23000, GameStage.PLAYER_CUR_TIME);
			host.key(KEYCODE_BACK);
			expectMenu(host, GameStage.MENU_INDEX_PERSON_MODE);
			// This tap selects character 1 and updates dis without confirming. The tap at 50, 440
			// confirms it.
			host.tap(500, 230);
			assertTrue(stage().dis.contains("最多可以走6步"));
			host.tap(50, 440);
			expectMenu(host, GameStage.MENU_INDEX_RUXUE);
			assertEquals(1, GameStage.playerID);
			assertEquals(20000, GameStage.PLAYER_CUR_TIME);
		} finally {
			host.stop();
		}
	}

	@Test
	public void platformRequestsOpenViewAndDialIntentsAndRejectTheRest() throws Exception {
		Host host = new Host();
		try {
			assertTrue(Main.instance.platformRequest("http://example.com/q"));
			// The started Intent is read back from the activity's shadow, which queues each
			// startActivity.
			Intent view = shadowOf(host.activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("http://example.com/q", view.getDataString());
			assertTrue(Main.instance.platformRequest("tel:10086"));
			Intent dial = shadowOf(host.activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_DIAL, dial.getAction());
			assertEquals("tel:10086", dial.getDataString());
			// Any other scheme must throw ConnectionNotFoundException, and the assertNull shows
			// that nothing was started before the throw.
			try {
				Main.instance.platformRequest("sms:10086");
				fail();
			} catch (ConnectionNotFoundException e) {
				assertNull(shadowOf(host.activity).getNextStartedActivity());
			}
		} finally {
			host.stop();
		}
	}

	@Test
	public void exitAsksFirstAndOptionsMenuOffersAboutAndExit() {
		// Called before the Host is built, so the positive exit answer's System.exit becomes the
		// SecurityException caught in answerExit.
		Host.blockExit();
		Host host = new Host();
		try {
			toMainMenu(host);
			host.menu(OptionMenuManager.OPTIONMENU_ABOUT);
			AlertDialog about = host.dialog();
			assertEquals(host.activity.getString(R.string.about_tri), shadowOf(about).getMessage().toString());
			about.dismiss();
			host.menu(OptionMenuManager.OPTIONMENU_EXIT);
			answerExit(host, DialogInterface.BUTTON_NEGATIVE);
			// The main menu still takes keys after the dialog has been declined.
			host.key(KEYCODE_DPAD_RIGHT);
			assertEquals(1, GameStage.menuIndex);
			// The main menu's Exit shows the same confirmation, from a looper thread of its own.
			host.tap(660, 410);
			answerExit(host, DialogInterface.BUTTON_POSITIVE);
			// After the positive answer the game stops its loop and finishes the activity.
			assertTrue(host.waitFor(() -> !Main.running, 3000));
			assertTrue(host.activity.isFinishing());
		} finally {
			host.stop();
		}
	}

	private static void answerExit(Host host, int button) {
		// The dialog appears some time after the menu item or tap, so it is waited for.
		assertTrue("exit dialog", host.waitFor(() -> host.dialog() != null, 3000));
		AlertDialog exit = host.dialog();
		assertEquals(host.activity.getString(R.string.exit_string), shadowOf(exit).getMessage().toString());
		try {
			exit.getButton(button).performClick();
			// This wait's result is not asserted; the negative branch below checks isShowing
			// itself.
			host.waitFor(() -> !exit.isShowing(), 2000);
		} catch (SecurityException e) {
			// System.exit, turned into an exception by Host.blockExit
		}
		// Only the declined case is checked here; the caller checks the accepted one, where the
		// game ends.
		if (button == DialogInterface.BUTTON_NEGATIVE) {
			assertFalse(exit.isShowing());
			assertTrue(Main.running);
			expectMenu(host, GameStage.MENU_INDEX_MAIN);
		}
	}

	/** The right option (0 = A, 1 = B) of the exam question on screen, or -1 when neither is. */
	private static int rightOption() {
		int t = GameStage.topicId;
		// daan1 holds 1 for A or 2 for B, and subtracting 1 gives the option number. For example,
		// 2 gives 1, option B, and a 0 in the table gives -1.
		return GameStage.daan1[GameStage.data0[t]][GameStage.data1[t]] - 1;
	}

	/** Answers the exam question on screen by keys and waits until the verdict has passed. */
	private static void answer(Host host, int option) {
		int topic = GameStage.topicId;
		// UP highlights A and DOWN highlights B; ENTER submits whichever is highlighted.
		host.key(option == 0 ? KEYCODE_DPAD_UP : KEYCODE_DPAD_DOWN);
		host.key(KEYCODE_ENTER);
		// Done when the verdict shows (newstate 3) or the next question is up (newstate 1 with a
		// new topicId). && binds before ||.
		assertTrue(host.waitFor(() -> GameStage.newstate == 3 || GameStage.newstate == 1 && GameStage.topicId != topic, 5000));
	}

	@Test
	public void entranceExamPassesOnTwoRightAnswersElseStartsANewExam() {
		GameStage.is_school = false;
		Host host = new Host();
		try {
			toMainMenu(host);
			host.key(KEYCODE_ENTER);
			expectMenu(host, GameStage.MENU_INDEX_PERSON_MODE);
			host.key(KEYCODE_DPAD_RIGHT);
			host.key(KEYCODE_ENTER);
			expectMenu(host, GameStage.MENU_INDEX_RUXUE);
			assertItemsSteady(host);
			GameStage exam = stage();
			assertEquals(3, GameStage.data0.length / 2);
			// A wrong answer, then the 20 s of 豆豆 run out: two wrong end the exam, and OK starts a new one.
			host.tap(400, 100);
			assertTrue(host.waitFor(() -> GameStage.newstate == 1, 2000));
			answer(host, rightOption() == 0 ? 1 : 0);
			long start = exam.stime;
			assertTrue(host.waitFor(() -> GameStage.newstate == 2, 30000));
			long answerTime = System.currentTimeMillis() - start;
			// stime is read after the first answer. The second question must time out between 19
			// and 22.5 s, around character 1's 20000 ms.
			assertTrue(answerTime + " ms", answerTime > 19000 && answerTime < 22500);
			assertTrue(host.waitFor(() -> GameStage.newstate == 3, 3000));
			assertEquals(0, exam.rightCount);
			host.key(KEYCODE_ENTER);
			// OK after a failed exam returns newstate to 0 on the same exam screen, with
			// rightCount still 0.
			assertTrue(host.waitFor(() -> GameStage.newstate == 0, 2000));
			expectMenu(host, GameStage.MENU_INDEX_RUXUE);
			assertEquals(0, exam.rightCount);
			// At most six rounds, so an exam that never passes fails at the expectMenu below
			// instead of looping.
			for (int round = 0; round < 6 && GameStage.menu_curIndex == GameStage.MENU_INDEX_RUXUE; round++) {
				host.tap(400, 100);
				assertTrue(host.waitFor(() -> GameStage.newstate == 1, 2000));
				if (round == 0) {
					// Tapping B while A is highlighted submits B; the release, a tick later, passes the verdict.
					assertEquals(0, GameStage.daxz);
					// Worked out before the tap, since topicId moves on once the answer is given.
					boolean bRight = rightOption() == 1;
					host.tap(500, 394);
					assertTrue(host.waitFor(() -> GameStage.newstate == 3 || GameStage.newstate == 1 && GameStage.topicId != 0, 2000));
					assertEquals(bRight ? 1 : 0, exam.rightCount);
				}
				while (GameStage.newstate == 1) {
					// Right up to two, then wrong: two right answers are enough.
					answer(host, (exam.rightCount < 2) == (rightOption() == 0) ? 0 : 1);
				}
				assertEquals(3, GameStage.newstate);
				int rightCount = exam.rightCount;
				host.key(KEYCODE_ENTER);
				// The verdict decides the next screen: two or more right answers open grade
				// selection, and fewer start a new exam.
				expectMenu(host, rightCount >= 2 ? GameStage.MENU_INDEX_LEVEL_MODE : GameStage.MENU_INDEX_RUXUE);
			}
			expectMenu(host, GameStage.MENU_INDEX_LEVEL_MODE);
		} finally {
			host.stop();
		}
	}

	@Test
	public void gradeSelectionOpensOnlyUnlockedGradesAndItsShopsBackStartsTheBoard() throws Exception {
		GameStage.is_school = true;
		Arrays.fill(GameStage.isunschool, false);
		// Only grade 0 is unlocked, so confirming grade 1 below must be refused.
		GameStage.isunschool[0] = true;
		Host host = new Host();
		try {
			toMainMenu(host);
			host.key(KEYCODE_ENTER);
			expectMenu(host, GameStage.MENU_INDEX_PERSON_MODE);
			host.key(KEYCODE_ENTER);
			expectMenu(host, GameStage.MENU_INDEX_LEVEL_MODE);
			assertItemsSteady(host);
			host.key(KEYCODE_DPAD_RIGHT);
			host.key(KEYCODE_ENTER);
			// A fixed wait rather than expectMenu, because nothing is meant to change. The screen
			// must stay, with only mIndex moved to 1.
			host.waitMs(200);
			assertEquals(GameStage.MENU_INDEX_LEVEL_MODE, GameStage.menu_curIndex);
			assertEquals(1, GameStage.mIndex);
			// A tap at this point opens a grade's shop directly; curGradeId is checked to be 0
			// once the board is up.
			host.tap(150, 150);
			expectMenu(host, GameStage.MENU_INDEX_SHOP);
			host.key(KEYCODE_BACK);
			assertTrue("board", host.waitFor(() -> stage() instanceof InGame && GameStage.mode == -3, 20000));
			assertEquals(0, GameStage.curGradeId);
			// Opening without create throws if the store does not exist, so this also proves the
			// board start wrote it; byte 1 of record 1 must read 1.
			RecordStore store = RecordStore.openRecordStore("kwydmx", false);
			assertEquals(1, store.getRecord(1)[1]);
			store.closeRecordStore();
		} finally {
			host.stop();
		}
	}

	@Test
	public void helpOpensFromTheMainMenuAndBackReturns() {
		Host host = new Host();
		try {
			toMainMenu(host);
			host.key(KEYCODE_DPAD_LEFT);
			host.key(KEYCODE_DPAD_LEFT);
			// Two LEFTs from entry 0 go to 4 and then 3, so help is entry 3.
			host.key(KEYCODE_ENTER);
			expectMenu(host, GameStage.MENU_INDEX_HELP);
			// Checks real pixels on the screen rather than a field: the help picture must be drawn
			// at 285, 5.
			assertTrue("help picture", host.waitFor(() -> shows(host, "/bangzhu.png", 285, 5), 2000));
			host.key(KEYCODE_BACK);
			expectMenu(host, GameStage.MENU_INDEX_MAIN);
			host.tap(540, 410);
			expectMenu(host, GameStage.MENU_INDEX_HELP);
			host.tap(50, 450);
			expectMenu(host, GameStage.MENU_INDEX_MAIN);
		} finally {
			host.stop();
		}
	}

	/** Whether the screen shows the class-path picture png at x, y (its opaque pixels, sampled). */
	private static boolean shows(Host host, String png, int x, int y) {
		BufferedImage img;
		try {
			img = ImageIO.read(TitleTest.class.getResource(png));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		BufferedImage screen = host.screen();
		int opaque = 0;
		int same = 0;
		// Every third pixel in both directions is sampled, clipped to the screen, so a picture
		// running past the edge is compared only where it shows.
		for (int j = 0; j < img.getHeight() && y + j < screen.getHeight(); j += 3) {
			for (int i = 0; i < img.getWidth() && x + i < screen.getWidth(); i += 3) {
				int p = img.getRGB(i, j);
				// Only fully opaque pixels count, since partly transparent ones mix with whatever
				// lies behind them.
				if (p >>> 24 == 0xff) {
					opaque++;
					same += (screen.getRGB(x + i, y + j) & 0xffffff) == (p & 0xffffff) ? 1 : 0;
				}
			}
		}
		// At least 90% of the sampled opaque pixels must match, tested without division: 45 of 50
		// gives 450 >= 450. opaque > 0 stops a picture with no visible opaque pixels from passing.
		return opaque > 0 && same * 10 >= opaque * 9;
	}

	@Test
	public void progressAndFirstRunFlagSurviveARestart() throws Exception {
		GameStage.is_school = true;
		Host host = new Host();
		try {
			// The first start sends exactly one launcher shortcut broadcast.
			assertEquals(1, shortcutBroadcasts());
			toMainMenu(host);
			// Set after the menu is up, so these values can come back after the restart only
			// through what the game saves, not through loading.
			GameStage.jihuo1 = true;
			int[] props = { 3, 1, 0, 7, 2, 5 };
			System.arraycopy(props, 0, GameStage.propAllCount, 0, 6);
			Arrays.fill(GameStage.isunschool, false);
			GameStage.isunschool[0] = GameStage.isunschool[4] = true;
			host.key(KEYCODE_ENTER);
			expectMenu(host, GameStage.MENU_INDEX_PERSON_MODE);
			host.key(KEYCODE_ENTER);
			expectMenu(host, GameStage.MENU_INDEX_LEVEL_MODE);
			host.key(KEYCODE_ENTER);
			expectMenu(host, GameStage.MENU_INDEX_SHOP);
			host.key(KEYCODE_BACK);
			assertTrue("board", host.waitFor(() -> stage() instanceof InGame, 20000));
			// Stopped while the board is up, and the statics are then wiped, so only stored data
			// can bring them back.
			host.stop();
			GameStage.jihuo1 = false;
			GameStage.is_school = false;
			Arrays.fill(GameStage.propAllCount, 0);
			Arrays.fill(GameStage.isunschool, false);
			host = new Host();
			toMainMenu(host);
			// Still one broadcast: the second start found the first-run flag stored and sent no
			// further shortcut.
			assertEquals(1, shortcutBroadcasts());
			assertTrue(GameStage.jihuo1);
			assertTrue(GameStage.is_school);
			assertArrayEquals(props, Arrays.copyOf(GameStage.propAllCount, 6));
			assertTrue(GameStage.isunschool[0] && GameStage.isunschool[4]);
			// Exactly two grades are unlocked, so nothing extra was stored.
			assertEquals(2, countTrue(GameStage.isunschool));
		} finally {
			host.stop();
		}
	}

	private static int countTrue(boolean[] a) {
		int n = 0;
		for (boolean b : a) {
			n += b ? 1 : 0;
		}
		return n;
	}

	private static long shortcutBroadcasts() {
		// Counts only the launcher's install-shortcut intents among all broadcasts the application
		// has sent.
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count();
	}
}
