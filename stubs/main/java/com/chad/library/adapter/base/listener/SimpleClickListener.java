/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): a touch listener that turns taps
 * and long presses on a BaseQuickAdapter row into item callbacks; footer rows are left to their
 * own click listeners. Only the members this project calls.
 */
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector mGestureDetector;
    private RecyclerView mRecyclerView;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mGestureDetector == null) {
            mRecyclerView = rv;
            mGestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                    int position = dataPosition(child);
                    if (position >= 0) {
                        onItemClick(adapter(), child, position);
                    }
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                    int position = dataPosition(child);
                    if (position >= 0) {
                        onItemLongClick(adapter(), child, position);
                    }
                }
            });
        }
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    private BaseQuickAdapter adapter() {
        return (BaseQuickAdapter) mRecyclerView.getAdapter();
    }

    private int dataPosition(View child) {
        if (child == null) {
            return -1;
        }
        int position = mRecyclerView.getChildAdapterPosition(child);
        return position < adapter().getData().size() ? position : -1;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemLongClick(BaseQuickAdapter adapter, View view, int position);

    /**
     * This stub never calls onItemChildClick or onItemChildLongClick. The library calls them for
     * taps on child views registered through BaseViewHolder.addOnClickListener.
     */
    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
}
