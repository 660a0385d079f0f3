/*
 * Walks from the mine tab into the profile screen and checks the stub server's users record after
 * each action: edited fields, an avatar chosen from the album and cropped, and a community changed
 * through ChangeCityActivity and CitySelecterActivity. Sub-screens are launched by hand from the
 * intent the previous screen started. Their result code and intent are handed back with result, so
 * each step needs the one before it to have started its activity.
 */
package com.belsavex.ehome.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.belsavex.ehome.R;
import com.belsavex.ehome.entity.data.User;
import com.belsavex.ehome.entity.data.CityNetData;
import com.belsavex.ehome.ui.activity.MainActivityNew;
import com.belsavex.ehome.ui.activity.mine.ChangeCityActivity;
import com.belsavex.ehome.ui.activity.selecters.CitySelecterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile screen, its avatar upload and the community change. */
public class ProfileTest extends AccountTestBase {

	private Activity openProfile(MainActivityNew main) {
		click(main, "user_info");
		return follow(main);
	}

	@Test
	public void editedProfileIsSavedAndShownOnTheMineTab() {
		login();
		MainActivityNew main = openMine();
		Activity profile = openProfile(main);
		type(profile, "nickname", "大明");
		type(profile, "signature", "天天向上");
		click(profile, "gender");
		// Item position 1 of the gender dialog is expected to be saved as gender "1".
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		settle();
		click(profile, "birthday");
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so 5 is June and the date is saved as 1995-06-20.
		date.updateDate(1995, 5, 20);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		click(profile, "profession");
		// The profession choices sit in a popup window, found through the application's latest
		// popup rather than inside the profile's own views.
		ListView professions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.util_pop_select_list);
		professions.performItemClick(null, 2, 2);
		settle();
		// The chosen profession is read back from the screen, so the saved-value check does not
		// depend on which text item 2 holds.
		String profession = text(profile, "profession");
		click(profile, "right_tv");

		JSONObject user = server.store().find("users", "userId", "10001");
		assertEquals("大明", user.getString("nickName"));
		assertEquals("天天向上", user.getString("signature"));
		assertEquals("1", user.getString("gender"));
		assertEquals("1995-06-20", user.getString("birthday"));
		assertEquals(profession, user.getString("profession"));
		assertTrue(profile.isFinishing());
		// The mine tab must show the saved values without being reopened.
		assertEquals("大明", text(main, "nickname"));
		assertEquals("天天向上", text(main, "signature_info"));
	}

	@Test
	public void pickedAndCroppedAvatarIsUploaded() {
		login();
		Activity profile = openProfile(openMine());
		click(profile, "head_img");
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.util_pop_album).performClick();
		Intent pick = started(profile);
		// Answering the pick with a content Uri makes the profile start a crop, which is captured
		// next.
		result(profile, pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = started(profile);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap cropped = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		// The crop reply carries the bitmap under "data". The upload and the user update follow
		// from this reply.
		result(profile, crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

		String url = server.store().find("users", "userId", "10001").getString("imgUrl");
		assertTrue(url, url.contains("portrait"));
		assertEquals(url, User.getInstance().getImgUrl());
	}

	@Test
	public void communityIsChangedFromTheHistoryOrThePickers() {
		// One history entry for user 10001 gives ChangeCityActivity a single row to pick.
		server.store().put("commHistory", "[{userId:'10001',cityId:'116',cityName:'哈尔滨',commId:'1002',commName:'松花江小区'}]");
		login();
		Activity profile = openProfile(openMine());
		click(profile, "community");
		Intent toChange = started(profile);
		Activity change = launch(ChangeCityActivity.class, toChange);
		ListView history = view(change, "listview");
		assertEquals(1, history.getAdapter().getCount());
		history.performItemClick(null, 0, 0);
		settle();
		confirm();
		assertEquals("1002", server.store().find("users", "userId", "10001").getString("commId"));
		assertEquals("松花江小区", User.getInstance().getCommName());
		assertTrue(change.isFinishing());
		// Hands the change screen's result back to the profile, which is how the profile's
		// community label gets updated.
		result(profile, toChange, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
		assertEquals("松花江小区", text(profile, "community"));

		click(profile, "community");
		toChange = started(profile);
		change = launch(ChangeCityActivity.class, toChange);
		click(change, "community");
		Intent toPicker = started(change);
		Activity communities = launch(CitySelecterActivity.class, toPicker);
		ListView list = view(communities, "country_lvcountry");
		int at = 0;
		// The community is searched for by name, because its position in the picker list depends
		// on the sorting.
		while (!"阳光花园".equals(((CityNetData) list.getAdapter().getItem(at)).getComName())) {
			at++;
		}
		list.performItemClick(null, at, at);
		settle();
		result(change, toPicker, shadowOf(communities).getResultCode(), shadowOf(communities).getResultIntent());
		assertEquals("阳光花园", text(change, "community"));
		click(change, "right_tv");
		confirm();
		JSONObject user = server.store().find("users", "userId", "10001");
		assertEquals("116", user.getString("cityId"));
		// Picking 阳光花园 is expected to store commId 1001, with the city kept at 116.
		assertEquals("1001", user.getString("commId"));
		assertEquals("阳光花园", user.getString("commName"));
	}

	@Test
	public void aNewCityIsSavedOnlyWithOneOfItsCommunities() {
		// Adds a city, 大庆, with no communities seeded under it.
		server.store().add("cities", "{comId:'200',comName:'大庆',comPinYin:'daqing',typeId:'1',parentId:'0'}");
		login();
		Activity profile = openProfile(openMine());
		click(profile, "community");
		Activity change = launch(ChangeCityActivity.class, started(profile));
		click(change, "city");
		Intent toPicker = started(change);
		Activity cities = launch(CitySelecterActivity.class, toPicker);
		// Item 0 is 大庆, since daqing sorts before haerbin in the picker.
		clickItem(view(cities, "country_lvcountry"), 0);
		result(change, toPicker, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		click(change, "right_tv");
		confirm();
		assertEquals("请选择小区", ShadowToast.getTextOfLatestToast());
		// The save is refused on the screen, so no changeComm.do request is ever sent.
		assertEquals(0, server.requests("changeComm.do").size());
	}
}
