package com.gallelor.android.ActiveMeeting7;

import android.widget.ListView;
import android.widget.TextView;

import com.evberia.wht.AppTestBase;
import com.gallelor.android.domain.ConfigService;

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
        if (device.dialog() == null) {
            device.click("imm_all_menu_attendees");
        }
        device.within(name, idName);
    }

    @Test
    public void myVoiceSendsMicrophoneFramesUntilItIsTurnedOff() {
        enter();
        device.click("imm_checkSpeak");
        assertTrue(UserStatus.bStartVoice);
        device.await(() -> server.voiceFrames > 5);
        device.click("imm_checkSpeak");
        assertFalse(UserStatus.bStartVoice);
        int frames = server.voiceFrames;
        device.advance(500);
        assertEquals(frames, server.voiceFrames);
    }

    @Test
    public void aParticipantsVoiceIsPlayedWhileItIsOn() {
        enter();
        inRowOf("bob", "imm_imageAudio");
        device.await(() -> device.playedVoiceFrames > 10);
        inRowOf("bob", "imm_imageAudio");
        int played = device.playedVoiceFrames;
        device.advance(500);
        assertEquals(played, device.playedVoiceFrames);
    }

    @Test
    public void myCameraSendsFramesUntilItIsTurnedOff() {
        ActiveMeeting7Activity meeting = enter();
        device.click("imm_checkVideo");
        assertTrue(meeting.check_video_bottom.isChecked());
        device.await(() -> server.videoFrames > 5);
        device.click("imm_checkVideo");
        assertFalse(ActiveMeeting7Activity.vidEncWnd.isCompressing);
        int frames = server.videoFrames;
        device.advance(500);
        assertEquals(frames, server.videoFrames);
    }

    @Test
    public void aParticipantsVideoIsDecodedWhileItIsOpen() {
        enter();
        inRowOf("bob", "imm_imageVideo");
        device.await(() -> device.decodedVideoFrames > 3);
        inRowOf("bob", "imm_imageVideo");
        int decoded = device.decodedVideoFrames;
        device.advance(500);
        assertEquals(decoded, device.decodedVideoFrames);
    }

    @Test
    public void aParticipantWithThreeCamerasIsAskedWhichToOpen() {
        joinByNumber("alice", "alice123", "1002");
        device.click("imm_all_menu_attendees");
        int row = 0;
        while (!Meeting_GridView_Dlg.mUserList2.get(row).nickName.equals("u05")) {
            row++;
        }
        UserList.UserInfo u05 = Meeting_GridView_Dlg.mUserList2.get(row);
        device.item("imm_gridview_meetingid", row);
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
        assertEquals(15, VidEncWindow.mParameters.getPreviewFrameRate());
        device.click("imm_all_menu_setting");
        device.click("imm_linearLayoutset2");
        device.click("linearLayoutFrame5");
        assertEquals(25, ConfigService.LoadConfig(meeting).frameRate);
        device.click("backDialogHome");
        assertEquals("25", text("imm_tv_camara_fps"));
        device.dialog().dismiss();
        device.idle();
        assertEquals(25, VidEncWindow.mParameters.getPreviewFrameRate());
    }

    @Test
    public void theFlowListIsCappedByTheBandwidthAndSizesGetLabels() {
        ActiveMeeting7Activity meeting = enter();
        ActiveMeeting7Activity.m_MaxBandWidth = 300;
        SettingDialog dialog = new SettingDialog(meeting, R.style.imm_dialog);
        assertEquals("256 kbps", ((TextView) dialog.findViewById(R.id.imm_setting_camara_flow)).getText().toString());
        assertEquals("标清", dialog.getViewBySize("320*240"));
        assertEquals("高清", dialog.getViewBySize("640*480"));
        assertEquals("超清", dialog.getViewBySize("800*600"));
        ActiveMeeting7Activity.m_MaxBandWidth = 0;
    }
}
