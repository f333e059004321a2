/*
 * Second help page. Its touch handling matches HelpActivity, but the view and the page opened by
 * next come from createView and nextPage. Both are non-private, non-final methods, so a subclass
 * can override them to show another page and link further along the chain. Back finishes the page.
 * Next starts the named activity on top. onStop stops the view's players.
 */
package org.cyrotix.usarunnershighmasterlite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

public class HelpNextActivity extends Activity
{
	private HelpView helpNextview;
	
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
        requestWindowFeature(Window.FEATURE_NO_TITLE);            // [画面モード] タイトルなし
        
        // createView runs after super.onCreate and before setContentView, so an override may use
        // the activity as a context but must return a view ready to be shown.
        helpNextview = createView();							// ビューを設定し、画面を作成する
		setContentView(helpNextview);
	}
	
	// このページのビュー (HelpThirdActivity は自分のページを出す)
	HelpView createView() {
		// The declared type is HelpView, so whatever is returned must supply the bounds, flags and
		// sound methods that this class reads.
		return new HelpNextView(this);
	}
	
	// next で開くページ
	String nextPage() {
		// A fully qualified class name, combined below with the package in setClassName. If it
		// names no activity declared in the app, startActivity throws ActivityNotFoundException.
		return "org.cyrotix.usarunnershighmasterlite.HelpThirdActivity";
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
        // The bounds are read from whichever view createView returned, fresh on every event.
        backXleft = helpNextview.backXleft;
        backXright = helpNextview.backXright;
        backYtop = helpNextview.backYtop;
        backYbottom = helpNextview.backYbottom;
        backTouch = new Rect( backXleft, backYtop, backXright, backYbottom);

        // next ボタン 設定
        nextx = (int)event.getX();
        nexty = (int)event.getY();
        nextXleft = helpNextview.nextXleft;
        nextXright = helpNextview.nextXright;
        nextYtop = helpNextview.nextYtop;
        nextYbottom = helpNextview.nextYbottom;
        nextTouch = new Rect( nextXleft, nextYtop, nextXright, nextYbottom);
        
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:

	        // The comparisons are strict, so taps exactly on a rectangle edge are ignored.
	        if( backx>backTouch.left && backx<backTouch.right && backy>backTouch.top && backy<backTouch.bottom ){
	        	helpNextview.playEffectSound(10);
	        	helpNextview.backBtnFlag = 1;
	        	
	    		// 戻るボタン を押す
				finish();
				
				helpNextview.backBtnFlag = 0;
	        }
	        if( nextx>nextTouch.left && nextx<nextTouch.right && nexty>nextTouch.top && nexty<nextTouch.bottom ){
	        	helpNextview.playEffectSound(10);
	        	helpNextview.nextBtnFlag = 1;
	        	
	    		// next ボタン を押す
				Intent selectIntent = new Intent();
				// The target comes from nextPage, so an override changes where next leads without
				// touching this handler.
				selectIntent.setClassName("org.cyrotix.usarunnershighmasterlite", nextPage());
				startActivity(selectIntent);
				
				helpNextview.nextBtnFlag = 0;
	        }
	        
			break;
		default:
			break;
		}
		// Returning true consumes every event, even outside both buttons.
		return true;
	}

	
	@Override
	public void onStop(){
		super.onStop();
		// onStop runs when the next page covers this one as well as on finish, so both players are
		// released in either case.
		helpNextview.stopSound();
		helpNextview.stopEffectSound();
	}

}
