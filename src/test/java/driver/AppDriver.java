package driver;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.messaging.RemoteMessage;
import com.paypal.android.carica.common.app.TopupApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric as Android would. Starts the stand-in server, lets
 * Robolectric create the application from the manifest, launches the manifest's launcher activity
 * (or the activity named by -Ddriver.activity),
 * then takes one action a line from the file named by -Ddriver.script (or standard input), doing
 * only the host's part. A helper of the start, not a test: it asserts nothing.
 *
 * Actions: tap ID|TEXT, type ID TEXT, back, js INTERFACE METHOD [ARG...], push KEY=VALUE...,
 * wait [MS], screen, shot FILE.png
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TopupApplication.class, instrumentedPackages = "com.paypal.android.foundation.presentation")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AppDriver {

    private static final String PUSH_SERVICE = "com.paypal.android.carica.notifications.services.NotificationListenerService";

    /** The back stack, top first. */
    private final Deque<Screen> stack = new ArrayDeque<>();

    /** The bound services, held as Android holds a running service. */
    private final List<Service> services = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server.StandInServer.start();
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        bindServices(app);
        String first = System.getProperty("driver.activity", "");
        open(first.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, first));
        String script = System.getProperty("driver.script");
        BufferedReader in = new BufferedReader(script == null || script.isEmpty()
                ? new InputStreamReader(System.in) : new FileReader(script));
        settle(300);
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                act(line);
            } catch (Throwable t) {
                System.out.println("! " + t);
            }
            settle(200);
        }
    }

    /** Creates each service of the manifest that gives a binder, and hands it to the binds, as Android does. */
    private void bindServices(Application app) throws Exception {
        for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            Class<? extends Service> type;
            try {
                type = Class.forName(info.name).asSubclass(Service.class);
            } catch (ClassNotFoundException e) {
                continue;
            }
            ComponentName name = new ComponentName(app, type);
            Service service = Robolectric.buildService(type, new Intent().setComponent(name)).create().get();
            IBinder binder = service.onBind(new Intent().setComponent(name));
            if (binder != null) {
                services.add(service);
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(name), name, binder);
            }
        }
    }

    private void act(String line) throws Exception {
        String[] words = line.split("\\s+");
        String rest = line.substring(words[0].length()).trim();
        switch (words[0]) {
            case "tap":
                View target = find(rest);
                if (target == null) {
                    System.out.println("! no view " + rest);
                } else {
                    target.performClick();
                }
                break;
            case "type":
                String id = words[1];
                View field = find(id);
                if (field instanceof TextView) {
                    ((TextView) field).setText(rest.substring(id.length()).trim());
                } else {
                    System.out.println("! no text field " + id);
                }
                break;
            case "back":
                current().onBackPressed();
                break;
            case "js":
                callJs(words);
                break;
            case "push":
                push(words);
                break;
            case "wait":
                settle(words.length > 1 ? Long.parseLong(words[1]) : 1000);
                break;
            case "screen":
                screen();
                break;
            case "shot":
                shot(rest);
                break;
            default:
                System.out.println("! unknown action " + words[0]);
        }
    }

    /** A screen on the back stack, with the screen that waits for its result (started for result: request code 0 or more). */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Screen caller;
        final Intent request;
        final int requestCode;
        /** Results of screens that finished while this one was below, delivered when it comes back. */
        final List<Screen> results = new ArrayList<>();

        Screen(ActivityController<? extends Activity> controller, Screen caller, Intent request, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.request = request;
            this.requestCode = requestCode;
        }
    }

    private Activity current() {
        return stack.peek().controller.get();
    }

    private void open(Intent intent) {
        open(intent, -1, null);
    }

    private void open(Intent intent, int requestCode, Screen caller) {
        Intent explicit = intent;
        if (intent.getComponent() == null) {
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
            if (found.isEmpty()) {
                System.out.println("! nothing handles " + intent);
                return;
            }
            explicit = new Intent(intent).setComponent(new ComponentName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name));
        }
        try {
            Class<? extends Activity> type = Class.forName(explicit.getComponent().getClassName()).asSubclass(Activity.class);
            Screen below = stack.peek();
            if (below != null) {
                below.controller.pause();
            }
            stack.push(new Screen(Robolectric.buildActivity(type, explicit).setup(), caller, intent, requestCode));
            if (below != null) {
                below.controller.stop();
            }
        } catch (ClassNotFoundException e) {
            System.out.println("! no activity " + explicit.getComponent().getClassName());
        }
    }

    /**
     * Runs the main looper and the app's background work for the given time, following started and finished
     * screens. Time passes on the main looper as it passes here, so delayed messages run when they are due.
     */
    private void settle(long millis) throws InterruptedException {
        long last = System.currentTimeMillis();
        long end = last + millis;
        do {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            if (openStarted()) {
                continue;
            }
            dropFinished();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Opens the screens the app started since the last look, in the order it started them, on top of the one that started them. */
    private boolean openStarted() {
        List<IntentForResult> started = new ArrayList<>();
        for (IntentForResult next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null; ) {
            started.add(0, next);
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Screen caller = stack.peek();
        for (IntentForResult next : started) {
            open(next.intent, next.requestCode, caller);
        }
        return !started.isEmpty();
    }

    /**
     * Destroys the screens that finished, and brings back the one below when the top one went: one onRestart,
     * onStart and onResume, with the results of the screens it started for result delivered before onResume.
     */
    private void dropFinished() {
        Screen top = stack.peek();
        List<Screen> finished = new ArrayList<>();
        for (Iterator<Screen> it = stack.iterator(); it.hasNext() && stack.size() > 1; ) {
            Screen screen = it.next();
            if (screen.controller.get().isFinishing()) {
                it.remove();
                finished.add(screen);
                if (screen.requestCode >= 0 && stack.contains(screen.caller)) {
                    screen.caller.results.add(screen);
                }
            }
        }
        if (finished.isEmpty()) {
            return;
        }
        if (finished.contains(top)) {
            top.controller.pause();
        }
        Screen back = stack.peek();
        if (back != top) {
            back.controller.restart();
            for (Screen done : back.results) {
                shadowOf(back.controller.get()).receiveResult(done.request,
                        shadowOf(done.controller.get()).getResultCode(), shadowOf(done.controller.get()).getResultIntent());
            }
            back.results.clear();
            back.controller.resume();
        }
        for (Screen screen : finished) {
            (screen == top ? screen.controller.stop() : screen.controller).destroy();
        }
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        roots.add(current().getWindow().getDecorView());
        return roots;
    }

    private View find(String idOrText) {
        Activity activity = current();
        int id = activity.getResources().getIdentifier(idOrText, "id", activity.getPackageName());
        if (id == 0) {
            try {
                id = Class.forName(activity.getPackageName() + ".R$id").getField(idOrText).getInt(null);
            } catch (ReflectiveOperationException notAnId) {
                // a visible text
            }
        }
        for (View root : roots()) {
            View found = id != 0 ? root.findViewById(id) : null;
            if (found == null) {
                found = findText(root, idOrText);
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) view).getText()).trim())) {
            View clickable = view;
            while (!clickable.isClickable() && clickable.getParent() instanceof View) {
                clickable = (View) clickable.getParent();
            }
            return clickable.isClickable() ? clickable : view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** js INTERFACE METHOD [ARG...]: calls the page's JavaScript bridge as the hosted page would. */
    private void callJs(String[] words) throws Exception {
        WebView webView = findWebView(current().getWindow().getDecorView());
        Object bridge = webView == null ? null : shadowOf(webView).getJavascriptInterface(words[1]);
        if (bridge == null) {
            System.out.println("! no JavaScript interface " + words[1]);
            return;
        }
        int argc = words.length - 3;
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(words[2]) && method.getParameterCount() == argc) {
                Object[] args = new Object[argc];
                System.arraycopy(words, 3, args, 0, argc);
                Object result = method.invoke(bridge, args);
                if (result != null) {
                    System.out.println("= " + result);
                }
                return;
            }
        }
        System.out.println("! no method " + words[2] + " with " + argc + " arguments");
    }

    /** push KEY=VALUE...: delivers a push message as the push service would. */
    private void push(String[] words) throws Exception {
        Map<String, String> data = new HashMap<>();
        for (int i = 1; i < words.length; i++) {
            String[] pair = words[i].split("=", 2);
            data.put(pair[0], pair.length > 1 ? pair[1].replace('_', ' ') : "");
        }
        try {
            // The app's push service, found by name as the push library finds it through the manifest.
            Class<? extends Service> type = Class.forName(PUSH_SERVICE).asSubclass(Service.class);
            Service service = Robolectric.buildService(type).create().get();
            type.getMethod("onMessageReceived", RemoteMessage.class).invoke(service, new RemoteMessage(data));
        } catch (ClassNotFoundException e) {
            System.out.println("! no push service " + PUSH_SERVICE);
        }
    }

    private void screen() {
        Activity activity = current();
        System.out.println("activity: " + activity.getClass().getName() + (activity.getTitle() != null ? " \"" + activity.getTitle() + "\"" : ""));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        print(activity.getWindow().getDecorView(), "  ");
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = null;
        if (view.getId() != View.NO_ID) {
            try {
                name = view.getResources().getResourceEntryName(view.getId());
            } catch (Exception ignored) {
                // an id made in code
            }
        }
        String text = view instanceof TextView ? String.valueOf(((TextView) view).getText()).trim()
                : view instanceof WebView ? String.valueOf(((WebView) view).getUrl()) : "";
        boolean shown = name != null || !text.isEmpty();
        if (shown) {
            System.out.println(indent + view.getClass().getSimpleName() + (name != null ? " #" + name : "") + (text.isEmpty() ? "" : " \"" + text + "\""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), shown ? indent + "  " : indent);
            }
        }
    }

    private void shot(String file) throws Exception {
        View root = current().getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
