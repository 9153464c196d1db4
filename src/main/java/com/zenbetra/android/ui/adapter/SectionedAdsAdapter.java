/*
 * Wraps another RecyclerView adapter and inserts banner ad rows at positions given by Section
 * objects. Sections are keyed by their position in the combined list. toWrappedPosition and
 * toSectionedPosition convert between the two index spaces, and view types are raised by one so
 * that type 0 marks an ad row. A single AdView is built from the ad unit id in preferences,
 * requested when the adapter is attached to a RecyclerView and destroyed on detach, and each bound
 * ad row takes it over. With no ad unit id no ad rows exist, and while the wrapped adapter is
 * empty the list shows no rows at all.
 */
package com.zenbetra.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.prefs.AppPreferences;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;

public class SectionedAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter;
    /**
     * Keyed by startPosition, which is the ad's position in the combined list. SparseArray keeps
     * the keys in ascending order, which the position loops depend on.
     */
    private final SparseArray<Section> sections = new SparseArray<>();

    private String adUnitId;
    /**
     * Only one instance exists, shared by every ad row.
     */
    private AdView adView;

    private boolean hasItems;

    private final Context context;

    public SectionedAdsAdapter(Context context, RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter) {

        this.context = context;

        loadAdUnitId();

        createAdView(context);

        this.wrappedAdapter = wrappedAdapter;
        // hasItems is cached here and refreshed by the observer on every wrapped change, because
        // getItemCount reads it.
        hasItems = wrappedAdapter.getItemCount() > 0;

        // Forwards wrapped changes at their positions in this list, shifted by the ad rows before
        // them.
        this.wrappedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            @Override
            public void onChanged() {
                hasItems = hasWrappedItems();
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                hasItems = hasWrappedItems();
                notifyItemRangeChanged(toSectionedPosition(positionStart), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                hasItems = hasWrappedItems();
                notifyItemRangeInserted(toSectionedPosition(positionStart), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                hasItems = hasWrappedItems();
                notifyItemRangeRemoved(toSectionedPosition(positionStart), itemCount);
            }

            private boolean hasWrappedItems() {
                return wrappedAdapter.getItemCount() > 0;
            }

        });

    }

    /**
     * Each step is a no-op when its result already exists, so this builds only what is missing and
     * then requests an ad.
     */
    private void reloadAd(Context context) {

        loadAdUnitId();
        createAdView(context);
        requestAd();

    }

    /**
     * The id is fetched from preferences only while it is still null; an empty id is kept and not
     * fetched again.
     */
    private void loadAdUnitId() {
        if (adUnitId == null) {
            adUnitId = AppPreferences.getInstance().getAdSettings().getAdUnitId();
        }
    }

    private void createAdView(Context context) {
        // No AdView is created without a context or an ad unit id. An existing AdView is never
        // replaced here.
        if (context != null && this.adView == null && !TextUtils.isEmpty(adUnitId)) {
            adView = new AdView(context);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(adUnitId);
        }
    }

    private void requestAd() {
        // A new request is skipped while one is loading. An AndroidRuntimeException thrown by
        // loadAd is logged, not thrown on.
        if (adView != null && !adView.isLoading()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("AD60F647718F84C85F1F4A08142D5F27")
                    .build();

            try {
                adView.loadAd(adRequest);
            } catch (AndroidRuntimeException ex) {
                timber.log.Timber.e(ex, ex.getLocalizedMessage());
            }
        }
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Uses the RecyclerView's context and recreates the AdView if a detach destroyed it.
        reloadAd(recyclerView.getContext());
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        destroyAd();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Nulls the reference after destroy, so a later attach or ad bind builds a fresh AdView
     * through reloadAd.
     */
    public void destroyAd() {

        if (adView != null) {
            adView.destroy();
            adView = null;
        }

    }

    public void pauseAd() {

        if (adView != null) {
            adView.pause();
        }

    }

    public void resumeAd() {

        if (adView != null) {
            adView.resume();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        // Type 0 is reserved for ads. Any other type is shifted back down by one before it reaches
        // the wrapped adapter.
        if (viewType == 0) {

            View view = LayoutInflater.from(context).inflate(R.layout.item_catalog_ad, parent, false);

            holder = new AdViewHolder(view);

        } else {
            holder = wrappedAdapter.onCreateViewHolder(parent, viewType - 1);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Ad rows get the shared AdView, while other rows are bound by the wrapped adapter at the
        // converted position.
        if (isAdPosition(position)) {

            // To ensure that view is not null when on bind
            if (adView == null) {
                reloadAd(context);
            }

            // remove from old parent
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeAllViews();
            }

            // Because the single AdView is moved here, the ad row bound earlier is left with an
            // empty container.
            AdViewHolder adHolder = (AdViewHolder) holder;
            adHolder.adContainer.removeAllViews();
            adHolder.adContainer.addView(adView);

        } else {

            int adapterPosition = toWrappedPosition(position);
            wrappedAdapter.onBindViewHolder(holder, adapterPosition);

        }

    }

    @Override
    public int getItemViewType(int position) {
        // Wrapped types are raised by one so they cannot collide with the ad type 0.
        return isAdPosition(position) ? 0 : (wrappedAdapter.getItemViewType(toWrappedPosition(position)) + 1);
    }

    /**
     * Replaces all sections, then uses the same placement as addSections with an offset starting
     * at zero.
     */
    public void setSections(Section[] sections) {
        this.sections.clear();
        addSections(sections);
    }

    public void addSections(Section[] sections) {

        // Sorting by index lets the offset grow by one per earlier ad. For example, with no
        // existing sections, indexes 3 and 7 get start positions 3 and 8. The offset starts at the
        // number of sections already stored.
        Arrays.sort(sections, (o1, o2) -> o1.index == o2.index ? 0 : o1.index < o2.index ? -1 : 1);

        int offset = this.sections.size();
        for (Section section : sections) {
            section.startPosition = section.index + offset;
            this.sections.append(section.startPosition, section);

            ++offset;
        }

        notifyDataSetChanged();

    }

    /**
     * Ad positions map to -1. Otherwise one is subtracted for each ad at or before the position,
     * and the loop stops at the first later ad. For example, with ads at 3 and 8, position 9 maps
     * to 7.
     */
    private int toWrappedPosition(int sectionedPosition) {

        int offset = 0;

        if (isAdPosition(sectionedPosition)) {
            return -1;
        }

        for (int i = 0; i < sections.size() && !TextUtils.isEmpty(adUnitId); i++) {
            if (sections.valueAt(i).startPosition <= sectionedPosition) {
                --offset;
            } else {
                break;
            }
        }

        return sectionedPosition + offset;

    }

    /**
     * Adds one per ad row at or before the shifted position; e.g. with ads at 3 and 8, position 7
     * maps to 9.
     */
    private int toSectionedPosition(int wrappedPosition) {

        int position = wrappedPosition;

        for (int i = 0; i < sections.size() && !TextUtils.isEmpty(adUnitId); i++) {
            if (sections.valueAt(i).startPosition <= position) {
                ++position;
            }
        }

        return position;

    }

    /**
     * A section counts as an ad only while an ad unit id is set.
     */
    private boolean isAdPosition(int position) {
        return sections.get(position) != null && !TextUtils.isEmpty(adUnitId);
    }

    @Override
    public long getItemId(int position) {

        if (isAdPosition(position)) {
            // Ad rows get ids counting down from Integer.MAX_VALUE by section index, so the first
            // ad has MAX_VALUE and the second MAX_VALUE - 1.
            return Integer.MAX_VALUE - sections.indexOfKey(position);
        }

        final int adapterPosition = toWrappedPosition(position);

        return wrappedAdapter.getItemId(adapterPosition);

    }

    @Override
    public int getItemCount() {
        // Without an ad unit id no position is an ad, so the sections add no rows.
        return hasItems ? wrappedAdapter.getItemCount() + (TextUtils.isEmpty(adUnitId) ? 0 : sections.size()) : 0;
    }

    public static class Section {

        /**
         * index is the caller's placement value. startPosition is derived from it by addSections
         * and used as the key in sections.
         */
        final int index;
        int startPosition;

        public Section(int index) {
            this.index = index;
        }

    }

    static class AdViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.ll_container)
        LinearLayout adContainer;

        /**
         * adContainer is filled by the generated injector when the holder is created.
         */
        AdViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

    }

}
