/*
 * Keeps the saved accounts as one Base64 string holding a JSON array of account objects in private
 * SharedPreferences. getAccountList decodes and parses that string and returns each entry either
 * whole or as its account name. getUserInfo turns one whole entry into a map. savePreferenceData
 * rebuilds the array with the given account first and every other saved account after it, in its
 * old order.
 */
package com.taldalia.game.utils.rsa;

import android.content.Context;

import com.taldalia.game.http.ApiRequestListener;
import com.taldalia.game.utils.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 本地保存的账号: SharedPreferences "account_file_name" 的 "array", 账号列表(JSON)的Base64文本, 最新登录的在前
 */
public class Sy_Seference {

	private static final String FILE_NAME = "account_file_name";
	private static final String KEY = "array";

	/**
	 * @param withInfo true: 每项是账号的完整信息(JSON文本); false: 只是账号名
	 * @return 没有保存的账号时为 null
	 */
	public static List<String> getAccountList(Context context, boolean withInfo) {
		String text = Base64.decode(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(KEY, ""));
		List<String> list = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(text);
			for (int i = 0; i < array.length(); i++) {
				JSONObject account = array.getJSONObject(i);
				list.add(withInfo ? account.toString() : account.getString("account"));
			}
		} catch (JSONException e) {
			// Any parse failure, such as text that is not an array or, with withInfo false, an
			// entry without "account", makes the whole result null rather than partial.
			return null;
		}
		// An array with no entries also gives null, so callers test for null rather than for an
		// empty list.
		return list.isEmpty() ? null : list;
	}

	/**
	 * Values keep their JSON types; if the text does not parse, the error is printed and an empty
	 * map is returned, never null.
	 */
	public static HashMap<String, Object> getUserInfo(String info) {
		HashMap<String, Object> userInfo = new HashMap<String, Object>();
		try {
			JSONObject json = new JSONObject(info);
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				userInfo.put(key, json.get(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userInfo;
	}

	// 保存账号到列表最前面, 同名的旧记录被替换
	public static void savePreferenceData(Context context, String account, String password, String phoneNum,
			String longinToken, String userName, String loginType, String nickName, String loginTimes,
			ApiRequestListener listener) {
		// Example: with saved accounts A, B, C, saving B writes B with its new values, then A, C;
		// saving a new D writes D, A, B, C.
		JSONArray array = new JSONArray();
		try {
			JSONObject json = new JSONObject();
			json.put("account", account);
			json.put("password", password);
			json.put("phoneNum", phoneNum);
			json.put("longinToken", longinToken);
			json.put("userName", userName);
			json.put("loginType", loginType);
			json.put("nickName", nickName);
			json.put("loginTimes", loginTimes);
			array.put(json);
			List<String> saved = getAccountList(context, true);
			if (saved != null) {
				for (String item : saved) {
					JSONObject old = new JSONObject(item);
					// An older entry lacking "account" makes getString throw, which reports
					// onError(0) and leaves the stored list unchanged.
					if (!account.equals(old.getString("account"))) {
						array.put(old);
					}
				}
			}
		} catch (JSONException e) {
			listener.onError(0);
			return;
		}
		// commit writes synchronously, so a getAccountList call made from the listener already
		// sees the new list.
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(KEY, Base64.encode(array.toString())).commit();
		// onSuccess receives the number of accounts now saved.
		listener.onSuccess(array.length());
	}
}
