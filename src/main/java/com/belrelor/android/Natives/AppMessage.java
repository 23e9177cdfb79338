/*
 * Defines numeric message codes and builds android.os.Message objects from a Handler's pool. The
 * codes fall into ranges: 0 to 255 for messages from native code, 1000 to 1999 for UI-thread
 * messages, 2000 to 2999 for the work thread, and 4001 upward for session and meeting events. The
 * Start, Stop and End values mark the range bounds. Every GetMessage overload returns null when
 * the handler is null. Otherwise it returns a message bound to that handler but not yet sent, so
 * the caller must check for null and then send it, for example with sendToTarget.
 */
package com.belrelor.android.Natives;

import android.os.Handler;
import android.os.Message;

public class AppMessage {
    //JNI消息
    public final static short JniMessageStart=0;
    /**
     * These three native codes, 1 to 3, lie inside the bounds JniMessageStart (0) and
     * JniMessageEnd (255).
     */
    public final static short AndroidRecorderJni_StartContent=1;
    public final static short AndroidRecorderJni_StopContent=2;
    public final static short AndroidRecorderJni_MouseKeyFocus=3;
    public final static short JniMessageEnd=255;

    //UI线程消息
    public final static short AppMessageUIMessageStart=1000;
    /**
     * The UI codes 1001 to 1008 lie between AppMessageUIMessageStart (1000) and
     * AppMessageUIMessageStop (1999).
     */
    public final static short AppMessageStartContent=1001;
    public final static short AppMessageStopContent=1002;
    public final static short AppMessageAppExit=1003;
    public final static short AppMessageMouseKeyFocus=1004;
    public final static short AppMessageExitUI=1005;
    public final static short AppMessageCreateWaittingImage=1006;		//创建等待图片
    public final static short AppMessageBackUp=1007;
    public final static short AppMessageShowDshareTip=1008;				//弹出双流显示端提示信息
    public final static short AppMessageUIMessageStop=1999;
    /**
     * Codes from 4001 upward lie outside all three bounded ranges, so a check against the start
     * and stop markers will not match them.
     */
    public final static short LoginSuccess=4001;						//登陆成功
    public final static short ReLoginFailure=4002;	    				//断线重连失败

    public final static short NotifyKickout=4003;						//通知踢出
    public final static short ST_BAN_PLAYVOC=4004;
    public final static short Messagejoinnewmeeting=4005;
    public final static short StartVoice=4006;
    public final static short SendCNTS_CALLLOSTPACK = 4007;
    public final static short OpenCloseVoice= 4008;
    public final static short StopVoice=4009;
    public final static short NotifyWebChat=4010;
    public final static short CMD_LAYOUT=4011;
    public final static short CMD_CLOSEEWB=4012;
    public final static short CMD_LAYMENU=4013;
    public final static short CMD_DECODE12LAYOUT0=4014;
    public final static short noEncoderCastVideo2=4015;
    public final static short noDecoderCastVideo1=4016;
    public final static short noDecoderCastVideo=4017;
    public final static short changeEncodeSizeSmall=4018;
    public final static short EnableCastVideo=4019;
    public final static short DisableCastVideo=4020;
    public final static short EnableAdminMode=4021;
    public final static short DisableAdminMode=4022;
    public final static short EnableSpeakFreeMode=4023;
    public final static short DisableSpeakFreeMode=4024;
    public final static short NotifyRoomList=4025;
    public final static short NotifyRoomName=4026;
    public final static short NOTIFY_VIDEO_CAST = 	4027;
    public final static short NOTIFY_VIDEO_CAST_MCU_START = 	4028;
    public final static short NOTIFY_VIDEO_CAST_MCU_STOP = 	4029;
    public final static short NOTIFY_USER_STATUSCHAGNE = 	4030;
    public final static short NOTIFY_USER_OTHER_STATUS = 	4031;
    public final static short NOTIFY_USER_LIST = 	4032;
    public final static short NOTIFY_USER_LIST1 = 	4033;
    public final static short NOTIFY_USER_LOGIN = 	4034;
    public final static short NOTIFY_USER_LOGOUT = 	4035;
    public final static short NOTIFY_SEND_FILE = 	4036;
    public final static short OPEN_CLOSE_VIDEO = 	4037;
    public final static short AudioParamsChanged=4038;  //音讯参数改变了

