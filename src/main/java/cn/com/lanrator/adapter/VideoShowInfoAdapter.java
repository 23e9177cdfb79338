/*
 * Lists a user's video entries for selection. Row 0 is labelled as the whole set ("全部"), and every
 * later row shows "视频" plus its position, with a check mark when that entry is showing. The list
 * is used as passed in, so position 0 must hold the summary entry.
 */
package cn.com.lanrator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.ActiveMeeting7.UserList;

import java.util.List;

/**
 * 用户的各路视频, 第0行表示全部
 */
public class VideoShowInfoAdapter extends BaseAdapter {

	private Context mContext;
	private List<UserList.VideoShowInfo> mList;

	public VideoShowInfoAdapter(Context context, List<UserList.VideoShowInfo> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated only when none is recycled. Position 2 with a showing entry reads "视频2
		// ✓", while row 0 never gets a mark, whatever its isShowing.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.imm_list_video_info_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.imm_textview_info_id))
				.setText(position == 0 ? "全部" : "视频" + position + (mList.get(position).isShowing() ? " ✓" : ""));
		return convertView;
	}
}
