/*
 * Drives the whole game through Host as a player would, with Android keys and taps, and checks the
 * results in the game's static fields and its saved record. Each test calls start, which resets
 * those statics because they outlive any one activity, and usually calls toBoard to reach a
 * grade's board and path to list its walkable cells. Input goes through act or press, which repeat
 * it until a condition holds after the loop has consumed it. landing, rollTo and walkTo plan dice
 * results and force them, so the player reaches chosen tiles. Every test ends with Host.stop in a
 * finally block, so the next test starts with no game threads still running.
 */
package com.cylazo.qmjywyh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.KeyEvent;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.function.IntPredicate;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.briviro.core123.DeviceManager;
import org.briviro.plugin.device.MIDPDevice;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.egame.tvfee.Fee;
import com.qy.entity.Tools;

/** The board, quiz, shop, lottery, graduation, pause menu and activation. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {

	/**
	 * Android key codes, passed straight to BriviroActivity.onKeyDown in the same way Host.key
	 * delivers them.
	 */
	private static final int OK = KeyEvent.KEYCODE_ENTER, BACK = KeyEvent.KEYCODE_BACK,
			UP = KeyEvent.KEYCODE_DPAD_UP, DOWN = KeyEvent.KEYCODE_DPAD_DOWN,
			LEFT = KeyEvent.KEYCODE_DPAD_LEFT, RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT;

	// ---- helpers ----

	/** Starts the app as a fresh process would and waits for the title menu. */
	private static Host start() {
		// Statics keep their values across tests in one JVM, so every flag an earlier test may
		// have changed is reset before a new Host is built. The props array is replaced rather
		// than cleared.
		InGame.gameStatus = InGame.GAME_STATUS_READY;
		InGame.menuVisible = false;
		InGame.yiyi = false;
		GameStage.jihuo1 = false;
		GameStage.is_czje = false;
		GameStage.is_tcs = false;
		GameStage.propAllCount = new int[GameStage.PROP_ICOUNT];
		// A test may have installed fixed(); a fresh Random restores real draws.
		Tools.rand = new Random();
		// Purchases are answered unpaid unless a test turns this on, and
		// shopGrantsAndSavesAnItemOnlyWhenPaid turns it off again in its finally.
		Fee.answerPaidForTest(false);
		Host h = new Host();
		waitFor(h, BoardTest::onTitle, "title menu");
		return h;
	}

	private static boolean onTitle() {
		// The current stage must exist so the check cannot pass before the canvas builds one, and
		// MENU_MODE_INGAME must be false so the menu opened from a board does not count.
		return DeviceUtils.instance.currentGameStage != null && GameStage.mode == GameStage.MODE_MENU
				&& GameStage.menu_curIndex == 0 && !GameStage.MENU_MODE_INGAME;
	}

	private static void waitFor(Host h, BooleanSupplier cond, String what) {
		// Fails with the awaited state's name after 30 seconds rather than hanging the run.
		assertTrue("waiting for " + what, h.waitFor(cond, 30000));
	}

	/** Whether the game loop has yet to take the last key or tap (its tick clears them). */
	private static boolean pending() {
		// The two bit sets are ORed so one test covers both. A prx of zero or more marks a touch
		// that no tick has consumed yet.
		return (DeviceUtils.inputBuffer | DeviceUtils.pressedKeys) != 0 || DeviceUtils.instance.prx >= 0;
	}

	/**
	 * Gives input until it takes effect: a tap released as a tick takes the last release is lost.
	 * A tick that loads images can take seconds, and until it ends the state is half made. So done
	 * is judged once the tick that took the input has ended.
	 */
	private static void act(Host h, Runnable input, BooleanSupplier done, String what) {
		// If an input takes effect but leaves done false, it is given again on the next try. done
		// must therefore describe exactly the expected change; otherwise an extra press follows.
		// After three tries the test fails.
		for (int i = 0; i < 3; i++) {
			input.run();
			h.waitFor(() -> !pending(), 30000);
			if (h.waitFor(done, 1000)) {
				return;
			}
		}
		fail("no effect: " + what);
	}

	/** An Android key, as Host.key gives it, but waiting only until it takes effect. */
	private static void press(Host h, int key, BooleanSupplier done, String what) {
		// Only ACTION_DOWN is sent, as in Host.key; no key-up follows.
		act(h, () -> h.activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key)), done, what);
	}

	private static InGame game() {
		return InGame.daGame;
	}

	/** Main menu → Start → 豆豆 → entrance exam (or grade select) → the grade → shop → Back: the board. */
	private static List<int[]> toBoard(Host h, int grade) {
		// Setting isunschool[grade] makes the grade selectable without passing the graduations
		// before it.
		GameStage.isunschool[grade] = true; // unlocked, as a passed graduation exam leaves it
		press(h, OK, () -> GameStage.menu_curIndex == 1 && DeviceUtils.instance.currentGameStage.doudou != null,
				"character select");
		// The character is recognised by the sprite frame of doudou, and playerID 1 is asserted
		// once it is chosen.
		press(h, RIGHT, () -> DeviceUtils.instance.currentGameStage.doudou.spr == 13, "豆豆");
		press(h, OK, () -> GameStage.menu_curIndex != 1, "character chosen");
		assertEquals(1, GameStage.playerID);
		// The entrance exam lasts while its menu index is current. On newstate 1 a question is
		// open; daan1 gives its answer 1-based, and one UP or DOWN has to reach daxz == right - 1,
		// which covers answers 1 and 2.
		while (GameStage.menu_curIndex == GameStage.MENU_INDEX_RUXUE) {
			int s = GameStage.newstate;
			if (s == 1) {
				int right = GameStage.daan1[GameStage.data0[GameStage.topicId]][GameStage.data1[GameStage.topicId]];
				press(h, right == 1 ? UP : DOWN, () -> GameStage.daxz == right - 1, "exam option");
			}
			// OK advances the exam. The step counts as done once newstate changes or the menu
			// index moves off 2.
			press(h, OK, () -> GameStage.newstate != s || GameStage.menu_curIndex != 2, "exam step");
		}
		assertEquals(GameStage.MENU_INDEX_LEVEL_MODE, GameStage.menu_curIndex);
		// Grade selection starts at mIndex 0, so reaching grade needs that many RIGHT presses,
		// each awaited at the next index; grade 7 takes seven.
		for (int i = 0; i < grade; i++) {
			int next = i + 1;
			press(h, RIGHT, () -> GameStage.mIndex == next, "grade " + next);
		}
		press(h, OK, () -> GameStage.menu_curIndex == GameStage.MENU_INDEX_SHOP, "shop");
		// BACK from this shop leaves the menu mode and begins loading the board.
		press(h, BACK, () -> GameStage.mode != GameStage.MODE_MENU, "preload");
		// The board counts as ready only when mode is -3 and the current stage is the InGame
		// object itself; waiting on mode alone could see a half-built game.
		waitFor(h, () -> GameStage.mode == -3 && game() != null && DeviceUtils.instance.currentGameStage == game(),
				"board");
		assertEquals(grade, GameStage.curGradeId);
		// A start card may cover the board, and OK clears it before the path is read.
		if (InGame.GAME_START) {
			press(h, OK, () -> !InGame.GAME_START, "start card");
		}
		return path(game().map);
	}

	/** The board's cells from the start cell on, as the walk takes them: {row, col, tile id}. */
	private static List<int[]> path(Map map) {
		// Starts at map.rowCol with tile id 0. It then keeps stepping to the first neighbour,
		// tried right, down, left, up, that is not the previous cell and is unblocked on layer 1.
		// It stops at a cell with no such neighbour, so it assumes a one-cell-wide path without
		// branches. For example, from (2,0) with (2,1) open, the next cell is (2,1), and (2,0) is
		// never taken back.
		List<int[]> cells = new ArrayList<>();
		int r = map.rowCol[0], c = map.rowCol[1], pr = -1, pc = -1;
		cells.add(new int[] { r, c, 0 });
		while (true) {
			int[] found = null;
			for (int[] n : new int[][] { { r, c + 1 }, { r + 1, c }, { r, c - 1 }, { r - 1, c } }) {
				// The row bound keeps lookups inside the map's rows, and a cell counts as path
				// when layer 1 does not block it.
				if ((n[0] != pr || n[1] != pc) && n[0] < map.tileHSize && !map.getTileBlock(1, n[0], n[1])) {
					found = n;
					break;
				}
			}
			if (found == null) {
				return cells;
			}
			pr = r;
			pc = c;
			r = found[0];
			c = found[1];
			// Shifting right by 3 drops the low bits of the layer-1 tile group value, leaving the
			// id that the TILE_ constants are compared against.
			cells.add(new int[] { r, c, map.tileGroup[1][r][c] >> 3 });
		}
	}

	private static int cell(List<int[]> path) {
		Sprite p = game().player;
		// Turns the player's pixel position into a row and column by tile size; with tileW 64,
		// posX 200 is column 3. Returns -1 when that cell is not on the path.
		int r = p.posY / game().map.tileH, c = p.posX / game().map.tileW;
		for (int i = 0; i < path.size(); i++) {
			if (path.get(i)[0] == r && path.get(i)[1] == c) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Rolls (OK or a tap) and sets the dice result, as the roll sets it, so that the player walks
	 * to path cell target.
	 */
	private static void rollTo(Host h, List<int[]> path, int target, boolean byTap) {
		InGame g = game();
		waitFor(h, () -> GameStage.mode == -3 && InGame.gameStatus == 2 && g.rolstatus == 0 && !g.player.inAn,
				"dice idle");
		// The walk covers dice - step + 1 cells, so reaching target from the current cell c needs
		// dice = step + target - c - 1. For example, with step 0 at cell 4 and target 7, dice is
		// 2.
		int dice = g.player.step + target - cell(path) - 1;
		// dice must lie between 0 and the chosen character's PLAYER_STEP.
		assertTrue("dice " + dice, dice >= 0 && dice <= GameStage.PLAYER_STEP[GameStage.playerID]);
		// A tap at 400,240 or an OK starts the roll. Either rolstatus rising above 0 or gameStatus
		// turning 1 counts as taken.
		act(h, byTap ? () -> h.tap(400, 240) : () -> h.key(OK), () -> g.rolstatus > 0 || InGame.gameStatus == 1,
				"roll");
		waitFor(h, () -> g.rolstatus == 2 || InGame.gameStatus == 1, "dice result");
		// scroolId is written only after rolstatus 2 or gameStatus 1 has been seen, and the walk
		// that follows uses this value.
		g.scroolId = dice;
	}

	/**
	 * Subject tiles are ids 1 through TILE_ANSWER. A subject quiz's curKemuId is the id minus 1,
	 * as the first board test asserts.
	 */
	private static final IntPredicate SUBJECT = id -> id >= 1 && id <= InGame.TILE_ANSWER;

	/** Where the player stops after landing on path cell i and its move tiles act; -1 off the path. */
	private static int settle(List<int[]> path, int i) {
		// Follows at most four move tiles: GO10 +10, BACK10 -10, GO2 +2, BACK2 -2. For example, a
		// GO2 at cell 5 with a plain cell 7 returns 7. A longer chain, a landing at cell 0 or
		// before it, or one past the end gives -1.
		for (int k = 0; k < 4 && i > 0 && i < path.size(); k++) {
			int id = path.get(i)[2];
			int move = id == InGame.TILE_GO10 ? 10 : id == InGame.TILE_BACK10 ? -10
					: id == InGame.TILE_GO2 ? 2 : id == InGame.TILE_BACK2 ? -2 : 0;
			if (move == 0) {
				return i;
			}
			i += move;
		}
		return -1;
	}

	/**
	 * The cell the next roll lands on, on the fewest rolls to land on a tile goal accepts. Dice d
	 * (face d+1) walks d-step+1 cells: step is 0 once a tile has acted, -1 on a new board.
	 */
	private static int landing(List<int[]> path, IntPredicate goal) {
		// Breadth-first search over rolls, where each entry is a cell, its step and the cell its
		// first roll landed on. Only the starting entry uses the real step; cells reached later
		// use step 0, since a tile has acted there. The first landing on a goal tile ends the
		// search, so the fewest rolls win.
		Deque<int[]> queue = new ArrayDeque<>(); // {cell, step, first landing}
		boolean[] seen = new boolean[path.size()];
		queue.add(new int[] { cell(path), game().player.step, -1 });
		while (!queue.isEmpty()) {
			int[] q = queue.poll();
			// d starts at max(step, 0), so land is always at least one cell past q[0]. With step
			// -1 it is at least two: land = c + d + 2.
			for (int d = Math.max(q[1], 0); d <= GameStage.PLAYER_STEP[GameStage.playerID]; d++) {
				int land = q[0] + d - q[1] + 1, first = q[2] < 0 ? land : q[2];
				int end = land < path.size() ? settle(path, land) : -1;
				// A roll is skipped if it runs off the path or if a move tile carries it onto
				// TILE_END. Landing directly on TILE_END is still allowed, so the end tile can be
				// a goal.
				if (end < 0 || path.get(end)[2] == InGame.TILE_END && end != land) {
					continue;
				}
				if (goal.test(path.get(land)[2])) {
					return first;
				}
				// Each settled cell is queued once, and the end tile is never queued, since no
				// roll goes on from it.
				if (!seen[end] && path.get(end)[2] != InGame.TILE_END) {
					seen[end] = true;
					queue.add(new int[] { end, 0, first });
				}
			}
		}
		throw new AssertionError("no roll reaches the tile");
	}

	/** Waits for the player to stop on path cell end, and lets its tile act (quiz or lottery). */
	private static void tileActs(Host h, List<int[]> path, int end) {
		// Only the lottery tile is handled apart. Any other stop is taken to be a quiz, answered
		// with roundWrong wrong answers and closed. The final check requires end to be where
		// settle says the walk stops.
		if (path.get(end)[2] == InGame.TILE_LUCKY) {
			waitFor(h, () -> GameStage.mode == GameStage.MODE_LOTTERY && InGame.danding2, "lottery");
			press(h, OK, () -> game().tempState != 0, "take a card");
			waitFor(h, () -> GameStage.mode == -3 && InGame.gameStatus == 2, "board");
		} else {
			waitFor(h, () -> GameStage.mode == 4, "quiz on cell " + end);
			finishQuiz(h, roundWrong);
			summaryToBoard(h);
		}
		assertEquals(end, cell(path));
	}

	/** Rolls by OK, each tile on the way acting, until a roll lands on a tile goal accepts: that cell. */
	private static int walkTo(Host h, List<int[]> path, IntPredicate goal) {
		while (true) {
			// Each round forces the first roll that landing plans. If that roll is not yet on the
			// goal, the tile where it settles acts, and planning restarts from the new cell and
			// step.
			int land = landing(path, goal);
			rollTo(h, path, land, false);
			if (goal.test(path.get(land)[2])) {
				return land;
			}
			tileActs(h, path, settle(path, land));
		}
	}

	private static int rightAnswer() {
		// daan1 is indexed through the question's data0 and data1 entries and is 1-based, hence
		// the -1 to match daxz.
		return GameStage.daan1[GameStage.data0[GameStage.topicId]][GameStage.data1[GameStage.topicId]] - 1;
	}

	/** Moves the highlight to option i with UP/DOWN. */
	private static void select(Host h, int i) {
		// Each press waits only for daxz to change, so the loop goes on one press at a time until
		// the highlight equals i.
		while (GameStage.daxz != i) {
			int from = GameStage.daxz;
			press(h, from < i ? DOWN : UP, () -> GameStage.daxz != from, "option " + i);
		}
	}

	/** Answers the open question with option i by keys and leaves its verdict. */
	private static void answer(Host h, int i) {
		// A newstate of at most 1 means the question is open. The first OK gives the verdict
		// (newstate 2 or more); the second moves on to the next question or to the summary at
		// newstate 3.
		waitFor(h, () -> GameStage.newstate <= 1, "question");
		int q = GameStage.topicId;
		select(h, i);
		press(h, OK, () -> GameStage.newstate >= 2, "answer");
		press(h, OK, () -> GameStage.topicId != q || GameStage.newstate == 3, "next question");
	}

	/** Answers the rest of the quiz by keys, right but for the first `wrong` ones, up to its summary. */
	private static void finishQuiz(Host h, int wrong) {
		waitFor(h, () -> GameStage.mode == 4, "quiz");
		while (GameStage.newstate != 3) {
			int right = rightAnswer();
			// wrong-- spends one wrong answer per question. (right + 1) % 2 always differs from
			// right and stays within the first two options: right 0 gives 1, 1 gives 0, 2 gives 1
			// and 3 gives 0.
			answer(h, wrong-- > 0 ? (right + 1) % 2 : right);
		}
	}

	private static void summaryToBoard(Host h) {
		// Done means the same idle board state, mode -3 with gameStatus 2, that rollTo waits for.
		press(h, OK, () -> GameStage.mode == -3 && InGame.gameStatus == 2, "summary closed");
	}

	/** Prop count i as the save holds it: a short after jihuo1 and is_school. */
	private static int savedProp(int i) throws Exception {
		// ByteBuffer reads big-endian shorts, and prop i sits at byte 2 + 2i; prop 5 is bytes 12
		// and 13. Six props fill bytes 2 to 13, so the graduation test reads isunschool from byte
		// 14 onward.
		return java.nio.ByteBuffer.wrap(saved()).getShort(2 + 2 * i);
	}

	private static byte[] saved() throws Exception {
		// Opened without create, so the call fails if the game has never saved. The finally closes
		// the store even when getRecord throws.
		RecordStore rs = RecordStore.openRecordStore("kwydmx", false);
		try {
			return rs.getRecord(1);
		} finally {
			rs.closeRecordStore();
		}
	}

	// ---- the board ----

	@Test
	public void boardRollsByTapAndOkWalksAndTheTileActs() {
		Host h = start();
		try {
			List<int[]> path = toBoard(h, 1);
			// Planned from the starting cell. The assertions below require this first roll to land
			// on a subject tile.
			int land = landing(path, SUBJECT);
			rollTo(h, path, land, true);
			waitFor(h, () -> GameStage.mode == 4, "subject quiz");
			assertEquals(land, cell(path));
			// curKemuId is the tile id minus 1.
			assertEquals(path.get(land)[2] - 1, GameStage.curKemuId);
			finishQuiz(h, 0);
			summaryToBoard(h);
			// rolls by OK onto forward 2 and back 2; the player goes on to the cell 2 on or back
			for (int move : new int[] { InGame.TILE_GO2, InGame.TILE_BACK2 }) {
				land = walkTo(h, path, id -> id == move);
				// end is where tileActs must find the player: two cells past the move tile or two
				// before it.
				int end = land + (move == InGame.TILE_GO2 ? 2 : -2);
				tileActs(h, path, end);
			}
		} finally {
			h.stop();
		}
	}

	// ---- a subject quiz ----

	/** A random source whose every draw is v, so Tools.rand(1, 10) gives v % 10 + 1. */
	private static Random fixed(int v) {
		// Only the no-argument nextInt is overridden; other Random methods still draw real values.
		return new Random() {
			@Override
			public int nextInt() {
				return v;
			}
		};
	}

	@Test
	public void quizTakesTapsKeysAndPropsThenSummarisesAndReturnsToTheBoard() {
		Host h = start();
		try {
			// The quiz reads the shared props array live, so these counts take effect once the
			// quiz opens.
			List<int[]> path = toBoard(h, 1); // grade 1: four options a question
			int land = walkTo(h, path, SUBJECT);
			int[] props = GameStage.propAllCount;
			props[0] = 1; // 特长生
			props[1] = 1; // 复读机, permanent
			props[2] = 0; // 课代表, permanent
			props[3] = 3; // 班费
			props[4] = 1; // 棒棒糖
			props[5] = 1; // 同桌的爱
			waitFor(h, () -> GameStage.mode == 4 && GameStage.newstate <= 1, "quiz");
			InGame g = game();
			assertEquals(5, g.topiccount);
			assertEquals(4, GameStage.daancount[GameStage.data0[0]][GameStage.data1[0]]);

			// 1: the countdown runs from 20 s; a tap on option C selects it, a second tap answers C.
			assertEquals(20000, GameStage.PLAYER_CUR_TIME);
			waitFor(h, () -> g.t > 0 && g.t < 20, "countdown shown");
			int t0 = g.t;
			waitFor(h, () -> g.t < t0, "countdown running");
			// At 600,316, the first tap only selects option C.
			h.tap(600, 316);
			assertEquals("C selects option C", 2, GameStage.daxz);
			assertTrue(GameStage.newstate <= 1);
			int right = rightAnswer();
			// its release, a tick later, passes the verdict on to question 2
			act(h, () -> h.tap(600, 316), () -> GameStage.topicId == 1, "answer C");
			// rightCount is 1 only if C was the right answer.
			assertEquals(right == 2 ? 1 : 0, g.rightCount);
			// a question of three options: a tap on C selects it as well
			byte[] options = GameStage.daancount[GameStage.data0[1]];
			// Question 2's option count is set to 3 just for this tap, then set back to 4 before
			// it is answered.
			options[GameStage.data1[1]] = 3;
			h.tap(600, 316);
			assertEquals("C of three selects option C", 2, GameStage.daxz);
			options[GameStage.data1[1]] = 4;

			// 2: taps on the prop icons: 班费 +10 s, 棒棒糖 removes a wrong option, 同桌的爱 answers.
			int rc = g.rightCount;
			// The prop icons sit at y 445: x 50 特长生, 168 班费, 275 棒棒糖, 363 同桌的爱.
			act(h, () -> h.tap(168, 445), () -> props[3] == 2, "班费 by tap");
			waitFor(h, () -> g.t >= 20, "10 s more");
			// 20000 plus 10000 for 班费 gives 30000.
			assertEquals(30000, GameStage.PLAYER_CUR_TIME);
			act(h, () -> h.tap(275, 445), () -> props[4] == 0 && g.topicErrId >= 0, "棒棒糖 by tap");
			// The removed option is a wrong one, and it lies among the four options 0 to 3.
			assertTrue(g.topicErrId != rightAnswer() && g.topicErrId < 4);
			act(h, () -> h.tap(363, 445), () -> props[5] == 0 && GameStage.topicId == 2, "同桌的爱 by tap");
			assertEquals(rc + 1, g.rightCount);

			// 3: 特长生 by a tap on its icon, the right answer selected: the grade shop's OK area, still
			// live, answers with the same tap, and its release passes the verdict.
			select(h, rightAnswer());
			act(h, () -> h.tap(50, 445), () -> props[0] == 0 && GameStage.is_tcs && GameStage.topicId == 3, "特长生 by tap");
			assertEquals(rc + 2, g.rightCount);

			// 4: 课代表 gives another choice after a wrong answer on a draw of 1 or 2 in 1..10.
			props[2] = 1; // 课代表, permanent
			// (right + 1) % 4 is always a different option among four.
			int wrong = (rightAnswer() + 1) % 4;
			select(h, wrong);
			// fixed(1) makes Tools.rand(1, 10) give 2, within 1 to 2, so 课代表 offers another
			// choice.
			Tools.rand = fixed(1);
			press(h, OK, () -> g.topicTip || GameStage.newstate >= 2, "wrong answer");
			assertTrue("课代表: choose again", g.topicTip && GameStage.newstate <= 1);
			// the prop bar by keys: DOWN past the options to the shop slot, LEFT to 班费, OK
			select(h, 4);
			for (int i = 5; i <= 7; i++) {
				int slot = i;
				press(h, LEFT, () -> GameStage.daxz == slot, "prop bar");
			}
			press(h, OK, () -> props[3] == 1, "班费 from the prop bar");
			waitFor(h, () -> !g.topicTip, "tip closes");
			// RIGHT walks back from slot 7 to 4 before select moves up into the options.
			for (int i = 6; i >= 4; i--) {
				int slot = i;
				press(h, RIGHT, () -> GameStage.daxz == slot, "prop bar");
			}
			select(h, wrong);
			// fixed(2) gives 3, outside 1 to 2, so this wrong answer stands as the verdict.
			Tools.rand = fixed(2);
			press(h, OK, () -> GameStage.newstate == 2, "wrong answer");
			Tools.rand = new Random();
			assertEquals(2, g.changesate);
			assertTrue("复读机 marks the right answer", g.topicRightTip);
			assertEquals(1, props[2]); // passive props are not used up
			assertEquals(rc + 2, g.rightCount);
			press(h, OK, () -> GameStage.topicId == 4, "question 5");

			// 5: key 2 is 班费; the time runs out all the same: a wrong verdict.
			press(h, KeyEvent.KEYCODE_2, () -> props[3] == 0, "班费 by key 2");
			// PLAYER_CUR_TIME reads 30000 after this third 班费, just as after the first.
			assertEquals(30000, GameStage.PLAYER_CUR_TIME);
			// Moving stime back by 30000 makes the countdown run out on the next tick without
			// waiting.
			g.stime -= 30000;
			waitFor(h, () -> GameStage.newstate == 2, "time out");
			assertEquals(2, g.changesate);
			press(h, OK, () -> GameStage.newstate == 3, "summary");

			// summary: right count and letter grade; a tap anywhere goes back to the board
			assertEquals(rc + 2, g.rightCount);
			// Five questions at 20 each: 3 right give 60.
			assertEquals(g.rightCount * 20, g.fenshu, 0.01);
			// rc is 0 or 1, so rightCount is 2, graded D, or 3, graded C+.
			assertEquals(g.rightCount == 2 ? "D" : "C+", g.getABCDByfenshu(g.fenshu));
			assertEquals(5, g.kemuNum[GameStage.curKemuId]);
			act(h, () -> h.tap(200, 240), () -> GameStage.mode == -3 && InGame.gameStatus == 2, "continue");
			assertEquals(land, cell(path));
		} finally {
			Tools.rand = new Random();
			h.stop();
		}
	}

	// ---- the shop ----

	@Test
	public void shopGrantsAndSavesAnItemOnlyWhenPaid() throws Exception {
		Host h = start();
		try {
			int[] props = GameStage.propAllCount;
			// Clears the counts, so the grants below can be checked by exact values.
			Arrays.fill(props, 0);
			// A tap at 420,420 on the title opens the shop.
			act(h, () -> h.tap(420, 420), () -> GameStage.menu_curIndex == GameStage.MENU_INDEX_SHOP, "shop by a tap");
			// a tap on 班费 opens its dialog with 否 preset; 否 closes it
			act(h, () -> h.tap(590, 160), () -> GameStage.is_czje, "班费 dialog");
			// daojuid 3 is 班费, and gmxz 1 puts the preset on 否.
			assertEquals(3, GameStage.daojuid);
			assertEquals(1, GameStage.gmxz);
			// The dialog's 否 is at 500,290 and its 是 at 270,290.
			act(h, () -> h.tap(500, 290), () -> !GameStage.is_czje, "否");
			// 是: the stand-in answers unpaid
			act(h, () -> h.tap(590, 160), () -> GameStage.is_czje, "班费 dialog");
			act(h, () -> h.tap(270, 290), () -> !GameStage.is_czje, "是");
			assertEquals("付费失败", ShadowToast.getTextOfLatestToast());
			assertEquals(0, props[3]);
			// The unpaid answer changes neither the count nor the saved record.
			assertEquals(0, savedProp(3));

			// paid: 同桌的爱 (是 preset) +10, past what a byte holds
			Fee.answerPaidForTest(true);
			// 120 + 10 = 130 exceeds the 127 a signed byte holds, which checks that the count is
			// saved as a short.
			props[5] = 120;
			press(h, RIGHT, () -> GameStage.daojuid == 4, "item 4");
			press(h, RIGHT, () -> GameStage.daojuid == 5, "item 5");
			press(h, OK, () -> GameStage.is_czje, "同桌的爱 dialog");
			assertEquals(0, GameStage.gmxz);
			press(h, OK, () -> !GameStage.is_czje, "是");
			assertEquals("付费成功", ShadowToast.getTextOfLatestToast());
			assertEquals(130, props[5]);
			assertEquals(130, savedProp(5));
			// paid: 复读机 is permanent: +1, and once owned it offers no second purchase
			for (int i = 4; i >= 1; i--) {
				int item = i;
				press(h, LEFT, () -> GameStage.daojuid == item, "item " + item);
			}
			press(h, OK, () -> GameStage.is_czje, "复读机 dialog");
			// LEFT moves the choice from 否 to 是, so gmxz becomes 0.
			press(h, LEFT, () -> GameStage.gmxz == 0, "是");
			press(h, OK, () -> !GameStage.is_czje, "buy");
			assertEquals(1, props[1]);
			assertEquals(1, savedProp(1));
			// A second OK on the owned 复读机 opens no dialog, and its count stays at 1.
			h.key(OK);
			waitFor(h, () -> !pending(), "OK taken");
			assertFalse(GameStage.is_czje);
			assertEquals(1, props[1]);
		} finally {
			Fee.answerPaidForTest(false);
			h.stop();
		}
	}

	// ---- the lottery tile ----

	@Test
	public void lotteryTileGivesACardWithASavedPropPrize() throws Exception {
		Host h = start();
		try {
			List<int[]> path = toBoard(h, 0);
			walkTo(h, path, id -> id == InGame.TILE_LUCKY);
			waitFor(h, () -> GameStage.mode == GameStage.MODE_LOTTERY, "lottery");
			InGame g = game();
			int[] before = GameStage.propAllCount.clone();
			waitFor(h, () -> InGame.danding2, "a card drawn");
			// the cards' numbers leave the caller's clip as it was
			Graphics cg = Image.createImage(800, 480).getGraphics();
			DeviceImage.sprites[75][0].drawNumber(cg, 3, 100, 20);
			assertEquals(800, cg.getClipWidth());
			press(h, OK, () -> g.tempState != 0, "take a card");
			waitFor(h, () -> g.tempState == 2, "prize");
			// The prize index w is the card frame minus 1 and must be prop 3, 4 or 5.
			int w = g.luckym[g.tempId].frame - 1;
			assertTrue("prize " + w, w >= 3 && w <= 5);
			// Every prop keeps its count except w, which gains 1, and each matches the saved
			// record.
			for (int i = 0; i < 6; i++) {
				assertEquals(before[i] + (i == w ? 1 : 0), GameStage.propAllCount[i]);
				assertEquals(GameStage.propAllCount[i], savedProp(i));
			}
			waitFor(h, () -> GameStage.mode == -3 && InGame.gameStatus == 2, "board");
		} finally {
			h.stop();
		}
	}

	// ---- the graduation exam ----

	/** Wrong answers in each round that tileActs answers (of 5). */
	private static int roundWrong;

	/**
	 * Walks to the graduation tile, roundWrong of 5 wrong in each round on the way; its exam is
	 * questions long with need to get right.
	 */
	private static void toGraduation(Host h, List<int[]> path, int wrong, int questions, int need) {
		// roundWrong is set only for the walk and then reset, so the exam itself is answered by
		// finishQuiz's own count.
		roundWrong = wrong;
		walkTo(h, path, id -> id == InGame.TILE_END);
		roundWrong = 0;
		waitFor(h, () -> GameStage.mode == 4 && game().isJieye, "graduation exam");
		assertEquals(questions, game().topiccount);
		assertEquals(need, game().jieyRightCount);
	}

	@Test
	public void graduationFollowsTheRoundsScoreAndAPassOpensTheNextGradeOrEndsTheLast() throws Exception {
		Host h = start();
		try {
			List<int[]> path = toBoard(h, 7);
			InGame g = game();
			// rounds 60 % right: 10 questions, 8 to get right; 7 of 10 fails, back to the start cell
			toGraduation(h, path, 2, 10, 8);
			finishQuiz(h, 3);
			assertFalse(g.qualified);
			press(h, OK, () -> GameStage.mode == -3 && InGame.gameStatus == 2, "fail");
			assertEquals(0, cell(path));
			assertEquals(7, GameStage.curGradeId);
			// rounds 80 % right: 6 questions, 5 to get right; 5 of 6 passes; grade 8 is unlocked, saved,
			// and its board starts. (After the restart the player's curRow/curCol still name the
			// exam's cell, which counts as a step: step is 1.)
			toGraduation(h, path, 1, 6, 5);
			finishQuiz(h, 1);
			assertTrue(g.qualified);
			press(h, OK, () -> game() != g, "pass");
			waitFor(h, () -> GameStage.mode == -3 && game() != null && DeviceUtils.instance.currentGameStage == game(),
					"grade 8 board");
			assertEquals(8, GameStage.curGradeId);
			assertTrue(GameStage.isunschool[8]);
			// Byte 14 + 8 of the record holds isunschool[8].
			assertEquals(1, saved()[14 + 8]);
			// the last grade, every round right: no exam, passed at once, back to the title
			toGraduation(h, path(game().map), 0, 0, 0);
			assertTrue(game().qualified);
			press(h, OK, () -> GameStage.mode != 4, "pass");
			waitFor(h, BoardTest::onTitle, "title");
		} finally {
			h.stop();
		}
	}

	// ---- the in-game menu ----

	@Test
	public void inGameMenuPausesTheQuizAndOffersShopSettingsHelpAndExit() {
		Host h = start();
		try {
			walkTo(h, toBoard(h, 0), SUBJECT);
			InGame g = game();
			waitFor(h, () -> GameStage.mode == 4 && GameStage.newstate <= 1 && g.t > 0, "quiz");
			// BACK pauses; 继续游戏 (a tap selects its row, a second confirms) keeps the time left
			press(h, BACK, () -> InGame.menuVisible, "menu by BACK");
			int t0 = g.t;
			assertEquals(InGame.GAME_STATUS_PAUSE, InGame.gameStatus);
			// Three seconds paused; a countdown running meanwhile would show in the check after
			// the resume.
			h.waitMs(3000);
			// A tap at 350,227 only selects row 2, 继续游戏; a second tap confirms it.
			h.tap(350, 227);
			assertEquals(2, GameStage.menuIndex);
			act(h, () -> h.tap(350, 227), () -> !InGame.menuVisible, "继续游戏");
			assertEquals(4, GameStage.mode);
			h.waitMs(200);
			// Allows a drop of at most one from t0, after 3 s paused and 200 ms running.
			assertTrue("time left " + g.t + " after " + t0, g.t >= t0 - 1);
			// the corner tap opens it too; 设置, 帮助 and 商店 each return to it
			act(h, () -> h.tap(745, 445), () -> InGame.menuVisible, "menu by the corner");
			press(h, DOWN, () -> GameStage.menuIndex == 1, "设置");
			press(h, OK, () -> GameStage.menu_curIndex == GameStage.MENU_INDEX_SETTINGS, "settings");
			press(h, BACK, () -> GameStage.menu_curIndex == 0, "back to the menu");
			// After each return the highlight is back on row 0. This loop starts from row 0, and
			// the shop OK below relies on the same reset.
			for (int i = 1; i <= 3; i++) {
				int row = i;
				press(h, DOWN, () -> GameStage.menuIndex == row, "帮助");
			}
			press(h, OK, () -> GameStage.menu_curIndex == GameStage.MENU_INDEX_HELP, "help");
			press(h, BACK, () -> GameStage.menu_curIndex == 0, "back to the menu");
			press(h, OK, () -> GameStage.menu_curIndex == GameStage.MENU_INDEX_SHOP, "shop");
			press(h, BACK, () -> GameStage.menu_curIndex == 0, "back to the menu");
			assertTrue(InGame.menuVisible);
			// 退出 (UP wraps to it) leaves for the title
			press(h, UP, () -> GameStage.menuIndex == 4, "退出");
			press(h, OK, () -> !InGame.menuVisible, "exit");
			waitFor(h, BoardTest::onTitle, "title");
		} finally {
			h.stop();
		}
	}

	// ---- the activation check ----

	@Test
	public void unpaidActivationAfterTenMinutesOnABoardReturnsToTheTitle() throws Exception {
		Host h = start();
		try {
			toBoard(h, 0);
			InGame g = game();
			// Waits for g.wanmei before the clock is moved back.
			waitFor(h, () -> g.wanmei, "board painted");
			h.waitMs(300);
			assertFalse("no check before 10 minutes", InGame.yiyi || InGame.menuVisible);
			// 10 × 60 × 1000 = 600000 ms.
			g.shijian -= 10 * 60 * 1000; // ten minutes since the board's first paint
			waitFor(h, BoardTest::onTitle, "title");
			assertEquals("付费失败", ShadowToast.getTextOfLatestToast());
			// daojuid 6 is left set by the activation check.
			assertEquals(6, GameStage.daojuid);
			assertFalse(GameStage.jihuo1);
			assertFalse("armed again for the next board", InGame.yiyi);
			// Byte 0 of the record is jihuo1, which stays 0 when unpaid.
			assertEquals(0, saved()[0]);
		} finally {
			h.stop();
		}
	}

	// ---- a board of tiles wider than high ----

	/** Map/wide.map: 64x32 tiles, 13 by 16, every cell the top half of ground1: each row looks alike. */
	@Test
	public void boardOfWideTilesDrawsEachRowBelowTheLast() {
		// Sets a MIDPDevice directly, with no Host or activity, so the map draws on its own.
		DeviceManager.device = new MIDPDevice();
		Image screen = Image.createImage(800, 480);
		new Map("wide").drawBgFast(screen.getGraphics());
		// Reads the first 64 screen rows. With 32-pixel-high tiles, rows 32 to 63 must equal rows
		// 0 to 31.
		int[] rows = new int[800 * 64];
		screen.getRGB(rows, 0, 800, 0, 0, 800, 64);
		assertArrayEquals(Arrays.copyOf(rows, 800 * 32), Arrays.copyOfRange(rows, 800 * 32, 800 * 64));
	}
}
