/*
 * ShowcaseBuilder.build creates the overlay and copies the target, touch setting and veil colour
 * into it. It then adds a centred column of message and buttons and attaches the overlay to the
 * activity's decor view. Each draw rebuilds one even-odd path from a full rectangle plus an
 * optional circle at the target's current centre, so the circle stays unpainted. The overlay
 * leaves the screen only through dismiss, called from a button or, when enabled, from a touch
 * release.
 */
package com.zenbetra.android.ui.view.showcase;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbetra.android.R;

/**
 * Coach mark laid over the whole screen: a coloured veil, with a round hole over the target if
 * there is one, a message and a row of buttons. It takes every touch, so the screen below cannot
 * be used while it is shown. A button runs its listener and then dismisses the showcase.
 */
public class ShowcaseView extends FrameLayout {
    private final Paint veilPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path veilPath = new Path();
    /**
     * Fixed 36 dp radius, whatever the target's size.
     */
    private final float holeRadius;
    private Target target;
    private boolean dismissOnTouch;

    public ShowcaseView(Context context) {
        super(context);
        // FrameLayout skips onDraw by default; without this the veil would never be painted.
        setWillNotDraw(false);
        holeRadius = 36 * getResources().getDisplayMetrics().density;
    }

    /**
     * Removes the showcase from the screen.
     */
    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        // The null check turns a second dismiss into a no-op, for example a button click after a
        // touch has already removed the view.
        if (parent != null) {
            parent.removeView(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        veilPath.reset();
        // Even-odd filling treats the circle inside the rectangle as outside the shape, which is
        // what cuts the hole.
        veilPath.setFillType(Path.FillType.EVEN_ODD);
        veilPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (target != null) {
            // Read on every draw, so the hole follows a moving target whenever the overlay
            // redraws.
            float[] center = target.getCoordinates();
            veilPath.addCircle(center[0], center[1], holeRadius, Path.Direction.CW);
        }
        canvas.drawPath(veilPath, veilPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release dismisses, so a DOWN does not remove the view in the middle of a
        // gesture.
        if (dismissOnTouch && event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        return true;
    }

    private void addButton(LinearLayout row, CharSequence text, final View.OnClickListener listener) {
        // Borderless style, so the button has no filled background over the veil.
        Button button = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        // The listener runs before dismiss, so it still sees the overlay attached; with a null
        // listener the button only dismisses.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dismiss();
        });
        row.addView(button);
    }

    /**
     * Only collects options, and nothing is created until build. Each build adds another overlay,
     * so calling build or show twice stacks two of them.
     */
    public static class ShowcaseBuilder {
        private final Activity activity;
        private Target target;
        private int backgroundColor;
        private CharSequence message;
        private String buttonText;
        private boolean showSkip;
        private boolean dismissOnTouch;
        private View.OnClickListener positiveClickListener;
        private View.OnClickListener negativeClickListener;

        public ShowcaseBuilder(Activity activity) {
            this.activity = activity;
        }

        public ShowcaseBuilder setTarget(Target target) {
            this.target = target;
            return this;
        }

        public ShowcaseBuilder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public ShowcaseBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Same as setMessage, for a plain string.
         */
        public ShowcaseBuilder setDescription(String description) {
            return setMessage(description);
        }

        /**
         * Label of the positive button; without one it reads "OK".
         */
        public ShowcaseBuilder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        /**
         * Shows a "Not now" button, which runs the negative click listener.
         */
        public ShowcaseBuilder setShowSkip(boolean showSkip) {
            this.showSkip = showSkip;
            return this;
        }

        public ShowcaseBuilder setDismissOnTouch(boolean dismissOnTouch) {
            this.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public ShowcaseBuilder setPositiveClickListener(View.OnClickListener positiveClickListener) {
            this.positiveClickListener = positiveClickListener;
            return this;
        }

        public ShowcaseBuilder setNegativeClickListener(View.OnClickListener negativeClickListener) {
            this.negativeClickListener = negativeClickListener;
            return this;
        }

        /**
         * Creates the showcase and lays it over the activity's decor view.
         */
        public ShowcaseView build() {
            ShowcaseView view = new ShowcaseView(activity);
            view.target = target;
            view.dismissOnTouch = dismissOnTouch;
            // A colour that was never set stays 0, which is fully transparent, so only the message
            // and buttons show.
            view.veilPaint.setColor(backgroundColor);

            LinearLayout content = new LinearLayout(activity);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER_HORIZONTAL);
            // 24 dp of padding around the column, converted with the screen density.
            int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
            content.setPadding(padding, padding, padding, padding);

            TextView messageView = new TextView(activity);
            messageView.setText(message);
            messageView.setTextColor(Color.WHITE);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            messageView.setGravity(Gravity.CENTER);
            content.addView(messageView);

            LinearLayout buttons = new LinearLayout(activity);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // When shown, the skip button is added first, so it sits left of the positive button.
            if (showSkip) {
                view.addButton(buttons, activity.getString(R.string.STRING_NOT_NOW), negativeClickListener);
            }
            view.addButton(buttons, buttonText != null ? buttonText : activity.getString(R.string.STRING_DIALOG_OK_LABEL),
                    positiveClickListener);
            content.addView(buttons);

            // The column keeps its own size, centred. The overlay goes on the decor view at full
            // size, so it covers the app bar and the content, and it shares the window coordinates
            // that ShowcaseTarget reports.
            view.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Returned so the caller can dismiss it directly.
            return view;
        }

        public void show() {
            // Builds the overlay but drops the reference, so only a button or a touch can dismiss
            // it.
            build();
        }
    }
}
