/*
 * Custom title bar that inflates common_title_bar into itself. It exposes setters for the back
 * label and the title: their visibility, their text and the back click listener. Only the
 * XML-inflation constructor exists, so the bar is built from layouts, not in code.
 */
package com.evberia.wht.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberia.wht.R;

/**
 * 通用标题栏: 返回按钮和标题
 */
public class TitleBarView extends RelativeLayout {

    private TextView tv_back;
    private TextView title_txt;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as root attaches the inflated views directly, so the two findViewById calls
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.common_title_bar, this);
        tv_back = (TextView) findViewById(R.id.tv_back);
        title_txt = (TextView) findViewById(R.id.title_txt);
    }

    /**
     * visibility takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setCommonTitle(int visibility) {
        title_txt.setVisibility(visibility);
    }

    public void setTitleText(String text) {
        title_txt.setText(text);
    }

    public void setTitleText(int resId) {
        title_txt.setText(resId);
    }

    public void setTitleComeBack(int visibility) {
        tv_back.setVisibility(visibility);
    }

    public void setBackText(String text) {
        tv_back.setText(text);
    }

    public void setComeBackOnclickListener(OnClickListener listener) {
        tv_back.setOnClickListener(listener);
    }
}
