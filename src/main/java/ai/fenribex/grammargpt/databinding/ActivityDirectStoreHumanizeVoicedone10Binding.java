/*
 * Holds the root ConstraintLayout and two child views, composeContent and rcvStub, of the
 * activity_direct_store_humanize_voicedone_1_0 layout. inflate creates the tree and defers to
 * bind, which resolves the children by id in order and either builds the binding with all three
 * views or throws, so callers never see a half-filled instance.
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

public final class ActivityDirectStoreHumanizeVoicedone10Binding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ComposeView composeContent;

    @NonNull
    public final RecyclerView rcvStub;

    public ActivityDirectStoreHumanizeVoicedone10Binding(@NonNull ConstraintLayout rootView,
                                                         @NonNull ComposeView composeContent, @NonNull RecyclerView rcvStub) {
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
    public static ActivityDirectStoreHumanizeVoicedone10Binding inflate(@NonNull LayoutInflater inflater) {
        // The layout is inflated detached, with no parent, so the caller still has to attach its
        // root, for instance through setContentView(binding.getRoot()).
        return bind(inflater.inflate(R.layout.activity_direct_store_humanize_voicedone_1_0, null, false));
    }

    @NonNull
    public static ActivityDirectStoreHumanizeVoicedone10Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.composeContent;
            ComposeView composeContent = (ComposeView) ViewBindings.findChildViewById(rootView, id);
            if (composeContent != null) {
                id = R.id.rcvStub;
                RecyclerView rcvStub = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                if (rcvStub != null) {
                    return new ActivityDirectStoreHumanizeVoicedone10Binding((ConstraintLayout) rootView, composeContent, rcvStub);
                }
            }
        }
        // Reached only when a lookup returned null; id then holds the id of that lookup, so the
        // message names, for example, composeContent when that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
