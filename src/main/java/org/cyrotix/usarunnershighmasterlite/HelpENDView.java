/*
 * Draws a closing help page onto an 800x480 surface from a background thread while background
 * music plays, and holds the MediaPlayers that its activity stops. The constructor loads every
 * r-numbered drawable into bmp. It also computes the back button twice: in display pixels for
 * touch tests, and scaled into surface pixels for drawing. surfaceCreated starts the music and the
 * thread. run then redraws the background, the back button and drawPage's content about every 20
 * ms, until surfaceDestroyed clears the thread and the standby flag. backBtnFlag, set from
 * outside, picks the pressed button image.
 */
package org.cyrotix.usarunnershighmasterlite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

public class HelpENDView extends SurfaceView implements SurfaceHolder.Callback, Runnable, MediaPlayer.OnCompletionListener
{

	private SurfaceHolder holder;
	/**
	 * One bitmap per resource name, r0 to r364. run and drawPage index into it with fixed numbers,
	 * so those drawables must exist.
	 */
	Bitmap bmp[] = new Bitmap[365];
	private final int bmpNum = 365;
	
	private MediaPlayer player;
	private MediaPlayer effectSound;
	
	private Thread thread;
	
	Context contextData;
	
	int width = 0;
	int height = 0;
	
	/**
	 * The hit box in display pixels, filled in by the constructor. The activity reads these four
	 * values on each touch.
	 */
	int backXleft = 0;  //13
	int backXright = 0; // 16
	int backYtop = 0;    // 1
	int backYbottom = 0; // 2
	/**
	 * Top-left corner of the back button image, in the 800x480 surface coordinates that run draws
	 * in.
	 */
	int backBtnX = 0;
	int backBtnY = 0;
	
	/**
	 * A value of 1 draws the pressed image shifted 5 px. Any other value draws the normal image.
	 */
	int backBtnFlag;
	
	int soundFlag = 0;
	
	boolean flag = false;
	/**
	 * True only between surfaceCreated and surfaceDestroyed. run checks it after each lockCanvas
	 * and leaves its loop once it is false.
	 */
	private boolean isSurfaceStandby = false;

	
	public HelpENDView(Context context){
		super(context);
		
		contextData = context;
		player = null;
		effectSound = null;
		
		/*====================================================================
		 * 画像リソースの呼び出し
		 * ===================================================================*/
		for( int i=0; i < bmpNum; i++ ){
			// Each name is resolved at runtime, so a missing drawable gives identifier 0 rather
			// than a compile error.
			bmp[i] = readBitmap( context, "r" + i);
		}
		
		/*====================================================================
		 * 画像解像度の取得
		 * ===================================================================*/
		holder = getHolder();
		holder.addCallback(this);
		// The buffer is fixed at 800x480 and the system scales it to the view, so every draw
		// coordinate in this class is in that space, not in screen pixels.
		holder.setFixedSize( 800, 480 );

		
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();

        // Order screen size(width,height)
        Point size = new Point();
        disp.getSize(size);

        width = size.x;
        height = size.y;

        // 各ボタンの座標
        backXleft = width/16*13;
        backXright = width/16*16;
        backYtop = height/9*1;
        backYbottom = height/9*2;
        // ボタンのもとの画像座標
        backBtnX = (int) (backXleft*(800f/width));
        backBtnY = (int) (backYtop*(480f/height));

	}
	

	/*====================================================================
	 * サーフェスのオンと切断の設定
	 * ===================================================================*/
	// サーフェス on
	@Override
	public void surfaceCreated(SurfaceHolder holder){
		isSurfaceStandby = true;
		
		// Track 11 is created looping, so it plays until stopSound releases it.
		this.playSound(11);
		
		thread = new Thread(this);
		thread.start();
	}
	

