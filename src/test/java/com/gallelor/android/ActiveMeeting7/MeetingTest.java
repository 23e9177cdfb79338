/*
 * Checks the meeting screen: the room name and online timer, leaving by hang-up, and the
 * participants dialog paged ten at a time. It also checks the host switching a participant's
 * audio, video and room mode, and a member turning on their own microphone. Rows are found by the
 * text in imm_userName, and icons are compared by the drawable resource they were created from.
 */
package com.gallelor.android.ActiveMeeting7;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evberia.wht.AppTestBase;
import com.evberia.wht.activity.JoinOtherMeetingActivity;
import com.gallelor.android.util.MyTimer;

import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeetingTest extends AppTestBase {

    private void enter(String user, String password, String room) {
        assertEquals(ActiveMeeting7Activity.class, joinByNumber(user, password, room).getClass());
    }

    private ListView users() {
        return (ListView) device.find("imm_gridview_meetingid");
    }

    /**
     * Only rows currently laid out as children are searched, so a name on another page fails with
     * an AssertionError. The signed-in user's row shows the name followed by (我).
     */
    private View row(String name) {
        for (int i = 0; i < users().getChildCount(); i++) {
            View row = users().getChildAt(i);
            if (((TextView) row.findViewById(R.id.imm_userName)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static int icon(View row, int id) {
        // Gets the resource id that the ImageView's drawable was created from, through
        // Robolectric's shadow, so icons compare as R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void meetingShowsRoomAndOnlineTimeAndLeavingReturns() throws Exception {
        enter("alice", "alice123", "1002");
        assertEquals("全员大会(1002)", text("imm_meeting_name"));
        // The timer runs from entry, so only the last seconds digit may vary. After a stop, a
        // start and an idle, the timer is expected to read 00:00:01.
        assertTrue(text("imm_online_time").matches("00:00:0\\d"));
        MyTimer clock = (MyTimer) device.find("imm_online_time");
        clock.stop();
        clock.start();
        device.idle();
        assertEquals("00:00:01", clock.getText().toString());
        device.click("imm_all_menu_hangup");
        device.dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(JoinOtherMeetingActivity.class, device.top().getClass());
        assertFalse(server.roomPresent(1002).contains("alice"));
        // The timer text must stay the same across 1.5 s of real time after leaving, so the timer
        // is expected to stop with the meeting.
        String atLeaving = clock.getText().toString();
        Thread.sleep(1500);
        device.idle();
        assertEquals(atLeaving, clock.getText().toString());
    }

    @Test
    public void participantsPageByTenAndTheHostGivesAVoice() {
        enter("alice", "alice123", "1002");
        device.click("imm_all_menu_attendees");
        // Room 1002 is expected to hold twelve users: ten on the first page and two on the next.
        assertEquals(10, users().getCount());
        assertEquals(R.drawable.microphone_off, icon(row("bob"), R.id.imm_imageAudio));
        row("alice(我)");
        device.click("downpagebtn");
        assertEquals(2, users().getCount());
        device.click("uppagebtn");

        row("bob").findViewById(R.id.imm_imageAudio).performClick();
        device.idle();
        assertEquals(R.drawable.microphone_on, icon(row("bob"), R.id.imm_imageAudio));
        row("bob").findViewById(R.id.imm_imageVideo).performClick();
        device.idle();
        // Tapping bob's video twice is expected to end with the tip saying his video is closed.
        row("bob").findViewById(R.id.imm_imageVideo).performClick();
        assertEquals("bob的视频已关闭", text("imm_tip_message_text"));

        device.click("imm_room_mode_layout");
        // Turning host mode on is recorded by the server and also turns bob's microphone icon off
        // again.
        assertTrue(server.roomAdminMode(1002));
        assertEquals("关闭主持模式", text("imm_room_mode"));
        assertEquals(R.drawable.microphone_off, icon(row("bob"), R.id.imm_imageAudio));

        device.click("downpagebtn");
        row("u11").findViewById(R.id.imm_imageVideo).performClick();
        device.idle();
        // Tapping u11's video on the second page is expected to add 111:0, 111:1 and 111:2 to the
        // server's cast list.
        assertTrue(server.castVideos().containsAll(Arrays.asList("111:0", "111:1", "111:2")));
    }

    @Test
    public void aMemberSeesTheRoomModeAndTurnsOnItsMicrophone() {
        enter("carol", "carol123", "1001");
        device.click("imm_all_menu_attendees");
        assertEquals("自由发言模式 项目例会(1001)", text("imm_room_info"));
        // Unlike the host, a member is expected not to see the room-mode control.
        assertEquals(View.GONE, device.find("imm_room_mode_layout").getVisibility());

        row("carol(我)").findViewById(R.id.imm_imageAudio).performClick();
        device.idle();
        assertEquals(R.drawable.microphone_on, icon(row("carol(我)"), R.id.imm_imageAudio));
    }
}
