package org.cyrotix.usarunnershighmasterlite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The device's surface, which the host gives: the holder hands out a canvas on an 800x480 bitmap,
 * counts the frames posted, and lets a test call the callbacks as the host does.
 */
@Implements(SurfaceView.class)
public class ShadowGameSurface extends ShadowSurfaceView {

	private final Holder holder = new Holder();

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	public static class Holder extends FakeSurfaceHolder {
		private final Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
		volatile int frames;

		@Override
		public Canvas lockCanvas() {
			return canvas;
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			frames++;
		}

		void create() {
			for (Callback callback : getCallbacks()) {
				callback.surfaceCreated(this);
			}
		}

		void destroy() {
			for (Callback callback : getCallbacks()) {
				callback.surfaceDestroyed(this);
			}
		}
	}
}
