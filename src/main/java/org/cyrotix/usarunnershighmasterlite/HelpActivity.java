/*
 * Shows a full-screen help page drawn by a HelpView and turns taps on that view's back and next
 * regions into navigation. On each touch the activity copies the view's current button bounds into
 * Rects, so the hit areas follow whatever values the view holds at that moment. A press on back
 * closes this activity. A press on next opens HelpNextActivity on top of it. Leaving the screen by
 * either route stops the view's music and effect players in onStop.
 */
package org.cyrotix.usarunnershighmasterlite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

public class HelpActivity extends Activity
{
	private HelpView helpview;
	
	int backXleft;
	int backXright;
	int backYtop;
	int backYbottom;
	
	int nextXleft;
	int nextXright;
	int nextYtop;
	int nextYbottom;


	private Rect backTouch;
	private Rect nextTouch;
	
	private int backx;
	private int backy;
	private int nextx;
	private int nexty;

	
	@Override
	public void onCreate(Bundle savedInstanceState)	{
		super.onCreate(savedInstanceState);
		
		/*------------------------------------------------
		 * 初期設定
		 * -----------------------------------------------*/
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN); //[画面モード] フルスクリーン
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The title-bar request has to come before setContentView, because Android rejects window
        // feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);            // [画面モード] タイトルなし
        
        helpview = new HelpView(this);							// ビューを設定し、画面を作成する
		setContentView(helpview);
	}
	
	/*------------------------------------------------
	 * GUIタッチ操作
	 * -----------------------------------------------*/
	@Override
	public boolean onTouchEvent(MotionEvent event ){
		final int action = event.getAction();
		
		// back ボタン 設定
		backx = (int)event.getX();
        backy = (int)event.getY();
        backXleft = helpview.backXleft;
        backXright = helpview.backXright;
        backYtop = helpview.backYtop;
        backYbottom = helpview.backYbottom;
        // The bounds are rebuilt from the view on every event rather than cached, so the test
        // always uses the view's latest coordinates.
        backTouch = new Rect( backXleft, backYtop, backXright, backYbottom);

        // next ボタン 設定
        nextx = (int)event.getX();
        nexty = (int)event.getY();
        nextXleft = helpview.nextXleft;
        nextXright = helpview.nextXright;
        nextYtop = helpview.nextYtop;
        nextYbottom = helpview.nextYbottom;
        nextTouch = new Rect( nextXleft, nextYtop, nextXright, nextYbottom);
        
		// Masking strips the pointer-index bits, so a primary finger's down matches ACTION_DOWN.
		// Moves and ups fall to default and do nothing.
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:

	        // The comparisons are strict, so edges miss: with left 650 and right 800, a tap at
	        // x=650 is ignored and x=651 counts.
	        if( backx>backTouch.left && backx<backTouch.right && backy>backTouch.top && backy<backTouch.bottom ){
	        	helpview.playEffectSound(10);
	        	helpview.backBtnFlag = 1;
	        	
	    		// 戻るボタン を押す
				finish();
				
				helpview.backBtnFlag = 0;
	        }
	        if( nextx>nextTouch.left && nextx<nextTouch.right && nexty>nextTouch.top && nexty<nextTouch.bottom ){
	        	helpview.playEffectSound(10);
	        	helpview.nextBtnFlag = 1;
	        	
	    		// next ボタン を押す
				Intent selectIntent = new Intent();
				// The target is an explicit component named by package and class. This activity is
				// not finished here, so back on the new page returns to it.
				selectIntent.setClassName("org.cyrotix.usarunnershighmasterlite", "org.cyrotix.usarunnershighmasterlite.HelpNextActivity");
				startActivity(selectIntent);
				
				helpview.nextBtnFlag = 0;
	        }
	        
			break;
		default:
			break;
		}
		// Returning true claims every gesture, including taps outside both buttons.
		return true;
	}

	
	@Override
	public void onStop(){
		super.onStop();
		// onStop also runs when the next page covers this one, so music and click stop on every
		// forward step as well as on exit.
		helpview.stopSound();
		helpview.stopEffectSound();
	}
}
