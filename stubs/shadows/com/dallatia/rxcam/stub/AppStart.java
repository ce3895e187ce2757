/*
 * The start: plays the part of the Android host under Robolectric. It launches the manifest's
 * LAUNCHER activity, lets the app run on as Android would (the main looper idled through the splash
 * delay, the permissions it asks for granted unless -Drefuse=NAME,NAME names them, each activity the
 * app starts launched in turn, a singleTask one already running given the intent), prints the
 * activity and fragment reached, each toast and writes a PNG of each screen to target/screens/.
 * At the end the user leaves the app (Home). The phone's storage is kept in target/phone for the
 * next run; -Dphone=new begins with a new phone.
 * It creates nothing that the app or its manifest should create itself.
 *
 *   mvn -q test -Dtest=AppStart -Dsteps="click:menu_btn;wait:1000;type:edit_id=text;back"
 *
 * Steps (optional, ';'-separated): click:ID clicks the view with that R.id name (or, for the side
 * menu's rows, R.drawable name), text:TEXT clicks the shown view with that text, item:ID=N clicks
 * row N of a list or grid (picks it in a spinner), hold:ID=N long-presses it (hold:ID holds a finger on a view), scroll:ID=N scrolls a list
 * until row N is at its top, type:ID=TEXT sets an
 * EditText's text, pick:ID=N sets a number picker, swipe:ID=N drags row N of a list to the left,
 * tap:X,Y touches the topmost window at that screen point (a dialog or popup over the activity), press:ID touches a view down and up, scan:FILE shows that
 * picture to the camera, touch:ID=X,Y puts a finger down and lifts it at (X, Y) px inside the view,
 * back presses Back, wait:MS lets the app run that long, broadcast:ACTION?K=V&K=V
 * sends the app a broadcast with those text extras (as a push service would), double:ID[=X,Y]
 * double-taps the view (its middle), drag:ID=DX,DY drags a finger from its middle, pinch:ID=F
 * spreads two fingers on it F times apart (under 1 pinches in), turn:landscape / turn:portrait turns
 * the phone, notification taps the latest notification. ID#N is the Nth shown view with that id
 * (from 0); a step on a view that isn't shown fails. Services the app starts are created and run;
 * PushServer stands in for the push server.
 */
