/*
 * Binds the setting_fragment layout, a ConstraintLayout root holding the RecyclerView
 * listSetingView. inflate builds the tree with no parent and passes it to bind, which throws if
 * the list is absent.
 */
package co.solvaza.library.base.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import co.solvaza.library.base.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingFragmentBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final RecyclerView listSetingView;

    public SettingFragmentBinding(ConstraintLayout constraintLayout, RecyclerView recyclerView) {
        this.rootView = constraintLayout;
        this.listSetingView = recyclerView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SettingFragmentBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return SettingFragmentBinding.bind(layoutInflater.inflate(R.layout.setting_fragment, null, false));
    }

    @NonNull
    public static SettingFragmentBinding bind(@NonNull View view) {
        int n = R.id.listSetingView;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, n);
        // Only one child is required, so a single null check replaces the nested chain used by the
        // other bindings; the message names listSetingView.
        if (recyclerView == null) {
            String string2 = view.getResources().getResourceName(n);
            throw new NullPointerException("Missing required view with ID: ".concat(string2));
        }
        // The root cast happens after the check, so a root that is not a ConstraintLayout fails
        // here with ClassCastException.
        return new SettingFragmentBinding((ConstraintLayout)view, recyclerView);
    }
}
