/*
 * Second help page. Only drawHelp is overridden, so HelpView still draws the next box and then
 * calls this. Items sit 90 px apart because drawItem puts a two-line item's last baseline at y+61.
 */
package org.cyrotix.usarunnershighmasterlite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Second help screen: the buttons, where they are in the game.
 */
public class HelpNextView extends HelpView
{
	public HelpNextView(Context context){
		super(context);
	}
	
	// ページの内容 (ボタン)
	@Override
	void drawHelp(Canvas canvas, Paint paint) {
		drawItem(canvas, paint, 32, 40, "Speed up", "Bottom left: hold it to run", "faster. It uses stamina.");
		drawItem(canvas, paint, 17, 130, "Jump", "Bottom centre: touch it to", "jump. It uses stamina.");
		drawItem(canvas, paint, 30, 220, "Runner's high", "Bottom right: when its gauge", "is full, touch it to run fast!");
		drawItem(canvas, paint, 4, 310, "Stop", "Top right: pauses the game", "until you answer Yes.");
	}
}
