/* Stand-in for the Facebook SDK (see README). */
package com.facebook.android;

import java.util.ArrayList;
import java.util.List;

public final class SessionEvents {

	private static final List<AuthListener> sAuthListeners = new ArrayList<AuthListener>();
	private static final List<LogoutListener> sLogoutListeners = new ArrayList<LogoutListener>();

	public interface AuthListener {
		void onAuthSucceed();

		void onAuthFail(String error);
	}

	public interface LogoutListener {
		void onLogoutBegin();

		void onLogoutFinish();
	}

	public static void addAuthListener(AuthListener inListener) {
		sAuthListeners.add(inListener);
	}

	public static void addLogoutListener(LogoutListener inListener) {
		sLogoutListeners.add(inListener);
	}

	public static void removeAuthListener(AuthListener inListener) {
		sAuthListeners.remove(inListener);
	}

	public static void removeLogoutListener(LogoutListener inListener) {
		sLogoutListeners.remove(inListener);
	}

	public static void onLoginError(String inError) {
		for (AuthListener listener : sAuthListeners) {
			listener.onAuthFail(inError);
		}
	}

	public static void onLogoutBegin() {
		for (LogoutListener listener : sLogoutListeners) {
			listener.onLogoutBegin();
		}
	}

	public static void onLogoutFinish() {
		for (LogoutListener listener : sLogoutListeners) {
			listener.onLogoutFinish();
		}
	}
}
