/*
 * Toast subclass that shows messages in its own inflated layout. Both setText overloads write into
 * that layout's TextView. makeText creates the toast, sets its text and gives it a short duration
 * in a single call.
 */
package com.zentaro.white.noise.first.white_noise_first.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaro.white.noise.first.white_noise_first.R;

public class CustomToast extends Toast {
    private TextView messageView = null;
    LayoutInflater inflater = null;

    public CustomToast(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        // No parent is passed when inflating, because the view is handed to the toast through
        // setView instead of being attached to a parent.
        View view = inflater.inflate(R.layout.toast_layout, null);
        messageView = view.findViewById(R.id.toast_message);
        this.setView(view);
    }

    @Override
    public void setText(CharSequence s) {
        // Sends the text to the inflated message view instead of using the base Toast's own text
        // handling.
        messageView.setText(s);
    }

    @Override
    public void setText(int resId) {
        messageView.setText(resId);
    }

    @Override
    public void show() {
        super.show();
    }

    public static CustomToast makeText(Context context, CharSequence s) {
        CustomToast toast = new CustomToast(context);
        toast.setText(s);
        toast.setDuration(Toast.LENGTH_SHORT);
        return toast;
    }
}
