/*
 * Routes the home screen's action callbacks to one fragment. Close, retry, settings and help each
 * wrap a HomeFragmentAction with its own code and pass it to FeatureHomeFragment.runIfAllowed. The
 * email click instead pauses the email delegate and navigates straight to the modification prompt
 * destination.
 */
package unnamed;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.common.ext.FragmentExtKt;
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint;
import ai.fenribex.grammargpt.feature.home.FeatureHomeFragment;

import android.os.Bundle;

public final class HomeFragmentActions implements FeatureActionListener {
    public final FeatureHomeFragment fragment;

    public HomeFragmentActions(FeatureHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCloseClick() {
        FeatureHomeFragment fragment = this.fragment;
        // The action code is the only thing that tells the four actions apart: 12 close, 13 retry,
        // 14 settings, 15 help.
        FeatureHomeFragment.runIfAllowed(fragment, new HomeFragmentAction(fragment, 12));
    }

    @Override
    public final void onEmailEndpointClick() {
        FeatureHomeFragment fragment = this.fragment;
        // The delegate may be absent. When it is present, onPause is called before the navigation
        // below.
        TemplateListener delegate = fragment.getEmailDelegate();
        if (delegate != null) {
            delegate.onPause();
        }
        Endpoint endpoint = Endpoint.EMAIL;
        Bundle bundle = new Bundle();
        // The endpoint is fixed to EMAIL, so only that case runs. It copies the view model's
        // default tone and the selected feature key into the bundle before navigating.
        switch (endpoint) {
            case EMAIL:
                bundle.putString("key_default_tone", fragment.getViewModel9().defaultTone);
                bundle.putString("key_home_selected_feature", fragment.getViewModel9().selectedFeature.getKey());
                FragmentExtKt.navigateById(fragment, R.id.home_fragment_to_modification_prompt_fragment, bundle, 12);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onHelpClick() {
        FeatureHomeFragment fragment = this.fragment;
        FeatureHomeFragment.runIfAllowed(fragment, new HomeFragmentAction(fragment, 15));
    }

    @Override
    public final void onRetryClick() {
        FeatureHomeFragment fragment = this.fragment;
        FeatureHomeFragment.runIfAllowed(fragment, new HomeFragmentAction(fragment, 13));
    }

    @Override
    public final void onSettingsClick() {
        FeatureHomeFragment fragment = this.fragment;
        FeatureHomeFragment.runIfAllowed(fragment, new HomeFragmentAction(fragment, 14));
    }
}
