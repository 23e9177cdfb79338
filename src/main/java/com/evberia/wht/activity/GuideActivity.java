/*
 * Shows a first-launch banner of three guide images, and once the user taps enter or skip, records
 * that the guide was seen and opens LoginActivity. The flag is read from shared preferences in
 * onCreate. Later launches jump straight to login with isFirst false, while the first launch
 * passes true. onCreate runs initView, setListener and processLogic in that order, because the
 * listener and the image data both need the banner that initView finds.
 */
package com.evberia.wht.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGALocalImageSize;
import cn.com.lanrator.utils.SpUtil;

import com.evberia.wht.R;

/**
 * 引导界面
 */

public class GuideActivity extends Activity {

    private static final String TAG = "wht_" + GuideActivity.class.getSimpleName();
    private BGABanner mBanner;
    private SharedPreferences sp;
    private boolean isFirst;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sp = SpUtil.getSharePerference(GuideActivity.this);
        // A missing key defaults to true, so a fresh install shows the guide.
        isFirst = sp.getBoolean("isFirst",true);

        if (!isFirst){
            gotoLoginActivity(false);
        }
        initView();
        setListener();
        processLogic();
    }
    // 初始化控件
    private void initView() {
        setContentView(R.layout.activity_guide);
        mBanner = (BGABanner) findViewById(R.id.bga_banner);
    }
    // 给控件设置监听事件
    private void setListener() {
        mBanner.setEnterSkipViewIdAndDelegate(R.id.btn_guide_enter, R.id.tv_guide_skip, new BGABanner.GuideDelegate() {
            @Override
            public void onClickEnterOrSkip() {
                // The flag is saved before navigating, so the next launch skips the guide.
                SpUtil.setBooleanSharedPerference(sp,"isFirst",false);
                gotoLoginActivity(true  );
            }
        });
    }
    // 处理业务
    private void processLogic() {
        BGALocalImageSize localImageSize = new BGALocalImageSize(720, 1280, 320.0f, 640.0f);
        mBanner.setData(localImageSize, ImageView.ScaleType.CENTER_CROP, R.drawable.lb1, R.drawable.lb2,R.drawable.lb3);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBanner.setBackgroundResource(android.R.color.white);
    }

    private void gotoLoginActivity(Boolean isFirst){
        Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
        intent.putExtra("isFirst",isFirst);
        startActivity(intent);
        GuideActivity.this.finish();
    }
}
