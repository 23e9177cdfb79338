/*
 * Checks how the app handles a meeting invitation sent through ShadowNativeFuncs.inviteMe once
 * alice is online in the room list. The cases are answering, hanging up, no answer for a minute,
 * being busy in a meeting, and accepting while Login1Activity is on top. A last case has the host
 * invite someone from the attendee dialog. Each case asserts the screen left on top and the answer
 * codes the server recorded, in order.
 */
package com.evberia.wht.calledmeeting;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evberia.wht.AppTestBase;
import com.evberia.wht.activity.JoinRoomListActivity;
import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.Login1Activity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.ShadowNativeFuncs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InvitationTest extends AppTestBase {

    private void onlineInRoomList() {
        savedLogin("alice", "alice123");
        open(JoinRoomListActivity.class);
        // Invitations are sent only after the server reports alice's presence.
        device.await(() -> "alice".equals(server.presenceName));
    }

    private void invite(int roomId) {
        // inviteMe must return true, meaning the invitation was delivered. The following idle lets
        // queued work run, so the ring screen can appear.
        assertTrue(ShadowNativeFuncs.inviteMe(roomId));
        device.idle();
    }

    @Test
    public void anInvitationRingsAndAnsweringJoinsThatRoom() {
        onlineInRoomList();
        invite(1001);
        assertEquals(PushNotifyActivity1.class, device.top().getClass());
        assertEquals("会控邀请您参加新会议", text("push_message"));
        device.click("push_positiveButton");
        assertEquals(ActiveMeeting7Activity.class, device.top().getClass());
        assertEquals("项目例会(1001)", text("imm_meeting_name"));
        // Accepting is expected to send Res=1104, then Res=1101, then Res=0, in that order.
        assertEquals(Arrays.asList("Res=1104", "Res=1101", "Res=0"), server.answers);
    }

    @Test
    public void hangingUpAnswersNoAndASilentRingerVibrates() {
        onlineInRoomList();
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // With the ringer silenced, the invitation is expected to vibrate.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        invite(1001);
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        device.click("push_negativeButton");
        assertEquals(JoinRoomListActivity.class, device.top().getClass());
        assertEquals(Arrays.asList("Res=1105"), server.answers);
        KeyguardManager keyguard = (KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
        // After hanging up, the keyguard lock is expected to be enabled.
        assertTrue(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());
    }

    @Test
    public void aMinuteWithoutAnswerAnswersNoAndCloses() throws Exception {
        onlineInRoomList();
        invite(1001);
        // The loop uses real time, not device time, so this test can take up to 62 s. It stops
        // early as soon as PushNotifyActivity1 is no longer on top.
        long end = System.currentTimeMillis() + 62_000;
        while (device.top() instanceof PushNotifyActivity1 && System.currentTimeMillis() < end) {
            Thread.sleep(200);
            device.idle();
        }
        assertEquals(JoinRoomListActivity.class, device.top().getClass());
        assertEquals(Arrays.asList("Res=1105"), server.answers);
    }

    @Test
    public void inAMeetingTheAnswerIsBusy() {
        onlineInRoomList();
        // Joins room 1002 by number before the invitation arrives. The only answer is therefore
        // Res=1002, and the meeting stays on top.
        device.click("join_list_item_footer_layout");
        enterNumber("1002");
        invite(1001);
        assertEquals(ActiveMeeting7Activity.class, device.top().getClass());
        assertEquals(Arrays.asList("Res=1002"), server.answers);
    }

    @Test
    public void acceptingWhileChoosingARoomLeavesForTheInvitedRoom() {
        onlineInRoomList();
        device.click("join_list_item_footer_layout");
        // Entering room number 0 leaves Login1Activity on top. Accepting from there must still
        // open the invited room 1001.
        enterNumber("0");
        assertEquals(Login1Activity.class, device.top().getClass());
        invite(1001);
        device.click("push_positiveButton");
        assertEquals(ActiveMeeting7Activity.class, device.top().getClass());
        assertEquals("项目例会(1001)", text("imm_meeting_name"));
    }

    @Test
    public void theHostInvitesSomeoneFromTheMeeting() {
        joinByNumber("alice", "alice123", "1002");
        device.click("imm_all_menu_attendees");
        device.click("imm_adduser");
        ((EditText) ((ViewGroup) device.dialog().findViewById(android.R.id.custom)).getChildAt(0)).setText("bob");
        device.dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("bob:1002"), server.invitations);
    }
}
