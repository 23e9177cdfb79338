/*
 * The start: runs the app under Robolectric as a phone would. The meeting server stand-in starts
 * from its data file, then WHTApplication and the launcher activity; the main looper runs as time
 * passes, each screen that appears is printed and saved as a screenshot under target/screens/.
 * A user's part is given as steps (-Dsteps="type firmName 127.0.0.1; click iv_login_btn; ..."):
 *   wait MS | type ID TEXT (ID "-": the first text field on top) | click ID | tap TEXT
 *   | within TEXT ID (the view ID in the row showing TEXT) | item ID POS | ok | cancel | back
 *   | menu | invite ROOMID (the server invites this user) | version N (the update it offers)
 *   | offline | online (the server stops or starts) | restart (the app is opened again)
 * It is not a test.
 */
package standin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.evberia.wht.activity.SplashActivity;
import com.evberia.wht.net.HttpConstant;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    private static final String DEFAULT_STEPS = "wait 5000; click tv_guide_skip; wait 1000; restart; wait 5000";

    private final Device device = new Device();
    private int shot;
    private Activity lastScreen;
    private String lastToast;
    private String lastSaid = "";
    private int opened;

    @Test
    public void run() throws Exception {
        HttpConstant.loginUrl = "http://" + MeetingServer.HOST + ":" + MeetingServer.PORT + "/PORTAL/dsm";
        MeetingServer.start();
        try {
            open();
            for (String step : System.getProperty("steps", DEFAULT_STEPS).split(";")) {
                step = step.trim();
                if (!step.isEmpty()) {
                    System.out.println("> " + step);
                    perform(step.split(" ", 3));
                    report(true);
                }
            }
        } finally {
            device.closeAll();
            MeetingServer.stop();
        }
    }

    private void open() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.evberia.wht", SplashActivity.class.getName());
        device.launch(launcher);
        report(true);
    }

    private void perform(String[] s) throws Exception {
        switch (s[0]) {
            case "wait":
                for (long t = 0; t < Long.parseLong(s[1]); t += 500) {
                    device.advance(500);
                    report(false);
                }
                break;
            case "type":
                device.type(s[1], s.length > 2 ? s[2] : "");
                break;
            case "click":
                device.click(s[1]);
                break;
            case "tap":
                device.tapText(s.length > 2 ? s[1] + " " + s[2] : s[1]);
                break;
            case "within":
                device.within(s[1], s[2]);
                break;
            case "version":
                MeetingServer.get().setUpdateVersion(Integer.parseInt(s[1]));
                break;
            case "offline":
                MeetingServer.stop();
                break;
            case "online":
                MeetingServer.start();
                break;
            case "item":
                device.item(s[1], Integer.parseInt(s[2]));
                break;
            case "ok":
                device.dialogButton(AlertDialog.BUTTON_POSITIVE);
                break;
            case "cancel":
                device.dialogButton(AlertDialog.BUTTON_NEGATIVE);
                break;
            case "back":
                device.back();
                break;
            case "menu":
                shadowOf(device.top()).clickMenuItem(0);
                device.idle();
                break;
            case "invite":
                System.out.println("invitation delivered: " + ShadowNativeFuncs.inviteMe(Integer.parseInt(s[1])));
                device.idle();
                break;
            case "restart":
                while (device.top() != null) {
                    device.top().finish();
                    device.idle();
                }
                open();
                break;
            default:
                throw new IllegalArgumentException("unknown step " + s[0]);
        }
    }

    private void report(boolean always) throws Exception {
        Activity top = device.top();
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("toast: " + toast);
            lastToast = toast;
        }
        while (opened < device.shown.size()) {
            String shown = device.shown.get(opened++);
            if (shown.contains(" ")) {
                System.out.println("opened: " + shown);
            }
        }
        boolean changed = top != null && top != lastScreen;
        if (changed) {
            lastScreen = top;
            System.out.println("screen: " + top.getClass().getSimpleName());
        }
        if (top != null && (always || changed)) {
            File file = new File("target/screens/" + String.format("%02d", ++shot) + "-" + top.getClass().getSimpleName() + ".png");
            device.screenshot(file);
        }
        MeetingServer server = MeetingServer.get();
        if (server == null) {
            return;
        }
        String said = "answers to invitations: " + server.answers + ", invitations sent: " + server.invitations
                + ", frames sent to the engine: voice " + server.voiceFrames + ", video " + server.videoFrames
                + ", played voice frames: " + device.playedVoiceFrames + ", decoded video frames: " + device.decodedVideoFrames;
        if (always && !said.equals(lastSaid)) {
            lastSaid = said;
            System.out.println(said);
        }
    }
}
