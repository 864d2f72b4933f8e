/*
 * Holds twenty-nine string values as a plain record, each with one getter and one setter and no
 * logic linking them. The constructor presets every field, setters then overwrite single values
 * without checks or conversion, and getters return what was last stored; the fields are
 * package-private, so classes in the same package can also read or write them directly.
 */
package com.cyvitia.word_royale.data;

public class UserProfile2 {
	// user profile updated data
	String requestName;
	/**
	 * Ids, amount and addresses are free-form strings; nothing here enforces a format.
	 */
	String awardsId;
	String hintId;
	String amount;
	String appId;
	String ip;
	String guestUserId;
	String fbId;
	String userId;
	/**
	 * The cross fields are independent strings; setting crossId does not touch crossData,
	 * crossStatus or the counts.
	 */
	String crossId;
	String time;
	String type;
	String seeWrong;
	String seeWrongStatus;
	String letterStatus;
	String paidStatus;
	String crossData;
	String crossStatus;
	/**
	 * Counts are stored as text, so numeric use needs parsing; Integer.parseInt on the default "0"
	 * gives 0, while a setter can store text that would not parse.
	 */
	String crossTotalHintTenCount;
	String crossFreeTenCount;
	String crossFreeWrongCount;
	String crossFreeRevealCount;
	String url;
	String inappId;
	String orderId;
	String description;
	String sendInvite;
	String inappToken;
	String inappSku;

	/**
	 * Every field becomes an empty string except the four count fields, which become "0", so a
	 * fresh object has no null field until a setter stores one.
	 */
	public UserProfile2() {
		this.requestName = "";
		this.awardsId = "";
		this.hintId = "";
		this.amount = "";
		this.appId = "";
		this.ip = "";
		this.guestUserId = "";
		this.fbId = "";
		this.userId = "";
		this.crossId = "";
		this.time = "";
		this.type = "";
		this.seeWrong = "";
		this.seeWrongStatus = "";
		this.letterStatus = "";
		this.paidStatus = "";
		this.crossData = "";
		this.crossStatus = "";
		this.crossTotalHintTenCount = "0";
		this.crossFreeTenCount = "0";
		this.crossFreeWrongCount = "0";
		this.crossFreeRevealCount = "0";
		this.url = "";
		this.inappId = "";
		this.orderId = "";
		this.description = "";
		this.sendInvite = "";
		this.inappToken = "";
		this.inappSku = "";
	}

	/**
	 * @return the type
	 */
	public String getType() {
		// Returns "" unless setType has stored another value.
		return type;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * getUserId and getGuestUserId read separate fields; nothing here chooses between them.
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * Setters accept any string, including null or "", and replace the previous value outright,
	 * with no merging or trimming.
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAwardsId(String awardsId) {
		this.awardsId = awardsId;
	}

	public void setCrossData(String crossData) {
		this.crossData = crossData;
	}

	public void setCrossFreeRevealCount(String crossFreeRevealCount) {
		this.crossFreeRevealCount = crossFreeRevealCount;
	}

	public void setCrossFreeTenCount(String crossFreeTenCount) {
		this.crossFreeTenCount = crossFreeTenCount;
	}

	public void setCrossId(String crossId) {
		this.crossId = crossId;
	}

	public void setCrossFreeWrongCount(String crossFreeWrongCount) {
		this.crossFreeWrongCount = crossFreeWrongCount;
	}

	public void setCrossStatus(String crossStatus) {
		this.crossStatus = crossStatus;
	}

	public void setCrossTotalHintTenCount(String crossTotalHintTenCount) {
		this.crossTotalHintTenCount = crossTotalHintTenCount;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFbId(String fbId) {
		this.fbId = fbId;
	}

	public void setGuestUserId(String guestUserId) {
		this.guestUserId = guestUserId;
	}

	public void setHintId(String hintId) {
		this.hintId = hintId;
	}

	public void setInappId(String inappId) {
		this.inappId = inappId;
	}

	public void setInappSku(String inappSku) {
		this.inappSku = inappSku;
	}

	public void setInappToken(String inappToken) {
		this.inappToken = inappToken;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setLetterStatus(String letterStatus) {
		this.letterStatus = letterStatus;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPaidStatus(String paidStatus) {
		this.paidStatus = paidStatus;
	}

	public void setRequestName(String requestName) {
		this.requestName = requestName;
	}

	public void setSeeWrong(String seeWrong) {
		this.seeWrong = seeWrong;
	}

	/**
	 * Getters and setters are interleaved rather than paired, but each getter reads only the field
	 * of the same name.
	 */
	public String getAmount() {
		return amount;
	}

	public void setSeeWrongStatus(String seeWrongStatus) {
		this.seeWrongStatus = seeWrongStatus;
	}

	public String getAppId() {
		return appId;
	}

	public void setSendInvite(String sendInvite) {
		this.sendInvite = sendInvite;
	}

	public String getAwardsId() {
		return awardsId;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCrossData() {
		return crossData;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCrossFreeRevealCount() {
		return crossFreeRevealCount;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCrossFreeTenCount() {
		return crossFreeTenCount;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCrossId() {
		return crossId;
	}

	public String getCrossFreeWrongCount() {
		return crossFreeWrongCount;
	}

	public String getCrossStatus() {
		return crossStatus;
	}

	public String getCrossTotalHintTenCount() {
		return crossTotalHintTenCount;
	}

	public String getDescription() {
		return description;
	}

	public String getFbId() {
		return fbId;
	}

	public String getGuestUserId() {
		return guestUserId;
	}

	public String getHintId() {
		return hintId;
	}

	public String getInappId() {
		return inappId;
	}

	public String getInappSku() {
		return inappSku;
	}

	public String getInappToken() {
		return inappToken;
	}

	public String getIp() {
		return ip;
	}

	public String getLetterStatus() {
		return letterStatus;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getPaidStatus() {
		return paidStatus;
	}

	public String getRequestName() {
		return requestName;
	}

	public String getSeeWrong() {
		return seeWrong;
	}

	public String getSeeWrongStatus() {
		return seeWrongStatus;
	}

	public String getSendInvite() {
		return sendInvite;
	}

	public String getTime() {
		return time;
	}

}
