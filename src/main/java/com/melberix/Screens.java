package com.melberix;

// ids of the screens, passed to MainActivity.changeFragment
public class Screens {
	/**
	 * Values must stay distinct; MainActivity.changeFragment picks the screen by them.
	 */
	public static final int HOME = 1;
	public static final int ACTION = 2;
	public static final int MAP =3;
	public static final int SETTINGS =4;
	public static final int ABOUT =5;
	public static final int LOG=6;
}
