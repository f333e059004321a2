/*
 * Walks the help pages in order: HelpActivity, HelpNextActivity, HelpThirdActivity, then
 * HelpENDActivity. On each drawn page it checks that a touch at the next box starts the following
 * page and a touch at the back box finishes the current one. HelpENDActivity is checked only for
 * the store page its WebView loads.
 */
package org.cyrotix.usarunnershighmasterlite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = ShadowGameSurface.class)
public class HelpActivityTest {

	@Test
	public void helpActivityNextBackAndOutside() {
		Activity activity = drawnPage(HelpActivity.class);
		// A touch in the screen centre hits neither box, so nothing starts and the page stays
		// open.
		touch(activity, 400, 240);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
		assertNextAndBack(activity, HelpNextActivity.class);
	}

	@Test
	public void helpNextActivityNextAndBack() {
		assertNextAndBack(drawnPage(HelpNextActivity.class), HelpThirdActivity.class);
	}

	@Test
	public void helpThirdActivityNextAndBack() {
		assertNextAndBack(drawnPage(HelpThirdActivity.class), HelpENDActivity.class);
	}

	@Test
	public void helpENDActivityShowsTheStorePage() {
		Activity activity = Robolectric.buildActivity(HelpENDActivity.class).setup().get();
		WebView web = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://play.google.com/store/apps/details?id="));
	}

	// Starts the page and lets its view draw on the given surface until a few frames are posted.
	private static Activity drawnPage(Class<? extends Activity> page) {
		Activity activity = Robolectric.buildActivity(page).setup().get();
		ShadowGameSurface.Holder holder = (ShadowGameSurface.Holder) ((SurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getHolder();
		// A few posted frames show drawPage ran for this page, its bitmaps and text included,
		// before the touches are tested.
		holder.create();
		ActionActivityTest.waitFor(() -> holder.frames > 3);
		holder.destroy();
		return activity;
	}

	private static void assertNextAndBack(Activity activity, Class<? extends Activity> next) {
		// On an 800x480 screen, HelpView puts the next box at x 650 to 800 and y 371 to 424, so
		// (725, 400) is inside it. The page stays open after starting the next one.
		touch(activity, 725, 400);
		assertEquals(next.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(activity.isFinishing());
		touch(activity, 725, 80);
		assertTrue(activity.isFinishing());
	}

	private static void touch(Activity activity, float x, float y) {
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}
}
