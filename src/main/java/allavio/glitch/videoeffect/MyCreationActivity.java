/*
 * Hosts a two-page screen of saved creations: a ViewPager with a photos page and a videos page,
 * two tab buttons above it with indicator views v1 and v2, a back button and a banner ad. onCreate
 * inflates the layout and then runs initViews, initData and initActions in that order, because the
 * adapter and the listeners need the views looked up first. Both tab clicks and page swipes go
 * through setSelected, so the tab highlight always follows the page shown, however the user
 * switched.
 */
package allavio.glitch.videoeffect;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import allavio.glitch.videoeffect.fragments.PhotosFragment;
import allavio.glitch.videoeffect.fragments.VideosFragment;

public class MyCreationActivity extends FragmentActivity{
    private ViewPager viewPager;
    private LinearLayout linear_top;
    private TextView btnPictures,btnVideos;
    View v1,v2;
    ImageView btnback;
    LinearLayout.LayoutParams layoutParams;
    private Context mContext;
    private String fcmToken;
    private AdView adView;
    /**
     * Syncs tabs and pages in both directions: a swipe reports the new page to setSelected, and a
     * tab click highlights itself and then moves the pager. Indices 0 and 1 match the order in
     * which setupViewPager adds the fragments.
     */
    private void initActions() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                setSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        btnPictures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelected(0);
                viewPager.setCurrentItem(0);
            }
        });
        btnVideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelected(1);
                viewPager.setCurrentItem(1);
            }
        });


    }
    @Override
    protected void onDestroy() {
        // Releases the banner that initBannerAd builds in onCreate right after setContentView.
        adView.destroy();
        super.onDestroy();
    }

    /**
     * Builds a 50-high banner from the placement id in string resources, adds it to
     * banner_container, which must exist in activity_mycreation, and then starts loading it.
     */
    private void initBannerAd() {
        adView = new AdView(this, getResources().getString(R.string.facebook_banner_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
    }
    /**
     * The page-change listener is only attached later in initActions, so the first highlight for
     * page 0 has to be set here by hand.
     */
    private void initData() {
        setupViewPager(viewPager);
        setSelected(0);

    }

    private void initDesign() {



    }


    private void initViews() {
        viewPager = findViewById(R.id.viewpager);
        btnPictures = findViewById(R.id.btnPictures);
        btnVideos = findViewById(R.id.btnVideos);
        linear_top =findViewById(R.id.linear_top);
        btnback = findViewById(R.id.btnback);
        v1=findViewById(R.id.v1);
        v2=findViewById(R.id.v2);

        // The back button's size comes from BaseActivity.getparaml with 73 and 58, replacing the
        // size the layout gave it.
        layoutParams = BaseActivity.getparaml(this,73,58);
        btnback.setLayoutParams(layoutParams);



        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
    }


    /**
     * Keeps fragments and titles in two parallel lists, so one position indexes both; getCount
     * follows the fragment list, and a position outside it throws from List.get.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter
    {
        private final List<Fragment> mFragmentList = new ArrayList();
        private final List<String> mFragmentTitleList = new ArrayList();

        public ViewPagerAdapter(FragmentManager fragmentManager)
        {
            super(fragmentManager);
        }

        /**
         * Appends to both lists together so they stay the same length; the call order sets the
         * page order.
         */
        public void addFragment(Fragment fragment, String title)
        {
            this.mFragmentList.add(fragment);
            this.mFragmentTitleList.add(title);
        }

        public int getCount() {
            return this.mFragmentList.size();
        }


        public Fragment getItem(int pos) {
            return mFragmentList.get(pos);
        }

        public CharSequence getPageTitle(int pos)
        {
            return mFragmentTitleList.get(pos);
        }
    }

    /**
     * Photos go in first and videos second, which fixes page 0 as photos and page 1 as videos for
     * setSelected and the tab clicks.
     */
    private void setupViewPager(ViewPager viewPager)
    {
        MyCreationActivity.ViewPagerAdapter adapter = new MyCreationActivity.ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new PhotosFragment(), "PHOTO");
        adapter.addFragment(new VideosFragment(), "VIDEO");
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycreation);
        initBannerAd();

        mContext=this;
        initViews();
        initData();
        initActions();
        initDesign();

    }

    /**
     * Treats 0 as the photos tab and any other index as the videos tab. It flips the selected
     * state of both buttons, shows only the indicator under the active tab, and draws the active
     * label in opaque white and the other in white with alpha AA, so the inactive label looks
     * dimmed.
     */
    public void setSelected(int index) {
        if (index == 0) {
            btnPictures.setSelected(true);
            btnVideos.setSelected(false);
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.GONE);
            btnPictures.setTextColor(Color.parseColor("#FFFFFF"));
            btnVideos.setTextColor(Color.parseColor("#AAFFFFFF"));

        }
        else
        {
            btnPictures.setSelected(false);
            btnVideos.setSelected(true);
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.VISIBLE);
            btnPictures.setTextColor(Color.parseColor("#AAFFFFFF"));
            btnVideos.setTextColor(Color.parseColor("#FFFFFF"));

        }
    }


}
