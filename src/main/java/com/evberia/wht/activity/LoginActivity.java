/*
 * Collects server, user name and password and checks them in that order. On success it stores them
 * in the "loginInfo" preferences and the local databases, then opens JoinRoomListActivity. On
 * start it restores the last server and user name, but not the password, from those preferences.
 * Tapping the server or user field drops down the saved entries from MCUInfoDao or UserInfoDao,
 * and picking a user also fills in its saved password. The options menu has one entry that runs
 * the update check.
 */
package com.evberia.wht.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.evberia.wht.R;
import com.evberia.wht.dataBase.MCUInfoDao;
import com.evberia.wht.dataBase.UserInfoDao;
import com.evberia.wht.dataBase.entity.MCUInfo;
import com.evberia.wht.dataBase.entity.UserInfo;
import com.evberia.wht.view.UserAgreementDialog;
import com.gallelor.android.domain.CheckUpadate;

/**
 * 登录界面: 服务器, 用户名, 密码
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    private EditText firmName;
    private EditText firmUsername;
    private EditText firmPassword;
    private UserInfoDao mUserInfoDao;
    private MCUInfoDao mMCUInfoDao;
    private PopupWindow mPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        firmName = (EditText) findViewById(R.id.firmName);
        firmUsername = (EditText) findViewById(R.id.firmUsername);
        firmPassword = (EditText) findViewById(R.id.firmPassword);
        mUserInfoDao = new UserInfoDao();
        mMCUInfoDao = new MCUInfoDao();

        SharedPreferences sp = getSharedPreferences("loginInfo", MODE_PRIVATE);
        firmName.setText(sp.getString("join_et_server1", ""));
        firmUsername.setText(sp.getString("join_et_nickname", ""));

        findViewById(R.id.iv_login_btn).setOnClickListener(this);
        findViewById(R.id.user_policy).setOnClickListener(this);
        firmName.setOnClickListener(this);
        firmUsername.setOnClickListener(this);

        // Without the "isFirst" extra the default false applies and no toast is shown.
        if (getIntent().getBooleanExtra("isFirst", false)) {
            Toast.makeText(this, R.string.first_open_app, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_login_btn) {
            login();
        } else if (id == R.id.user_policy) {
            new UserAgreementDialog.Builder(this).create().show();
        } else if (id == R.id.firmName) {
            showList(firmName, mMCUInfoDao.getAllMCU());
        } else if (id == R.id.firmUsername) {
            showList(firmUsername, mUserInfoDao.getAllUserNames());
        }
    }

    /** 弹出保存过的服务器或账号, 选中账号时填入它的密码 */
    private void showList(final EditText anchor, final String[] items) {
        // A null or empty history shows nothing, so tapping a field with no saved entries has no
        // effect.
        if (items == null || items.length == 0) {
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.login_list, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_login_list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                anchor.setText(items[position]);
                // Comparing by identity is enough because onClick only ever passes one of the two
                // field objects as anchor.
                if (anchor == firmUsername) {
                    // Only user names carry a password; picking a server leaves the password field
                    // untouched.
                    firmPassword.setText(mUserInfoDao.getPasswordByName(items[position]));
                }
                // Dismisses through the field, which the line below sets to the popup holding this
                // list.
                mPopupWindow.dismiss();
            }
        });
        // The width matches the anchor field and the height wraps the list; focusable true lets
        // the popup take touches and the back key.
        mPopupWindow = new PopupWindow(view, anchor.getWidth(), android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.showAsDropDown(anchor);
    }

    private void login() {
        // Server and user are trimmed but the password is not, so surrounding spaces stay part of
        // it.
        String server = firmName.getText().toString().trim();
        String username = firmUsername.getText().toString().trim();
        String password = firmPassword.getText().toString();
        // The first empty field decides the message: with server "  " and the user blank, only the
        // server message shows, because trimming leaves the server empty.
        int error = TextUtils.isEmpty(server) ? R.string.login_firm_name_isnull
                : TextUtils.isEmpty(username) ? R.string.login_username_isnull
                : TextUtils.isEmpty(password) ? R.string.login_pass_isnull : 0;
        if (error != 0) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            return;
        }
        // commit() writes synchronously. The password is saved under "join_et_roompass", while
        // onCreate reads back only the server and the nickname.
        getSharedPreferences("loginInfo", MODE_PRIVATE).edit()
                .putString("join_et_server1", server)
                .putString("join_et_nickname", username)
                .putString("join_et_roompass", password)
                .commit();
        mUserInfoDao.saveUser(new UserInfo(username, password));
        mMCUInfoDao.saveMCU(new MCUInfo(server));
        // This screen stays on the back stack because it does not finish.
        startActivity(new Intent(this, JoinRoomListActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.login_memu_title);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is not checked, so selecting anything in the menu starts the update check.
        new CheckUpadate(this).check();
        return true;
    }
}
