/*
 * Stand-in for the meeting engine, the native library behind ActiveMeeting7Activity.native*: a
 * Robolectric shadow that acts on the meeting server stand-in and calls back into the Java side
 * through ActiveMeeting7Activity.callbackStatus, as the native library would. In a room it also
 * delivers the participants' media at the engine's pace: the voice of those whose voice is on
 * (callbackVoiceData) and, H.264-encoded, the cameras I see (callbackVideoData).
 */
package standin;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.belrelor.android.Natives.ConfigInfo;
import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.VideoEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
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
                // the user's cameras: one channel number each
                int count = s.cameras(name).size();
                ByteBuffer cams = le(4 * count);
                for (int channel = 0; channel < count; channel++) {
                    cams.putInt(channel);
                }
                ActiveMeeting7Activity.callbackStatus(ConfigInfo.CNTS_VideoCast, s.userId(name), cams.array());
            }
            roomStatus(MeetingServer.TUT_ADMIN_MODE, room.adminMode);
            roomStatus(MeetingServer.TUT_SPEAKFREE_MODE, room.speakFree);
            if (media != null) {
                media.stop();
            }
            media = new Media();
            media.handler.post(media);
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

    private static Media media;

    /**
     * Participants' media: 10 ms of voice each tick, and 15 video frames a second of each camera I
     * see. It stops once I am in no room.
     */
    private static class Media implements Runnable {
        static final int TICK_MS = 10, FPS = 15, RATE = 16000, SAMPLES = RATE * TICK_MS / 1000;
        final Handler handler = new Handler(Looper.getMainLooper());
        final Map<String, Camera> cameras = new HashMap<>();
        long start = SystemClock.uptimeMillis(), ticks;

        /** One participant's camera and its encoder. */
        class Camera {
            final H264Encoder encoder = H264Encoder.createH264Encoder();
            final Picture picture;
            boolean keyFrameAsked;
            int frames;

            Camera(int width, int height) {
                picture = Picture.create(width, height, ColorSpace.YUV420J);
            }
        }

        @Override
        public void run() {
            MeetingServer s = server();
            if (s == null || s.room == null) {
                return;
            }
            voice(s.speaking());
            if (ticks * TICK_MS * FPS / 1000 != (ticks - 1) * TICK_MS * FPS / 1000) {
                video(s.videoToMe());
            }
            ticks++;
            handler.postAtTime(this, start + ticks * TICK_MS);
        }

        void stop() {
            handler.removeCallbacks(this);
        }

        /** What the speakers' microphones hear, mixed: each a tone of their own, 16 kHz, 16 bits, mono. */
        private void voice(List<Integer> speakers) {
            if (speakers.isEmpty()) {
                return;
            }
            ByteBuffer pcm = le(SAMPLES * 2);
            for (int i = 0; i < SAMPLES; i++) {
                double v = 0;
                for (int id : speakers) {
                    v += 3000 * Math.sin(2 * Math.PI * (200 + 40 * (id % 10)) * (ticks * SAMPLES + i) / RATE);
                }
                pcm.putShort((short) v);
            }
            ActiveMeeting7Activity.callbackVoiceData(pcm.array(), pcm.capacity());
        }

        /** What each camera sees, a picture moving from frame to frame, encoded; a new camera starts with a key frame. */
        private void video(List<int[]> seen) {
            Set<String> open = new HashSet<>();
            for (int[] v : seen) {
                String key = v[0] + ":" + v[1];
                open.add(key);
                Camera cam = cameras.computeIfAbsent(key, k -> new Camera(v[2], v[3]));
                byte[][] planes = cam.picture.getData();
                Device.scene(planes[0], v[2], v[3], cam.frames);
                Arrays.fill(planes[1], (byte) (16 * v[1] - 40));
                Arrays.fill(planes[2], (byte) (v[0] % 64));
                ByteBuffer out = ByteBuffer.allocate(cam.encoder.estimateBufferSize(cam.picture));
                boolean keyFrame = cam.keyFrameAsked;
                if (keyFrame) {
                    out = cam.encoder.encodeIDRFrame(cam.picture, out);
                } else {
                    VideoEncoder.EncodedFrame frame = cam.encoder.encodeFrame(cam.picture, out);
                    out = frame.getData();
                    keyFrame = frame.isKeyFrame();
                }
                cam.keyFrameAsked = false;
                byte[] data = new byte[out.remaining()];
                out.get(data);
                ActiveMeeting7Activity.callbackVideoData(v[0], v[1], keyFrame ? 0xFF : cam.frames % 0xFF, v[2], v[3], data, data.length);
                cam.frames++;
            }
            cameras.keySet().retainAll(open);
        }
    }

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static MeetingServer server() {
        return MeetingServer.get();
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
        server().castVideo(userId, channel, on, ENGINE);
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
        Media.Camera cam = media == null ? null : media.cameras.get(srcId + ":" + channel);
        if (cam != null) {
            cam.keyFrameAsked = true;
        }
    }
}
