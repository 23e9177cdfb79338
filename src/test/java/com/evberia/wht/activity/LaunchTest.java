/*
 * Checks the splash routing: the first launch goes from splash to guide and then to login through
 * the skip button, later launches go straight to login, and a link carrying loaderManager=1 opens
 * the guide.
 */
package com.evberia.wht.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.evberia.wht.AppTestBase;
import com.evberia.wht.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LaunchTest extends AppTestBase {

    private Activity launch() {
        return device.launch(new Intent(Intent.ACTION_MAIN).setClassName("com.evberia.wht", SplashActivity.class.getName()));
    }

    @Test
    public void firstRunShowsGuideThenLoginAndLaterRunsGoStraightToLogin() {
        assertEquals(SplashActivity.class, launch().getClass());
        // Still on the splash at 2.5 s, and on the guide once 4 s have passed in total.
        assertEquals(SplashActivity.class, device.advance(2500).getClass());
        assertEquals(GuideActivity.class, device.advance(1500).getClass());
        assertEquals(LoginActivity.class, device.click("tv_guide_skip").getClass());

        device.top().finish();
        device.idle();
        launch();
        assertEquals(LoginActivity.class, device.advance(4000).getClass());
        // Visibility 0 is View.VISIBLE, so the login button is shown.
        assertEquals(0, device.top().findViewById(R.id.iv_login_btn).getVisibility());
    }

    @Test
    public void aLinkAskingForTheManagerOpensTheGuide() {
        device.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("wht://open?loaderManager=1"))
                .setClassName("com.evberia.wht", SplashActivity.class.getName()));
        assertEquals(GuideActivity.class, device.advance(4000).getClass());
    }
}
