/*
 * Binds the view_feature_tab_layout_v2 layout, a LinearLayout root holding grammar, paraphrase and
 * synonyms tab labels. There are two inflate paths, one detached and one that inflates against a
 * parent, and both end in bind. bind finds the three tabs by id and fails on the first one that is
 * absent. The binding only stores view references and holds no other state.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * The binding class for the {@code view_feature_tab_layout_v2} layout.
 */
public final class ViewFeatureTabLayoutV2Binding implements ViewBinding {
    /**
     * The root view.
     */
    public final LinearLayout rootLayout;

    @NonNull
    public final AppCompatTextView tvTabGrammar;

    @NonNull
    public final AppCompatTextView tvTabParaphrase;

    @NonNull
    public final AppCompatTextView tvTabSynonyms;

    public ViewFeatureTabLayoutV2Binding(LinearLayout rootLayout,
                                         @NonNull AppCompatTextView tvTabGrammar,
                                         @NonNull AppCompatTextView tvTabParaphrase,
                                         @NonNull AppCompatTextView tvTabSynonyms) {
        this.rootLayout = rootLayout;
        this.tvTabGrammar = tvTabGrammar;
        this.tvTabParaphrase = tvTabParaphrase;
        this.tvTabSynonyms = tvTabSynonyms;
    }

    @NonNull
    public static ViewFeatureTabLayoutV2Binding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.view_feature_tab_layout_v2, null, false));
    }

    /**
     * Inflating against parent lets the root's layout_* attributes resolve into that parent's
     * LayoutParams. Passing false keeps the inflater from attaching the view itself; any
     * attachment is done by addView, so bind receives the inflated root rather than the parent.
     */
    @NonNull
    public static ViewFeatureTabLayoutV2Binding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_feature_tab_layout_v2, parent, false);
        // parent must be non-null when attachToParent is true, otherwise addView is called on
        // null.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ViewFeatureTabLayoutV2Binding bind(@NonNull View view) {
        int id;
        // Lookups run in grammar, paraphrase, synonyms order. So if both paraphrase and synonyms
        // are absent, the exception names paraphrase.
        missingId:
        {
            id = R.id.tvTabGrammar;
            AppCompatTextView tvTabGrammar = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (tvTabGrammar == null) {
                break missingId;
            }
            id = R.id.tvTabParaphrase;
            AppCompatTextView tvTabParaphrase = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (tvTabParaphrase == null) {
                break missingId;
            }
            id = R.id.tvTabSynonyms;
            AppCompatTextView tvTabSynonyms = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (tvTabSynonyms == null) {
                break missingId;
            }

            return new ViewFeatureTabLayoutV2Binding((LinearLayout) view,
                    tvTabGrammar,
                    tvTabParaphrase,
                    tvTabSynonyms);
        }
        // The message carries the resource name, not the raw integer id.
        final String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
