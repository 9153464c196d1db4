/*
 * One-method contract through which a step receives its flagged field items.
 */
package com.zenbetra.android.update.createlisting;

import java.util.List;

/**
 * A listing step that shows the fields the presenter flags.
 */
public interface ItemListFragment {

    void setItems(List<FragmentItem> items);
}
