/*
 * Holds typed references to the views of the activity_direct_store_10_2_full_plans layout. inflate
 * builds the tree with no parent and calls bind, which checks 19 required ids in alphabetical
 * order, keeps 12 of the found views plus the root ConstraintLayout, and passes them to the
 * constructor. The first id that cannot be found ends binding with a NullPointerException naming
 * its resource, and a view of the wrong class fails its cast instead. getRoot returns the stored
 * root, which the caller must attach.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.directstore.view.SubscriptionTermView;
import ai.fenribex.grammargpt.core.ui.view.BlurBackdropView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * All fields are final and assigned only in the constructor, so the binding's view references
 * never change after creation.
 */
public final class ActivityDirectStore102FullPlansBinding implements ViewBinding {
  @NonNull
  public final AppCompatImageView icBack;

  @NonNull
  public final NestedScrollView nsvBackground;

  @NonNull
  public final ConstraintLayout cardContainer;

  @NonNull
  public final AppCompatImageView icClose;

  @NonNull
  public final AppCompatTextView tvContinue;

  @NonNull
  public final AppCompatTextView tvPolicies;

  @NonNull
  public final RecyclerView rcvPackagePrice;

  /**
   * Field names drop the view prefix used by the ids, so bottomOverlay is found through
   * R.id.viewBottomOverlay and bottomSpacer through R.id.viewBottomSpacer.
   */
  @NonNull
  public final View bottomOverlay;

  @NonNull
  public final View bottomSpacer;

  /**
   * bind casts the found view to BlurBackdropView, so the layout element must be that class or a
   * subclass.
   */
  @NonNull
  public final BlurBackdropView viewLensBlur;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final SubscriptionTermView subscriptionTermsView;

  @NonNull
  public final AppCompatTextView tvTerms;

