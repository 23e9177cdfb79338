/*
 * Drives the room list screen through the test device. After a saved login it checks the account's
 * rooms, the first row, the footer link and the back-key confirmation. It then checks the toast
 * shown for a refused password and the toast shown once the meeting server is stopped.
 */
package com.evberia.wht.activity;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.evberia.wht.AppTestBase;

import org.junit.Test;

import standin.MeetingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RoomListTest extends AppTestBase {

    private RecyclerView rooms() {
        return (RecyclerView) device.find("rv_join_roomList");
    }

    @Test
    public void showsTheAccountsRoomsAndItsControlsWork() {
        savedLogin("alice", "alice123");
        open(JoinRoomListActivity.class);
        // While loading, the adapter can be null and its rows can still be unbound, so all three
        // conditions hold before any row text is read. Five items are expected.
        device.await(() -> rooms().getAdapter() != null && rooms().getAdapter().getItemCount() == 5 && rooms().getChildCount() > 0);
        assertEquals("项目例会", text("join_item_room_name"));
        assertEquals("编号:1001", text("tv_join_item_id"));
        assertEquals("人数:1/4", text("tv_join_item_count"));
        assertEquals("主持人不在线", text("tv_join_item_online"));
        assertEquals(1, device.services.size());

        assertEquals(JoinOtherMeetingActivity.class, device.click("join_list_item_footer_layout").getClass());
        device.back();
        assertEquals(JoinRoomListActivity.class, device.top().getClass());

        // Back does not leave the list at once: it raises an AlertDialog, and its negative button
        // keeps the list on top. Only tv_back leaves, with no activity left on top.
        device.back();
        assertTrue(device.dialog() instanceof AlertDialog);
        device.dialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(JoinRoomListActivity.class, device.top().getClass());
        device.click("tv_back");
        assertEquals(null, device.top());
    }

    @Test
    public void refusedAccountAndSilentServerShowTheirToasts() {
        savedLogin("alice", "wrong");
        open(JoinRoomListActivity.class);
        device.await(() -> "认证失败".equals(toast()));

        MeetingServer.stop();
        savedLogin("alice", "alice123");
        open(JoinRoomListActivity.class);
        device.await(() -> "服务器返回数据为null".equals(toast()));
    }
}
