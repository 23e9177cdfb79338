package com.evberia.wht;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.evberia.wht.activity.JoinOtherMeetingActivity;
import com.evberia.wht.calledmeeting.MyServiceServer1;
import com.evberia.wht.net.HttpConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.Device;
import standin.MeetingServer;

/** Runs each test against the meeting server stand-in, with the app hosted by the Device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppTestBase {

    /**
     * A new Device for each test.
     */
    protected final Device device = new Device();
    protected MeetingServer server;

    @Before
    public void startServer() throws Exception {
        // Set before the server starts and before any screen opens, so the app's login requests go
        // to MeetingServer.
        HttpConstant.loginUrl = "http://" + MeetingServer.HOST + ":" + MeetingServer.PORT + "/PORTAL/dsm";
        server = MeetingServer.start();
        // each test is a new start of the app: the presence service's globals begin unset
        MyServiceServer1.m_AppGlobal = null;
    }

    @After
    public void stopServer() {
        // Screens are closed before the server stops.
        device.closeAll();
        MeetingServer.stop();
    }

    /** What the login screen saves for the room list and the other screens. */
    protected static void savedLogin(String user, String password) {
        // The same keys that LoginActivity writes (checked in LoginTest); commit() stores them
        // before the next screen reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
                .putString("join_et_server1", MeetingServer.HOST).putString("join_et_nickname", user)
                .putString("join_et_roompass", password).commit();
    }

    /** Joins a meeting by its number from the "other meeting" screen, as the saved user. */
    protected Activity joinByNumber(String user, String password, String room) {
        savedLogin(user, password);
        open(JoinOtherMeetingActivity.class);
        return enterNumber(room);
    }

    /** Types a meeting number (and a password) on the "other meeting" screen and joins. */
    protected Activity enterNumber(String room) {
        device.type("et_join_other_id", room);
        // Any non-empty password passes the screen's check.
        device.type("et_join_other_password", "x");
        return device.click("tv_join_other_btn");
    }

    protected Activity open(Class<? extends Activity> screen) {
        return device.launch(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The view named by idName must be a TextView.
     */
    protected String text(String idName) {
        return ((TextView) device.find(idName)).getText().toString();
    }
}
