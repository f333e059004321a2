/*
 * Runs a side-scrolling running game on a SurfaceView: surfaceCreated starts a thread whose run
 * loop first updates the state of the current scene (title, play or game over) and then redraws
 * the whole 800x480 surface, once per pass with a 25 ms sleep. Touch events arrive on the UI
 * thread and only store the touch point, the hit rectangles, touchDown and a requested scene in
 * init; the loop reads these fields on its next pass and applies init at the start of a frame. At
 * game over the top-ten list is read from and written back to SharedPreferences, and its best
 * entry is sent through RankPark. Music and effects each have their own MediaPlayer field that is
 * released before being replaced. Pausing sets stop and shows a dialog; the loop then waits on
 * this object's monitor until setStop resumes it.
 */
package org.cyrotix.usarunnershighmasterlite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.Toast;

import com.rankpark.RankPark;

import java.util.Random;

/**
 * Acts as its own surface callback, so the surface lifecycle starts and ends the game thread; the
 * completion listener is registered on both players but its handler does nothing.
 */
public class ActionView extends SurfaceView implements SurfaceHolder.Callback, Runnable,MediaPlayer.OnCompletionListener {
	
	// スレッド
	private Thread thread;
		
	// ゲームのシーン
	private static final int S_TITLE = 0;
	/**
	 * Scene codes held in scene; a change is requested by writing one to init, and run treats any
	 * init value of 0 or more as a request and sets init back to -1 once applied.
	 */
	private static final int S_PLAY = 1;
	private static final int S_GAMEOVER = 2;
	
	// 画像用の配列
	private Bitmap bmp[] = new Bitmap[365];
	
	// 画像の枚数
	private final int bmpNum = 365;
	
	// 乱数
	private static Random rand = new Random();
	
	// 画面を制御するためのSurfaceHolder
	private SurfaceHolder holder;
	
	// 画面上にメッセージを表示する
	private String message = null;
	
	// 距離
	int score = 0;
	
	// ステージカウンタ
	private int stageCount = 0;
	
	// 経過時間カウント
	int timeCount = 0;
	
	// ステージ
	int stageNo = 1;
	
	// ライバルの進み
	private int rivalCount = 0;
	
	// スピードメーター
	private int speedOmeter = 0;
	
	// マップの高さ
	private int[] mapH = new int[10];
	
	// ゲーム終了か
	public int endFlag = 0;
	
	// コンテクストの保存
	Context contextData;
	
	// サウンド用
	private MediaPlayer player;
	/**
	 * Separate player for short effects so they do not cut the music; playEffectSound releases the
	 * previous effect before loading a new one, so only one effect plays at a time.
	 */
	private MediaPlayer effectSound;

	// 各サウンドのフラグ
	int soundFlag = 0;
	
	// スコアの格納用
	public int scoreData = 0;
	/**
	 * Top-ten scores built by best10 at game over; while endFlag is 1 only its first seven entries
	 * are drawn.
	 */
	int[] newBest10 = new int[10];
	/**
	 * Filled from preference keys "1" to "10", each defaulting to 0; best10 rewrites this array in
	 * place and returns it, so after a game over newBest10 refers to this same array.
	 */
	int[] readData = new int[10];
	boolean flag = false;
	/**
	 * When 1 at game over, zeros are saved for all ten entries instead of the new list, and the
	 * flag is cleared back to 0.
	 */
	int initFlag;
	/**
	 * Frames since the score board appeared; drives the blinking of this run's score on the board.
	 */
	int counter = 0;
	/**
	 * counter % 20 * 0.1 truncated: 0 for ten frames, then 1 for ten frames, repeating.
	 */
	int selectData = 0;
	int sameFlag = 0;
	
	// スコア表示用
	private int setScore = 2500;
	/**
	 * Pixels of progress bar per unit of stageCount: 210 / 2500 = 0.084, so stageCount 2500 lands
	 * at x 250 + 210 = 460, the right end of the stage-1 fill.
	 */
	private double displayDistance = 210.0 / setScore;
	
	// ランナーズハイジャンプ
	private int runHighButton = 23;
	/**
	 * Frames counted toward the next runner's high; the button image advances one step every
	 * runHighInterval frames and the button becomes touchable at 7 * runHighInterval + 5, which is
	 * frame 1405 with the default 200.
	 */
	private int runHighCount = 0;		
	/**
	 * Items lower this in steps of 20, down to 60.
	 */
	private int runHighInterval = 200;			// ギアの入る間隔
	/**
	 * Added to stageCount on every boost frame, instead of speedUp; items raise it up to 10.
	 */
	private int runHighSpeedUp = 3;				// ランナーズハイのスピードアップ加速値
	/**
	 * Counts frames of the current boost; the boost ends on the frame where it reaches
	 * runHighSpeedUpHold.
	 */
	private int runHighSpeedUpCount=0;			// ランナーズハイのスピードアップ時間
	private int runHighSpeedUpHold = 100;		// ランナーズハイのスピードアップ時のキープ
	/**
	 * 1 from the touch on the charged button until the boost ends; while 1, the speed-up and jump
	 * flags are forced to 0 each frame.
	 */
	private int runHighStartFlag = 0;			// ランナーズハイのスタートを知らせる
	
	// スピードアップボタン
	private int speedUp = 1;					// スピードアップ時の加速値
	/**
	 * 1 while the finger is inside the speed-up area; each such frame adds speedUp to stageCount
	 * and lets stamina drain.
	 */
	private int speedUpFlag = 0;				// スピードアップボタン
	/**
	 * Frames the speed-up area has been held; its effect sound plays only on the frame where this
	 * equals 1, so holding does not restart it.
	 */
	private int speedUpSoundCount = 0;
	
	// スタミナを表現
	private int staminaCount = 0;
	/**
	 * Not an amount but the x coordinate of the full bar's right edge: the bar starts at 351 and
	 * each 25-pixel segment is one unit, so 600 gives ten segments.
	 */
	private int staminaMax = 600;
	/**
	 * Right edge of the coloured stamina fill; the bar is empty, and the run lost, when this is
	 * set to 351.
	 */
	private int	staminax = staminaMax;
	/**
	 * Each point widens the stamina frame and its refill cap by 25 pixels.
	 */
	private int staminaAdd = 0;					// アイテムによる加算分
	/**
	 * Each point shortens the recovery period by 10 frames: the period is 100 - 10 *
	 * staminaRecovery.
	 */
	private int staminaRecovery = 0;			// スタミナの回復時間を短縮
	
	// ワールドランクフラグ
	private int worldRankFlag = 0;
	
	// ポーズ処理
	boolean stop = false;
	private int stopFlag = 0;
	
	// 画面サイズ取得
	int width = 0;
	int height = 0;
	
	// touchエリア(ランナーズハイボタン)
	int runHighXleft = 0;
	int runHighXright = 0;
	int runHighYtop = 0;
	int runHighYbottom = 0;
	int runHighBtnX = 0;
	int runHighBtnY = 0;
	/**
	 * Rebuilt on every touch event; it stays null until the first touch, and the loop reads it
	 * only while touchDown is true, which only a touch can set.
	 */
	private Rect runHighTouch;
	int runHighx;
	int runHighy;
	
	// touchエリア(加速するボタン)
	int speedUpXleft = 0;
	int speedUpXright = 0;
	int speedUpYtop = 0;
	int speedUpYbottom = 0;
	int speedUpBtnX = 0;
	int speedUpBtnY = 0;
	private Rect speedUpTouch;
	int speedUpx;
	int speedUpy;
	
	// touchエリア(ジャンプボタン)
	int jumpXleft = 0;
	int jumpXright = 0;
	int jumpYtop = 0;
	int jumpYbottom = 0;
	int jumpBtnX = 0;
	int jumpBtnY = 0;
	private Rect jumpTouch;
	int jumpx;
	int jumpy;
	
	// touchエリア(停止するボタン)
	int stopXleft = 0;
	int stopXright = 0;
	int stopYtop = 0;
	int stopYbottom = 0;
	int stopBtnX = 0;
	int stopBtnY = 0;
	private Rect stopTouch;
	int stopx;
	int stopy;
	
	// touchエリア(ランクボタン)
	int rankXleft = 0;
	int rankXright = 0;
	int rankYtop = 0;
	int rankYbottom = 0;
	int rankBtnX = 0;
	int rankBtnY = 0;
	private Rect rankTouch;
	int rankx;
	int ranky;
	
	// ジャンプフラグ
	private int jumpFlag = 0;
	/**
	 * Frames the jump area has been held; its effect sound plays only when this equals 1.
	 */
	private int jumpCount = 0;
	
	// エンディングフラグ
	private int youWinFlag = 0;
	/**
	 * Set when the rival reaches the goal first or when the goal is reached with stageNo already
	 * 3; stops score and time from advancing.
	 */
	private int youLoseFlag = 0;
	/**
	 * Set by the stamina logic when the bar empties.
	 */
	private int staminaLoseFlag = 0;
	
	// 特殊ドリンクの取得と表示
	private int specialDrinkFlag = 0;
	private int specialDrinkCount = 0;
	private int specialDrinkFlowFlag = 1;
	private int specialDrinkMessageFlag = 0;
	private int specialDrinkMessageCount = 0;
	private String specialDrinkGetMessage = null;
	/**
	 * X position of the first drink; copies are drawn specialDrinkNum pixels apart across ten
	 * slots.
	 */
	private int mapDX_specialDrink;
	/**
	 * Spacing between drinks and also the starting offset; once the offset scrolls down to
	 * -specialDrinkNum a new random spacing is chosen.
	 */
	private int specialDrinkNum;
	
	// スペシャルドリンク取得と表示（ウォーター）
	private int waterFlag = 0;
	private int waterCount = 0;
	private int waterFlowFlag = 1;
	private int waterMessageFlag = 0;
	private int waterMessageCount = 0;
	private String waterGetMessage = null;
	private int mapDX_water;
	private int waterNum;
	
	// ウォーター管理
	private int waterMax = 600;
	/**
	 * Right edge of the water fill, measured like staminax: 600 is full and 351 is empty.
	 */
	private int	waterx = waterMax;
	private int waterLoseFlag = 0;
	
	// アイテムの情報
	private int mapDX_Item;
	/**
	 * Count of items collected, 0 to 42; it chooses the runner's five-image set at 100 + 5 *
	 * itemNo and the upgrade applied in the switch after the item drawing.
	 */
	private int itemNo = 0;
	private int itemFlag = 0;
	private int itemCount = 0;
	/**
	 * -1 while no item is on screen, itemNo once one respawns; only read while itemFlag is 1, when
	 * it equals itemNo.
	 */
	private int itemDisp = 0;
	private int itemFlowFlag = 1;
	private int itemMessageFlag = 0;
	private int itemMessageCount = 0;
	private String itemGetMessage = null;
	private int itemUpDownCount = 0;
	/**
	 * Counts frames; the item bobs only on frames where this % 3 == 1.
	 */
	private int itemUpDownY = 0;
	private int tenCount = 0;
	/**
	 * +1 or -1; its sign says whether itemDispData is counting up or down.
	 */
	private int UpdownFlag = 1;
	/**
	 * Vertical bob offset of the item, 0 to 150 pixels.
	 */
	private int itemDispData = 0;
	
	// 観客
	private int mapDX_spectator;
	private int spectatorNum;
	
