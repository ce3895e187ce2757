/*
 * The start: plays the part of the Android host under Robolectric. It launches the manifest's
 * LAUNCHER activity, lets the app run on as Android would (the main looper idled through the splash
 * delay, the permissions it asks for granted, each activity the app starts launched in turn), prints
 * the activity and fragment reached and writes a PNG of each screen to target/screens/.
 * It creates nothing that the app or its manifest should create itself.
 *
 *   mvn -q test -Dtest=AppStart -Dsteps="click:menu_btn;wait:1000;type:edit_id=text;back"
 *
 * Steps (optional, ';'-separated): click:ID clicks the view with that R.id name (or, for the side
 * menu's rows, R.drawable name), text:TEXT clicks the shown view with that text, item:ID=N clicks
 * row N of a list or grid (picks it in a spinner), hold:ID=N long-presses it, scroll:ID=N scrolls a list
 * until row N is at its top, type:ID=TEXT sets an
 * EditText's text, pick:ID=N sets a number picker, swipe:ID=N drags row N of a list to the left,
 * tap:X,Y touches the window at that point (dtap:X,Y twice, a double tap), press:ID touches a view down and up, scan:FILE shows that
 * picture to the camera, touch:ID=X,Y puts a finger down and lifts it at (X, Y) px inside the view,
 * back presses Back, wait:MS lets the app run that long, broadcast:ACTION?K=V&K=V
 * sends the app a broadcast with those text extras (as a push service would). Services the app
 * starts are created and run; PushServer stands in for the push server.
 */
package com.dallatia.rxcam.stub;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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

    @Test
    public void start() throws Exception {
        PushServer.start();
        // a phone's shared storage is mounted (Robolectric reports it removed): the app keeps its folders there
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // the phone's storage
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
        launch(launch);
        for (int i = 0; i < 30 && (stack.isEmpty() || top().getClass().getName().equals(launch.getComponent().getClassName())); i++) {
            run(500); // the splash: until the launcher's next screen is up (at most 15 s more)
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
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                    int[] granted = new int[request.requestedPermissions.length];
                    java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                    top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                }
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                launch(next);
            } else if (next != null) { // e.g. a share chooser: what goes out
                Intent inner = next.getParcelableExtra(Intent.EXTRA_INTENT);
                System.out.println("sent " + next.getAction() + (inner == null ? "" : " " + inner.getAction() + " " + inner.getParcelableExtra(Intent.EXTRA_STREAM)));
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
    private void launch(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity top = top();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        if (top != null && !top.isFinishing()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        stack.add(controller);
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
        }
        System.out.println("service " + name.substring(name.lastIndexOf('.') + 1) + " " + intent.getAction());
        services.get(name).withIntent(intent).startCommand(0, ++serviceStarts);
    }

    private void dropFinished() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                ActivityController<? extends Activity> done = stack.remove(i);
                done.pause().stop().destroy();
                if (i == stack.size() && i > 0) {
                    ShadowActivity done0 = shadowOf(done.get()); // hands the result back, as Android does
                    try {
                        shadowOf(stack.get(i - 1).get()).receiveResult(done.get().getIntent(), done0.getResultCode(), done0.getResultIntent());
                    } catch (RuntimeException notForResult) {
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
        } else if (step.startsWith("tap:") || step.startsWith("dtap:")) { // tap:X,Y touches the window at that point, dtap:X,Y twice (a double tap)
            String[] xy = step.substring(step.indexOf(':') + 1).split(",");
            for (int i = step.startsWith("d") ? 2 : 1; i > 0; i--) {
                touch(top, android.view.MotionEvent.ACTION_DOWN, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                touch(top, android.view.MotionEvent.ACTION_UP, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                if (i > 1) {
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                }
            }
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
        } else if (step.equals("back")) {
            top.onBackPressed();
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

    private View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        if (id == 0) { // the side menu's rows take their drawable's id
            id = activity.getResources().getIdentifier(idName, "drawable", activity.getPackageName());
        }
        View view = null;
        for (int i = roots(activity).size() - 1; i >= 0 && view == null; i--) {
            view = shown(roots(activity).get(i), id);
        }
        for (int i = roots(activity).size() - 1; i >= 0 && view == null; i--) {
            view = roots(activity).get(i).findViewById(id);
        }
        if (view == null) {
            throw new IllegalStateException("no view " + idName + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    /** A shown view with that id (list rows repeat ids), or null. */
    private View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = shown(((android.view.ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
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
