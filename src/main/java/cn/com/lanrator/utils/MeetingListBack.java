/*
 * Callbacks a host implements for meeting events: return to the list, photo upload, advice, exit
 * and login errors by code.
 */
package cn.com.lanrator.utils;

/**
 * 会议SDK回调宿主应用: 会议列表, 登录错误, 退出会议
 */
public interface MeetingListBack {
	void finishMeetingListBack();

	void ClickUploadPhoto();

	void Medicaladvice();

	void Meetinglistback();

	void MeetingExit();

	void finishMeetingerrorBack(int errorCode);
}
