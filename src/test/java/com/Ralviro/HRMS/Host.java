package com.Ralviro.HRMS;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The host's part under Robolectric, as the system would play it: runs a screen's timers, threads and posted work,
 * and launches each activity that a screen starts, in turn.
 */
public final class Host {

    private Host() {
    }

    private static Application oStartedApp;

    /**
     * Opens a second instance of the screen, as a way back to it does while the first is still on the back stack, waits
     * for the second's list to load, and tells whether the first one's list still holds its rows.
     */
    public static boolean secondKeepsFirstRows(Class<? extends Activity> cls, Intent intent, RecyclerView first, int iListId) {
        int iRows = first.getAdapter().getItemCount();
        RecyclerView rv = launch(cls, intent).findViewById(iListId);
        return waitFor(10, () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == iRows)
                && first.getAdapter().getItemCount() == iRows;
    }

    /**
     * Holds the AsyncTasks' serial queue, where the screens' tasks run one at a time, until the latch is counted down,
     * so that a screen's load waits while the test acts on the screen.
     */
    public static CountDownLatch holdTasks() {
        CountDownLatch hold = new CountDownLatch(1);
        AsyncTask.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        return hold;
    }

    /** Launches the activity as the system would (create, start, resume, visible). */
    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        startProcess();
        Intent in = intent == null ? new Intent(RuntimeEnvironment.getApplication(), cls) : intent;
        return Robolectric.buildActivity(cls, in).setup().get();
    }

    /** Creates the manifest's content providers once per application, as the system does when the process starts. */
    @SuppressWarnings("unchecked")
    public static void startProcess() {
        Application app = RuntimeEnvironment.getApplication();
        if (app == oStartedApp) {
            return;
        }
        oStartedApp = app;
        try {
            for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(info.name)).create(info);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the app run for up to iSeconds of real time: the main looper's work and timers (the clock moves on with
     * the real time), background threads and AsyncTasks. Returns early with the first activity started meanwhile
     * (its intent), or null when none was started.
     */
    public static Intent run(int iSeconds) {
        long lEnd = System.currentTimeMillis() + iSeconds * 1000L;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                shadowOf(Looper.getMainLooper()).idle();
                return next;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        } while (System.currentTimeMillis() < lEnd);
        return null;
    }

    /** Waits until the condition holds, running the app meanwhile; false when it still fails after iSeconds. */
    public static boolean waitFor(int iSeconds, java.util.function.BooleanSupplier condition) {
        long lEnd = System.currentTimeMillis() + iSeconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > lEnd) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Starts at the given activity and follows the screens it opens, launching each in turn, until one stays for
     * iQuietSeconds without starting another (or a started activity is not one of the app's). Returns that screen.
     */
    public static Activity follow(Activity start, int iQuietSeconds) {
        Activity current = start;
        for (int i = 0; i < 20; i++) {
            Intent next = run(iQuietSeconds);
            if (next == null || next.getComponent() == null
                    || !next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                break;
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                current = launch(cls, next);
            } catch (ClassNotFoundException e) {
                break;
            }
        }
        return current;
    }

    /** The texts of the screen's visible text views, top to bottom. */
    public static List<String> texts(Activity activity) {
        List<String> list = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), list);
        return list;
    }

    private static void collect(View view, List<String> list) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.toString().trim().length() > 0) {
                list.add(text.toString().trim());
            } else if (hint != null && hint.toString().trim().length() > 0) {
                list.add("[" + hint.toString().trim() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), list);
            }
        }
    }

    /** The text of the latest toast, or null. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Draws the screen into a PNG file (needs NATIVE graphics). */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
