/*
 * Final help page. It builds a HelpENDView to supply sound control and touch bounds, then replaces
 * the screen content with a WebView that loads a store listing. Load errors from that page appear
 * as a long toast. Touch handling still tests taps against the view's back rectangle, playing a
 * click and finishing the activity on a hit. onStop silences the view's players.
 */
package org.cyrotix.usarunnershighmasterlite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class HelpENDActivity extends Activity
{
	private HelpENDView helpENDview;
	
	int backXleft;
	int backXright;
	int backYtop;
	int backYbottom;
	
	private Rect backTouch;
	
	private int backx;
	private int backy;
	
	/**
	 * Suppresses the lint warning that calling setJavaScriptEnabled(true) on a WebView raises.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState)	{
		super.onCreate(savedInstanceState);
		
		/*------------------------------------------------
		 * 初期設定
		 * -----------------------------------------------*/
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN); //[画面モード] フルスクリーン
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This must precede the first setContentView, because Android refuses window feature
        // requests after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);            // [画面モード] タイトルなし
        
        helpENDview = new HelpENDView(this);					// ビューを設定し、画面を作成する
		// The view is the content only until the WebView below replaces it. The field keeps it
		// referenced, and touch and onStop still use it for its bounds and players.
		setContentView(helpENDview);

        WebView wv;
        WebSettings sets;

        final String url = "https://play.google.com/store/apps/details?id=org.cyrotix.usarunnershighmaster";

        wv = new WebView(this);
        sets = wv.getSettings();
        // JavaScript is enabled for the loaded page and zoom is disabled.
        sets.setJavaScriptEnabled(true);
        sets.setSupportZoom(false);
        // A WebView without a client hands link taps to an outside app. With this client,
        // navigation stays inside wv.
        wv.setWebViewClient(new MyWebViewClient());

        // 表示を WebView に差し替える
        setContentView(wv);
        wv.loadUrl(url);
	}
	
    // Google Play 受信
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false tells the WebView to load every requested URL itself.
            return false;
        }

        @Override
        public void onReceivedError (WebView view, int errcode, String desc, String url) {
            // The message is built as error:(code) followed by the description, for example
            // error:(5)text for code 5.
            final String error = "error:(" + errcode + ")" + desc;
            Toast.makeText(HelpENDActivity.this, error, Toast.LENGTH_LONG).show();
        }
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
        backXleft = helpENDview.backXleft;
        backXright = helpENDview.backXright;
        backYtop = helpENDview.backYtop;
        backYbottom = helpENDview.backYbottom;
        // The rectangle is rebuilt on each event from the view's bounds, which are in display
        // pixels.
        backTouch = new Rect( backXleft, backYtop, backXright, backYbottom);

        
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:

	        // The comparisons are strict, so a tap exactly on an edge of the rectangle does not
	        // count.
	        if( backx>backTouch.left && backx<backTouch.right && backy>backTouch.top && backy<backTouch.bottom ){
	        	helpENDview.playEffectSound(10);
	        	helpENDview.backBtnFlag = 1;
	        	
	    		// 戻るボタン を押す
				finish();
				
				helpENDview.backBtnFlag = 0;
	        }

	        
			break;
		default:
			break;
		}
		// Returning true consumes every event, hit or not.
		return true;
	}

	
	@Override
	public void onStop(){
		super.onStop();
		// This releases both MediaPlayers whenever the activity leaves the screen, including after
		// finish.
		helpENDview.stopSound();
		helpENDview.stopEffectSound();
	}

}
