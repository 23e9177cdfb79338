/*
 * A settings dialog for the meeting activity that edits one ConfigEntity: hardware decoding, send
 * and receive protocol (TCP or UDP), capture size, frame rate and bit rate. The main layout shows
 * the current values, and tapping a row sets settingType where needed and calls switchPage, which
 * swaps in a sub-page whose option rows write to configEntity and save it at once. The back area
 * of each sub-page calls reSetDialog, which inflates the main layout again, rebinds its views and
 * reruns setData. Closing through the overridden dismiss can store an encoder type in shared
 * preferences, saves the config and posts it to the activity's static handler with message code
 * 1066.
 */
package com.gallelor.android.ActiveMeeting7;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrelor.android.Natives.AppMessage;

import com.gallelor.android.domain.ConfigEntity;
import com.gallelor.android.domain.ConfigService;

import java.util.ArrayList;
import java.util.List;

public class SettingDialog extends Dialog implements View.OnClickListener {
    /**
     * m_h265 starts at 1, so dismiss stores encoder type 10 and sets m_setisUseEncodeH265 to true
     * unless other code changes this public field before the dialog closes.
     */
    public int m_ncompact_array = 0, m_nVideoFps = 0, m_nlistSize = 0,
            m_nlistQuality = 0, m_nlistFlow = 0, m_expedite_array = 0, m_opengl = 0, m_h265 = 1;
    /**
     * Copied from configEntity.open_hard_solution in setData and used as an index into
     * listhardware_expedite_array, so it must be a valid index there; the page-2 listeners only
     * ever write 0 or 1.
     */
    private int m_openhardsolution = 1;
    private TextView m_tvVideoFps, m_tvlistSize, m_tvlistFlow;
    public LinearLayout  m_linear2 = null, m_linear3 = null, m_linear5 = null,
            linearLayoutsettcpudp = null, linearLayoutsettcpudprcv = null;
    public Button m_setOK = null, m_setCancel = null, m_linear9 = null;
    public LinearLayout linearLayoutsethard_solution = null;
    public TextView tv_setting_hard_solution = null;
    public TextView imm_tv_setting_opengl = null;
    /**
     * Turned into configEntity.isupnet and isdownnet by comparing with 1, so any value other than
     * 1 is stored as false.
     */
    public int upnet = 1, downnet = 1;
    LinearLayout imm_setting_context_layout = null;
    LinearLayout imm_linearLayoutsetdownnet = null, imm_linearLayoutsetupnet = null, imm_linearLayoutopengl = null, imm_linearLayoutencodeh265 = null;
    public TextView imm_tv_setting_encodeh265 = null;
    private TextView tv_tcpudp, tv_tcpudprcv, m_imm_tv_upnettv = null, m_imm_tv_downnettv = null;

    public LinearLayout m_linearshowvideo = null;
    private TextView m_tv_showvedioinfo;
    /**
     * listSize starts as the size resource array and is narrowed by filterUnsupported; listFlow
     * entries are "number unit" strings whose number is parsed up to the first space.
     */
    private String[] listSize, listVideoFps, listhardware_expedite_array, listSizeView, listFlow, listTcpUdp_Array, listTcpUdp_Arrayrcv, listShowVideoInfo;
    /**
     * One instance, loaded in the constructor and changed in place by every option listener; each
     * change is saved right away, so there is no pending copy to roll back.
     */
    private ConfigEntity configEntity;

    public SharedPreferences sp;
    ActiveMeeting7Activity m_context;
    /**
     * Static, so it is shared by all instances: the constructor copies the activity's flag into
     * it, and dismiss may overwrite it.
     */
    public static boolean m_setisUseEncodeH265 = false;

    public RelativeLayout backDialogHome;
    public LinearLayout startOn;
    public LinearLayout stopOff;

    public TextView turnOn;
    public TextView turnOff;

    /**
     * Set by onClick before switchPage(2) and read by the page-2 listeners only when they fire, so
     * one layout serves all three on/off settings.
     */
    public SettingType settingType;

    /**
     * 页面主题
     */
    public TextView itemMainTitle;

    /**
     * 开关开
     */
    public ImageView turnOnImageSelected;
    /**
     * 开关关
     */
    public ImageView turnOffImageSelected;

    /**
     * 清晰度标清
     */
    public ImageView sharpness1ImageSelected;
    /**
     * 清晰度高清
     */
    public ImageView sharpness2ImageSelected;
    /**
     * 清晰度超清
     */
    public ImageView sharpness3ImageSelected;

    /**
     * 视频质量-帧率选项布局
     */
    public LinearLayout linearLayoutFrame1;
    public LinearLayout linearLayoutFrame2;
    public LinearLayout linearLayoutFrame3;
    public LinearLayout linearLayoutFrame4;
    public LinearLayout linearLayoutFrame5;


    /**
     * 视频质量-帧率
     */
    public ImageView frame1ImageSelected;
    public ImageView frame2ImageSelected;
    public ImageView frame3ImageSelected;
    public ImageView frame4ImageSelected;
    public ImageView frame5ImageSelected;

