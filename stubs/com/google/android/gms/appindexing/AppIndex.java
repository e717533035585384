package com.google.android.gms.appindexing;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.zzf;
import com.google.android.gms.common.internal.zzp;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

/**
 * Stands in for the App Indexing API (com.google.android.gms.appindexing.AppIndex), which is not
 * served. Its client connects at once without reaching any service, and AppIndexApi records views
 * locally. The Api.zza / Api.zzb names are the served play-services-base 8.4.0 client interfaces.
 */
public final class AppIndex {

	public static final Api<Api.ApiOptions.NoOptions> APP_INDEX_API = new Api<Api.ApiOptions.NoOptions>(
			"AppIndex.API", new ClientBuilder<Api.ApiOptions.NoOptions>(), new Api.zzc<Client>());

	public static final AppIndexApi AppIndexApi = new AppIndexApi();

	/** Also serves the sign-in stand-in (com.google.android.gms.auth.api.Auth). */
	public static final class ClientBuilder<O extends Api.ApiOptions> extends Api.zza<Client, O> {
		@Override
		public Client zza(Context context, Looper looper, zzf settings, O options,
						  GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
			// Every argument is ignored, including the callbacks; the library's builder wires them
			// into a Play services client instead.
			return new Client();
		}
	}

	public static final class Client implements Api.zzb {
		boolean connected;

		@Override
		public void zza(GoogleApiClient.zza progressCallbacks) {
			// Connects and reports SUCCESS at once in the same call, where the library's client
			// connects to Play services first.
			connected = true;
			progressCallbacks.zza(new ConnectionResult(ConnectionResult.SUCCESS));
		}

		@Override
		public void disconnect() {
			connected = false;
		}

		@Override
		public boolean isConnected() {
			return connected;
		}

		@Override
		public void zza(zzp accountAccessor, Set<Scope> scopes) {
		}

		@Override
		public boolean zzmE() {
			return false;
		}

		@Override
		public boolean zznb() {
			return false;
		}

		@Override
		public Intent zznc() {
			return null;
		}

		@Override
		public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
		}

		@Override
		public IBinder zzoT() {
			return null;
		}
	}
}
