/*
 * Binds the keyboard notice layout, whose ConstraintLayout root holds an icon, a title, a
 * description and an action text view, and exposes all four as final fields. inflate creates the
 * view detached from any parent and passes it to bind. bind looks up the four ids in order and
 * throws a NullPointerException naming the first one it cannot find; otherwise it returns the
 * binding.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutKeyboardNoticeV2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The action control is an AppCompatTextView. bind casts it to that class, so changing the
   * element's type in the layout makes bind throw ClassCastException.
   */
  @NonNull
  public final AppCompatTextView btnNoticeAction;

  @NonNull
  public final AppCompatImageView ivNoticeIcon;

  @NonNull
  public final AppCompatTextView tvNoticeDesc;

  @NonNull
  public final AppCompatTextView tvNoticeTitle;

  /**
   * Stores the references and validates nothing; bind is the path that ensures each view exists.
   */
  public LayoutKeyboardNoticeV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnNoticeAction, @NonNull AppCompatImageView ivNoticeIcon,
      @NonNull AppCompatTextView tvNoticeDesc, @NonNull AppCompatTextView tvNoticeTitle) {
    this.rootView = rootView;
    this.btnNoticeAction = btnNoticeAction;
    this.ivNoticeIcon = ivNoticeIcon;
    this.tvNoticeDesc = tvNoticeDesc;
    this.tvNoticeTitle = tvNoticeTitle;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutKeyboardNoticeV2Binding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.layout_keyboard_notice_v2, null, false));
  }

  @NonNull
  public static LayoutKeyboardNoticeV2Binding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the field order. A null result breaks out here and leaves id set to the
    // missing view, which the message below uses.
    missingId: {
      id = R.id.btnNoticeAction;
      AppCompatTextView btnNoticeAction = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (btnNoticeAction == null) {
        break missingId;
      }

      id = R.id.ivNoticeIcon;
      AppCompatImageView ivNoticeIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivNoticeIcon == null) {
        break missingId;
      }

      id = R.id.tvNoticeDesc;
      AppCompatTextView tvNoticeDesc = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNoticeDesc == null) {
        break missingId;
      }

      id = R.id.tvNoticeTitle;
      AppCompatTextView tvNoticeTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNoticeTitle == null) {
        break missingId;
      }

      return new LayoutKeyboardNoticeV2Binding((ConstraintLayout) rootView, btnNoticeAction,
          ivNoticeIcon, tvNoticeDesc, tvNoticeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
