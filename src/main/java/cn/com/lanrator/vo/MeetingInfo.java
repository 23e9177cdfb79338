/*
 * Serializable bundle of meeting login settings with preset defaults, which callers overwrite
 * field by field before starting a meeting; every field is public and mutable.
 */
package cn.com.lanrator.vo;

import java.io.Serializable;

public class MeetingInfo implements Serializable{
	public int roomId;//会议号
	public String srvIP = "master.meeting-host.example";//主地址
	public String roompass="";//会议密码
	public String username ="";
	public String userpass = "";
	public int  userType= 2;
	public int isAnonymous=1; //是否显示昵称
	public String nickname="";	//昵称
	public String enterprisename = "imm" ;//服务器名字
	public int sdk_mode = 0;	//预留
	public int serverUTF8 = 1;	//编码方式 0：gb2312;1:utf8
	/*head 取值：aistarmeeting,iactivemeeting,activemeeting; */
	public String head = "liveuc";
	public int m_MCU_index = 2;	//默认主机
	public boolean m_isUserCurInfo = false;	//是否由用户定义登录信息

	/*判断是否为注销*/
	public boolean m_islogout = false;

	public int m_send_or_rcvVideo = -1;

	/*默认全部开启*/
	public int m_speakopen = 0;		//0:全部开启 1：开麦 2：关麦

	/**
	 * Three master addresses; the first equals the default srvIP.
	 */
	public String master_ip0 = "master.meeting-host.example";
	public String master_ip1 = "master2.meeting-host.example";
	public String master_ip2 = "master3.meeting-host.example";
}
