/*
 * Loads every row of the tattoo table through DBAdapter on a background AsyncTask and shows the
 * rows as a grid of drawable thumbnails with step counts, or a text message when the table is
 * empty. A load runs from onCreateView and again on each onResume, and each run owns the list that
 * inform pointed to when that run was created. Tapping a cell opens DrawingActivity with that
 * row's position. The same tap advances a click counter kept in MyApplication, which decides when
 * an AppLovin interstitial is shown. The fragment listens to both the banner and the interstitial,
 * and reloads the interstitial after it is hidden, fails to show or fails to load.
 */
package bralerex.learnhowtodraw.cutekawaiischoolsupplies;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import bralerex.learnhowtodraw.utilities.Constant;
import bralerex.learnhowtodraw.utilities.DBAdapter;
import bralerex.learnhowtodraw.utilities.Favgetset;
import bralerex.learnhowtodraw.utilities.MyApplication;

public class MyFavoritesFragment extends Fragment implements MaxAdListener, MaxAdViewAdListener {

    GridView gridFav;
    /**
     * The background task writes the cursor and database fields and closes both after reading.
     */
    Cursor cur = null;
    SQLiteDatabase db;

    ProgressDialog progressDialog;
    TextView txt_data, txt_title;
    MyApplication globalMyApp;
    Typeface txt_name_typeface;
    Typeface typeface;
    private MaxInterstitialAd interstitialAd;
    private MaxAdView adView;
    /**
     * Local copy that is refreshed from MyApplication on each tap. The real count lives in the
     * application object, so it carries over between screens and is shared with the other fragment
     * that uses it.
     */
    int globalClickCounter;
    /**
     * Read once in onCreateView. A tap shows the interstitial once the shared counter has reached
     * this value.
     */
    int globalClickThreshold;
    /**
     * Scratch fields that the background task overwrites for each cursor row before copying the
     * values into a Favgetset.
     */
    String Title, level, step, iposition, main_image;
    ArrayList<Favgetset> inform;
    DBAdapter myDbHelper;
    private static final String TAG = "FavoriteFragment";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_favorites, null);
        gridFav = (GridView) view.findViewById(R.id.gridFav);
        txt_data = (TextView) view.findViewById(R.id.txt_data);
        txt_name_typeface = Typeface.createFromAsset(getActivity().getAssets(),
                "font/Russo_One.ttf");
        txt_data.setTypeface(txt_name_typeface);
        // The application context is cast to MyApplication, which holds the click threshold and
        // the counter that screens share.
        globalMyApp = (MyApplication) getActivity().getApplicationContext();
        globalClickThreshold = globalMyApp.getClickThreshold();
        createInterstitialAd();
        createBannerAd(view);

        // Must exist before getList is created, because each run takes this list and clears it.
        inform = new ArrayList<>();
        // execute() runs onPreExecute synchronously on this thread, so progressDialog is already
        // set before onResume, which dismisses it, can run.
        new getList().execute();
        return view;
    }

    void createBannerAd(View v) {
        adView = new MaxAdView(Constant.BANNER_ID, getActivity());
        adView.setListener(this);

        // Stretch to the width of the screen
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // The banner height is taken in pixels from a dimen resource, so it scales with screen
        // density.
        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);

        adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));

        adView.setBackgroundColor(getResources().getColor(R.color.transparent));

        // The inflated layout must contain a RelativeLayout with the id adBanner, and the banner
        // is added to it as a child.
        RelativeLayout rootView = (RelativeLayout) v.findViewById(R.id.adBanner);
        rootView.addView(adView);

        // Load the ad
        adView.loadAd();
    }

    /* AppLovin : Interstital ad calling */
    void createInterstitialAd(){
        interstitialAd = new MaxInterstitialAd( Constant.INTERSTITIAL_ID, getActivity() );
        interstitialAd.setListener(this);
        interstitialAd.loadAd();
    }


    @Override
    public void onAdLoaded(final MaxAd maxAd) {
        // Reset retry attempt
        retryAttempt = 0;
    }

    /**
     * Counts load failures in a row since the last successful load, and sets the retry delay.
     */
    private int retryAttempt;

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        // Retry loading the interstitial with exponentially growing delays, up to 64 seconds
        retryAttempt++;
        // Worked delays: attempt 1 waits 2 s and attempt 3 waits 8 s. Attempt 6 and any later
        // attempt wait 64 s, because the exponent is capped at 6.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

        // This fragment is also the banner's listener, so a banner load failure lands here too. It
        // shares the same retryAttempt and still reloads the interstitial.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                interstitialAd.loadAd();
            }
        }, delayMillis );
    }

    @Override
    public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
        // Load the next interstitial ad
        interstitialAd.loadAd();
    }

    @Override
    public void onAdDisplayed(final MaxAd maxAd) {}

    @Override
    public void onAdClicked(final MaxAd maxAd) {}

    @Override
    public void onAdHidden(final MaxAd maxAd) {
        // Pre-load the next interstitial ad
        interstitialAd.loadAd();
    }

    @Override
    public void onAdExpanded(final MaxAd maxAd) {}

    @Override
    public void onAdCollapsed(final MaxAd maxAd) {}

    /**
     * Starts a fresh load each time the fragment resumes, including right after onCreateView, so
     * returning from DrawingActivity shows the table as it is now. A new list is made first so
     * that this run cannot clear a list that an earlier adapter is still bound to. The previous
     * dialog is dismissed because progressDialog is about to be replaced.
     */
    @Override
    public void onResume() {
        super.onResume();

        inform = new ArrayList<>();
        progressDialog.dismiss();
        new getList().execute();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        adView.destroy();
        interstitialAd.destroy();
    }

    /**
     * Grid adapter over a list of Favgetset rows. It holds the list it is given rather than a
     * copy, so that list must not change while the adapter is bound.
     */
    public class LazyAdapter1 extends BaseAdapter {

        private Activity activity;
        private ArrayList<Favgetset> data;
        private LayoutInflater inflater = null;

        public LazyAdapter1(Activity a, ArrayList<Favgetset> d) {
            activity = a;
            data = d;
            inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        public int getCount() {
            return data.size();
        }

        /**
         * Returns the position itself, not the row, so callers look up the row in the list.
         */
        public Object getItem(int i) {
            return i;
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int i, View convertView, ViewGroup parent) {

            View vi = convertView;
            // A recycled cell keeps its old image and text until the lines below overwrite them.
            if (convertView == null) {
                vi = inflater.inflate(R.layout.custom_main, null);
            }
            try {
                ImageView Image = (ImageView) vi.findViewById(R.id.img_cell);
                String img_name = data.get(i).getMain_img();
                // Strip the file extension to get the drawable name
                String image_name = img_name.substring(0, img_name.length() - 4);
                // The name is looked up among the app's drawables, so the image must ship as a
                // drawable resource with that name.
                int resID = getResources().getIdentifier(image_name, "drawable", getActivity().getPackageName());
                Picasso.with(getActivity())
                        .load(resID)
                        .fit()
                        .into(Image);

                TextView txt_step = (TextView) vi.findViewById(R.id.txt_steps);
                // The step column must hold a decimal integer string. For example, "12" is shown
                // as "12 Steps".
                int steps = Integer
                        .parseInt(data.get(i)
                                .getStep_imgs());
                txt_step.setText(steps+" Steps");
                Log.d("Step Count: ",""+steps);

            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
            }
            return vi;
        }
    }

    /**
     * Reads all rows into rows off the main thread, then shows either the grid or the empty
     * message.
     */
    private class getList extends AsyncTask<String, Integer, Integer> {
        // Each run fills and shows the list that was current when it was created, so a later run
        // cannot change the rows of a grid that an earlier run has bound.
        private final ArrayList<Favgetset> rows = inform;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loding");

            progressDialog.setCancelable(true);

            progressDialog.show();

        }

        @Override
        protected Integer doInBackground(String... params) {
            // Cleared on the worker thread. No adapter reads this list until this run's
            // onPostExecute binds it.
            rows.clear();
            myDbHelper = new DBAdapter(globalMyApp);

            try {
                // Failures from createDataBase and openDataBase are only printed. The read below
                // still runs, and any exception there is swallowed, which leaves the grid empty or
                // partly filled.
                myDbHelper.createDataBase();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                myDbHelper.openDataBase();
            } catch (SQLException e) {
                e.printStackTrace();
            }

            db = myDbHelper.getReadableDatabase();
            try {
                cur = db.rawQuery("select * from tattoo;",
                        null);
                Log.d("qry", "select * from tattoo;");
                Log.d("SIZWA", cur.getCount()+"");

                // Rows are copied in cursor order with no sorting, and the grid shows them in that
                // order.
                if (cur.getCount() != 0) {
                    if (cur.moveToFirst()) {
                        do {
                            Favgetset getset = new Favgetset();
                            Title = cur.getString(cur.getColumnIndex("title"));
                            step = cur.getString(cur.getColumnIndex("step"));
                            Log.d("viewdd",""+cur.getColumnIndex("step"));
                            iposition = cur.getString(cur.getColumnIndex("position"));
                            main_image = cur.getString(cur.getColumnIndex("main_img"));

                            getset.setTitle(Title);
                            getset.setStep_imgs(step);
                            getset.setPosition(iposition);
                            getset.setMain_img(main_image);
                            rows.add(getset);
                        } while (cur.moveToNext());
                    }
                }
                cur.close();
                db.close();
                myDbHelper.close();
            } catch (Exception e) {

            }

            // The result is not used; onPostExecute decides what to show from the size of rows
            // alone.
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The dialog is dismissed before the activity check, so it closes even when the screen
            // has been left.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The user may have left this screen while the list loaded.
            if (getActivity() == null) {
                return;
            }
            Log.d("checkIOn",""+rows.size());
            // An empty table, or a read that failed before any row was added, shows the message
            // instead of the grid.
            if(rows.size() ==0 ){
                txt_data.setVisibility(View.VISIBLE);
                gridFav.setVisibility(View.GONE);
            }else {
                gridFav.setVisibility(View.VISIBLE);
                txt_data.setVisibility(View.GONE);
                // The adapter and the click handler below both use this run's own list, so grid
                // positions match rows.
                LazyAdapter1 adapter = new LazyAdapter1(getActivity(),
                        rows);
                gridFav.setAdapter(adapter);

                gridFav.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The row's stored position column, not the grid index, is what
                        // DrawingActivity receives as EXTRA_position. It must be numeric.
                        int posiion = Integer.valueOf(rows.get(position)
                                .getPosition());
                        Log.d("CheckPOsition", posiion+"");
                        Intent i = new Intent(getActivity(), DrawingActivity.class);
                        i.putExtra("EXTRA_position",posiion);
                        startActivity(i);

                        // Worked example with a threshold of 3: over the first three taps the
                        // counter goes from 0 to 1, 2 and 3. On the fourth tap it reads 3, shows
                        // the ad if one is loaded and resets to 0. If no ad is ready, the counter
                        // still resets and that turn passes without an ad.
                        if(getResources().getString(R.string.show_interstitial_ad).equals("1")){
                            globalClickCounter = globalMyApp.getClickCounter();
                            if(globalClickCounter >= globalClickThreshold){
                                if (interstitialAd.isReady() ) {
                                    interstitialAd.showAd();
                                }
                                globalMyApp.setClickCounter(0);
                            }else{
                                globalMyApp.setClickCounter(globalClickCounter+1);
                            }
                        }
                    }
                });
            }

        }

    }

}
