/*
 * Turns an inflated home-screen layout into an object holding typed references to its six child
 * views and its ConstraintLayout root. The inflate overloads build the view tree from the
 * fragment_home_v2 layout and pass it to bind. bind looks up each child by ID, in a fixed order,
 * and constructs the holder only when every lookup succeeds. Otherwise it throws, naming the first
 * ID it could not find.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.views.MainHeaderView;
import ai.fenribex.grammargpt.views.ShadowView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class FragmentHomeV2Binding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind casts whatever view it is given to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowView grammarButtonView;

  @NonNull
  public final ConstraintLayout grammarButtonViewContainer;

  @NonNull
  public final MainHeaderView headerView;

  @NonNull
  public final LottieAnimationView lottieRewardView;

  @NonNull
  public final RecyclerView rcvHome;

  @NonNull
  public final AppCompatTextView tvTitle;

  private FragmentHomeV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowView grammarButtonView, @NonNull ConstraintLayout grammarButtonViewContainer,
      @NonNull MainHeaderView headerView, @NonNull LottieAnimationView lottieRewardView,
      @NonNull RecyclerView rcvHome, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.grammarButtonView = grammarButtonView;
    this.grammarButtonViewContainer = grammarButtonViewContainer;
    this.headerView = headerView;
    this.lottieRewardView = lottieRewardView;
    this.rcvHome = rcvHome;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent and leaves it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and then adds the view by hand when asked. When
    // attachToParent is true, parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_home_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeV2Binding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id naming the view that
    // was missing. For example, if header_view is absent, id holds R.id.header_view and the two
    // views already found are discarded.
    missingId: {
      id = R.id.grammar_button_view;
      ShadowView grammarButtonView = rootView.findViewById(id);
      if (grammarButtonView == null) {
        break missingId;
      }

      id = R.id.grammar_button_view_container;
      ConstraintLayout grammarButtonViewContainer = rootView.findViewById(id);
      if (grammarButtonViewContainer == null) {
        break missingId;
      }

      id = R.id.header_view;
      MainHeaderView headerView = rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.lottie_reward_view;
      LottieAnimationView lottieRewardView = rootView.findViewById(id);
      if (lottieRewardView == null) {
        break missingId;
      }

      id = R.id.rcv_home;
      RecyclerView rcvHome = rootView.findViewById(id);
      if (rcvHome == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null. A root that is not a ConstraintLayout
      // fails this cast with ClassCastException.
      return new FragmentHomeV2Binding((ConstraintLayout) rootView, grammarButtonView,
          grammarButtonViewContainer, headerView, lottieRewardView, rcvHome, tvTitle);
    }
    // getResourceName gives the full package:type/entry name of the missing ID, for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
