/*
 * Binds the activity_direct_store_humanize_voice_exit_1_0 layout to typed fields: the root
 * ConstraintLayout, a ComposeView named composeContent and a RecyclerView named rcvStub.
 * Construction goes through inflate, which inflates the layout, and then bind, which finds both
 * children by id before calling the constructor; a missing child makes bind throw with that
 * child's resource name.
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

public final class ActivityDirectStoreHumanizeVoiceExit10Binding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ComposeView composeContent;

    @NonNull
    public final RecyclerView rcvStub;

    public ActivityDirectStoreHumanizeVoiceExit10Binding(@NonNull ConstraintLayout rootView,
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
    public static ActivityDirectStoreHumanizeVoiceExit10Binding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false the root comes back detached; attaching
        // getRoot() is left to the caller.
        return bind(inflater.inflate(R.layout.activity_direct_store_humanize_voice_exit_1_0, null, false));
    }

    @NonNull
    public static ActivityDirectStoreHumanizeVoiceExit10Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.composeContent;
            ComposeView composeContent = (ComposeView) ViewBindings.findChildViewById(rootView, id);
            if (composeContent != null) {
                id = R.id.rcvStub;
                RecyclerView rcvStub = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                if (rcvStub != null) {
                    // The root has to be cast because the child lookups never match rootView
                    // itself; a root of another type fails with ClassCastException.
                    return new ActivityDirectStoreHumanizeVoiceExit10Binding((ConstraintLayout) rootView, composeContent, rcvStub);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
