/*
 * Registers a member and an owner from the login screen through each host activity's fragment
 * steps, found by tag. It checks the regUser.do parameters the stub server recorded and the user
 * it then stores. The owner flow chains three pickers (community, floor, room), then a check of
 * the masked mobile of the room's current owner, then sign-up and a final profile step.
 */
package com.belsavex.ehome.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.stubserver.Request;
import com.belsavex.ehome.ui.activity.LoginActivity;
import com.belsavex.ehome.ui.activity.registr.RegistrMemberActivity;
import com.belsavex.ehome.ui.activity.registr.RegistrOwnerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Member and owner registration from LoginActivity. */
public class RegistrationTest extends AccountTestBase {

	/** Types the mobile, fetches the SMS code, types it and the password twice, agrees. */
	private void fillSignUp(Fragment step, String mobile, String password) {
		type(step, "mobile", mobile);
		// get_code comes before smsCode, so the code read belongs to the mobile just typed.
		click(step, "get_code");
		type(step, "code", smsCode(mobile));
		type(step, "password", password);
		type(step, "password_2", password);
		((CheckBox) view(step, "checkbox")).setChecked(true);
	}

	@Test
	public void memberSignsUpWithCityAndCommunityThenLogsIn() {
		LoginActivity login = launch(LoginActivity.class, null);
		click(login, "register_member");
		RegistrMemberActivity host = (RegistrMemberActivity) follow(login);
		Fragment step1 = fragment(host, "registrMemberFragment");
		Spinner community = view(step1, "community");
		// The community spinner holds two entries. Selecting position 1 must send commId 1002 with
		// city 116.
		assertEquals(2, community.getCount());
		community.setSelection(1);
		click(step1, "next");

		Fragment step2 = fragment(host, "memberFragment2");
		fillSignUp(step2, "13900000001", "abc123");
		click(step2, "done");
		// The request is checked before confirm, because it was already sent by the done click.
		Request reg = server.requests("regUser.do").get(0);
		assertEquals("116", reg.param("cityId"));
		assertEquals("1002", reg.param("commId"));
		confirm();
		assertTrue(host.isFinishing());

		login("13900000001", "abc123");
		assertEquals("13900000001", User.getInstance().getMobile());
		assertEquals("松花江小区", User.getInstance().getCommName());
	}

	@Test
	public void signUpRefusesAWrongCodeATakenMobileAndUnequalPasswords() {
		LoginActivity login = launch(LoginActivity.class, null);
		click(login, "register_member");
		RegistrMemberActivity host = (RegistrMemberActivity) follow(login);
		click(fragment(host, "registrMemberFragment"), "next");
		Fragment step2 = fragment(host, "memberFragment2");

		fillSignUp(step2, "13900000002", "abc123");
		// Overwrites the code with one that differs from the real one: 111111 if the real code is
		// 000000, otherwise 000000.
		type(step2, "code", "000000".equals(smsCode("13900000002")) ? "111111" : "000000");
		click(step2, "done");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

		// 13800000000 is the mobile that logs in as user 10001, so it is already taken.
		fillSignUp(step2, "13800000000", "abc123");
		click(step2, "done");
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());

		// Only password_2 changes; every other field keeps its value from the fill before.
		type(step2, "password_2", "abc124");
		click(step2, "done");
		assertEquals("两次输入密码不相同", ShadowToast.getTextOfLatestToast());
		// Only two of the three done clicks reach regUser.do, so the unequal passwords are
		// expected to be stopped before any request.
		assertEquals(2, server.requests("regUser.do").size());
		assertFalse(host.isFinishing());
	}

	/**
	 * Clicks a row of a selector's list and lets the resulting work finish.
	 */
	private void pick(Activity selector, int position) {
		ListView list = view(selector, "country_lvcountry");
		clickItem(list, position);
		settle();
	}

	@Test
	public void ownerPicksCommunityAndRoomVerifiesByPhoneRegistersAndCompletesProfile() {
		// Seeds a chain of four places linked by parentId: city 116, community 1001, building 3001
		// and room 4001, with typeId 1 to 4 marking the level.
		server.store().put("cities", "[{comId:'116',comName:'哈尔滨',comPinYin:'haerbin',typeId:'1',parentId:'0'},"
				+ "{comId:'1001',comName:'阳光花园',comPinYin:'yangguanghuayuan',typeId:'2',parentId:'116'},"
				+ "{comId:'3001',comName:'1号楼',comPinYin:'1haolou',typeId:'3',parentId:'1001'},"
				+ "{comId:'4001',comName:'101室',comPinYin:'101shi',typeId:'4',parentId:'3001'}]");
		// Making user 10001 the holder of room 4001 means step 2 must verify against that user's
		// mobile.
		server.store().find("users", "userId", "10001").put("houseId", "4001");

		LoginActivity login = launch(LoginActivity.class, null);
		click(login, "register_owner");
		RegistrOwnerActivity host = (RegistrOwnerActivity) follow(login);
		Fragment step1 = fragment(host, "registrOwnerFragment");
		click(step1, "community");
		Activity communities = follow(host);
		pick(communities, 0);
		assertTrue(communities.isFinishing());
		assertEquals("阳光花园", text(step1.getView(), "community"));
		click(step1, "room");
		Activity floors = follow(host);
		pick(floors, 0);
		Activity rooms = follow(floors);
		pick(rooms, 0);
		// The room label joins the building name and the room name.
		assertEquals("1号楼101室", text(step1.getView(), "room"));
		click(step1, "next");

		Fragment step2 = fragment(host, "registrOwnerFragment2");
		assertEquals("138", text(step2.getView(), "mobileBegin"));
		assertEquals("0000", text(step2.getView(), "mobileEnd"));
		// 13800000000 splits into 138, 0000 and 0000. The four hidden middle digits are therefore
		// all typed as 0.
		for (int i = 1; i <= 4; i++) {
			type(step2, "num_" + i, "0");
		}
		Spinner role = view(step2, "type");
		role.setSelection(1);
		settle();
		click(step2, "next");

		Fragment step3 = fragment(host, "registrOwnerFragment3");
		fillSignUp(step3, "13900000003", "abc123");
		click(step3, "done");
		Request reg = server.requests("regUser.do").get(0);
		assertEquals("116", reg.param("cityId"));
		assertEquals("4001", reg.param("houseId"));
		// checkModel carries the full mobile of the owner verified in step 2.
		assertEquals("13800000000", reg.param("checkModel"));

		Fragment step4 = fragment(host, "registrOwnerFragment4");
		assertNotNull(step4);
		type(step4, "nickname", "新业主");
		click(step4, "done");
		JSONObject user = server.store().find("users", "mobile", "13900000003");
		assertEquals("2", user.getString("userStatus"));
		assertEquals("新业主", user.getString("nickName"));
		assertTrue(user.getString("imgUrl").contains("portrait"));
		assertEquals("e9a5b934db6905019371cfe0d9a9ede8", user.getString("password"));
		assertTrue(ShadowToast.showedToast("上传成功"));
		assertTrue(host.isFinishing());
	}
}
