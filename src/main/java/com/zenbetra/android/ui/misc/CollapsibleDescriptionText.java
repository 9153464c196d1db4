/*
 * Shows a description and, after its first layout pass, collapses it to four lines when it wraps
 * past four, fading the third and fourth lines with two text appearance styles. The attribute
 * constructor and setDescriptionText register a one-shot global layout listener that checks the
 * line count, applies the collapsed style and calls a weakly held listener when no collapse is
 * needed or styling throws. expandText puts the plain text back with unlimited lines.
 */
package com.zenbetra.android.ui.misc;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import com.zenbetra.android.AppResources;
import com.zenbetra.android.R;

import java.lang.ref.WeakReference;

public class CollapsibleDescriptionText extends AppCompatTextView {

    /**
     * Keeps the plain text so expandText can restore it after applyCollapsedStyle replaced the
     * shown text with a span-styled copy.
     */
    private String descriptionText = "";
    /**
     * Held weakly so this view does not keep the listener alive; every call site checks both the
     * reference and its referent for null.
     */
    private WeakReference<CollapsibleDescriptionInterface> listenerRef;

    public CollapsibleDescriptionText(Context context) {
        super(context);
    }

    public CollapsibleDescriptionText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                AppResources.Styleable.CollapsibleDescriptionText);
        // getString returns null when the attribute is not set, so descriptionText can be null
        // here.
        descriptionText = typedArray.getString(0);
        typedArray.recycle();
        // The one-argument constructor registers no listener, so such a view only collapses after
        // setDescriptionText.
        registerLayoutListener();
    }

    public void setCollapsibleTextInterListener(CollapsibleDescriptionInterface listener) {
        listenerRef = new WeakReference<>(listener);
    }

    public void setDescriptionText(String description) {
        this.descriptionText = description;
        setText(descriptionText);
        // Each call adds a new listener; each removes itself on its first layout.
        registerLayoutListener();
    }

    public void expandText() {
        setText(descriptionText);
        setMaxLines(Integer.MAX_VALUE);
        setEllipsize(null);
    }

    public void applyCollapsedStyle() {
        int gradientStartPos = getLayout().getLineStart(2);
        int gradientEndPos = getLayout().getLineEnd(2);
        int startMoreLine = getLayout().getLineStart(3);
        int endMoreLine = getLayout().getLineEnd(3);
        if (endMoreLine == 0)
            endMoreLine = getText().length() - 1;

        TextAppearanceSpan startTextColor =
                new TextAppearanceSpan(getContext(), R.style.TextView_black333333_fifty);
        TextAppearanceSpan endTextColor =
                new TextAppearanceSpan(getContext(), R.style.TextView_black333333_thirty);

        android.text.Spannable spannableString =
                new SpannableString(getText());

        spannableString.setSpan(startTextColor, gradientStartPos, gradientEndPos,
                android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(endTextColor, startMoreLine, endMoreLine,
                android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannableString);
        // Ellipsizing after four lines cuts the text right after the two faded lines.
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(4);
    }

    private void registerLayoutListener() {
        try {
            ViewTreeObserver vto = getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewTreeObserver obs = getViewTreeObserver();
                    // Removing first makes the check run once per registration; otherwise the
                    // setText inside applyCollapsedStyle would trigger it again.
                    obs.removeGlobalOnLayoutListener(this);
                    if (getLineCount() > 4) {
                        setVisibility(VISIBLE);
                        if (getLayout() != null) {
                            try {
                                applyCollapsedStyle();
                            } catch (Exception ex) {
                                // On failure the spans are dropped by resetting to a plain string,
                                // and the listener is told as if no collapse happened.
                                String text = getText().toString();
                                setText(text);
                                if (listenerRef != null && listenerRef.get() != null) {
                                    listenerRef.get().onLayoutChecked();
                                }
                            }
                        }
                    } else {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onLayoutChecked();
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * onLayoutChecked fires only when the text fits in four lines or collapsing threw.
     */
    public interface CollapsibleDescriptionInterface {

        public void onLayoutChecked();

    }
}
