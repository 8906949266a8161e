/*
 * Hosts one play session. onCreate registers for game broadcasts and reads the table and
 * competition extras. It then builds the game view with a stick controller, an ad banner and a
 * hidden nickname editor, and creates the simulator on the view's surface and starts it. Helper
 * objects created with this activity (the receiver, message handler, controller listener and
 * dialog listeners) reach its private state through the static getters and setters. The keyguard
 * is disabled between onStart and onStop, and time on screen is written to a local database on
 * pause.
 */
package com.sysato.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.sysato.game.layout.GameView;
import com.sysato.game.simulator.ControllerView;
import com.sysato.game.simulator.Simulator;
import com.sysato.game.simulator.StickControllerView;
import com.sysato.game.util.InitChangeUtil;
import com.sysato.service.types.CoinBoard;
import com.sysato.service.types.GameResult;
import com.sysato.service.types.SuperScoreBoard;
import com.sysato.service.types.TableInfo;
import com.vnes.supermr.R;

import unnamed.MenuActionHandler;
import unnamed.InputFilterHelper;
import unnamed.GameBroadcastReceiver;
import unnamed.GameMessageHandler;
import unnamed.NicknameEditorListener;
import unnamed.ProgressCancelListener2;
import unnamed.ExitConfirmListener;
import unnamed.DismissOnlyListener;
import unnamed.FinishOnClickListener;
import unnamed.FinishOnClickAltListener;
import unnamed.AppConfig;
import unnamed.SoundManager;
import unnamed.CoinBoardDialog;
import unnamed.SuperScoreDialog;
import unnamed.ActivityContext;
import unnamed.ClickUtils;
import unnamed.AnalyticsAgent;
import unnamed.Prefs;
import unnamed.AdConfig;

/**
 * 此类在游戏中启动，主要对游戏模拟的三个关键部分即游戏注册、模拟游戏、释放资源等方面进行处理操作。
 * 
 */
@SuppressWarnings("deprecation")
public class GameActivity extends Activity {
    private TableInfo tableInfo;
    private GameResult.GameInfo gameInfo;
    private boolean competition;
    private Simulator simulator;
    private GameView gameView;
    private ControllerView controller;
    private AdView adView;
    private ProgressDialog progressDialog;
    
    private KeyguardManager.KeyguardLock keyguardLock = null;
    
    /**
     * Stays -1 until setStartTime is called; read through getStartTime.
     */
    private long startTime = -1;
    
    /**
     * ready and endRequested are set from outside through the static accessors. endScore starts at
     * -1 and is the value formatted into the end-of-game dialog (id 1).
     */
    private boolean ready = false;
    private boolean endRequested = false;
    private long endScore = -1;
    
    private CoinBoard coinBoard = null;
    private SuperScoreBoard superScoreBoard = null;
    
    private EditText nicknameEdit = null;
    private SuperScoreDialog superScoreDialog = null;
    private CoinBoardDialog coinBoardDialog = null;
    
    /**
     * Returns the index in tableInfo.players whose userId matches the table's own userId, skipping
     * empty slots. A null table, a null player array or no match all give 0. Example: with players
     * [null, A(userId 5), B(userId 9)], tableInfo.userId 9 gives 2 and 7 gives 0.
     */
    private static int findSeatIndex(TableInfo tableInfo) {
        int seatIndex = 0;
        if (tableInfo == null || tableInfo.players == null) {
            return seatIndex;
        }

        for (int i = 0; i < tableInfo.players.length; i++) {
            if (tableInfo.players[i] == null) {
                continue;
            }
            if (tableInfo.players[i].userId == tableInfo.userId) {
                seatIndex = i;
                break;
            }
        }

        return seatIndex;
    }
    
    private BroadcastReceiver actionReceiver = new GameBroadcastReceiver(this);
    
    /**
     * Public so code holding the activity can post to it. onCreate sends MSG_GET_TABLE_INFO to it
     * when a table is present.
     */
    public Handler handler = new GameMessageHandler(this);
    
    private TextView.OnEditorActionListener nicknameEditorListener = new NicknameEditorListener(this);
    
    private MenuActionHandler controllerListener = new MenuActionHandler(this);
    
    private DialogInterface.OnCancelListener loadingCancelListener = new ProgressCancelListener2(this);
    
