/*
 * Holds a user's profile as text fields plus one default address object. It also offers a static
 * lookup of the current user that keeps no state of its own. Each getInstance call asks LoginInfo
 * again, so the result follows the latest login or logout. toString prints only identity and
 * location fields.
 */
package com.belsavex.ehome.entity.data;


import com.belsavex.ehome.entity.data.location.LocationData;
import com.belsavex.ehome.entity.returninfo.LoginInfo;

import java.io.Serializable;

/**
 * 登录用户信息（fastjson bean），来自登录接口 datas 中的 "user" 对象，
 * 也用于 showUserInfo.do 返回的用户资料。
 * <p>
 * The logged-in user is the user held by {@link LoginInfo}: {@link #getInstance()} returns
 * {@code LoginInfo.getLoginInfo().getUser()}, or null when nobody is logged in.
 */
public class User implements Serializable {

	/**
	 * A fixed value stops Java serialization from computing one from the class shape, so adding a
	 * field alone does not make earlier serialized users unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String userId;
	private String userName;
	private String mobile;
	private String nickName;
	private String imgUrl;
	private String signature;
	private String gender;
	private String birthday;
	private String profession;
	/**
	 * Points are held as text; any arithmetic on them needs parsing first and must handle null.
	 */
	private String integral;
	private String cityId;
	private String cityName;
	private String commId;
	private String commName;
	/**
	 * Because User is Serializable, this nested field must be serializable too; LocationData
	 * implements Serializable, so it is written along with the user.
	 */
	private LocationData defaultAddressData;

	public User() {
		super();
	}

	/**
	 * @return the logged-in user, or null when there is none
	 */
	public static User getInstance() {
		// Not cached: a user taken from an earlier call can be stale after the login info changes.
		LoginInfo loginInfo = LoginInfo.getLoginInfo();
		// The null check covers the case with no login info. Callers must still handle a null
		// result.
		return loginInfo == null ? null : loginInfo.getUser();
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCommId() {
		return commId;
	}

	public void setCommId(String commId) {
		this.commId = commId;
	}

	public String getCommName() {
		return commName;
	}

	public void setCommName(String commName) {
		this.commName = commName;
	}

	public LocationData getDefaultAddressData() {
		return defaultAddressData;
	}

	/**
	 * Stores the given object itself, so later changes to that object show through this user.
	 */
	public void setDefaultAddressData(LocationData defaultAddressData) {
		this.defaultAddressData = defaultAddressData;
	}

	@Override
	public String toString() {
		// Mobile, image, signature, gender, birthday, profession, integral and address are left
		// out, so logging a user does not print them.
		return "User [userId=" + userId + ", userName=" + userName + ", nickName=" + nickName
				+ ", cityId=" + cityId + ", cityName=" + cityName + ", commId=" + commId
				+ ", commName=" + commName + "]";
	}
}
