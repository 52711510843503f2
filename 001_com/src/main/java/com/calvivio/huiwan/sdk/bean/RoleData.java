/*
 * Plain bean for a game role's server, identity, level, currency, timestamps and VIP level, plus a
 * dataType that tells which event it reports. dataType is meant to take one of the TYPE constants
 * at the end, 1 to 5. The getters and setters copy fields directly, except the int overload of
 * setRoleID.
 */
package com.calvivio.huiwan.sdk.bean;

public class RoleData {
	/**
	 * 数据类型
	 */
	private int dataType;
	/**
	 * 服务器id
	 */
	private int serverId;
	/**
	 * 服务器名称
	 */
	private String serverName;
	/**
	 * 角色id
	 */
	private String roleId;
	/**
	 * 角色名称
	 */
	private String roleName;
	/**
	 * 角色等级
	 */
	private int roleLevel;
	/**
	 * 货币数量
	 */
	private int moneyNum;
	/**
	 * 角色创建时间
	 */
	private long roleCreateTime;
	/**
	 * 角色升级时间
	 */
	private long roleLevelUpTime;
	/**
	 * vip
	 */
	private int vip;
	
	public int getDataType() {
		return dataType;
	}
	public int getMoneyNum() {
		return moneyNum;
	}
	public long getRoleCreateTime() {
		return roleCreateTime;
	}
	public String getRoleID() {
		return roleId;
	}
	public int getRoleLevel() {
		return roleLevel;
	}
	public long getRoleLevelUpTime() {
		return roleLevelUpTime;
	}
	public String getRoleName() {
		return roleName;
	}
	public int getServerID() {
		return serverId;
	}
	public String getServerName() {
		return serverName;
	}
	public int getVip() {
		return vip;
	}
	
	/**
	 * No check is made that the value is one of the TYPE constants.
	 */
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
	public void setMoneyNum(int moneyNum) {
		this.moneyNum = moneyNum;
	}
	public void setRoleCreateTime(long roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}
	/**
	 * Stores the number as its decimal string, so setRoleID(1001) makes getRoleID return "1001";
	 * both overloads keep roleId as a string.
	 */
	public void setRoleID(int roleId) {
		this.roleId = String.valueOf(roleId);
	}
	
	public void setRoleID(String roleId) {
		this.roleId = roleId;
	}
	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}
	public void setRoleLevelUpTime(long roleLevelUpTime) {
		this.roleLevelUpTime = roleLevelUpTime;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	public void setServerID(int serverId) {
		this.serverId = serverId;
	}
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	public void setVip(int vip) {
		this.vip = vip;
	}
	/**
	 * 选择服务器
	 */
	public static final int TYPE_SELECT_SERVER =1;
	/**
	 * 创建角色
	 */
	public static final int TYPE_CREATE_ROLE =2;
	/**
	 * 进入游戏
	 */
	public static final int TYPE_ENTER_GAME =3;
	/**
	 * 角色升级
	 */
	public static final int TYPE_LEVEL_UP =4;
	/**
	 * 退出游戏
	 */
	public static final int TYPE_EXIT_GAME =5;
}
