/*
 * Gives two connectivity checks: one asks ConnectivityManager whether any network is connected,
 * the other resolves a host name through DNS.
 */
package com.quarafen.vforum2019india.CommonUse.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;

public class InternetConnectionDetector {

	private Context _context;

	public InternetConnectionDetector(Context context) {
		this._context = context;
	}

	public boolean isConnectingToInternet() {

		ConnectivityManager connectivity = (ConnectivityManager) this._context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivity != null) {
			// Returns true at the first network in CONNECTED state. Being connected does not prove
			// that the internet is reachable.
			NetworkInfo info[] = connectivity.getAllNetworkInfo();
			if (info != null)
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}

		}
		return false;
	}

	public boolean isInternetAvailable() {

		try {
			// The DNS lookup is blocking network I/O. On the main thread Android throws
			// NetworkOnMainThreadException, and that exception, like any other failure, leads to
			// false.
			InetAddress ipAddress = InetAddress.getByName("google.com");
			return !ipAddress.equals("");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

}
