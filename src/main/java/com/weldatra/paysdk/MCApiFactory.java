/*
 * Game-facing entry point: a lazily created singleton that stores channel info and then hands
 * login, announcements, role checks, payment, logout and phone binding to model classes, and
 * starts or stops the floating window service. State persists across calls: the latest MCPayModel,
 * the relogin and pay-click hooks, and the floatingIsShow flag that makes startFloating and
 * stopFloating act once per show and hide cycle. setChannelInfo sets up xUtils and MCHConstant,
 * which the other methods rely on.
 */
package com.weldatra.paysdk;

import android.app.Application;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.weldatra.paysdk.activity.MCBindPhoneActivity;
import com.weldatra.paysdk.bean.CheckCurrentStatusModel;
import com.weldatra.paysdk.bean.DoRelogin;
import com.weldatra.paysdk.bean.LoginModel;
import com.weldatra.paysdk.bean.LogoutModel;
import com.weldatra.paysdk.bean.MCPayModel;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.callback.CheckCurrentStatusCallback;
import com.weldatra.paysdk.callback.PayClick;
import com.weldatra.paysdk.callback.WXPayCallback;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.entity.OrderInfo;
import com.weldatra.paysdk.http.process.LogoutProcess;
import com.weldatra.paysdk.miui.XiaomiUtil;
import com.weldatra.paysdk.miui.XmDgModel;
import com.weldatra.paysdk.server.MCHFloatService;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.PreSharedManager;

import java.lang.reflect.Method;

import org.xutils.x;

public class MCApiFactory {

	private IGPExitObsv exitObsv;

	/**
	 * Replaced by each pay call and exposed through getMyPay.
	 */
	private MCPayModel myPay;
	private WXPayCallback wxPayCallback;
	private static final String TAG = "MCApiFactory";
	/**
	 * Read from MCHConstant once, when the singleton is built; later changes to the promote
	 * account do not reach this field.
	 */
	private String promote_account = MCHConstant.getInstance()
			.getPromoteAccount();

	private PayClick payClick;
	/**
	 * Set by outToLogin and run by HfiveWebActivity after a Facebook grant that has no cached
	 * profile.
	 */
	private DoRelogin relogin;

	public boolean floatingIsClose = false;
	/**
	 * True while the floating service counts as shown; it blocks repeat starts in startFloating
	 * and blocks stopFloating from stopping a service it never started.
	 */
	private boolean floatingIsShow = false;

	private static MCApiFactory instance;

	public static MCApiFactory getMCApi() {
		if (instance == null) {
			instance = new MCApiFactory();
		}

		return instance;
	}

	/*
	 * 
	 * 方法：设置渠道及游戏信息，并初始化xUtils
	 * 
	 * 
	 * 
	 * 以下为初始化接入游戏端需要提供的参数
	 * 
	 * 
	 * 
	 * @param game_ver 参数：gamever：游戏中的版本号
	 * 
	 * @param gameAPPID 参数：gameappid：游戏的唯一标识
	 * 
	 * @param game_id 参数：channleid：联运的id
	 * 
	 * @param game_name 参数：gamename：游戏名称
	 * 
	 * @param promote_id 参数：promoteid：游戏的推广员id
	 * 
	 * @param promtoe_account 参数：promoteaccount：游戏的推广员账号
	 * 
	 * @param is_test 参数：
	 * 
	 * @param context 参数：Application
	 */
	public void setChannelInfo(String game_ver, String gameAPPID,
			String game_id, String game_name, String promote_id,
			String promtoe_account, String is_test, Application context) {
		Log.e("Mydd", "--->");
		// xUtils needs the Application before any xUtils request is made; MCHConstant then keeps
		// the channel and game parameters for later calls.
		x.Ext.init(context);
		MCHConstant.getInstance().setChannelInfo(game_ver, gameAPPID, game_id,
				game_name, promote_id, promtoe_account, is_test, context);
	}

	/**
	 * 功能：SDK的登录接口
	 * 
	 * 适用：绝大数游戏
	 * 
	 * 登录结果会通过IGPUserObsv监听接口触发，请注意activity是否已经destory掉
	 * 
	 * @param context
	 * @param mUserObsv
	 */
	public void startlogin(Context context, IGPUserObsv mUserObsv) {
		// A null context only logs an error, and the observer is never notified.
		if (context == null) {
			MCLog.e(TAG, "fun#startlogin context is null");
			return;
		}

		LoginModel logm = new LoginModel(context, mUserObsv);
		logm.loginChoice();
	}
	//显示游戏公告载入界面
	public void showGameGonggao(Context context) {
		// Unlike startlogin, this method does not check the context for null.
		LoginModel logm = new LoginModel(context);
		logm.showGonggao();
	}

