/*
 * Stand-in for the phone that hosts the app under Robolectric: it starts the activities and
 * services that the app asks for, hands results back to the activity that asked, lets the main
 * looper run as time passes, and passes on a user's taps, typing and back key. Its microphone,
 * camera, speaker and video decoder are Robolectric's shadows, fed as a phone feeds them.
 */
package standin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import static org.robolectric.Shadows.shadowOf;

public class Device {

    private static class Screen {
        ActivityController<? extends Activity> controller;
        Activity requester;
        int requestCode = -1;
    }

    private final List<Screen> screens = new ArrayList<>();
    public final List<ServiceController<? extends Service>> services = new ArrayList<>();
    public final List<String> shown = new ArrayList<>();
    /** what it played and decoded: 10 ms voice frames written to an AudioTrack, pictures out of its AVC decoder */
    public int playedVoiceFrames, decodedVideoFrames;
    private final H264Decoder avc = new H264Decoder();
    private final byte[][] pictureBuffer = Picture.create(1280, 720, ColorSpace.YUV420J).getData();

    public Device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the phone plays any sound it is given, and tells apps that start listening that it is online
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // its microphone hears silence, delivered in real time: 16 kHz, 16 bits, mono
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(Math.max(1, sizeInBytes / 32));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return sizeInBytes;
            }
        });
        // it has a back camera, plays what it is given and counts it, and decodes H.264 into pictures
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> playedVoiceFrames++);
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new ShadowMediaCodec.CodecConfig(256 * 1024, 1280 * 720 * 3 / 2, this::decode));
    }

    private void decode(ByteBuffer in, ByteBuffer out) {
        Picture picture = avc.decodeFrame(in, pictureBuffer);
        if (picture != null) {
            for (int plane = 0; plane < 3; plane++) {
                out.put(picture.getPlaneData(plane), 0, picture.getPlaneWidth(plane) * picture.getPlaneHeight(plane));
            }
            decodedVideoFrames++;
        }
    }

    /** What a camera sees in frame n: the brightness of a picture that moves from frame to frame. */
    static void scene(byte[] luma, int width, int height, int n) {
        for (int i = 0; i < width * height; i++) {
            luma[i] = (byte) (i % width + i / width + 4 * n);
        }
    }

    /**
     * Its camera, Robolectric's own: while it previews with a callback, it hands on a preview
     * frame (NV21) of the set size at the set frame rate, a picture that moves from frame to frame.
     */
    @Implements(Camera.class)
    public static class PhoneCamera extends ShadowCamera {
        @RealObject
        private Camera camera;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable frame = this::frame;
        private long next;
        private int frames;

        @Implementation
        protected void startPreview() {
            super.startPreview();
            handler.removeCallbacks(frame);
            next = SystemClock.uptimeMillis();
            handler.postAtTime(frame, next);
        }

        private void frame() {
            if (!isPreviewing()) {
                return;
            }
            Camera.Parameters p = camera.getParameters();
            int w = p.getPreviewSize().width, h = p.getPreviewSize().height;
            byte[] nv21 = new byte[w * h * 3 / 2];
            scene(nv21, w, h, frames);
            Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
            invokePreviewCallback(nv21);
            frames++;
            next += 1000 / Math.max(1, p.getPreviewFrameRate());
            handler.postAtTime(frame, next);
        }
    }

    /** Starts an activity as the launcher would, then lets it come up. */
    public Activity launch(Intent intent) {
        start(intent, null, -1);
        return idle();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, Activity requester, int requestCode) {
        if (intent.getComponent() == null) {
            shown.add(intent.getAction() + " " + intent.getDataString());
            return;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Screen s = new Screen();
            s.requester = requester;
            s.requestCode = requestCode;
            screens.add(s);
            s.controller = Robolectric.buildActivity(cls, intent);
            s.controller.setup();
            shown.add(cls.getSimpleName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper run the given time, starting and closing screens as the app asks. */
    public Activity advance(long millis) {
        for (long t = 0; t < millis; t += 100) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            idle();
            try {
                Thread.sleep(20); // the app's own threads (network, audio) run in real time
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return idle();
    }

    /** Lets time pass until the condition holds, ten seconds at most. */
    public Activity await(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            advance(100);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
        return top();
    }

    /** Runs what is due on the main looper one task at a time, as the screens come and go. */
    public Activity idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        route();
        while (!looper.isIdle()) {
            looper.runOneTask();
            route();
        }
        return top();
    }

    /** Closes every screen and service, as when the app's process ends. */
    public void closeAll() {
        for (Screen s : new ArrayList<>(screens)) {
            s.controller.get().finish();
        }
        idle();
        for (ServiceController<? extends Service> c : services) {
            c.destroy();
        }
        services.clear();
    }

    @SuppressWarnings("unchecked")
    private boolean route() {
        boolean changed = false;
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        if (top() != null) {
            // every start is queued once per list: the requester is the screen on top
            ShadowActivity.IntentForResult started;
            while ((started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                shadowOf(app).getNextStartedActivity();
                start(started.intent, top(), started.requestCode);
                changed = true;
            }
        }
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            start(intent, null, -1);
            changed = true;
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                boolean running = false;
                for (ServiceController<? extends Service> c : services) {
                    running |= c.get().getClass() == cls;
                }
                if (!running) {
                    services.add(Robolectric.buildService(cls, intent).create().startCommand(0, 0));
                    changed = true;
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        for (Screen s : new ArrayList<>(screens)) {
            Activity a = s.controller.get();
            if (a.isFinishing()) {
                screens.remove(s);
                s.controller.pause().stop().destroy();
                if (s.requester != null && s.requestCode >= 0 && !s.requester.isDestroyed()) {
                    ShadowActivity shadow = shadowOf(a);
                    Intent request = new Intent(a.getIntent());
                    shadowOf(s.requester).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
                }
                changed = true;
            }
        }
        return changed;
    }

    public Activity top() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1).controller.get();
    }

    /** The dialog on top of the screen, if one shows. */
    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private View root() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            return popup.getContentView();
        }
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    public View find(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "com.evberia.wht");
        View v = root().findViewById(id);
        if (v == null) {
            v = top().findViewById(id);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + idName);
        }
        return v;
    }

    public Activity click(String idName) {
        find(idName).performClick();
        return idle();
    }

    /** Types into the view with this id, or with "-" into the first text field on top. */
    public Activity type(String idName, String text) {
        TextView field = idName.equals("-") ? firstEditText(root()) : (TextView) find(idName);
        field.setText(text);
        return idle();
    }

    private static EditText firstEditText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = firstEditText(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view with this id in the row that shows this text. */
    public Activity within(String text, String idName) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "com.evberia.wht");
        View v = withText(root(), text);
        while (v != null && v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        if (v == null) {
            throw new IllegalArgumentException("no " + idName + " beside " + text);
        }
        v.findViewById(id).performClick();
        return idle();
    }

    /** Taps the view that shows this text. */
    public Activity tapText(String text) {
        View v = withText(root(), text);
        if (v == null) {
            throw new IllegalArgumentException("no view shows " + text);
        }
        v.performClick();
        return idle();
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a row of a list: a finger down and up on it for a RecyclerView, an item click for a list. */
    public Activity item(String idName, int position) {
        View list = find(idName);
        if (list instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) list;
            av.performItemClick(av.getChildAt(position), position, av.getItemIdAtPosition(position));
        } else {
            View row = ((ViewGroup) list).getChildAt(position);
            float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        return idle();
    }

    /**
     * Presses a button of the dialog on top: AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE; on the
     * meeting client's own prompt (CustomStyleDialog), its positive or negative button.
     */
    public Activity dialogButton(int which) {
        if (!(dialog() instanceof AlertDialog)) {
            return click(which == AlertDialog.BUTTON_POSITIVE ? "imm_custom_positiveButton" : "imm_custom_negativeButton");
        }
        ((AlertDialog) dialog()).getButton(which).performClick();
        return idle();
    }

    public Activity back() {
        Activity a = top();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return idle();
    }

    /** Draws the screen, with the dialog on top if one shows, into a PNG. */
    public void screenshot(File file) throws Exception {
        View screen = top().getWindow().getDecorView();
        if (screen.getWidth() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        View v = root();
        if (v != screen && v.getWidth() > 0) {
            Canvas canvas = new Canvas(bitmap);
            canvas.translate((bitmap.getWidth() - v.getWidth()) / 2f, (bitmap.getHeight() - v.getHeight()) / 2f);
            v.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
