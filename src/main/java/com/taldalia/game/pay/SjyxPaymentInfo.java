/*
 * Mutable order description that the game fills through setters. SiJiuSDK.pay reads it and sends
 * every field as a form value. All values are strings and none is checked here, so an unset field
 * stays null.
 */
package com.taldalia.game.pay;

/**
 * 支付订单信息
 */
public class SjyxPaymentInfo {

	private String extraInfo;
	private String serverId;
	/**
	 * Kept as text and sent unchanged; nothing here parses it as a number or applies a unit.
	 */
	private String amount;
	private String subject;
	private String notifyUrl;
	private String productId;
	private String roleid;
	/**
	 * Sent as account_id. Nothing here copies it from AppConfig.Account_id, so the game must set
	 * it.
	 */
	private String accountId;

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
}
