/*
 * Builds the TestEventBus screen through resume and checks the toast its bound handler shows. It
 * then destroys the screen and posts a MsgDataEvent straight to EventCenter, checking that no
 * toast follows.
 */
package com.belsavex.ehome.oldshell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belsavex.ehome.AppTest;
import com.belsavex.ehome.event.EventCenter;
import com.belsavex.ehome.event.MsgDataEvent;
import com.belsavex.ehome.test.TestEventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The event bus demo. */
public class EventBusTest extends AppTest {

	@Test
	public void resumePostsTheEventToTheBoundHandlerUntilTheScreenIsDestroyed() {
		ActivityController<TestEventBus> screen = Robolectric.buildActivity(TestEventBus.class).setup();
		assertEquals("EventCenter", ShadowToast.getTextOfLatestToast());

		// destroying the screen unbinds its handler: a later event reaches nobody
		screen.pause().stop().destroy();
		// Reset first, so the null check can only fail because of a toast caused by this post.
		ShadowToast.reset();
		EventCenter.getInstance().post(new MsgDataEvent());
		assertNull(ShadowToast.getLatestToast());
	}
}
