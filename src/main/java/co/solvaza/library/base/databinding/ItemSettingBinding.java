/*
 * Binds the item_setting layout for one settings row. bind requires an AppImageView at iconImage
 * and a text view at nameTextView under the root, and the binding then keeps only the
 * RelativeLayout root.
 */
package co.solvaza.library.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import co.solvaza.library.base.R;
import co.solvaza.library.views.customs.AppImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSettingBinding implements ViewBinding {
    public final RelativeLayout rootView;

    public ItemSettingBinding(RelativeLayout relativeLayout) {
        this.rootView = relativeLayout;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemSettingBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent and without attaching, so the caller must add getRoot() to a
        // container itself.
        return ItemSettingBinding.bind(layoutInflater.inflate(R.layout.item_setting, null, false));
    }

    @NonNull
    public static ItemSettingBinding bind(@NonNull View view) {
        int n = R.id.iconImage;
        AppImageView appImageView = (AppImageView) ViewBindings.findChildViewById(view, n);
        if (appImageView != null) {
            n = R.id.nameTextView;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, n);
            if (appCompatTextView != null) {
                // The root cast comes after both checks, so a missing child is reported before a
                // wrong root type would be.
                return new ItemSettingBinding((RelativeLayout)view);
            }
        }
        String string2 = view.getResources().getResourceName(n);
        throw new NullPointerException("Missing required view with ID: ".concat(string2));
    }
}
