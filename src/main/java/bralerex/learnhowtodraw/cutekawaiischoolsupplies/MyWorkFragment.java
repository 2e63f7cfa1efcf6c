/*
 * Lists the files in a folder under external storage and turns each one into a content URI through
 * FileProvider. The files are shown both as a thumbnail grid and as full-size pages in a ViewPager
 * overlay. Both adapters share the single fileUris list, so grid cell i and pager page i are the
 * same file. Tapping a cell opens the overlay at that page, the close button hides it, and the
 * share button sends the current page's URI to a chooser as image/jpeg. Cell and share taps
 * advance the click counter kept in MyApplication, and the interstitial is shown and reloaded the
 * same way as on the other grid screen.
 */
package bralerex.learnhowtodraw.cutekawaiischoolsupplies;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import bralerex.learnhowtodraw.utilities.Constant;
import bralerex.learnhowtodraw.utilities.MyApplication;

public class MyWorkFragment extends Fragment
        implements MaxAdListener,MaxAdViewAdListener  {

    GridView gridView_mywork;
    RelativeLayout rl_share, rl_viewPager;
    ViewPager pager;
    /**
     * Filled once in onCreateView and not changed afterwards. Both adapters and the share handler
     * index into it by position.
     */
    ArrayList<Uri> fileUris;
    ImageView btn_Close;
    TextView txt_data;
    Typeface txt_name_typeface;
    MyApplication globalMyApp;
    private MaxInterstitialAd interstitialAd;
    private MaxAdView adView;

    /**
     * Copies of the shared counter and threshold held in MyApplication. The counter is re-read on
     * every tap that counts.
     */
    int globalClickCounter, globalClickThreshold;
    private static final String TAG = "MyWorkFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_my_work, null);

        gridView_mywork = (GridView) view.findViewById(R.id.gridMyWork);
        pager = (ViewPager) view.findViewById(R.id.pager);
        rl_viewPager = (RelativeLayout) view.findViewById(R.id.rl_viewPager);
        rl_share = (RelativeLayout) view.findViewById(R.id.rl_share);
        btn_Close = (ImageView) view.findViewById(R.id.btn_close);
        txt_data = (TextView) view.findViewById(R.id.txt_data);
        txt_name_typeface = Typeface.createFromAsset(getActivity().getAssets(),
                "font/Russo_One.ttf");
        txt_data.setTypeface(txt_name_typeface);
        createInterstitialAd();
        createBannerAd(view);
        globalMyApp = (MyApplication) getActivity().getApplicationContext();
        globalClickThreshold = globalMyApp.getClickThreshold();
        // Created before the listeners are attached, and left empty when no files are found.
        fileUris = new ArrayList<>();
        rl_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // The pager's current page is an index into fileUris, and it matches because the
                // pager adapter is built on the same list.
                Uri fileUri = fileUris.get(pager.getCurrentItem());
                shareIntent.setType("image/jpeg");
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                startActivity(Intent.createChooser(shareIntent, "Share image using"));
                // Same counting rule as a cell tap: share taps and cell taps advance one shared
                // counter.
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
        btn_Close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rl_viewPager.setVisibility(View.GONE);
            }
        });
        gridView_mywork.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                rl_viewPager.setVisibility(View.VISIBLE);
                // With smooth scrolling off, the pager jumps straight to page i, so the overlay
                // opens on the tapped file without passing through the pages in between.
                pager.setCurrentItem(i, false);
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
        // The folder is the save_directory string under the external storage root. Only its direct
        // entries are listed, which would include any subfolder as an entry.
        File imageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+getString(R.string.save_directory)+"/");
        if (!imageDir.exists()) {
            // A missing folder only shows a toast. listFiles then returns null, which the branch
            // below treats as empty.
            Toast.makeText(getActivity(), "No Files Created", Toast.LENGTH_SHORT).show();
        }
        // The order is whatever listFiles returns, and both the grid and the pager follow that
        // same order.
        File[] files = imageDir.listFiles();
        if (files == null || files.length == 0) {
            txt_data.setVisibility(View.VISIBLE);
            gridView_mywork.setVisibility(View.GONE);
        } else {
            txt_data.setVisibility(View.GONE);
            gridView_mywork.setVisibility(View.VISIBLE);
            for(File file : files){
                // The authority string resource must match a FileProvider declared for the app,
                // and the folder must be one that provider exposes. Otherwise getUriForFile
                // throws.
                Uri fileUri = FileProvider.getUriForFile(getActivity(), getString(R.string.authority), file);
                fileUris.add(fileUri);
            }
            // Both adapters are built on the same list object, which keeps grid index and page
            // index aligned.
            CustomPagerAdapter mAdapter = new CustomPagerAdapter(getActivity(), fileUris);
            pager.setAdapter(mAdapter);
            gridView_mywork.setAdapter(new LazyadapterMyWork(getActivity(), fileUris));
        }
        return view;
    }

    void createBannerAd(View v) {
        adView = new MaxAdView(Constant.BANNER_ID, getActivity());
        adView.setListener(this);

        // Stretch to the width of the screen
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);

        adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));

        adView.setBackgroundColor(getResources().getColor(R.color.transparent));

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
        // Worked delays: the first failure waits 2 s and the fourth waits 16 s. The sixth and any
        // later failure wait 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

        // The banner reports its failures here too, because this fragment is its listener, and
        // each failure schedules an interstitial reload.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        adView.destroy();
        interstitialAd.destroy();
    }

    /**
     * Inflates one full-size page per URI when the ViewPager asks for it, and removes that page
     * when the pager releases it.
     */
    class CustomPagerAdapter extends PagerAdapter {
        Context mContext;
        LayoutInflater mLayoutInflater;
        ArrayList<Uri> infoArr;

        public CustomPagerAdapter(Context context, ArrayList<Uri> a) {
            mContext = context;
            infoArr = a;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return infoArr.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key returned by instantiateItem is the inflated root view itself, so an
            // identity check is enough. The cast requires the root of img_viewpager to be a
            // LinearLayout.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is not attached while inflating because it is added to the pager explicitly
            // below.
            View itemView = mLayoutInflater.inflate(R.layout.img_viewpager, container, false);

            ImageView image = (ImageView) itemView.findViewById(R.id.img_large);

            // Glide loads the content URI in the background and fills the image when it is ready.
            Glide.with(getActivity()).load(infoArr.get(position)).into(image);

            // Add the page view to the ViewPager
            ((ViewPager) container).addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((LinearLayout) object);
        }
    }

    /**
     * Thumbnail grid adapter over the same URI list as the pager.
     */
    class LazyadapterMyWork extends BaseAdapter {

        private Activity activity;
        private LayoutInflater inflater = null;
        private ArrayList<Uri> info = null;

        public LazyadapterMyWork(Activity a, ArrayList<Uri> info) {
            activity = a;
            this.info = info;

            inflater = (LayoutInflater) a
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return info.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the URI, so callers index fileUris themselves.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {

            View vi = convertView;
            // A recycled cell is reused and only its image request is replaced.
            if (convertView == null) {
                vi = inflater.inflate(R.layout.custom_mywork, null);
            }
            try {

                ImageView img = (ImageView) vi
                        .findViewById(R.id.img_mywork);
                // Glide replaces any earlier request on this ImageView, so a recycled cell does
                // not end up showing the previous file.
                Glide.with(getActivity()).load(info.get(i)).into(img);

            } catch (NullPointerException e) {
            }

            return vi;
        }
    }
}
