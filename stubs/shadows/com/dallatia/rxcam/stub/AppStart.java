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
 * row N of a list or grid (picks it in a spinner), type:ID=TEXT sets an EditText's text, pick:ID=N
 * sets a number picker, touch:ID=X,Y puts a finger down and lifts it at (X, Y) px inside the view,
 * back presses Back, wait:MS lets the app run that long.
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

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch(launch);
        for (int i = 0; i < 30 && stack.size() == 1; i++) {
            run(500); // the splash: until the launcher opens the next screen (at most 15 s more)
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
        } else if (step.startsWith("type:")) {
            String[] parts = step.substring(5).split("=", 2);
            ((EditText) find(top, parts[0])).setText(parts.length > 1 ? parts[1] : "");
        } else if (step.startsWith("pick:")) {
            String[] parts = step.substring(5).split("=", 2);
            ((android.widget.NumberPicker) find(top, parts[0])).setValue(Integer.parseInt(parts[1]));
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
            view = roots(activity).get(i).findViewById(id);
        }
        if (view == null) {
            throw new IllegalStateException("no view " + idName + " on " + activity.getClass().getSimpleName());
        }
        return view;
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
