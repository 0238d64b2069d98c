package driver;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric as Android would. Starts the stand-in server, lets
 * Robolectric create the application from the manifest on a phone set up as Android has it
 * ({@link Phone}), launches the manifest's launcher activity (or the activity named by
 * -Ddriver.activity), then takes one action a line from the file named by -Ddriver.script (or
 * standard input), doing only the host's part: the back stack with its results and lifecycle, the
 * clock, Android's permission dialog, the notification shade, the network, the fingerprint sensor
 * and the other apps the app sends intents to. A helper of the start, not a test: it asserts nothing.
 *
 * Actions (README "Start"): tap ID|TEXT[#N], type ID TEXT, select ID TEXT|N, back, drawer,
 * allow, deny, js INTERFACE METHOD [ARG...], page URL, push KEY=VALUE..., net off|on, finger ok|fail,
 * pick FILE, intent ACTION|CLASS [data=URI] [KEY=VALUE...], launch, wait [MS], screen, shot FILE.png
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.Phone.class, shadows = {AppDriver.Task.class, AppDriver.Starts.class, AppDriver.Toasts.class, AppDriver.Pages.class}, instrumentedPackages = {
        "com.paypal.android.foundation.presentation", "com.paypal.android.foundation.interapp.presentation"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AppDriver {

    private static final String PUSH_SERVICE = "com.paypal.android.carica.notifications.services.NotificationListenerService";

    /** Android's own manifest: it says which permissions are granted at install and which the user is asked for. */
    private static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    /** The package of the other app that sends an {@code intent}. */
    private static final String OTHER_APP = "caller.app";

    /** Actions on the app's screen, which another app or Android's permission dialog in front keeps from it. */
    private static final List<String> ON_THE_SCREEN = Arrays.asList("type", "select", "drawer", "js", "page", "shot");

    /** The back stack, top first. */
    private final Deque<Screen> stack = new ArrayDeque<>();

    /** Android's permission dialog or another app in front of the top screen, waiting for the user; null when none is. */
    private Screen over;

    /** The app that sent an {@code intent}, in front when the screen it started finishes, and the home screen that back in it goes to. */
    private final Screen callingApp = new Screen(null, null, new Intent(Intent.ACTION_MAIN).setClassName(OTHER_APP, OTHER_APP + ".Main"), -1);
    private final Screen home = new Screen(null, null, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), -1);

    /** The bound services, held as Android holds a running service. */
    private final List<Service> services = new ArrayList<>();

    /**
     * The app's application on a phone set up as Android has it before the app's own start runs:
     * the manifest's install-time permissions granted, a secure lock screen with one enrolled
     * finger (no fingerprint sensor with -Ddriver.fingerprint=none), and external storage with its
     * public folders (Pictures...) under its root.
     */
    public static class Phone extends TopupApplication {
        @Override
        public void onCreate() {
            try {
                grantInstallTimePermissions(this);
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
            shadowOf((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
            ShadowFingerprintManager fingerprints = Shadow.extract(getSystemService(FingerprintManager.class));
            boolean sensor = !"none".equals(System.getProperty("driver.fingerprint"));
            fingerprints.setIsHardwareDetected(sensor);
            fingerprints.setDefaultFingerprints(sensor ? 1 : 0);
            Path storage = RuntimeEnvironment.getTempDirectory().create("storage");
            ShadowEnvironment.setExternalStorageDirectory(storage);
            ShadowEnvironment.setExternalStoragePublicDirectory(storage);
            // The phone's messaging app, which takes a text to send (SEND text/plain).
            ComponentName messaging = new ComponentName("com.android.mms", "com.android.mms.ui.ComposeMessageRouterActivity");
            IntentFilter send = IntentFilter.create(Intent.ACTION_SEND, "text/plain");
            send.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(getPackageManager()).addActivityIfNotPresent(messaging);
            shadowOf(getPackageManager()).addIntentFilterForActivity(messaging, send);
            super.onCreate();
        }
    }

    /** Android's finishAffinity also finishes the screens below in the task; Robolectric's finishes the one screen. */
    @Implements(Activity.class)
    public static class Task extends ShadowActivity {
        boolean finishedTask;

        @Implementation
        @Override
        protected void finishAffinity() {
            super.finishAffinity();
            finishedTask = true;
        }
    }

    /** Android knows which screen started which; Robolectric's record of started screens doesn't keep it. */
    @Implements(Instrumentation.class)
    public static class Starts extends ShadowInstrumentation {
        static final Map<Intent, Context> FROM = new IdentityHashMap<>();

        @Implementation
        @Override
        protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder thread, IBinder token, Activity target,
                Intent intent, int requestCode, Bundle options) {
            FROM.put(intent, who);
            return super.execStartActivity(who, thread, token, target, intent, requestCode, options);
        }

        @Implementation
        @Override
        protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder thread, IBinder token, String target,
                Intent intent, int requestCode, Bundle options) {
            FROM.put(intent, who);
            return super.execStartActivity(who, thread, token, target, intent, requestCode, options);
        }
    }

    /** Android shows the app's toasts one after another, each for its length; Robolectric keeps the toasts shown, not when. */
    @Implements(Toast.class)
    public static class Toasts extends ShadowToast {
        /** The toasts in the order shown, each with its text, length and the time it was shown on the start's clock. */
        static final List<Toasts> SHOWN = new ArrayList<>();
        String text;
        long length;
        long shownAt;

        @Implementation
        @Override
        protected void show() {
            super.show();
            text = getTextOfLatestToast();
            length = getDuration() == Toast.LENGTH_LONG ? 3500 : 2000;
            shownAt = SystemClock.uptimeMillis();
            SHOWN.remove(this);
            SHOWN.add(this);
        }

        /** The text of the toast showing now, if any: each shows from when it was shown or the one before went, for its length, unless cancelled. */
        static String showing() {
            long free = 0;
            for (Toasts toast : SHOWN) {
                if (!toast.isCancelled()) {
                    long start = Math.max(toast.shownAt, free);
                    free = start + toast.length;
                    if (start <= SystemClock.uptimeMillis() && SystemClock.uptimeMillis() < free) {
                        return toast.text;
                    }
                }
            }
            return null;
        }
    }

    /** Android's WebView keeps the pages it loads in its history (canGoBack, goBack); Robolectric's keeps none. A javascript: URL runs on the page it is on. */
    @Implements(WebView.class)
    public static class Pages extends ShadowWebView {
        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            String left = getUrl();
            super.loadUrl(url, headers);
            if (!url.startsWith("javascript:") && !url.equals(left)) {
                pushEntryToHistory(url);
            }
        }
    }

    /**
     * A screen on the back stack, with the screen that waits for its result (started for result:
     * request code 0 or more; no caller: another app). Without a controller, Android's permission
     * dialog or another app.
     */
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

        Activity activity() {
            return controller.get();
        }

        boolean asksPermissions() {
            return PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.getAction());
        }
    }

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
                : new Intent().setClassName(app, first), -1, null);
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
                // An exception of the app's, called by reflection (push, js), is printed as its own.
                System.out.println("! " + (t instanceof InvocationTargetException ? t.getCause() : t));
            }
            settle(200);
        }
    }

    /** Grants the manifest's permissions that Android grants at install: all but the dangerous ones, which the user is asked for. */
    private static void grantInstallTimePermissions(Application app) throws PackageManager.NameNotFoundException {
        PackageManager packages = app.getPackageManager();
        Map<String, Integer> protection = new LinkedHashMap<>();
        for (PermissionInfo info : packages.getPackageArchiveInfo(FRAMEWORK, PackageManager.GET_PERMISSIONS).permissions) {
            protection.put(info.name, info.getProtection());
        }
        for (String name : packages.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions) {
            Integer level = protection.get(name);
            if (level == null && name.startsWith(app.getPackageName())) {
                level = packages.getPermissionInfo(name, 0).getProtection();
            }
            if (level != null && level != PermissionInfo.PROTECTION_DANGEROUS) {
                shadowOf(app).grantPermissions(name);
            }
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
        if (ON_THE_SCREEN.contains(words[0]) && !inFront()) {
            System.out.println(stack.isEmpty() ? "! the app is closed" : "! in front: " + overText());
            return;
        }
        switch (words[0]) {
            case "tap":
                tap(rest);
                break;
            case "type":
                type(words[1], rest.substring(words[1].length()).trim());
                break;
            case "select":
                select(words[1], rest.substring(words[1].length()).trim());
                break;
            case "back":
                back();
                break;
            case "drawer":
                DrawerLayout drawer = first(current().getWindow().getDecorView(), DrawerLayout.class);
                if (drawer == null) {
                    System.out.println("! no drawer");
                } else {
                    drawer.openDrawer(GravityCompat.START, false);
                }
                break;
            case "allow":
            case "deny":
                answerPermissions(words[0].equals("allow"));
                break;
            case "js":
                callJs(words);
                break;
            case "page":
                goTo(rest);
                break;
            case "push":
                push(rest);
                break;
            case "net":
                net(words[1].equals("on"));
                break;
            case "finger":
                FingerprintManager sensor = RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class);
                ShadowFingerprintManager fingerprints = Shadow.extract(sensor);
                if (!sensor.isHardwareDetected()) {
                    System.out.println("! no fingerprint sensor");
                } else if (words[1].equals("ok")) {
                    fingerprints.authenticationSucceeds();
                } else {
                    fingerprints.authenticationFails();
                }
                break;
            case "pick":
                pick(rest);
                break;
            case "intent":
                intent(words[1], rest.substring(words[1].length()));
                break;
            case "launch":
                launch();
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

    private Activity current() {
        return stack.isEmpty() ? null : stack.peek().activity();
    }

    /** The app's top screen is in front: not closed, nor behind another app or Android's permission dialog. */
    private boolean inFront() {
        return !stack.isEmpty() && over == null;
    }

    /**
     * Starts what the intent names, as Android does: a screen of the app (on top of the one that
     * started it, or brought back by REORDER_TO_FRONT / CLEAR_TOP / SINGLE_TOP), Android's permission dialog, or
     * another app, which this host doesn't have: its intent is printed.
     */
    private void open(Intent intent, int requestCode, Screen caller) {
        Application app = RuntimeEnvironment.getApplication();
        Intent explicit = intent;
        if (intent.getComponent() == null) {
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            if (found.isEmpty()) {
                cover(new Screen(null, caller, intent, requestCode));
                return;
            }
            explicit = new Intent(intent).setComponent(new ComponentName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name));
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(explicit.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            if (app.getPackageManager().resolveActivity(explicit, 0) != null) {
                cover(new Screen(null, caller, intent, requestCode));
            } else {
                System.out.println("! no activity " + explicit.getComponent().getClassName());
            }
            return;
        }
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        Screen existing = null;
        for (Screen screen : stack) {
            if (screen.activity().getClass() == type && !screen.activity().isFinishing()) {
                existing = screen;
                break;
            }
        }
        if (existing != null && existing != stack.peek() && !clearTop && (intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
            Screen below = stack.peek();
            below.controller.pause();
            stack.remove(existing);
            stack.push(existing);
            existing.controller.restart().newIntent(explicit).resume();
            below.controller.stop();
            return;
        }
        if (existing != null && (clearTop || singleTop && existing == stack.peek())) {
            for (Screen screen : stack) {
                if (screen == existing) {
                    break;
                }
                screen.activity().finish();
            }
            if (singleTop && existing == stack.peek()) {
                existing.controller.pause().newIntent(explicit).resume();
                return;
            }
            if (singleTop) {
                existing.controller.newIntent(explicit);
                return;
            }
            existing.activity().finish();
        }
        // A screen behind the permission dialog or another app is paused (or stopped) already.
        Screen below = inFront() ? stack.peek() : null;
        if (below != null) {
            below.controller.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, explicit);
        if (requestCode >= 0) {
            ComponentName from = caller == null ? new ComponentName(OTHER_APP, OTHER_APP + ".Main") : caller.activity().getComponentName();
            shadowOf(controller.get()).setCallingActivity(from);
            shadowOf(controller.get()).setCallingPackage(from.getPackageName());
        }
        stack.push(new Screen(controller.setup(), caller, intent, requestCode));
        if (below != null) {
            below.controller.stop();
        }
    }

    /**
     * Android's permission dialog (answered at once when all it asks is granted) or another app
     * comes in front of the screen that asked: that screen pauses, and stops under another app.
     */
    private void cover(Screen screen) {
        over = screen;
        if (!screen.asksPermissions()) {
            System.out.println("-> another app: " + describe(screen.request));
        }
        if (!stack.isEmpty()) {
            stack.peek().controller.pause();
            if (!screen.asksPermissions()) {
                stack.peek().controller.stop();
            }
        }
        if (screen.asksPermissions() && asked(screen).isEmpty()) {
            answerPermissions(true);
        }
    }

    /** The permission dialog or the other app goes, with its answer to the screen under it, which comes back. */
    private void answer(int resultCode, Intent data) {
        Screen done = over;
        if (away()) {
            // Back in the calling app goes to the home screen; the app's task stays behind until launch.
            over = home;
            return;
        }
        over = null;
        Screen back = stack.peek();
        if (back == null) {
            return;
        }
        if (!done.asksPermissions()) {
            back.controller.restart();
        }
        if (done.requestCode >= 0 && done.caller == back) {
            shadowOf(back.activity()).receiveResult(done.request, resultCode, data);
        }
        back.controller.resume();
    }

    /** The permissions that Android's dialog asks the user for: those requested and not yet granted. */
    private static List<String> asked(Screen dialog) {
        List<String> asked = new ArrayList<>();
        for (String name : dialog.request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) {
            if (RuntimeEnvironment.getApplication().checkSelfPermission(name) != PackageManager.PERMISSION_GRANTED) {
                asked.add(name);
            }
        }
        return asked;
    }

    /** allow / deny: the user answers Android's permission dialog; the app gets onRequestPermissionsResult. */
    private void answerPermissions(boolean allow) {
        if (over == null || !over.asksPermissions()) {
            System.out.println("! no permission dialog");
            return;
        }
        Application app = RuntimeEnvironment.getApplication();
        String[] names = over.request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            if (allow) {
                shadowOf(app).grantPermissions(names[i]);
            }
            results[i] = app.checkSelfPermission(names[i]);
        }
        answer(Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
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

    /** Opens the screens the app started since the last look, in the order it started them, each for the screen that started it. */
    private boolean openStarted() {
        List<IntentForResult> started = new ArrayList<>();
        for (IntentForResult next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null; ) {
            started.add(0, next);
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        for (IntentForResult next : started) {
            Screen caller = stack.peek();
            Context from = Starts.FROM.remove(next.intent);
            for (Screen screen : stack) {
                if (screen.activity() == from) {
                    caller = screen;
                }
            }
            // Only a screen starts another for its result; a pending intent (a notification's) starts it plainly.
            open(next.intent, from instanceof Activity ? next.requestCode : -1, caller);
        }
        return !started.isEmpty();
    }

    /**
     * Destroys the screens that finished (with those below one that finished its task), and brings
     * back the one below when the top one went: one onRestart, onStart and onResume, with the
     * results of the screens it started for result delivered before onResume. A screen that
     * another app started prints the result that goes back to that app, which is in front again
     * when that screen was the bottom of its task: the app's own task stays behind, stopped.
     */
    private void dropFinished() {
        Screen top = stack.peek();
        boolean taskFinished = false;
        boolean toCaller = false;
        List<Screen> finished = new ArrayList<>();
        for (Iterator<Screen> it = stack.iterator(); it.hasNext(); ) {
            Screen screen = it.next();
            if (taskFinished) {
                screen.activity().finish();
            }
            if (screen.activity().isFinishing()) {
                taskFinished |= Shadow.<Task>extract(screen.activity()).finishedTask;
                toCaller |= screen.requestCode >= 0 && screen.caller == null && stack.peek() == screen;
                it.remove();
                finished.add(screen);
                if (screen.requestCode >= 0 && screen.caller == null) {
                    // The bottom of the calling app's task: finishAffinity above goes no further.
                    taskFinished = false;
                    int code = shadowOf(screen.activity()).getResultCode();
                    Intent data = shadowOf(screen.activity()).getResultIntent();
                    System.out.println("<- to the calling app: result " + (code == Activity.RESULT_OK ? "OK" : code == Activity.RESULT_CANCELED ? "CANCELED" : code)
                            + (data == null ? "" : " " + describe(data)));
                } else if (screen.requestCode >= 0 && stack.contains(screen.caller)) {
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
        if (back == null) {
            over = null;
            System.out.println("the app closed");
        } else if (back != top && !toCaller) {
            back.controller.restart();
            for (Screen done : back.results) {
                shadowOf(back.activity()).receiveResult(done.request,
                        shadowOf(done.activity()).getResultCode(), shadowOf(done.activity()).getResultIntent());
            }
            back.results.clear();
            back.controller.resume();
        }
        for (Screen screen : finished) {
            (screen == top ? screen.controller.stop() : screen.controller).destroy();
        }
        if (toCaller) {
            over = callingApp;
        }
    }

    /** The showing dialog of the top screen in front (the last shown of those still showing), if any. */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (!dialog.isShowing() || dialog.getWindow() == null) {
                continue;
            }
            Context owner = dialog.getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (owner == current()) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * The window of the top screen in front, the one a touch reaches: a popup that takes the focus (a spinner's list),
     * else a dialog, else the screen. Touches beside a popup that doesn't (a field's error) reach the window under it.
     */
    private View front() {
        PopupWindow popup = popup();
        if (popup != null && popup.isFocusable()) {
            return popup.getContentView();
        }
        Dialog dialog = dialog();
        return (dialog != null ? dialog.getWindow() : current().getWindow()).getDecorView();
    }

    /** The showing popup (a spinner's list, a menu), if any. */
    private static PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    private int idOf(String name) {
        Activity activity = current();
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        if (id == 0) {
            try {
                id = Class.forName(activity.getPackageName() + ".R$id").getField(name).getInt(null);
            } catch (ReflectiveOperationException notAnId) {
                // a visible text
            }
        }
        return id;
    }

    /**
     * The view a user means: by id name or visible text, the N-th of several with ID#N (counted
     * from 1 in the order `screen` prints them). Rows of lists below the fold are scrolled to.
     */
    private View find(String what) {
        int n = 1;
        Matcher place = Pattern.compile("(.+)#(\\d+)").matcher(what);
        if (place.matches()) {
            what = place.group(1);
            n = Integer.parseInt(place.group(2));
        }
        List<View> found = findAll(what);
        for (View list : all(front(), View.class)) {
            if (found.size() < n && (list instanceof RecyclerView || list instanceof AdapterView && !(list instanceof AbsSpinner))) {
                found = scrollTo(list, what, n);
            }
        }
        return found.size() >= n ? found.get(n - 1) : null;
    }

    /** The visible views with the id name, or else with the text. */
    private List<View> findAll(String what) {
        int id = idOf(what);
        List<View> byId = new ArrayList<>();
        List<View> byText = new ArrayList<>();
        for (View view : all(front(), View.class)) {
            if (id != 0 && view.getId() == id) {
                byId.add(view);
            } else if (view instanceof TextView && what.equalsIgnoreCase(String.valueOf(((TextView) view).getText()).trim())) {
                byText.add(view);
            }
        }
        return byId.isEmpty() ? byText : byId;
    }

    /** Scrolls the list row by row, as a user does, until the N-th view named shows (or its end). */
    private List<View> scrollTo(View list, String what, int n) {
        int count = list instanceof RecyclerView ? ((RecyclerView) list).getAdapter() == null ? 0
                : ((RecyclerView) list).getAdapter().getItemCount() : ((AdapterView<?>) list).getCount();
        List<View> found = findAll(what);
        for (int position = 0; position < count && found.size() < n; position++) {
            if (list instanceof RecyclerView) {
                ((RecyclerView) list).scrollToPosition(position);
            } else {
                ((AdapterView<?>) list).setSelection(position);
            }
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            found = findAll(what);
        }
        return found;
    }

    /** The visible views from the root down, of the type, in the order `screen` prints them. */
    private static <T extends View> List<T> all(View view, Class<T> type) {
        List<T> all = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return all;
        }
        if (type.isInstance(view)) {
            all.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.addAll(all(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return all;
    }

    private static <T extends View> T first(View root, Class<T> type) {
        List<T> all = all(root, type);
        return all.isEmpty() ? null : all.get(0);
    }

    /** tap ID|TEXT: a touch on the view, or on a posted notification with that title or text, as in the shade. */
    private void tap(String what) throws Exception {
        for (StatusBarNotification posted : shade()) {
            Notification notification = posted.getNotification();
            if ((what.equalsIgnoreCase(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))
                    || what.equalsIgnoreCase(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT))))
                    && (!inFront() || findAll(what).isEmpty())) {
                if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    notifications().cancel(posted.getTag(), posted.getId());
                }
                notification.contentIntent.send();
                return;
            }
        }
        View view = inFront() ? find(what) : null;
        if (view != null) {
            if (!touch(view)) {
                System.out.println("! " + what + " is disabled");
            }
            return;
        }
        System.out.println(inFront() ? "! no view " + what : "! in front: " + (over != null ? overText() : "the app is closed"));
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The posted notifications that Android shows: those on a channel of the app that isn't blocked (IMPORTANCE_NONE). */
    private static List<StatusBarNotification> shade() {
        List<StatusBarNotification> shown = new ArrayList<>();
        for (StatusBarNotification posted : notifications().getActiveNotifications()) {
            String channel = posted.getNotification().getChannelId();
            if (channel != null && notifications().getNotificationChannel(channel) != null
                    && notifications().getNotificationChannel(channel).getImportance() != NotificationManager.IMPORTANCE_NONE) {
                shown.add(posted);
            }
        }
        return shown;
    }

    /**
     * What a touch on the view does: the click of the first clickable view from it up, or the item click of the list row it is in.
     * A disabled clickable view (or list, or row its adapter disables) takes the touch and does nothing: false.
     */
    private static boolean touch(View view) {
        for (View touched = view; touched != null; touched = touched.getParent() instanceof View ? (View) touched.getParent() : null) {
            if (touched.isClickable()) {
                boolean enabled = touched.isEnabled();
                if (enabled) {
                    touched.performClick();
                }
                return enabled;
            }
            if (touched.getParent() instanceof AdapterView && !(touched.getParent() instanceof AbsSpinner)) {
                AdapterView<?> list = (AdapterView<?>) touched.getParent();
                int position = list.getPositionForView(touched);
                if (!list.isEnabled() || list.getAdapter() instanceof ListAdapter && !((ListAdapter) list.getAdapter()).isEnabled(position)) {
                    return false;
                }
                list.performItemClick(touched, position, list.getItemIdAtPosition(position));
                return true;
            }
        }
        view.performClick();
        return true;
    }

    /**
     * type ID TEXT: the user's touch puts the focus in the field first (the field left loses it), then the text, as the keyboard
     * commits it (an error that the edit doesn't set again goes); a disabled field, or one that the field left disables, takes none.
     */
    private void type(String id, String text) {
        View field = find(id);
        if (!(field instanceof TextView)) {
            System.out.println("! no text field " + id);
            return;
        }
        if (field.isEnabled()) {
            field.requestFocus();
        }
        if (!field.isEnabled()) {
            System.out.println("! " + id + " is disabled");
            return;
        }
        ((TextView) field).resetErrorChangedFlag();
        ((TextView) field).setText(text);
        ((TextView) field).hideErrorIfUnchanged();
    }

    /** select ID TEXT|N: chooses the spinner's item by its text or its place (counted from 1). */
    private void select(String id, String choice) {
        View view = find(id);
        if (!(view instanceof AbsSpinner)) {
            System.out.println("! no spinner " + id);
            return;
        }
        AbsSpinner spinner = (AbsSpinner) view;
        for (int position = 0; position < spinner.getCount(); position++) {
            View row = spinner.getAdapter().getView(position, null, spinner);
            boolean named = false;
            for (TextView text : all(row, TextView.class)) {
                named |= choice.equalsIgnoreCase(String.valueOf(text.getText()).trim());
            }
            if (named || choice.equals(String.valueOf(position + 1))) {
                spinner.setSelection(position);
                return;
            }
        }
        System.out.println("! no item " + choice + " in " + id);
    }

    /**
     * back: closes what is in front first, as Android does: the permission dialog (denied), another app, the drawer; else the key
     * goes down and up to the window in front (a dialog, else the screen) through its key handling, whose default onKeyUp calls onBackPressed.
     */
    private void back() {
        if (over != null && over.asksPermissions()) {
            answerPermissions(false);
        } else if (over != null) {
            answer(Activity.RESULT_CANCELED, null);
        } else if (stack.isEmpty()) {
            System.out.println("! the app is closed");
        } else {
            DrawerLayout drawer = first(current().getWindow().getDecorView(), DrawerLayout.class);
            if (dialog() == null && drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START, false);
                return;
            }
            // The up goes to the window in front when it comes: after a dialog went on the down, the screen, which didn't track it.
            for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                (dialog() != null ? dialog() : current()).dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
            }
        }
    }

    /** net off|on: the phone's connectivity (on: mobile data; off: no server answers), with the CONNECTIVITY_ACTION broadcast Android sends when it changes. */
    private void net(boolean on) throws Exception {
        // Without network the servers can't be reached: the stand-in stops listening (its state stays).
        server.StandInServer.setReachable(on);
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED) : null);
        shadowOf(connectivity).setDefaultNetworkActive(on);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !on));
    }

    /**
     * pick FILE: the other app that the app asked for a picture answers with the file: a gallery or
     * a chooser with its address, a camera by writing it where the app asked (EXTRA_OUTPUT).
     */
    private void pick(String file) throws Exception {
        if (over == null || over.asksPermissions() || away()) {
            System.out.println("! no other app asks for a picture");
            return;
        }
        Intent asked = over.request.hasExtra(Intent.EXTRA_INTENT) ? over.request.<Intent>getParcelableExtra(Intent.EXTRA_INTENT) : over.request;
        Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output == null) {
            answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Paths.get(file).toAbsolutePath().toFile())));
            return;
        }
        try (InputStream in = new FileInputStream(file);
             OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            in.transferTo(out);
        }
        answer(Activity.RESULT_OK, null);
    }

    /** intent ACTION|CLASS [data=URI] [KEY=VALUE...]: another app starts a screen of this one for its result. */
    private void intent(String target, String rest) {
        Intent intent = new Intent();
        try {
            intent.setClassName(RuntimeEnvironment.getApplication(), Class.forName(target).asSubclass(Activity.class).getName());
        } catch (ClassNotFoundException | ClassCastException anAction) {
            intent.setAction(target);
        }
        for (Map.Entry<String, String> pair : pairs(rest).entrySet()) {
            if (pair.getKey().equals("data")) {
                intent.setData(Uri.parse(pair.getValue()));
            } else {
                intent.putExtra(pair.getKey(), pair.getValue());
            }
        }
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (found == null) {
            System.out.println("! android.content.ActivityNotFoundException: No Activity found to handle " + intent);
            return;
        }
        if (!found.activityInfo.exported) {
            System.out.println("! java.lang.SecurityException: Permission Denial: starting " + intent + " from " + OTHER_APP
                    + " not exported from uid " + found.activityInfo.applicationInfo.uid);
            return;
        }
        // The calling app is in front as it sends it: the app's task goes behind, the screen opens in the caller's task.
        if (inFront()) {
            stack.peek().controller.pause().stop();
        }
        over = callingApp;
        open(intent, 0, null);
        if (over == callingApp) {
            over = null;
        }
    }

    /** launch: the user taps the app's icon: the app's task comes to the front, or the launcher activity starts once the app has closed. */
    private void launch() {
        Application app = RuntimeEnvironment.getApplication();
        // A screen that another app started stands, with those above it, in that app's task, which goes behind, stopped.
        Screen entry = null;
        for (Screen screen : stack) {
            if (screen.requestCode >= 0 && screen.caller == null) {
                entry = screen;
            }
        }
        if (entry != null) {
            if (inFront()) {
                stack.peek().controller.pause().stop();
            }
            while (stack.pop() != entry) {
                continue;
            }
            over = callingApp;
        }
        if (stack.isEmpty()) {
            over = null;
            open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1, null);
        } else if (away()) {
            over = null;
            stack.peek().controller.restart().resume();
        }
    }

    /** The calling app or the home screen is in front: the app's task is behind. */
    private boolean away() {
        return over == callingApp || over == home;
    }

    /** KEY=VALUE words; a value with spaces is written in double quotes: KEY="two words". Underscores stay. */
    private static Map<String, String> pairs(String text) {
        Map<String, String> pairs = new LinkedHashMap<>();
        Matcher pair = Pattern.compile("([^\\s=]+)=(\"([^\"]*)\"|\\S*)").matcher(text);
        while (pair.find()) {
            pairs.put(pair.group(1), pair.group(3) != null ? pair.group(3) : pair.group(2));
        }
        return pairs;
    }

    /** An intent as another app receives it: action, data, type and extras. */
    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder(intent.getAction() == null ? "" : intent.getAction());
        if (intent.getData() != null) {
            text.append(" data=").append(intent.getData());
        }
        if (intent.getType() != null) {
            text.append(" type=").append(intent.getType());
        }
        Bundle extras = intent.getExtras();
        for (String key : extras == null ? new TreeSet<String>() : new TreeSet<>(extras.keySet())) {
            Object value = extras.get(key);
            text.append(' ').append(key).append('=').append(value instanceof Intent ? "[" + describe((Intent) value) + "]"
                    : value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
        }
        return text.toString().trim();
    }

    private String overText() {
        if (away()) {
            return (over == home ? "the home screen" : "the calling app " + OTHER_APP) + " (launch opens the app)";
        }
        if (!over.asksPermissions()) {
            return "another app: " + describe(over.request) + " (pick FILE or back)";
        }
        Application app = RuntimeEnvironment.getApplication();
        return "Android asks: Allow " + app.getApplicationInfo().loadLabel(app.getPackageManager()) + " to use "
                + String.join(", ", asked(over)) + "? (allow or deny)";
    }

    /** page URL: the web page goes to URL, as a link or a redirect on it does; the app's WebViewClient may take it over. */
    private void goTo(String url) {
        WebView webView = first(current().getWindow().getDecorView(), WebView.class);
        if (webView == null) {
            System.out.println("! no web page");
        } else if (shadowOf(webView).getWebViewClient() == null || !shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url)) {
            webView.loadUrl(url);
        }
    }

    /** js INTERFACE METHOD [ARG...]: calls the page's JavaScript bridge as the hosted page would. */
    private void callJs(String[] words) throws Exception {
        WebView webView = first(current().getWindow().getDecorView(), WebView.class);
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
    private void push(String rest) throws Exception {
        try {
            // The app's push service, found by name as the push library finds it through the manifest.
            Class<? extends Service> type = Class.forName(PUSH_SERVICE).asSubclass(Service.class);
            Service service = Robolectric.buildService(type).create().get();
            type.getMethod("onMessageReceived", RemoteMessage.class).invoke(service, new RemoteMessage(pairs(rest)));
        } catch (ClassNotFoundException e) {
            System.out.println("! no push service " + PUSH_SERVICE);
        }
    }

    private void screen() {
        if (over != null) {
            System.out.println(overText());
        }
        Activity activity = current();
        if (activity == null) {
            System.out.println("the app is closed");
        } else {
            System.out.println("activity: " + activity.getClass().getName() + (activity.getTitle() != null ? " \"" + activity.getTitle() + "\"" : ""));
            Dialog dialog = dialog();
            if (dialog != null) {
                System.out.println("dialog:");
                print(dialog.getWindow().getDecorView(), "  ");
            }
            PopupWindow popup = popup();
            if (popup != null) {
                System.out.println("popup:");
                print(popup.getContentView(), "  ");
            }
            print(activity.getWindow().getDecorView(), "  ");
            String toast = Toasts.showing();
            if (toast != null) {
                System.out.println("toast: " + toast);
            }
        }
        for (StatusBarNotification posted : shade()) {
            Bundle extras = posted.getNotification().extras;
            System.out.println("notification: \"" + extras.getCharSequence(Notification.EXTRA_TITLE) + "\" \"" + extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = null;
        if (view.getId() >>> 24 == 0x7f || view.getId() >>> 24 == 0x01) {
            try {
                name = view.getResources().getResourceEntryName(view.getId());
            } catch (Exception ignored) {
                // an id made in code
            }
        }
        String text = view instanceof TextView ? String.valueOf(((TextView) view).getText()).trim()
                : view instanceof WebView ? String.valueOf(((WebView) view).getUrl()) : "";
        // A switch's or check box's state, and a field's error, as the user sees them.
        String state = (view instanceof Checkable ? ((Checkable) view).isChecked() ? " checked" : " not checked" : "")
                + (view instanceof TextView && ((TextView) view).getError() != null ? " error \"" + ((TextView) view).getError() + "\"" : "");
        boolean shown = name != null || !text.isEmpty() || !state.isEmpty();
        if (shown) {
            System.out.println(indent + view.getClass().getSimpleName() + (name != null ? " #" + name : "") + (text.isEmpty() ? "" : " \"" + text + "\"") + state);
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
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // The windows over the screen, as Android composes them: a dialog, then a popup.
        Dialog dialog = dialog();
        PopupWindow popup = popup();
        for (View window : new View[] {dialog != null ? dialog.getWindow().getDecorView() : null,
                popup != null ? popup.getContentView().getRootView() : null}) {
            if (window == null || !(window.getLayoutParams() instanceof WindowManager.LayoutParams)) {
                continue;
            }
            WindowManager.LayoutParams attributes = (WindowManager.LayoutParams) window.getLayoutParams();
            if ((attributes.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb(Math.round(attributes.dimAmount * 255), 0, 0, 0));
            }
            Rect frame = new Rect();
            Gravity.apply(attributes.gravity == 0 ? Gravity.CENTER : attributes.gravity, window.getWidth(), window.getHeight(),
                    new Rect(0, 0, width, height), attributes.x, attributes.y, frame);
            canvas.save();
            canvas.translate(frame.left, frame.top);
            window.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
