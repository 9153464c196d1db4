/*
 * Shows a list of leads in a RecyclerView with one row layout, in a layout mode fixed when the
 * adapter is built. Each holder gets the mode at creation, where mode 1 hides the thumbnail and
 * title and reshapes the row. On each bind, the holder fills texts, icons, background colour and
 * the expansion area from its lead, then wires clicks to the LeadActionListener. A row click can
 * flip the lead's expanded flag and then redraws the whole list, so the next bind shows the new
 * state. setLeads swaps the list and also redraws.
 */
package com.zenbetra.android.update.leads;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.leads.LeadsDTO;
import com.zenbetra.android.data.api.model.myvehicles.InventoryVehicleBase;
import com.zenbetra.android.misc.DateTimeFormatter;
import com.zenbetra.android.util.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class LeadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final LeadActionListener listener;

    /**
     * Holds the caller's list reference as given. Positions and the item count are read from it
     * directly, so it must only change together with a notify call such as the one in setLeads.
     */
    private List<LeadsDTO> leads;
    /**
     * Only 0 and 1 are tested. Mode 1 compacts the row in the holder constructor, and mode 0 adds
     * the "inquired" prefix to the date. Any other value gets the full row and a bare date.
     */
    private final int layoutMode;

    public interface LeadActionListener {
        void onLeadClick(LeadsDTO leadDTO);

        void onLeadExpandToggle(LeadsDTO leadDTO);
        void onCallClick(String phoneNumber);
        void onMessageClick(String phoneNumber);
    }

    /**
     * The listener is called without a null check from every click handler, so it must be set for
     * clicks to work.
     */
    LeadAdapter(Context context, List<LeadsDTO> leads, LeadActionListener listener, int layoutMode) {
        this.context = context;
        this.leads = leads;
        this.listener = listener;
        this.layoutMode = layoutMode;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes the parent so the row gets layout params from it, while false keeps RecyclerView
        // in charge of attaching the row.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leads, parent, false);
        return new LeadsViewHolder(view, layoutMode);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder is cast without a check, which works because onCreateViewHolder only ever
        // creates LeadsViewHolder.
        final LeadsDTO lead = leads.get(position);
        final LeadsViewHolder viewHolder = (LeadsViewHolder) holder;
        viewHolder.bindDetails(lead, layoutMode);
        viewHolder.bindListeners(lead);
    }

    @Override
    public int getItemCount() {
        return leads.size();
    }

    class LeadsViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.iv_thumbnail)
        ImageView ivThumbnail;
        @InjectView(R.id.tv_listing_title)
        TextView tvListingTitle;
        @InjectView(R.id.tv_inquiry_date)
        TextView tvInquiryDate;
        @InjectView(R.id.tv_name)
        TextView tvName;
        @InjectView(R.id.tv_lead_type)
        TextView tvLeadType;
        @InjectView(R.id.layout_expansion)
        View layoutExpansion;
        @InjectView(R.id.btn_action_message)
        Button btnActionMessage;
        @InjectView(R.id.btn_action_call)
        Button btnActionCall;
        @InjectView(R.id.root_container)
        LinearLayout rootContainer;
        @InjectView(R.id.iv_container)
        RelativeLayout ivContainer;
        @InjectView(R.id.tvs_container)
        RelativeLayout tvsContainer;

        /**
         * The layout changes run once per holder, at creation, which is why layoutMode must stay
         * fixed for the adapter's life.
         */
        private LeadsViewHolder(final View itemView, final int layoutMode) {
            super(itemView);
            ButterKnife.inject(this, itemView);

            // Mode 1 shows a compact row without thumbnail and listing title
            if(layoutMode == 1){
                ivThumbnail.setVisibility(View.GONE);
                tvListingTitle.setVisibility(View.GONE);

                // rootContainer gets FrameLayout params, which fit a FrameLayout parent.
                // setMargins takes pixels, so the 15 left and right are not scaled by screen
                // density.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(15, 0, 15, 0);
                rootContainer.setLayoutParams(params);

                // With width 0 and weight 2.7, the text container takes all width left after the
                // wrap-content image container, which has weight 0.
                ivContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 0));
                tvsContainer.setLayoutParams(new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 2.7f));
            }
        }

        /**
         * Returns early without touching any view when the context or the listing details are
         * null. A recycled holder then keeps the texts and state from the lead it showed before.
         */
        private void bindDetails(final LeadsDTO leadsDTO, final int layoutMode) {
            if(context == null){
                return;
            }
            final InventoryVehicleBase base = leadsDTO.getListingDetails();
            if(base == null){
                return;
            }

            // fit() waits for the ImageView to be measured and scales the image to its size;
            // centerCrop fills that size and trims overflow.
            Picasso.with(context).load(base.getImage()).fit().centerCrop().into(ivThumbnail);


            tvName.setText(leadsDTO.getCustomerName());

            if(layoutMode == 0){
                tvInquiryDate.setText(StringUtils.concat(context.getString(R.string.STRING_INQUIRED), " ",
                        DateTimeFormatter.formatDate(leadsDTO.getInquiryDate())));
            } else {
                tvInquiryDate.setText(DateTimeFormatter.formatDate(leadsDTO.getInquiryDate()));
            }

            tvListingTitle.setText(base.getName());
            // Type 0 gets the mail icon and type 1 the phone icon. Any other type leaves whatever
            // drawable an earlier bind set.
            if(leadsDTO.getLeadType() == 0){
                tvLeadType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_local_post_office_grey_24dp, 0, 0 ,0);
            }else if(leadsDTO.getLeadType() == 1) {
                tvLeadType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_local_phone_green_24dp, 0, 0 ,0);
            }

            if(!leadsDTO.isOpened()){
                rootContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.unopened_lead_status));
            }else{
                rootContainer.setBackgroundColor(Color.WHITE);
            }

            // Expansion visibility follows the lead's own flag, so it survives recycling and the
            // redraw started by a row click.
            if(leadsDTO.isExpanded()){
                layoutExpansion.setVisibility(View.VISIBLE);
            } else {
                layoutExpansion.setVisibility(View.GONE);
            }

            final String messageIcon =
                    String.format(Locale.getDefault(), "%s %s",
                            context.getString(R.string.ICON_CHAT), context.getString(R.string.STRING_MESSAGE));

            final String callIcon =
                    String.format(Locale.getDefault(), "%s %s",
                            context.getString(R.string.ICON_PHONE), leadsDTO.getCustomerPhone());

            btnActionMessage.setText(messageIcon);
            btnActionCall.setText(callIcon);
        }

        private void bindListeners(final LeadsDTO leadsDTO) {
            // For lead type 1 the click toggles expanded in place, tells the listener, and redraws
            // so bindDetails shows or hides layoutExpansion. Other types are reported as a plain
            // lead click and also redraw every row.
            rootContainer.setOnClickListener(v -> {
                if(leadsDTO.getLeadType() == 1){
                    leadsDTO.setExpanded(!leadsDTO.isExpanded());
                    listener.onLeadExpandToggle(leadsDTO);
                    LeadAdapter.this.notifyDataSetChanged();
                } else {
                    listener.onLeadClick(leadsDTO);
                    LeadAdapter.this.notifyDataSetChanged();
                }
            });


            // Both buttons hand the customer phone to the listener; opening a message or a call is
            // left to it.
            btnActionMessage.setOnClickListener(v -> listener.onMessageClick(leadsDTO.getCustomerPhone()));
            btnActionCall.setOnClickListener(v -> listener.onCallClick(leadsDTO.getCustomerPhone()));
        }
    }

    /**
     * Replaces the list reference and rebinds every visible row. There is no diffing, so positions
     * are recomputed from the new list.
     */
    void setLeads(List<LeadsDTO> leads) {
        this.leads = leads;
        notifyDataSetChanged();
    }
}
