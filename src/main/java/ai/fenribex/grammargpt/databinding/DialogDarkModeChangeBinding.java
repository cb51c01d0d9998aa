/*
 * Binds a dark-mode selection dialog with a ConstraintLayout root. bind requires a radio group and
 * three radio buttons, for off, on and system, to be present, but keeps none of them, so callers
 * must find them through getRoot().
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.radiobutton.MaterialRadioButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogDarkModeChangeBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public DialogDarkModeChangeBinding(ConstraintLayout constraintLayout) {
        this.rootView = constraintLayout;
    }

    @NonNull
    public static DialogDarkModeChangeBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return bind(layoutInflater.inflate(R.layout.dialog_dark_mode_change, null, false));
    }

    @NonNull
    public static DialogDarkModeChangeBinding bind(@NonNull View view) {
        // Lookups run on the group first, then off, on and system; the first one missing decides
        // which id the exception names.
        int i = R.id.radioGroup;
        if (((RadioGroup) ViewBindings.findChildViewById(view, i)) != null) {
            i = R.id.radioOff;
            if (((MaterialRadioButton) ViewBindings.findChildViewById(view, i)) != null) {
                i = R.id.radioOn;
                if (((MaterialRadioButton) ViewBindings.findChildViewById(view, i)) != null) {
                    i = R.id.radioSystem;
                    if (((MaterialRadioButton) ViewBindings.findChildViewById(view, i)) != null) {
                        // Only the root survives, so the binding offers no typed access to the
                        // radio controls.
                        return new DialogDarkModeChangeBinding((ConstraintLayout) view);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