  /**
   * bind's final call passes arguments positionally in this parameter order, which differs from
   * the field order; a change here must be mirrored there, and swapping two same-typed arguments
   * would still compile.
   */
  public ActivityDirectStore102FullPlansBinding(@NonNull final ConstraintLayout rootLayout,
      @NonNull final ConstraintLayout cardContainer, @NonNull final AppCompatImageView icBack,
      @NonNull final AppCompatImageView icClose, @NonNull final NestedScrollView nsvBackground,
      @NonNull final RecyclerView rcvPackagePrice,
      @NonNull final SubscriptionTermView subscriptionTermsView,
      @NonNull final AppCompatTextView tvContinue,
      @NonNull final AppCompatTextView tvPolicies, @NonNull final AppCompatTextView tvTerms,
      @NonNull final View bottomOverlay, @NonNull final View bottomSpacer,
      @NonNull final BlurBackdropView viewLensBlur) {
    this.rootLayout = rootLayout;
    this.cardContainer = cardContainer;
    this.icBack = icBack;
    this.icClose = icClose;
    this.nsvBackground = nsvBackground;
    this.rcvPackagePrice = rcvPackagePrice;
    this.subscriptionTermsView = subscriptionTermsView;
    this.tvContinue = tvContinue;
    this.tvPolicies = tvPolicies;
    this.tvTerms = tvTerms;
    this.bottomOverlay = bottomOverlay;
    this.bottomSpacer = bottomSpacer;
    this.viewLensBlur = viewLensBlur;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  /**
   * The null parent with attachToRoot false leaves the root detached and its layout_ attributes
   * unresolved until the caller attaches it.
   */
  @NonNull
  public static ActivityDirectStore102FullPlansBinding inflate(
      @NonNull final LayoutInflater inflater) {
    final View root = inflater.inflate(R.layout.activity_direct_store_10_2_full_plans, null, false);
    return bind(root);
  }

  /**
   * id is reassigned before every search so that, once a lookup returns null, the code after the
   * nested ifs can name the missing view.
   */
  @NonNull
  public static ActivityDirectStore102FullPlansBinding bind(@NonNull final View view) {
    int id;
    id = R.id.cardContainer;
    final ConstraintLayout cardContainer = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
    if(cardContainer != null) {
      id = R.id.icBack;
      final AppCompatImageView icBack = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
      if(icBack != null) {
        id = R.id.icClose;
        final AppCompatImageView icClose = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if(icClose != null) {
          // layoutBackgroundContent and tvCancelAnytime are checked here but, unlike in the 10_1
          // binding, get no field; removing either from the layout still makes bind throw.
          id = R.id.layoutBackgroundContent;
          final ConstraintLayout backgroundContent = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
          if(backgroundContent != null) {
            // layoutButtonsPart, llPoliciesTermsContainer, llPromoteContent, tvSubscriptionTerm
            // and tvTitle are likewise required to exist with these types but are not stored.
            id = R.id.layoutButtonsPart;
            final LinearLayout buttonsPart = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if(buttonsPart != null) {
              id = R.id.llPoliciesTermsContainer;
              final LinearLayoutCompat policiesTermsContainer = (LinearLayoutCompat) ViewBindings.findChildViewById(view, id);
              if(policiesTermsContainer != null) {
                id = R.id.llPromoteContent;
                final LinearLayout promoteContent = (LinearLayout) ViewBindings.findChildViewById(view, id);
                if(promoteContent != null) {
                  id = R.id.nsvBackground;
                  final NestedScrollView nsvBackground = (NestedScrollView) ViewBindings.findChildViewById(view, id);
                  if(nsvBackground != null) {
                    id = R.id.rcvPackagePrice;
                    final RecyclerView rcvPackagePrice = (RecyclerView) ViewBindings.findChildViewById(view, id);
                    if(rcvPackagePrice != null) {
                      id = R.id.subscriptionTermsView;
                      final SubscriptionTermView subscriptionTermsView = (SubscriptionTermView) ViewBindings.findChildViewById(view, id);
                      if(subscriptionTermsView != null) {
                        id = R.id.tvCancelAnytime;
                        final AppCompatTextView cancelAnytimeText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                        if(cancelAnytimeText != null) {
                          id = R.id.tvContinue;
                          final AppCompatTextView tvContinue = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                          if(tvContinue != null) {
                            id = R.id.tvPolicies;
                            final AppCompatTextView tvPolicies = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                            if(tvPolicies != null) {
                              id = R.id.tvSubscriptionTerm;
                              final AppCompatTextView subscriptionTermText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                              if(subscriptionTermText != null) {
                                id = R.id.tvTerms;
                                final AppCompatTextView tvTerms = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                if(tvTerms != null) {
                                  id = R.id.tvTitle;
                                  final AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                  if(titleText != null) {
                                    id = R.id.viewBottomOverlay;
                                    final View bottomOverlay = ViewBindings.findChildViewById(view, id);
                                    if(bottomOverlay != null) {
                                      id = R.id.viewBottomSpacer;
                                      final View bottomSpacer = ViewBindings.findChildViewById(view, id);
                                      if(bottomSpacer != null) {
                                        id = R.id.viewLensBlur;
                                        final BlurBackdropView viewLensBlur = (BlurBackdropView) ViewBindings.findChildViewById(view, id);
                                        if(viewLensBlur != null) {
                                          // Reached only when all 19 lookups succeed; the root
                                          // cast throws ClassCastException if the layout's top
                                          // element is not a ConstraintLayout.
                                          return new ActivityDirectStore102FullPlansBinding((ConstraintLayout)view, cardContainer, icBack, icClose, nsvBackground, rcvPackagePrice, subscriptionTermsView, tvContinue, tvPolicies, tvTerms, bottomOverlay, bottomSpacer, viewLensBlur);
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // id still holds the failed lookup's id, so a missing viewLensBlur, for example, produces a
    // message ending in id/viewLensBlur.
    final String nameResource = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(nameResource));
  }
}
