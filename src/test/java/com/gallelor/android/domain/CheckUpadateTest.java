/*
 * Starts an update check from the first menu item of LoginActivity. When the server offers a newer
 * version, confirming it downloads iactive.apk into the app's external files folder and opens it
 * with a VIEW intent. When the server offers the same version, or is stopped, the app only shows a
 * toast.
 */
package com.gallelor.android.domain;

import android.app.AlertDialog;
import android.widget.TextView;

import com.evberia.wht.AppTestBase;
import com.evberia.wht.activity.LoginActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.MeetingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CheckUpadateTest extends AppTestBase {

    private void checkFromTheLoginMenu() {
        open(LoginActivity.class);
        shadowOf(device.top()).clickMenuItem(0);
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        checkFromTheLoginMenu();
        device.await(() -> device.dialog() != null);
        assertEquals("2.0: 修复了若干问题",
                ((TextView) device.dialog().findViewById(android.R.id.message)).getText().toString());
        device.dialogButton(AlertDialog.BUTTON_POSITIVE);
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "iactive.apk");
        // device.shown holds each started intent as text, so the wait matches the VIEW action
        // together with the file URI of the saved APK.
        device.await(() -> device.shown.contains("android.intent.action.VIEW file://" + apk));
        assertEquals("apk of version 2", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        // No activity is expected to stay on top once the installer is opened.
        assertNull(device.top());
    }

    @Test
    public void theSameVersionOrNoReplySaysSo() {
        // Offering version 1 is expected to count as no newer version, so no dialog appears.
        server.setUpdateVersion(1);
        checkFromTheLoginMenu();
        device.await(() -> "当前为最新版本,无需升级".equals(toast()));
        assertNull(device.dialog());

        MeetingServer.stop();
        checkFromTheLoginMenu();
        device.await(() -> "获取更新信息异常".equals(toast()));
        assertTrue(device.top() instanceof LoginActivity);
    }
}
