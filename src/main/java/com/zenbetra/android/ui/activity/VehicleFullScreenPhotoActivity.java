/*
 * Shows a list of vehicle images full screen in a swipeable pager, with one fragment per image and
 * a "n of total" counter. onCreate reads the image list and the starting index from the intent
 * extras, and closes the screen when the list is missing or empty. Otherwise it builds the
 * adapter, jumps to the start page and keeps the counter in step through a page-change listener.
 * The adapter and the counter both read the same list, so the counter's total matches the page
 * count.
 */
package com.zenbetra.android.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenbetra.android.App;
import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.misc.VehicleImage;
import com.zenbetra.android.misc.FontLoader;
import com.zenbetra.android.misc.LocaleChanger;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.tracking.Tracker;
import com.zenbetra.android.ui.fragment.FullScreenPhotoFragment;

import java.util.List;

public class VehicleFullScreenPhotoActivity extends AppCompatActivity implements App.AppListener {

    @InjectView(R.id.vehicle_image_viewpager)
    ViewPager pager;

    @InjectView(R.id.pictures_counter)
    TextView imagesCounter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The locale is changed before the layout is inflated and the title is set, so those
        // resources resolve against it.
        LocaleChanger.changeLocale(this);
        FontLoader.init();
        setContentView(R.layout.activity_vehicle_full_screen_photo);
        // Fills pager and imagesCounter. This must run after setContentView because the views are
        // looked up in the inflated layout.
        ButterKnife.inject(this);

        setTitle(R.string.STRING_DETAIL_LABEL);
        Tracker.trackScreen(getScreenName());

        Bundle extras              = getIntent().getExtras();
        List<VehicleImage> images  = extras.getParcelableArrayList("imageList");
        if (images == null || images.size() == 0) {
            finish();
            return;
        } else {
            int currentPosition    = extras.getInt("currentPosition", 0);
            // An out-of-range start index falls back to the first page. For example, index 5 with
            // 3 images opens page 0.
            if (currentPosition >= images.size()) {
                currentPosition    = 0;
            }

            FullScreenPagerAdapter adapter = new FullScreenPagerAdapter(getSupportFragmentManager(), images);
            pager.setAdapter(adapter);
            pager.setCurrentItem(currentPosition);
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    updateCounter(position);
                }
            });
            // The listener fires only on later page changes, so the counter is set once by hand
            // for the starting page. Starting at position 2 of 5 images, it reads "3", the label,
            // then "5".
            updateCounter(currentPosition);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the page-change listener so it stops calling updateCounter after the activity is
        // destroyed.
        pager.clearOnPageChangeListeners();
    }

    @SuppressLint("SetTextI18n")
    private void updateCounter(int position) {
        // Positions are zero-based, so one is added for display.
        imagesCounter.setText((position + 1) + " " + getResources().getString(R.string.STRING_OF_LABEL) +
                " " + pager.getAdapter().getCount());
    }

    /**
     * FragmentPagerAdapter keeps created fragments in the fragment manager and calls getItem only
     * when a page's fragment does not exist there yet.
     */
    private static class FullScreenPagerAdapter extends FragmentPagerAdapter {

        private final List<VehicleImage> images;

        FullScreenPagerAdapter(FragmentManager fm, List<VehicleImage> images) {
            super(fm);
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Fragment getItem(int position) {
            return FullScreenPhotoFragment.newInstance(images.get(position));
        }
    }

    @Override
    public String getScreenName() {
        return ScreenName.VEHICLE_PHOTOS.name;
    }
}
