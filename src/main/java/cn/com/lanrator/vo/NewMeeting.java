/*
 * Serializable invitation record: room number, server address and inviter head, empty by default.
 */
package cn.com.lanrator.vo;

import java.io.Serializable;

public class NewMeeting implements Serializable{
	public String RoomID1="";	//会议号
	public String SrvIP1="";	//服务器地址
	public String from = "";		//邀请者头部
}