    /**
     * At key-down the back key never reaches the superclass. If the nickname editor is visible, a
     * changed name is saved and the editor is hidden; otherwise the exit confirmation (dialog 0)
     * is shown.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_BACK:
                        if (nicknameEdit.isShown()) {
                            String nickname = nicknameEdit.getText().toString().trim();
                            // Example: typing "  Bob " while the stored name is "Ann" saves "Bob"
                            // to preferences and to AppConfig. An all-space entry or the unchanged
                            // name saves nothing, but the editor is still hidden.
                            if (nickname != null && nickname.length() > 0 && !nickname.equals(AppConfig.nickname)) {
                                Prefs.putString(this, "user_nickname", nickname);
                                AppConfig.nickname = nickname;
                            }
                            nicknameEdit.setVisibility(View.INVISIBLE);
                        }
                        else {
                            showDialog(0);
                        }
                        return true;
                }
                break;
        }

        return super.dispatchKeyEvent(event);

    }
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // One receiver instance handles all eight game actions; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sysato.game.action.cache_image");
        filter.addAction("com.sysato.game.action.game_start");
        filter.addAction("com.sysato.game.action.game_end");
        filter.addAction("com.sysato.game.action.upload_score");
        filter.addAction("com.sysato.game.action.ping");
        filter.addAction("com.sysato.game.action.update_coins_num");
        filter.addAction("com.sysato.game.action.get_table_info");
        filter.addAction("com.sysato.game.action.get_sound");
        registerReceiver(actionReceiver, filter);
        
        // While this screen is in front, the volume keys control the music stream and the screen
        // is kept on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // The defaults describe a single-player game with table id -1 and seat 0. A table_info
        // extra switches to two-player mode and supplies the table id and this user's seat.
        int tableId = -1;
        int seatIndex = 0;
        boolean twoPlayer = false;
        
        Bundle info = getIntent().getExtras();
        if (info != null) {
            tableInfo = info.getParcelable("table_info");
            gameInfo = info.getParcelable("game_info");
            if (tableInfo != null) {
                twoPlayer = true;
                tableId = tableInfo.id;
                seatIndex = findSeatIndex(tableInfo);
            }
            competition = info.getBoolean("competition");
        }
        
        // The game to run is always filled in here with a fixed name, id and ROM name, replacing
        // any game_info extra read above.
        gameInfo = new GameResult.GameInfo();
        gameInfo.name = "Super Marie";
        gameInfo.id = 31;
        gameInfo.rom = new GameResult.GameInfo.NesRom();
        gameInfo.rom.name = "CJMLA";
        
        if (gameInfo == null) {
            finish();
            return;
        }

        
        gameView = new GameView(this);
        setContentView(gameView);
        
        // Shows the stored total coin count, or 0 if none is stored, in the loading text.
        long allCoinsNum = Prefs.getLong(this, "all_coins_num", 0L);
        gameView.loadingText.setText(String.valueOf(allCoinsNum));
        adView = new AdView(this, AdConfig.adUnitId, "YOUR_ADMOB_PUBLISHER_ID");
        adView.loadAd(new AdRequest());
        
        // Key repeat is taken from settings only outside competition; in competition it stays off.
        boolean enableRapid = false;
        if (!competition) {
            enableRapid = AppConfig.isKeyRepeat(this);
        }
        controller = new StickControllerView(this, enableRapid, twoPlayer);
        controller.setControllerActionListener(controllerListener);
        gameView.addView(controller);

        // Full width and wrapped height. These params are shared by the ad banner and the nickname
        // editor.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        adView.setGravity(Gravity.CENTER_HORIZONTAL);

        gameView.addView(adView, layoutParams);
        
        nicknameEdit = new EditText(this);
        // The editor starts with the saved nickname, or the device model name when none is stored,
        // and stays invisible until something shows it.
        String nickname = Prefs.getString(getApplicationContext(), "user_nickname", Build.MODEL);
        nicknameEdit.setText(nickname);
        nicknameEdit.setWidth(100);
        nicknameEdit.setGravity(Gravity.CENTER_HORIZONTAL);
        nicknameEdit.setOnEditorActionListener(nicknameEditorListener);
        InputFilterHelper.applyFilter(nicknameEdit);
        nicknameEdit.setVisibility(View.INVISIBLE);
        
        gameView.addView(nicknameEdit, layoutParams);
        
        // The simulator receives the two-player flag, table id and seat worked out above. It is
        // attached to the game surface before start is called.
        simulator = new Simulator(this, gameInfo, twoPlayer, tableId, seatIndex, competition);
        simulator.attachView(gameView.gameSurface);
        
        // If getting the keyguard lock fails, keyguardLock stays null and onStart and onStop skip
        // it.
        try{
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            keyguardLock = keyguardManager.newKeyguardLock("SCService");
        }catch(Exception e){
        }
        simulator.start();
        
        // When the game is at a table, a different content image is shown and the handler is asked
        // to fetch the table info.
        if(tableInfo != null){
            gameView.contentImage.setImageResource(R.drawable.yingshi_ad);
            handler.sendEmptyMessage(GameMessageHandler.MSG_GET_TABLE_INFO);
        }
        
        // The cast requires the loading icon's background to be an AnimationDrawable; any other
        // drawable throws ClassCastException.
        AnimationDrawable an = (AnimationDrawable)gameView.loadingIcon.getBackground();
        an.start();

        gameView.titleText.setText(R.string.waiting_for_play);
    }
    
    /**
     * Drops the table info, unregisters the receiver registered in onCreate, stops recording and
     * resets counters, all before the superclass teardown.
     */
    public void onDestroy() {
        tableInfo = null;
        unregisterReceiver(actionReceiver);
        SoundManager.stopRecording();
        InitChangeUtil.resetCounters();
        super.onDestroy();
    }
    
