/*
 * Opens 小红's profile and checks her details and the thumbnail strip of her shares. Only her shares
 * that have a picture get a thumbnail, and clicking one opens that share's detail. A second test
 * opens a profile whose only share has no picture.
 */
package com.belsavex.ehome.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import org.junit.Test;

import com.belsavex.ehome.ui.activity.share.ShareInfoNewActivity;
import com.belsavex.ehome.ui.activity.share.UserInfoActivity;

/** Another user's profile with thumbnails of their shares. */
public class UserInfoTest extends ShareTestBase {

	@Test
	public void profileShowsUserAndOpensEachShare() {
		share(601, "10002", "一", "http://app-server.example:8083/ehome/files/goods1.png");
		share(602, "10002", "二");
		share(603, "10002", "三", "http://app-server.example:8083/ehome/files/goods2.png");
		share(604, "10001", "别人的", "http://app-server.example:8083/ehome/files/goods2.png");
		login();
		UserInfoActivity profile = launch(UserInfoActivity.class, new Intent().putExtra("userId", "10002"));

		assertEquals("小红", text(profile, "nickname"));
		assertEquals("爱花", text(profile, "signature_info"));
		assertEquals("哈尔滨", text(profile, "city_name"));
		assertEquals("30", text(profile, "integral"));
		LinearLayout thumbs = view(profile, "add_pic_layout");
		// 601 and 603 have pictures, 602 has none and 604 belongs to 10001, so there are two
		// thumbnails.
		assertEquals(2, thumbs.getChildCount());
		thumbs.getChildAt(1).performClick();
		Intent next = shadowOf(profile).getNextStartedActivity();
		assertEquals(ShareInfoNewActivity.class.getName(), next.getComponent().getClassName());
		// Child 1 is share 601, so the newer 603 comes first.
		assertEquals("601", next.getStringExtra("shareId"));
	}

	@Test
	public void profileOfUserWithoutPictures() {
		share(602, "10002", "二");
		login();
		UserInfoActivity profile = launch(UserInfoActivity.class, new Intent().putExtra("userId", "10002"));
		assertEquals("小红", text(profile, "nickname"));
	}
}
