/*
 * Carries the login screen's orientation setting between components as a Parcelable, defaulting to
 * "portrait". writeToParcel writes the single string and the Parcel constructor reads it back in
 * the same order, and CREATOR is what Android uses to rebuild single instances and arrays.
 */
package com.taldalia.game.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录界面的参数: oritation 为 "portrait" 竖屏, 其它为横屏
 */
public class LoginInfo implements Parcelable {

	private String oritation = "portrait";

	public LoginInfo() {
	}

	protected LoginInfo(Parcel in) {
		oritation = in.readString();
	}

	public String getOritation() {
		return oritation;
	}

	public void setOritation(String oritation) {
		this.oritation = oritation;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(oritation);
	}

	public static final Creator<LoginInfo> CREATOR = new Creator<LoginInfo>() {
		@Override
		public LoginInfo createFromParcel(Parcel in) {
			return new LoginInfo(in);
		}

		@Override
		public LoginInfo[] newArray(int size) {
			return new LoginInfo[size];
		}
	};
}
