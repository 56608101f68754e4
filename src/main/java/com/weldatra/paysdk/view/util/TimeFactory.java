/*
 * Keeps one countdown per type key in a static registry and reports the remaining seconds to
 * watchers once a second on the main thread. Start drops any pending tick, resets to 60 and posts
 * the first tick at once; each tick notifies, then reschedules itself until it has sent 0. calcel
 * stops the chain and sends 0 itself.
 */
package com.weldatra.paysdk.view.util;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.weldatra.paysdk.observer.SecondsWatcher;
import com.weldatra.paysdk.observer.TimeChange;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 验证码重发倒计时：每种（1 注册/找回密码，2 绑定邮箱）一个，Start 后每秒把剩余秒数 "60"…"0" 通知给观察者
 */
public class TimeFactory {
	private static final int SECONDS = 60;
	private static final SparseArray<TimeFactory> timers = new SparseArray<TimeFactory>();

	private final Countdown timeChange = new Countdown();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int seconds;

	/**
	 * Synchronized so concurrent first calls for one type share a single instance.
	 */
	public static synchronized TimeFactory creator(int type) {
		TimeFactory timer = timers.get(type);
		if (timer == null) {
			timer = new TimeFactory();
			timers.put(type, timer);
		}
		return timer;
	}

	public void Start() {
		// Without this removal, calling Start during a countdown would leave two chains, each
		// decrementing seconds.
		handler.removeCallbacks(tick);
		seconds = SECONDS;
		handler.post(tick);
	}

	/** 停止倒计时，观察者收到 "0" */
	public void calcel() {
		handler.removeCallbacks(tick);
		seconds = 0;
		timeChange.noticeCurrentSeconds("0");
	}

	public TimeChange getTimeChange() {
		return timeChange;
	}

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			timeChange.noticeCurrentSeconds(String.valueOf(seconds));
			// Starting from 60, watchers get 60, 59 … 0: sixty-one calls over sixty seconds, with
			// nothing scheduled after 0.
			if (seconds > 0) {
				seconds--;
				handler.postDelayed(this, 1000);
			}
		}
	};

	private static class Countdown implements TimeChange {
		private final List<SecondsWatcher> watchers = new CopyOnWriteArrayList<SecondsWatcher>();

		@Override
		public void addWatcher(SecondsWatcher watcher) {
			if (!watchers.contains(watcher)) {
				watchers.add(watcher);
			}
		}

		@Override
		public void removeWatcher(SecondsWatcher watcher) {
			watchers.remove(watcher);
		}

		@Override
		public void noticeCurrentSeconds(String currentTime) {
			for (SecondsWatcher watcher : watchers) {
				watcher.updateSeconds(currentTime);
			}
		}

		@Override
		public void removeAllWatcher() {
			watchers.clear();
		}
	}
}
