/*
 * Runs a draggable floating button drawn over other apps as an overlay window. onCreate inflates
 * the layout, adds it to the WindowManager, wires menu clicks and a touch listener, schedules the
 * first auto-dim and registers a receiver for system-dialog-close broadcasts. Touch events move
 * the window, tell taps from drags by a 5-pixel threshold and toggle a menu panel. Two Runnables
 * posted to the shared handler close the menu and snap the button to the nearest screen edge with
 * a dimmed image; showing, hiding or dragging reschedules the dimming. onDestroy cancels the
 * dimming, unregisters the receiver and removes the overlay.
 */
package com.weldatra.paysdk.server;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.weldatra.paysdk.activity.MCGuestPersonInfoActivity;
import com.weldatra.paysdk.activity.MCPersonalInfoActivity;
import com.weldatra.paysdk.activity.ZeroGonggaoActivity;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.dialog.PlatformGongGaoDialog;
import com.weldatra.paysdk.http.process.GameGonggaoProcess;
import com.weldatra.paysdk.miui.XiaomiUtil;
import com.weldatra.paysdk.receive.HomeKeyEventBroadCastReceiver;
import com.weldatra.paysdk.utils.DeviceInfo;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.PreSharedManager;

/**
 * 悬浮按钮
 *
 */

public class MCHFloatService extends Service{

    private final String TAG = "MCHFloatService";
    private final static int WINDOW_TYPE = 0x7F6;
    // 悬浮按钮3s后变为透明
    private final static int FLOATING_SHOW_TIME = 3 * 1000;
    // 悬浮按钮变为透明之前显示时间
    private final static int SHOW_TIME = 5 * 1000;
    // 悬浮按钮移动距离
    private final static int FLOATING_MOVE_DISTANCE = 5;



    /**
     * createView sets both; the drag and edge-snap code change wmParams.x and y, then push them
     * with updateViewLayout.
     */
    WindowManager wm=null;
    WindowManager.LayoutParams wmParams=null;
    View view;
    /**
     * Menu panel toggled by taps; its isShown state, not floatingIsShow, gates hideFloating and
     * showFloating.
     */
    RelativeLayout llMenuList ;
    /**
     * Button image whose alpha switches between 255 while active and 100 once backgroundRunnable
     * dims it.
     */
    ImageView txtChannel;
    //处理切换悬浮按钮背景及悬浮按钮
    Handler floatHandler = new Handler();

    /**
     * Touch offset inside the view at ACTION_DOWN, subtracted from the raw position so the window
     * keeps the same grab point under the finger.
     */
    private float mTouchStartX;
    private float mTouchStartY;
    /**
     * Latest raw touch position; y has the status bar height subtracted.
     */
    private float x;
    private float y;
    /**
     * Raw position at ACTION_DOWN, compared with the current one to tell a tap from a drag.
     */
    private float StartX;
    private float StartY;
    /**
     * Screen width from the default display; hideViewPosition snaps to x = 0 or x = width
     * depending on which half the button is in.
     */
    private int width;
    private int deviceTopBarHeight;
    /**
     * Set by showFloating and cleared by hideFloating; contralFloating reads it to pick which one
     * to call.
     */
    private boolean floatingIsShow;

    /**
     * Read once in initView; the value "youke" selects the guest profile screen.
     */
    private String login;

    /**
     * Shared image reference replaced by touch, show and edge-snap code; backgroundRunnable dims
     * the edge image that hideViewPosition has just loaded.
     */
    private Drawable drawable;

