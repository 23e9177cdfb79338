/*
 * Stand-in for the presence engine, the native library behind NativeFuncs.native*: a Robolectric
 * shadow that logs in to the meeting server stand-in's presence, records each answer the client
 * sends, and delivers invitations through NativeFuncs.callbackiactiveStatusCallback, as the native
 * library would.
 */
package standin;

import com.belrelor.android.Natives.NativeFuncs;

import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeFuncs.class)
public class ShadowNativeFuncs {

    static final MeetingServer.Presence PRESENCE = new MeetingServer.Presence() {
        @Override
        public void deliver(String invitation) {
            byte[] data = invitation.getBytes(StandardCharsets.UTF_8);
            NativeFuncs.callbackiactiveStatusCallback(data, data.length);
        }
    };

    /** The server invites the user who is logged in to presence here. */
    public static boolean inviteMe(int roomId) {
        MeetingServer s = MeetingServer.get();
        return s.presenceName != null && s.invite(s.presenceName, roomId, MeetingServer.HOST, PRESENCE);
    }

    @Implementation
    protected static void nativeOnlineIAOW_Create(byte[] bData) {
        if (MeetingServer.get() == null) {
            return; // no server to reach
        }
        for (String item : new String(bData, StandardCharsets.UTF_8).split("&")) {
            if (item.startsWith("NickName=")) {
                MeetingServer.get().presenceName = item.substring("NickName=".length());
            }
        }
    }

    @Implementation
    protected static void nativeIAOW_Logout() {
        if (MeetingServer.get() != null) {
            MeetingServer.get().presenceName = null;
        }
    }

    @Implementation
    protected static void nativeOnlineIAOW_SendTutorData(int cmd, byte[] buf, int len) {
        if (cmd == NativeFuncs.Cmd_StartExe_Res && MeetingServer.get() != null) {
            MeetingServer.get().answers.add(new String(buf, 0, len, StandardCharsets.UTF_8));
        }
    }
}
