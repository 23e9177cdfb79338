package com.gallelor.android.domain;

import android.app.AlertDialog;
import android.widget.TextView;

import com.evberia.wht.AppTestBase;
import com.evberia.wht.activity.LoginActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import standin.MeetingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CheckUpadateTest extends AppTestBase {

    private void checkFromTheLoginMenu() {
        open(LoginActivity.class);
        shadowOf(device.top()).clickMenuItem(0);
        device.idle();
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        checkFromTheLoginMenu();
        assertEquals("2.0: 修复了若干问题",
                ((TextView) device.dialog().findViewById(android.R.id.message)).getText().toString());
        device.dialogButton(AlertDialog.BUTTON_POSITIVE);
        device.await(() -> device.shown.contains("android.intent.action.VIEW file:///sdcard/iactive.apk"));
        assertEquals("apk of version 2", new String(Files.readAllBytes(new File("/sdcard/iactive.apk").toPath()), "UTF-8"));
        assertNull(device.top());
    }

    @Test
    public void theSameVersionOrNoReplySaysSo() {
        server.setUpdateVersion(1);
        checkFromTheLoginMenu();
        assertEquals("当前为最新版本,无需升级", toast());
        assertNull(device.dialog());

        MeetingServer.stop();
        shadowOf(device.top()).clickMenuItem(0);
        device.idle();
        assertEquals("获取更新信息异常", toast());
        assertTrue(device.top() instanceof LoginActivity);
    }
}