package com.dallatia.rxcam.stub;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int shots;
    private ShadowActivity.PermissionsRequest answered;
    private int serviceStarts;
    private final java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services = new java.util.HashMap<>();
    private final List<Integer> requestCodes = new ArrayList<>(); // what each screen on the stack was started with (-1: no result)
    private final java.util.Map<String, Integer> refusals = new java.util.HashMap<>();
    private int toasts;
    /** The phone's storage between runs: its /data, the app's own folder and the shared storage. */
    private static final File PHONE = new File("target/phone").getAbsoluteFile();

    @Test
    public void start() throws Exception {
        // dialogs and popups are sized as they ask and kept on the screen, as Android places them
        System.setProperty("robolectric.windowManager.useRequestedSize", "true");
        delete(new File("target/screens")); // each run's pictures begin afresh
        PushServer.start();
        Application app = RuntimeEnvironment.getApplication();
        if ("new".equals(System.getProperty("phone"))) {
            delete(PHONE);
        }
        copy(new File(PHONE, "data"), android.os.Environment.getDataDirectory());
        copy(new File(PHONE, "app"), app.getDataDir());
        new File(PHONE, "sdcard").mkdirs();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(new File(PHONE, "sdcard").toPath());
        // a phone's shared storage is mounted (Robolectric reports it removed): the app keeps its folders there
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        try {
            play(app);
        } finally {
            if (!stack.isEmpty()) { // the user leaves the app (Home): the screen on top stops
                stack.get(stack.size() - 1).pause().stop();
                run(500);
            }
            keep();
        }
    }

    private void play(Application app) throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // the phone has a back camera and is on a Wi-Fi LAN
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.orientation = 90;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
        android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        // Android sets its graphics runtime up when it boots; Robolectric's native one finishes that on the first
        // picture decoded, and two of the app's threads decoding their first pictures at once can then abort the
        // VM ("JniConstants: Class not found"). So one picture is decoded here first, on the main thread.
        File boot = File.createTempFile("boot", ".png");
        try (FileOutputStream out = new FileOutputStream(boot)) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        android.graphics.BitmapFactory.decodeFile(boot.getPath());
        boot.delete();
        launch(launch, -1);
        for (int i = 0; i < 30 && (stack.isEmpty() || top().getClass().getName().equals(launch.getComponent().getClassName()) && roots(top()).size() == 1); i++) {
            run(500); // the splash: until the launcher's next screen or a dialog is up (at most 15 s more)
        }
        if (!stack.isEmpty() && roots(top()).size() > 1) {
            shot(); // e.g. the launcher asks again for a refused permission
        }
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            if (!step.trim().isEmpty()) {
                step(step.trim());
            }
        }
        shot();
        report();
    }

    /** Keeps what the app saved for the next run, as a phone does. */
    private void keep() throws Exception {
        delete(new File(PHONE, "data"));
        delete(new File(PHONE, "app"));
        copy(android.os.Environment.getDataDirectory(), new File(PHONE, "data"));
        copy(RuntimeEnvironment.getApplication().getDataDir(), new File(PHONE, "app"));
    }

    private static void copy(File from, File to) throws Exception {
        if (!from.isDirectory()) {
            return;
        }
        try (java.util.stream.Stream<Path> files = Files.walk(from.toPath())) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path into = to.toPath().resolve(from.toPath().relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(into);
                } else {
                    Files.copy(file, into, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    private static void delete(File dir) throws Exception {
        if (dir.exists()) {
            try (java.util.stream.Stream<Path> files = Files.walk(dir.toPath())) {
                for (Path file : (Iterable<Path>) files.sorted(java.util.Comparator.reverseOrder())::iterator) {
                    Files.delete(file);
                }
            }
        }
    }

    /** Runs the app for a while: the main looper, the permission requests, the activities it starts. */
    public void run(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); // the clock runs as on a device
            Activity top = top();
            if (top != null) {
                ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
                if (request != null && request != answered) {
                    answered = request;
                    int[] answer = new int[request.requestedPermissions.length];
                    for (int i = 0; i < answer.length; i++) {
                        String permission = request.requestedPermissions[i];
                        String name = permission.substring(permission.lastIndexOf('.') + 1);
                        if (java.util.Arrays.asList(System.getProperty("refuse", "").split(",")).contains(name)) {
                            // the user refuses it; the second refusal is for good (Android asks no more)
                            answer[i] = PackageManager.PERMISSION_DENIED;
                            shadowOf(top.getPackageManager()).setShouldShowRequestPermissionRationale(permission, refusals.merge(name, 1, Integer::sum) == 1);
                            System.out.println("refused " + name);
                        } else {
                            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
                            answer[i] = PackageManager.PERMISSION_GRANTED;
                        }
                    }
                    top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answer);
                }
            }
            List<android.widget.Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            for (; toasts < shown.size(); toasts++) { // a toast isn't drawn on the pictures: it is printed
                System.out.println("toast " + org.robolectric.util.ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text"));
            }
            ShadowActivity.IntentForResult started = org.robolectric.util.ReflectionHelpers.callInstanceMethod(
                    org.robolectric.shadow.api.Shadow.extract(androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()), "getNextStartedActivityForResult");
            Intent next = started == null ? null : started.intent;
            if (next != null && next.getComponent() != null) {
                launch(next, started.requestCode);
            } else if (next != null) { // e.g. a share chooser: what goes out
                Intent inner = next.getParcelableExtra(Intent.EXTRA_INTENT);
                System.out.println("sent " + next.getAction() + (inner == null ? "" : " " + inner.getAction() + " " + inner.getExtras().get(Intent.EXTRA_STREAM)));
            }
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null && service.getComponent() != null) {
                startService(service);
            }
            dropFinished();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, int requestCode) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity top = top();
        int at = stack.size() - 1;
        while (at >= 0 && stack.get(at).get().getClass() != type) {
            at--;
        }
        if (at >= 0 && RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) {
            // singleTask and already in its task: the screens above it finish and it gets the intent, as Android does
            ActivityController<? extends Activity> existing = stack.get(at);
            if (at == stack.size() - 1) {
                existing.pause().newIntent(intent).resume();
            } else {
                stack.get(stack.size() - 1).pause();
                existing.restart().newIntent(intent).resume();
                stack.get(stack.size() - 1).stop();
                while (stack.size() > at + 1) {
                    stack.remove(stack.size() - 1).destroy();
                    requestCodes.remove(requestCodes.size() - 1);
                }
            }
            System.out.println("new intent " + type.getSimpleName());
            shot();
            run(3000);
            return;
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        if (top != null && !top.isFinishing()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        stack.add(controller);
        requestCodes.add(requestCode);
        System.out.println("started " + type.getSimpleName());
        shot();
        run(3000);
    }

    /** Creates the service once and hands it each start, as Android does. */
    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        if (!services.containsKey(name)) {
            services.put(name, Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(name), intent).create());
            android.app.Notification shown = shadowOf(services.get(name).get()).getLastForegroundNotification();
            android.app.NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class);
            if (shown != null && (shown.getChannelId() == null || manager.getNotificationChannel(shown.getChannelId()) == null)) {
                // as Android 8.1 and later, which end the app
                throw new IllegalStateException("Bad notification for startForeground: invalid channel for service notification (" + name + ")");
            }
        }
        System.out.println("service " + name.substring(name.lastIndexOf('.') + 1) + " " + intent.getAction());
        services.get(name).withIntent(intent).startCommand(0, ++serviceStarts);
    }

    private void dropFinished() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                ActivityController<? extends Activity> done = stack.remove(i);
                int requestCode = requestCodes.remove(i);
                done.pause().stop().destroy();
                if (i == stack.size() && i > 0) {
                    if (requestCode >= 0) { // hands the result back when it was asked for, as Android does
                        ShadowActivity done0 = shadowOf(done.get());
                        shadowOf(stack.get(i - 1).get()).receiveResult(done.get().getIntent(), done0.getResultCode(), done0.getResultIntent());
                    }
                    if (stack.get(i - 1).get().getResources().getConfiguration().orientation != RuntimeEnvironment.getApplication().getResources().getConfiguration().orientation) {
                        stack.get(i - 1).configurationChange(); // the phone was turned while it was stopped
                    }
                    stack.get(i - 1).restart().resume();
                }
            }
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public void step(String step) throws Exception {
        Activity top = top();
        System.out.println("step " + step);
        if (step.startsWith("click:")) {
            find(top, step.substring(6)).performClick();
        } else if (step.startsWith("text:")) {
            View view = null;
            for (int i = roots(top).size() - 1; i >= 0 && view == null; i--) {
                view = findText(roots(top).get(i), step.substring(5));
            }
            if (view == null) {
                throw new IllegalStateException("no view shows " + step.substring(5));
            }
            view.performClick();
        } else if (step.startsWith("item:")) {
            String[] parts = step.substring(5).split("=", 2);
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) find(top, parts[0]);
            int position = Integer.parseInt(parts[1]);
            if (list instanceof android.widget.Spinner) { // a spinner's row is picked, not clicked
                list.setSelection(position);
            } else {
                list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
            }
        } else if (step.startsWith("hold:") && !step.contains("=")) { // hold:ID: a finger held on the view's middle
            View view = find(top, step.substring(5));
            float[][] at = {at(view, null)};
            fingers(view.getRootView(), at, at, 0, 1000); // well past the long-press time
        } else if (step.startsWith("hold:")) { // long-presses row N of a list
            String[] parts = step.substring(5).split("=", 2);
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) find(top, parts[0]);
            int position = Integer.parseInt(parts[1]);
            list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        } else if (step.startsWith("scroll:")) { // scroll:ID=N scrolls a list until row N is at its top
            String[] parts = step.substring(7).split("=", 2);
            ((android.widget.ListView) find(top, parts[0])).setSelection(Integer.parseInt(parts[1]));
        } else if (step.startsWith("type:")) {
            String[] parts = step.substring(5).split("=", 2);
            ((EditText) find(top, parts[0])).setText(parts.length > 1 ? parts[1] : "");
        } else if (step.startsWith("pick:")) {
            String[] parts = step.substring(5).split("=", 2);
            ((android.widget.NumberPicker) find(top, parts[0])).setValue(Integer.parseInt(parts[1]));
        } else if (step.startsWith("swipe:")) { // swipe:ID=N drags row N of a list to the left
            String[] parts = step.substring(6).split("=", 2);
            View row = ((android.view.ViewGroup) find(top, parts[0])).getChildAt(Integer.parseInt(parts[1]));
            int[] at = new int[2];
            row.getLocationInWindow(at);
            float y = at[1] + row.getHeight() / 2f, x = at[0] + row.getWidth() - 10;
            touch(top, android.view.MotionEvent.ACTION_DOWN, x, y);
            for (int i = 1; i <= 5; i++) {
                touch(top, android.view.MotionEvent.ACTION_MOVE, x - i * row.getWidth() / 10f, y);
            }
            touch(top, android.view.MotionEvent.ACTION_UP, x - row.getWidth() / 2f, y);
        } else if (step.startsWith("tap:")) { // tap:X,Y (screen px) touches the topmost window there
            String[] xy = step.substring(4).split(",");
            float x = Float.parseFloat(xy[0]), y = Float.parseFloat(xy[1]);
            View window = top.getWindow().getDecorView();
            for (int i = roots(top).size() - 1; i > 0; i--) {
                View root = roots(top).get(i);
                int[] at = new int[2];
                root.getLocationOnScreen(at);
                int flags = ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).flags;
                boolean inside = x >= at[0] && y >= at[1] && x < at[0] + root.getWidth() && y < at[1] + root.getHeight();
                boolean modal = (flags & (android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0;
                if ((flags & android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0 && (inside || modal)) {
                    window = root; // a focused dialog takes the touches outside it too, as on Android
                    break;
                }
            }
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            float[][] point = {{x - at[0], y - at[1]}};
            fingers(window, point, point, 0);
        } else if (step.startsWith("scan:")) { // scan:FILE holds that picture up to the camera
            android.view.SurfaceView preview = (android.view.SurfaceView) find(top, "preview_view");
            org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
            for (android.view.SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
            run(500);
            android.hardware.Camera camera = org.robolectric.util.ReflectionHelpers.getField(
                    org.robolectric.util.ReflectionHelpers.getField(top, "cameraManager"), "camera");
            android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
            java.awt.image.BufferedImage picture = javax.imageio.ImageIO.read(new File(step.substring(5)));
            byte[] frame = new byte[size.width * size.height * 3 / 2]; // NV21: the Y plane, then chroma
            java.util.Arrays.fill(frame, (byte) 255);
            int side = Math.min(size.width, size.height) / 2, left = (size.width - side) / 2, up = (size.height - side) / 2;
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    int rgb = picture.getRGB(x * picture.getWidth() / side, y * picture.getHeight() / side);
                    frame[(up + y) * size.width + left + x] = (byte) (((rgb >> 16 & 255) + (rgb >> 8 & 255) + (rgb & 255)) / 3);
                }
            }
            shadowOf(camera).invokePreviewCallback(frame);
        } else if (step.startsWith("press:")) { // touch down and up, for buttons that act on touches
            View view = find(top, step.substring(6));
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        } else if (step.startsWith("broadcast:")) {
            String[] parts = step.substring(10).split("\\?", 2);
            Intent intent = new Intent(parts[0]);
            for (String pair : parts.length > 1 ? parts[1].split("&") : new String[0]) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
            RuntimeEnvironment.getApplication().sendBroadcast(intent);
        } else if (step.startsWith("touch:")) {
            String[] parts = step.substring(6).split("[=,]");
            View view = find(top, parts[0]);
            for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                long now = android.os.SystemClock.uptimeMillis();
                view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), 0));
            }
        } else if (step.startsWith("double:")) { // double:ID[=X,Y] taps twice, within the double-tap time
            String[] parts = step.substring(7).split("=", 2);
            View view = find(top, parts[0]);
            float[][] at = {at(view, parts.length > 1 ? parts[1] : null)};
            fingers(view.getRootView(), at, at, 0);
            fingers(view.getRootView(), at, at, 0);
        } else if (step.startsWith("drag:")) { // drag:ID=DX,DY moves a finger from the view's middle
            String[] parts = step.substring(5).split("[=,]");
            View view = find(top, parts[0]);
            float[] from = at(view, null);
            fingers(view.getRootView(), new float[][] {from}, new float[][] {{from[0] + Float.parseFloat(parts[1]), from[1] + Float.parseFloat(parts[2])}}, 5);
        } else if (step.startsWith("pinch:")) { // pinch:ID=F: two fingers on the view's diagonal end F times as far apart
            String[] parts = step.substring(6).split("=", 2);
            View view = find(top, parts[0]);
            float f = Float.parseFloat(parts[1]), k = 0.9f / Math.max(1, f); // inside the view at both ends
            float[] c = at(view, null);
            float dx = view.getWidth() / 2f * k, dy = view.getHeight() / 2f * k;
            fingers(view.getRootView(), new float[][] {{c[0] - dx, c[1] - dy}, {c[0] + dx, c[1] + dy}},
                    new float[][] {{c[0] - dx * f, c[1] - dy * f}, {c[0] + dx * f, c[1] + dy * f}}, 5);
        } else if (step.startsWith("turn:")) { // turn:landscape or turn:portrait: the screen on top sees the change
            RuntimeEnvironment.setQualifiers(step.equals("turn:landscape") ? "+land" : "+port");
            stack.get(stack.size() - 1).configurationChange();
        } else if (step.equals("notification")) { // taps the latest notification: its content intent is sent
            android.app.NotificationManager manager = (android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
            android.service.notification.StatusBarNotification latest = null;
            for (android.service.notification.StatusBarNotification posted : manager.getActiveNotifications()) {
                latest = latest == null || posted.getPostTime() >= latest.getPostTime() ? posted : latest;
            }
            if (latest == null) {
                throw new IllegalStateException("no notification");
            }
            android.app.Notification tapped = latest.getNotification();
            System.out.println("notification " + tapped.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + ": " + tapped.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
            if ((tapped.flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0) {
                manager.cancel(latest.getTag(), latest.getId());
            }
            tapped.contentIntent.send();
        } else if (step.equals("back")) { // the focused window takes Back: a dialog over the activity closes first
            View window = null;
            for (int i = roots(top).size() - 1; i > 0 && window == null; i--) {
                View root = roots(top).get(i);
                window = (((android.view.WindowManager.LayoutParams) root.getLayoutParams()).flags & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0 ? root : null;
            }
            if (window == null) {
                top.onBackPressed();
            } else {
                for (int action : new int[] {android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP}) {
                    long now = SystemClock.uptimeMillis();
                    window.dispatchKeyEvent(new android.view.KeyEvent(now, now, action, android.view.KeyEvent.KEYCODE_BACK, 0));
                }
            }
        } else if (step.startsWith("wait:")) {
            run(Long.parseLong(step.substring(5)));
            return;
        }
        run(1500);
        shot();
    }

    private void touch(Activity top, int action, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        top.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The point X,Y px inside the view (its middle when xy is null), in its window. */
    private float[] at(View view, String xy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        String[] p = xy == null ? new String[] {"" + view.getWidth() / 2f, "" + view.getHeight() / 2f} : xy.split(",");
        return new float[] {at[0] + Float.parseFloat(p[0]), at[1] + Float.parseFloat(p[1])};
    }

    /** Fingers down at from[i] (window px), moved to to[i] in that many moves and lifted, 50 ms apart. */
    private void fingers(View window, float[][] from, float[][] to, int moves) throws Exception {
        fingers(window, from, to, moves, 0);
    }

    /** The same, the fingers held still that many ms before they move (the screen pictured while held). */
    private void fingers(View window, float[][] from, float[][] to, int moves, long hold) throws Exception {
        int n = from.length;
        long down = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = from[i][0];
            at[i].y = from[i][1];
            at[i].pressure = 1;
        }
        for (int i = 0; i < n; i++) {
            finger(window, down, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_POINTER_DOWN | i << MotionEvent.ACTION_POINTER_INDEX_SHIFT, i + 1, ids, at);
        }
        if (hold > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(hold));
            shot();
        }
        for (int m = 1; m <= moves; m++) {
            for (int i = 0; i < n; i++) {
                at[i].x = from[i][0] + (to[i][0] - from[i][0]) * m / moves;
                at[i].y = from[i][1] + (to[i][1] - from[i][1]) * m / moves;
            }
            finger(window, down, MotionEvent.ACTION_MOVE, n, ids, at);
        }
        for (int i = n - 1; i >= 0; i--) {
            finger(window, down, i == 0 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_POINTER_UP | i << MotionEvent.ACTION_POINTER_INDEX_SHIFT, i + 1, ids, at);
        }
    }

    private void finger(View window, long down, int action, int count, MotionEvent.PointerProperties[] ids, MotionEvent.PointerCoords[] at) {
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, ids, at, 0, 0, 1, 1, 0, 0,
                android.view.InputDevice.SOURCE_TOUCHSCREEN, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    /** The shown view with that text, or the clickable view that holds it. */
    private View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            View target = view;
            while (!target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            return target.isClickable() ? target : view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown view ID, or ID#N: the Nth (from 0) of the shown views with that id (list rows repeat ids). */
    private View find(Activity activity, String idName) {
        String[] name = idName.split("#", 2);
        int id = activity.getResources().getIdentifier(name[0], "id", activity.getPackageName());
        if (id == 0) { // the side menu's rows take their drawable's id
            id = activity.getResources().getIdentifier(name[0], "drawable", activity.getPackageName());
        }
        List<View> shown = new ArrayList<>();
        for (int i = roots(activity).size() - 1; i >= 0; i--) {
            shown(roots(activity).get(i), id, shown);
        }
        int n = name.length > 1 ? Integer.parseInt(name[1]) : 0;
        if (n < shown.size()) {
            return shown.get(n);
        }
        for (View root : roots(activity)) {
            if (shown.isEmpty() && root.findViewById(id) != null) { // no user can reach it
                throw new IllegalStateException("view " + idName + " on " + activity.getClass().getSimpleName() + " is not shown");
            }
        }
        throw new IllegalStateException("no view " + idName + " on " + activity.getClass().getSimpleName() + (shown.isEmpty() ? "" : " (" + shown.size() + " shown)"));
    }

    /** Adds the shown views with that id: visible, with a part on the screen that a finger can touch. */
    private void shown(View view, int id, List<View> shown) {
        android.graphics.Rect part = new android.graphics.Rect();
        if (view.getId() == id && view.isShown() && view.getGlobalVisibleRect(part)) {
            int[] window = new int[2];
            view.getRootView().getLocationOnScreen(window);
            part.offset(window[0], window[1]);
            android.util.DisplayMetrics screen = view.getResources().getDisplayMetrics();
            if (part.intersect(0, 0, screen.widthPixels, screen.heightPixels)) {
                shown.add(view);
            }
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            shown(((android.view.ViewGroup) view).getChildAt(i), id, shown);
        }
    }

    /** The activity's window, then the dialogs and popups shown over it. */
    @SuppressWarnings("unchecked")
    private List<View> roots(Activity activity) {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        for (View v : (List<View>) org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews")) {
            if (v != roots.get(0) && v.isShown() && v.getContext() != null && (v.getContext() == activity
                    || v.getContext() instanceof android.content.ContextWrapper && ((android.content.ContextWrapper) v.getContext()).getBaseContext() == activity
                    || v.getClass().getName().contains("Popup"))) {
                roots.add(v);
            }
        }
        return roots;
    }

    /** The activity on top and the fragments it shows. */
    public String where() {
        Activity top = top();
        if (top == null) {
            return "no activity";
        }
        StringBuilder text = new StringBuilder(top.getClass().getSimpleName());
        if (top instanceof FragmentActivity) {
            List<Fragment> fragments = ((FragmentActivity) top).getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments == null ? new ArrayList<Fragment>() : fragments) {
                if (fragment != null && fragment.isVisible()) {
                    text.append(" / ").append(fragment.getClass().getSimpleName());
                }
            }
        }
        return text.toString();
    }

    private void report() {
        System.out.println("reached " + where());
    }

    private void shot() throws Exception {
        Activity top = top();
        if (top == null) {
            return;
        }
        View root = top.getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : roots(top)) {
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(window == root ? 0 : at[0], window == root ? 0 : at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s%s.png", ++shots, where().replace(" / ", "-"), roots(top).size() > 1 ? "-Dialog" : ""));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + file);
    }
}
