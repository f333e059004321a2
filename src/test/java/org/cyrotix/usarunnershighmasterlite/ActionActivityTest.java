/*
 * Robolectric tests that play ActionActivity through touches on its view at 800x480, with
 * ShadowGameSurface as the surface. setUp fires surfaceCreated and waits for frames so the view's
 * loop is running before any touch. The helpers below start, pause, resume or end a run, and each
 * polls with waitFor because the loop runs on its own thread. The ranking is read from the
 * "PreferencesEx" preferences, keys "1" to "10".
 */
package org.cyrotix.usarunnershighmasterlite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = ShadowGameSurface.class)
public class ActionActivityTest {

	private ActionActivity activity;
	private ActionView view;
	private ShadowGameSurface.Holder holder;
	private SharedPreferences pref;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(ActionActivity.class).setup().get();
		view = (ActionView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		holder = (ShadowGameSurface.Holder) view.getHolder();
		pref = activity.getSharedPreferences("PreferencesEx", Context.MODE_PRIVATE);
		// surfaceCreated is what lets the view draw; more than two posted frames show it is
		// drawing before the test touches it.
		holder.create();
		waitFor(() -> holder.frames > 2);
	}

	@After
	public void tearDown() {
		holder.destroy();
	}

	@Test
	public void touchStartsTheRun() {
		assertEquals(0, view.scene);
		assertEquals(0, view.score);
		start();
		assertEquals(1, view.scene);
	}

	@Test
	public void stopBoxPausesUntilYes() throws Exception {
		start();
		pause();
		assertEquals("Do you want to restart the game?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The first sleep lets a frame already under way finish; an unchanged score 300 ms later
		// shows the run is held.
		Thread.sleep(100);
		int paused = view.score;
		Thread.sleep(300);
		assertEquals(paused, view.score);

		pressYes();
	}

	@Test
	public void surfaceRecreatedWhilePausedLeavesOneLoop() throws Exception {
		start();
		pause();
		Thread.sleep(100);
		holder.destroy();
		holder.create();
		Thread.sleep(100);

		pressYes();
		Thread.sleep(100);
		// Counts live threads that have ActionView.run on their stack. Recreating the surface
		// while paused must not leave a second loop running after Yes.
		long loops = Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
				.anyMatch(e -> e.getClassName().equals(ActionView.class.getName()) && e.getMethodName().equals("run"))).count();
		assertEquals(1, loops);
	}

	@Test
	public void gameOverSavesTheBest10AndReturnsToTitle() {
		// Worked case: with 999999 first and 1 second, the run's score lands second and 1 moves to
		// third. Key "10" reads 0 rather than the default -1, so all ten places are written.
		// sendScore gets the top entry, 999999.
		pref.edit().putInt("1", 999999).putInt("2", 1).commit();
		start();
		runOutOfStamina();
		assertEquals(999999, pref.getInt("1", -1));
		assertEquals(view.score, pref.getInt("2", -1));
		assertEquals(1, pref.getInt("3", -1));
		assertEquals(0, pref.getInt("10", -1));
		assertTrue(ShadowLog.getLogsForTag("RankPark").stream().anyMatch(l -> l.msg.equals("sendScore 999999")));

		// Touches are repeated until the game-over screen takes one and goes back to the title
		// scene, which also resets the score.
		waitFor(() -> {
			touch(MotionEvent.ACTION_DOWN, 400, 400);
			return view.scene == 0;
		});
		assertEquals(0, view.score);
	}

	@Test
	public void rankBoxThanksAndOpensTheWorldRanking() {
		start();
		runOutOfStamina();
		// Touching (400, 200) on the game-over screen thanks the player, opens the world ranking
		// and moves to scene 2.
		touch(MotionEvent.ACTION_DOWN, 400, 200);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Thank you for playing"));
		assertTrue(ShadowLog.getLogsForTag("RankPark").stream().anyMatch(l -> l.msg.startsWith("startActivity")));
		assertEquals(2, view.scene);
	}

	@Test
	public void rankingResetClearsTheNextGameOverOnly() {
		pref.edit().putInt("1", 999999).commit();
		clickMenu("Ranking reset");
		start();
		runOutOfStamina();
		// After the reset every place is 0, the seeded 999999 included; the following game over
		// then ranks normally and puts its score first.
		for (int i = 1; i <= 10; i++) {
			assertEquals(0, pref.getInt("" + i, -1));
		}

		waitFor(() -> {
			touch(MotionEvent.ACTION_DOWN, 400, 400);
			return view.scene == 0;
		});
		start();
		runOutOfStamina();
		assertEquals(view.score, pref.getInt("1", -1));
	}

	@Test
	public void helpMenuOpensHelpActivity() {
		clickMenu("Help");
		assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void best10PlacesTheScoreByRank() {
		int[] table = {90, 80, 70, 60, 50, 40, 30, 20, 10, 5};
		// Each case gets its own copy of the table. 65 goes in after 70 and pushes 5 out; 60 ties
		// and sits beside the old 60; 7 replaces 5; 1 is below all ten and changes nothing.
		assertArrayEquals(new int[] {95, 90, 80, 70, 60, 50, 40, 30, 20, 10}, ActionView.best10(95, table.clone()));
		assertArrayEquals(new int[] {90, 80, 70, 65, 60, 50, 40, 30, 20, 10}, ActionView.best10(65, table.clone()));
		assertArrayEquals(new int[] {90, 80, 70, 60, 60, 50, 40, 30, 20, 10}, ActionView.best10(60, table.clone()));
		assertArrayEquals(new int[] {90, 80, 70, 60, 50, 40, 30, 20, 10, 7}, ActionView.best10(7, table.clone()));
		assertArrayEquals(table, ActionView.best10(1, table.clone()));
	}

	private void start() {
		touch(MotionEvent.ACTION_DOWN, 400, 240);
		touch(MotionEvent.ACTION_UP, 400, 240);
		waitFor(() -> view.score > 5);
	}

	private void pause() {
		touch(MotionEvent.ACTION_DOWN, 720, 80);
		touch(MotionEvent.ACTION_UP, 720, 80);
	}

	// Yes on the pause dialog lets the run go on.
	private void pressYes() {
		int paused = view.score;
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The Yes handler runs on the main looper, which must be idled before the score can move
		// again.
		ShadowLooper.idleMainLooper();
		waitFor(() -> view.score > paused + 5);
	}

	// Holding the speed-up box drains the stamina until the game is over.
	private void runOutOfStamina() {
		// Holding bottom left (speed up) spends stamina until endFlag becomes 1; the touch is
		// released only afterwards.
		touch(MotionEvent.ACTION_DOWN, 100, 400);
		waitFor(() -> view.endFlag == 1);
		touch(MotionEvent.ACTION_UP, 100, 400);
	}

	private void clickMenu(String title) {
		// Builds the menu off screen and calls the selection callback directly for each item whose
		// title matches.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.getTitle().equals(title)) {
				activity.onOptionsItemSelected(item);
			}
		}
	}

	private void touch(int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	static void waitFor(BooleanSupplier condition) {
		// Polls every 20 ms and fails after 20 s; an interrupt also becomes a failure.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