	// 表示情報
	private int mapDX;
	/**
	 * Ground scroll offset; it steps by -10 from 0 to -490 and wraps, matching the 500-pixel width
	 * between ground tiles.
	 */
	private int mapDXoriginal;
	/**
	 * Surface y of the runner's feet; sprites are drawn at playerY - 70, and 380 is the ground top
	 * when the height is 1 (480 - 100).
	 */
	private int playerY;
	/**
	 * Upward speed: each frame the runner rises 2 * jumpPow and jumpPow drops by 1. Starting from
	 * 13 the rise is 2 * (13 + 12 + ... + 0) = 182 pixels; a negative value makes it fall 12 per
	 * frame.
	 */
	private int jumpPow;
	/**
	 * True while the runner stands on the ground; a jump can only start then.
	 */
	private boolean jumpAble;
	/**
	 * True from a play-scene ACTION_DOWN until the matching ACTION_UP.
	 */
	private boolean touchDown;
	
	// 宝箱
	private int mapDX_Treasure;							// マップ上の配置
	private int treasureNum;							// マップの配置間隔
	private int treasureNo=0;							// 宝箱のアイテム番号
	/**
	 * Follows treasureNo up to 38, then stays at 40; the chests drawn around the runner are based
	 * on this value.
	 */
	private int treasureNoData=0;						// 宝箱のアイテム番号（終了時）
	private int treasureFlag=0;							// 回収したか
	private int treasureCount=0;						// 回収時間からイベント発生
	private int treasureDisp=0;							// 表示・非表示
	private int treasureFlowFlag=1;						// 宝箱流れるON/OFF
	private int treasureMessageFlag=0;					// 宝箱メッセージON/OFF
	private int treasureMessageCount=0;					// 宝箱メッセージ時間
	private String treasureGetMessage=null;				// 宝箱取得メッセージ
	private int treasureUpDownCount=0;					// 宝箱上下カウント
	private int treasureUpDownY=0;						// 宝箱上下移動量
	private int treasureTenCount=0;						// 宝箱10カウント
	private int treasureUpdownFlag=1;					// 宝箱上下フラグ
	private int treasureDispData=0;						// 宝箱ディスプレイ
		
	// 表示
	private int blinkDisp = 0;
	// 時間処理
	private int minute = 0;
	/**
	 * hour is minute / 60 and minuteDisp the remaining minutes, both derived from timeCount each
	 * play frame.
	 */
	private int hour = 0;
	private int minuteDisp = 0;

	// Surface作成フラグ
	private boolean isSurfaceStandby;
	
	// タイトルの点滅
	int startBlink = 0;
	/**
	 * Title-screen frame counter for the blinking start message.
	 */
	int startBlinkCount = 0;
	
	// 表示用データ
	int scene;
	/**
	 * Pending scene request; its default 0 equals S_TITLE, so the first pass of run performs the
	 * full title reset.
	 */
	int init;
	
	// コンストラクタ
	@SuppressWarnings("deprecation")
	public ActionView(Context context) {
		// Builds everything the loop needs before any surface exists: all bitmaps, the callback
		// registration and the touch areas.
		super(context);
		
		// コンテキストの保存
		this.contextData = context;
		
		// MediaPlayerの初期化
		player = null;
		effectSound = null;
		
		// 画像を読み込む
		for (int i = 0; i < bmpNum; i++) {
			// Decodes drawables named "r0" to "r364" up front, so every game image stays in memory
			// for the view's lifetime.
			this.bmp[i] = readBitmap(context, "r" + i);
		}
		
		// holderにコールバックを登録
		this.holder = getHolder();
		// Registering the callback is what later starts the game thread through surfaceCreated.
		holder.addCallback(this);
		
		// サーフェスのサイズを800x480に固定する
		this.holder.setFixedSize(800, 480);
		
		// 端末サイズを取得
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		Display disp = wm.getDefaultDisplay();
		
		Point size = new Point();
		// Sizes come from the default display, not from this view, so touch areas assume the view
		// covers the whole display.
		disp.getSize(size);
		
	    // Viewのサイズイコール画面サイズ
	    width = size.x;
	    height = size.y;
	    
	    // ランナーズハイボタンの設定
	    runHighXleft = width / 32 * 25;
	    // Areas are fractions of the display, with the division done first and truncated: on a
	    // 1280x720 display the runner's-high area spans x 40*25 = 1000 to 1280 and y 20*24 = 480
	    // to 720, the lower-right corner.
	    runHighXright = width / 32 * 32;
	    runHighYtop = height / 36 * 24;
	    runHighYbottom = height / 36 * 36;
	    
		// Scales the area's corner into the 800x480 surface: 1000 * 800/1280 = 625 and 480 *
		// 480/720 = 320, where the button image is drawn.
		runHighBtnX = (int)(runHighXleft * (800f/width));
		runHighBtnY = (int)(runHighYtop * (480f/height));
		
	    // スピードアップボタンの設定
	    speedUpXleft = width / 32 * 1;
	    // Speed-up area: columns 1/32 to 8/32 of the width, lower third of the height.
	    speedUpXright = width / 32 * 8;
	    speedUpYtop = height / 36 * 24;
	    speedUpYbottom = height / 36 * 36;
	    
		speedUpBtnX = (int)(speedUpXleft * (800f/width));
		speedUpBtnY = (int)(speedUpYtop * (480f/height));
		
	    // ジャンプボタンの設定
	    jumpXleft = width / 16 * 5;
	    // Jump area: 5/16 to 12/16 of the width, rows 31/36 to 35/36 of the height.
	    jumpXright = width / 16 * 12;
	    jumpYtop = height / 36 * 31;
	    jumpYbottom = height / 36 * 35;
	    
		jumpBtnX = (int)(jumpXleft * (800f/width));
		jumpBtnY = (int)(jumpYtop * (480f/height));
	    
	    // 停止ボタンの設定
	    stopXleft = width / 64 * 57;
	    // Pause area: 57/64 to 63/64 of the width, 1/9 to 2/9 of the height, near the top-right
	    // corner.
	    stopXright = width / 64 * 63;
	    stopYtop = height / 9 * 1;
	    stopYbottom = height / 9 * 2;
	    
		stopBtnX = (int)(stopXleft * (800f/width));
		stopBtnY = (int)(stopYtop * (480f/height));
		
	    // ランクボタンの設定
	    rankXleft = width / 16 * 5;
	    // Rank area shares the jump area's columns and uses rows 7/18 to 9/18, the middle of the
	    // screen.
	    rankXright = width / 16 * 12;
	    rankYtop = height / 18 * 7;
	    rankYbottom = height / 18 * 9;
	    
		rankBtnX = (int)(rankXleft * (800f/width));
		rankBtnY = (int)(rankYtop * (480f/height));
	    
	}