	// サウンドを鳴らす(10~)
	public void playSound(int soundNo){
		try {
			
			// Any earlier track is released first, so at most one background player exists at a
			// time.
			this.stopSound();
			
			if (soundNo == 11) {
				// ループ再生
				player = MediaPlayer.create(this.getContext(), R.raw.sample11);
				player.setLooping(true);
			}else if (soundNo == 12) {
				// ループ再生
				player = MediaPlayer.create(this.getContext(), R.raw.sample12);
				player.setLooping(true);
			}else if (soundNo == 14) {
				// ワンショット再生
				player = MediaPlayer.create(this.getContext(), R.raw.sample14);
			}else if (soundNo == 15) {
				// ワンショット再生
				player = MediaPlayer.create(this.getContext(), R.raw.sample15);
			}
			// A number other than 11, 12, 14 or 15 leaves player null after stopSound. The
			// NullPointerException here then lands in the empty catch and nothing plays. A
			// MediaPlayer.create that returns null on a failed load ends the same way.
			player.seekTo(0);
			player.start();
			player.setOnCompletionListener(this);
		}catch (Exception e) {}
	}
	
	
	// エフェクトサウンドを鳴らす
	public void playEffectSound(int soundNo) {
		try {
			
			// Only one effect player exists at a time. Sound 17 loops until stopped; the others
			// play once.
			this.stopEffectSound();
			
			if (soundNo == 10) {
				effectSound = MediaPlayer
						.create(this.getContext(), R.raw.sample10);
			}else if (soundNo == 16) {
				effectSound = MediaPlayer
						.create(this.getContext(), R.raw.sample16);
			}else if (soundNo == 17) {
				effectSound = MediaPlayer
						.create(this.getContext(), R.raw.sample17);
				effectSound.setLooping(true);
			}else if (soundNo == 18) {
				effectSound = MediaPlayer
						.create(this.getContext(), R.raw.sample18);
			}else if (soundNo == 19) {
				effectSound = MediaPlayer
						.create(this.getContext(), R.raw.sample19);
			}else if (soundNo == 20) {
				effectSound = MediaPlayer
						.create(this.getContext(), R.raw.sample20);
			}
			// Numbers outside 10 and 16 to 20 leave effectSound null, and the exception this
			// raises is swallowed, so the call is silent.
			effectSound.seekTo(0);
			effectSound.start();
			effectSound.setOnCompletionListener(this);
			
		}catch (Exception e) {		}
	}
	
	

	// サウンドを止める
	public void stopSound() {
		try {
			// サウンドを止める
			if (player != null) {
				// Detaching the listener and releasing the player before nulling it frees the
				// native player. The null lets later play and stop calls treat the slot as empty.
				// Exceptions, such as stop in a wrong state, are swallowed.
				player.stop();
				player.setOnCompletionListener(null);
				player.release();
				player = null;
			}
		}catch (Exception e) {	}
	}

	// エフェクトサウンドを止める
	public void stopEffectSound() {
		try {
			// サウンドを止める
			if (effectSound != null) {
				effectSound.stop();
				effectSound.setOnCompletionListener(null);
				effectSound.release();
				effectSound = null;
			}
		}catch (Exception e) {	}
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
	}

