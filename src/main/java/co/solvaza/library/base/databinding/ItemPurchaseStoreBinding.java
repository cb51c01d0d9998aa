/*
 * Binds the item_purchase_store layout, whose root is a RippleView, for one store row. inflate
 * builds the view tree and passes it to bind. bind checks that five child ids exist, then keeps
 * the root and the endSkuView child. If any child is missing, bind throws a NullPointerException
 * naming that id, so the layout and this binding must change together.
 */
package co.solvaza.library.base.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import co.solvaza.library.base.R;

import com.andexert.library.RippleView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemPurchaseStoreBinding implements ViewBinding {
    public final RippleView rootView;
    public final View endSkuView;

    public ItemPurchaseStoreBinding(RippleView rippleView, View view) {
        this.rootView = rippleView;
        this.endSkuView = view;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemPurchaseStoreBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return ItemPurchaseStoreBinding.bind(layoutInflater.inflate(R.layout.item_purchase_store, null, false));
    }

    @NonNull
    public static ItemPurchaseStoreBinding bind(@NonNull View view) {
        // The root is cast before any lookup, so a root that is not a RippleView fails with
        // ClassCastException instead of the missing-view error.
        RippleView rippleView = (RippleView) view;
        // n always holds the id being checked, so the message at the end names the first absent
        // one; for example, with skuIcon gone, n is R.id.skuIcon when the chain falls through.
        int n = R.id.descriptionTextView;
        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, n);
        if (appCompatTextView != null) {
            // The assignment inside the argument updates n before the lookup, which keeps the
            // reported id correct if endSkuView is missing.
            View view2 = ViewBindings.findChildViewById(view, n = R.id.endSkuView);
            if (view2 != null) {
                n = R.id.priceTextView;
                appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, n);
                if (appCompatTextView != null) {
                    n = R.id.skuIcon;
                    AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, n);
                    if (appCompatImageView != null) {
                        n = R.id.skuTextView;
                        AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, n);
                        if (appCompatTextView2 != null) {
                            return new ItemPurchaseStoreBinding(rippleView, view2);
                        }
                    }
                }
            }
        }
        String string2 = view.getResources().getResourceName(n);
        throw new NullPointerException("Missing required view with ID: ".concat(string2));
    }
}