    /**
     * A row goes into the activities table only when ActivityContext still points at this
     * activity. Start and end are stored as whole seconds. Example: 1500000123 ms and 1500060999
     * ms become 1500000 and 1500060.
     */
    public void onPause() {
        super.onPause();
        ActivityContext activityContext = ActivityContext.getInstance();
        if (this == activityContext.activity) {
            String activity = getClass().getSimpleName();
            SQLiteDatabase db = ClickUtils.getDatabase().getWritableDatabase();
            long start, end;
            start = activityContext.startTime / 1000L;
            end = System.currentTimeMillis() / 1000L;
            db.execSQL("insert into activities (activity, start_at, end_at) values('" + activity + "', " + start + ", " + end + ")");
            db.close();
        }
        
        AnalyticsAgent.onActivityPaused(this);
    }
    
    public void onResume() {
        super.onResume();
        // onPause records time only when ActivityContext's activity is this one, and this call
        // registers it on each resume.
        ActivityContext.attach(this);
        AnalyticsAgent.onActivityResumed(this);
   }
    
    /**
     * The keyguard is disabled while the activity is visible. onStop re-enables it before the
     * superclass stop, and failures in either call are ignored.
     */
    protected void onStart() {
        super.onStart();
        if (keyguardLock != null) {
            try {
                keyguardLock.disableKeyguard();
            }
            catch (Exception e) {}
        }
    }
    
    protected void onStop() {
        if (keyguardLock != null) {
            try {
                keyguardLock.reenableKeyguard();
            }
            catch (Exception e) {}
        }
        super.onStop();
    }
    
