/*
 * Looks up thirteen views of a configuration row by id and assigns them to a ViewHolder's fields.
 * Views whose field is typed as TextView, EditText or RelativeLayout go through castView, and the
 * two fields typed as plain View are assigned as found. Each lookup is independent of the others,
 * so their order does not matter. reset nulls the same thirteen fields, which leaves the holder
 * without views until inject runs again.
 */
package com.zenbetra.android.ui.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class CreateListingConfigItemsAdapter$ViewHolder$$ViewInjector<T extends CreateListingConfigItemsAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // dropDownContainerFirstRow is declared as View, so the found view is stored without a
        // cast. The adapter only changes its visibility.
        view = finder.findRequiredView(source, R.id.selector_container, "field 'dropDownContainerFirstRow'");
        target.dropDownContainerFirstRow = view;
        view = finder.findRequiredView(source, R.id.type_text, "field 'dropDownLabelFirstRow'");
        // castView turns the found view into the field's declared type, here TextView. It reports
        // the description if the layout holds a view of another class under type_text.
        target.dropDownLabelFirstRow = finder.castView(view, R.id.type_text, "field 'dropDownLabelFirstRow'");
        view = finder.findRequiredView(source, R.id.name_text, "field 'dropDownReplyFirstRow'");
        target.dropDownReplyFirstRow = finder.castView(view, R.id.name_text, "field 'dropDownReplyFirstRow'");
        view = finder.findRequiredView(source, R.id.missing_attribute_dropdown, "field 'missingAttributeDropDown'");
        target.missingAttributeDropDown = finder.castView(view, R.id.missing_attribute_dropdown, "field 'missingAttributeDropDown'");
        // The second-row edit text gets its own lookup. The adapter fills it only for items that
        // have a paired second item.
        view = finder.findRequiredView(source, R.id.value_edit_text_second_row, "field 'editTextSecondRow'");
        target.editTextSecondRow = finder.castView(view, R.id.value_edit_text_second_row, "field 'editTextSecondRow'");
        view = finder.findRequiredView(source, R.id.missing_attribute_edit_text_first_row, "field 'missingAttributeEditFirstRow'");
        target.missingAttributeEditFirstRow = finder.castView(view, R.id.missing_attribute_edit_text_first_row, "field 'missingAttributeEditFirstRow'");
        view = finder.findRequiredView(source, R.id.missing_attribute_edit_text_second_row, "field 'missingAttributeEditSecondRow'");
        target.missingAttributeEditSecondRow = finder.castView(view, R.id.missing_attribute_edit_text_second_row, "field 'missingAttributeEditSecondRow'");
        view = finder.findRequiredView(source, R.id.value_edit_text, "field 'editTextFirstRow'");
        target.editTextFirstRow = finder.castView(view, R.id.value_edit_text, "field 'editTextFirstRow'");
        view = finder.findRequiredView(source, R.id.label_text_view_second_row, "field 'editTextLabelSecondRow'");
        target.editTextLabelSecondRow = finder.castView(view, R.id.label_text_view_second_row, "field 'editTextLabelSecondRow'");
        view = finder.findRequiredView(source, R.id.label_text_view, "field 'editTextLabelFirstRow'");
        target.editTextLabelFirstRow = finder.castView(view, R.id.label_text_view, "field 'editTextLabelFirstRow'");
        // editTextContainer is kept as a plain View. The adapter only switches its visibility
        // between edit-text rows and drop-down rows.
        view = finder.findRequiredView(source, R.id.edit_text_container, "field 'editTextContainer'");
        target.editTextContainer = view;
        view = finder.findRequiredView(source, R.id.edit_text_container_first_row, "field 'editTextContainerFirstRow'");
        // The two row containers are cast to RelativeLayout, which must match their class in
        // item_vehicle_listing.
        target.editTextContainerFirstRow = finder.castView(view, R.id.edit_text_container_first_row, "field 'editTextContainerFirstRow'");
        view = finder.findRequiredView(source, R.id.edit_text_container_second_row, "field 'editTextContainerSecondRow'");
        target.editTextContainerSecondRow = finder.castView(view, R.id.edit_text_container_second_row, "field 'editTextContainerSecondRow'");
    }

    @Override
    public void reset(T target) {
        // Any adapter code that reads these fields after reset would see null, so reset must only
        // follow the holder's last use.
        target.dropDownContainerFirstRow = null;
        target.dropDownLabelFirstRow = null;
        target.dropDownReplyFirstRow = null;
        target.missingAttributeDropDown = null;
        target.editTextSecondRow = null;
        target.missingAttributeEditFirstRow = null;
        target.missingAttributeEditSecondRow = null;
        target.editTextFirstRow = null;
        target.editTextLabelSecondRow = null;
        target.editTextLabelFirstRow = null;
        target.editTextContainer = null;
        target.editTextContainerFirstRow = null;
        target.editTextContainerSecondRow = null;
    }
}
