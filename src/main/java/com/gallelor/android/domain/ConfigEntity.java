/*
 * Holds one set of connection, meeting, audio and video settings as public mutable fields with
 * defaults, plus a few static values shared across the whole process. Groups of int constants
 * supply the codes stored in applyType, audioAlgorithm, protocol and protocolsend, videoCompact
 * and hardware_expedite. toString prints every instance field but none of the static ones.
 */
package com.gallelor.android.domain;

public class ConfigEntity
{
    
    /**
     * Codes for applyType, which defaults to AT_MEETING; different groups reuse 0, 1 and 2, so an
     * int code only has meaning together with the field it is stored in.
     */
    public static final int AT_MEETING = 0;
    
    public static final int AT_EDUCATION = 1;
    
    public static final int AT_EUC = 2;
    
    /**
     * Codes for audioAlgorithm, which defaults to AUDIO_ALGORITHM_24 (2).
     */
    public static final int AUDIO_ALGORITHM_6dot4 = 0;
    
    public static final int AUDIO_ALGORITHM_13 = 1;
    
    public static final int AUDIO_ALGORITHM_24 = 2;
    
    /**
     * Codes for both protocol and protocolsend; each defaults to PROTOCOL_UDP (1).
     */
    public static final int PROTOCOL_TCP = 0;
    
    public static final int PROTOCOL_UDP = 1;
    
    public static final int PROTOCOL_MTP = 2;
    
    /**
     * Codes for videoCompact, which defaults to VIDEO_COMPACT_H264.
     */
    public static final int VIDEO_COMPACT_MPEG4 = 0;
    
    public static final int VIDEO_COMPACT_H264 = 1;
    
    /**
     * Codes for hardware_expedite, which defaults to 0.
     */
    public static final int VIDEO_HARDWARE_EXPEDITE = 0;
    
    public static final int VIDEO_HARDWARE_EXPEDITE1 = 1;
    
    /**
     * Static, so one value is shared by every instance and lasts for the whole process; isAppStart
     * and isFirstOpenApp start true.
     */
    public static boolean isAppStart = true;
    
    public static String m_configUserName = "";
    
    public static String m_configPassWord = "";
    
    public static boolean isFirstOpenApp = true;
    
    public static String USERNAME = "";
    
    public static String USERPASSWORD = "";
    
    /**
     * Instance strings start as empty strings rather than null, so toString prints nothing for
     * them instead of null unless a caller assigns null.
     */
    public String serverIp = "";
    
    public String userName = "";
    
    public String passwordUser = "";
    
    public String passwordRoom = "";
    
    public String enterpriseName = "";
    
    public int protocol = PROTOCOL_UDP;
    
    public int protocolsend = PROTOCOL_UDP;
    
    public int applyType = AT_MEETING;
    
    public String roomID = "";
    
    public String notePath = "";
    
    public boolean isLiveUC = false;
    
    public boolean isSavePassword = true;
    
    public boolean isDeleteCache = true;
    
    public boolean isShowVideoInfo = false;
    
    /**
     * An int flag with default 0, not a boolean like the other switches.
     */
    public int isAECEnable = 0;
    
    public int echoTime = 80;
    
    
    public int audioAlgorithm = AUDIO_ALGORITHM_24;
    
    public String previewSize = "";
    
    public int frameRate = 15;
    
    public int flow = 384;
    
    public int quality = 1;
    
    public int videoCompact = VIDEO_COMPACT_H264;
    
    public int hardware_expedite = VIDEO_HARDWARE_EXPEDITE;
    
    public boolean isAutoLogin = false;
    
    public int UserType = 0;
    
    public int ClassPwd = 0;
    
    public int open_hard_solution = 1;
    
    public int open_gl = 0;
    
    public String m_nickName = "";
    
    public boolean isupnet = true;
    
    public boolean isdownnet = true;
    
    public int max_rcvvideo = 4;
    
    public int agree_type = 1;
    
    public boolean m_isanonymous = false;
    
    public String m_mcu_infodata = "";
    
    @Override
    public String toString()
    {
        // Password fields are included as stored, while the static credential fields are not part
        // of the output.
        return "ConfigEntity{" + "serverIp='" + serverIp + '\'' + ", userName='" + userName + '\'' + ", passwordUser='"
            + passwordUser + '\'' + ", passwordRoom='" + passwordRoom + '\'' + ", enterpriseName='" + enterpriseName
            + '\'' + ", protocol=" + protocol + ", protocolsend=" + protocolsend + ", applyType=" + applyType
            + ", roomID='" + roomID + '\'' + ", notePath='" + notePath + '\'' + ", isLiveUC=" + isLiveUC
            + ", isSavePassword=" + isSavePassword + ", isDeleteCache=" + isDeleteCache + ", isShowVideoInfo="
            + isShowVideoInfo + ", isAECEnable=" + isAECEnable + ", echoTime=" + echoTime + ", audioAlgorithm="
            + audioAlgorithm + ", previewSize='" + previewSize + '\'' + ", frameRate=" + frameRate + ", flow=" + flow
            + ", quality=" + quality + ", videoCompact=" + videoCompact + ", hardware_expedite=" + hardware_expedite
            + ", isAutoLogin=" + isAutoLogin + ", UserType=" + UserType + ", ClassPwd=" + ClassPwd
            + ", open_hard_solution=" + open_hard_solution + ", open_gl=" + open_gl + ", m_nickName='" + m_nickName
            + '\'' + ", isupnet=" + isupnet + ", isdownnet=" + isdownnet + ", max_rcvvideo=" + max_rcvvideo
            + ", agree_type=" + agree_type + ", m_isanonymous=" + m_isanonymous + ", m_mcu_infodata='"
            + m_mcu_infodata + '\'' + '}';
    }
}
