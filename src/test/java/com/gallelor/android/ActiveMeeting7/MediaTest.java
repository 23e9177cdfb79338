package com.gallelor.android.ActiveMeeting7;

import android.widget.TextView;

import com.evberia.wht.AppTestBase;
import com.gallelor.android.domain.ConfigService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioTrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MediaTest extends AppTestBase {

    private ActiveMeeting7Activity enter() {
        return (ActiveMeeting7Activity) joinByNumber("alice", "alice123", "1001");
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

        List<Integer> played = new ArrayList<>();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.add(data.length));
        ActiveMeeting7Activity.callbackVoiceData(new byte[320], 320);
        assertEquals(Arrays.asList(320), played);
    }

    @Test
    public void myCameraOpensAndItsSizesReachTheSettings() {
        ActiveMeeting7Activity meeting = enter();
        device.click("imm_checkVideo");
        assertTrue(ActiveMeeting7Activity.vidEncWnd.isCompressing);
        assertTrue(meeting.check_video_bottom.isChecked());
        device.click("imm_all_menu_setting");
        assertFalse(VidEncWindow.mParameters.getSupportedPreviewSizes().isEmpty());
        device.click("imm_checkVideo");
        assertFalse(ActiveMeeting7Activity.vidEncWnd.isCompressing);
    }

    @Test
    public void aParticipantsVideoIsDecodedAndItsKeyFrameRequested() {
        enter();
        ActiveMeeting7Activity.callbackVideoData(102, 0, 0xFF, 320, 240, new byte[] {0, 0, 0, 1, 0x65}, 5);
        device.idle();
        assertTrue(server.engineCalls.contains("keyFrame 102 0"));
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
