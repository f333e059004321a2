/*
 * Puts an ActionView in a full-screen window with no title bar and adds a two-item options menu.
 * Help opens HelpActivity by its class name. Ranking reset only sets the view's initFlag to 1; the
 * tests show this clears all ten ranking places at the next game over only. onStop stops both
 * kinds of view sound when the activity leaves the screen.
 */
package org.cyrotix.usarunnershighmasterlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

/**
 * Launcher: shows the game in ActionView. Its menu opens the help screens or resets the ranking.
 */
public class ActionActivity extends Activity
{
	private ActionView actionview;
	
	/**
	 * Menu item ids, used both when the items are added and in the switch, so they must stay
	 * distinct.
	 */
	private static final int MENU_HELP = 0;
	private static final int MENU_RESET = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState)	{
		super.onCreate(savedInstanceState);
		
		/*------------------------------------------------
		 * 初期設定
		 * -----------------------------------------------*/
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN); //[画面モード] フルスクリーン
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The platform requires this request before setContentView adds content, so it must stay
        // above that call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);            // [画面モード] タイトルなし
        
        actionview = new ActionView(this);						// ビューを設定し、画面を作成する
		setContentView(actionview);
	}
	
	/*------------------------------------------------
	 * メニュー
	 * -----------------------------------------------*/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_HELP, Menu.NONE, "Help");
		menu.add(Menu.NONE, MENU_RESET, Menu.NONE, "Ranking reset");
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_HELP:
			// ヘルプ画面を開く
			Intent selectIntent = new Intent();
			selectIntent.setClassName("org.cyrotix.usarunnershighmasterlite", "org.cyrotix.usarunnershighmasterlite.HelpActivity");
			startActivity(selectIntent);
			return true;
		case MENU_RESET:
			// 次のゲームオーバーでランキングをゼロにする
			actionview.initFlag = 1;
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onStop(){
		super.onStop();
		actionview.stopSound();
		actionview.stopEffectSound();
	}
}
