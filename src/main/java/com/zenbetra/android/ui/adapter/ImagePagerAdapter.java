/*
 * Supplies a view pager with one ImageFragment per image, built on demand from the image at the
 * page's position. The list is held by reference, so the page count follows later changes to it.
 * FragmentStatePagerAdapter may drop pages that are out of view and build them again through
 * getItem.
 */
package com.zenbetra.android.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zenbetra.android.data.api.model.list.creation.Image;
import com.zenbetra.android.ui.fragment.ImageFragment;

import java.util.List;

/**
 * Pages over a listing's images, one ImageFragment per image; the list is held, not copied.
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {

    private final List<Image> images;

    public ImagePagerAdapter(FragmentManager fm, List<Image> images) {
        super(fm);
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Fragment getItem(int position) {
        return ImageFragment.newInstance(images.get(position));
    }
}
