/*
 * Holds seven string values, each with its own getter and setter; nothing is checked or converted,
 * so a field stays null until its setter runs.
 */
package com.pellalix.channel;

/**
 * Being final only blocks subclassing; every field can still be overwritten through its setter at
 * any time.
 */
public final class LoginData {
	private String accountID;
	private String accountType;
	private String error;
	private String fcmFlag;
	private String timeStamp;
	private String token;

	private String userName;

	public String getAccountID() {
		return accountID;
	}

	public String getAccountType() {
		return accountType;
	}

	public String getError() {
		return error;
	}

	public String getFcmFlag() {
		return fcmFlag;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getToken() {
		return token;
	}

	public String getUserName() {
		return userName;
	}

	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public void setError(String error) {
		this.error = error;
	}

	public void setFcmFlag(String fcmFlag) {
		this.fcmFlag = fcmFlag;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