    private PlatformGongGaoDialog gongGaoDialog;
    /**
     * Created lazily on the first notice click and reused afterwards.
     */
    private GameGonggaoProcess gameGonggaoProcess;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        MCLog.w(TAG,"fun#onCreate--------");
        super.onCreate();
        // init must run before the first dim is posted, because backgroundRunnable reads wmParams,
        // view and txtChannel that init sets up.
        init();
        // The button stays fully opaque for 5 s after creation, then snaps to an edge and dims.
        floatHandler.postDelayed(backgroundRunnable,SHOW_TIME);
        registerbro();
    }

    private void init(){
        // The layout is resolved by name in the host app's package, so it must exist there for
        // inflate to succeed.
        view = LayoutInflater.from(this).inflate(getResources().getIdentifier("floating_mch_menu","layout",getPackageName()), null);
        createView();
        initData();
        initView();
    }

    private void initData(){
        floatingIsShow = false;
    }
    @SuppressLint("NewApi")
    private void initView(){
        if (view == null){
            MCLog.w(TAG,"fun#initView view is null");
            return;
        }
        login = PreSharedManager.getString("logincode",this);
        llMenuList = (RelativeLayout) view.findViewById(getResources().getIdentifier("ll_mch_menu_list", "id", getPackageName()));
        // The menu starts hidden, matching floatingIsShow = false from initData.
        llMenuList.setVisibility(View.GONE);
        txtChannel = (ImageView) view.findViewById(getResources().getIdentifier("txt_mch_channel_name", "id", getPackageName()));
        // 个人信息
        LinearLayout llPersonal = (LinearLayout) view.findViewById(getResources().getIdentifier("ll_mch_floating_personal", "id", getPackageName()));
        llPersonal.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guest marker opens the guest info screen; any other value opens the regular
                // one.
                if (login.equals("youke")){
                    Intent youke = new Intent(MCHFloatService.this,MCGuestPersonInfoActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                    // Service context, not an Activity.
                    youke.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MCHFloatService.this.startActivity(youke);
                } else {
                    Intent putong = new Intent(MCHFloatService.this,MCPersonalInfoActivity.class);
                    putong.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MCHFloatService.this.startActivity(putong);
                }
            }
        });
        // 公告
        final LinearLayout gonggao = (LinearLayout) view.findViewById(getResources().getIdentifier("ll_mch_floating_pack", "id", getPackageName()));
        gonggao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == gameGonggaoProcess) {
                    gameGonggaoProcess = new GameGonggaoProcess();
                }
                // The notice URL is passed to ZeroGonggaoActivity as the "html" extra.
                String gUrl = gameGonggaoProcess.getUrl();
                gonggaoDialog(gUrl);
            }
        });
        // 关闭悬浮窗
        LinearLayout mfloat = (LinearLayout) view.findViewById(getResources().getIdentifier("ll_mch_floating_gonglue", "id", getPackageName()));
        mfloat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the float as closed with "1" in the shared constants before stopping;
                // onDestroy then removes the overlay.
                MCHConstant.getInstance().setFloatOpen("1");
                MCHFloatService.this.stopSelf();
            }
        });
    }

    private void gonggaoDialog(String gonggao){
        Intent intent = new Intent(this, ZeroGonggaoActivity.class);
        intent.putExtra("html",gonggao);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    View.OnClickListener dissmissClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != gongGaoDialog){
                gongGaoDialog.dismiss();
            }
        }
    };

