/*
 * Backs the participant list of a meeting dialog. getView builds each row from a user's status
 * bits, type and collection flag, and picks the name, avatar, audio, speaker and video icons.
 * Every icon carries a status tag and a position tag. One shared click listener reads those tags
 * and routes the click to setAudio, setSpeaker or SetAdminMode. Those methods make native calls on
 * the activity and report the outcome through setTipText, which clears the tip three seconds later
 * by posting through timerHandler. The user list is held by reference, so the stored positions
 * stay valid only while the list keeps its entries between binding and click.
 */
package cn.com.lanrator.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrelor.android.Natives.AppMessage;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.Meeting_GridView_Dlg;
import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.ActiveMeeting7.UserList;
import com.gallelor.android.ActiveMeeting7.UserStatus;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UserListAdapter extends BaseAdapter {
	/**
	 * Kept as the caller's list, not copied; getCount and getItem read it directly, so changes
	 * made elsewhere show only after notifyDataSetChanged.
	 */
	public List<UserList.UserInfo> userList;
	/**
	 * The constructor casts the given Context to this activity type, so any other Context throws
	 * ClassCastException.
	 */
	private ActiveMeeting7Activity mContext;
	LayoutInflater mLayoutInflater;
	private Meeting_GridView_Dlg meeting_GridView_Dlg;
	private static final String TAG = "userlistAdapter";
	/**
	 * These strings are stored under R.string.imm_TAG_Status on each row icon and compared in the
	 * click listener to tell which icon was pressed.
	 */
	private static final String TAG_DESK = "tag_desk";
	private static final String TAG_HANDUP = "tag_hand";
	private static final String TAG_AUDIO = "tag_sound";
	private static final String TAG_AUDIO_OUT = "tag_sound_out";
	private static final String TAG_SPEAKER = "tag_speaker";
	private static final String TAG_VIDEO = "tag_video";
	
	public UserListAdapter(Context context,
			List<UserList.UserInfo> users,Meeting_GridView_Dlg meeting_GridView_Dlg) {
		this.meeting_GridView_Dlg = meeting_GridView_Dlg;
		
		// Looked up in the dialog, not in a row; setTipText writes to this view, so the dialog
		// must already contain the id.
		tip_message_text=(TextView)meeting_GridView_Dlg.findViewById(R.id.imm_tip_message_text);
		
		this.mContext = (ActiveMeeting7Activity)context;
		this.userList = users;
		 clickTemp = 0;
		mLayoutInflater = LayoutInflater.from(this.mContext);
	}

	private int clickTemp = 0;
	/**
	 * A single listener instance is shared by every row and icon; it learns the row from the
	 * position tag that getView writes on each bind.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			// getView stores the position as a decimal string, so it is parsed back here; the tag
			// must have been set by a bind before the click.
			int position = Integer.valueOf((String) v.getTag(R.string.imm_TAG_Position));
			String who = (String) v.getTag(R.string.imm_TAG_Status);
			UserList.UserInfo user = userList.get(position);
			
			// For room type 1 a video click does nothing, which matches getView hiding the video
			// icon for that room type.
			if(who.equals(TAG_VIDEO)){
				if(ActiveMeeting7Activity.m_roomtype==1){
					
				}else{
					// Users of type 15 are refused with a tip before any video handling.
					if(user.type==15){
						setTipText(mContext.getString(R.string.imm_can_not_set_meet_control));
						
						return ;
					}
					//判断视频的后台开关
					if(user.type!=9){
						
						// For another user, SetAdminMode runs in three cases: admin control in
						// admin mode always; admin mode without control only when the VIDEOCAST
						// bit is set; non-admin mode only when the HAVE_CAMERA bit is set.
						if(user.userID!=UserStatus.mMyUserID){
							
							
							if(UserStatus.isAdminControl()&&UserStatus.bAdminMode)
							{
								SetAdminMode(user,position);
							}
							else
							{
								if((UserStatus.bAdminMode)&&((user.status&UserStatus.ST_VIDEOCAST)!= 0)){
									SetAdminMode(user,position);
									
								}
								else 
									if ((!UserStatus.bAdminMode)&&((user.status&UserStatus.ST_HAVE_CAMERA)!=0))
								{
									SetAdminMode(user,position);
								}
							}
							
							
						}
						else //处理自己的状态
						{
							// The own row acts only with admin control or the speaker flag. The
							// tip is chosen from the checkbox state before it is flipped, so a
							// checked box yields the "close" text.
							if (UserStatus.isAdminControl() ||UserStatus.bSpeaker)
							{
								if(mContext.check_video_bottom.isChecked() )
								{
									setTipText(user.nickName+ mContext.getString(R.string.imm_att_video_close));
								}else
								{
									setTipText(user.nickName+ mContext.getString(R.string.imm_att_video_open));
								}
								mContext.check_video_bottom.setChecked(!mContext.check_video_bottom.isChecked());
								if(UserStatus.bAdminMode ){
									
									// When m_ShowMyVideoCloseBtn is true the main capture cast is
									// stopped (false), otherwise it is started.
									if(ActiveMeeting7Activity.m_ShowMyVideoCloseBtn)
									{
										
										mContext.nativeCastUserVideo(user.userID, user.getUos().mainVidCap, false);
									}
									else
									{
										mContext.nativeCastUserVideo(user.userID, user.getUos().mainVidCap, true);
									}
								
									// Message code 1064 is posted to the activity's static handler
									// after the cast call.
									Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1064);
									ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);


								}
							}
						}
					}
				}
				
			}else if(who.equals(TAG_AUDIO)){
				
				// Type 9 users are ignored for audio clicks.
				if (user.type != 9)
				{
					setAudio(user,position);
				}
			} else if(who.equals(TAG_SPEAKER)){
				// As with video, type 15 is refused before the speaker logic.
				if(user.type==15){
					setTipText(mContext.getString(R.string.imm_can_not_set_meet_control));
					
					return ;
				}
				
				// Without admin control a speaker click does nothing and shows no tip.
				if(UserStatus.isAdminControl())
				{
					setSpeaker(user,position);
				}
			}
		}
	};
	
	@Override
	public int getCount() {
		return userList.size();
	}

	@Override
	public Object getItem(int position) {
		return userList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions, so an id does not follow a user when the list reorders.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is created on each call but replaced by the cached one when a recycled view
		// is passed in.
		UserHolder userHolder = new UserHolder();

		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.imm_list_user_item,
					null);
			userHolder.imageIcon = (ImageView) convertView.findViewById(R.id.imm_userIcon);
			userHolder.tvName = (TextView) convertView.findViewById(R.id.imm_userName);
			userHolder.imageDesk = (ImageView) convertView.findViewById(R.id.imm_imageDesk);
			userHolder.imageHand = (ImageView) convertView
					.findViewById(R.id.imm_imageHand);
			userHolder.imageAudio = (ImageView) convertView
					.findViewById(R.id.imm_imageAudio);
			userHolder.imageVideo = (ImageView) convertView
					.findViewById(R.id.imm_imageVideo);
			userHolder.imageSpeaker = (ImageView)convertView.findViewById(R.id.imm_imageSpeaker);
			
			// Status tags are fixed once per inflated view; the position tags below are rewritten
			// on every bind because recycled views move between positions.
			userHolder.imageDesk
					.setTag(R.string.imm_TAG_Status, TAG_DESK);
			userHolder.imageHand.setTag(R.string.imm_TAG_Status,
					TAG_HANDUP);
			userHolder.imageAudio.setTag(R.string.imm_TAG_Status,
					TAG_AUDIO);
			
			userHolder.imageVideo.setTag(R.string.imm_TAG_Status,
					TAG_VIDEO);
			userHolder.imageSpeaker.setTag(R.string.imm_TAG_Status, TAG_SPEAKER);
			convertView.setTag(userHolder);
		} else {
			userHolder = (UserHolder) convertView.getTag();
		}

		// Room type 1 hides the video icon; this method contains no branch that makes it visible
		// again.
		if(ActiveMeeting7Activity.m_roomtype==1)
		{
			userHolder.imageVideo.setVisibility(View.GONE);
		
		}
		
		UserList.UserInfo user;
		try {
			// A position past the end returns the view without binding, and an exception while
			// reading the list returns null.
			if (position > this.getCount() - 1) {
				return convertView;
			}
			user = userList.get(position);
		} catch (Exception e) {

			e.printStackTrace();

			return null;
		}

		// The own row gets the string imm_my appended to the nickname.
		if(user.userID==UserStatus.mMyUserID){
			userHolder.tvName.setText(user.nickName+ mContext.getString(R.string.imm_my));
		}else{
			userHolder.tvName.setText(user.nickName);
		}
		userHolder.imageDesk.setTag(R.string.imm_TAG_Position, "" + position);
		userHolder.imageHand.setTag(R.string.imm_TAG_Position, "" + position);
		userHolder.imageAudio.setTag(R.string.imm_TAG_Position, "" + position);
		userHolder.imageVideo.setTag(R.string.imm_TAG_Position, "" + position);
		userHolder.imageSpeaker.setTag(R.string.imm_TAG_Position, ""+position);
		// Every case of this switch and of the utpEx switch sets icon_otherhead, so the avatar is
		// the same for all types; only the collection check at the end picks a different one.
		switch (user.type) {
		case 1:
			 userHolder.imageIcon.setBackgroundResource(R.drawable.icon_otherhead);

				break;
		case 3:
			userHolder.imageIcon.setBackgroundResource(R.drawable.icon_otherhead);
				break;
	     default:
	    	 
			break;
		}
		
		if(user.type!=1&&user.type!=3){
			switch(user.utpEx){
			case 0:
				userHolder.imageIcon.setBackgroundResource(R.drawable.icon_otherhead);
				break;
			case 51:
				userHolder.imageIcon
						.setBackgroundResource(R.drawable.icon_otherhead);
				break;
			case 52:
				userHolder.imageIcon
						.setBackgroundResource(R.drawable.icon_otherhead);
				break;
			case 53:
				userHolder.imageIcon
						.setBackgroundResource(R.drawable.icon_otherhead);
				break;
			case 54:
				userHolder.imageIcon
						.setBackgroundResource(R.drawable.icon_otherhead);
				break;
			case 55:
				userHolder.imageIcon
						.setBackgroundResource(R.drawable.icon_otherhead);
				break;
			case 58:
				userHolder.imageIcon
						.setBackgroundResource(R.drawable.icon_otherhead);
				
				break;
			case 59:
				userHolder.imageIcon
						.setBackgroundResource(R.drawable.icon_otherhead);
				
				break;
			default:
				userHolder.imageIcon
						.setBackgroundResource(R.drawable.icon_otherhead);
				break;
			}
			
		}
		
		

		// Priority for the audio icon: hand raised without VOICECAST shows hand-up, VOICECAST
		// shows mic on, own row outside free mode without control and not speaker shows the
		// default hand-up, otherwise mic off. Example: HANDUP and VOICECAST both set gives
		// microphone_on.
		if(((user.status & UserStatus.ST_HANDUP)==UserStatus.ST_HANDUP)&& ((user.status&UserStatus.ST_VOICECAST)!=UserStatus.ST_VOICECAST)){
			userHolder.imageAudio.setImageResource(R.drawable.imm_audio_handup);
		}else if((user.status&UserStatus.ST_VOICECAST)==UserStatus.ST_VOICECAST){
			userHolder.imageAudio.setImageResource(R.drawable.microphone_on);
		}else 
           if(!UserStatus.bSpeakFreeMode&&(user.userID==UserStatus.mMyUserID)&& !UserStatus.isAdminControl()&&((user.status&UserStatus.ST_SPEAKER)!=UserStatus.ST_SPEAKER)){
        	   
			userHolder.imageAudio.setImageResource(R.drawable.imm_audio_handup_def);
	
		}else{
			userHolder.imageAudio.setImageResource(R.drawable.microphone_off);
		}
		
		// Reset to off first, because a recycled view may still show a previous user's "on" state.
		userHolder.imageSpeaker.setImageResource(R.drawable.icon_permission_off);
		if( (user.status&UserStatus.ST_SPEAKER) == UserStatus.ST_SPEAKER )
		{
			// Types 1 and 3 need ASSIS_RUN_COURSE as well as the speaker bit to show "on"; other
			// types need only the speaker bit.
			if(user.type == 1 || user.type == 3)
			{
				//check the assis power.
				if( (user.status & UserStatus.ST_ASSIS_RUN_COURSE) == UserStatus.ST_ASSIS_RUN_COURSE)
				{
					userHolder.imageSpeaker.setImageResource(R.drawable.icon_permission_on);
				}
				
			}else{
				userHolder.imageIcon.setBackgroundResource(R.drawable.icon_otherhead);
				userHolder.imageSpeaker.setImageResource(R.drawable.icon_permission_on);
			}
			
		}
		
		
		
		// In admin mode the icon follows VIDEOCAST and isShowing; in non-admin mode it follows
		// HAVE_CAMERA and isShowing, using different drawables.
		if (UserStatus.bAdminMode) { // 判断是不是后台模式
			if ((user.status & UserStatus.ST_VIDEOCAST)== UserStatus.ST_VIDEOCAST) {
				if(user.isShowing){
					userHolder.imageVideo.setImageResource(R.drawable.imm_video_open);
				}else{
					userHolder.imageVideo.setImageResource(R.drawable.imm_video_close);
				}
				userHolder.imageVideo.setOnClickListener(listener);
			} else {
				userHolder.imageVideo.setImageResource(R.drawable.imm_video_close);
				userHolder.imageVideo.setOnClickListener(listener);
			}
			
			try {
				// Only captures from index 1 upward are checked; the first one that is showing
				// forces the "open" icon. Exceptions here are printed and leave the icon as
				// already set.
				if (user.getCapArray() != null && user.getCapArray().size() > 1) {
					for(int i=1;i<user.getCapArray().size();i++)
					{
						if(user.getCapArray().get(i).isShowing())
							{
								userHolder.imageVideo.setImageResource(R.drawable.imm_video_open);
								break;
							}
					}
					
						 
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		} else {
			if((user.status&UserStatus.ST_HAVE_CAMERA) == UserStatus.ST_HAVE_CAMERA){
				if(user.isShowing){
					userHolder.imageVideo.setImageResource(R.drawable.imm_video_view_checked);
				}else{
					userHolder.imageVideo.setImageResource(R.drawable.imm_video_view);
				}
				userHolder.imageVideo.setOnClickListener(listener);
			}else{
				userHolder.imageVideo.setImageResource(R.drawable.imm_video_view);
				userHolder.imageVideo.setOnClickListener(listener);
			}
			
		}
		// The own row's video icon is finally set from m_ShowMyVideoCloseBtn alone, replacing
		// anything chosen from the status bits.
		if(user.userID==UserStatus.mMyUserID){
			if (UserStatus.bAdminMode) { 
				if(ActiveMeeting7Activity.m_ShowMyVideoCloseBtn)
				{
					
					userHolder.imageVideo.setImageResource(R.drawable.imm_video_open);
				}
				else
				{
					userHolder.imageVideo.setImageResource(R.drawable.imm_video_close);
				}
				
			}else 
			{
				if(ActiveMeeting7Activity.m_ShowMyVideoCloseBtn)
				{
					userHolder.imageVideo.setImageResource(R.drawable.imm_video_view_checked);
				}
				else
				{
					userHolder.imageVideo.setImageResource(R.drawable.imm_video_view);
				}
			}
			

		}
		
		// Applied last so it overrides every earlier avatar choice.
		if(user.collection==1){
			userHolder.imageIcon.setBackgroundResource(R.drawable.icon_myhead);
		}
		// Listeners are attached on every bind, so each row's icons end up with the shared
		// listener whatever branch ran above.
		userHolder.imageSpeaker.setOnClickListener(listener);
		userHolder.imageAudio.setOnClickListener(listener);
		userHolder.imageVideo.setOnClickListener(listener);
		return convertView;
	}
	
	/**
	 * Caches a row's views in the row's tag so that findViewById runs only when a row is inflated.
	 */
	public static final class UserHolder {
		ImageView imageIcon;
		TextView tvName;
		ImageView imageDesk;
		ImageView imageHand;
		ImageView imageAudio;
		ImageView imageVideo;
		ImageView imageSpeaker;
	}
	
	/**
	 * Branches on type: 1 and 3 handle assistant power and recall; other types toggle the speaker
	 * bit for the user.
	 */
	public void setSpeaker(UserList.UserInfo user, int position){
		
		// Only the first five users are scanned: a list of 8 scans indices 0 to 4, a list of 3
		// scans 0 to 2.
		int countUser = 5;
		if( userList.size() <= 5 )
		{
			countUser = userList.size();
		}
		// Type 1 acts only on the own row; any other type 1 row gets a "no permission" tip.
		if( user.type == 1)
		{
			if( user.userID == UserStatus.mMyUserID )
			{
				// Own row is speaker but lacks ASSIS_RUN_COURSE: the first of the first five that
				// is type 3 with that bit has voice, and in room type 0 video channel 0, stopped,
				// then the power is recalled. With both bits set nothing happens.
				if( ( user.status & UserStatus.ST_SPEAKER) == UserStatus.ST_SPEAKER ) //recall speaker
				{
					if( ( user.status & UserStatus.ST_ASSIS_RUN_COURSE) != UserStatus.ST_ASSIS_RUN_COURSE)
					{
						for(int i=0;i< countUser;i++)
						{
							UserList.UserInfo user_find = userList.get(i);
							if( user_find.type == 3)
							{
								if( ( user_find.status & UserStatus.ST_ASSIS_RUN_COURSE) == UserStatus.ST_ASSIS_RUN_COURSE)
								{
									mContext.nativeCastUserVoice(user_find.userID, false);
									if (ActiveMeeting7Activity.m_roomtype == 0) { // 非语音分组教室
										mContext.nativeCastUserVideo(user_find.userID, 0, false);
							
									}
 									break;
								}
							}
						}
						mContext.nativeSetCGlobal_RecallPower(UserStatus.ST_ASSIS_RUN_COURSE);
					}
					
				}
				else //close recall speaker.
				{
					recycleSpeakerVideoAudio(false);
					mContext.nativeSetCGlobal_RecallSpeaker(0);  ///just recall first...
					mContext.nativeSetCGlobal_RecallPower( UserStatus.ST_ASSIS_RUN_COURSE);
				}
			}
			else
			{
				//no permission for you...
				setTipText( mContext.getString(R.string.imm_noset_speaker_teacher3));
			}
		}
		else if( user.type == 3)
		{
			// A type 3 own row acts only when bRun_course is set and the row is not yet speaker.
			if( user.userID == UserStatus.mMyUserID )
			{
				if( UserStatus.bRun_course )
				{
					if( (user.status & UserStatus.ST_SPEAKER) != UserStatus.ST_SPEAKER )
					{
						recycleSpeakerVideoAudio(false);
						mContext.nativeSetCGlobal_RecallSpeaker(0);
					}
				}
			}
			else
			{
				// Another type 3 user who is not speaker: the current speaker is stopped and
				// recalled, then this user gets ASSIS_RUN_COURSE power and voice.
				if( (user.status & UserStatus.ST_SPEAKER) != UserStatus.ST_SPEAKER )
				{
					recycleSpeakerVideoAudio(false);
					mContext.nativeSetCGlobal_RecallSpeaker(0);
					mContext.nativeSetCGlobal_SetAssPower(user.userID, UserStatus.ST_ASSIS_RUN_COURSE, true);
					mContext.nativeCastUserVoice(user.userID, true);
					
				}
				else
				{
					// Speaker without the power bit gets it granted with voice; speaker with it
					// loses voice and the power is recalled.
					if((user.status & UserStatus.ST_ASSIS_RUN_COURSE ) == 0)
					{
						mContext.nativeSetCGlobal_SetAssPower(user.userID, UserStatus.ST_ASSIS_RUN_COURSE, true);
						mContext.nativeCastUserVoice(user.userID, true);
					}
					else
					{	// has the power
						mContext.nativeCastUserVoice(user.userID, false);
						mContext.nativeSetCGlobal_RecallPower( UserStatus.ST_ASSIS_RUN_COURSE );
					}
				}
			}
			
		}else{
			
			// Other types need admin control; without it only a tip is shown.
			if (UserStatus.isAdminControl() && user != null) {
				// Channel 0 is used for every video call in this branch.
				int nChannel = 0;
				// Not yet speaker: the existing speaker among the first five is stopped, types 1
				// and 3 included because the flag is true, then the speaker bit and voice are set.
				// Video is cast only in room type 0 with admin mode on.
				if ((user.status & UserStatus.ST_SPEAKER) == 0) {// 当前用户不是发言人
					
					recycleSpeakerVideoAudio(true);
					mContext.nativeUserStatus(user.userID, UserStatus.ST_SPEAKER,
							true);
					mContext.nativeCastUserVoice(user.userID, true);
					if (ActiveMeeting7Activity.m_roomtype == 0
							&& UserStatus.bAdminMode) { // 非语音分组教室
						mContext.nativeCastUserVideo(user.userID, nChannel, true);
					}
					setTipText( mContext.getString(R.string.imm_set_speaker_success1)
							+ " " + user.nickName + " "
							+ mContext.getString(R.string.imm_set_speaker_success2));
				} else {
					// Removing a speaker stops video in room type 0 whether or not admin mode is
					// on, unlike the set path.
					mContext.nativeSetCGlobal_RecallSpeaker(0);
					mContext.nativeCastUserVoice(user.userID, false);
					if (ActiveMeeting7Activity.m_roomtype == 0) { // 非语音分组教室
						mContext.nativeCastUserVideo(user.userID, nChannel, false);
					}
					setTipText(mContext.getString(R.string.imm_off_set_speaker_success1)
							+ user.nickName+ mContext.getString(R.string.imm_off_set_speaker_success2));
				}
			}
			else
			{
				//no permission for you...
				setTipText( mContext.getString(R.string.imm_only_compere_set_speaker));
			}
			
		}
	}

	/**
	 * Clicks act when the caller has admin control, the row's user is speaker, or free-speak mode
	 * is on; otherwise only the own row can raise or lower a hand.
	 */
	public void setAudio(UserList.UserInfo user, int position) {		
		
		if ((UserStatus.isAdminControl() || (user.status & UserStatus.ST_SPEAKER )==UserStatus.ST_SPEAKER ||UserStatus.bSpeakFreeMode)) {
			// The first matching branch wins, so this own-row speaker case takes precedence; the
			// tip wording follows the VOICECAST bit before SetVoiceSpeak toggles it.
			if((user.userID == UserStatus.mMyUserID)&&((user.status&UserStatus.ST_SPEAKER)==UserStatus.ST_SPEAKER)){
				if( ( user.status & UserStatus.ST_VOICECAST ) != 0 ){
					setTipText( user.nickName + mContext.getString(R.string.imm_att_voice_close));
				}else{
					setTipText( user.nickName + mContext.getString(R.string.imm_att_voice_open));
				}
				mContext.SetVoiceSpeak();
			}
			else if((user.userID == UserStatus.mMyUserID)&&((user.status&UserStatus.ST_VOICECAST)!=0) ){
				setTipText(user.nickName+ mContext.getString(R.string.imm_att_voice_close));
				mContext.SetVoiceSpeak();
			}else if((user.userID == UserStatus.mMyUserID)&& ((user.status&UserStatus.ST_VOICECAST)==0)&&UserStatus.isAdminControl()){
				setTipText(user.nickName+ mContext.getString(R.string.imm_att_voice_open));
				mContext.SetVoiceSpeak();
			}else if((user.userID == UserStatus.mMyUserID)&& ((user.status&UserStatus.ST_VOICECAST)==0)&&!UserStatus.isAdminControl()&&!UserStatus.bSpeakFreeMode){
				if(((user.status&UserStatus.ST_SPEAKER)==0)&&((user.status&UserStatus.ST_HANDUP)==0)){
					setTipText(user.nickName + mContext.getString(R.string.imm_please_at_main_checked_btn_speaker));
					
					mContext.all_menu_electronic_hands= false;
					mContext.SetVoiceSpeak();
				}else if((user.status&UserStatus.ST_HANDUP)!=0){
					setTipText(mContext.getString(R.string.imm_tv_wait_admin_agreewith_speak));
				}else{
					setTipText(user.nickName+ mContext.getString(R.string.imm_att_voice_open));
					mContext.SetVoiceSpeak();
				}
			}else if((user.userID == UserStatus.mMyUserID)&& ((user.status&UserStatus.ST_VOICECAST)==0)&&!UserStatus.isAdminControl()&&UserStatus.bAdminMode&&UserStatus.bSpeakFreeMode){
				if(((user.status&UserStatus.ST_VOICECAST)==0)){
					setTipText(user.nickName+ mContext.getString(R.string.imm_att_voice_open));
					mContext.SetVoiceSpeak();
				}else 
					{
						setTipText(user.nickName+ mContext.getString(R.string.imm_att_voice_open));
						mContext.SetVoiceSpeak();
					}
				}
			
			else if((user.userID == UserStatus.mMyUserID)&&!UserStatus.isAdminControl()&&UserStatus.bSpeakFreeMode){
				if(((user.status&UserStatus.ST_VOICECAST)==0)){
					setTipText(user.nickName+ mContext.getString(R.string.imm_att_voice_open));
					mContext.SetVoiceSpeak();
				}else 
					{
						setTipText(user.nickName+ mContext.getString(R.string.imm_att_voice_close));
						mContext.SetVoiceSpeak();
					}
				}
			
			else if( UserStatus.isAdminControl()){
				if(( user.status & UserStatus.ST_VOICECAST ) != 0 ){
					setTipText( user.nickName + mContext.getString(R.string.imm_att_voice_close));
					mContext.nativeCastUserVoice(user.userID, false);
				}
				else
				{
					if(  (user.status&UserStatus.ST_HANDUP)!=0)
					{
						mContext.nativeUserStatus(user.userID, UserStatus.ST_HANDUP, false);
					}
					
					setTipText( user.nickName + mContext.getString(R.string.imm_att_voice_open));
					mContext.nativeCastUserVoice(user.userID, true);
					
				}
			}
			else{
				
				// Anyone else clicking another user's audio gets a tip saying only the host can
				// change voice.
				setTipText( mContext.getString(R.string.imm_only_compere_open_or_close_voice));
			}
		
		}
		else{
			// hand-up request for a non-speaker in controlled mode
			if(user.userID == UserStatus.mMyUserID){
				if((user.status&UserStatus.ST_HANDUP)!=UserStatus.ST_HANDUP){
					setTipText(mContext.getString(R.string.imm_tv_wait_admin_agreewith_speak));
					mContext.all_menu_electronic_hands= true;
				}else{
					setTipText(mContext.getString(R.string.imm_tv_electronic_hands_cancle_request));
					mContext.all_menu_electronic_hands= false;
				}
				mContext.SetVoiceSpeak();
			}
		}
	}
	
	/**
	 * SetCastUserVideo returns true when it handled the cast itself; on false each path falls back
	 * to nativeOpenCloseVideo on the same channel, with the tip chosen from isShowing before the
	 * toggle.
	 */
	public void SetAdminMode(UserList.UserInfo user, int position) {
		// With more than two captures, row 0 casts each extra capture or, outside admin casting,
		// opens or closes each extra channel; other rows handle only the main capture.
		if (user.getCapCount() > 2) {
			if (position == 0) {
				// Index 0 is skipped; when the fallback runs for several captures, each sets a
				// tip, so the last capture's tip is what stays shown.
				for (int i = 1; i < user.getCapCount(); i++) {
					boolean isTrue = SetCastUserVideo(user, user.userID,
							user.getCapArray().get(i).getChannel(), true);
					if (!isTrue) {
						int channel = user.getCapArray().get(i).getChannel();
						mContext.nativeOpenCloseVideo(user.userID, channel);
						if (user.isShowing) {
							setTipText(user.nickName + mContext.getString(R.string.imm_att_video_close));
							
						} else {
							setTipText(user.nickName+ mContext.getString(R.string.imm_att_video_open));
						}
					}
				}
				
			} else {
				boolean isTrue = SetCastUserVideo(user, user.userID,
						user.getUos().mainVidCap, true);
				if (!isTrue) {
					int channel = user.getUos().mainVidCap;
					mContext.nativeOpenCloseVideo(user.userID, channel);
					if (user.isShowing) {
						setTipText(user.nickName + mContext.getString(R.string.imm_att_video_close));
						
					} else {
						setTipText(user.nickName + mContext.getString(R.string.imm_att_video_open));
					}
					Log.i("meetinggridview", "user.userID="+user.userID+"   channel="+channel);
				}
			}
		} else if (user.getCapCount() == 2) {
			// With exactly two captures only the main capture channel is toggled.
			int channel = user.getUos().mainVidCap;
			boolean isTrue = SetCastUserVideo(user, user.userID, channel, true);
			if (!isTrue) {
				mContext.nativeOpenCloseVideo(user.userID, channel);
				if (user.isShowing) {
					setTipText(user.nickName + mContext.getString(R.string.imm_att_video_close));
				} else {
					setTipText(user.nickName + mContext.getString(R.string.imm_att_video_open));
				}
			}
		} else { // 只有一个
			// A single capture uses channel 0 with isMoreInfo false, so the cast decision falls to
			// the VIDEOCAST bit.
			boolean isTrue = SetCastUserVideo(user, user.userID, 0, false);
			if (!isTrue) {
				mContext.nativeOpenCloseVideo(user.userID, 0);
				if (user.isShowing) {
					setTipText(user.nickName + mContext.getString(R.string.imm_att_video_close));
				} else {
					setTipText(user.nickName + mContext.getString(R.string.imm_att_video_open));
				}
			}
		}
	}

	/**
	 * 后台模式的视频打开与关闭
	 * 
	 * @return true if the video was cast in admin mode
	 */
	public boolean SetCastUserVideo(UserList.UserInfo user, int userID, int userchannel,
			boolean isMoreInfo) {
		// Acts only in room type 0 with admin mode and admin control; otherwise it makes no call
		// and returns false for the caller's fallback.
		boolean isAdminMode = false;
		if ((ActiveMeeting7Activity.m_roomtype == 0 && UserStatus.bAdminMode)
				&& UserStatus.isAdminControl()) {
			isAdminMode = true;
			if (isMoreInfo) {
				// The channel is matched in getCapArray(), while the showing state is read from
				// uos.arrVidCap at the same index. Example: channel 2 at index 1 that is showing
				// gets cast false.
				for (int i = 0; i < user.getCapArray().size(); i++) {
					if (user.getCapArray().get(i).getChannel() == userchannel) {
						if (user.uos.arrVidCap.get(i).isShowing()) {
							mContext.nativeCastUserVideo(userID, userchannel, false);
						} else {
							mContext.nativeCastUserVideo(userID, userchannel, true);
						}
					}
				}
			} else {
				// Without per-capture data the user's VIDEOCAST bit decides: set stops the cast,
				// clear starts it.
				if ((user.status & UserStatus.ST_VIDEOCAST) != 0) {
					mContext.nativeCastUserVideo(userID, userchannel, false);
				} else {
					mContext.nativeCastUserVideo(userID, userchannel, true);
				}

			}
		}
		return isAdminMode;
	}

	@Override
	public void notifyDataSetChanged() {
		// Exceptions from the base class are printed and swallowed, so a failed refresh leaves the
		// list as it was.
		try {
			super.notifyDataSetChanged();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}


	private TextView tip_message_text;
	/**
	 * Holds the one pending clear task; replaced on each setTipText call.
	 */
	Timer timer = null;
	/**
	 * Each call cancels the previous timer, so the tip stays for 3000 ms after the latest call.
	 * The task runs on the timer thread, so it only posts a message and the view is cleared in
	 * timerHandler.
	 */
	public void setTipText(String tipMessage) {
		tip_message_text.setText(tipMessage);
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				timerHandler.sendMessage(message);
			}
		};
		timer.schedule(task, 3000);
	}

	/**
	 * Built with the no-argument constructor, so it handles messages on the looper of the thread
	 * that constructs the adapter.
	 */
	Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Clears the tip and drops the timer so the next setTipText starts fresh.
				tip_message_text.setText("");
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Stops at most one speaker among the first five users: the first with the speaker bit,
	 * skipping types 1 and 3 when isCheckUserType is false. Example: with [type 1 speaker, type 2
	 * speaker] and false, the type 2 user is stopped.
	 */
	public void recycleSpeakerVideoAudio(boolean isCheckUserType){
		int countUser = 5;
		if( userList.size() <= 5 )
		{
			countUser = userList.size();
		}
		for(int i=0;i< countUser;i++)
		{
			UserList.UserInfo user = userList.get(i);
			if(  ( user.status&UserStatus.ST_SPEAKER ) != 0 )
			{
				if( !isCheckUserType )
				{
					if( (user.type == 1) || (user.type == 3))
						continue;
				}
				
				mContext.nativeCastUserVoice(user.userID, false);
				if (ActiveMeeting7Activity.m_roomtype == 0) { // 非语音分组教室
					// Video is stopped on channel 0 only in room type 0; voice is stopped in every
					// room type.
					mContext.nativeCastUserVideo(user.userID, 0, false);
				}
				return;
			}
		}
	}
	
}