    /**
     * 视频质量-码率选项布局
     */
    public LinearLayout linearLayoutBitRate1;
    public LinearLayout linearLayoutBitRate2;
    public LinearLayout linearLayoutBitRate3;
    public LinearLayout linearLayoutBitRate4;
    public LinearLayout linearLayoutBitRate5;
    public LinearLayout linearLayoutBitRate6;
    public LinearLayout linearLayoutBitRate7;

    /**
     * 视频质量-清晰度总布局
     */
    public LinearLayout linearLayoutSharpness1;
    public LinearLayout linearLayoutSharpness2;
    public LinearLayout linearLayoutSharpness3;

    /**
     * 视频质量-码率
     */
    public ImageView bitRate1ImageSelected;
    public ImageView bitRate2ImageSelected;
    public ImageView bitRate3ImageSelected;
    public ImageView bitRate4ImageSelected;
    public ImageView bitRate5ImageSelected;
    public ImageView bitRate6ImageSelected;
    public ImageView bitRate7ImageSelected;

    public SettingDialog(Context context, int theme) {
        super(context, theme);
        // The cast requires the dialog to be created from an ActiveMeeting7Activity; any other
        // Context throws ClassCastException here.
        m_context = (ActiveMeeting7Activity) context;
        m_setisUseEncodeH265 = m_context.m_isUseEncodeH265;
        // The layout must be set before InitViewPager, because findViewById only finds views in
        // the current content view.
        this.setContentView(R.layout.imm_setting_dialog_main);
        // Loaded before setData runs, since setData reads frameRate, previewSize, flow, the
        // protocols and open_hard_solution from it.
        configEntity = ConfigService.LoadConfig(context);
        InitTextView();
        InitViewPager();
        setData();
    }

    /**
     * 返回首页
     */
    public void reSetDialog(final int page) {
        // Setting the content view creates new view objects, so InitViewPager has to rebind the
        // fields and listeners before setData writes the current values into them. setData also
        // filters the size and bit-rate lists again and saves the config again.
        this.setContentView(R.layout.imm_setting_dialog_main);
        InitViewPager();
        setData();
    }

