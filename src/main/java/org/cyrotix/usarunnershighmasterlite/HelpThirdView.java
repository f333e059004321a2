/*
 * Third help page, drawn by HelpView like the others. These items have three text lines, which
 * drawItem puts at baselines y+36, y+61 and y+86, so they are spaced 120 px apart instead of 90.
 */
package org.cyrotix.usarunnershighmasterlite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Third help screen: stamina, water and treasure chests.
 */
public class HelpThirdView extends HelpView
{
	public HelpThirdView(Context context){
		super(context);
	}
	
	// ページの内容 (スタミナ・ウォーター・宝箱)
	@Override
	void drawHelp(Canvas canvas, Paint paint) {
		drawItem(canvas, paint, 14, 40, "Stamina", "Speed up and jump use it;", "it comes back while you do", "not speed up. Empty: Game Over.");
		drawItem(canvas, paint, 87, 160, "Water", "It runs down as you run.", "Pick up water to fill it.", "Empty: Game Over.");
		drawItem(canvas, paint, 96, 280, "Treasure chest", "Running ability is up!", "Each chest makes you faster", "for the rest of the run.");
	}
}
