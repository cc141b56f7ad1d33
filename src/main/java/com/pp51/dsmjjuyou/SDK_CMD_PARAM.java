/*
 * Numeric command codes shared by Unity requests and the cmd field of replies; no code 4 is
 * defined.
 */
package com.pp51.dsmjjuyou;

class SDK_CMD_PARAM {
	public static int INIT=1;
	public static int LOGIN=2;
	public static int LOGOUT=3;
	public static int SEND_ROLE_MSG=5;
	public static int PAY=6;
	public static int QUIT=7;
	public static int COPY_TEXT=8;
	

}
