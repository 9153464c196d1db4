/*
 * Binds the checkable row's three views. inject finds the label, the check box and the row
 * container by id in the source, failing if any is missing. The container is kept as a plain View,
 * so it needs no cast. reset sets all three back to null.
 */
package com.zenbetra.android.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class ListCheckableDialogAdapter$Holder$$ViewInjector<T extends ListCheckableDialogAdapter.Holder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.checkText = (TextView) finder.castView(finder.findRequiredView(source, R.id.dialog_text_check, "field 'checkText'"), R.id.dialog_text_check, "field 'checkText'");
    target.checkBox = (CheckBox) finder.castView(finder.findRequiredView(source, R.id.dialog_check, "field 'checkBox'"), R.id.dialog_check, "field 'checkBox'");
    target.container = (View) finder.findRequiredView(source, R.id.dialog_item_check, "field 'container'");
  }

  @Override public void reset(T target) {
    target.checkText = null;
    target.checkBox = null;
    target.container = null;
  }
}
