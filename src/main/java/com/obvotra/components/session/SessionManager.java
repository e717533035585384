package com.obvotra.components.session;

import android.os.Parcelable;

/**
 * Sessions of the sign-in services
 */
public class SessionManager {

	/** Told the token of a session */
	public interface TokenListener {
		void onTokenReceived(Parcelable token);
	}
}
