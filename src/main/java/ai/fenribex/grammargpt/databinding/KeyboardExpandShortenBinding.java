/*
 * Gives typed access to the keyboard_expand_shorten layout, whose LinearLayoutCompat root holds
 * three KeyboardResultActionView controls, two RecyclerViews, a NestedScrollView, a
 * ConstraintLayout, an image view and four text views. Callers create it through either inflate
 * overload or by handing an existing view to bind. bind resolves all eleven children by id in one
 * pass and throws on the first that is absent. After construction nothing is looked up again: the
 * public final fields hold the same view objects for the life of the binding.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.views.KeyboardResultActionView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class KeyboardExpandShortenBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final KeyboardResultActionView btnExpand;

  @NonNull
  public final KeyboardResultActionView btnShorten;

  @NonNull
  public final ConstraintLayout clAction;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final NestedScrollView layoutTone;

  /**
   * Only the view is bound here; no adapter or layout manager is set in this file, so the caller
   * must supply both before the list can show rows.
   */
  @NonNull
  public final RecyclerView rcvLevel;

  @NonNull
  public final RecyclerView rcvTone;

  @NonNull
  public final KeyboardResultActionView resultButton;

  @NonNull
  public final AppCompatTextView tvLevelTitle;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final AppCompatTextView tvToneTitle;

  private KeyboardExpandShortenBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull KeyboardResultActionView btnExpand, @NonNull KeyboardResultActionView btnShorten,
      @NonNull ConstraintLayout clAction, @NonNull AppCompatImageView ivBack,
      @NonNull NestedScrollView layoutTone, @NonNull RecyclerView rcvLevel,
      @NonNull RecyclerView rcvTone, @NonNull KeyboardResultActionView resultButton,
      @NonNull AppCompatTextView tvLevelTitle, @NonNull TextView tvResult,
      @NonNull AppCompatTextView tvToneTitle) {
    this.rootView = rootView;
    this.btnExpand = btnExpand;
    this.btnShorten = btnShorten;
    this.clAction = clAction;
    this.ivBack = ivBack;
    this.layoutTone = layoutTone;
    this.rcvLevel = rcvLevel;
    this.rcvTone = rcvTone;
    this.resultButton = resultButton;
    this.tvLevelTitle = tvLevelTitle;
    this.tvResult = tvResult;
    this.tvToneTitle = tvToneTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardExpandShortenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardExpandShortenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated root instead of parent, which is what
    // bind must receive; parent only contributes layout params. When attachToParent is true the
    // view is added afterwards, and a null parent then fails in addView.
    View root = inflater.inflate(R.layout.keyboard_expand_shorten, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardExpandShortenBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in field order from btnExpand to tvToneTitle and stop at the first null. If both
    // ivBack and rcvTone are absent, only ivBack is reported; once it is restored, the next bind
    // reports rcvTone.
    missingId: {
      id = R.id.btnExpand;
      KeyboardResultActionView btnExpand = ViewBindings.findChildViewById(rootView, id);
      if (btnExpand == null) {
        break missingId;
      }

      id = R.id.btnShorten;
      KeyboardResultActionView btnShorten = ViewBindings.findChildViewById(rootView, id);
      if (btnShorten == null) {
        break missingId;
      }

      id = R.id.clAction;
      ConstraintLayout clAction = ViewBindings.findChildViewById(rootView, id);
      if (clAction == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layoutTone;
      NestedScrollView layoutTone = ViewBindings.findChildViewById(rootView, id);
      if (layoutTone == null) {
        break missingId;
      }

      id = R.id.rcvLevel;
      RecyclerView rcvLevel = ViewBindings.findChildViewById(rootView, id);
      if (rcvLevel == null) {
        break missingId;
      }

      id = R.id.rcvTone;
      RecyclerView rcvTone = ViewBindings.findChildViewById(rootView, id);
      if (rcvTone == null) {
        break missingId;
      }

      id = R.id.resultButton;
      KeyboardResultActionView resultButton = ViewBindings.findChildViewById(rootView, id);
      if (resultButton == null) {
        break missingId;
      }

      id = R.id.tvLevelTitle;
      AppCompatTextView tvLevelTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelTitle == null) {
        break missingId;
      }

      id = R.id.tvResult;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.tvToneTitle;
      AppCompatTextView tvToneTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToneTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat or this cast throws ClassCastException; since the
      // cast comes after all eleven lookups, a wrong root type shows up only when every child is
      // present.
      return new KeyboardExpandShortenBinding((LinearLayoutCompat) rootView, btnExpand, btnShorten,
          clAction, ivBack, layoutTone, rcvLevel, rcvTone, resultButton, tvLevelTitle, tvResult,
          tvToneTitle);
    }
    // id still holds the last id tried, which is the missing one; getResourceName turns it into
    // package:type/entry form, for example one ending in id/clAction.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
