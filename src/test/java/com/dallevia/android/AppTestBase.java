/*
 * Base for Robolectric tests that run the real Application against a local CloudServer. Before
 * each test it starts the server on a system-chosen port, waits for the Application's server list
 * to load, registers a media provider, and binds one location service instance into the shadow
 * app. After each test it waits for the processor's thread pool to drain before stopping the
 * server. Subclasses log in, start screens and poll with waitFor, which idles the main looper
 * between checks so that posted callbacks and background results both make progress.
 */
package com.dallevia.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dallevia.android.data.Chest;
import com.dallevia.android.data.model.carrier.AuthModel;
import com.dallevia.android.data.provider.inner.CloudContract;
import com.dallevia.android.location.CloudLocationService;
import com.dallevia.android.processor.Processor;
import com.dallevia.android.processor.ProcessorHelper;
import com.dallevia.android.ui.activities.common.StartActivity;
import com.dallevia.android.utils.ServerSettingsHelper;
import com.dallevia.server.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Predicate;

import rx.Observer;

/**
 * Starts the app's Application under Robolectric and the stand-in server on a free port, and lets
 * a test drive the screens and wait for the app's background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected CloudServer server;
    protected Application app;
    protected CloudLocationService locationService;

    @Before
    public void startServer() throws Exception {
        // Port 0 makes the system pick a free port, so tests address the server through
        // getBaseUrl.
        server = CloudServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // The Application loads the servers of available-servers.json in the background.
        waitFor(() -> countRows(CloudContract.Servers.CONTENT_URI) == 9);
        // Registers MediaScanner under the MediaStore authority, so provider calls to that
        // authority reach MediaScanner.call.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        // The host runs the location service for the screens that bind it.
        locationService = Robolectric.buildService(CloudLocationService.class).create().get();
        IBinder binder = locationService.onBind(new Intent(app, CloudLocationService.class));
        // Any bind to CloudLocationService gets this instance's binder. Screens therefore talk to
        // the same locationService object that the tests inspect and drive.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CloudLocationService.class), binder);
    }

    /** The device's media scanner, which the system asks about a camera's output file: the file keeps its address. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded; every other method is inert.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void stopServer() throws Exception {
        // The processor's pool outlives the test: what the test left running finishes against this
        // test's app and server, so that it touches no store of the next test's app.
        ThreadPoolExecutor pool = processorPool();
        // The pool is captured once so that the lambda polls a single executor. The server is
        // stopped only after the pool is idle, so work still in flight keeps a running server.
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        server.stop();
    }

    /** The pool that runs the processor's operations. */
    protected ThreadPoolExecutor processorPool() throws Exception {
        // Reads a private static field by reflection. If THREAD_POOL_EXECUTOR is renamed,
        // getDeclaredField throws NoSuchFieldException and every test then fails in teardown.
        Field field = Processor.class.getDeclaredField("THREAD_POOL_EXECUTOR");
        field.setAccessible(true);
        return (ThreadPoolExecutor) field.get(null);
    }

    /** Every zone and environment of available-servers.json names the stand-in's port. */
    protected void pointServersAtStandIn() {
        ContentValues values = new ContentValues();
        // A null selection updates every row of Servers, setting each host_name to this test's
        // server URL.
        values.put("host_name", server.getBaseUrl());
        app.getContentResolver().update(CloudContract.Servers.CONTENT_URI, values, null, null);
    }

    protected int countRows(android.net.Uri uri) {
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    /** Idles the main looper until the condition holds, while the background work goes on. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 30 seconds and is checked after each attempt. A condition that is
        // already true returns before any sleep, and one that never holds fails with "condition
        // not met in time".
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            // Idling first runs queued main-thread work, so results that background threads posted
            // to the main looper are delivered before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("condition not met in time");
            }
            // The 20 ms pause gives background threads time to progress between polls.
            Thread.sleep(20);
        }
    }

    /** Logs in through the app's processor, which stores the login, role, settings and kinds. */
    protected void logIn(String login, String password) throws Exception {
        // The URL is set first so that the processor's login request goes to this test's server.
        ServerSettingsHelper.setServerUrl(server.getBaseUrl());
        // A one-element array gives the anonymous observer a flag it can set and the waitFor
        // lambda can read, since both may only capture effectively final variables.
        final boolean[] done = new boolean[1];
        ProcessorHelper.getInstance().login(login, password, new Observer<AuthModel>() {
            @Override
            public void onCompleted() {
                done[0] = true;
            }

            @Override
            public void onError(Throwable e) {
                // A login error throws AssertionError from the observer instead of setting done.
                throw new AssertionError(e);
            }

            @Override
            public void onNext(AuthModel authModel) {
            }
        });
        waitFor(() -> done[0]);
    }

    protected String chest(String key) {
        // Chest keys carry a fixed prefix ending in "::", so chest("x") reads the entry stored
        // under that prefix followed by "x".
        return Chest.getInstance().getString("com.dallevia.android::" + key);
    }

    /** Starts the app from its launcher activity, as a user does. */
    protected void startApp() {
        // setup drives create, start, resume and visible, so StartActivity runs its launch logic.
        // Any activity it starts is then picked up by nextActivity.
        Robolectric.buildActivity(StartActivity.class).setup();
    }

    /** The activity that the app started last, created and shown. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T nextActivity(Class<T> expected) throws Exception {
        // Peeking waits without consuming the intent. getNextStartedActivity then removes it, so
        // each call moves on to the following start.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        }
        // A fresh instance is built from the recorded intent, so the activity sees the extras the
        // app passed.
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent);
        return controller.setup().get();
    }

    /** The position of the first row of the list that matches, or -1. */
    protected int rowWith(ListView list, Predicate<View> match) {
        ListAdapter adapter = list.getAdapter();
        // A list with no adapter yet gives -1 instead of throwing, which lets waitForRow keep
        // polling.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row is built fresh from the adapter rather than taken from the list's children,
            // so rows outside the visible area still match.
            if (match.test(adapter.getView(i, null, list))) {
                return i;
            }
        }
        return -1;
    }

    /** Waits for a row that matches, and returns its view. */
    protected View waitForRow(ListView list, Predicate<View> match) throws Exception {
        waitFor(() -> rowWith(list, match) >= 0);
        // The position is looked up again after the wait, and getView builds a new row view for
        // it.
        return list.getAdapter().getView(rowWith(list, match), null, list);
    }

    /** Taps the first row of the list that matches. */
    protected void clickRow(ListView list, Predicate<View> match) throws Exception {
        View row = waitForRow(list, match);
        int position = rowWith(list, match);
        // performItemClick passes the row, position and id on to the list's item click listener,
        // just as a real tap delivers them.
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    protected ListView list(Activity activity) {
        return (ListView) activity.findViewById(android.R.id.list);
    }

    /**
     * The shown row of a list with that text. Stream rows take their comments' views from one
     * shared map, so they are read as the list lays them out rather than built again.
     */
    protected View shownRow(ListView list, String text) throws Exception {
        waitFor(() -> shown(list, text) != null);
        return shown(list, text);
    }

    private View shown(ListView list, String text) {
        // Only the list's laid-out children are searched, so a row that is off screen or not yet
        // laid out does not count until the looper has run a layout.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (showsText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    protected Predicate<View> text(String text) {
        return view -> showsText(view, text);
    }

    protected Predicate<View> holds(int id) {
        return view -> view.findViewById(id) != null;
    }

    protected boolean showsText(View view, String text) {
        // This is a substring match, so text "12" also finds a view showing "A-1234".
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        // Searches depth-first through every descendant and stops at the first match.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Slides a slide-to-unlock control to its end. */
    protected void slide(View slider) {
        ((SeekBar) slider.findViewById(R.id.slider_seekbar)).setProgress(100);
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A missing id fails with the id in the message instead of a NullPointerException on
        // performClick.
        assertNotNull("no view " + id, view);
        view.performClick();
    }
}
