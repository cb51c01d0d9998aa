/*
 * Binds the store_fragment layout, a NestedScrollView root containing endSkuView, the RecyclerView
 * listView and a LinearLayout at subscriptionTermsView. bind checks those three in order and
 * throws a NullPointerException naming the first missing id. On success, the binding keeps the
 * root, endSkuView and listView.
 */
package co.solvaza.library.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import co.solvaza.library.base.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StoreFragmentBinding implements ViewBinding {
    public final NestedScrollView rootView;
    public final View endSkuView;
    public final RecyclerView listView;

    public StoreFragmentBinding(NestedScrollView nestedScrollView, View view, RecyclerView recyclerView, LinearLayout linearLayout) {
        this.rootView = nestedScrollView;
        this.endSkuView = view;
        this.listView = recyclerView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static StoreFragmentBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With a null parent and attachToRoot false, the root's own layout attributes have no
        // parent to apply against until the caller adds it to a container.
        return StoreFragmentBinding.bind(layoutInflater.inflate(R.layout.store_fragment, null, false));
    }

    @NonNull
    public static StoreFragmentBinding bind(@NonNull View view) {
        // n is reassigned before each lookup, so the error at the end reports the id that was
        // actually null.
        int n = R.id.endSkuView;
        View view2 = ViewBindings.findChildViewById(view, n);
        if (view2 != null) {
            n = R.id.listView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, n);
            if (recyclerView != null) {
                n = R.id.subscriptionTermsView;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, n);
                if (linearLayout != null) {
                    // The NestedScrollView cast happens only after all three children are found.
                    return new StoreFragmentBinding((NestedScrollView)view, view2, recyclerView, linearLayout);
                }
            }
        }
        String string2 = view.getResources().getResourceName(n);
        throw new NullPointerException("Missing required view with ID: ".concat(string2));
    }
}
