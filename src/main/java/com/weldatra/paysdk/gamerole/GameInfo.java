/*
 * Gives game code one shared entry point for reporting role data. getInstance lazily creates the
 * singleton together with a GameRoleProcess, and post copies every argument onto that process
 * before sending it.
 */
package com.weldatra.paysdk.gamerole;

import android.content.Context;

import com.weldatra.paysdk.http.process.GameRoleProcess;

/**
 * @Description: 游戏角色信息上报入口
 */
public class GameInfo {

    private static GameInfo instance;

    private static GameRoleProcess gameRoleProcess;

    public static GameInfo getInstance(Context c) {
        if (instance == null) {
            instance = new GameInfo();
            // The process keeps the context from the first getInstance call only, and later calls
            // that pass a different context reuse it.
            gameRoleProcess = new GameRoleProcess(c);
        }

        return instance;
    }

    public void post(String type, String uid, String server_name, String player_name, String player_level, String ctime, String exp, String fight, String round, String barrier) {

        if (gameRoleProcess != null) {
            gameRoleProcess.setType(type);
            gameRoleProcess.setUid(uid);
            gameRoleProcess.setServer_name(server_name);
            gameRoleProcess.setPlayer_name(player_name);
            gameRoleProcess.setPlayer_level(player_level);
            gameRoleProcess.setCtime(ctime);
            gameRoleProcess.setExp(exp);
            gameRoleProcess.setFight(fight);
            gameRoleProcess.setRound(round);
            gameRoleProcess.setBarrier(barrier);
            // Sends whatever values were just set. Because the process is shared, each post
            // overwrites the fields from the previous call.
            gameRoleProcess.post();
        }
    }

}
