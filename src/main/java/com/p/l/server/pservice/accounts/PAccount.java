package com.p.l.server.pservice.accounts;

import android.os.Parcel;

/**
 * An account record of a clone, as stored in the accounts file.
 */
public class PAccount {
	public String name;
	public long lastAccountChangeTime;

	public PAccount(Parcel in) {
		name = in.readString();
	}
}
