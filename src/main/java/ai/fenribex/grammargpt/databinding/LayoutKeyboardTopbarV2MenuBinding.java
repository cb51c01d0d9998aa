/*
 * Binds the menu top bar. Its root is a LinearLayout rather than the ConstraintLayout of the other
 * top bar layouts, so the root field and the cast in bind use that type. bind finds five children
 * in order and throws naming the first id it cannot find; otherwise it returns an instance with
 * every field set. inflate inflates without a parent and delegates to bind.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutKeyboardTopbarV2MenuBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Named as a button but typed AppCompatTextView, so the layout element must be that class or a
     * subclass for the cast in bind to pass.
     */
    @NonNull
    public final AppCompatTextView btnMenuGetPremium;

    @NonNull
    public final FrameLayout ivMenuBack;

    @NonNull
    public final FrameLayout ivMenuPremium;

    /**
     * A LinearLayout found among the root's descendants, distinct from rootView even though both
     * have the same type.
     */
    @NonNull
    public final LinearLayout layoutMenuFreeTrial;

    @NonNull
    public final AppCompatTextView tvMenuFreeTries;

    public LayoutKeyboardTopbarV2MenuBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatTextView btnMenuGetPremium, @NonNull FrameLayout ivMenuBack,
            @NonNull FrameLayout ivMenuPremium, @NonNull LinearLayout layoutMenuFreeTrial,
            @NonNull AppCompatTextView tvMenuFreeTries) {
        this.rootView = rootView;
        this.btnMenuGetPremium = btnMenuGetPremium;
        this.ivMenuBack = ivMenuBack;
        this.ivMenuPremium = ivMenuPremium;
        this.layoutMenuFreeTrial = layoutMenuFreeTrial;
        this.tvMenuFreeTries = tvMenuFreeTries;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutKeyboardTopbarV2MenuBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.layout_keyboard_topbar_v2_menu, null, false));
    }

    @NonNull
    public static LayoutKeyboardTopbarV2MenuBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // Each break jumps to the throw with id naming the absent view, so no partly filled
        // binding is ever returned.
        missingId: {
            id = R.id.btnMenuGetPremium;
            AppCompatTextView btnMenuGetPremium = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (btnMenuGetPremium == null) {
                break missingId;
            }

            id = R.id.ivMenuBack;
            FrameLayout ivMenuBack = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (ivMenuBack == null) {
                break missingId;
            }

            id = R.id.ivMenuPremium;
            FrameLayout ivMenuPremium = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (ivMenuPremium == null) {
                break missingId;
            }

            id = R.id.layoutMenuFreeTrial;
            LinearLayout layoutMenuFreeTrial = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutMenuFreeTrial == null) {
                break missingId;
            }

            id = R.id.tvMenuFreeTries;
            AppCompatTextView tvMenuFreeTries = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMenuFreeTries == null) {
                break missingId;
            }

            // This cast fails with ClassCastException if the layout's root element is not a
            // LinearLayout.
            return new LayoutKeyboardTopbarV2MenuBinding((LinearLayout) rootView, btnMenuGetPremium,
                    ivMenuBack, ivMenuPremium, layoutMenuFreeTrial, tvMenuFreeTries);
        }
        // If only tvMenuFreeTries is missing, four lookups pass, id ends as R.id.tvMenuFreeTries,
        // and that resource name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
