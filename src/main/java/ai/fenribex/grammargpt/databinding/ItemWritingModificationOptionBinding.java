/*
 * Binds the item_writing_modification_option layout, a ConstraintLayout holding a radio button, a
 * title text and two ViewStubs, and keeps all four. inflate builds the tree, and bind looks the
 * four up in order. bind throws a NullPointerException with the resource name of the first one
 * absent. The stubs are held as ViewStub objects, not as the views they would inflate into.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemWritingModificationOptionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatRadioButton radioButton;

  /**
   * Looked up by R.id.tvWritingOptionTitle; the field name differs from the ID, so search by the
   * ID when tracing it to the layout.
   */
  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Looked up by R.id.viewStubAdvanceParaphrase; once a ViewStub is inflated it removes itself
   * from its parent, so this field then refers to a view no longer in the tree.
   */
  @NonNull
  public final ViewStub advanceParaphraseStub;

  @NonNull
  public final ViewStub paraphraseStub;

  public ItemWritingModificationOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatRadioButton radioButton, @NonNull AppCompatTextView titleText,
      @NonNull ViewStub advanceParaphraseStub, @NonNull ViewStub paraphraseStub) {
    this.rootView = rootView;
    this.radioButton = radioButton;
    this.titleText = titleText;
    this.advanceParaphraseStub = advanceParaphraseStub;
    this.paraphraseStub = paraphraseStub;
  }

  @NonNull
  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWritingModificationOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the XML root's layout_* attributes are not applied.
    return bind(inflater.inflate(R.layout.item_writing_modification_option, null, false));
  }

  /** Inflated under [parent] (its layout_* attributes apply), attached when attachToParent. */
  @NonNull
  public static ItemWritingModificationOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_writing_modification_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWritingModificationOptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A break leaves id at the ID that failed, for example R.id.viewStubParaphrase when only the
      // last lookup misses.
      id = R.id.radioButton;
      AppCompatRadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.tvWritingOptionTitle;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.viewStubAdvanceParaphrase;
      ViewStub advanceParaphraseStub = ViewBindings.findChildViewById(rootView, id);
      if (advanceParaphraseStub == null) {
        break missingId;
      }

      id = R.id.viewStubParaphrase;
      ViewStub paraphraseStub = ViewBindings.findChildViewById(rootView, id);
      if (paraphraseStub == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters; the two ViewStub arguments share a
      // type, so swapping them would compile and bind the wrong stub.
      return new ItemWritingModificationOptionBinding((ConstraintLayout) rootView, radioButton,
          titleText, advanceParaphraseStub, paraphraseStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