	// 空实现
	public void request(Context context, String[] needPermissions) {
	}

	/**
	 * 返回登陆
	 */
	public void outToLogin(DoRelogin doRelogin) {
		// Only stores the hook; HfiveWebActivity later calls getRelogin().doClick().
		this.relogin = doRelogin;
	}

	public DoRelogin getRelogin() {
		return relogin;
	}

	public void setPayClick(PayClick click) {
		payClick = click;
	}

	public PayClick getPayClick() {
		return payClick;
	}

	public String getPromote_account() {
		return promote_account;
	}

	/**
	 * 
	 * 游戏角色检测方法
	 * 
	 * @param context
	 * @param statusCallback
	 */

	public void CheckTheCurrentStatus(Context context,
			CheckCurrentStatusCallback statusCallback) {
		// Both arguments must be non-null; if either is null the method logs and returns without
		// calling back.
		if (context == null) {
			MCLog.e(TAG, "fun#startlogin context is null");
			return;
		}
		if (statusCallback == null) {
			MCLog.e(TAG, "fun#startlogin statusCallback is null");
			return;
		}
		CheckCurrentStatusModel checkmodel = new CheckCurrentStatusModel(
				context, statusCallback);
		checkmodel.CheckTheCurrentStatus();
	}

	/**
	 * 功能： 唤起支付界面
	 * 
	 * 适用：绝大数游戏
	 * 
	 * @param context
	 *            ：游戏中的上下文件
	 * @param fm
	 *            ：FragmentManager
	 * @param order
	 *            ：订单信息
	 * @param pck
	 *            由游戏提供，用于接受支付后返回的结果参见@payCallback
	 */
	public void pay(Context context, FragmentManager fm, OrderInfo order,
			payCallback pck) {
		// Each call replaces myPay, so getMyPay reflects the latest payment attempt.
		myPay = new MCPayModel(context);
		myPay.pay(order, pck, fm);
	}

