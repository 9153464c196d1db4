/*
 * Binds the step view and the score text of a CreateListingActivity to their layout views, after
 * the parent injector has bound its own views. It also hooks a debounced click on the score layout
 * to onScoreButtonClicked. reset clears both fields after the parent reset.
 */
package com.zenbetra.android.update.createlisting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbetra.android.R;
import com.zenbetra.android.ui.activity.BaseActionBarActivity$$ViewInjector;
import com.zenbetra.android.update.ui.stepview.HorizontalStepView;

public class CreateListingActivity$$ViewInjector<T extends CreateListingActivity> extends BaseActionBarActivity$$ViewInjector<T> {
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		super.inject(finder, target, source);

		View view;
		view = finder.findRequiredView(source, R.id.stepView, "field 'stepView'");
		target.stepView = finder.castView(view, R.id.stepView, "field 'stepView'");
		view = finder.findRequiredView(source, R.id.list_score, "field 'listScoreText'");
		target.listScoreText = finder.castView(view, R.id.list_score, "field 'listScoreText'");
		// The score layout is only looked up for its click listener and is not stored on the
		// activity; a missing view fails here with the method name as its description.
		view = finder.findRequiredView(source, R.id.list_score_layout, "method 'onScoreButtonClicked'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View clickedView
				) {
					target.onScoreButtonClicked();
				}
			});
	}

	@Override public void reset(T target) {
		super.reset(target);

		target.stepView = null;
		target.listScoreText = null;
	}
}
