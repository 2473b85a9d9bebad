package com.p.l.common.utils;

public class Md5Utils {
	/** The flag value before any digest is checked. */
	public static final int UNSET_VALUE = -1;
}