	// サーフェス off
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		isSurfaceStandby = false;
		// The thread is not joined. It exits at its next loop check, either because the reference
		// is null or because the false standby flag makes it break.
		thread = null;
	}

	// サーフェス change
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		
	}
	


	/*====================================================================
	 * アニメーションの設定
	 * ===================================================================*/
	@Override
	public void run() {

		Paint paint = new Paint();
		
		// Reset each time a thread starts, so a fresh surface shows the unpressed button.
		backBtnFlag = 0;
		
		/*=======================================================
		 * [アニメーション開始]　loop
		 *-----------------------------------------------------*/
		while (thread != null) {
			
			/*===============================================
			 * [描写開始]
			 *------------------------------------------------*/
			Canvas canvas = holder.lockCanvas();
			// When the surface is gone, any canvas that was obtained is posted back before the
			// break, so the holder is not left locked.
			if (isSurfaceStandby == false) {
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				}
				break;
			}
			
			/*---------------------------------------
			 * BACK GROUND画像表示
			 *--------------------------------------*/
			canvas.drawBitmap(bmp[90], 0, 0, null);
			
			/*---------------------------------------
			 * 戻るボタン
			 *--------------------------------------*/
            if( backBtnFlag == 1 ){
            	// 押したときのボタン
            	canvas.drawBitmap(bmp[92], backBtnX+5, backBtnY+5, paint);
            }else{
        		canvas.drawBitmap(bmp[91], backBtnX, backBtnY, paint);
            }
            

        	// ページの内容
        	drawPage(canvas, paint);
        	

			
			/*---------------------------------------
			 * アニメーション
			 *---------------------------------------*/
			holder.unlockCanvasAndPost(canvas);
			

			// The 20 ms pause limits redraws to about 50 per second.
			try {
				Thread.sleep(20);
			} catch (Exception e) {
			}
			/*===============================================
			 * [描写終了]
			 *------------------------------------------------*/

		}
		/*=======================================================
		 * [アニメーション終了]
		 *-----------------------------------------------------*/
	
	}

	/*====================================================================
	 * ページの描画 (the help pages that extend this view draw their own)
	 * ===================================================================*/
	void drawPage(Canvas canvas, Paint paint) {
        	// Each entry is an icon at x 15 or 20, a green 25 px title at x=90, and a black 23 px
        	// description at x=320 whose baseline sits one pixel below the title's. Continuation
        	// lines step down 25 px, and the last one, at 356+25=381, stays inside the 480 px
        	// surface height.
        	canvas.drawBitmap(bmp[77], 20, 50, null);
        	paint.setColor(Color.GREEN);
        	paint.setTextSize(25);
        	canvas.drawText("Calf cover", 90, 85, paint);
        	paint.setColor(Color.BLACK);
        	paint.setTextSize(23);
        	canvas.drawText(" : Ability of the Runner's high", 320, 86, paint);
        	canvas.drawText("    is up.", 320, 86+25, paint);
        	


        	canvas.drawBitmap(bmp[14], 20, 100, null);
        	paint.setColor(Color.GREEN);
        	paint.setTextSize(25);
        	canvas.drawText("Special drink", 90, 135, paint);
        	paint.setColor(Color.BLACK);
        	paint.setTextSize(23);
        	canvas.drawText(" : Stamina is full recovery.", 320, 136, paint);

        	
        	canvas.drawBitmap(bmp[87], 15, 155, null);
        	paint.setColor(Color.GREEN);
        	paint.setTextSize(25);
        	canvas.drawText("Water", 90, 180, paint);
        	paint.setColor(Color.BLACK);
        	paint.setTextSize(23);
        	canvas.drawText(" : Water is full recovery.", 320, 181, paint);


        	canvas.drawBitmap(bmp[98], 20, 210, null);
        	paint.setColor(Color.GREEN);
        	paint.setTextSize(25);
        	canvas.drawText("God of running", 90, 230, paint);
        	paint.setColor(Color.BLACK);
        	paint.setTextSize(23);
        	canvas.drawText(" : It appeared suddenly out of nowhere,", 320, 231, paint);
        	canvas.drawText("   if you were to make a friend, you will", 320, 231+25, paint);
        	canvas.drawText("    receive the force transmitted from the past.", 320, 256+25, paint);
        	canvas.drawText("   Potential is drawn,", 320, 281+25, paint);
        	canvas.drawText("   your running ability comes very up!", 320, 306+25, paint);
        	canvas.drawText("   How many God will show up in front of you?", 320, 331+25, paint);
        	canvas.drawText("   You do not know unless you run!", 320, 356+25, paint);
	}
	

	/*====================================================================
	 * 画像読み込み用メソッド
	 * ===================================================================*/
	private static Bitmap readBitmap(Context context, String path) {
		// getIdentifier returns 0 when no drawable has that name in this package.
		int id = context.getResources().getIdentifier(path, "drawable", context.getPackageName());

		return BitmapFactory.decodeResource(context.getResources(), id);
	}

}
