/*
 * One room-list row as public fields; ImmJoinRoomAdapter shows its name, id and online/total
 * counts.
 */
package cn.com.lanrator.vo;

/**
 * 会议室列表中的一行
 */
public class Room {
	public int roomId;
	public String roomName;
	public String roomPass;
	public int nTOnline;	//主持人是否在线
	public int onlineUser;
	public int nTotalUser;
}
