package com.Ralviro.HRMS.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.BlendModeColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.Ralviro.HRMS.Adapter.ViewPagerAdapter;
import com.Ralviro.HRMS.Connection.ClsWebConnection;
import com.Ralviro.HRMS.Connection.DbConnection;
import com.Ralviro.HRMS.Host;
import com.Ralviro.HRMS.R;
import com.Ralviro.HRMS.StandInTest;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * What the expense tests share: a camera app that hands back a bill photo, the dashboard, the expense tabs, the rows
 * of a list, a date grid tile's colour, and the service, which the tests ask what the stand-in stored. Ravi (102)
 * files expenses; Asha (101), his senior, decides them.
 */
public abstract class ExpenseSteps extends StandInTest {

    protected final ClsWebConnection web = new ClsWebConnection();

    /** A camera app is installed. */
    @Before
    public void installCamera() throws Exception {
        // Screens look for a handler for ACTION_IMAGE_CAPTURE before asking for a photo. Implicit
        // intents only match activities that also declare CATEGORY_DEFAULT, hence the extra
        // category.
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(camera, filter);
    }

    /**
     * Opens the dashboard as the employee, once it shows its approval counts; the started activities so far are
     * dropped. Creates the manifest's content providers first (Firebase's among them), as the system does.
     */
    @SuppressWarnings("unchecked")
    protected NewDashBoard openDashboard(String strEmpId, String strName) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            // Every provider in the manifest must be loadable by name; a missing class fails here
            // before the dashboard opens.
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(info.name)).create(info);
        }
        signIn(strEmpId, strName);
        // The counts are a static list, so they are emptied first; otherwise counts left from an
        // earlier launch would end the wait at once.
        DbConnection.arrDashCount.clear();
        NewDashBoard dash = Host.launch(NewDashBoard.class, null);
        await("the counts", () -> !DbConnection.arrDashCount.isEmpty());
        // One more second for the dashboard's remaining background work.
        Host.run(1);
        // Later checks of the next started screen then see only screens opened after this point.
        shadowOf(app).clearNextStartedActivities();
        return dash;
    }

    /** The camera app, asked by the screen, takes a photo into the screen's file and returns, as the device would. */
    protected static void takePhoto(Activity activity) throws Exception {
        // Runs the main looper so the screen's pending request has actually been started.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request;
        // Other requests are skipped until the capture one. Running out of requests fails the
        // assertion instead of reaching the null.
        do {
            request = shadowOf(activity).getNextStartedActivityForResult();
            assertNotNull("the camera was not asked", request);
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(request.intent.getAction()));
        // the camera is another app: the screens that follow are not its concern
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != request.intent) {
        }
        // The screen creates its file in its own pictures directory before asking. The newest file
        // is taken as that one, and with ">=" the last of equally old files wins.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File newest = null;
        for (File f : dir.listFiles()) {
            if (newest == null || f.lastModified() >= newest.lastModified()) {
                newest = f;
            }
        }
        try (FileOutputStream out = new FileOutputStream(newest)) {
            // A 40 x 30 JPEG written over the screen's file stands for the photo.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // No result data: the photo is only in the file the screen gave.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
    }

    /**
     * Ravi's outstation day as he would enter it in FixedExpenseSubmit: Daily Allowance 700 and Lodging 1400, with
     * their bills, submitted; sent to Asha with its month when bSend.
     */
    protected void ravisOutstationDay(String strDate, boolean bSend) {
        signIn(RAVI_ID, "Ravi Kumar");
        // Items "1" and "2" are the Daily Allowance and Lodging; 700 + 1400 = 2100 is the total
        // the approval screens show.
        assertEquals("True", web.FunSetFixedExpense(COMPANY_ID, RAVI_ID, "1", "700", "QUJD", strDate));
        assertEquals("True", web.FunSetFixedExpense(COMPANY_ID, RAVI_ID, "2", "1400", "QUJD", strDate));
        assertEquals("True", web.FunSubmitFixedExpense(COMPANY_ID, RAVI_ID, "OUTSTATION", strDate));
        if (bSend) {
            assertEquals("True", web.FunConfirmFixedExpenseMonthDetail(COMPANY_ID, RAVI_ID, strDate));
        }
    }

    /** Row i of a list, laid out as on a phone screen. */
    protected static View row(RecyclerView rv, int i) {
        // A RecyclerView binds rows only once laid out, so it is given a 1080 x 2400 screen first;
        // a row outside that area has no holder, and this line then throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 2400);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Taps a row where its screen listens (its lyt_parent, else the row). */
    protected static void tap(View row) {
        View parent = row.findViewById(R.id.lyt_parent);
        (parent != null ? parent : row).performClick();
    }

    /** The number of rows of a list once it has an adapter, else -1. */
    protected static int count(RecyclerView rv) {
        // -1 tells "not loaded yet" apart from an empty list.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** The colour a view's background is tinted with. */
    protected static int tint(View view) throws Exception {
        Drawable background = view.getBackground();
        // Reads the drawable's private field by reflection; getDeclaredField looks only at the
        // drawable's own class, not its superclasses.
        Field filter = background.getClass().getDeclaredField("mBlendModeFilter");
        filter.setAccessible(true);
        return ((BlendModeColorFilter) filter.get(background)).getColor();
    }

    protected static int color(int id) {
        return RuntimeEnvironment.getApplication().getColor(id);
    }

    /** The text of a view of a row. */
    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A day, daysAgo before today, as the screens write it ("dd/MM/yyyy"). */
    protected static String day(int daysAgo) {
        Calendar c = Calendar.getInstance();
        // daysAgo 0 is today and 2 the day before yesterday, in the default time zone.
        c.add(Calendar.DATE, -daysAgo);
        return new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
    }

    /**
     * Waits for the screen's background work until the condition holds; a list being reloaded meanwhile (a failing
     * look at it) counts as not yet.
     */
    protected static void await(String what, java.util.function.BooleanSupplier condition) {
        // Waits up to 10 seconds. A condition that throws counts as false, and never holding
        // raises an AssertionError naming what was awaited.
        if (!Host.waitFor(10, () -> {
            try {
                return condition.getAsBoolean();
            } catch (RuntimeException e) {
                return false;
            }
        })) {
            throw new AssertionError("timed out waiting for " + what);
        }
    }

    /** The view of the expense tab's page of the given kind, its page shown. */
    protected static View page(ExpenseTab tab, Class<? extends Fragment> cls) {
        ViewPager pager = tab.findViewById(R.id.takepaymentpager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Pages are matched by fragment class, and the first match wins.
            Fragment fragment = ((ViewPagerAdapter) pager.getAdapter()).getItem(i);
            if (cls.isInstance(fragment)) {
                pager.setCurrentItem(i, false);
                // Waits up to 2 seconds for the page's view; the view returned is null if it never
                // appears.
                Host.waitFor(2, () -> fragment.getView() != null);
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + cls.getSimpleName());
    }
}
