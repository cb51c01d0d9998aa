/*
 * Binds the paraphrase promotion dialog layout to fields for its close icon and its check-it-work
 * view. bind walks its ids from icClose to viewCheckItWork and stops at the first missing one with
 * a NullPointerException naming it. inflate builds the layout without a parent and calls bind. The
 * header, description, promoted icon and text views are checked for presence but not stored.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.ShadowView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Keeps the root and the two views the dialog handles. All eight children are required by bind.
 */
public final class DialogParaphrasePromotionBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView icClose;

  @NonNull
  public final ShadowView viewCheckItWork;

  /**
   * Does no lookup, unlike bind, so views passed here by hand are never checked against the
   * layout.
   */
  public DialogParaphrasePromotionBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView icClose, @NonNull ShadowView viewCheckItWork) {
    this.rootView = rootView;
    this.icClose = icClose;
    this.viewCheckItWork = viewCheckItWork;
  }

  @NonNull
  public static DialogParaphrasePromotionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order, so when several children are missing, the message names the
      // earliest, for example icClose before viewCheckItWork.
      id = R.id.icClose;
      AppCompatImageView icClose = ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.icPromoted;
      AppCompatImageView icPromoted = ViewBindings.findChildViewById(rootView, id);
      if (icPromoted == null) {
        break missingId;
      }

      // findChildViewById returns its result as the assigned type. A view of a class other than
      // LinearLayout under this id throws ClassCastException here instead of the missing-view
      // exception.
      id = R.id.llDescription;
      LinearLayout llDescription = ViewBindings.findChildViewById(rootView, id);
      if (llDescription == null) {
        break missingId;
      }

      id = R.id.llHeader;
      LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.tvAction;
      AppCompatTextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tvAiWriting;
      AppCompatTextView tvAiWriting = ViewBindings.findChildViewById(rootView, id);
      if (tvAiWriting == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      AppCompatTextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.viewCheckItWork;
      ShadowView viewCheckItWork = ViewBindings.findChildViewById(rootView, id);
      if (viewCheckItWork == null) {
        break missingId;
      }

      return new DialogParaphrasePromotionBinding((FrameLayout) rootView, icClose, viewCheckItWork);
    }
    // getResourceName turns the id left from the failed lookup into a package:id/name string, for
    // example one ending in :id/tvAiWriting when that text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogParaphrasePromotionBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.dialog_paraphrase_promotion, null, false));
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