	/**
	 * 悬浮窗出现在屏幕上
	 */
	public void startFloating(Context context) {
		// An fl value of "0" turns the feature off before any other check runs.
		if ("0".equals(MCHConstant.getInstance().getFl())) {
            return;
        }
		// Runs the show logic once per cycle; stopFloating, or opening the overlay settings page,
		// clears the flag again.
		if (!floatingIsShow) {
			if(MCHConstant.getInstance().getFloatOpen().equals("0")){
				floatingIsShow = true;
				MCLog.e(TAG, "fun#startFloating");
				// Read once here, so when the Meizu branch sets the stored value to 1, the local
				// copy stays unchanged and the MIUI branch can still run in the same call.
				isFirst = PreSharedManager.getInt("isFirst", context, 0);
				// Meizu devices get a dialog whose action opens the Meizu app-security screen
				// through mzUserObsv, shown when XiaomiUtil reports no float permission.
				if (Build.BRAND.equals("Meizu") && isFirst != 1) {
					PreSharedManager.setInt("isFirst", 1, context);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						if (XiaomiUtil.isMiuiFloatWindowOpAllowed(context) == false) {// 如果没有浮窗权限
							XmDgModel xiaomiDg = new XmDgModel(context, mzUserObsv);
							xiaomiDg.showxiaomidg();
						}
					}
				} 
				// MIUI devices get the same dialog wired to mUserObsv, which opens the MIUI
				// permission page.
				if (XiaomiUtil.isMIUI() && isFirst != 1) {
					PreSharedManager.setInt("isFirst", 1, context);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						if (XiaomiUtil.isMiuiFloatWindowOpAllowed(context) == false) {// 如果没有浮窗权限
							XmDgModel xiaomiDg = new XmDgModel(context, mUserObsv);
							xiaomiDg.showxiaomidg();
						}
					}
				} 
				// On API 23 and above, drawing overlays needs a runtime grant. With no grant, the
				// settings page opens once and the flag resets. On a later call
				// askOverlayPermission is false, so the else branch starts the service whether or
				// not the grant was given.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 6.0+
					if (!Settings.canDrawOverlays(context)&&this.askOverlayPermission) {
						// 启动Activity让用户授权
						Intent intent = new Intent(
								Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
								Uri.parse("package:" + context.getPackageName()));
						context.startActivity(intent);
						askOverlayPermission = false;
						floatingIsShow = false;
					} else {
						Intent intent = new Intent(context,
								MCHFloatService.class);
						context.startService(intent);
					}
				} else {
					// Below API 23 there is no runtime overlay grant, so the service starts
					// directly.
					Intent intent = new Intent(context, MCHFloatService.class);
					context.startService(intent);
				}
			}
		}
	}
	/**
	 * Opens the Meizu security screen for this package; startActivity throws
	 * ActivityNotFoundException if no app handles the action.
	 */
	private QWXmObserver mzUserObsv= new QWXmObserver() {
		@Override
		public void toquanxian(Context context) {
			Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra("packageName", context.getPackageName());
			context.startActivity(intent);
		}
	};
	/**
	 * Used on MIUI devices; hands off to XiaomiUtil to open the permission page.
	 */
	private QWXmObserver mUserObsv = new QWXmObserver() {
		@Override
		public void toquanxian(Context context) {
			XiaomiUtil.openMiuiPermissionActivity(context);
		}
	};
	
	/**
	 * Looks for a hasSmartBar method on Build by reflection; getMethod throws
	 * NoSuchMethodException rather than returning null, so the catch returns false when the method
	 * is absent.
	 */
	public static boolean isFlyme(){
		try {
			Method method=Build.class.getMethod("hasSmartBar");
			if (method!=null) {
				return true;
			}
		} catch (Exception e){
			return false;
		}
		return false;
	}
	/**
	 * In-memory copy of the stored isFirst value, refreshed on each show attempt.
	 */
	private int isFirst=0;

	/**
	 * True until the overlay settings page has been opened once in this process; this class never
	 * sets it back to true.
	 */
	private Boolean askOverlayPermission = true;
	/**
	 * 悬浮窗从屏幕中隐藏
	 */
	public void stopFloating(Context context) {
		// Stops the service only if startFloating marked it shown, then clears the flag so the
		// next start runs every check again.
		if (floatingIsShow) {
			floatingIsShow = false;
			MCLog.e(TAG, "fun#stopFloating");
			Intent intent = new Intent(context, MCHFloatService.class);
			context.stopService(intent);
		}
	}

	/**
	 * 功能：出现登出对话框供用户选择退出游戏或者注销账号
	 * 
	 * 适用：注销账号
	 * 
	 * 参数解释：对自定义的对话框进行监听，用户选择要求退出游戏，还是注销账号
	 * 使用前需要进行登陆操作
	 * 
	 * @param context
	 *            ：上下文
	 * @param obsv
	 *            ：参见{@link OutObserver} 需建立一个对象，并覆盖相应的方法 通过该方法，可以监听用户在显示的对话框中的选择
	 */
	public void logoutGame(Context context, OutObserver obsv) {
		LogoutModel logouts = new LogoutModel(context,obsv);
		logouts.showdg();
	}

	MCPayModel getMyPay() {
		if (myPay == null)
			return null;
		return myPay;
	}
	/**
	 * 回调SDK用户的微信支付信息
	 * @param wxPayCallback
	 */
	protected void setWXCallback(WXPayCallback wxPayCallback) {
		this.wxPayCallback = wxPayCallback;
	}

	protected IGPExitObsv getExitObsv() {
		return exitObsv;
	}
	/**
	 * Posts the logout request and then resets the shared PersonalCenterModel account fields; the
	 * reset does not depend on how the request turns out.
	 */
	public void logout(Context context){
		LogoutProcess logout_process = new LogoutProcess(context);
		logout_process.post();
		PersonalCenterModel pcm = PersonalCenterModel.getInstance();
		pcm.channelAndGame.setAccount("");
		// The user id and login token go back to "0", not empty; the text fields become empty and
		// fanli becomes 0.0.
		pcm.channelAndGame.setUserId("0");
		pcm.channelAndGame.setNikeName("");
		pcm.channelAndGame.setFanli(0.0F);
		pcm.channelAndGame.setPhoneNumber("");
		pcm.channelAndGame.setPassword("");
		pcm.channelAndGame.setSysid("");
		pcm.channelAndGame.setLogin_token("0");
		
	}
	public void bindPhone(Context context){
		context.startActivity(new Intent(context,MCBindPhoneActivity.class));
	}
}
