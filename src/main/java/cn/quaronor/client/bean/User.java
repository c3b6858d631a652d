/*
 * User profile: avatar, birthday string, int gender, mobile, nickname, register place and
 * signature. Mobile and register place have getters only; the other fields can also be changed by
 * setters.
 */
package cn.quaronor.client.bean;

public class User extends Entity {

	private String avatar;
	private String brithday;
	/**
	 * Stored as an int; nothing here fixes which number means which gender.
	 */
	private int gender;
	private String mobile;
	private String nickname;
	private String register_place;
	private String signature;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getBrithday() {
		return brithday;
	}

	public void setBrithday(String brithday) {
		this.brithday = brithday;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getMobile() {
		return mobile;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getRegister_place() {
		return register_place;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

}
