/*
 * Drives the join flows against the meeting server started by the base class: joining by number
 * with its field checks, tapping rooms in the list including a password room, room 0 offering a
 * list of rooms, opening the meeting screen from links, and the server's wrong-password and
 * already-logged-in replies. Each test asserts which screen is on top and what the title, toast or
 * dialog shows.
 */
package com.evberia.wht.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evberia.wht.AppTestBase;
import com.evberia.wht.R;
import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.Login1Activity;
import com.gallelor.android.domain.ConfigEntity;
import com.gallelor.android.domain.ConfigService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class JoinMeetingTest extends AppTestBase {

    /**
     * The meeting screen must be on top, and its title shows the room name followed by the room
     * number in parentheses.
     */
    private void assertInMeeting(String title) {
        assertEquals(ActiveMeeting7Activity.class, device.top().getClass());
        assertEquals(title, text("imm_meeting_name"));
    }

    private String alertMessage() {
        return ((TextView) device.dialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void joinByNumberChecksEachFieldThenEntersTheMeeting() {
        savedLogin("alice", "alice123");
        open(JoinOtherMeetingActivity.class);
        // The checks run in order: empty number, then empty password, then the 11-digit number
        // being rejected; each shows a toast and stays on the screen.
        device.click("tv_join_other_btn");
        assertEquals("会议编号不能为空", toast());
        device.type("et_join_other_id", "1001");
        device.click("tv_join_other_btn");
        assertEquals("会议密码不能为空", toast());
        device.type("et_join_other_password", "x");
        device.type("et_join_other_id", "99999999999");
        device.click("tv_join_other_btn");
        assertEquals("请输入会议号", toast());
        device.type("et_join_other_id", "1001");
        device.click("tv_join_other_btn");
        assertInMeeting("项目例会(1001)");
    }

    @Test
    public void roomTapEntersTheMeetingAndAPasswordRoomChecksItsPassword() {
        savedLogin("alice", "alice123");
        open(JoinRoomListActivity.class);
        // The room list loads asynchronously, so the test waits until a row's name view exists
        // before tapping.
        device.await(() -> device.top().findViewById(R.id.join_item_room_name) != null);
        // Row 2 asks for a password: a wrong one gives a toast and keeps the list, the right one
        // enters; row 0 later enters without a dialog.
        device.item("rv_join_roomList", 2);
        findEdit().setText("0000");
        device.dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("会议密码错误", toast());
        device.item("rv_join_roomList", 2);
        findEdit().setText("8888");
        device.dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertInMeeting("保密会议(1003)");
        // Finishing the meeting and idling brings the room list back for the next tap.
        device.top().finish();
        device.idle();

        device.item("rv_join_roomList", 0);
        assertInMeeting("项目例会(1001)");
    }

    private EditText findEdit() {
        // The password field is the first child of the dialog's custom view.
        return (EditText) ((android.view.ViewGroup) device.dialog().findViewById(android.R.id.custom)).getChildAt(0);
    }

    @Test
    public void roomZeroOffersTheAccountsRoomsToChooseFrom() {
        // Room 0 lands on the login screen with 4 meetings listed instead of entering a meeting.
        joinByNumber("alice", "alice123", "0");
        assertEquals(Login1Activity.class, device.top().getClass());
        ListView list = (ListView) device.find("imm_listMeeting");
        assertEquals(4, list.getAdapter().getCount());
        device.item("imm_listMeeting", 2);
        findEdit().setText("8888");
        device.dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertInMeeting("保密会议(1003)");
    }

    @Test
    public void aMeetingOpenedWithoutALinkItKnowsWaitsAtItsLogin() {
        // Without a link, and with a link of another scheme, the login screen stays on top.
        open(ActiveMeeting7Activity.class);
        assertEquals(Login1Activity.class, device.top().getClass());
        device.launch(new Intent(RuntimeEnvironment.getApplication(), ActiveMeeting7Activity.class).setData(Uri.parse("other:roomid=1001")));
        assertEquals(Login1Activity.class, device.top().getClass());
    }

    @Test
    public void aLinksSendProtocolIsKeptApartFromItsReceiveProtocol() {
        // The link's sendprotocol=0 is saved as protocolsend while protocol stays 1.
        device.launch(new Intent(RuntimeEnvironment.getApplication(), ActiveMeeting7Activity.class).setData(Uri.parse(
                "activemeeting:anonymoususer=0&srvip=127.0.0.1&ServerUTF8=0&roomid=1001&username=alice&password=alice123&sendprotocol=0")));
        assertInMeeting("项目例会(1001)");
        ConfigEntity config = ConfigService.LoadConfig(RuntimeEnvironment.getApplication());
        assertEquals(0, config.protocolsend);
        assertEquals(1, config.protocol);
    }

    @Test
    public void aWrongPasswordShowsItsMessageAndGoesBack() {
        // The server rejects this user; confirming the alert returns to the join screen.
        joinByNumber("mallory", "x", "1001");
        assertEquals("用户名或密码错误", alertMessage());
        device.dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(device.top() instanceof JoinOtherMeetingActivity);
    }

    @Test
    public void aUserLoggedInElsewhereCancelsOrForcesTheLogin() {
        joinByNumber("dave", "dave123", "1001");
        assertEquals("该用户已在其他地方登录,是否强制登录?", text("imm_custom_message"));
        // The custom message view must be laid out wider than 200 pixels.
        assertTrue(device.find("imm_custom_message").getWidth() > 200);
        // Cancelling returns to the join screen; a second attempt confirmed with the positive
        // button forces the login and enters the meeting.
        device.dialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(device.top() instanceof JoinOtherMeetingActivity);

        enterNumber("1001");
        device.dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertInMeeting("项目例会(1001)");
    }
}
