/*
 * Feeds a ListView with one row per Room from the list given at construction, which is kept by
 * reference, so later edits to that list appear once the adapter is notified. Each row shows "name
 * (id)" and "online/total"; for example room 8 named "Sales" with 3 of 10 users online reads
 * "Sales (8)" and "3/10".
 */
package cn.com.lanrator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.lanrator.vo.Room;

import com.gallelor.android.ActiveMeeting7.R;

import java.util.List;

/**
 * 会议登录时可选择的会议室列表
 */
public class ImmJoinRoomAdapter extends BaseAdapter {

	private Context mContext;
	private List<Room> mRoomList;

	public ImmJoinRoomAdapter(Context context, List<Room> roomList) {
		mContext = context;
		mRoomList = roomList;
	}

	@Override
	public int getCount() {
		return mRoomList.size();
	}

	@Override
	public Object getItem(int position) {
		return mRoomList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids do not stay with a room when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when the ListView offers no recycled view; both texts are
		// overwritten below, so a reused row keeps no old values.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.imm_list_meeting_item, parent, false);
		}
		Room room = mRoomList.get(position);
		((TextView) convertView.findViewById(R.id.imm_meeting_name)).setText(room.roomName + " (" + room.roomId + ")");
		((TextView) convertView.findViewById(R.id.imm_meeting_status)).setText(room.onlineUser + "/" + room.nTotalUser);
		return convertView;
	}
}
