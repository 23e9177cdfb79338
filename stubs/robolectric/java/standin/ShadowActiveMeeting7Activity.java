/*
 * Stand-in for the meeting engine, the native library behind ActiveMeeting7Activity.native*: a
 * Robolectric shadow that acts on the meeting server stand-in and calls back into the Java side
 * through ActiveMeeting7Activity.callbackStatus, as the native library would.
 */
package standin;

import com.belrelor.android.Natives.ConfigInfo;
import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(ActiveMeeting7Activity.class)
public class ShadowActiveMeeting7Activity extends ShadowActivity {

    private static final MeetingServer.Engine ENGINE = new MeetingServer.Engine() {
        @Override
        public void roomList(String rooms) {
            ActiveMeeting7Activity.callbackStatus(ConfigInfo.CNTS_RoomList, 0, rooms.getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public void entered(int myUserId, MeetingServer.Room room) {
            MeetingServer s = MeetingServer.get();
            ActiveMeeting7Activity.callbackStatus(ConfigInfo.CNTS_LoginInit, myUserId, new byte[0]);
            ActiveMeeting7Activity.callbackStatus(ConfigInfo.CNTS_RoomName, 0, room.name.getBytes(StandardCharsets.UTF_8));
            for (String name : room.present) {
                byte[] nick = name.getBytes(StandardCharsets.UTF_8);
                ByteBuffer b = le(16 + nick.length).putInt(s.userId(name)).putInt(s.isHost(name) ? 1 : 0)
                        .putInt(room.status.get(name)).putInt(0).put(nick);
                ActiveMeeting7Activity.callbackStatus(ConfigInfo.CNTS_UserLogin, s.userId(name), b.array());
            }
            roomStatus(MeetingServer.TUT_ADMIN_MODE, room.adminMode);
            roomStatus(MeetingServer.TUT_SPEAKFREE_MODE, room.speakFree);
        }

        @Override
        public void userStatus(int userId, int mask, boolean on) {
            ByteBuffer b = le(13).putInt(userId).putInt(mask).put((byte) (on ? 1 : 0));
            ActiveMeeting7Activity.callbackStatus(ConfigInfo.CNTS_UserStatus, userId, b.array());
        }

        @Override
        public void roomStatus(int mode, boolean on) {
            ActiveMeeting7Activity.callbackStatus(ConfigInfo.CNTS_ClassStatus, mode, le(8).putInt(mode).putInt(on ? 1 : 0).array());
        }
    };

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static MeetingServer server() {
        return MeetingServer.get();
    }

    private static void log(String call) {
        server().engineCalls.add(call);
    }

    @Implementation
    protected static void nativeConnectServer(byte[] params, int n, int port) throws Exception {
        String text = new String(params, ActiveMeeting7Activity.mbServerUtf8 ? "UTF-8" : "GBK");
        Map<String, String> p = new HashMap<>();
        for (String item : text.split("&")) {
            int eq = item.indexOf('=');
            if (eq > 0) {
                p.put(item.substring(0, eq).toLowerCase(), item.substring(eq + 1));
            }
        }
        int error = server().connect(p, ENGINE);
        if (error != 0) {
            ActiveMeeting7Activity.callbackStatus(ConfigInfo.CNTS_LoginFailed, error, new byte[0]);
        }
    }

    @Implementation
    protected static int nativeLoginRoom(int roomId, byte[] pwd, int pwdLen) {
        return server().loginRoom(roomId, pwd == null ? "" : new String(pwd, 0, pwdLen, StandardCharsets.UTF_8), ENGINE);
    }

    @Implementation
    protected static void nativeLogoutRoom() {
        server().leave();
    }

    @Implementation
    protected static void nativeChangeStatus(int nStatus, int bSet) {
        server().setStatus(server().myUserId, nStatus, bSet != 0, ENGINE);
    }

    @Implementation
    protected static void nativeCastVoice(int nStatus, int bSet) {
        server().setStatus(server().myUserId, nStatus, bSet != 0, ENGINE);
    }

    @Implementation
    protected static void nativeCastUserVoice(int userId, boolean on) {
        server().setStatus(userId, MeetingServer.ST_VOICECAST, on, ENGINE);
    }

    @Implementation
    protected static void nativeCastUserVideo(int userId, int channel, boolean on) {
        server().setStatus(userId, MeetingServer.ST_VIDEOCAST, on, ENGINE);
    }

    @Implementation
    protected static void nativeUserStatus(int userId, int nStatus, boolean on) {
        server().setStatus(userId, nStatus, on, ENGINE);
    }

    @Implementation
    protected static void nativeSetCGlobal_SetAssPower(int userId, int power, boolean on) {
        server().setStatus(userId, power, on, ENGINE);
    }

    @Implementation
    protected static void nativeSetCGlobal_RecallPower(int power) {
        server().setStatus(0, power, false, ENGINE);
    }

    @Implementation
    protected static void nativeSetCGlobal_RecallSpeaker(int n) {
        server().setStatus(0, MeetingServer.ST_SPEAKER, false, ENGINE);
    }

    @Implementation
    protected static void nativeChangeClassStatus(int nStatus, boolean on) {
        server().setRoomMode(nStatus, on, ENGINE);
    }

    @Implementation
    protected static void nativeRawVoiceCaptured(byte[] data, int len) {
        server().voiceFrames++;
    }

    @Implementation
    protected static void nativeRawVideoCaptured(byte[] data, int len, int width, int height) {
        server().videoFrames++;
    }

    @Implementation
    protected static void nativeInviteUser(byte[] userName) {
        MeetingServer s = server();
        s.invite(new String(userName, StandardCharsets.UTF_8), s.room.id, MeetingServer.HOST, ShadowNativeFuncs.PRESENCE);
    }

    @Implementation
    protected static void nativeOpenCloseVideo(int userId, int channel) {
        boolean open = server().toggleOpenedVideo(userId, channel);
        ActiveMeeting7Activity.callbackStatus(ConfigInfo.CNTS_CameraOpenStatusChange, userId,
                le(8).putInt(channel).putInt(open ? 1 : 0).array());
    }

    @Implementation
    protected static void nativeRequestKeyFrame(int srcId, int channel) {
        log("keyFrame " + srcId + " " + channel);
    }
}