    /**
     * Ids 0 to 2 build non-cancelable dialogs titled with the game name: 0 asks whether to exit, 1
     * shows endScore, and 2 reports an error. Ids 3 and 4 return null, so showDialog shows nothing
     * for them.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 0 : {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.drawable.icon);
                builder.setTitle(gameInfo.name);
                builder.setCancelable(false);
                builder.setMessage(R.string.exit_game);
                builder.setPositiveButton(getText(R.string.dialog_ok), new ExitConfirmListener(this));
                builder.setNegativeButton(getText(R.string.dialog_cancel), new DismissOnlyListener(this));
                dialog = builder.create();
                break;
            }
            case 1 : {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.drawable.icon);
                builder.setTitle(gameInfo.name);
                builder.setCancelable(false);
                // endScore is read only when the dialog is first built. Because the platform
                // caches dialogs by id, a later showDialog(1) shows the score from that first
                // build.
                builder.setMessage(getResources().getString(R.string.game_end_score, endScore));
                builder.setPositiveButton(getText(R.string.dialog_ok), new FinishOnClickListener(this));
                dialog = builder.create();
                break;
            }
            case 2 : {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.drawable.icon);
                builder.setTitle(gameInfo.name);
                builder.setCancelable(false);
                builder.setMessage(R.string.game_error);
                builder.setPositiveButton(getText(R.string.dialog_ok), new FinishOnClickAltListener(this));
                dialog = builder.create();
                break;
            }
            case 3 : {
                dialog = null;
                break;
            }
            case 4 : {
                dialog = null;
                break;
            }
            default : {
                dialog = super.onCreateDialog(id);
            }
        }
        
        return dialog;
    }
    
    public static TableInfo getTableInfo(GameActivity activity) {
        return activity.tableInfo;
    }

    public static GameResult.GameInfo getGameInfo(GameActivity activity) {
        return activity.gameInfo;
    }
    
    public static Simulator getSimulator(GameActivity activity) {
        return activity.simulator;
    }

    public static GameView getGameView(GameActivity activity) {
        return activity.gameView;
    }

    public static ControllerView getController(GameActivity activity) {
        return activity.controller;
    }

    public static long getStartTime(GameActivity activity) {
        return activity.startTime;
    }
    
    public static void setStartTime(GameActivity activity, long startTime) {
        activity.startTime = startTime;
    }

    public static boolean isReady(GameActivity activity) {
        return activity.ready;
    }
    
    public static void setReady(GameActivity activity, boolean ready) {
        activity.ready = ready;
    }

    public static void setTimestamp(GameActivity activity, long timestamp) {}
    
    public static void requestEnd(GameActivity activity, boolean nothing) {
        activity.endRequested = true;
    }
    
    public static boolean isEndRequested(GameActivity activity) {
        return activity.endRequested;
    }

    public static CoinBoard getCoinBoard(GameActivity activity) {
        return activity.coinBoard;
    }

    public static SuperScoreBoard getSuperScoreBoard(GameActivity activity) {
        return activity.superScoreBoard;
    }

    public static EditText getNicknameEdit(GameActivity activity) {
        return activity.nicknameEdit;
    }
    
    public static SuperScoreDialog getSuperScoreDialog(GameActivity activity) {
        return activity.superScoreDialog;
    }

    public static CoinBoardDialog getCoinBoardDialog(GameActivity activity) {
        return activity.coinBoardDialog;
    }
    
    public static void setCoinBoard(GameActivity activity, CoinBoard coinBoard) {
        activity.coinBoard = coinBoard;
    }
    
    public static void setSuperScoreBoard(GameActivity activity, SuperScoreBoard superScoreBoard) {
        activity.superScoreBoard = superScoreBoard;
    }
    
    public static void setSuperScoreDialog(GameActivity activity, SuperScoreDialog superScoreDialog) {
        activity.superScoreDialog = superScoreDialog;
    }
    
    public static void setCoinBoardDialog(GameActivity activity, CoinBoardDialog coinBoardDialog) {
        activity.coinBoardDialog = coinBoardDialog;
    }
    
    public static ProgressDialog getProgressDialog(GameActivity activity) {
        return activity.progressDialog;
    }

    public static void clearProgressDialog(GameActivity activity, ProgressDialog progressDialog) {
        activity.progressDialog = null;
    }
    
    /**
     * Keeps a single dialog. The first call sets icon, title, indeterminate style, the cancelable
     * flag and the cancel listener. Later calls only change the message, so their cancelable
     * argument has no effect until dismissProgress clears the field.
     */
    public final void showProgress(int messageId, boolean cancelable) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIcon(R.drawable.icon);
            progressDialog.setTitle(R.string.app_name);
            progressDialog.setMessage(getString(messageId));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(cancelable);
            progressDialog.setOnCancelListener(loadingCancelListener);
        }
        else {
            progressDialog.setMessage(getString(messageId));
        }
        progressDialog.show();
    }
    
    /**
     * The field is cleared only if dismiss succeeds. When dismiss throws IllegalArgumentException,
     * the old dialog stays referenced and the next showProgress reuses it.
     */
    public final void dismissProgress() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            }
            catch (IllegalArgumentException e) {}
        }
    }
}
