/*
 * Uploads one snapshot of a player's role data. The setters fill ten string fields, and post sends
 * them as form body parameters to the role-collection endpoint, whose URL carries a parameter
 * string of device, game and session values. GameInfo holds one instance and calls every setter
 * before each post. A value therefore stays in place between posts until a setter overwrites it.
 * GameRoleRequest receives no Handler, so the caller gets no result back.
 */
package com.weldatra.paysdk.http.process;

import android.content.Context;

import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.http.request.GameRoleRequest;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.RequestParamUtil;
import com.weldatra.paysdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * 用户游戏角色信息上传流程类
 */
public class GameRoleProcess {

	private static final String TAG = "GameRoleProcess";

	/**
	 * Each field defaults to an empty string, so a field that was never set is sent as an empty
	 * value rather than null.
	 */
	private String type="";
	private String uid = "";
	private String server_name = "";
	private String player_name = "";
	private String player_level = "";
	private String ctime = "";
	private String exp= "";
	private String fight = "";
	private String round = "";
	private String barrier = "";

	private Context context;

	public GameRoleProcess(Context c) {
		this.context = c;
	}


	/**
	 * Unlike the role fields, these values go in the URL query, with a fresh timestamp for each
	 * post. The role data itself never enters this string.
	 */
	private String getParamStr() {
		Map<String, String> postSign = new HashMap<>();
		postSign.put("client", "1");
		postSign.put("game_id", MCHConstant.getInstance().getGameId());
		postSign.put("user_id", PersonalCenterModel.getInstance().getUserId());
		postSign.put("login_token", PersonalCenterModel.getInstance()
				.getLoginToken());
		postSign.put("promote_id", MCHConstant.getInstance().getPromoteId());
		postSign.put("is_test", MCHConstant.getInstance().getIsTest());
		postSign.put("version", MCHConstant.getInstance().getVersion());
		postSign.put("deviceid", MCHConstant.getInstance().getImei());
		postSign.put("timestamp",TimeStampUtil.getTimeStamp());
		postSign.put("game_ver", MCHConstant.getInstance().getGame_ver());
		postSign.put("android_id", MCHConstant.getInstance().getAndroid_id());
		postSign.put("gps_adid", MCHConstant.getInstance().getGoogle_id());
		MCLog.e(TAG, "fun#ptb_pay params:" + postSign.toString());
		return RequestParamUtil.getRequestParamString(postSign);
	}

	public void post() {

		RequestParams entit = new RequestParams(MCHConstant.getInstance()
				.getRoleCollUrl() + getParamStr());
		// A null passed to a setter replaces the empty default, so null can reach these body
		// parameters.
		entit.addBodyParameter("type",type);
		entit.addBodyParameter("uid",uid);
		entit.addBodyParameter("server_name",server_name);
		entit.addBodyParameter("player_name",player_name);
		entit.addBodyParameter("player_level",player_level);
		entit.addBodyParameter("ctime",ctime);
		entit.addBodyParameter("exp",exp);
		entit.addBodyParameter("fight",fight);
		entit.addBodyParameter("round",round);
		entit.addBodyParameter("barrier",barrier);

		if (entit != null) {
			GameRoleRequest mRequest = new GameRoleRequest();
			// Only the context from the constructor is passed on; the role fields travel inside
			// entit.
			mRequest.post(entit, context);
		}

	}


	/**
	 * Each setter overwrites the stored value without checking it, so post sends the last value
	 * set.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setServer_name(String server_name) {
		this.server_name = server_name;
	}

	public void setPlayer_name(String player_name) {
		this.player_name = player_name;
	}

	public void setPlayer_level(String player_level) {
		this.player_level = player_level;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}

	public void setFight(String fight) {
		this.fight = fight;
	}

	public void setRound(String round) {
		this.round = round;
	}

	public void setBarrier(String barrier) {
		this.barrier = barrier;
	}
}