    /**
     * 切换设置界面
     */
    public void switchPage(final int switchPage) {
        // Handles pages 2, 3, 5 and 7. Each case inflates its own layout and looks up its views
        // again, because views from an earlier page are no longer attached.
        switch (switchPage) {
            //开关设置界面：硬件解码/发送网络协议/接受网络协议
            case 2:
                this.setContentView(R.layout.item_dialog_two);
                itemMainTitle = (TextView) findViewById(R.id.item_main_title);
                turnOn = (TextView) findViewById(R.id.on);
                turnOff = (TextView) findViewById(R.id.off);
                startOn = (LinearLayout) findViewById(R.id.startOn);
                stopOff = (LinearLayout) findViewById(R.id.stopOff);

                turnOnImageSelected = (ImageView) findViewById(R.id.turnOnImageSelected);
                turnOffImageSelected = (ImageView) findViewById(R.id.turnOffImageSelected);

                //设置开关项
                if (settingType == SettingType.LOCALVIDEO) {//硬件解码
                    // The first row means on or TCP and the second row means off or UDP. Only the
                    // title, the row texts and which marker shows depend on settingType.
                    itemMainTitle.setText("硬件解码");
                    // Only the value 1 shows as enabled; 0 or any other value shows the off
                    // marker.
                    if (configEntity.open_hard_solution == 1) {
                        turnOnImageSelected.setVisibility(View.VISIBLE);
                        turnOffImageSelected.setVisibility(View.GONE);
                    } else {
                        turnOnImageSelected.setVisibility(View.GONE);
                        turnOffImageSelected.setVisibility(View.VISIBLE);
                    }
                    turnOn.setText("启用");
                    turnOff.setText("关闭");
                } else if (settingType == SettingType.SENDPROTOAL) {//发送网络协议
                    itemMainTitle.setText("发送网络协议");
                    turnOn.setText("TCP");
                    turnOff.setText("UDP");
                    if (configEntity.protocolsend == ConfigEntity.PROTOCOL_TCP) {
                        turnOnImageSelected.setVisibility(View.VISIBLE);
                        turnOffImageSelected.setVisibility(View.GONE);
                    } else {
                        turnOnImageSelected.setVisibility(View.GONE);
                        turnOffImageSelected.setVisibility(View.VISIBLE);
                    }
                } else if (settingType == SettingType.RECEIVEPROTOAL) {//接受网络协议
                    itemMainTitle.setText("接受网络协议");
                    turnOn.setText("TCP");
                    turnOff.setText("UDP");
                    if (configEntity.protocol == ConfigEntity.PROTOCOL_TCP) {
                        turnOnImageSelected.setVisibility(View.VISIBLE);
                        turnOffImageSelected.setVisibility(View.GONE);
                    } else {
                        turnOnImageSelected.setVisibility(View.GONE);
                        turnOffImageSelected.setVisibility(View.VISIBLE);
                    }
                }

                // Reads settingType when clicked, not when attached. It still matches the page,
                // because settingType only changes from the main page's onClick.
                startOn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        turnOnImageSelected.setVisibility(View.VISIBLE);
                        turnOffImageSelected.setVisibility(View.GONE);
                        // Each case writes a single field. saveConfig runs whatever the branch, so
                        // the choice is stored without waiting for OK.
                        switch (settingType) {
                            case LOCALVIDEO:
                                configEntity.open_hard_solution = 1;
                                break;
                            case SENDPROTOAL:
                                configEntity.protocolsend = ConfigEntity.PROTOCOL_TCP;
                                break;
                            case RECEIVEPROTOAL:
                                configEntity.protocol = ConfigEntity.PROTOCOL_TCP;
                        }
                        saveConfig();
                    }
                });

                stopOff.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        turnOnImageSelected.setVisibility(View.GONE);
                        turnOffImageSelected.setVisibility(View.VISIBLE);
                        switch (settingType) {
                            case LOCALVIDEO:
                                configEntity.open_hard_solution = 0;
                                break;
                            case SENDPROTOAL:
                                configEntity.protocolsend = ConfigEntity.PROTOCOL_UDP;
                                break;
                            case RECEIVEPROTOAL:
                                configEntity.protocol = ConfigEntity.PROTOCOL_UDP;
                        }
                        saveConfig();
                    }
                });
                break;
            //视频质量主界面->清晰度列表
            case 3:
                this.setContentView(R.layout.item_dialog_three);

                itemMainTitle = (TextView) findViewById(R.id.item_main_title);

                linearLayoutSharpness1 = (LinearLayout) findViewById(R.id.linearLayoutSharpness1);
                linearLayoutSharpness2 = (LinearLayout) findViewById(R.id.linearLayoutSharpness2);
                linearLayoutSharpness3 = (LinearLayout) findViewById(R.id.linearLayoutSharpness3);

                sharpness1ImageSelected = (ImageView) findViewById(R.id.sharpness1ImageSelected);
                sharpness2ImageSelected = (ImageView) findViewById(R.id.sharpness2ImageSelected);
                sharpness3ImageSelected = (ImageView) findViewById(R.id.sharpness3ImageSelected);

                itemMainTitle.setText("视频大小");

                // Uses the same grouping as getViewBySize. For example, a stored 320*240 checks
                // the first row, and an unrecognized size such as 800*600 checks the third row.
                if (configEntity.previewSize.equals("160*120") || configEntity.previewSize.equals("352*288") || configEntity.previewSize.equals("320*240")) {
                    sharpness1ImageSelected.setVisibility(View.VISIBLE);
                    sharpness2ImageSelected.setVisibility(View.GONE);
                    sharpness3ImageSelected.setVisibility(View.GONE);
                } else if (configEntity.previewSize.equals("640*480")) {
                    sharpness1ImageSelected.setVisibility(View.GONE);
                    sharpness2ImageSelected.setVisibility(View.VISIBLE);
                    sharpness3ImageSelected.setVisibility(View.GONE);
                } else if (configEntity.previewSize.equals("1280*720")) {
                    sharpness1ImageSelected.setVisibility(View.GONE);
                    sharpness2ImageSelected.setVisibility(View.GONE);
                    sharpness3ImageSelected.setVisibility(View.VISIBLE);
                } else {
                    sharpness1ImageSelected.setVisibility(View.GONE);
                    sharpness2ImageSelected.setVisibility(View.GONE);
                    sharpness3ImageSelected.setVisibility(View.VISIBLE);
                }

                // The first row always writes 352*288, so a stored 160*120 or 320*240 that shows
                // as this row is replaced by 352*288 once the row is tapped.
                linearLayoutSharpness1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        sharpness1ImageSelected.setVisibility(View.VISIBLE);
                        sharpness2ImageSelected.setVisibility(View.GONE);
                        sharpness3ImageSelected.setVisibility(View.GONE);
                        configEntity.previewSize = "352*288";
                        saveConfig();
                    }
                });

                linearLayoutSharpness2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        sharpness1ImageSelected.setVisibility(View.GONE);
                        sharpness2ImageSelected.setVisibility(View.VISIBLE);
                        sharpness3ImageSelected.setVisibility(View.GONE);
                        configEntity.previewSize = "640*480";
                        saveConfig();
                    }
                });

                linearLayoutSharpness3.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        sharpness1ImageSelected.setVisibility(View.GONE);
                        sharpness2ImageSelected.setVisibility(View.GONE);
                        sharpness3ImageSelected.setVisibility(View.VISIBLE);
                        configEntity.previewSize = "1280*720";
                        saveConfig();
                    }
                });
                // Set after the listeners, which make the rows clickable again. Options are
                // disabled by count alone: 2 entries disables the third option, 1 entry also
                // disables the second, and 0 disables all three, whichever sizes actually remain.
                // This relies on setData having filled listSize, which the constructor does
                // before any page is shown.
                if (VidEncWindow.mParameters != null) {
                    // listSize.length is the count left after filterUnsupported, so it can be
                    // anything from 0 up to the resource array's length.
                    Log.d("SettingDialog", "listsize==" + listSize.length);
                    if (listSize.length == 2) {
                        linearLayoutSharpness3.setClickable(false);
                    } else if (listSize.length == 1) {
                        linearLayoutSharpness3.setClickable(false);
                        linearLayoutSharpness2.setClickable(false);
                    } else if (listSize.length == 0) {
                        linearLayoutSharpness3.setClickable(false);
                        linearLayoutSharpness2.setClickable(false);
                        linearLayoutSharpness1.setClickable(false);
                    }
                }
                break;
            //视频质量主界面->视频帧率
            case 5:
                this.setContentView(R.layout.item_dialog_five);
                itemMainTitle = (TextView) findViewById(R.id.item_main_title);

                linearLayoutFrame1 = (LinearLayout) findViewById(R.id.linearLayoutFrame1);
                linearLayoutFrame2 = (LinearLayout) findViewById(R.id.linearLayoutFrame2);
                linearLayoutFrame3 = (LinearLayout) findViewById(R.id.linearLayoutFrame3);
                linearLayoutFrame4 = (LinearLayout) findViewById(R.id.linearLayoutFrame4);
                linearLayoutFrame5 = (LinearLayout) findViewById(R.id.linearLayoutFrame5);

                frame1ImageSelected = (ImageView) findViewById(R.id.frame1ImageSelected);
                frame2ImageSelected = (ImageView) findViewById(R.id.frame2ImageSelected);
                frame3ImageSelected = (ImageView) findViewById(R.id.frame3ImageSelected);
                frame4ImageSelected = (ImageView) findViewById(R.id.frame4ImageSelected);
                frame5ImageSelected = (ImageView) findViewById(R.id.frame5ImageSelected);

                itemMainTitle.setText("视频帧率");

                // Only the matching marker is made visible here; the others keep the visibility
                // the layout gives them. A frame rate other than 5, 10, 15, 20 or 25 makes no
                // marker visible from this code.
                switch (configEntity.frameRate) {
                    case 5:
                        frame1ImageSelected.setVisibility(View.VISIBLE);
                        break;
                    case 10:
                        frame2ImageSelected.setVisibility(View.VISIBLE);
                        break;
                    case 15:
                        frame3ImageSelected.setVisibility(View.VISIBLE);
                        break;
                    case 20:
                        frame4ImageSelected.setVisibility(View.VISIBLE);
                        break;
                    case 25:
                        frame5ImageSelected.setVisibility(View.VISIBLE);
                        break;
                }

                // Every frame-rate listener hides the other four markers, so exactly one shows
                // after any tap whatever the starting state.
                linearLayoutFrame1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        frame1ImageSelected.setVisibility(View.VISIBLE);
                        frame2ImageSelected.setVisibility(View.GONE);
                        frame3ImageSelected.setVisibility(View.GONE);
                        frame4ImageSelected.setVisibility(View.GONE);
                        frame5ImageSelected.setVisibility(View.GONE);
                        configEntity.frameRate = 5;
                        saveConfig();
                    }
                });

                linearLayoutFrame2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        frame1ImageSelected.setVisibility(View.GONE);
                        frame2ImageSelected.setVisibility(View.VISIBLE);
                        frame3ImageSelected.setVisibility(View.GONE);
                        frame4ImageSelected.setVisibility(View.GONE);
                        frame5ImageSelected.setVisibility(View.GONE);
                        configEntity.frameRate = 10;
                        saveConfig();
                    }
                });

                linearLayoutFrame3.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        frame1ImageSelected.setVisibility(View.GONE);
                        frame2ImageSelected.setVisibility(View.GONE);
                        frame3ImageSelected.setVisibility(View.VISIBLE);
                        frame4ImageSelected.setVisibility(View.GONE);
                        frame5ImageSelected.setVisibility(View.GONE);
                        configEntity.frameRate = 15;
                        saveConfig();
                    }
                });

                linearLayoutFrame4.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        frame1ImageSelected.setVisibility(View.GONE);
                        frame2ImageSelected.setVisibility(View.GONE);
                        frame3ImageSelected.setVisibility(View.GONE);
                        frame4ImageSelected.setVisibility(View.VISIBLE);
                        frame5ImageSelected.setVisibility(View.GONE);
                        configEntity.frameRate = 20;
                        saveConfig();
                    }
                });

                linearLayoutFrame5.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        frame1ImageSelected.setVisibility(View.GONE);
                        frame2ImageSelected.setVisibility(View.GONE);
                        frame3ImageSelected.setVisibility(View.GONE);
                        frame4ImageSelected.setVisibility(View.GONE);
                        frame5ImageSelected.setVisibility(View.VISIBLE);
                        configEntity.frameRate = 25;
                        saveConfig();
                    }
                });
                break;
            //视频质量主界面->视频码率
            case 7:
                this.setContentView(R.layout.item_dialog_seven);

                itemMainTitle = (TextView) findViewById(R.id.item_main_title);

                linearLayoutBitRate1 = (LinearLayout) findViewById(R.id.linearLayoutBitRate1);
                linearLayoutBitRate2 = (LinearLayout) findViewById(R.id.linearLayoutBitRate2);
                linearLayoutBitRate3 = (LinearLayout) findViewById(R.id.linearLayoutBitRate3);
                linearLayoutBitRate4 = (LinearLayout) findViewById(R.id.linearLayoutBitRate4);
                linearLayoutBitRate5 = (LinearLayout) findViewById(R.id.linearLayoutBitRate5);
                linearLayoutBitRate6 = (LinearLayout) findViewById(R.id.linearLayoutBitRate6);
                linearLayoutBitRate7 = (LinearLayout) findViewById(R.id.linearLayoutBitRate7);

                bitRate1ImageSelected = (ImageView) findViewById(R.id.bitRate1ImageSelected);
                bitRate2ImageSelected = (ImageView) findViewById(R.id.bitRate2ImageSelected);
                bitRate3ImageSelected = (ImageView) findViewById(R.id.bitRate3ImageSelected);
                bitRate4ImageSelected = (ImageView) findViewById(R.id.bitRate4ImageSelected);
                bitRate5ImageSelected = (ImageView) findViewById(R.id.bitRate5ImageSelected);
                bitRate6ImageSelected = (ImageView) findViewById(R.id.bitRate6ImageSelected);
                bitRate7ImageSelected = (ImageView) findViewById(R.id.bitRate7ImageSelected);

                itemMainTitle.setText("视频码率");

                // Like the frame-rate page, only an exact match of 128, 256, 384, 512, 768, 1024
                // or 2048 makes a marker visible. setData may already have lowered flow to the
                // bandwidth limit, which can land on a value not in this list.
                switch (configEntity.flow) {
                    case 128:
                        bitRate1ImageSelected.setVisibility(View.VISIBLE);
                        break;
                    case 256:
                        bitRate2ImageSelected.setVisibility(View.VISIBLE);
                        break;
                    case 384:
                        bitRate3ImageSelected.setVisibility(View.VISIBLE);
                        break;
                    case 512:
                        bitRate4ImageSelected.setVisibility(View.VISIBLE);
                        break;
                    case 768:
                        bitRate5ImageSelected.setVisibility(View.VISIBLE);
                        break;
                    case 1024:
                        bitRate6ImageSelected.setVisibility(View.VISIBLE);
                        break;
                    case 2048:
                        bitRate7ImageSelected.setVisibility(View.VISIBLE);
                        break;
                }

                linearLayoutBitRate1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        bitRate1ImageSelected.setVisibility(View.VISIBLE);
                        bitRate2ImageSelected.setVisibility(View.GONE);
                        bitRate3ImageSelected.setVisibility(View.GONE);
                        bitRate4ImageSelected.setVisibility(View.GONE);
                        bitRate5ImageSelected.setVisibility(View.GONE);
                        bitRate6ImageSelected.setVisibility(View.GONE);
                        bitRate7ImageSelected.setVisibility(View.GONE);
                        configEntity.flow = 128;
                        saveConfig();
                    }
                });

                linearLayoutBitRate2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        bitRate1ImageSelected.setVisibility(View.GONE);
                        bitRate2ImageSelected.setVisibility(View.VISIBLE);
                        bitRate3ImageSelected.setVisibility(View.GONE);
                        bitRate4ImageSelected.setVisibility(View.GONE);
                        bitRate5ImageSelected.setVisibility(View.GONE);
                        bitRate6ImageSelected.setVisibility(View.GONE);
                        bitRate7ImageSelected.setVisibility(View.GONE);
                        configEntity.flow = 256;
                        saveConfig();
                    }
                });

                linearLayoutBitRate3.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        bitRate1ImageSelected.setVisibility(View.GONE);
                        bitRate2ImageSelected.setVisibility(View.GONE);
                        bitRate3ImageSelected.setVisibility(View.VISIBLE);
                        bitRate4ImageSelected.setVisibility(View.GONE);
                        bitRate5ImageSelected.setVisibility(View.GONE);
                        bitRate6ImageSelected.setVisibility(View.GONE);
                        bitRate7ImageSelected.setVisibility(View.GONE);
                        configEntity.flow = 384;
                        saveConfig();
                    }
                });

                linearLayoutBitRate4.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        bitRate1ImageSelected.setVisibility(View.GONE);
                        bitRate2ImageSelected.setVisibility(View.GONE);
                        bitRate3ImageSelected.setVisibility(View.GONE);
                        bitRate4ImageSelected.setVisibility(View.VISIBLE);
                        bitRate5ImageSelected.setVisibility(View.GONE);
                        bitRate6ImageSelected.setVisibility(View.GONE);
                        bitRate7ImageSelected.setVisibility(View.GONE);
                        configEntity.flow = 512;
                        saveConfig();
                    }
                });

                linearLayoutBitRate5.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        bitRate1ImageSelected.setVisibility(View.GONE);
                        bitRate2ImageSelected.setVisibility(View.GONE);
                        bitRate3ImageSelected.setVisibility(View.GONE);
                        bitRate4ImageSelected.setVisibility(View.GONE);
                        bitRate5ImageSelected.setVisibility(View.VISIBLE);
                        bitRate6ImageSelected.setVisibility(View.GONE);
                        bitRate7ImageSelected.setVisibility(View.GONE);
                        configEntity.flow = 768;
                        saveConfig();
                    }
                });

                linearLayoutBitRate6.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        bitRate1ImageSelected.setVisibility(View.GONE);
                        bitRate2ImageSelected.setVisibility(View.GONE);
                        bitRate3ImageSelected.setVisibility(View.GONE);
                        bitRate4ImageSelected.setVisibility(View.GONE);
                        bitRate5ImageSelected.setVisibility(View.GONE);
                        bitRate6ImageSelected.setVisibility(View.VISIBLE);
                        bitRate7ImageSelected.setVisibility(View.GONE);
                        configEntity.flow = 1024;
                        saveConfig();
                    }
                });

                linearLayoutBitRate7.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        bitRate1ImageSelected.setVisibility(View.GONE);
                        bitRate2ImageSelected.setVisibility(View.GONE);
                        bitRate3ImageSelected.setVisibility(View.GONE);
                        bitRate4ImageSelected.setVisibility(View.GONE);
                        bitRate5ImageSelected.setVisibility(View.GONE);
                        bitRate6ImageSelected.setVisibility(View.GONE);
                        bitRate7ImageSelected.setVisibility(View.VISIBLE);
                        configEntity.flow = 2048;
                        saveConfig();
                    }
                });
                break;

        }
        // Looked up after the switch, so every sub-page layout must contain a backDialogHome view.
        // The back action always returns to the main layout.
        backDialogHome = (RelativeLayout) findViewById(R.id.backDialogHome);
        backDialogHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                reSetDialog(switchPage);
            }
        });
    }


    /**
     * Builds "width*height" strings in the same form as the size resource array, so
     * filterUnsupported can match them with plain string equality. A 640 by 480 size becomes
     * "640*480".
     */
    private static List<String> sizeListToStringList(List<Camera.Size> sizes) {
        ArrayList<String> ss = new ArrayList<String>();
        for (Camera.Size size : sizes) {
            ss.add(String.format("%d*%d", size.width, size.height));
        }

        return ss;
    }

    /**
     * Keeps the resource order and drops entries the camera list lacks. A null or empty list
     * leaves listSize unchanged. For example, if listSize were {"352*288", "640*480", "1280*720"}
     * and the camera offered only 640*480 and 352*288, listSize would become {"352*288",
     * "640*480"}, and page 3 would then disable its third row.
     */
    public void filterUnsupported(List<String> supported) {
        // 只保留摄像头支持的分辨率
        if (supported != null && supported.size() > 0) {
            ArrayList<CharSequence> entries = new ArrayList<CharSequence>();
            int len = listSize.length;
            for (int i = 0; i < len; i++) {
                // indexOf compares with equals, so only an exact string match counts; a stray
                // space or a different separator drops the entry.
                if (supported.indexOf(listSize[i]) >= 0) {
                    entries.add(listSize[i]);
                }
            }

            int entryCount = entries.size();
            listSize = entries.toArray(new String[entryCount]);

        }

    }

    //初始化视频参数
    public void setData() {
        listTcpUdp_Array = new String[2];
        listTcpUdp_Array[0] = "TCP";
        listTcpUdp_Array[1] = "UDP";
        // Reloaded from resources on every call, so filtering from an earlier setData does not
        // pile up when the dialog returns to its main page.
        listSize = m_context.getResources().getStringArray(R.array.imm_camara_setting_size_array);
        if (VidEncWindow.mParameters != null) {
            List<String> lastSize = sizeListToStringList(VidEncWindow.mParameters.getSupportedPreviewSizes());
            filterUnsupported(lastSize);
        }
        listFlow = m_context.getResources().getStringArray(R.array.imm_camara_setting_flow_array);
        List<String> listFlow1 = new ArrayList<String>();
        // 只保留不超过最大带宽的码率，至少保留一项
        for (int i = 0; i < listFlow.length + 1; i++) {
            // On the last pass, where i equals the array length, this guard skips the body.
            if (i < listFlow.length) {
                // Each flow entry must start with an integer followed by a space. "512 kbps" gives
                // 512; an entry without a space makes indexOf return -1, and substring then
                // throws.
                String ll = listFlow[i].substring(0, listFlow[i].indexOf(' '));
                int lln = Integer.parseInt(ll);
                // A maximum bandwidth of 0 means no limit. The loop stops at the first entry above
                // the limit, which keeps the right entries only if the array is in ascending
                // order. With a limit of 500 and entries 128, 256, 384, 512, it keeps 128, 256 and
                // 384 and stops at 512. With a limit of 100, 128 is over the limit but is kept
                // alone, because the list is still empty.
                if (lln <= m_context.m_MaxBandWidth
                        || m_context.m_MaxBandWidth == 0) {
                    listFlow1.add(listFlow[i]);
                } else {
                    if (listFlow1.size() == 0) {
                        listFlow1.add(listFlow[i]);
                    }
                    break;
                }
            }
        }
        // Copies the kept entries back into listFlow. As long as the resource array is not empty,
        // the list has at least one entry, which the clamp below depends on.
        listFlow = new String[listFlow1.size()];
        for (int i = 0; i < listFlow1.size(); i++) {
            listFlow[i] = listFlow1.get(i).toString();
        }
        // Clamps the stored bit rate to the largest allowed entry. With the limit-500 example, a
        // stored flow of 1024 becomes 384, and a stored 256 stays as it is.
        if (configEntity.flow > Integer.parseInt(listFlow[listFlow.length - 1].substring(0, listFlow[listFlow.length - 1].indexOf(' ')))) {
            configEntity.flow = Integer.parseInt(listFlow[listFlow.length - 1].substring(0, listFlow[listFlow.length - 1].indexOf(' ')));
        }
        // Saves on every setData call, so a lowered bit rate is stored as soon as the dialog is
        // built or returns to its main page.
        saveConfig();
        // Gives each remaining size a label through getViewBySize, index for index with listSize.
        listSizeView = new String[listSize.length];
        for (int i = 0; i < listSize.length; i++) {
            String size = listSize[i];
            listSizeView[i] = this.getViewBySize(size);
        }

        listVideoFps = m_context.getResources().getStringArray(R.array.imm_setting_video_fps_array);
        listhardware_expedite_array = m_context.getResources().getStringArray(R.array.imm_setting_video_hardware_expedite_array);
        // These TextViews come from InitViewPager, so the main layout must be the content view and
        // bound before this runs; the constructor and reSetDialog both keep that order.
        m_tvVideoFps.setText(String.valueOf(configEntity.frameRate));
        m_tvlistSize.setText(this.getViewBySize(configEntity.previewSize));
        m_tvlistFlow.setText(configEntity.flow + " kbps");
        if (configEntity.protocol == ConfigEntity.PROTOCOL_TCP) {
            tv_tcpudp.setText("TCP");
        } else tv_tcpudp.setText("UDP");

        listShowVideoInfo = m_context.getResources().getStringArray(R.array.imm_setting_show_video);

        // A value of 0 or 1 selects the label at that index in the hardware array; a larger value
        // would be out of the array's bounds.
        m_openhardsolution = configEntity.open_hard_solution;
        tv_setting_hard_solution.setText(listhardware_expedite_array[m_openhardsolution]);
        // The row with id imm_linearLayoutsetshowvideo is the one onClick maps to SENDPROTOAL, so
        // this TextView shows the send protocol.
        if (configEntity.protocolsend == ConfigEntity.PROTOCOL_TCP) {
            m_tv_showvedioinfo.setText("TCP");
        } else
            m_tv_showvedioinfo.setText("UDP");
    }

    /**
     * Maps a "width*height" string to a quality label. 160*120, 352*288 and 320*240 give 标清,
     * 640*480 gives 高清, and 1280*720 or anything unrecognized gives 超清.
     */
    public String getViewBySize(String size) {
        String value = "标清";
        // equals is called on size, so size must not be null.
        if (size.equals("160*120"))
            value = "标清";
        else if (size.equals("352*288")
                || size.equals("320*240"))
            value = "标清";
        else if (size.equals("640*480"))
            value = "高清";
        else if (size.equals("1280*720"))
            value = "超清";
        else
            value = "超清";
        return value;
    }

    public void SetStream(int position) {

    }

    @Override
    public void onClick(View v) {
        // The six main-page rows reach here through InitViewPager; the three on/off rows share
        // page 2 and differ only in the settingType set first.
        int id = v.getId();
        if (id == R.id.imm_linearLayoutsethard_solution) {
            //设置硬件解码
            settingType = SettingType.LOCALVIDEO;
            this.switchPage(2);

        } else if (id == R.id.imm_linearLayoutsetshowvideo) {
            //设置发送网络协议
            settingType = SettingType.SENDPROTOAL;
            this.switchPage(2);

        } else if (id == R.id.imm_linearLayoutsettcpudp) {
            //设置接受网络协议
            settingType = SettingType.RECEIVEPROTOAL;
            this.switchPage(2);

        } else if (id == R.id.imm_linearLayoutset2) {
            //设置视频帧率
            this.switchPage(5);

        } else if (id == R.id.imm_linearLayoutset3) {
            //设置视频大小
            this.switchPage(3);

        } else if (id == R.id.imm_linearLayoutset5) {
            //设置视频码率
            this.switchPage(7);

        } else if (id == R.id.imm_set_layout1_ok) {
            // dismiss is overridden and itself writes these two flags, saves and posts message
            // 1066. Because this branch posts the same message again after it, the handler gets
            // the same configEntity twice.
            configEntity.isupnet = upnet == 1;
            configEntity.isdownnet = downnet == 1;
            saveConfig();
            this.dismiss();
            Message m = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1066,
                    configEntity);
            ActiveMeeting7Activity.mHandler.sendMessage(m);
        } else if (id == R.id.imm_set_layout1_cancel) {
            // The overridden dismiss still saves and posts the config, and the sub-page listeners
            // have already saved their changes, so cancel does not undo any option picked during
            // this session.
            this.dismiss();
        }
    }

    /**
     * 保存配置并关闭当前界面
     */
    public void saveConfig1() {
        // Same close sequence as the OK branch, but without copying upnet and downnet into
        // configEntity first.
        this.saveConfig();
        this.dismiss();
        Message m = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1066,
                configEntity);
        ActiveMeeting7Activity.mHandler.sendMessage(m);
    }

    private void InitTextView() {
    }

    /**
     * 初始化视频质量界面
     */
    private void InitViewPager() {
        // findViewById searches the current content view, so this must follow setContentView of
        // the main layout. Run against a sub-page layout, these lookups would return null and
        // setOnClickListener below would throw.
        m_tvVideoFps = (TextView) findViewById(R.id.imm_tv_camara_fps);
        m_tvlistSize = (TextView) findViewById(R.id.imm_setting_camara_size);
        m_tvlistFlow = (TextView) findViewById(R.id.imm_setting_camara_flow);
        m_linear2 = (LinearLayout) findViewById(R.id.imm_linearLayoutset2);
        m_linear3 = (LinearLayout) findViewById(R.id.imm_linearLayoutset3);
        m_linear5 = (LinearLayout) findViewById(R.id.imm_linearLayoutset5);
        m_linearshowvideo = (LinearLayout) findViewById(R.id.imm_linearLayoutsetshowvideo);
        tv_tcpudp = (TextView) findViewById(R.id.imm_tv_tcpudp);
        tv_setting_hard_solution = (TextView) findViewById(R.id.imm_tv_setting_hard_solution);
        m_tv_showvedioinfo = (TextView) findViewById(R.id.imm_tv_showvedioinfo);
        linearLayoutsethard_solution = (LinearLayout) findViewById(R.id.imm_linearLayoutsethard_solution);
        linearLayoutsettcpudp = (LinearLayout) findViewById(R.id.imm_linearLayoutsettcpudp);
        // Routes six row taps into this dialog's onClick, which uses the view id to pick the page.
        linearLayoutsethard_solution.setOnClickListener(this);
        m_linear2.setOnClickListener(this);
        m_linear3.setOnClickListener(this);
        m_linear5.setOnClickListener(this);
        linearLayoutsettcpudp.setOnClickListener(this);
        this.m_linearshowvideo.setOnClickListener(this);

    }

    /**
     * 保存配置
     */
    private void saveConfig() {
        // Called after each single change as well as on close, so the stored config always follows
        // the latest tap.
        ConfigService.SaveConfig(m_context, configEntity);
    }

    @Override
    public void dismiss() {
        // The base dialog is closed first; the preference and config writes that follow still run
        // after the dialog is gone.
        super.dismiss();
        // The encoder preference is written only when the activity reports H.265 support;
        // otherwise "encodeCodeType" and m_setisUseEncodeH265 are left unchanged.
        if (m_context.m_isCanEncodeH265) {
            sp = m_context.getSharedPreferences("loginInfo", m_context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
            // m_h265 equal to 1 stores encoder type 10 and any other value stores 3. commit writes
            // the change synchronously before the method goes on.
            if (m_h265 == 1) {
                m_setisUseEncodeH265 = true;
                ed.putInt("encodeCodeType", 10);
                ed.commit();
            } else {
                m_setisUseEncodeH265 = false;
                ed.putInt("encodeCodeType", 3);
                ed.commit();
            }
        }
        // Repeated here so that every way of closing, cancel included, stores the network flags
        // and the config before the activity's handler is notified.
        configEntity.isupnet = upnet == 1;
        configEntity.isdownnet = downnet == 1;
        saveConfig();
        // The activity's handler is static and must be set before the dialog closes, or
        // sendMessage is called on null.
        Message m = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1066,
                configEntity);
        ActiveMeeting7Activity.mHandler.sendMessage(m);
    }

    /**
     * 设置类型
     */
    enum SettingType {
        /**
         * 硬件解码
         */
        LOCALVIDEO,
        /**
         * 发送网络协议
         */
        SENDPROTOAL,
        /**
         * 接受网络协议
         */
        RECEIVEPROTOAL,
    }
}