//    广播
    HomeKeyEventBroadCastReceiver homeReceiver;
    private void registerbro(){
        // The system sends ACTION_CLOSE_SYSTEM_DIALOGS for presses such as Home; the receiver is
        // unregistered in onDestroy.
        homeReceiver = new HomeKeyEventBroadCastReceiver();
        registerReceiver(homeReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    public void onStart(Intent intent, int startId) {
        startForeground(0, null);
        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        // Cancels the pending dim first so backgroundRunnable cannot call updateViewLayout on the
        // view removeView is about to detach.
        floatHandler.removeCallbacks(backgroundRunnable);
        unregisterReceiver(homeReceiver);
        wm.removeView(view);
        super.onDestroy();
    }

    @SuppressLint({"RtlHardcoded", "ClickableViewAccessibility"})
    private void createView() {
        if (view == null){
            MCLog.w(TAG,"fun#createView view is null");
            return;
        }
        // Uses the application context's window manager so the overlay is not tied to any
        // activity.
        wm=(WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        wmParams = new WindowManager.LayoutParams();
        // Window type by API level: 26 and up uses TYPE_APPLICATION_OVERLAY; 24–25 and below 19
        // use TYPE_PRIORITY_PHONE; 19–23 uses TYPE_PRIORITY_PHONE on MIUI and TYPE_TOAST
        // elsewhere.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The only overlay type accepted from API 26 on.
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                wmParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
            } else {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){//android4.4需要特殊处理(小米).
                    if(XiaomiUtil.isMIUI()){
                        wmParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
                    } else{
                        wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                    }
                } else {
                    wmParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
                }
            }
        }
        // FLAG_NOT_FOCUSABLE sends key input, including Back, to the app underneath instead of the
        // overlay.
        wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With LEFT|TOP gravity, wmParams.x and y are offsets from the top-left corner, which the
        // drag and snap code rely on.
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams.x = 0;
        wmParams.y = 0;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Keeps per-pixel alpha for the overlay, for the dimmed button.
        wmParams.format = PixelFormat.RGBA_8888;
        wm.addView(view, wmParams);
        deviceTopBarHeight = DeviceInfo.getStatusBarHeight(this) ;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                x = event.getRawX();
                y = event.getRawY() - deviceTopBarHeight;
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        StartX = x;
                        StartY = y;
                        mTouchStartX = event.getX();
                        mTouchStartY = event.getY();
                        break;

                    // While moving, the button returns to full opacity; once it has moved more
                    // than 5 px on either axis the menu closes and the 3 s dim timer restarts.
                    case MotionEvent.ACTION_MOVE:
                        // 设置透明度为255完全不透明
                        drawable = getResources().getDrawable(getResources().getIdentifier("mch_float_nomal_shape_tupian", "drawable", getPackageName()));
                        drawable.mutate().setAlpha(255);
                        txtChannel.setImageDrawable(drawable);
                        // Example: down at (100, 200), move to (104, 207) gives dy = 7 > 5, so it
                        // counts as a drag.
                        if (Math.abs(x - StartX) > FLOATING_MOVE_DISTANCE ||
                                Math.abs(y - StartY) > FLOATING_MOVE_DISTANCE){
                            hideFloating();
                            // 悬浮按钮3s后变为透明
                            setChannelBackground();
                        }
                        // The window follows the finger on every move event, even below the
                        // threshold.
                        updateViewPosition();
                        break;

                    case MotionEvent.ACTION_UP:
                        // A tap needs both axes under 5 px; a move of exactly 5 px is neither a
                        // tap here nor a drag on move.
                        if (Math.abs(x-StartX) < FLOATING_MOVE_DISTANCE &&
                                Math.abs(y - StartY) < FLOATING_MOVE_DISTANCE){
                            contralFloating();
                        }
                        updateViewPosition();
                        mTouchStartX = mTouchStartY = 0;
                        break;
                }
                // Returning false lets the view's own touch handling run after this listener.
                return false;
            }
        });
    }


    /**
     * 隐藏悬浮菜单
     */
    private void hideFloating(){
        // Acts only when the menu is visible: clears the flag, hides the panel, restarts the 3 s
        // dim timer and cancels the pending auto-close.
        if (llMenuList.isShown()){
            floatingIsShow = false;
            llMenuList.setVisibility(View.GONE);
            // 隐藏悬浮按钮
            floatHandler.removeCallbacks(backgroundRunnable);
            // 悬浮按钮3s后透明
            floatHandler.postDelayed(backgroundRunnable,FLOATING_SHOW_TIME);
            if (floatHandler == null || floatRunable == null){
                return;
            } else {
                floatHandler.removeCallbacks(floatRunable);
            }
        }
    }

    /**
     * 显示菜单
     */
    private void showFloating(){
        // Acts only when the menu is hidden: shows it at full opacity, restarts the 3 s dim timer
        // and schedules floatRunable to close it after 3 s.
        if (!llMenuList.isShown()){
            floatingIsShow = true;
            llMenuList.setVisibility(View.VISIBLE);
            drawable = getResources().getDrawable(getResources().getIdentifier("mch_float_nomal_shape_tupian", "drawable", getPackageName()));
            drawable.mutate().setAlpha(255);
            txtChannel.setImageDrawable(drawable);
            setChannelBackground();
            if (floatHandler == null || floatRunable == null){
                return;
            } else {
                floatHandler.postDelayed(floatRunable,FLOATING_SHOW_TIME);
            }
        }
    }

    /**
     * 控制悬浮按钮菜单隐藏/显示
     */
    private void contralFloating(){
        if (floatingIsShow){
            hideFloating();
        } else {
            showFloating();
        }
    }

    /**
     * Cancel-then-post keeps a single pending dim, so the 3 s countdown restarts from the latest
     * interaction.
     */
    private void setChannelBackground(){
        // 悬浮按钮背景
        floatHandler.removeCallbacks(backgroundRunnable);
        floatHandler.postDelayed(backgroundRunnable,FLOATING_SHOW_TIME);
    }

    /**
     * 更新view位置
     */
    private void updateViewPosition(){
        // Origin is raw finger position minus grab offset; e.g. raw (300, 500), status bar 60,
        // offset (20, 30) gives x = 280, y = 440 − 30 = 410.
        wmParams.x = (int) (x - mTouchStartX);
        wmParams.y = (int) (y - mTouchStartY);
        wm.updateViewLayout(view,wmParams);
    }


    /**
     * Auto-close for the menu, posted by showFloating and cancelled by hideFloating.
     */
    Runnable floatRunable = new Runnable() {
        @Override
        public void run() {
            if (llMenuList.isShown()){
                hideFloating();
            }
        }
    };
    /**
     * Idle action: snap to the nearest edge, then dim the freshly loaded edge image to alpha 100
     * of 255.
     */
    Runnable backgroundRunnable = new Runnable() {
        @Override
        public void run() {
            hideViewPosition();
            // 设置透明度为100不完全透明
            drawable.mutate().setAlpha(100);
            txtChannel.setImageDrawable(drawable);
        }
    };

    /**
     * 自动隐藏到手机边框
     */
    private void hideViewPosition(){
        // Left half snaps to x = 0, right half to x = width; with width 1080, x = 540 goes left
        // and x = 541 goes right. Within one view height of the top, y is pinned to 0.
        if (wmParams.x <= width / 2){
            // 悬浮按钮靠近屏幕左侧的时候的方向
            if (wmParams.y <= view.getHeight()) {
                drawable = getResources().getDrawable(getResources().getIdentifier("mch_float_right", "drawable", getPackageName()));
                // 从左方向上滑动的时候,依然是向左
                wmParams.y = 0;
            } else {
                drawable = getResources().getDrawable(getResources().getIdentifier("mch_float_right", "drawable", getPackageName()));
            }
            wmParams.x = 0;
        } else {
            // 悬浮按钮靠近屏幕右侧的时候的方向
            if (wmParams.y <= view.getHeight()) {
                drawable = getResources().getDrawable(getResources().getIdentifier("mch_float_left", "drawable", getPackageName()));
                // 从右方向上滑动的时候,依然是向右
                wmParams.y = 0;
            } else {
                drawable = getResources().getDrawable(getResources().getIdentifier("mch_float_left", "drawable", getPackageName()));
            }
            wmParams.x = width;
        }
        wm.updateViewLayout(view,wmParams);
    }
}
