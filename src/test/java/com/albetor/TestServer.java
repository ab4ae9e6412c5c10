package com.albetor;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import android.os.AsyncTask;
import android.os.Looper;

import com.albetor.db.CategoryDB;
import com.albetor.db.DeskObjDB;
import com.albetor.db.HistoryDB;
import com.albetor.db.HotKeyDB;
import com.albetor.db.RemoveCodeDB;
import com.albetor.db.UserDB;
import com.albetor.db.WebDataDB;
import com.albetor.utils.AppUtil;
import com.albetor.utils.RepeatClickUtils;
import stubserver.ApiServer;

/**
 * Starts the stand-in API server once for all tests, makes each test a fresh install of the app, and
 * idles the main looper until a condition holds.
 */
public final class TestServer {
	private static ApiServer server;

	/**
	 * The server starts once, on the fixed port 18080, and all tests share it.
	 */
	public static synchronized ApiServer get() {
		if (server == null) {
			try {
				server = ApiServer.start(18080);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return server;
	}

	/** Stops the server, as if the network were gone; the next get() starts a new one. */
	public static synchronized void down() {
		get().stop();
		server = null;
	}

	/**
	 * Starts the server, lets the last test's requests finish, and clears the app's static state (current user, cached singletons holding the
	 * last test's database, the double-click clock), as a new process would start.
	 */
	public static ApiServer fresh() {
		// the last test's requests still running answer to it, not to this one
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Waits until the AsyncTask pool is idle, then delivers the results it posted to the main
		// looper.
		idleUntil(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		// The current user's id, token and code are reset to empty, as at first start.
		AppConstants.DEFUID = AppConstants.DEFTOKEN = AppConstants.REMOVECODE = "";
		for (Class<?> c : new Class<?>[] { AppUtil.class, AppConfigure.class, UserDB.class, DeskObjDB.class, WebDataDB.class,
				CategoryDB.class, HistoryDB.class, HotKeyDB.class, RemoveCodeDB.class, RepeatClickUtils.class })
			for (Field f : c.getDeclaredFields())
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
					try {
						f.setAccessible(true);
						// long fields, the double-click clock, go back to 0. Every other field
						// goes back to null, so each singleton is built again on the new database.
						f.set(null, f.getType() == long.class ? (Object) 0L : null);
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
		return get();
	}

	/** Runs the main looper (background requests post their results there) until cond holds, for up to 10 s. */
	public static void idleUntil(BooleanSupplier cond) {
		// The 10 s limit is wall-clock time, not looper time.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			// The condition is checked before the deadline, so a condition reached on the last
			// round still counts.
			if (cond.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in 10 s");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
