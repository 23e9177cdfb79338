/*
 * Binds each Room to a join-list row: the base adapter inflates join_list_item and calls convert
 * per row, which fills the name, id, online/total user count, a host status string chosen by
 * nTOnline and a fixed title icon.
 */
package com.evberia.wht.adapter;

import cn.com.lanrator.vo.Room;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberia.wht.R;

public class JoinRoomQuickAdapter extends BaseQuickAdapter<Room,BaseViewHolder> {

	protected static final String TAG = "wht_JoinRoomQuickAdapter";
	
	public JoinRoomQuickAdapter() {
		super(R.layout.join_list_item);
	}

	@Override
	protected void convert(BaseViewHolder helper, Room item) {
		helper.setText(R.id.join_item_room_name, item.roomName)
		.setText(R.id.tv_join_item_id, "编号:"+item.roomId)
		.setText(R.id.tv_join_item_count, "人数:"+item.onlineUser+"/" + item.nTotalUser)
		.setText(R.id.tv_join_item_online, item.nTOnline>0?
				mContext.getResources().getString(R.string.imm_m_host_online):
				mContext.getResources().getString(R.string.imm_m_host_outline));

		helper.setImageResource(R.id.room_info_title_icon, R.drawable.join_list_icon_title_myroom);
	}

}
