package org.cyrotix.usarunnershighmasterlite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * First help screen: the race. It is HelpENDView's screen (the same drawing thread, sounds and back
 * box) with a next box at the bottom right; HelpNextView and HelpThirdView change only the page.
 */
public class HelpView extends HelpENDView
{
	int nextXleft = 0;
	int nextXright = 0;
	int nextYtop = 0;
	int nextYbottom = 0;
	int nextBtnX = 0;
	int nextBtnY = 0;
	
	int nextBtnFlag;

	
	public HelpView(Context context){
		super(context);
		
        // next ボタンの座標 (戻るボタンと同じ幅で右下)
        nextXleft = width/16*13;
        nextXright = width/16*16;
        nextYtop = height/9*7;
        nextYbottom = height/9*8;
        // ボタンのもとの画像座標
        nextBtnX = (int) (nextXleft*(800f/width));
        nextBtnY = (int) (nextYtop*(480f/height));
	}
	
	@Override
	void drawPage(Canvas canvas, Paint paint) {
		/*---------------------------------------
		 * next ボタン
		 *--------------------------------------*/
        if( nextBtnFlag == 1 ){
        	// 押したときのボタン
        	canvas.drawBitmap(bmp[94], nextBtnX+5, nextBtnY+5, paint);
        }else{
        	canvas.drawBitmap(bmp[93], nextBtnX, nextBtnY, paint);
        }
        
        drawHelp(canvas, paint);
	}
	
	// ページの内容 (レース)
	void drawHelp(Canvas canvas, Paint paint) {
		drawItem(canvas, paint, 100, 40, "Touch Start", "Touch the screen to start", "running.");
		drawItem(canvas, paint, 8, 130, "Rival", "Reach the Goal before", "the rival does.");
		drawItem(canvas, paint, 82, 220, "STAGE", "Three stages: after the", "third Goal the run is over.");
		drawItem(canvas, paint, 21, 310, "Game Over", "The rival reaches the Goal", "first, or stamina or water", "runs out. The best 10 stay.");
	}
	
	// 画像、見出し(緑)、説明(黒)を一項目として描く
	void drawItem(Canvas canvas, Paint paint, int bmpNo, int y, String title, String... lines) {
		canvas.drawBitmap(bmp[bmpNo], null, new Rect(20, y, 80, y+50), null);
		paint.setColor(Color.GREEN);
		paint.setTextSize(25);
		canvas.drawText(title, 90, y+35, paint);
		paint.setColor(Color.BLACK);
		paint.setTextSize(23);
		for (int i = 0; i < lines.length; i++) {
			canvas.drawText(lines[i], 300, y+36+i*25, paint);
		}
	}
}
