/*
 * Wraps the inflated keyboard_main_mini layout, whose root is a GmKeyboardView, as a view binding;
 * inflate builds the view with no parent and hands it to bind, which casts and stores the root.
 */
package com.android.gmkeyboard.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.gmkeyboard.R;
import com.android.gmkeyboard.main.GmKeyboardView;

import androidx.viewbinding.ViewBinding;

public final class KeyboardMainMiniBinding implements ViewBinding {
    public final GmKeyboardView rootView;

    public KeyboardMainMiniBinding(GmKeyboardView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static KeyboardMainMiniBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Any root that is not a GmKeyboardView throws ClassCastException here.
        GmKeyboardView view = (GmKeyboardView) rootView;
        return new KeyboardMainMiniBinding(view);
    }

    @NonNull
    public static KeyboardMainMiniBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the caller must attach getRoot() to a
        // container itself.
        return bind(inflater.inflate(R.layout.keyboard_main_mini, null, false));
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
