/*
 * Gives typed access to the views of the activity_direct_store_ds_reward2_0 layout. inflate builds
 * the view tree and hands its root to bind, which looks up six child views by id in a fixed order
 * and calls the constructor only after all of them are found, so a finished instance has every
 * field set. If any view is absent, bind throws instead of returning, and the message names the
 * first id it could not find. getRoot returns the root ConstraintLayout that bind received.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.BlurBackdropView;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityDirectStoreDsReward20Binding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout cardContainer;

    @NonNull
    public final ComposeView composeBottomCard;

    @NonNull
    public final ComposeView composeContent;

    @NonNull
    public final NestedScrollView nsvBackground;

    @NonNull
    public final RecyclerView rcvStub;

    @NonNull
    public final BlurBackdropView viewLensBlur;

    /**
     * Only assigns; it checks nothing, so the guarantee that each view exists comes from bind,
     * which calls it after every lookup has succeeded.
     */
    public ActivityDirectStoreDsReward20Binding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout cardContainer,
                                                @NonNull ComposeView composeBottomCard, @NonNull ComposeView composeContent,
                                                @NonNull NestedScrollView nsvBackground, @NonNull RecyclerView rcvStub,
                                                @NonNull BlurBackdropView viewLensBlur) {
        this.rootView = rootView;
        this.cardContainer = cardContainer;
        this.composeBottomCard = composeBottomCard;
        this.composeContent = composeContent;
        this.nsvBackground = nsvBackground;
        this.rcvStub = rcvStub;
        this.viewLensBlur = viewLensBlur;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDirectStoreDsReward20Binding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent with attachToRoot false returns a detached tree, so the caller
        // must attach getRoot() itself, for example as an activity's content view.
        return bind(inflater.inflate(R.layout.activity_direct_store_ds_reward2_0, null, false));
    }

    @NonNull
    public static ActivityDirectStoreDsReward20Binding bind(@NonNull View rootView) {
        int id;
        // Each step stores the id it is about to search in id before the lookup, so when a check
        // fails and control falls out of the block, id names exactly the first missing view, and
        // later views are not searched.
        missingId: {
            id = R.id.cardContainer;
            ConstraintLayout cardContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (cardContainer != null) {
                id = R.id.composeBottomCard;
                ComposeView composeBottomCard = (ComposeView) ViewBindings.findChildViewById(rootView, id);
                if (composeBottomCard != null) {
                    id = R.id.composeContent;
                    ComposeView composeContent = (ComposeView) ViewBindings.findChildViewById(rootView, id);
                    if (composeContent != null) {
                        id = R.id.nsvBackground;
                        NestedScrollView nsvBackground = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
                        if (nsvBackground != null) {
                            id = R.id.rcvStub;
                            RecyclerView rcvStub = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                            if (rcvStub != null) {
                                id = R.id.viewLensBlur;
                                BlurBackdropView viewLensBlur = (BlurBackdropView) ViewBindings.findChildViewById(rootView, id);
                                if (viewLensBlur != null) {
                                    // The root is cast rather than looked up because
                                    // findChildViewById searches only below rootView; a root that
                                    // is not a ConstraintLayout throws ClassCastException here.
                                    return new ActivityDirectStoreDsReward20Binding((ConstraintLayout) rootView, cardContainer,
                                            composeBottomCard, composeContent, nsvBackground, rcvStub, viewLensBlur);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: with cardContainer and composeBottomCard present but composeContent absent, id
        // is still R.id.composeContent, so the message ends with that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
