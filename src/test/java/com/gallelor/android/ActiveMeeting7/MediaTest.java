/*
 * Joins a meeting as alice and checks that each stream produces frames only while it is switched
 * on: her microphone and camera, and bob's voice and video. Frames are counted on the server or on
 * the test device. Further cases pick one of u05's cameras, save and apply a frame rate from the
 * settings, and check the flow label capped by the bandwidth and the size labels of SettingDialog.
 */
package com.gallelor.android.ActiveMeeting7;

import android.widget.ListView;
import android.widget.TextView;

import com.evberia.wht.AppTestBase;
import com.gallelor.android.domain.ConfigService;

import java.util.function.IntSupplier;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MediaTest extends AppTestBase {

    private ActiveMeeting7Activity enter() {
        return (ActiveMeeting7Activity) joinByNumber("alice", "alice123", "1001");
    }

    /** Opens the participants list and taps the view with this id in the participant's row. */
    private void inRowOf(String name, String idName) {
        // The attendee dialog is opened only when no dialog is showing, so later calls reuse the
        // one already open.
        if (device.dialog() == null) {
            device.click("imm_all_menu_attendees");
        }
        device.within(name, idName);
    }

    /** The count rises once the toggle turns a stream on, and stands still once it turns it off. */
    private void risesUntilTurnedOff(Runnable toggle, IntSupplier count) {
        toggle.run();
        // More than five frames are required so the stream is clearly running. After the second
        // toggle, the current count is the baseline, and 500 ms of device time must not raise it.
        device.await(() -> count.getAsInt() > 5);
        toggle.run();
        int frames = count.getAsInt();
        device.advance(500);
        assertEquals(frames, count.getAsInt());
    }

    @Test
    public void myVoiceSendsMicrophoneFramesUntilItIsTurnedOff() {
        enter();
        risesUntilTurnedOff(() -> device.click("imm_checkSpeak"), () -> server.voiceFrames);
    }

    @Test
    public void aParticipantsVoiceIsPlayedWhileItIsOn() {
        enter();
        risesUntilTurnedOff(() -> inRowOf("bob", "imm_imageAudio"), () -> device.playedVoiceFrames);
    }

    @Test
    public void myCameraSendsFramesUntilItIsTurnedOff() {
        enter();
        risesUntilTurnedOff(() -> device.click("imm_checkVideo"), () -> server.videoFrames);
    }

    @Test
    public void aParticipantsVideoIsDecodedWhileItIsOpen() {
        enter();
        risesUntilTurnedOff(() -> inRowOf("bob", "imm_imageVideo"), () -> device.decodedVideoFrames);
    }

    @Test
    public void aParticipantWithThreeCamerasIsAskedWhichToOpen() {
        joinByNumber("alice", "alice123", "1002");
        device.click("imm_all_menu_attendees");
        int row = 0;
        // Scans the current page's user list for u05, because its row index depends on the
        // server's data. The lookup throws once row runs past the end of the list.
        while (!Meeting_GridView_Dlg.mPageUserList.get(row).nickName.equals("u05")) {
            row++;
        }
        UserList.UserInfo u05 = Meeting_GridView_Dlg.mPageUserList.get(row);
        device.item("imm_gridview_meetingid", row);
        // u05's camera chooser is expected to hold four entries. Picking entry 2 should show
        // capture 2 and leave capture 1 hidden.
        assertEquals(4, ((ListView) device.find("imm_listview_videoselect")).getAdapter().getCount());
        device.item("imm_listview_videoselect", 2);
        assertTrue(u05.getCapArray().get(2).isShowing());
        assertFalse(u05.getCapArray().get(1).isShowing());
        device.await(() -> device.decodedVideoFrames > 0);
    }

    @Test
    public void aChosenFrameRateIsSavedAndApplied() {
        ActiveMeeting7Activity meeting = enter();
        device.click("imm_checkVideo");
        // With the camera on, the preview rate starts at 15. Picking linearLayoutFrame5 saves 25
        // to the config and shows it. The camera takes the new rate of 25 only after the settings
        // dialog is dismissed and idle has run.
        assertEquals(15, VidEncWindow.mParameters.getPreviewFrameRate());
        device.click("imm_all_menu_setting");
        device.click("imm_linearLayoutset2");
        device.click("linearLayoutFrame5");
        assertEquals(25, ConfigService.LoadConfig(meeting).frameRate);
        device.click("backDialogHome");
        assertEquals("25", text("imm_tv_camara_fps"));
        device.click("imm_linearLayoutset3");
        // linearLayoutSharpness3 is expected not to be clickable here.
        assertFalse(device.find("linearLayoutSharpness3").isClickable());
        device.dialog().dismiss();
        device.idle();
        assertEquals(25, VidEncWindow.mParameters.getPreviewFrameRate());
    }

    @Test
    public void theFlowListIsCappedByTheBandwidthAndSizesGetLabels() {
        ActiveMeeting7Activity meeting = enter();
        // m_MaxBandWidth is static, so it is set to 300 only for this dialog and reset to 0 at the
        // end. With a 300 cap, the flow shown is 256 kbps.
        ActiveMeeting7Activity.m_MaxBandWidth = 300;
        SettingDialog dialog = new SettingDialog(meeting, R.style.imm_dialog);
        assertEquals("256 kbps", ((TextView) dialog.findViewById(R.id.imm_setting_camara_flow)).getText().toString());
        assertEquals("标清", dialog.getViewBySize("320*240"));
        assertEquals("高清", dialog.getViewBySize("640*480"));
        assertEquals("超清", dialog.getViewBySize("800*600"));
        ActiveMeeting7Activity.m_MaxBandWidth = 0;
    }
}
