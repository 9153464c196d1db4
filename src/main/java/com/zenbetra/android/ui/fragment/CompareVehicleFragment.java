/*
 * Shows one vehicle as a column of a side-by-side comparison pager: its first picture with a
 * picture count, delete, call and WhatsApp actions, and a list of enabled comparison attributes.
 * newInstance packs the vehicle, attributes, flags and pager position into the argument bundle,
 * onCreate unpacks them and registers on the EventBus, and onCreateView binds the views and builds
 * an AttributesAdapter. Button clicks and agency-name taps are passed to the host context, which
 * onAttach requires to implement VehicleActionListener. EventBus events keep the pager position
 * and the enabled set of attributes up to date, refreshing the adapter when one exists.
 */
package com.zenbetra.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.misc.Vehicle;
import com.zenbetra.android.data.api.model.misc.VehicleImage;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.db.entity.Currency;
import com.zenbetra.android.data.util.ComparableVehicles.Attribute;
import com.zenbetra.android.misc.PriceFormatter;
import com.zenbetra.android.misc.events.ComparableAttributesChangedEvent;
import com.zenbetra.android.misc.events.UpdateShowHideTextViewTagEvent;
import com.zenbetra.android.ui.view.TriangleShapeView;
import com.zenbetra.android.util.NetworkUtils;
import com.linearlistview.LinearListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import util.log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompareVehicleFragment extends BaseFragment {
    /**
     * Argument keys written by newInstance and read back by onCreate; both sides must use the same
     * key.
     */
    private static final String ARG_VEHICLE                  = "vehicle";
    private static final String ARG_ATTRIBUTES               = "comparable_attributes";
    private static final String ARG_DELETABLE                = "deletable";
    private static final String ARG_POSITION_IN_VIEW_PAGER   = "position_in_view_pager";
    private static final String ARG_NUM_TOTAL_ITEMS_IN_VIEW_PAGER = "num_total_items_in_view_pager";

    @InjectView(R.id.iv_picture)
    ImageView ivPicture;
    @InjectView(R.id.tv_num_pictures)
    TextView tvNumPictures;
    @InjectView(R.id.v_triangle_checkbox_background)
    TriangleShapeView vTriangleCheckboxBackground;
    @InjectView(R.id.iv_delete)
    ImageView ivDelete;
    @InjectView(R.id.llp_attributes)
    LinearListView llvAttributes;
    @InjectView(R.id.v_call_btn)
    LinearLayout vCallBtn;

    /**
     * Together with positionInViewPager this decides which column shows the attribute titles in
     * the adapter.
     */
    private int numTotalItemsInViewPager;
    private Vehicle vehicle;
    private boolean deletable;
    /**
     * The fragment's own list from the bundle; the attribute event handler changes the enabled
     * flags of its elements in place.
     */
    private List<Attribute> comparableAttributes;
    private int positionInViewPager;
    private AttributesAdapter attributesAdapter;

    /**
     * Set in onAttach and cleared in onDetach; the click handlers check it for null before use.
     */
    private VehicleActionListener listener;

    public interface VehicleActionListener{
        void onDeleteRequested(Vehicle vehicle);
        void onProductOwnerClicked(String productOwner, String productOwnerUrlKey);
        void onWhatsappRequested(Vehicle vehicle);
        void onCallRequested(Vehicle vehicle);
    }

    public static CompareVehicleFragment newInstance(Vehicle vehicle, List<Attribute> comparableAttributes,
                                                     boolean deletable, int positionInViewPager,
                                                     int numTotalItemsInViewPager) {
        CompareVehicleFragment fragment = new CompareVehicleFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_VEHICLE, vehicle);
        // putParcelableArrayList needs an ArrayList, so the list is copied into one; a null list
        // is stored as an empty one, which makes getEnabledAttributes return an empty list.
        args.putParcelableArrayList(ARG_ATTRIBUTES, comparableAttributes == null ? new ArrayList<Attribute>() : new ArrayList<>(comparableAttributes));
        args.putBoolean(ARG_DELETABLE, deletable);
        args.putInt(ARG_POSITION_IN_VIEW_PAGER, positionInViewPager);
        args.putInt(ARG_NUM_TOTAL_ITEMS_IN_VIEW_PAGER, numTotalItemsInViewPager);
        fragment.setArguments(args);
        return fragment;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the view exists, so events that arrive first only update fields; the
        // attribute handler skips the adapter while it is still null.
        EventBus.getDefault().register(this);
        // Without arguments vehicle stays null and onCreateView returns the bare layout.
        if (getArguments() != null) {
            vehicle = getArguments().getParcelable(ARG_VEHICLE);
            comparableAttributes = getArguments().getParcelableArrayList(ARG_ATTRIBUTES);
            deletable = getArguments().getBoolean(ARG_DELETABLE);
            positionInViewPager = getArguments().getInt(ARG_POSITION_IN_VIEW_PAGER);
            numTotalItemsInViewPager = getArguments().getInt(ARG_NUM_TOTAL_ITEMS_IN_VIEW_PAGER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_compare_vehicle, container, false);
        ButterKnife.inject(this, v);

        // The triangle colour is set whether or not the delete controls are shown.
        vTriangleCheckboxBackground.setTriangleColor(Color.parseColor("#9dffffff"));

        if (deletable){
            vTriangleCheckboxBackground.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.VISIBLE);
        } else {
            vTriangleCheckboxBackground.setVisibility(View.GONE);
            ivDelete.setVisibility(View.GONE);
        }

        // This early return leaves the picture empty, the call button in its default state and the
        // attribute list without an adapter.
        if (vehicle == null || getContext() == null) {
            return v;
        }

        // The call button is hidden if there is no callable number or no network when the view is
        // built; INVISIBLE keeps its space, and the check is not repeated later.
        if(Vehicle.getCallablePhoneNumbers(vehicle).size() == 0 ||
           NetworkUtils.isNetworkAvailable(getContext()) == false){
            vCallBtn.setVisibility(View.INVISIBLE);
        }

        List<VehicleImage> images = vehicle.getImages();
        // With five images the label becomes "1/5" and the first image's URL is loaded; with none
        // or a null list it stays "0/0" and the URL stays null.
        String num = "0/0";
        String imageUrl = null;
        if (images != null && images.size() > 0) {
            num = "1/" + images.size();
            imageUrl = images.get(0).getUrl();
        }
        tvNumPictures.setText(num);
        // load picture

        Picasso.with(ivPicture.getContext())
                .load(imageUrl)
                .fit()
                .centerCrop()
                .into(ivPicture);

        // The adapter gets only the enabled attributes plus the listener as it is now, which
        // onAttach set before onCreateView runs.
        attributesAdapter = new AttributesAdapter(getActivity(), vehicle, getEnabledAttributes(),
                positionInViewPager, numTotalItemsInViewPager, listener);
        llvAttributes.setAdapter(attributesAdapter);

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try{
            // If the host cannot be cast, the ClassCastException is rethrown with the host's
            // description in the message.
            listener = (VehicleActionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (listener != null){
            listener = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields through the generated injector's reset. Any exception from
        // unregister is logged and not thrown out of onDestroyView.
        ButterKnife.reset(this);
        try {
            EventBus.getDefault().unregister(this);
        } catch( Exception e){
            Logger.error(e, e.getMessage());
        }
    }

    @OnClick(R.id.iv_delete)
    void onDeleteButtonClicked(){
        // Clicks are ignored while the fragment is detached or has no vehicle.
        if (listener != null && vehicle != null){
            listener.onDeleteRequested(vehicle);
        }
    }

    /**
     * Bound to the email button's id but sends a WhatsApp request.
     */
    @OnClick(R.id.v_email_btn)
    void onWhatsappButtonClicked(){
        if (listener != null && vehicle != null){
            listener.onWhatsappRequested(vehicle);
        }
    }

    @OnClick(R.id.v_call_btn)
    void onCallButtonClicked(){
        if (listener != null && vehicle != null){
            listener.onCallRequested(vehicle);
        }
    }

    /* EVENT BUS */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateShowHideTextViewTagEvent event){
        // Moves this column's position left when a column before it is removed: at position 3,
        // removing index 1 gives 2. Removing its own index or a later one leaves it unchanged.
        if (positionInViewPager > event.getRemovedIndex())
            positionInViewPager--;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ComparableAttributesChangedEvent event) {
        // For each changed attribute, the first equal attribute in the local list takes its
        // enabled flag. Changed attributes with no local match are ignored.
        if (comparableAttributes != null) {
            List<Attribute> attributes = event.getAttributes();
            for (Attribute changedAttribute : attributes) {
                for (Attribute attribute : comparableAttributes) {
                    if (attribute.equals(changedAttribute)) {
                        attribute.setEnabled(changedAttribute.isEnabled());
                        break;
                    }
                }
            }
        }

        // Gives the adapter a freshly filtered list, which redraws the rows.
        if (attributesAdapter != null) {
            attributesAdapter.updateAttributes(getEnabledAttributes());
        }
    }

    /**
     * Builds a new list of enabled attributes in their original order and drops later duplicates
     * by equals: [A on, B off, A on] gives [A].
     */
    private List<Attribute> getEnabledAttributes() {
        List<Attribute> attributes = new ArrayList<>();
        if (comparableAttributes != null) {
            for (Attribute attribute : comparableAttributes) {
                if (!attributes.contains(attribute) && attribute.isEnabled()){
                    attributes.add(attribute);
                }
            }
        }
        return attributes;
    }

    /* END EVENT BUS */

    /**
     * Adapter for the list of comparable attributes
     */
    static class AttributesAdapter extends BaseAdapter{
        /**
         * The owning column's pager position and the column count at creation time; with RTL they
         * decide whether this column shows titles.
         */
        private final int position;
        private final int totalItems;
        private final Vehicle vehicle;
        private final VehicleActionListener listener;
        private List<Attribute> attributes;
        private final Context context;
        /**
         * Default value text colours taken from the first inflated row; a price row turns the
         * accent colour on, so other rows set these back when a recycled view is reused.
         */
        private ColorStateList valueColors;
        private final Currency currency;

        AttributesAdapter(Context context,
                          Vehicle vehicle,
                          List<Attribute> attributes,
                          int position,
                          int totalItems,
                          VehicleActionListener listener){
            // Falls back to a null currency when no current country is set; the currency is only
            // used for price formatting.
            Country currentCountry = CountryManager.getCurrentCountry();
            this.currency = currentCountry != null ? currentCountry.getCurrency() : null;
            this.vehicle = vehicle;
            this.context = context;
            this.attributes = attributes;
            this.position = position;
            this.totalItems = totalItems;
            this.listener = listener;
        }

        /**
         * Replaces the list reference and asks the attached list to redraw.
         */
        public void updateAttributes(List<Attribute> attributes) {
            this.attributes = attributes;
            notifyDataSetChanged();
        }

        public Object getItem(int position) { return getAttribute(position); }

        private Context getContext() { return context; }
        @Override
        public int getCount() { return  attributes.size(); }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AttributeViewHolder holder;

            // Recycled rows reuse the holder stored in their tag. Title visibility is set only
            // when a row is inflated, because it depends on the column, not on the row.
            if (convertView != null){
                holder = (AttributeViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_comparable_attribute, parent, false);
                holder = new AttributeViewHolder(convertView);

                if(valueColors == null){
                    valueColors = holder.tvValue.getTextColors();
                }

                // Layout direction is only checked on API 17 and later, and older devices count as
                // left-to-right; the context is cast to Activity to reach its window.
                boolean isArabic = false;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                    Window w = ((Activity)context).getWindow();
                    if (w != null && w.getDecorView() != null){
                        isArabic = w.getDecorView().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                    }
                }
                // In RTL the last column shows the titles, otherwise the first one does; every
                // other column hides them with INVISIBLE, which keeps their space taken.
                if (isArabic) {
                    if (this.position == totalItems - 1) {
                        holder.tvTitle.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvTitle.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (this.position == 0) {
                        holder.tvTitle.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvTitle.setVisibility(View.INVISIBLE);
                    }
                }
                convertView.setTag(holder);
            }

            // Even rows are grey and odd rows white; this is reapplied on every bind because rows
            // are recycled.
            convertView.setBackgroundColor(position % 2 == 0 ? Color.parseColor("#e5e5e5") : Color.WHITE);

            Attribute attribute = getAttribute(position);
            // The title's tag holds this adapter's column position.
            holder.tvTitle.setTag(this.position);
            holder.tvTitle.setText(attribute.getLabel());
            // Optional attributes show a check or cross icon chosen by isChecked in place of a
            // text value.
            if(attribute.isOptional()){
                holder.ivCheckMark.setVisibility(View.VISIBLE);
                holder.tvValue.setVisibility(View.GONE);
                int img_resource = attribute.isChecked() ? R.drawable.ic_checkbox_marked_circle_24dp :
                        R.drawable.ic_checkbox_close_circle_red_24dp;
                
                Picasso.with(holder.ivCheckMark.getContext())
                        .load(img_resource)
                        .into(holder.ivCheckMark);

            } else {
                holder.ivCheckMark.setVisibility(View.GONE);
                holder.tvValue.setVisibility(View.VISIBLE);
                // The "original_price" value is formatted with the country currency in the accent
                // colour. "mileage" is read from the vehicle, not from the attribute. Any other
                // key shows its value, or "-" if the value is null.
                if(attribute.getJsonKeyName().equals("original_price")){
                    holder.tvValue.setText(PriceFormatter.formatPrice(getContext(), attribute.getValue(), currency, true));
                    holder.tvValue.setTextColor(ContextCompat.getColor(getContext(), R.color.style_color_accent));
                }
                else{
                    if(attribute.getJsonKeyName().equals("mileage")){
                        String value = vehicle.getMileage() + "";
                        holder.tvValue.setText(value);
                    } else {
                        holder.tvValue.setText(attribute.getValue() != null ? attribute.getValue() : "-");
                    }
                    // Restores the default colours so a recycled row that showed a price does not
                    // keep the accent colour.
                    holder.tvValue.setTextColor(valueColors);
                }
            }
            // This runs after the value branch and overrides its text. An agency-owned vehicle
            // with a non-empty value gets the whole value as a tappable span that reports the
            // owner and its URL key. A non-agency vehicle shows the private-seller string. An
            // agency-owned vehicle with an empty value keeps the text set above.
            if(attribute.getJsonKeyName().equals("agency_name")){
                String value = attribute.getValue();
                if (vehicle.getIsOwnedByAgency()){
                    if (!TextUtils.isEmpty(value)){
                        Spannable spannableValue = Spannable.Factory.getInstance().newSpannable(value);
                        spannableValue.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                listener.onProductOwnerClicked(vehicle.getProductOwner(), vehicle.getProductOwnerUrlKey());
                            }
                        }, 0, value.length(), 33);
                        holder.tvValue.setText(spannableValue);
                        holder.tvValue.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                } else{
                    holder.tvValue.setText(context.getString(R.string.STRING_PRIVATE_SELLER));
                }
            }
            return convertView;
        }

        /**
         * Expects a position from 0 to getCount() - 1; the list is indexed directly.
         */
        public Attribute getAttribute(int position) {
            return attributes.get(position);
        }

        /**
         * Created once per inflated row and kept in that row's tag, so the ids are only looked up
         * again when a new row is inflated.
         */
        static class AttributeViewHolder{
            @InjectView(R.id.tv_title)
            TextView tvTitle;
            @InjectView(R.id.tv_value)
            TextView tvValue;
            @InjectView(R.id.iv_check_mark)
            ImageView ivCheckMark;

            private AttributeViewHolder(View v){
                ButterKnife.inject(this, v);
            }
        }
    }


}
