/*
 * Covers the login screen: a successful login saving the server, user name and password, the
 * popups that offer saved names and servers, the empty-field checks, the account store replacing a
 * user's password, and the user-agreement dialog.
 */
package com.evberia.wht.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evberia.wht.AppTestBase;
import com.evberia.wht.R;
import com.evberia.wht.dataBase.UserInfoDao;
import com.evberia.wht.dataBase.entity.UserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    @Test
    public void loginSavesPrefsAndAccountThenOpensRoomListAndLaterOffersTheAccount() {
        open(LoginActivity.class);
        device.type("firmName", "127.0.0.1");
        device.type("firmUsername", "alice");
        device.type("firmPassword", "alice123");
        // With all three fields filled, login opens the room list and writes the three loginInfo
        // keys that the other screens read.
        assertEquals(JoinRoomListActivity.class, device.click("iv_login_btn").getClass());
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        assertEquals("127.0.0.1", sp.getString("join_et_server1", ""));
        assertEquals("alice", sp.getString("join_et_nickname", ""));
        assertEquals("alice123", sp.getString("join_et_roompass", ""));

        open(LoginActivity.class);
        // Clearing the password first shows that picking the saved name fills it back in from the
        // account store.
        device.type("firmPassword", "");
        // Clicking the user-name field opens a popup list of saved names; clicking the server
        // field opens a list of saved servers.
        device.click("firmUsername");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.lv_login_list);
        assertEquals("alice", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        assertEquals("alice123", text("firmPassword"));
        device.click("firmName");
        list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_login_list);
        assertEquals("127.0.0.1", list.getAdapter().getItem(0));
    }

    @Test
    public void eachEmptyFieldShowsItsToastAndStays() {
        open(LoginActivity.class);
        // Empty checks go in field order: server, user name, then password; each shows its own
        // toast and the screen stays.
        device.click("iv_login_btn");
        assertEquals("服务器地址不能为空", toast());
        device.type("firmName", "127.0.0.1");
        device.click("iv_login_btn");
        assertEquals("用户名不能为空", toast());
        device.type("firmUsername", "alice");
        assertEquals(LoginActivity.class, device.click("iv_login_btn").getClass());
        assertEquals("密码不能为空", toast());
    }

    @Test
    public void savingAUserAgainKeepsOneRowWithTheNewPassword() {
        UserInfoDao users = new UserInfoDao();
        users.saveUser(new UserInfo("alice", "old"));
        // Saving the same name twice leaves one name holding the later password.
        users.saveUser(new UserInfo("alice", "new"));
        assertArrayEquals(new String[] {"alice"}, users.getAllUserNames());
        assertEquals("new", users.getPasswordByName("alice"));
    }

    @Test
    public void userPolicyOpensTheAgreementDialog() {
        open(LoginActivity.class);
        device.click("user_policy");
        assertEquals(com.evberia.wht.view.UserAgreementDialog.class, device.dialog().getClass());
        // The dialog's positive button closes it, so no dialog remains afterwards.
        device.click("positiveButton");
        assertNull(device.dialog());
    }
}
