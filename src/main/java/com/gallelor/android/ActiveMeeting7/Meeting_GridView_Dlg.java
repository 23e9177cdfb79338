/*
 * Shows the meeting's participants as a paged list inside a dialog and lets a host switch the room
 * between host-led and free-speech mode or cast a user's video. The constructor binds the views in
 * init() and then calls updateUserList(), which rebuilds mSortedUserList from the activity's user
 * map, copies the current page into mPageUserList and asks for details of the users on that page.
 * The page buttons and the room-mode row go through onClick, which changes m_curPage or the shared
 * UserStatus flags and then refreshes the list or the mode label. Casting goes through
 * SetAdminMode and SetCastUserVideo, which fall back to nativeOpenCloseVideo when the host cast
 * path does not apply.
 */
package com.gallelor.android.ActiveMeeting7;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lanrator.adapter.UserListAdapter;
import cn.com.lanrator.adapter.VideoShowInfoAdapter;
import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.utils.SpUtil;

import com.gallelor.android.domain.ConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Meeting_GridView_Dlg extends Dialog implements
		android.view.View.OnClickListener {
	/**
	 * These lists are static, so other code can read them; each constructor replaces both with new
	 * empty lists, so they belong to the most recently built dialog.
	 */
	public static List<UserList.UserInfo> mSortedUserList = null;
	public static List<UserList.UserInfo> mPageUserList = null;
	String strWX_APP_ID = "YOUR_WX_APP_ID";
	ListView m_meeting_gridView;
	TextView mCountOnline,imm_room_info;
	Button m_addusermsm,m_adduserphone,m_room_mode,m_online_please_id;
	ImageView imm_room_mode_icon;
	LinearLayout imm_room_mode_layout,imm_online_please_id_layout,imm_room_info_layout;
	int userType = 0;
	PopupWindow popupWindow;
	Button m_adduserweixin,m_uppagebtn,m_downpagebtn;
	/**
	 * Used both for the page count and for each page's start index; with 10 per page, page 3
	 * starts at index 20.
	 */
	private int m_pageshowusersum = 10;//每页显示用户数量
	public int m_curPage = 1;//当前页
	public int m_sumPage =1;//全部页数
	/**
	 * A snapshot of the activity's user map values; SetUserlist replaces it with a fresh copy on
	 * every rebuild.
	 */
	List<UserList.UserInfo> mappingList = null;
	private ConfigEntity configEntity;
	private SharedPreferences sp;
	ActiveMeeting7Activity m_context;

	/**
	 * The context must be an ActiveMeeting7Activity, because it is cast here and its inflater,
	 * user map and native calls are used throughout. init() must run before updateUserList(),
	 * which uses the buttons and list view that init() looks up.
	 */
	public Meeting_GridView_Dlg(Context context, int theme) {
		super(context, theme);
		m_context = (ActiveMeeting7Activity)context;
		setContentView(R.layout.imm_layout_meetlist_gridview);
		mSortedUserList = new ArrayList<UserList.UserInfo>();
		mPageUserList = new ArrayList<UserList.UserInfo>();
		mappingList = new ArrayList<UserList.UserInfo>(ActiveMeeting7Activity.mUserList.m_usermap.values());
		 sp = SpUtil.getSharePerference(m_context);
		 userType = sp.getInt("userType", 0);
		init();
		updateUserList();
	}

	 private Dialog mDlgVideoSelect = null;
	 private LinearLayout layVideoSelect = null;
	 private ListView mListVideoSelect = null;
	 
		/**
		 * Builds the capture chooser once. SetAdminMode calls this only while mDlgVideoSelect is
		 * null and then reuses the dialog, putting in a new adapter and click listener each time.
		 * Tapping outside closes it.
		 */
		private void initDialogVideoSelect() {
			  mDlgVideoSelect  = new Dialog(m_context, android.R.style.Theme_Panel); 
			layVideoSelect = (LinearLayout) m_context.inflater.inflate(R.layout.imm_list_video_select, null);
			mListVideoSelect = (ListView) layVideoSelect.findViewById(R.id.imm_listview_videoselect);
			
			mDlgVideoSelect.setCanceledOnTouchOutside(true);
			mDlgVideoSelect.setContentView(layVideoSelect);
		}
	public void updateUserList() {
		try {
			// When the activity has no users at all, the method returns before touching the page,
			// so the list keeps its previous content.
			if (m_context.mUserList.m_usermap.size() == 0)
				return;
			
			SetUserlist();
			mPageUserList.clear();
			// The page count is the size divided by the page size, rounded up: 23 users give 23/10
			// + 1 = 3 pages, and 20 users give exactly 2.
			if(mSortedUserList.size()%m_pageshowusersum==0) m_sumPage = mSortedUserList.size()/m_pageshowusersum;
			else m_sumPage = mSortedUserList.size()/m_pageshowusersum + 1;
			// The page buttons show only while there is more than one page.
			if(m_sumPage > 1){ 
				m_uppagebtn.setVisibility(View.VISIBLE);
				m_downpagebtn.setVisibility(View.VISIBLE);
			} else {
				m_uppagebtn.setVisibility(View.GONE);
				m_downpagebtn.setVisibility(View.GONE);
			}
			// Clamps the current page after the list shrinks, for example when users leave while
			// the last page is shown. If the list is empty, m_sumPage is 0 and the single-page
			// branch below shows the empty list.
			if(m_curPage > m_sumPage) m_curPage = m_sumPage;
			if(m_sumPage > 1){
				mPageUserList.clear();
				// Copies at most m_pageshowusersum entries from the page's start index. For page 2
				// of 23 users, i runs from 10 to 19 and breaks when sum reaches 9. For page 3 it
				// starts at 20 and stops at the end of the list after 3 entries.
				for (int i = (m_curPage-1)*m_pageshowusersum,sum =0; i < mSortedUserList.size(); i++,sum++) {
					mPageUserList.add(mSortedUserList.get(i));
					if(sum == (m_pageshowusersum - 1)) break;
				}
			}else{
				// With one page or none, every sorted user goes on the page and the page number
				// resets to 1.
				m_curPage = 1;
				for (int i = 0; i < mSortedUserList.size(); i++) {
					mPageUserList.add(mSortedUserList.get(i));
				}
			}
			// Runs after the page is filled, so details are asked for only the users now visible.
			GetNativeAskUserDetails();
				
			
			// The adapter is created once over mPageUserList and later only notified. For that to
			// work, mPageUserList must stay the same list object and be refilled in place, never
			// reassigned.
			if( m_meeting_gridView.getAdapter() == null){
				
				adapter = new UserListAdapter(m_context, mPageUserList,this);
				 
				m_meeting_gridView.setAdapter(adapter);
			}else{
				UserListAdapter adapter2 = (UserListAdapter) m_meeting_gridView.getAdapter();
				adapter2.notifyDataSetChanged();
			}
			// Non-hosts get the mode and invite rows hidden and see one text line with the room
			// mode, room name and id. The four texts follow the combinations of bAdminMode and
			// bSpeakFreeMode.
			if(UserStatus.isAdminControl() == false){
				imm_online_please_id_layout.setClickable(false);
				imm_room_mode_layout.setClickable(false);
				imm_online_please_id_layout.setVisibility(View.GONE);
				imm_room_mode_layout.setVisibility(View.GONE);
				m_online_please_id.setTextColor(m_context.getResources().getColor(R.color.imm_gray_font));
				m_room_mode.setTextColor(m_context.getResources().getColor(R.color.imm_gray_font));
				if(UserStatus.bAdminMode && !UserStatus.bSpeakFreeMode){
					imm_room_info.setText(m_context.getString(R.string.imm_room_mode_master)+" "+m_context.mRoomName+"("+m_context.m_roomid+")");
				}else if(UserStatus.bAdminMode && UserStatus.bSpeakFreeMode){
					imm_room_info.setText(m_context.getString(R.string.imm_room_mode_master_free)+" "+m_context.mRoomName+"("+m_context.m_roomid+")");
				}else if(!UserStatus.bAdminMode && UserStatus.bSpeakFreeMode){
					imm_room_info.setText(m_context.getString(R.string.imm_room_mode_free)+" "+m_context.mRoomName+"("+m_context.m_roomid+")");
				}else{
					imm_room_info.setText(m_context.getString(R.string.imm_room_mode_free_no)+" "+m_context.mRoomName+"("+m_context.m_roomid+")");
				}
			}else{
				// Hosts see the mode toggle instead of the room info line. The invite row is
				// hidden when CommonUtil.getResourceID returns a positive id for the name held in
				// imm_is_hide_room_invite.
				int resID = CommonUtil.getResourceID(m_context,m_context.getString(R.string.imm_is_hide_room_invite),"string",0);
				if(resID >0){
					imm_online_please_id_layout.setVisibility(View.GONE);
				}
				imm_room_info_layout.setVisibility(View.GONE);
				if(UserStatus.bAdminMode){
					m_room_mode.setText(m_context.getString(R.string.imm_room_mode_close_master));
					imm_room_mode_icon.setImageResource(R.drawable.imm_room_mode_icon_master);
				}else{
					m_room_mode.setText(m_context.getString(R.string.imm_room_mode_open_master));
					imm_room_mode_icon.setImageResource(R.drawable.imm_room_mode_icon_free);
				}
			}
			
		} catch (Exception e) {
		}
	}

	UserListAdapter adapter = null;

	/**
	 * Chooses which of a user's captures to cast by capture count. More than two shows the chooser
	 * dialog, exactly two uses the capture at index 1, and fewer uses channel 0. Each path tries
	 * SetCastUserVideo first and calls nativeOpenCloseVideo on the channel when that returns
	 * false.
	 */
	public  void SetAdminMode(final UserList.UserInfo user)
	{
		if(user.getCapCount() > 2 ){
			if(mDlgVideoSelect == null)  {
				initDialogVideoSelect();
			}
			VideoShowInfoAdapter adapter = new VideoShowInfoAdapter(m_context,user.getCapArray());
			mListVideoSelect.setAdapter(adapter);
			mListVideoSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					
					// Row 0 acts on every capture from index 1 onward. Each one is cast or, where
					// the host cast path does not apply, opened or closed. Any other row acts on
					// that one capture only.
					if(position == 0) {
						for (int i = 1; i < user.getCapCount(); i++) {
							
						boolean isTrue = SetCastUserVideo(user, user.userID,user.getCapArray().get(i).getChannel(), true);
						if(isTrue == false) {
							int channel = user.getCapArray().get(i).getChannel();
							m_context.nativeOpenCloseVideo(user.userID, channel);
						}
					}
					}else {
						boolean isTrue = SetCastUserVideo(user, user.userID,user.getCapArray().get(position).getChannel(), true);
						// A successful host cast closes the chooser at once. Otherwise the channel
						// is opened or closed and the dialog is dismissed after the branch.
						if(isTrue) {
							
							mDlgVideoSelect.dismiss();
							return;
						}else {
							int channel = user.getCapArray().get(position).getChannel();
							m_context.nativeOpenCloseVideo(user.userID, channel);
							Log.i("meetinggridview", "user.userID="+user.userID+"   channel="+channel);
						}
						
					}
				
					mDlgVideoSelect.dismiss();
					
				}
			});
			mDlgVideoSelect.show();
		}else if(user.getCapCount() == 2) {
			// With exactly two captures, the one at index 1 is used and no chooser is shown.
			int channel = user.getCapArray().get(1).getChannel();
			Log.i("meetinggridview", "user.userID="+user.userID+"   channel="+channel);
			boolean isTrue = SetCastUserVideo(user, user.userID,channel, true);
			if(isTrue == false) {
				m_context.nativeOpenCloseVideo(user.userID, channel);
				
			}
		}else {
			// isMoreInfo is false here, so SetCastUserVideo decides by the user's ST_VIDEOCAST
			// status bit instead of the state of a single capture.
			boolean isTrue = SetCastUserVideo(user, user.userID, 0, false);
			if(isTrue == false) {
				m_context.nativeOpenCloseVideo(user.userID, 0);
				
			}
		}
	}
	
	/**
	 * Turns a user's video and voice casting on or off together. It only acts when the room type
	 * is 0, the room is in host mode and this client has admin control. In that case it returns
	 * true; otherwise it returns false, and callers then fall back to nativeOpenCloseVideo. With
	 * isMoreInfo it finds the capture whose channel matches and reads isShowing() from
	 * uos.arrVidCap at the same index, so both lists must be in the same order. It returns true
	 * even when no channel matched.
	 */
	public boolean SetCastUserVideo(UserList.UserInfo user,int userID,int userchannel,boolean isMoreInfo){
		boolean result = false;
		if (ActiveMeeting7Activity.m_roomtype == 0 && UserStatus.bAdminMode) {
			//如果是专业模式 主持人在讨论课模式
			if (UserStatus.isAdminControl()) {
				if (isMoreInfo) {
					for (int i = 0; i < user.getCapArray().size(); i++) {
						if(user.getCapArray().get(i).getChannel() == userchannel) {
							if (user.uos.arrVidCap.get(i).isShowing() == true) {
								m_context.nativeCastUserVideo(userID, userchannel, false);
								m_context.nativeCastUserVoice(userID, false);
								
							} else {
								m_context.nativeCastUserVideo(userID, userchannel, true);
								m_context.nativeCastUserVoice(userID, true);
								
							} 
						}
					}
					
				} else {
					
					if ((user.status & UserStatus.ST_VIDEOCAST) != 0 ) {
						m_context.nativeCastUserVideo(userID, userchannel, false);
						m_context.nativeCastUserVoice(userID, false);
						
					} else {
						m_context.nativeCastUserVideo(userID, userchannel, true);
						m_context.nativeCastUserVoice(userID, true);
						 
					} 
				}

				result = true;
			}
		}
		return result;
	}

	/**
	 * Shows a 120 by 120 popup whose top edge sits 120 pixels above the anchor view's top on
	 * screen. The background drawable, together with the focusable and outside-touchable settings,
	 * lets a tap outside close it.
	 */
	private void showPopUp(View v) {
		LinearLayout popupLayout = new LinearLayout(m_context);
		popupLayout.setBackgroundColor(Color.GRAY);
		LinearLayout layout_sendfile = (LinearLayout) m_context.inflater
				.inflate(R.layout.imm_fenpingdlg, null);
		popupLayout.addView(layout_sendfile);

		popupWindow = new PopupWindow(popupLayout, 120,
				120);
		popupWindow.setFocusable(true);

		popupWindow.setOutsideTouchable(true);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		int[] location = new int[2];
		v.getLocationOnScreen(location);

		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0],
				location[1] - popupWindow.getHeight());

	}

	/**
	 * Moves selection and focus to the first row when the current page has any users. The adapter
	 * must already have been set by updateUserList.
	 */
	public void SetFocusableBtn() {
		if (((UserListAdapter) m_meeting_gridView.getAdapter()).getCount() > 0) {

			m_meeting_gridView.setSelection(0);
			m_meeting_gridView.setFocusable(true);
			m_meeting_gridView.setFocusableInTouchMode(true);
			m_meeting_gridView.requestFocus();
		}
	}

	private String[] texts = null;
	private int[] images = null;
	
	/**
	 * Looks up the views and hides the page buttons; updateUserList shows them only when there is
	 * more than one page. The host and non-host branches mirror updateUserList, which runs after
	 * this and sets the final state. Here non-hosts get only two room-info texts, and hosts lose
	 * the invite row when mbServerUtf8 is false.
	 */
	public void init() {
		m_uppagebtn = (Button) findViewById(R.id.uppagebtn);
		m_downpagebtn = (Button) findViewById(R.id.downpagebtn);
		m_downpagebtn.setOnClickListener(this);
		m_uppagebtn.setOnClickListener(this);
		m_downpagebtn.setVisibility(View.GONE);
		m_uppagebtn.setVisibility(View.GONE);
		m_meeting_gridView = (ListView) findViewById(R.id.imm_gridview_meetingid);
		
		
		mCountOnline = (TextView) findViewById(R.id.imm_tvCount);
		m_addusermsm = (Button) findViewById(R.id.imm_adduser);
		m_adduserphone = (Button) findViewById(R.id.imm_adduserphone);
		m_adduserweixin = (Button) findViewById(R.id.imm_adduserweixin);
		m_room_mode = (Button) findViewById(R.id.imm_room_mode);
		m_online_please_id = (Button) findViewById(R.id.imm_online_please_id);
		imm_room_info = (TextView) findViewById(R.id.imm_room_info);
		imm_room_mode_icon = (ImageView) findViewById(R.id.imm_room_mode_icon);
		imm_room_mode_layout= (LinearLayout) findViewById(R.id.imm_room_mode_layout);
		imm_online_please_id_layout= (LinearLayout) findViewById(R.id.imm_online_please_id_layout);
		imm_room_info_layout= (LinearLayout) findViewById(R.id.imm_room_info_layout);
		imm_room_info.setSelected(true);
		m_addusermsm.setOnClickListener(this);
		m_adduserphone.setOnClickListener(this);
		m_adduserweixin.setOnClickListener(this);
		imm_room_mode_layout.setOnClickListener(this);
		imm_online_please_id_layout.setOnClickListener(this);
		m_adduserweixin.setVisibility(View.VISIBLE);
		if(UserStatus.isAdminControl() == false){
			imm_online_please_id_layout.setClickable(false);
			imm_room_mode_layout.setClickable(false);
			imm_online_please_id_layout.setVisibility(View.GONE);
			imm_room_mode_layout.setVisibility(View.GONE);
			m_online_please_id.setTextColor(m_context.getResources().getColor(R.color.imm_gray_font));
			m_room_mode.setTextColor(m_context.getResources().getColor(R.color.imm_gray_font));
			if(UserStatus.bAdminMode){
				imm_room_info.setText(m_context.getString(R.string.imm_room_mode_master)+" "+m_context.mRoomName+"("+m_context.m_roomid+")");
			}else{
				imm_room_info.setText(m_context.getString(R.string.imm_room_mode_free)+" "+m_context.mRoomName+"("+m_context.m_roomid+")");
			}
		}else{
			if(!ActiveMeeting7Activity.mbServerUtf8){
				imm_online_please_id_layout.setVisibility(View.GONE);
			}
			imm_room_info_layout.setVisibility(View.GONE);
			if(UserStatus.bAdminMode){
				m_room_mode.setText(m_context.getString(R.string.imm_room_mode_close_master));
				imm_room_mode_icon.setImageResource(R.drawable.imm_room_mode_icon_master);
			}else{
				m_room_mode.setText(m_context.getString(R.string.imm_room_mode_open_master));
				imm_room_mode_icon.setImageResource(R.drawable.imm_room_mode_icon_free);
			}
		}
		// The setVisibility(VISIBLE) call earlier is overridden here, so the WeChat and phone
		// invite buttons both end up hidden.
		m_adduserweixin.setVisibility(View.GONE);
		m_adduserphone.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		// Dispatches by view id. Both the invite row and the add-user button open the same invite
		// screen, and the WeChat button does nothing.
		int i = view.getId();
		if(i == R.id.imm_online_please_id_layout){
			m_context.goInviteActivityInputActivity();
			
		}else if (i == R.id.imm_adduser) {
			m_context.goInviteActivityInputActivity();
		} else if (i == R.id.imm_adduserphone) {
			m_context.goCallPhoneActivity();
		} else if (i == R.id.imm_adduserweixin) {
			// 微信邀请按钮不做处理
		} else if (i == R.id.imm_room_mode_layout) {
			// 如果是主持人，则进入自由发言模式
			if (UserStatus.bAdminMode) {
				// bAdminMode is flipped before the native calls, so CloseAdminMode and any later
				// reads see the new mode. Leaving host mode also turns free speaking on.
				UserStatus.bAdminMode = !UserStatus.bAdminMode;
				m_context.nativeChangeClassStatus(UserStatus.TUT_ADMIN_MODE,
						false);
				m_context.nativeChangeClassStatus(
						UserStatus.TUT_SPEAKFREE_MODE, true);
				 
				m_context.CloseAdminMode();
			} else {
				UserStatus.bAdminMode = !UserStatus.bAdminMode;
				m_context.nativeChangeClassStatus(UserStatus.TUT_ADMIN_MODE,
						true);
				m_context.nativeChangeClassStatus(
						UserStatus.TUT_SPEAKFREE_MODE, false);

				// Entering host mode in a room of type 0 with admin control stops video and voice
				// casting for user id 0 before calling SpeakOpen.
				if (ActiveMeeting7Activity.m_roomtype == 0 &&  UserStatus.isAdminControl()) {
					m_context.nativeCastUserVideo(0, 0, false);
					m_context.nativeCastUserVoice(0, false);
					m_context.SpeakOpen();
				}
			 
				m_context.OpenbAdminMode(true);
			}
			if(UserStatus.bAdminMode)
				m_context.m_firstIsAdmin = true;

			// Updates the mode label from the flag that was just flipped.
			Setm_AdminMode_BtnShow();
		}else if(i == R.id.uppagebtn){
			if(m_curPage > 1){
				m_curPage--;
				updateUserList();
			}else{
				Toast.makeText(m_context, "已经到第一页", Toast.LENGTH_SHORT).show();
			}
		}else if(i == R.id.downpagebtn){
			if(m_curPage < m_sumPage){
				m_curPage++;
				 // This runs over the page still on screen, before updateUserList refills it.
				 // Users already asked about are skipped because of their m_GetUserDetail flag,
				 // and updateUserList then asks again for the new page.
				 GetNativeAskUserDetails();
				updateUserList();
			}else{
				Toast.makeText(m_context, "已经到最后一页", Toast.LENGTH_SHORT).show();
			}
		} 
	}
	private static ProgressDialog progressDialog = null;
	 /**
	  * Any earlier dialog is dismissed and set to null first, so each call builds a new one tied
	  * to the given activity. Any exception ends the call quietly.
	  */
	 public static void showProgressDialog(CallPhoneActivity activity) {
	 try {
	 closeProgressDialog();
	 if(progressDialog == null){
	 progressDialog = new ProgressDialog(activity,R.style.imm_dialog);
	 }
	  
	 progressDialog.setMessage("正在拨号，请稍后");
	 progressDialog.show();
	 }catch (Exception x) {
	 }
	 }

	 public static void closeProgressDialog() {
	 try {
	 if (progressDialog != null) {
	 progressDialog.dismiss();
	 progressDialog = null;
	 }
	 } catch (Exception x) {
	 }
	 }
	 
	/**
	 * Only acts for a client with admin control. Outside host mode it shows the "open" label and
	 * sets m_firstSpeakOpen. In host mode it shows the "close" label, and a non-assistant in a
	 * room of type 0 sets casting of its own channel 0 from m_ShowMyVideoCloseBtn. It then clears
	 * m_firstSpeakOpen.
	 */
	public void Setm_AdminMode_BtnShow() {
		if (UserStatus.isAdminControl()) {
			if (!UserStatus.bAdminMode) {
				m_room_mode.setText(m_context.getString(R.string.imm_room_mode_open_master));
				m_context.m_firstSpeakOpen = true;
			} else {
				
				m_room_mode.setText(m_context.getString(R.string.imm_room_mode_close_master));
				if (!UserStatus.bIsAssistant && ActiveMeeting7Activity.m_roomtype == 0) {
					if(ActiveMeeting7Activity.m_ShowMyVideoCloseBtn){
						m_context.nativeCastUserVideo(UserStatus.mMyUserID, 0, true);
						
					}else{
						m_context.nativeCastUserVideo(UserStatus.mMyUserID, 0, false);
					}
				}
				
				 	if (m_context.m_firstSpeakOpen) {
						m_context.m_firstSpeakOpen = false;
					}
			} 
		}
	}
	/**
	 * Rebuilds mSortedUserList in place, because the adapter holds mPageUserList and the page is
	 * cut from this list. It works from a new snapshot of the activity's user map.
	 */
	public void SetUserlist()
	{
		mSortedUserList.clear();
		mappingList.clear();
		mappingList = new ArrayList<UserList.UserInfo>(ActiveMeeting7Activity.mUserList.m_usermap.values());
		for (int i = 0; i < mappingList.size(); i++) {
			// Users of type 15, 32 or 31 are left out of the list and of the page count.
			if(mappingList.get(i).type != 15 && mappingList.get(i).type != 32 && mappingList.get(i).type != 31){
				mSortedUserList.add(mappingList.get(i));
			}
		}
		
		// Sorts ascending by collection, then by userID. For example, collection 0 comes before
		// collection 1, and within the same collection userID 3 comes before userID 7.
		Collections.sort(mSortedUserList, new Comparator<UserList.UserInfo>() {  

			@Override
			public int compare(UserList.UserInfo o1, UserList.UserInfo o2) {
				 int flag = 1;
		            if (o1.collection > o2.collection) 
		            {
		                flag = 1;
		            }
		            else if (o1.collection == o2.collection) 
		            {
		                if(o1.userID > o2.userID)
		                {
		                    flag = 1;
		                }
		                else
		                {
		                    flag = -1;
		                }
		            }
		            else
		            {
		                flag = -1;
		            }
		            return flag;
		        }

			});
		
	}
	/**
	 * Asks the native layer once per user on the current page whose details are not yet loaded.
	 */
	public void GetNativeAskUserDetails(){
		for (int i = 0; i < mPageUserList.size(); i++) {
			if(mPageUserList.get(i).bHaveGetDetailsInfo == 0 && !mPageUserList.get(i).m_GetUserDetail){ //是否没有获取用户具体信息,没有的获取
				// The flag is set before the call, so later refreshes of the same page don't send
				// the request again while the answer is pending.
				mPageUserList.get(i).m_GetUserDetail = true; 
				m_context.nativeAskUserDetails(mPageUserList.get(i).userID);
			}
		}
	}
}
