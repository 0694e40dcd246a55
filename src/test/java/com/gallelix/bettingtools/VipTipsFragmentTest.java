/*
 * Robolectric tests for the VIP tips screen of MainActivity. Each test opens that screen, clicks
 * one of its buttons, and then checks the intent the activity started next. The website test also
 * reads the analytics entry written to the log under the tag "FirebaseAnalytics".
 */
package com.gallelix.bettingtools;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VipTipsFragmentTest {

    private MainActivity activity;

    /**
     * Runs before each test, so every test gets a fresh activity with the VIP tips screen already
     * open.
     */
    @Before
    public void openVipTips() {
        activity = Screens.start(false);
        Screens.open(activity, R.id.menu_vip_tips);
    }

    @Test
    public void websiteButtonLogsEventAndOpensBrowser() {
        activity.findViewById(R.id.buttonVipSite).performClick();

        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://vip-site.example/libs"), browser.getData());
        // This takes the first log entry under that tag, so it throws if the click logged no
        // event.
        String event = ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg;
        assertTrue(event.startsWith("view_item"));
        assertTrue(event.contains("item_id=website"));
    }

    @Test
    public void contactButtonOpensMailOnlyWhenAMailAppExists() {
        activity.findViewById(R.id.buttonVipContact).performClick();
        // No installed app can handle the mail intent yet, so this click must start nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        Intent mail = new Intent(Intent.ACTION_SEND).setType("message/rfc822");
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.example";
        mailApp.activityInfo.name = "mail.example.Compose";
        // Registers one app for ACTION_SEND with type message/rfc822, so the same click now finds
        // a handler and starts the mail activity.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(mail, mailApp);

        activity.findViewById(R.id.buttonVipContact).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, started.getAction());
        // EXTRA_EMAIL holds a string array, and only its first recipient is checked.
        assertEquals("contact@vip-site.example", started.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
