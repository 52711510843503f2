/*
 * Holds one pay method parsed from the server list: its id, its pay_way code, which PayWayBean
 * matches against, its name, an official flag, a description and a limit. isUsable starts true, so
 * an item stays usable unless setUsable(false) is called.
 */
package com.calvivio.huiwan.sdk.patch.bean;

public class PayWayItem {

	private int id;
	private String pay_way; // 支付方式
	private String pay_name;
	private boolean useOfficial;
	private String disc; // 活动说明
	private int limited; // 限额

	private boolean isUsable = true;// 是否能用

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setPayWay(String pay_way) {
		this.pay_way = pay_way;
	}

	public final void setUseOfficial(boolean useOfficial) {
		this.useOfficial = useOfficial;
	}

	public final String getPayWay() {

		return pay_way;
	}

	public final void setLimited(int limited) {
		this.limited = limited;
	}

	public final void setDisc(String disc) {
		this.disc = disc;
	}

	public final void setUsable(boolean isUsable) {
		this.isUsable = isUsable;
	}

	public final String getDisc() {
		return disc;
	}

	public final void setPayName(String pay_name) {
		this.pay_name = pay_name;
	}

	public final String getPayName() {
		return pay_name;
	}

	public final boolean isUseOfficial() {
		return useOfficial;
	}

	public final int getLimited() {
		return limited;
	}

	public final boolean isUsable() {
		return isUsable;
	}

}
