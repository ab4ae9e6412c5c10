package com.albetor;

import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import android.os.Looper;

import stubserver.ApiServer;

/** Starts the stand-in API server once for all tests, and idles the main looper until a condition holds. */
public final class TestServer {
	private static ApiServer server;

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

	/** Runs the main looper (background requests post their results there) until cond holds, for up to 10 s. */
	public static void idleUntil(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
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
