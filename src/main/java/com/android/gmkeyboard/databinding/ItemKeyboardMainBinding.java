/*
 * Wraps the inflated item_keyboard_main layout, whose root is a single TextView, as a view
 * binding; inflate builds the view with no parent and passes it to bind, which checks and casts
 * the root before storing it.
 */
package com.android.gmkeyboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.gmkeyboard.R;

import androidx.viewbinding.ViewBinding;

public final class ItemKeyboardMainBinding implements ViewBinding {
    public final TextView rootView;

    public ItemKeyboardMainBinding(TextView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static ItemKeyboardMainBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a TextView fails here with ClassCastException.
        return new ItemKeyboardMainBinding((TextView) rootView);
    }

    @NonNull
    public static ItemKeyboardMainBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.item_keyboard_main, null, false));
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