	// Surface生成時に呼び出される
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Marked ready before the thread starts so its first lockCanvas check passes.
		this.isSurfaceStandby = true;
		// Each new surface gets a new thread; storing it in thread makes any older loop fail its
		// while condition and end.
		this.thread = new Thread(this);
		this.thread.start();
	}
	
	/**
	 * Only one music player exists at a time: the current one is released first, then a clip is
	 * loaded by number. Numbers 11, 12 and 21 to 29 loop; 14 and 15 play once.
	 */
	public void playSound(int soundNo) {
		try {
			stopSound();
			if (soundNo == 11) {
				player = MediaPlayer.create(getContext(), R.raw.sample11);
				player.setLooping(true);
			} else if (soundNo == 12) {
				player = MediaPlayer.create(getContext(), R.raw.sample12);
				player.setLooping(true);
			} else if (soundNo == 14) {
				player = MediaPlayer.create(getContext(), R.raw.sample14);
			} else if (soundNo == 15) {
				player = MediaPlayer.create(getContext(), R.raw.sample15);
			} else if (soundNo == 21) {
				player = MediaPlayer.create(getContext(), R.raw.sample21);
				player.setLooping(true);
			} else if (soundNo == 22) {
				player = MediaPlayer.create(getContext(), R.raw.sample22);
				player.setLooping(true);
			} else if (soundNo == 23) {
				player = MediaPlayer.create(getContext(), R.raw.sample23);
				player.setLooping(true);
			} else if (soundNo == 24) {
				player = MediaPlayer.create(getContext(), R.raw.sample24);
				player.setLooping(true);
			} else if (soundNo == 25) {
				player = MediaPlayer.create(getContext(), R.raw.sample25);
				player.setLooping(true);
			} else if (soundNo == 26) {
				player = MediaPlayer.create(getContext(), R.raw.sample26);
				player.setLooping(true);
			} else if (soundNo == 27) {
				player = MediaPlayer.create(getContext(), R.raw.sample27);
				player.setLooping(true);
			} else if (soundNo == 28) {
				player = MediaPlayer.create(getContext(), R.raw.sample28);
				player.setLooping(true);
			} else if (soundNo == 29) {
				player = MediaPlayer.create(getContext(), R.raw.sample29);
				player.setLooping(true);
			} 
			// Any exception from loading or starting is caught and ignored, so a failed clip
			// leaves the game silent rather than stopping the loop.
			player.seekTo(0);
			player.start();
			player.setOnCompletionListener(this);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Same pattern as playSound for effects; only 17 loops, and it keeps playing through a boost
	 * until stopEffectSound is called.
	 */
	public void playEffectSound(int soundNo) {
		try {
			stopEffectSound();
			if (soundNo == 10) {
				effectSound = MediaPlayer.create(getContext(), R.raw.sample10);
			}
			else if (soundNo == 16) {
				effectSound = MediaPlayer.create(getContext(), R.raw.sample16);
			}
			else if (soundNo == 17) {
				effectSound = MediaPlayer.create(getContext(), R.raw.sample17);
				effectSound.setLooping(true);
			}
			else if (soundNo == 18) {
				effectSound = MediaPlayer.create(getContext(), R.raw.sample18);
			}
			else if (soundNo == 19) {
				effectSound = MediaPlayer.create(getContext(), R.raw.sample19);
			}
			else if (soundNo == 20) {
				effectSound = MediaPlayer.create(getContext(), R.raw.sample20);
			}
			effectSound.seekTo(0);
			effectSound.start();
			effectSound.setOnCompletionListener(this);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Does nothing when no music is loaded; otherwise stops, detaches the listener, releases and
	 * nulls it so a later play starts fresh.
	 */
	public void stopSound() {
		try {
			if (player != null) {
				player.stop();
				player.setOnCompletionListener(null);
				player.release();
				player = null;
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Same release sequence for the effect player.
	 */
	public void stopEffectSound() {
		try {
			if (effectSound != null) {
				effectSound.stop();
				effectSound.setOnCompletionListener(null);
				effectSound.release();
				effectSound = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Finished one-shot clips are not released here; they stay loaded until the next play or stop
	 * call releases them.
	 */
	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
	}
	
	// Surface変更時に呼び出される
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}
	
	// Surface破棄時に呼び出される
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the ready flag makes a running loop break right after its next lockCanvas;
		// clearing thread also fails the loop's while test.
		this.isSurfaceStandby = false;
		this.thread = null;
	}
	
	
	// スレッド用のrunメソッド
	@Override
	public void run() {
		// One Paint is reused for all drawing, so colour, style, stroke width and text size are
		// set again before each draw that depends on them.
		Paint paint = new Paint();
		// The loop ends at its next check once thread no longer names it: surfaceDestroyed clears
		// it, and a new surface starts a new thread.
		while (this.thread == Thread.currentThread()) {
							
			// BGMの制御
			if (score == 1) {
				// Score becomes 1 after the first play update, so this starts the stage-1 music
				// once, at the top of the following pass.
				playSound(21);
			}
			
			// initをもとにすべての情報を新しくする
			if (init >= 0) {
				// The request is consumed at once by setting init to -1, so each scene's setup
				// runs only once per request.
				scene = init;
				init = -1;
				if (scene == S_TITLE) {
					// タイトルの初期化
					message = "Touch Start";
					score = 0;
					timeCount = 0;
					stageCount = 0;
					stageNo = 1;
					
					setScore = 2500;
					displayDistance = 210.0 / setScore;
					runHighCount = 0;
					runHighSpeedUpCount = 0;
					runHighStartFlag = 0;
					rivalCount = 0;
					speedOmeter = 0;
					jumpFlag = 0;
					jumpCount = 0;
					worldRankFlag = 0;
					
					specialDrinkFlag = 0;
					specialDrinkCount = 0;
					// Offset and spacing are 4010 times 1 to 10, so 4010 to 40100; being a
					// multiple of 10, the offset stepping by -10 hits -specialDrinkNum exactly.
					mapDX_specialDrink = (rand(10) + 1) * 4010;
					specialDrinkNum = mapDX_specialDrink;
					specialDrinkFlowFlag = 1;
					specialDrinkMessageFlag = 0;
					specialDrinkMessageCount = 0;
					specialDrinkGetMessage = null;
					
					// Water spacing is 3010 times 1 to 5, so 3010 to 15050, also a multiple of 10
					// for the same exact wrap test.
					mapDX_water = (rand(5) + 1) * 3010;
					waterNum = mapDX_water;
					waterFlag = 0;
					waterCount = 0;
					waterFlowFlag = 1;
					waterMessageFlag = 0;
					waterMessageCount = 0;
					waterGetMessage = null;
					waterx = waterMax;
					waterLoseFlag = 0;
					
					mapDX_spectator = 5010;
					spectatorNum = mapDX_spectator;
					
					// Treasure starts at a negative offset of -4010 to -40100 and moves right by
					// 10 per frame.
					mapDX_Treasure = (rand(10) + 1) * -4010;
					treasureNum = mapDX_Treasure;
					treasureNo = 0;
					treasureNoData = 0;
					treasureFlag=0;
					treasureCount=0;
					treasureDisp=0;
					treasureFlowFlag=1;
					treasureMessageCount = 0;
					treasureMessageFlag = 0;
					treasureGetMessage=null;
					treasureUpDownCount=0;
					treasureUpDownY=0;
					treasureTenCount=0;
					treasureUpdownFlag=1;
					treasureDispData=0;
					
					mapDX_Item = 3000;
					itemNo = 0;
					itemFlag = 0;
					itemCount = 0;
					itemDisp = 0;
					itemFlowFlag = 1;
					itemMessageCount = 0;
					itemMessageFlag = 0;
					itemGetMessage = null;
					itemUpDownCount = 0;
					itemUpDownY = 0;
					tenCount = 0;
					UpdownFlag = 1;
					itemDispData = 0;
										
					stopFlag = 0;
					stop = false;
					speedUpFlag = 0;
					speedUpSoundCount = 0;
					staminaCount = 0;
					staminax = staminaMax;
					staminaAdd = 0;
					staminaRecovery = 0;
					runHighSpeedUpHold = 100;
					speedUp = 1;
					runHighInterval = 200;
					runHighSpeedUp = 3;
					// Title music is started during the reset, after the counters are cleared.
					playSound(12);
					
					youWinFlag = 0;
					youLoseFlag = 0;
					staminaLoseFlag = 0;
					
					mapDX = 0;
					mapDXoriginal = 0;
					// 380 puts the runner on the ground top for height 1.
					playerY = 380;
					jumpPow = 0;
					jumpAble = true;
					endFlag = 0;
					counter = 0;
					minute=0;
					hour=0;
					minuteDisp=0;
					startBlinkCount=0;
					// All ground heights are 1, which keeps every ground and pickup y computation
					// at the same level.
					for (int i = 0; i < mapH.length; i++) {
						mapH[i] = 1;
					}
					
				} else if (scene == S_PLAY) {
					// ゲーム開始の処理
					message = null;
					// Cleared so the tap that started the game does not count as a held button.
					touchDown = false;
				} else if (scene == S_GAMEOVER) {
					// ゲームオーバーの処理
					if (youLoseFlag == 1 || staminaLoseFlag == 1 || waterLoseFlag == 1) {
						// Message, sound and boost reset happen only when a loss flag is set.
						message = "Game Over";
						playSound(14);
						runHighSpeedUpCount=0;
						runHighStartFlag=0;
						stopEffectSound();
						speedUpFlag=0;
						staminaCount=0;
					}
					
					// プリファレンスでの処理
					SharedPreferences pref =  contextData.getSharedPreferences("PreferencesEx", Context.MODE_PRIVATE);

					// データの読み込み(数値データをロード) , 第一引数(キー), 第二引数(Default値)
					for (int i = 0; i < readData.length; i++) {
						// Reads the ten stored scores under keys "1" to "10" (default 0), merges
						// this run's score with best10, and then sends newBest10[0], the top
						// stored score, to RankPark rather than this run's score.
						readData[i] = pref.getInt(""+(i+1), 0);
					}
					
					// ベスト10処理の実行
					newBest10 = best10(score, readData);
					
					// 世界ランクに送信
					RankPark.sendScore(contextData,newBest10[0]);
					
					// プリファレンスに保存
					SharedPreferences.Editor editor = pref.edit();
					// With initFlag 1 the saved list is all zeros, although newBest10 still holds
					// the merged list shown on the board.
					if (initFlag == 1) {
						for (int i = 0; i < newBest10.length; i++) {
							editor.putInt(""+(i+1), 0);
						}
						initFlag = 0;
					}
					else {
						for (int i = 0; i < newBest10.length; i++) {
							editor.putInt(""+(i+1), newBest10[i]);
						}
					}
					// commit writes synchronously on the game thread.
					editor.commit();	//データ保存の実行
					
					// Turns on the score board and rank button in the drawing section.
					endFlag = 1;
				}
			}
			
			// スコア増加とマップ情報の更新をする
			if (scene == S_PLAY) {
				// Progress, time and rival movement advance only while no loss flag is set.
				if (youLoseFlag == 0 && staminaLoseFlag == 0 && waterLoseFlag == 0) {
					score = score + 1;					// スコアのカウント部分
					timeCount += 4;						// 時間カウント
					itemUpDownCount += 1;				// アイテムアップダウンカウント
					treasureUpDownCount +=1;			// 宝箱アップダウンカウント
					stageCount += 1;					// ステージカウント（ゴール）
					speedOmeter += 13;
					// speedOmeter grows 13 per frame, so the rival gains 1.17 per frame more each
					// frame in stage 1 (factor 0.09), 1.56 in stage 2 and 1.95 in stage 3. After
					// 100 frames in stage 1: 1300 * 0.09 = 117.
					rivalCount = (int)(speedOmeter * (0.09 + 0.03 * (stageNo - 1)));							// ステージによるライバルの設定
					staminaCount+=1;					// スタミナカウント
					treasureGetMessage = "Running ability is up!";
					// Each collected treasure adds one more unit of progress per frame on top of
					// the base 1.
					stageCount += treasureNo;
					// timeCount grows 4 per frame, so one displayed minute passes every 15 frames
					// and one hour every 900.
					minute=timeCount/60/1;				// カウントアップの微調整する
					hour=minute/60;
					minuteDisp = minute - hour*60;
				}
				
				// ゴール・ライバルに負けたか、スタミナ・ウォーター切れでゲームオーバーとする
				if (stageCount >= setScore) {
					// Only stages 1 and 2 advance, to 2 or 3, so only the 2 and 3 branches below
					// are reached; reaching the goal in stage 3 takes the else branch and ends the
					// game.
					if (stageNo <= 2) {
						stageNo=stageNo+1;
						if (stageNo == 1) {
							setScore = 2500;		// 横幅210でスコア割る
							displayDistance = 210.0 / setScore;
						}
						else if (stageNo == 2) {
							// 280 / 3333 and 350 / 4167 both stay about 0.084, so the dot moves at
							// the same speed while the bar is longer.
							setScore = 3333;		// 横幅280でスコア割る
							displayDistance = 280.0 / setScore;
						}
						else if (stageNo == 3) {
							setScore = 4167;		// 横幅350でスコア割る
							displayDistance = 350.0 / setScore;
						}
						// The clock restarts for each stage.
						timeCount = 0;
						playEffectSound(19);
						if (stageNo == 1) {
							playSound(21);
						}
						else if (stageNo == 2) {
							playSound(22);
						}
						else if (stageNo == 3) {
							playSound(23);
						}
						
						// Progress, rival and boost state start over each stage; resetting
						// speedOmeter puts the rival back at the start too.
						stageCount = 0;
						rivalCount = 0;
						speedOmeter = 0;
						runHighSpeedUpCount=0;
						runHighStartFlag=0;
						speedUpFlag=0;
						staminaCount=0;
					}
					else {
						youLoseFlag = 1;
						init = S_GAMEOVER;
						jumpAble = false;
					}
				} else if (rivalCount >= setScore)  {
					// The rival reaching the goal first ends the run.
					youLoseFlag = 1;
					init = S_GAMEOVER;
					jumpAble = false;
				}  else if (staminaLoseFlag == 1) {
					init = S_GAMEOVER;
					jumpAble = false;
				} else if (waterLoseFlag == 1) {
					init = S_GAMEOVER;
					jumpAble = false;
				}
				
				// プレイヤーの操作と状態の更新
				if (playerY > 480 - mapH[2] * 100) {
					// Falling below the ground top at column 2 ends the run; since landing clamps
					// playerY to that top, this fires only when playerY is already past it.
					init = S_GAMEOVER;
					jumpAble = false;
				} else if (jumpPow >= 0) {
					// Rising while jumpPow is 0 or more.
					playerY-=jumpPow * 2;
					jumpPow--;
				} else {
					// Falling 12 pixels per frame; the runner is airborne until the clamp below
					// puts it back on the ground.
					playerY += 12;
					jumpAble = false;
					// Landing snaps the feet to the ground top and allows a new jump.
					if (mapH[2] != 0 && playerY > 480 - mapH[2] * 100) {
						playerY = 480 - mapH[2] * 100;
						jumpAble = true;
					}
				}
				
				// マップの状態を変更する
				mapDX = mapDX - 10;
				// Every 100 pixels of scroll the heights shift one slot left; mapH[9] keeps its
				// value.
				if (mapDX == -100) {
					mapDX = 0;
					System.arraycopy(mapH, 1, mapH, 0, 9);
				}
				
				// Wraps after 50 frames, matching the 500-pixel ground tile.
				mapDXoriginal = mapDXoriginal - 10;
				if (mapDXoriginal == -500) {
					mapDXoriginal = 0;
				}
				
				// Items sit 3000 pixels apart, so wrapping at -3000 back to 0 keeps the same
				// positions on screen.
				mapDX_Item = mapDX_Item - 10;
				if (mapDX_Item == -3000) {
					mapDX_Item = 0;
				}
				
				// Treasure scrolls the other way; past 3000 it gets a new random negative start
				// and spacing.
				mapDX_Treasure = mapDX_Treasure + 10;
				if (mapDX_Treasure >= 3000) {
					mapDX_Treasure = (rand(10) + 1) * -4010;
					treasureNum = mapDX_Treasure;
				}
				
				// The drink gets a new random spacing each time its offset reaches minus the old
				// spacing.
				mapDX_specialDrink = mapDX_specialDrink - 10;
				if (mapDX_specialDrink == -specialDrinkNum) {
					mapDX_specialDrink = (rand(10) + 1) * 4010;
					specialDrinkNum = mapDX_specialDrink;
				}
				
				// Same exact wrap test for water, which relies on both values being multiples of
				// 10.
				mapDX_water = mapDX_water - 10;
				if (mapDX_water == -waterNum) {
					mapDX_water = (rand(5) + 1) * 3010;
					waterNum = mapDX_water;
				}
							
				// 601 frames from 5010 down to -1000, then it starts again.
				mapDX_spectator = mapDX_spectator - 10;
				if (mapDX_spectator == -1000) {
					mapDX_spectator = 5010;
					spectatorNum = mapDX_spectator;
				}
				
				// A jump starts only on the ground with the finger down and jumpFlag set; jumpFlag
				// is computed later in the frame, so the previous frame's value is used.
				if (jumpAble) {
					if (touchDown && jumpFlag == 1) {
						jumpAble = false;
						jumpPow = 13;
					}
				}
				else {
					// Letting go in the air sets jumpPow to -10, so the next frame starts falling;
					// a short tap gives a lower jump.
					if (!touchDown) {
						jumpPow = -10;
					}
				}
			}
			else if (scene == S_GAMEOVER) {
				// After game over the runner drops off screen; once playerY reaches 700, a tap
				// returns to the title.
				if (playerY < 700) {
					playerY += 16;
				}
			}
			else if (scene == S_TITLE) {
				startBlinkCount++;
				// startBlinkCount % 50 * 0.1 truncated gives 0 to 4; the text shows for values 0
				// and 1, that is 20 of every 50 frames.
				startBlink = (int)(startBlinkCount%50*0.1);
				if (startBlink == 0 || startBlink == 1) {
					message="Touch Start";
				}
				else {
					message="";
				}
			}
			
			// 画面の更新
			Canvas canvas = holder.lockCanvas();
			// 画面が生成されていなければループを抜ける
			if (isSurfaceStandby == false) {
				// The canvas can come back while the surface is going away; it is posted back
				// before leaving the loop so it is not left locked.
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				}
				break;
			}
			
			// 背景を描く
			if (stageNo % 4 == 1) {
				// Background picked by stageNo % 4, one image per remainder.
				canvas.drawBitmap(bmp[82], 0, 0, null);
			}
			else if (stageNo % 4 == 2) {
				canvas.drawBitmap(bmp[83], 0, 0, null);
			}
			else if (stageNo % 4 == 3) {
				canvas.drawBitmap(bmp[84], 0, 0, null);
			}
			else if (stageNo % 4 == 0) {
				canvas.drawBitmap(bmp[85], 0, 0, null);
			}
			
			// 地面を描く
			for (int i = 0; i < mapH.length; i++) {
				// Ten ground tiles 500 pixels apart, starting from the scroll offset.
				canvas.drawBitmap(bmp[1], mapDXoriginal+i*500, 400 - mapH[i] * 100, null);
			}
			
			// スコア表示
			paint.setColor(Color.CYAN);
			paint.setTextSize(30);
			// The score is zero-padded to 8 digits.
			canvas.drawText("SCORE " + num2str(score, 8), 10, 40, paint);
			
			// タイムカウント時間表示
			paint.setColor(Color.BLACK);
			paint.setTextSize(23);
			// Hours and minutes are zero-padded to two digits.
			canvas.drawText("TIME "+String.format("%1$02d", hour)+" 時間 "+String.format("%1$02d", minuteDisp)+" 分", 10, 65, paint);
			
			// ステージ
			paint.setStyle(Style.STROKE); 
			paint.setColor(Color.rgb(255, 100, 255));
			paint.setStrokeWidth(1);
			// Outline of the progress bar from x 250 to 670; the fill below grows 70 pixels per
			// stage, from 210 to 420.
			canvas.drawRect(250, 95, 670, 130, paint);
			
			if (stageNo == 1) {
				paint.setStyle(Style.FILL);
				paint.setColor(Color.rgb(255,150,255));
				paint.setStrokeWidth(3);
				canvas.drawRect(250, 95, 460, 130, paint);
			} else if (stageNo == 2) {
				paint.setStyle(Style.FILL);
				paint.setColor(Color.rgb(255,150,255));
				paint.setStrokeWidth(3);
				canvas.drawRect(250, 95, 530, 130, paint);
			} else if (stageNo == 3) {
				paint.setStyle(Style.FILL);
				paint.setColor(Color.rgb(255,150,255));
				paint.setStrokeWidth(3);
				canvas.drawRect(250, 95, 600, 130, paint);
			} else if (stageNo >= 4) {
				paint.setStyle(Style.FILL);
				paint.setColor(Color.rgb(255,150,255));
				paint.setStrokeWidth(3);
				canvas.drawRect(250, 95, 670, 130, paint);
			}

			// ライバル
			paint.setColor(Color.BLACK);
			paint.setStyle(Style.FILL);
			// Rival dot on the upper row and player dot on the lower row, both scaled by
			// displayDistance from x 250.
			canvas.drawCircle((int)(rivalCount * displayDistance) + 250, 105, 5, paint);
			
			// スコア
			paint.setColor(Color.WHITE);
			paint.setStyle(Style.FILL);
			canvas.drawCircle((int)(stageCount * displayDistance) + 250, 120, 5, paint);
			
			// ステージ表示
			paint.setStyle(Style.STROKE);
			paint.setColor(Color.CYAN);
			paint.setTextSize(50);
			canvas.drawText("STAGE  " + stageNo , 10,  130, paint);
			
			// スタミナ表示
			paint.setStyle(Style.STROKE);
			paint.setColor(Color.BLACK);
			paint.setStrokeWidth(2);
			// The frame grows 25 pixels for each staminaAdd point, with a divider at each extra
			// segment.
			canvas.drawRect(350, 20, 600 + (25 * staminaAdd), 40, paint);
			paint.setStrokeWidth(1);
			
			if(staminaAdd >= 1) {
				for (int i = 0; i < staminaAdd; i++) {
					canvas.drawRect(350, 20, 600 + (i * 25), 40, paint);
				}
			}
			
			// Dividers every 25 pixels mark the ten base segments.
			canvas.drawRect(350, 20, 575, 40, paint);
			canvas.drawRect(350, 20, 550, 40, paint);
			canvas.drawRect(350, 20, 525, 40, paint);
			canvas.drawRect(350, 20, 500, 40, paint);
			canvas.drawRect(350, 20, 475, 40, paint);
			canvas.drawRect(350, 20, 450, 40, paint);
			canvas.drawRect(350, 20, 425, 40, paint);
			canvas.drawRect(350, 20, 400, 40, paint);
			canvas.drawRect(350, 20, 375, 40, paint);
			
			// Only one branch runs per frame: counts 1, 21, 41... drain 25 while speeding up;
			// counts 11, 31, 51... drain 50 while jumping; otherwise a count equal to 3 modulo the
			// recovery period restores 25 when not speeding, so counts 3, 103, 203... with
			// staminaRecovery 0.
			if (staminaCount%20 == 1) {
				if (speedUpFlag == 1) {
					// From 600, nine drains of 25 reach 375; the tenth finds 375 below 376, sets
					// 351 and ends the run.
					if (staminax>=376) {
						staminax-=25;
					}
					else {
						staminax=351;
						staminaLoseFlag=1;
					}
				}
			}
			else if (staminaCount%10 == 1) {
				// A jump drain needs 401 or more, so at 400 or below a drain empties the bar.
				if (jumpFlag == 1) {
					if (staminax>=401) {
						staminax-=50;
					}
					else {
						staminax=351;
						staminaLoseFlag=1;
					}
				}
			}
			else if (staminaCount%(100 - (staminaRecovery * 10)) == 3) {
				if (speedUpFlag == 0) {
					// At most one segment past the cap; any value above 575 + 25 * staminaAdd is
					// clamped to the full width.
					if (staminax<=(575 + (staminaAdd * 25))) {
						staminax+=25;
					}
					else {
						staminax = staminaMax + (staminaAdd * 25);
					}
				}
			}
			
			// Colour bands: 526 and up is green, 426 to 525 yellow, lower red.
			if (staminax >= 526) {
				paint.setStyle(Style.FILL);
				paint.setColor(Color.GREEN);
				canvas.drawRect(351, 22, staminax, 38, paint);
			}
			else if (staminax >= 426 && staminax <= 525) {
				paint.setStyle(Style.FILL);
				paint.setColor(Color.YELLOW);
				canvas.drawRect(351, 22, staminax, 38, paint);
			}
			else {
				paint.setStyle(Style.FILL);
				paint.setColor(Color.RED);
				canvas.drawRect(351, 22, staminax, 38, paint);
			}
			
			paint.setColor(Color.BLACK);
			paint.setTextSize(21);
			canvas.drawText("Stamina："  , 250, 39, paint);
			
			// ウォーター表示
			paint.setStyle(Style.STROKE);
			paint.setColor(Color.BLACK);
			paint.setStrokeWidth(2);
			canvas.drawRect(350, 50, 600, 70, paint);
			paint.setStrokeWidth(1);
			canvas.drawRect(350, 50, 575, 70, paint);
			canvas.drawRect(350, 50, 550, 70, paint);
			canvas.drawRect(350, 50, 525, 70, paint);
			canvas.drawRect(350, 50, 500, 70, paint);
			canvas.drawRect(350, 50, 475, 70, paint);
			canvas.drawRect(350, 50, 450, 70, paint);
			canvas.drawRect(350, 50, 425, 70, paint);
			canvas.drawRect(350, 50, 400, 70, paint);
			canvas.drawRect(350, 50, 375, 70, paint);
			
			// Water drains 25 every 300 frames once score is at least 10; starting at 600, the
			// tenth drain at count 3001 empties it and ends the run.
			if (staminaCount%300 == 1 && score>=10) {
				if (waterx >= 376) {
					waterx-=25;
				}
				else {
					waterx=351;
					waterLoseFlag = 1;
				}
			}
			
			paint.setStyle(Style.FILL);
			paint.setColor(Color.BLUE);
			canvas.drawRect(351, 52, waterx, 68, paint);
			
			paint.setColor(Color.BLACK);
			paint.setTextSize(21);
			canvas.drawText("Water     ："  , 250, 69, paint);
			
			// スタートの場所を描く
			paint.setColor(Color.RED);
			paint.setTextSize(20);
			canvas.drawText("Start"  , 215, 90, paint);
			
			// ゴールを描
			if (stageNo == 1) {
				paint.setColor(Color.RED);
				paint.setTextSize(20);
				canvas.drawText("Goal"  , 430, 90, paint);
			} else if (stageNo == 2) {
				paint.setColor(Color.RED);
				paint.setTextSize(20);
				canvas.drawText("Goal"  , 500, 90, paint);
			} else if (stageNo == 3) {
				paint.setColor(Color.RED);
				paint.setTextSize(20);
				canvas.drawText("Goal"  , 570, 90, paint);
			} else if (stageNo >= 4) {
				paint.setColor(Color.RED);
				paint.setTextSize(20);
				canvas.drawText("Goal"  , 640, 90, paint);
			}
			
			// バック観客を描く
			for (int i = 0; i < mapH.length; i++) {
				if (stageNo >= 2 && stageNo <= 21) {
					canvas.drawBitmap(bmp[340+stageNo], mapDX_spectator + spectatorNum * i, 270 - mapH[i] * 100, null);
				}
				else if (stageNo >= 22) {
					canvas.drawBitmap(bmp[362], mapDX_spectator + spectatorNum * i, 270 - mapH[i] * 100, null);
				}
			}

			// バック（ウォーター）を描く
			for (int i = 0; i < mapH.length; i++) {
				// Water background markers at ten slots spaced waterNum apart.
				canvas.drawBitmap(bmp[88], mapDX_water + waterNum * i, 305 - mapH[i] * 100, null);
			}
			
			for (int i = 0; i < mapH.length; i++) {
				if (waterFlag == 1) {
					// Pickup needs the slot at x 240 to 260, around the runner's x 250, and
					// playerY - 70 within [135, 245] for height 1, so playerY 205 to 315: between
					// 65 and 175 pixels above the resting 380.
					if (mapDX_water + waterNum * i >= 240 && mapDX_water + waterNum * i <= 260 && playerY - 70 >= 305 - mapH[i] * 100 - 70 && playerY - 70 <= 305 - mapH[i] * 100 + 40) {
						waterFlag = 0;
						playEffectSound(20);
						waterMessageFlag = 1;
					}
					
					if (waterFlowFlag == 1) {
						// アイテムを流す
						canvas.drawBitmap(bmp[87], mapDX_water + waterNum * i, 305 - mapH[i] * 100, null);
					}
				}
			}

			// A taken bottle reappears after 200 frames.
			if (waterFlowFlag == 1) {
				if (waterFlag == 0) {
					waterCount+=1;
					if (waterCount >= 200) {
						waterFlag = 1;
						waterCount = 0;
					}
				}
			}
			
			// Messages stay up for counts 10 to 99, then the counter resets.
			if (waterMessageFlag == 1) {
				waterMessageCount+=1;
				if (waterMessageCount >= 100) {
					waterMessageFlag = 0;
					waterMessageCount = 0;
				}
				
			}
			
			// ウォーター取得表示
			if (waterMessageCount >= 10 && waterGetMessage != null) {
				paint.setColor(Color.rgb(255, 100, 255));
				paint.setTextSize(27);
				canvas.drawText(waterGetMessage, (800 - paint.measureText(waterGetMessage))/2, 240, paint);
				// The refill happens once, on count 11, not on every frame of the message.
				if (waterMessageCount == 11) {
					waterx = waterMax;
				}
			}
			
			// Set after the check, so the message text exists from the second frame on.
			waterGetMessage = "Water is full recovery!";
			
			// メッセージを描く
			if (message != null) {
				paint.setColor(Color.GREEN);
				paint.setTextSize(50);
				canvas.drawText(message, (800 - paint.measureText(message)) / 2, 180, paint);
			}
			
			// Frame within the runner's five-image set: score % 10 * 0.5 truncated gives 0 to 4,
			// plus 1 gives 1 to 5 while on the ground; 5 in the air and 0 before the first update.
			int idx = 5; // アニメーションあり
			// Pacemaker frames cycle 9 to 13, with 8 before the first update; the animal frames
			// 316 to 320 follow the same cycle.
			int paceMaker = (int)(((score) % 10) * 0.5) + 9;
			int animal = (int)(((score) % 10) * 0.5) + 316;
						
			if (jumpAble) {
				if (score == 0) {
					idx = 0; // アニメーションなし
					paceMaker = 8;
				}
				else {
					idx = (int)(((score) % 10) * 0.5) + 1; // アニメーションあり
					paceMaker = (int)(((score) % 10) * 0.5) + 9;
				}
			}
			
			// キャラクターを描く
			if (stageNo == 1) {
				// The rival is drawn relative to the player at x 250: rivalCount - stageCount +
				// 250, so a rival ahead appears to the right.
				canvas.drawBitmap(bmp[paceMaker], rivalCount - stageCount + 250, 300 - mapH[1] * 100 , null);
			}
			else {
				canvas.drawBitmap(bmp[animal], rivalCount - stageCount + 250, 300 - mapH[1] * 100 , null);
			}
			
			// A second sprite rides 45 pixels right of the rival, chosen by stage up to 20.
			if (stageNo > 20) {
				canvas.drawBitmap(bmp[341], rivalCount - stageCount + 295, 292 - mapH[1] * 100 , null);
			}
			else {
				canvas.drawBitmap(bmp[320 + stageNo], rivalCount - stageCount + 295, 292 - mapH[1] * 100 , null);
			}
			
			// アイテムを所持した状態でのランアニメーション
			if (runHighStartFlag == 1) {
				// During a boost the other buttons stay off even if held.
				speedUpFlag = 0;
				jumpFlag = 0;
				if (youLoseFlag == 0 && staminaLoseFlag == 0 && waterLoseFlag == 0) {
					runHighSpeedUpCount+=1;
					// Boost frames 1 to hold - 1 add runHighSpeedUp and draw the runner at x 400;
					// on the frame the count reaches the hold, the else branch ends the boost and
					// draws at 250.
					if (runHighSpeedUpCount >= 1 && runHighSpeedUpCount < runHighSpeedUpHold) {
						stageCount +=  runHighSpeedUp; 	// ゴール増加 
						canvas.drawBitmap(bmp[100+5* (itemNo)+idx], 400, playerY - 70, null);
						
						// 宝箱の描画
						if (treasureNoData >= 5) {
							int i=0;
							// From 5 chests up: (n - 1) / 4 full rings of four, each offset by 10
							// pixels, then n % 4 more (four when 0). For n = 6: one ring plus two,
							// 6 in all; for n = 8: one ring plus four.
							for (i = 0; i < (treasureNoData-1) /4; i++) {
								canvas.drawBitmap(bmp[96], 400 + 120 - i * 10, playerY - 70 - (i*10+0+rand(5)), null);
								canvas.drawBitmap(bmp[97], i * 10 + 345, playerY - 70 + (i*10+0+rand(5)), null);
								canvas.drawBitmap(bmp[98], 400 + 30  - i * 10, playerY - 70 - (80-i*10+rand(5)), null);
								canvas.drawBitmap(bmp[99], i * 10 + 430, playerY - 70 + (80-i*10+rand(5)), null);
							} 
							if (treasureNoData % 4 == 1) {	
								canvas.drawBitmap(bmp[96], 520 - i * 10, playerY - 70 - (i*10+0+rand(5)), null);
							}
							else if (treasureNoData % 4 == 2) {
								canvas.drawBitmap(bmp[96], 520 - i * 10, playerY - 70 - (i*10+0+rand(5)), null);
								canvas.drawBitmap(bmp[97], i * 10 + 345, playerY - 70 + (i*10+0+rand(5)), null);
							}
							else if (treasureNoData % 4 == 3) {
								canvas.drawBitmap(bmp[96], 520 - i * 10, playerY - 70 - (i*10+0+rand(5)), null);
								canvas.drawBitmap(bmp[97], i * 10 + 345, playerY - 70 + (i*10+0+rand(5)), null);
								canvas.drawBitmap(bmp[98], 400 + 30  - i * 10, playerY - 70 - (80-i*10+rand(5)), null);
							}
							else if (treasureNoData % 4 == 0) {
								canvas.drawBitmap(bmp[96], 520 - i * 10, playerY - 70 - (i*10+0+rand(5)), null);
								canvas.drawBitmap(bmp[97], i * 10 + 345, playerY - 70 + (i*10+0+rand(5)), null);
								canvas.drawBitmap(bmp[98], 400 + 30  - i * 10, playerY - 70 - (80-i*10+rand(5)), null);
								canvas.drawBitmap(bmp[99], i * 10 + 430, playerY - 70 + (80-i*10+rand(5)), null);
							}
						} else if (treasureNoData == 1) {
							canvas.drawBitmap(bmp[96], 400 + 120, playerY - 70 - (rand(5)+0), null);
						} else if (treasureNoData == 2) {
							canvas.drawBitmap(bmp[96], 400 + 120, playerY - 70 - (rand(5)+0), null);
							canvas.drawBitmap(bmp[97], 345, playerY - 70 + (rand(5)+0), null);
						} else if (treasureNoData == 3) {
							canvas.drawBitmap(bmp[96], 400 + 120, playerY - 70 - (rand(5)+0), null);
							canvas.drawBitmap(bmp[97], 345, playerY - 70 + (rand(5)+0), null);
							canvas.drawBitmap(bmp[98], 430, playerY - 70 - (rand(5)+80), null);
						} else if (treasureNoData == 4) {
							canvas.drawBitmap(bmp[96], 400 + 120, playerY - 70 - (rand(5)+0), null);
							canvas.drawBitmap(bmp[97], 345, playerY - 70 + (rand(5)+0), null);
							canvas.drawBitmap(bmp[98], 430, playerY - 70 - (rand(5)+80), null);
							canvas.drawBitmap(bmp[99], 430, playerY - 70 + (rand(5)+80), null);
						}
						canvas.drawBitmap(bmp[31], 399, playerY - 70, null);
					}
					else {
						// Ending the boost restarts the next charge from 0, stops the looping
						// boost effect and brings back the current stage's music.
						runHighSpeedUpCount=0;
						runHighStartFlag=0;
						canvas.drawBitmap(bmp[100+5* (itemNo)+idx], 250, playerY - 70, null);
						
						// 宝箱の描画
						if (treasureNoData >= 5) {
							int i=0;
							for (i = 0; i < (treasureNoData-1) /4; i++) {
								canvas.drawBitmap(bmp[96], 250 + 120 - i * 10, playerY - 70 - (i*10+0+rand(5)), null);
								canvas.drawBitmap(bmp[97], i * 10 + 195, playerY - 70 + (i*10+0+rand(5)), null);
								canvas.drawBitmap(bmp[98], 250+ 30  - i * 10, playerY - 70 - (80-i*10+rand(5)), null);
								canvas.drawBitmap(bmp[99], i * 10 + 280, playerY - 70 + (80-i*10+rand(5)), null);
							} 
							if (treasureNoData % 4 == 1) {	
								canvas.drawBitmap(bmp[96], 370 - i * 10, playerY - 70 - (i*10+0+rand(5)), null);
							}
							else if (treasureNoData % 4 == 2) {
								canvas.drawBitmap(bmp[96], 370 - i * 10, playerY - 70 - (i*10+0+rand(5)), null);
								canvas.drawBitmap(bmp[97], i * 10 + 195, playerY - 70 + (i*10+0+rand(5)), null);
							}
							else if (treasureNoData % 4 == 3) {
								canvas.drawBitmap(bmp[96], 370 - i * 10, playerY - 70 - (i*10+0+rand(5)), null);
								canvas.drawBitmap(bmp[97], i * 10 + 195, playerY - 70 + (i*10+0+rand(5)), null);
								canvas.drawBitmap(bmp[98], 250+ 30  - i * 10, playerY - 70 - (80-i*10+rand(5)), null);
							}
							else if (treasureNoData % 4 == 0) {
								canvas.drawBitmap(bmp[96], 370 - i * 10, playerY - 70 - (i*10+0+rand(5)), null);
								canvas.drawBitmap(bmp[97], i * 10 + 195, playerY - 70 + (i*10+0+rand(5)), null);
								canvas.drawBitmap(bmp[98], 250+ 30  - i * 10, playerY - 70 - (80-i*10+rand(5)), null);
								canvas.drawBitmap(bmp[99], i * 10 + 280, playerY - 70 + (80-i*10+rand(5)), null);
							}
						} else if (treasureNoData == 1) {
							canvas.drawBitmap(bmp[96], 250 + 120, playerY - 70 - (rand(5)+0), null);
						} else if (treasureNoData == 2) {
							canvas.drawBitmap(bmp[96], 250 + 120, playerY - 70 - (rand(5)+0), null);
							canvas.drawBitmap(bmp[97], 195, playerY - 70 + (rand(5)+0), null);
						} else if (treasureNoData == 3) {
							canvas.drawBitmap(bmp[96], 250 + 120, playerY - 70 - (rand(5)+0), null);
							canvas.drawBitmap(bmp[97], 195, playerY - 70 + (rand(5)+0), null);
							canvas.drawBitmap(bmp[98], 280, playerY - 70 - (rand(5)+80), null);
						} else if (treasureNoData == 4) {
							canvas.drawBitmap(bmp[96], 250 + 120, playerY - 70 - (rand(5)+0), null);
							canvas.drawBitmap(bmp[97], 195, playerY - 70 + (rand(5)+0), null);
							canvas.drawBitmap(bmp[98], 280, playerY - 70 - (rand(5)+80), null);
							canvas.drawBitmap(bmp[99], 280, playerY - 70 + (rand(5)+80), null);
						}
						
						stopEffectSound();
						if (stageNo == 1) {
							playSound(21);
						}
						else if (stageNo == 2) {
							playSound(22);
						}	
						else if (stageNo == 3) {
							playSound(23);
						}
					}
				}
			}
			else {
				if (speedUpFlag == 1) {
					// Speed-up adds speedUp per frame and draws the runner 50 pixels further
					// right, with its chests shifted to match.
					stageCount +=  speedUp; 	// ゴール増加
					canvas.drawBitmap(bmp[100+5* (itemNo)+idx], 300, playerY - 70, null);
					
					// 宝箱の描画
					if (treasureNoData >= 5) {
						int i=0;
						for (i = 0; i < (treasureNoData-1) /4; i++) {
							canvas.drawBitmap(bmp[96], 300 + 120 - i * 10, playerY - 70 - (i*10+0+rand(5)), null);
							canvas.drawBitmap(bmp[97], i * 10 + 245, playerY - 70 + (i*10+0+rand(5)), null);
							canvas.drawBitmap(bmp[98], 300 + 30  - i * 10, playerY - 70 - (80-i*10+rand(5)), null);
							canvas.drawBitmap(bmp[99], i * 10 + 330, playerY - 70 + (80-i*10+rand(5)), null);
						} 
						if (treasureNoData % 4 == 1) {	
							canvas.drawBitmap(bmp[96], 420 - i * 10, playerY - 70 - (i*10+0+rand(5)), null);
						}
						else if (treasureNoData % 4 == 2) {
							canvas.drawBitmap(bmp[96], 420 - i * 10, playerY - 70 - (i*10+0+rand(5)), null);
							canvas.drawBitmap(bmp[97], i * 10 + 245, playerY - 70 + (i*10+0+rand(5)), null);
						}
						else if (treasureNoData % 4 == 3) {
							canvas.drawBitmap(bmp[96], 420 - i * 10, playerY - 70 - (i*10+0+rand(5)), null);
							canvas.drawBitmap(bmp[97], i * 10 + 245, playerY - 70 + (i*10+0+rand(5)), null);
							canvas.drawBitmap(bmp[98], 300 + 30  - i * 10, playerY - 70 - (80-i*10+rand(5)), null);
						}
						else if (treasureNoData % 4 == 0) {
							canvas.drawBitmap(bmp[96], 420 - i * 10, playerY - 70 - (i*10+0+rand(5)), null);
							canvas.drawBitmap(bmp[97], i * 10 + 245, playerY - 70 + (i*10+0+rand(5)), null);
							canvas.drawBitmap(bmp[98], 300 + 30  - i * 10, playerY - 70 - (80-i*10+rand(5)), null);
							canvas.drawBitmap(bmp[99], i * 10 + 330, playerY - 70 + (80-i*10+rand(5)), null);
						}
					} else if (treasureNoData == 1) {
						canvas.drawBitmap(bmp[96], 300 + 120, playerY - 70 - (rand(5)+0), null);
					} else if (treasureNoData == 2) {
						canvas.drawBitmap(bmp[96], 300 + 120, playerY - 70 - (rand(5)+0), null);
						canvas.drawBitmap(bmp[97], 245, playerY - 70 + (rand(5)+0), null);
					} else if (treasureNoData == 3) {
						canvas.drawBitmap(bmp[96], 300 + 120, playerY - 70 - (rand(5)+0), null);
						canvas.drawBitmap(bmp[97], 245, playerY - 70 + (rand(5)+0), null);
						canvas.drawBitmap(bmp[98], 330, playerY - 70 - (rand(5)+80), null);
					} else if (treasureNoData == 4) {
						canvas.drawBitmap(bmp[96], 300 + 120, playerY - 70 - (rand(5)+0), null);
						canvas.drawBitmap(bmp[97], 245, playerY - 70 + (rand(5)+0), null);
						canvas.drawBitmap(bmp[98], 330, playerY - 70 - (rand(5)+80), null);
						canvas.drawBitmap(bmp[99], 330, playerY - 70 + (rand(5)+80), null);
					}
				}
				else {
					// Normal running draws at x 250, the position pickups are tested against.
					canvas.drawBitmap(bmp[100+5* (itemNo)+idx], 250, playerY - 70, null);
					
					// 宝箱の描画
					if (treasureNoData >= 5) {
						int i=0;
						for (i = 0; i < (treasureNoData-1) /4; i++) {
							canvas.drawBitmap(bmp[96], 250 + 120 - i * 10, playerY - 70 - (i*10+0+rand(5)), null);
							canvas.drawBitmap(bmp[97], i * 10 + 195, playerY - 70 + (i*10+0+rand(5)), null);
							canvas.drawBitmap(bmp[98], 250+ 30  - i * 10, playerY - 70 - (80-i*10+rand(5)), null);
							canvas.drawBitmap(bmp[99], i * 10 + 280, playerY - 70 + (80-i*10+rand(5)), null);
						} 
						if (treasureNoData % 4 == 1) {	
							canvas.drawBitmap(bmp[96], 370 - i * 10, playerY - 70 - (i*10+0+rand(5)), null);
						}
						else if (treasureNoData % 4 == 2) {
							canvas.drawBitmap(bmp[96], 370 - i * 10, playerY - 70 - (i*10+0+rand(5)), null);
							canvas.drawBitmap(bmp[97], i * 10 + 195, playerY - 70 + (i*10+0+rand(5)), null);
						}
						else if (treasureNoData % 4 == 3) {
							canvas.drawBitmap(bmp[96], 370 - i * 10, playerY - 70 - (i*10+0+rand(5)), null);
							canvas.drawBitmap(bmp[97], i * 10 + 195, playerY - 70 + (i*10+0+rand(5)), null);
							canvas.drawBitmap(bmp[98], 250+ 30  - i * 10, playerY - 70 - (80-i*10+rand(5)), null);
						}
						else if (treasureNoData % 4 == 0) {
							canvas.drawBitmap(bmp[96], 370 - i * 10, playerY - 70 - (i*10+0+rand(5)), null);
							canvas.drawBitmap(bmp[97], i * 10 + 195, playerY - 70 + (i*10+0+rand(5)), null);
							canvas.drawBitmap(bmp[98], 250+ 30  - i * 10, playerY - 70 - (80-i*10+rand(5)), null);
							canvas.drawBitmap(bmp[99], i * 10 + 280, playerY - 70 + (80-i*10+rand(5)), null);
						}
					} else if (treasureNoData == 1) {
						canvas.drawBitmap(bmp[96], 250 + 120, playerY - 70 - (rand(5)+0), null);
					} else if (treasureNoData == 2) {
						canvas.drawBitmap(bmp[96], 250 + 120, playerY - 70 - (rand(5)+0), null);
						canvas.drawBitmap(bmp[97], 195, playerY - 70 + (rand(5)+0), null);
					} else if (treasureNoData == 3) {
						canvas.drawBitmap(bmp[96], 250 + 120, playerY - 70 - (rand(5)+0), null);
						canvas.drawBitmap(bmp[97], 195, playerY - 70 + (rand(5)+0), null);
						canvas.drawBitmap(bmp[98], 280, playerY - 70 - (rand(5)+80), null);
					} else if (treasureNoData == 4) {
						canvas.drawBitmap(bmp[96], 250 + 120, playerY - 70 - (rand(5)+0), null);
						canvas.drawBitmap(bmp[97], 195, playerY - 70 + (rand(5)+0), null);
						canvas.drawBitmap(bmp[98], 280, playerY - 70 - (rand(5)+80), null);
						canvas.drawBitmap(bmp[99], 280, playerY - 70 + (rand(5)+80), null);
					}
				}
			}
			// Buttons only appear after the first play update and while the run is not lost.
			if (score != 0) {
				if (youLoseFlag == 0 && staminaLoseFlag == 0 && waterLoseFlag == 0) {
					runHighCount+=1;
					// The branches are tested from the highest count down: exactly 7 *
					// runHighInterval plays the ready sound once, the next four frames show the
					// same image silently, and from 7 * runHighInterval + 5 the button animates
					// and accepts a touch.
					if (runHighCount>=7*runHighInterval+5) {
						if (touchDown) {
							// The touch point is in display pixels and the rectangle comes from
							// the same layout, so both are in one unit; the last point of any
							// touch event is used, including moves.
							if (runHighx > runHighTouch.left && runHighx < runHighTouch.right && runHighy > runHighTouch.top && runHighy < runHighTouch.bottom) {
								canvas.drawBitmap(bmp[34], runHighBtnX+10, runHighBtnY+10, null);
								runHighCount=0;
								runHighStartFlag=1;
								stopSound();
								playEffectSound(17);
							}
							else {
								// score % 10 * 0.8 truncated gives 0 to 7, cycling images 23 to
								// 30.
								runHighButton = (int)(((score) % 10) * 0.8) + 23;
								canvas.drawBitmap(bmp[runHighButton], runHighBtnX, runHighBtnY, null);
							}
						}
						else {
							runHighButton = (int)(((score) % 10) * 0.8) + 23;
							canvas.drawBitmap(bmp[runHighButton], runHighBtnX, runHighBtnY, null);
						}
					}
					else if (runHighCount>=7*runHighInterval+1 && runHighCount <= 7*runHighInterval+4) {
						// Indices 23 to 30 show the charge building, one step per interval.
						canvas.drawBitmap(bmp[30], runHighBtnX, runHighBtnY, null);
					}
					else if (runHighCount>=7*runHighInterval) {
						canvas.drawBitmap(bmp[30], runHighBtnX, runHighBtnY, null);
						playEffectSound(16);
					}
					else if (runHighCount>=6*runHighInterval && runHighCount <= 7*runHighInterval-1) {
						canvas.drawBitmap(bmp[29], runHighBtnX, runHighBtnY, null);
					}
					else if (runHighCount>=5*runHighInterval && runHighCount <= 6*runHighInterval-1) {
						canvas.drawBitmap(bmp[28], runHighBtnX, runHighBtnY, null);
					}
					else if (runHighCount>=4*runHighInterval && runHighCount <= 5*runHighInterval-1) {
						canvas.drawBitmap(bmp[27], runHighBtnX, runHighBtnY, null);
					}
					else if (runHighCount>=3*runHighInterval && runHighCount <= 4*runHighInterval-1) {
						canvas.drawBitmap(bmp[26], runHighBtnX, runHighBtnY, null);
					}
					else if (runHighCount>=2*runHighInterval && runHighCount <= 3*runHighInterval-1) {
						canvas.drawBitmap(bmp[25], runHighBtnX, runHighBtnY, null);
					}
					else if (runHighCount>=runHighInterval && runHighCount <= 2*runHighInterval-1) {
						canvas.drawBitmap(bmp[24], runHighBtnX, runHighBtnY, null);
					}
					else {
						canvas.drawBitmap(bmp[23], runHighBtnX, runHighBtnY, null);
					}

					if (speedUpFlag == 1) {
						canvas.drawBitmap(bmp[33], speedUpBtnX+10, speedUpBtnY+10, null);
						// The effect starts only on the first held frame.
						if (speedUpSoundCount == 1) {
							playEffectSound(18);
						}
					} else {
						canvas.drawBitmap(bmp[32], speedUpBtnX, speedUpBtnY, null);
					}
					
					if (jumpFlag == 1) {
						canvas.drawBitmap(bmp[18], jumpBtnX+5, jumpBtnY+5, null);
						if (jumpCount == 1) {
							playEffectSound(10);
						}
					} else {
						canvas.drawBitmap(bmp[17], jumpBtnX, jumpBtnY, null);
					}
					
					if (stopFlag == 1) {
						canvas.drawBitmap(bmp[5], stopBtnX+5, stopBtnY+5, null);
					} else {
						canvas.drawBitmap(bmp[4], stopBtnX, stopBtnY, null);
					}
				}
			}
			else {
				// Before the first update the buttons are drawn in their idle images at fixed or
				// precomputed places.
				canvas.drawBitmap(bmp[23], 640, 320, null);
				canvas.drawBitmap(bmp[32], speedUpBtnX, speedUpBtnY, null);
				canvas.drawBitmap(bmp[17], jumpBtnX, jumpBtnY, null);
			}
			
			if (score != 0 && youLoseFlag == 0 && staminaLoseFlag == 0 && waterLoseFlag == 0) {
				if (runHighStartFlag == 0) {
					if (touchDown) {
						// Each frame recomputes both held states from the last touch point, so
						// sliding the finger out of an area releases it.
						if (speedUpx > speedUpTouch.left && speedUpx < speedUpTouch.right && speedUpy > speedUpTouch.top && speedUpy < speedUpTouch.bottom) {
							speedUpFlag = 1;
							speedUpSoundCount+=1;
						} else {
							speedUpFlag = 0;
							speedUpSoundCount=0;
						}
						
						if (jumpx > jumpTouch.left && jumpx < jumpTouch.right && jumpy > jumpTouch.top && jumpy < jumpTouch.bottom) {
							jumpFlag = 1;
							jumpCount+=1;
						} else {
							jumpFlag = 0;
							jumpCount=0;
						}
					}
					else {
						// No finger down releases both buttons and resets their sound counters.
						speedUpFlag = 0;
						speedUpSoundCount=0;
						jumpFlag = 0;
						jumpCount=0;
					}
				}
				else {
					// During a boost the two buttons show their disabled images.
					canvas.drawBitmap(bmp[20], speedUpBtnX, speedUpBtnY, null);
					canvas.drawBitmap(bmp[19], jumpBtnX, jumpBtnY, null);
				}
			}
			
			// アイテムを描く
			for (int i = 0; i < mapH.length; i++) {
				if (itemFlag == 1) {
					// Same pickup window idea as water but shifted by the bob offset: the slot at
					// x 240 to 260 and playerY - 70 within the item's y from 70 above to 40 below.
					if (mapDX_Item + i * 3000 >= 240 && mapDX_Item + i * 3000 <= 260 && playerY - 70 >= itemDispData + 150 - mapH[i] * 100 - 70 && playerY - 70 <= itemDispData + 150 - mapH[i] * 100 + 40) {
						itemFlag = 0;
						// itemNo grows by 1 per pickup up to 41; a pickup at 41 jumps it to 42 and
						// stops further items from appearing.
						if (itemNo <= 40) {
							itemNo = itemNo+1;
						}
						else {
							itemFlowFlag = 0;
							itemNo = 42;
						}
						playEffectSound(20);
						itemMessageFlag = 1;
					}
					
					if (itemFlowFlag == 1) {
						
						// The bob moves one pixel every third frame; tenCount runs 0 to 150 and
						// then flips direction, so the item goes down 150 pixels and back up.
						if (itemUpDownCount%3 == 1) {
							if (tenCount == 150){
								tenCount = 0;
								UpdownFlag = -UpdownFlag;
							} else {
								tenCount +=1;
							}
							
							if (UpdownFlag >= 1) {
								itemDispData = tenCount;
							} else {
								itemDispData = 150 - tenCount;
							}
						}							
						
						// アイテムを流す
						canvas.drawBitmap(bmp[36+itemDisp], mapDX_Item + i * 3000, itemDispData + 150 - mapH[i] * 100, null);
					}
				}
			}
			
			if (itemFlowFlag == 1) {
				if (itemFlag == 0) {
					itemCount+=1;
					// While hidden the respawn counter runs; after 200 frames the item returns
					// showing the image for the current itemNo.
					itemDisp = -1;
					if (itemCount >= 200) {
						itemFlag = 1;
						itemCount = 0;
						itemDisp = itemNo;
					}
				}
			}
			
			if (itemMessageFlag == 1) {
				itemMessageCount+=1;
				if (itemMessageCount >= 100) {
					itemMessageFlag = 0;
					itemMessageCount = 0;
				}
			}
			
			// アイテム取得表示
			if (itemMessageCount >= 10 && itemGetMessage != null) {
				// The item message is drawn at y 170, above the treasure and drink messages at
				// 200.
				paint.setColor(Color.GREEN);
				paint.setTextSize(30);
				canvas.drawText(itemGetMessage, (800 - paint.measureText(itemGetMessage))/2, 170, paint);
			}
			
			// Applied every frame for the current itemNo with absolute values, so repeating it
			// changes nothing. Upgrades cycle through six kinds in order, each pickup raising one
			// kind by one level: itemNo 7 gives staminaAdd 2, itemNo 10 runHighInterval 160. With
			// itemNo 0 the message is null.
			switch(itemNo)
			{
			case 1:
				itemGetMessage = "Stamina amount is increasing!";
				staminaAdd = 1;
				break;
			case 2:
				itemGetMessage = "Recovery time of stamina is shorter!";
				staminaRecovery = 1;
				break;
			case 3:
				itemGetMessage = "Ability to speed up is up!";
				speedUp = 2;
				break;
			case 4:
				itemGetMessage = "Time until the Runner's high state will have a shorter!";
				runHighInterval = 180;
				break;
			case 5:
				itemGetMessage = "Continuation of Runner's high state is longer!";
				runHighSpeedUpHold = 120;
				break;
			case 6:
				itemGetMessage = "Ability of the Runner's high is up!";
				runHighSpeedUp = 4;
				break;
			case 7:
				itemGetMessage = "Stamina amount is increasing!";
				staminaAdd = 2;
				break;
			case 8:
				itemGetMessage = "Recovery time of stamina is shorter!";
				staminaRecovery = 2;
				break;
			case 9:
				itemGetMessage = "Ability to speed up is up!";
				speedUp = 3;
				break;
			case 10:
				itemGetMessage = "Time until the Runner's high state will have a shorter!";
				runHighInterval = 160;
				break;
			case 11:
				itemGetMessage = "Continuation of Runner's high state is longer!";
				runHighSpeedUpHold = 140;
				break;
			case 12:
				itemGetMessage = "Ability of the Runner's high is up!";
				runHighSpeedUp = 5;
				break;
			case 13:
				itemGetMessage = "Stamina amount is increasing!";
				staminaAdd = 3;
				break;
			case 14:
				itemGetMessage = "Recovery time of stamina is shorter!";
				staminaRecovery = 3;
				break;
			case 15:
				itemGetMessage = "Ability to speed up is up!";
				speedUp = 4;
				break;
			case 16:
				itemGetMessage = "Time until the Runner's high state will have a shorter!";
				runHighInterval = 140;
				break;
			case 17:
				itemGetMessage = "Continuation of Runner's high state is longer!";
				runHighSpeedUpHold = 160;
				break;
			case 18:
				itemGetMessage = "Ability of the Runner's high is up!";
				runHighSpeedUp = 6;
				break;
			case 19:
				itemGetMessage = "Stamina amount is increasing!";
				staminaAdd = 4;
				break;
			case 20:
				itemGetMessage = "Recovery time of stamina is shorter!";
				staminaRecovery = 4;
				break;
			case 21:
				itemGetMessage = "Ability to speed up is up!";
				speedUp = 5;
				break;
			case 22:
				itemGetMessage = "Time until the Runner's high state will have a shorter!";
				runHighInterval = 120;
				break;
			case 23:
				itemGetMessage = "Continuation of Runner's high state is longer!";
				runHighSpeedUpHold = 180;
				break;
			case 24:
				itemGetMessage = "Ability of the Runner's high is up!";
				runHighSpeedUp = 7;
				break;
			case 25:
				itemGetMessage = "Stamina amount is increasing!";
				staminaAdd = 5;
				break;
			case 26:
				itemGetMessage = "Recovery time of stamina is shorter!";
				staminaRecovery = 5;
				break;
			case 27:
				itemGetMessage = "Ability to speed up is up!";
				speedUp = 6;
				break;
			case 28:
				itemGetMessage = "Time until the Runner's high state will have a shorter!";
				runHighInterval = 100;
				break;
			case 29:
				itemGetMessage = "Continuation of Runner's high state is longer!";
				runHighSpeedUpHold = 200;
				break;
			case 30:
				itemGetMessage = "Ability of the Runner's high is up!";
				runHighSpeedUp = 8;
				break;
			case 31:
				itemGetMessage = "Stamina amount is increasing!";
				staminaAdd = 6;
				break;
			case 32:
				itemGetMessage = "Recovery time of stamina is shorter!";
				staminaRecovery = 6;
				break;
			case 33:
				itemGetMessage = "Ability to speed up is up!";
				speedUp = 7;
				break;
			case 34:
				itemGetMessage = "Time until the Runner's high state will have a shorter!";
				runHighInterval = 80;
				break;
			case 35:
				itemGetMessage = "Continuation of Runner's high state is longer!";
				runHighSpeedUpHold = 220;
				break;
			case 36:
				itemGetMessage = "Ability of the Runner's high is up!";
				runHighSpeedUp = 9;
				break;
			case 37:
				itemGetMessage = "Stamina amount is increasing!";
				staminaAdd = 7;
				break;
			case 38:
				itemGetMessage = "Recovery time of stamina is shorter!";
				staminaRecovery = 7;
				break;
			case 39:
				itemGetMessage = "Ability to speed up is up!";
				speedUp = 8;
				break;
			case 40:
				itemGetMessage = "Time until the Runner's high state will have a shorter!";
				runHighInterval = 60;
				break;
			case 41:
				itemGetMessage = "Continuation of Runner's high state is longer!";
				runHighSpeedUpHold = 240;
				break;
			case 42:
				itemGetMessage = "Ability of the Runner's high is up!";
				runHighSpeedUp = 10;
				break;
			// itemNo 0 needs no upgrade; null also suppresses the message.
			default:
				itemGetMessage = null;
				break;
			}
			
			// 宝箱の描画を行う
			for (int i = 0; i < mapH.length; i++) {
				if (treasureFlag == 1) {
					// Chest pickup uses the same slot test, against the treasure bob offset.
					if (mapDX_Treasure + treasureNum * i >= 240 && mapDX_Treasure + treasureNum * i <= 260 && playerY - 70 >= treasureDispData + 150 - mapH[i] * 100 - 70 && playerY - 70 <= treasureDispData + 150 - mapH[i] * 100 + 40) {
						treasureFlag = 0;
						// treasureNo計算
						treasureNo = treasureNo+1;
						// 表示処理

						if (treasureNo <= 38) {
							// treasureNo keeps growing with each pickup, while the drawn chest
							// count stops at 40.
							treasureNoData = treasureNo;
						}
						else {
							treasureNoData = 40;
						}
						
						playEffectSound(20);
						treasureMessageFlag = 1;
					}
					
					if (treasureFlowFlag == 1) {	

						// 宝箱流す処理
						if (treasureUpDownCount%3 == 1) {
							// Chest bob: treasureTenCount runs 0 to 100 on every third frame, then
							// reverses.
							if (treasureTenCount == 100){
								treasureTenCount = 0;
								treasureUpdownFlag = -treasureUpdownFlag;
							} else {
								treasureTenCount +=1;
							}
							
							if (treasureUpdownFlag >= 1) {
								treasureDispData = treasureTenCount;
							} else {
								treasureDispData = 100 - treasureTenCount;
							}
						}							
						
						// アイテムを流す
						canvas.drawBitmap(bmp[96+treasureDisp], mapDX_Treasure + treasureNum * i, treasureDispData + 150 - mapH[i] * 100, null);
					}
				}
			}
			
			if (treasureFlowFlag == 1) {
				if (treasureFlag == 0) {
					treasureCount+=1;
					treasureDisp = -1;
					if (treasureCount >= 200) {
						treasureFlag = 1;
						treasureCount = 0;
						// A respawned chest shows one of four images, chosen by treasureNo % 4.
						treasureDisp = treasureNo % 4;
					}
				}
			}
			
			if (treasureMessageFlag == 1) {
				treasureMessageCount+=1;
				if (treasureMessageCount >= 100) {
					treasureMessageFlag = 0;
					treasureMessageCount = 0;
				}
			}
			
			// 宝箱取得表示
			if (treasureMessageCount >= 10 && treasureGetMessage != null) {
				// treasureGetMessage is reassigned on every play frame, so it is already set when
				// the first chest is taken.
				paint.setColor(Color.RED);
				paint.setTextSize(30);
				canvas.drawText(treasureGetMessage, (800 - paint.measureText(treasureGetMessage))/2, 200, paint);
			}
			
			for (int i = 0; i < mapH.length; i++) {
				if (specialDrinkFlag == 1) {
					// Drink pickup needs playerY - 70 within [80, 190] for height 1, so playerY
					// 150 to 260: 120 to 230 pixels above the resting 380. A full jump rises 182,
					// within that range.
					if (mapDX_specialDrink + specialDrinkNum * i >= 240 && mapDX_specialDrink + specialDrinkNum * i <= 260 && playerY - 70 >= 250 - mapH[i] * 100 - 70 && playerY - 70 <= 250 - mapH[i] * 100 + 40) {
						specialDrinkFlag = 0;
						playEffectSound(20);
						specialDrinkMessageFlag = 1;
					}
					
					if (specialDrinkFlowFlag == 1) {
						// アイテムを流す
						canvas.drawBitmap(bmp[14], mapDX_specialDrink + specialDrinkNum * i, 250 - mapH[i] * 100, null);
					}
				}
			}
			
			// A taken drink reappears after 200 frames.
			if (specialDrinkFlowFlag == 1) {
				if (specialDrinkFlag == 0) {
					specialDrinkCount+=1;
					if (specialDrinkCount >= 200) {
						specialDrinkFlag = 1;
						specialDrinkCount = 0;
					}
				}
			}
			
			if (specialDrinkMessageFlag == 1) {
				specialDrinkMessageCount+=1;
				if (specialDrinkMessageCount >= 100) {
					specialDrinkMessageFlag = 0;
					specialDrinkMessageCount = 0;
				}
			}
			
			// ドリンク取得表示
			if (specialDrinkMessageCount >= 10 && specialDrinkGetMessage != null) {
				paint.setColor(Color.rgb(255, 100, 255));
				paint.setTextSize(30);
				canvas.drawText(specialDrinkGetMessage, (800 - paint.measureText(specialDrinkGetMessage))/2, 200, paint);
				// Refills stamina once, on message count 11, to the current cap including
				// staminaAdd.
				if (specialDrinkMessageCount == 11) {
					staminax = staminaMax + (staminaAdd * 25);
				}
			}
			
			// Set after the check, so the first frame has no drink message to show.
			specialDrinkGetMessage = "Stamina is full recovery!";
			
			if (endFlag == 1) {
				//データの表示
				counter+=1;
				// Alternates every 10 frames.
				selectData = (int)(counter % 20 * 0.1);
				// Only the first seven places fit on screen; each entry equal to this run's score
				// blinks its number, and the others are drawn in black.
				for (int i = 0; i < 7; i++) {
					if (newBest10[i] == score) {
						if (selectData==0) {
							paint.setColor(Color.rgb(255, 100, 255));
							paint.setTextSize(30);
							canvas.drawText(""+(i+1) + " : " +newBest10[i], 340, 280 + i*30, paint);
						} else {
							paint.setColor(Color.rgb(255, 100, 255));
							paint.setTextSize(30);
							canvas.drawText(""+(i+1) + " : " , 340, 280 + i*30, paint);
						}
					} else {
						paint.setColor(Color.BLACK);
						paint.setTextSize(30);
						canvas.drawText(""+(i+1) + " : " +newBest10[i], 340, 280 + i*30, paint);
					}
				}
				
				// ランクボタン表示処理
				if (worldRankFlag == 1) {
					// Drawn offset by 5 pixels when worldRankFlag is 1, which the touch handler
					// sets and clears within the same call.
					canvas.drawBitmap(bmp[22], rankBtnX+5, rankBtnY+5, paint);
				}
				else {
					canvas.drawBitmap(bmp[21], rankBtnX, rankBtnY, paint);
				}
			}
			
			// Each frame is posted as a whole; nothing is drawn between lock and post outside this
			// loop.
			holder.unlockCanvasAndPost(canvas);
			
			// スレッドを少しだけ休ませる
			try {
				// The 25 ms sleep paces the loop; after it, a set stop parks the thread on this
				// object's monitor until setStop calls notifyAll. Any exception, including an
				// interrupt, is ignored and the loop continues.
				Thread.sleep(25);
				if (stop) {
					synchronized(this) {
						wait();
					}
				} 
			} catch (Exception e) {
			}

		}
	}
	
	// ベスト10を定める
	public static int[] best10(int scoreData, int[] readData) {
		// Inserts scoreData into the descending list readData at the first slot it equals or
		// beats, shifting the rest down one and dropping the last. From [90, 70, 50, 0, ...] a
		// score of 70 gives [90, 70, 70, 50, 0, ...]; a score below all ten leaves it unchanged.
		// The argument is modified and returned.
		int i;
		// Copy of the old list, taken before any slot is overwritten, so the shift reads original
		// values.
		int[] hold = new int[10];
		for (i=0; i<readData.length; i++) {
			hold[i]=readData[i];
		}

		for (i=0; i<readData.length;i++) {
			if (scoreData >= readData[i]) {
				readData[i]=scoreData;
				// At the last slot nothing moves down; the old tenth entry is simply replaced.
				if (i<9) {
					readData[i+1]=hold[i];
					for (int j=i+2; j<readData.length; j++) {
						readData[j]=hold[j-1];
					}
				}
				break;
			}
		}

		return readData;
	}
	
	// タッチパネル操作
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Runs on the UI thread and only records state; the game thread acts on it in its next
		// frame.
		int action = event.getAction();
		
		runHighx = (int)event.getX();
		runHighy = (int)event.getY();
		
		// The rectangles are rebuilt from the precomputed display-pixel bounds each time.
		runHighTouch = new Rect(runHighXleft,runHighYtop,runHighXright,runHighYbottom);
		
		speedUpx = (int)event.getX();
		speedUpy = (int)event.getY();
		
		speedUpTouch = new Rect(speedUpXleft,speedUpYtop,speedUpXright,speedUpYbottom);
		
		jumpx = (int)event.getX();
		jumpy = (int)event.getY();
		
		jumpTouch = new Rect(jumpXleft,jumpYtop,jumpXright,jumpYbottom);
		
		stopx = (int)event.getX();
		stopy = (int)event.getY();
		
		stopTouch = new Rect(stopXleft,stopYtop,stopXright,stopYbottom);
		
		rankx = (int)event.getX();
		ranky = (int)event.getY();
		
		rankTouch = new Rect(rankXleft,rankYtop,rankXright,rankYbottom);
		
		// ACTION_MASK strips the pointer index, so only the first finger's down and up are
		// handled; move and extra-finger events only update the stored point.
		switch (action & MotionEvent.ACTION_MASK) {
		// 画面がタッチされたとき
		case MotionEvent.ACTION_DOWN: 
			// A title tap only requests play; the scene changes when the loop next reads init.
			if (scene == S_TITLE) {
				// ゲームスタート
				init = S_PLAY;
			} else if (scene == S_PLAY) {
				// Pressing anywhere counts as held; which button is held is decided by the stored
				// point in the loop.
				touchDown = true;
				
				// 停止ボタン
				if (stopx > stopTouch.left && stopx < stopTouch.right && stopy > stopTouch.top && stopy < stopTouch.bottom) {
					stopFlag = 1;
					playEffectSound(10);
					stopFlag = 0;
					stopRun();
				}
			} else {
				// 世界ランクボタン（エンディング画面）
				if (rankx > rankTouch.left && rankx < rankTouch.right && ranky > rankTouch.top && ranky < rankTouch.bottom) {
					worldRankFlag = 1;
					
					// ランカーズパーク呼び出し
					showMsg();
					
					worldRankFlag = 0;
				}
				else if (playerY >= 700) {
					init = S_TITLE;
				}
			}
			break;			
		// 画面からタッチが離れたとき
		case MotionEvent.ACTION_UP: 
			if (scene == S_PLAY) {
				touchDown = false;
			}
		}
		// Returning true keeps the view receiving the rest of each gesture, which the up handling
		// needs.
		return true;
		
	}
	
	// 0 ≦ rand(n) < n
	private static int rand(int num) {
		// The unsigned shift clears the sign bit, so the value is never negative and the remainder
		// lies in 0 to num - 1.
		return (rand.nextInt() >>> 1) % num;
	}
	
	/**
	 * Pads with leading zeros up to len characters; longer numbers are returned unchanged.
	 */
	private static String num2str(int num, int len) {
		String str = "" + num;
		while (str.length() < len) {
			str = "0" + str;
		}
		return str;
	}
	
	private static Bitmap readBitmap(Context context, String name) {
		// Looks up a drawable by name in this app's package, then decodes it.
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		return BitmapFactory.decodeResource(context.getResources(), id);
	}
	
	/**
	 * The toast is shown before the RankPark activity is started.
	 */
	private void showMsg(){
		final String strMessage = "Thank you for playing Runner's high Master!";
		Toast toast = Toast.makeText(this.contextData, strMessage, Toast.LENGTH_LONG);
		toast.show();
		RankPark.startActivity(contextData);
	}

	// ポーズ機能
	public void stopRun() {
		// stop is set first, so the loop parks after its current frame; choosing Yes or cancelling
		// the dialog calls setStop, which flips stop back to false and wakes the loop.
		stop = true;
		
		AlertDialog.Builder ad2 = new AlertDialog.Builder(this.contextData);
		ad2.setMessage("Do you want to restart the game?");
		ad2.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				setStop();
			}
		});
		ad2.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				setStop();
			}
		});
		ad2.create();
		ad2.show();
	}
	
	// ポーズ機能
	public synchronized void setStop() {
		// Toggles the pause flag, and notifies only when resuming, to wake every waiting game
		// thread; one left from an earlier surface then ends.
		stop = !stop;
		if (!stop) {
			notifyAll();
		}	
	}
	
}
