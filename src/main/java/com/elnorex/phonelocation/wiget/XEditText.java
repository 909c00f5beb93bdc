/*
 * Shows a clear icon at the right end while the text is non-empty, and empties the field when a
 * touch is released over that icon. The text watcher keeps the icon in step with the content, and
 * onTouchEvent checks that the icon is present before treating a touch as a clear.
 */
package com.elnorex.phonelocation.wiget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Phone number input with a clear button at its end while it holds text.
 */
public class XEditText extends AppCompatEditText {
    /**
     * Sized once in the constructor; its bounds width also defines the touch zone.
     */
    private final Drawable clear;

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clear = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // setCompoundDrawables needs explicit bounds, so the icon becomes a square of the text
        // size, for example 42 by 42 for 42-pixel text.
        clear.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, setText included, so clearing the field also removes the
                // icon.
                setCompoundDrawables(null, null, s.length() > 0 ? clear : null, null);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable. The hit zone is the icon's width left of the right
        // padding: at width 600, padding 20 and icon 42, a release with x above 538 clears.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - clear.getBounds().width()) {
            setText("");
            // Consuming the event keeps the base class from also handling this release.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
