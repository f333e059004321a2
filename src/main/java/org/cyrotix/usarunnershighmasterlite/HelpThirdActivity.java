package org.cyrotix.usarunnershighmasterlite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

/**
 * Third help screen: back finishes it, and next opens HelpENDActivity.
 */
public class HelpThirdActivity extends Activity
{
	private HelpThirdView helpThirdview;
	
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
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);            // [画面モード] タイトルなし
        
        helpThirdview = new HelpThirdView(this);					// ビューを設定し、画面を作成する
		setContentView(helpThirdview);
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
        backXleft = helpThirdview.backXleft;
        backXright = helpThirdview.backXright;
        backYtop = helpThirdview.backYtop;
        backYbottom = helpThirdview.backYbottom;
        // The boxes are re-read from the view on every touch, so they follow the current screen
        // size.
        backTouch = new Rect( backXleft, backYtop, backXright, backYbottom);

        // next ボタン 設定
        nextx = (int)event.getX();
        nexty = (int)event.getY();
        nextXleft = helpThirdview.nextXleft;
        nextXright = helpThirdview.nextXright;
        nextYtop = helpThirdview.nextYtop;
        nextYbottom = helpThirdview.nextYbottom;
        nextTouch = new Rect( nextXleft, nextYtop, nextXright, nextYbottom);
        
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:

	        // The comparisons are strict, so a touch on the exact edge of the box does not count.
	        if( backx>backTouch.left && backx<backTouch.right && backy>backTouch.top && backy<backTouch.bottom ){
	        	helpThirdview.playEffectSound(10);
	        	helpThirdview.backBtnFlag = 1;
	        	
	    		// 戻るボタン を押す
				finish();
				
				helpThirdview.backBtnFlag = 0;
	        }
	        // This is tested independently of back, so overlapping boxes would trigger both
	        // actions.
	        if( nextx>nextTouch.left && nextx<nextTouch.right && nexty>nextTouch.top && nexty<nextTouch.bottom ){
	        	helpThirdview.playEffectSound(10);
	        	helpThirdview.nextBtnFlag = 1;
	        	
	    		// next ボタン を押す
				Intent selectIntent = new Intent();
				selectIntent.setClassName("org.cyrotix.usarunnershighmasterlite", "org.cyrotix.usarunnershighmasterlite.HelpENDActivity");
				startActivity(selectIntent);
				
				helpThirdview.nextBtnFlag = 0;
	        }
	        
			break;
		default:
			break;
		}
		// Every event is reported as handled, including ones outside both boxes.
		return true;
	}

	
	@Override
	public void onStop(){
		super.onStop();
		// Sound stops whenever this screen is hidden, including when HelpENDActivity is opened
		// on top of it.
		helpThirdview.stopSound();
		helpThirdview.stopEffectSound();
	}

}
