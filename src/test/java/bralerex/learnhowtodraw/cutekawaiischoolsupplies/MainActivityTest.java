/*
 * Robolectric tests that drive the app through MainActivity. launch() runs the activity's
 * lifecycle and waits for the favourites loads. openDrawerRow clicks a drawer label and returns
 * the fragment then in the container. The tests check the drawer labels and screens, the
 * favourites grid and its empty text, overlapping loads, opening a drawing, My Work's file list,
 * the viewer and sharing, banner retry delays and the connectivity listener. A @Before step clears
 * FileProvider's static root cache so each test's own external storage is used.
 */
package bralerex.learnhowtodraw.cutekawaiischoolsupplies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.applovin.mediation.ads.MaxAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import bralerex.learnhowtodraw.utilities.DBAdapter;
import bralerex.learnhowtodraw.utilities.DrawerAdapter;
import bralerex.learnhowtodraw.utilities.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Launches the app as Android would and lets the favourites load. */
    static MainActivity launch() throws Exception {
        // setup() runs create, start, postCreate, resume and makes the activity visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitFavourites();
        return activity;
    }

    /** Waits for the favourites' AsyncTasks, which run one after another, and delivers their results. */
    private static void awaitFavourites() throws Exception {
        // SERIAL_EXECUTOR runs tasks one at a time in the order they were queued. This no-op task
        // therefore finishes only after every load queued before it.
        FutureTask<Void> loaded = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(loaded);
        // Blocks the test thread for up to 30 seconds and throws TimeoutException if the loads
        // take longer.
        loaded.get(30, TimeUnit.SECONDS);
        // Runs the results the loads posted to the main looper, which is what fills the grid.
        shadowMainLooper().idle();
    }

    private static Fragment openDrawerRow(MainActivity activity, String label) {
        AdapterView<?> drawer = activity.findViewById(R.id.drawerList);
        // The label must be in DrawerAdapter.arr, because indexOf gives -1 otherwise. The view and
        // id are passed as null and 0 since the listener reads only the position.
        drawer.performItemClick(null, Arrays.asList(DrawerAdapter.arr).indexOf(label), 0);
        // Idling lets the committed fragment transaction run before the container is read.
        shadowMainLooper().idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** FileProvider keeps its roots in a static cache, while each test has its own external storage. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // The cache lives in the private static field "sCache", reached by reflection. Clearing it
        // makes getUriForFile build its roots from this test's storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * This directory, named by the save_directory string resource under external storage, is the
     * one My Work is expected to list.
     */
    private static File saveDirectory() {
        return new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.save_directory));
    }

    @Test
    public void startShowsTheFavouritesAndTheDrawerOpensTheScreens() throws Exception {
        MainActivity activity = launch();
        ViewGroup drawer = activity.findViewById(R.id.drawerList);
        List<String> labels = new ArrayList<>();
        // Reads the label of every drawer row that has been laid out as a child view. Eight labels
        // are expected.
        for (int i = 0; i < drawer.getChildCount(); i++) {
            labels.add(((TextView) drawer.getChildAt(i).findViewById(R.id.txtDrawer)).getText().toString());
        }
        assertEquals(Arrays.asList("Home", "My Work", "Favorites", "About Us", "Privacy Policy",
                "Share App", "Rate App", "Exit App"), labels);
        AdapterView<?> grid = activity.findViewById(R.id.gridFav);
        // Four favourites are expected, and the grid is visible.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, grid.getVisibility());

        assertTrue(openDrawerRow(activity, "My Work") instanceof MyWorkFragment);
        assertTrue(openDrawerRow(activity, "Home") instanceof MyFavoritesFragment);
        // Switching to Home queues a new fragment's loads, so they are drained before Exit
        // finishes the activity.
        awaitFavourites();
        openDrawerRow(activity, "Exit App");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void favouritesShowStepsOrTheEmptyText() throws Exception {
        AdapterView<?> grid = launch().findViewById(R.id.gridFav);
        // Passing a null convertView makes the adapter inflate a fresh cell for the first
        // favourite.
        View cell = grid.getAdapter().getView(0, null, (ViewGroup) grid);
        assertEquals("5 Steps", ((TextView) cell.findViewById(R.id.txt_steps)).getText().toString());

        DBAdapter myDbHelper = new DBAdapter(RuntimeEnvironment.getApplication());
        myDbHelper.createDataBase();
        // Empties the tattoo table in the copied database. createDataBase skips an existing file,
        // so the next launch reads the empty table and shows txt_data instead of the grid.
        myDbHelper.getWritableDatabase().delete("tattoo", null, null);
        myDbHelper.close();
        MainActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_data).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gridFav).getVisibility());
    }

    @Test
    public void favouritesLoadsThatOverlapOrOutliveTheScreenLeaveTheGridWhole() {
        List<Runnable> loads = new ArrayList<>();
        // Loads are collected as Runnables in the order they are queued, instead of being run.
        // Indexes 0 and 1 belong to the first favourites fragment.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The user leaves for My Work before the loads from onCreateView and onResume finish.
        openDrawerRow(activity, "My Work");
        // These loads run after their fragment was replaced by My Work, and must not break the
        // screen.
        loads.forEach(Runnable::run);
        shadowMainLooper().idle();

        // Home builds a new favourites fragment that queues loads 2 and 3.
        openDrawerRow(activity, "Home");
        AdapterView<?> grid = activity.findViewById(R.id.gridFav);
        // Load 2 runs and its result is delivered, so the grid holds all four rows.
        loads.get(2).run();
        shadowMainLooper().idle();
        // Looks at the grid when the second load has started its query.
        List<Integer> shown = new ArrayList<>();
        PrintStream log = ShadowLog.stream;
        // Robolectric prints each log line to ShadowLog.stream. This stream records the grid's
        // count whenever a line with debug level and tag "qry" appears.
        ShadowLog.stream = new PrintStream(OutputStream.nullOutputStream()) {
            @Override
            public void println(String line) {
                if (line.startsWith("D/qry")) {
                    shown.add(grid.getAdapter().getCount());
                }
            }
        };
        loads.get(3).run();
        // Restores the original log stream so later output is printed as usual.
        ShadowLog.stream = log;
        // Exactly one query log is expected, seen while the grid still showed all four rows.
        assertEquals(Arrays.asList(4), shown);
    }

    @Test
    public void tappingAFavouriteOpensItsDrawing() throws Exception {
        MainActivity activity = launch();
        AdapterView<?> grid = activity.findViewById(R.id.gridFav);
        // Clicking index 1 must start DrawingActivity with EXTRA_position 7, the row's position
        // value and not its index in the grid.
        grid.performItemClick(null, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrawingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(7, started.getIntExtra("EXTRA_position", -1));

        // Starting DrawingActivity with that same intent should show the row titled "Eraser".
        DrawingActivity drawing = Robolectric.buildActivity(DrawingActivity.class, started).setup().get();
        assertEquals("Eraser", ((TextView) drawing.findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void myWorkListsSavedFilesOrSaysThereAreNone() throws Exception {
        MainActivity activity = launch();
        openDrawerRow(activity, "My Work");
        // With no saved files, My Work shows a toast and txt_data, and hides its grid.
        assertEquals("No Files Created", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_data).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gridMyWork).getVisibility());

        saveDirectory().mkdirs();
        assertTrue(new File(saveDirectory(), "one.jpg").createNewFile());
        assertTrue(new File(saveDirectory(), "two.jpg").createNewFile());
        // Each click builds a new MyWorkFragment, which lists the directory again and now finds
        // the two empty files.
        openDrawerRow(activity, "My Work");
        AdapterView<?> grid = activity.findViewById(R.id.gridMyWork);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void viewerOpensAtTheTappedPageSharesItAndCloses() throws Exception {
        saveDirectory().mkdirs();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            assertTrue(new File(saveDirectory(), name).createNewFile());
        }
        MainActivity activity = launch();
        openDrawerRow(activity, "My Work");
        AdapterView<?> grid = activity.findViewById(R.id.gridMyWork);
        // Clicking the third file should open the viewer with the pager on page 2.
        grid.performItemClick(null, 2, 2);
        View viewer = activity.findViewById(R.id.rl_viewPager);
        assertEquals(View.VISIBLE, viewer.getVisibility());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());

        activity.findViewById(R.id.rl_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The expected Uri is built for the entry at index 2 of the directory listing and the
        // activity's authority string.
        Uri expected = FileProvider.getUriForFile(activity, activity.getString(R.string.authority),
                saveDirectory().listFiles()[2]);
        assertEquals(expected, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // A "content" scheme shows the share goes through FileProvider and not a file path.
        assertEquals("content", expected.getScheme());

        activity.findViewById(R.id.btn_close).performClick();
        assertEquals(View.GONE, viewer.getVisibility());
    }

    @Test
    public void eachScreenHasABannerAndRetriesFailedLoadsWithBackOff() throws Exception {
        MainActivity activity = launch();
        // The banner container's first child should be a MaxAdView on the favourites screen, and
        // again after switching to My Work.
        assertTrue(((ViewGroup) activity.findViewById(R.id.adBanner)).getChildAt(0) instanceof MaxAdView);
        MyWorkFragment myWork = (MyWorkFragment) openDrawerRow(activity, "My Work");
        assertTrue(((ViewGroup) activity.findViewById(R.id.adBanner)).getChildAt(0) instanceof MaxAdView);

        // The interstitial and the banner have each failed once: the next failure is the third.
        for (long seconds : new long[]{8, 16, 32, 64, 64}) {
            myWork.onAdLoadFailed("YOUR_INTERSTITIAL_AD_UNIT_ID", null);
            // The retry is posted on the main looper, so its delay is its scheduled time minus the
            // current uptime.
            assertEquals(seconds * 1000,
                    shadowMainLooper().getLastScheduledTaskTime().toMillis() - SystemClock.uptimeMillis());
        }
    }

    @Test
    public void connectivityListenerHearsTheConnectedState() {
        Context context = RuntimeEnvironment.getApplication();
        List<Boolean> heard = new ArrayList<>();
        ((MyApplication) context).setConnectivityListener(heard::add);
        // Robolectric's default active network reports connected, so the first broadcast should be
        // heard as true.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered on the main looper, so idling runs onReceive before the
        // network is changed.
        shadowMainLooper().idle();
        // With no active network, the receiver's null check reports false for the second
        // broadcast.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowMainLooper().idle();
        assertEquals(Arrays.asList(true, false), heard);
    }
}