    public final static short Notify_ChangeAudioAlgorithm=4039;  //改变编码器参数
    public final static short PlayVolumeData=4040;  //表示文件声音大小
    public final static short JsonParser=4041;
    public final static short SetnativeOpenCloseVideo=4042;
    public final static short SetcallbackScrData=4043;
    public final static short SetRequestKeyFrame=4044;
    public final static short MessageSETPAOMADENG=4045;
    public final static short SetcallbackVideoData=4046;
    public final static short SETCNTS_BandwidthChangedisUpStream=4047;
    public final static short SETCNTS_BandwidthChanged=4048;
    public final static short ST_HANDUP_MSG=4049;
    public final static short SETCNTS_CombineStreamInfo=4050;
    public final static short bIsAdmin=4051;
    public final static short GetnativeRequestKeyFrame=4052;
    public final static short CNTS_VideoCast11=4053;
    public final static short NOTIFY_USER_LIST2=4054;
    public final static short MessageCMD_CNTS_PRO_MASTER_LIST=4055;
    public final static short MessageUpdateUserList=4056;
    public final static short MessageEnableRec=4057;
    public final static short MessageDisableRec=4058;
    public final static short MessageSetOpenRecorder=4059;
    public final static short MessageOSD=4060;
    public final static short AppMessagem_strCNT_LiveUpdateUrl=4061;
    public final static short AppMessagem_notpowermeeting=4062;

    //应用线程消息
    public final static short AppMessageWorkMessageStart=2000;
    /**
     * Work-thread codes lie between 2000 and 2999.
     */
    public final static short AppMessageExitWork=2001;					//退出工作线程
    public final static short AppMessageStartFlyScreenLsn=2002;			//启动飞屏监听
    public final static short AppMessageWorkMessageStop=2999;

    /**
     * Sets only what and arg1, so arg2 stays 0 and obj stays null, as on a freshly obtained
     * message.
     */
    public static Message GetMessage(Handler appHandler,int nMessage,int arg1)
    {
        Message msg;
        if(appHandler==null)
        {
            msg=null;
        }
        else
        {
            msg=appHandler.obtainMessage();
            msg.what=nMessage;
            msg.arg1=arg1;
        }
        return msg;
    }

    public static Message GetMessage(Handler appHandler,int nMessage,int arg1,int arg2)
    {
        Message msg;
        if(appHandler==null)
        {
            msg=null;
        }
        else
        {
            msg=appHandler.obtainMessage();
            msg.what=nMessage;
            msg.arg1=arg1;
            msg.arg2=arg2;
        }
        return msg;
    }

    /**
     * Puts a copy of arrValue in obj, so later changes to the caller's array do not change the
     * queued message. arrValue must be non-null because its length is read before the copy. For
     * example, a two-string array yields a new two-element array that holds the same strings.
     */
    public static Message GetMessage(Handler appHandler,int nMessage,String[] arrValue)
    {
        Message msg;
        if(appHandler==null)
        {
            msg=null;
        }
        else
        {
            msg=appHandler.obtainMessage();
            String[] obj=new String[arrValue.length];
            System.arraycopy(arrValue, 0, obj, 0, arrValue.length);
            msg.what=nMessage;
            msg.obj=obj;
        }

        return msg;
    }

    /**
     * Puts a new String with the same characters in obj. A null strValue leaves obj null instead
     * of failing.
     */
    public static Message GetMessage(Handler appHandler,int nMessage,String strValue)
    {
        Message msg;
        if(appHandler==null)
        {
            msg=null;
        }
        else
        {
            msg=appHandler.obtainMessage();
            String obj=null;
            if(strValue!=null)
            {
                obj=new String(strValue);
            }
            msg.what=nMessage;
            msg.obj=obj;
        }

        return msg;
    }

    /**
     * Carries only the code in what, for messages that need no arguments.
     */
    public static Message GetMessage(Handler appHandler,int nMessage)
    {
        Message msg;
        if(appHandler==null)
        {
            msg=null;
        }
        else
        {
            msg=appHandler.obtainMessage();
            msg.what=nMessage;
        }

        return msg;
    }

    /**
     * Stores obj by reference without copying, unlike the String and String[] overloads, so the
     * receiver sees any later changes to the object.
     */
    public static Message GetMessage(Handler appHandler,int nMessage,Object obj,int arg1,int arg2)
    {
        Message msg;
        if(appHandler==null)
        {
            msg=null;
        }
        else
        {
            msg=appHandler.obtainMessage();
            msg.what=nMessage;
            msg.arg1=arg1;
            msg.arg2=arg2;
            msg.obj=obj;
        }
        return msg;
    }

    public static Message GetMessage(Handler appHandler,int nMessage,Object obj)
    {
        Message msg;
        if(appHandler==null)
        {
            msg=null;
        }
        else
        {
            msg=appHandler.obtainMessage();
            msg.what=nMessage;

            msg.obj=obj;
        }
        return msg;
    }

    /**
     * Message.obtain with a callback makes the handler run the Runnable instead of handleMessage
     * when it dispatches the message, and what stays 0.
     */
    public static Message GetMessage(Handler appHandler,Runnable callback)
    {
        Message msg=null;
        if(appHandler==null)
        {
            msg=null;
        }
        else
        {
            msg= Message.obtain(appHandler, callback);
        } return msg;
    }
}
