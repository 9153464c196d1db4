/*
 * Adapts a paged list of messages to a RecyclerView. onCreateViewHolder inflates either the
 * load-more row or a message row, and onBindViewHolder fills only message rows. A click on a row
 * passes the message under it to the listener given at construction. The date formatter lives on
 * the adapter and is shared by every holder.
 */
package com.zenbetra.android.update.mymessages;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.mymessages.Message;
import com.zenbetra.android.update.PagingAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class MessagesAdapter extends PagingAdapter<Message> {

  private final MessageClickListener listener;
  /**
   * Formats as two-digit day, two-digit month and four-digit year separated by slashes, in the
   * device's default locale.
   */
  private final SimpleDateFormat dateFormat =
      new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

  MessagesAdapter(List<Message> messages, MessageClickListener listener) {
    super(messages);
    this.listener = listener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    RecyclerView.ViewHolder holder;
    // Any view type other than LOAD_MORE gets a message row.
    if (viewType == ViewType.LOAD_MORE.ordinal()) {
      holder = createLoadMoreViewHolder(inflater, parent);
    } else {
      View listItemView = inflater.inflate(R.layout.item_message, parent, false);
      holder = new MessageViewHolder(listItemView, listener);
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Load-more rows are left unbound, and only ITEM positions are cast to MessageViewHolder,
    // which matches the holder created for them above.
    if (getItemViewType(position) == ViewType.ITEM.ordinal()) {
      final MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
      messageViewHolder.bind(getItem(position));
    }
  }

  interface MessageClickListener {
    void onMessageClick(Message message);
  }

  class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @InjectView(R.id.tv_title)
    TextView title;
    @InjectView(R.id.tv_description)
    TextView description;
    @InjectView(R.id.tv_date)
    TextView date;
    private final MessageClickListener listener;

    private MessageViewHolder(View itemView, MessageClickListener listener) {
      super(itemView);
      this.listener = listener;
      // Views are injected before the click listener is set, so title, description and date are
      // filled in by the time bind or onClick can run.
      ButterKnife.inject(this, itemView);
      itemView.setOnClickListener(this);
    }

    private void bind(Message message) {
      if (message != null) {
        title.setText(message.getListingTitle());

        String messageTemplate;

        final Context context = title.getContext();

        messageTemplate = context.getString(R.string.STRING_MY_MESSAGES_ITEM_DESCRIPTION_LABEL);
        // The description reads as the localized label, a colon and a space, then the sender's
        // email.
        description.setText(String.format(messageTemplate + ": %s", message.getSenderEmail()));

        String dateValuePlaceHolder;
        dateValuePlaceHolder =
            context.getString(R.string.STRING_MY_MESSAGES_EMPTY_DATE_VALUE_PLACEHOLDER_LABEL);

        Date creationDate = message.getCreationDate();
        // A missing creation date shows the localized placeholder instead of a formatted date.
        String dateStr = creationDate != null
            ? MessagesAdapter.this.dateFormat.format(creationDate) : dateValuePlaceHolder;
        date.setText(dateStr);
      }
    }

    @Override
    public void onClick(View view) {
      // getItem is given the holder's current adapter position, and a null result makes the click
      // do nothing.
      int adapterPosition = getAdapterPosition();
      final Message message = getItem(adapterPosition);
      if (message != null) {
        listener.onMessageClick(message);
      }
    }
  }
}
