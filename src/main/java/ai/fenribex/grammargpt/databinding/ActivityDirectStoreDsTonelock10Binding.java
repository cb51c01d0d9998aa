/*
 * Gives typed access to the two required child views of the activity_direct_store_ds_tonelock_1_0
 * layout, composeContent and rcvStub, plus its root ConstraintLayout. inflate builds the tree and
 * passes it to bind, which looks up both views in order and throws, naming the first missing id,
 * rather than return a partial binding.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityDirectStoreDsTonelock10Binding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ComposeView composeContent;

    @NonNull
    public final RecyclerView rcvStub;

    public ActivityDirectStoreDsTonelock10Binding(@NonNull ConstraintLayout rootView, @NonNull ComposeView composeContent,
                                                  @NonNull RecyclerView rcvStub) {
        this.rootView = rootView;
        this.composeContent = composeContent;
        this.rcvStub = rcvStub;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDirectStoreDsTonelock10Binding inflate(@NonNull LayoutInflater inflater) {
        // The tree is inflated without a parent and is not attached, so the caller adds getRoot()
        // to the screen itself.
        return bind(inflater.inflate(R.layout.activity_direct_store_ds_tonelock_1_0, null, false));
    }

    @NonNull
    public static ActivityDirectStoreDsTonelock10Binding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so after control falls out of the block it holds the
        // first id not found; if composeContent is absent, rcvStub is never searched.
        missingId: {
            id = R.id.composeContent;
            ComposeView composeContent = (ComposeView) ViewBindings.findChildViewById(rootView, id);
            if (composeContent != null) {
                id = R.id.rcvStub;
                RecyclerView rcvStub = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                if (rcvStub != null) {
                    return new ActivityDirectStoreDsTonelock10Binding((ConstraintLayout) rootView, composeContent, rcvStub);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
