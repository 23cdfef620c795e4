/*
 * Stores the provisioning settings (retry limit, keep-alive time, domain names and the validity
 * state) in the app's default SharedPreferences under fixed keys. Each setter writes with apply(),
 * which commits to memory at once and saves to disk later, so a getter called afterwards already
 * sees the new value.
 */
package com.quarefen.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefManager {

	private final SharedPreferences prefs;

	public PrefManager(Context context) {
		// Every PrefManager built from the same app context shares one store, so values written
		// through one instance are visible through any other.
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public void setMaxFailedAttempt(int value) { prefs.edit().putInt("maxFailedAttempt", value).apply(); }
	public int getMaxFailedAttempt() { return prefs.getInt("maxFailedAttempt", 0); }

	public void setKeepAliveTime(int value) { prefs.edit().putInt("keepAliveTime", value).apply(); }
	public int getKeepAliveTime() { return prefs.getInt("keepAliveTime", 0); }

	public void setDomainNames(String value) { prefs.edit().putString("domainNames", value).apply(); }
	public String getDomainNames() { return prefs.getString("domainNames", null); }

	public void setIsValidityExpired(boolean value) { prefs.edit().putBoolean("isValidityExpired", value).apply(); }
	/**
	 * Defaults to true, so a device that has never stored a validity counts as expired.
	 */
	public boolean getIsValidityExpired() { return prefs.getBoolean("isValidityExpired", true); }

	public void setDeactivationTimeStamp(long value) { prefs.edit().putLong("deactivationTimeStamp", value).apply(); }
	public long getDeactivationTimeStamp() { return prefs.getLong("deactivationTimeStamp", 0); }

	public void setDeactivationDate(String value) { prefs.edit().putString("deactivationDate", value).apply(); }
	public String getDeactivationDate() { return prefs.getString("deactivationDate", null); }
}
