/*
 * All getters read from one static record shared by the whole process and hold no copy of their
 * own. Each getter returns one field of whatever record was stored last. Until setGameRoleInfo has
 * run with a non-null value, any getter throws a NullPointerException.
 */
package com.quicksdk.apiadapter.yiwan;

import com.quicksdk.entity.GameRoleInfo;

/**
 * Keeps the role info the game last set and hands out its fields.
 */
public class CheckGameRoleInfo {
	private static GameRoleInfo roleInfo;

	public static void setGameRoleInfo(GameRoleInfo info) {
		roleInfo = info;
	}

	public static String getGameRoleID() {
		return roleInfo.getGameRoleID();
	}

	public static String getGameRoleName() {
		return roleInfo.getGameRoleName();
	}

	public static String getServerID() {
		return roleInfo.getServerID();
	}

	public static String getServerName() {
		return roleInfo.getServerName();
	}

	/**
	 * The role level is read from the record's getGameUserLevel field.
	 */
	public static String getGameRoleLevel() {
		return roleInfo.getGameUserLevel();
	}

	public static String getVipLevel() {
		return roleInfo.getVipLevel();
	}

	public static String getGameBalance() {
		return roleInfo.getGameBalance();
	}
}
