/*
 * Binds the keyboard main menu layout, whose LinearLayout root holds seven card containers, four
 * image views and ten text views, and exposes them as final fields. Callers either use inflate,
 * which creates the tree and passes it to bind, or call bind on a view they already have. bind
 * looks up each required child by id in a fixed order and builds the object only when all
 * twenty-four are found. The first missing id ends the search with a NullPointerException naming
 * that id's resource. Every field then points at a view inside the tree returned by getRoot.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutKeyboardMainMenuV2Binding implements ViewBinding {
  /**
   * Root of the tree. bind fills it by casting the view it is given, so the layout's top-level
   * element must be a LinearLayout or bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Seven card containers, each found under the id of the same name. bind constructs the object
   * only after finding every one, so these are non-null whenever bind produced the binding.
   */
  @NonNull
  public final LinearLayout cardComposeEmail;

  @NonNull
  public final LinearLayout cardFixGrammar;

  @NonNull
  public final LinearLayout cardHumanize;

  @NonNull
  public final LinearLayout cardLonger;

  @NonNull
  public final LinearLayout cardParaphrase;

  @NonNull
  public final LinearLayout cardShorter;

  @NonNull
  public final LinearLayout cardTranslate;

  /**
   * Image views, found and cast to AppCompatImageView by bind under the ids with the same names.
   */
  @NonNull
  public final AppCompatImageView ivEmail;

  @NonNull
  public final AppCompatImageView ivGrammar;

  @NonNull
  public final AppCompatImageView ivParaphrase;

  @NonNull
  public final AppCompatImageView ivTranslate;

  /**
   * Ten text views, each a separate required id that bind casts to AppCompatTextView.
   */
  @NonNull
  public final AppCompatTextView tvEmail;

  @NonNull
  public final AppCompatTextView tvGrammar;

  @NonNull
  public final AppCompatTextView tvHumanize;

  @NonNull
  public final AppCompatTextView tvLonger;

  @NonNull
  public final AppCompatTextView tvMakeItHumanize;

  @NonNull
  public final AppCompatTextView tvMakeItLonger;

  @NonNull
  public final AppCompatTextView tvMakeItShorter;

  @NonNull
  public final AppCompatTextView tvParaphrase;

  @NonNull
  public final AppCompatTextView tvShorter;

  @NonNull
  public final AppCompatTextView tvTranslate;

  public LayoutKeyboardMainMenuV2Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardComposeEmail, @NonNull LinearLayout cardFixGrammar,
      @NonNull LinearLayout cardHumanize, @NonNull LinearLayout cardLonger,
      @NonNull LinearLayout cardParaphrase, @NonNull LinearLayout cardShorter,
      @NonNull LinearLayout cardTranslate, @NonNull AppCompatImageView ivEmail,
      @NonNull AppCompatImageView ivGrammar, @NonNull AppCompatImageView ivParaphrase,
      @NonNull AppCompatImageView ivTranslate, @NonNull AppCompatTextView tvEmail,
      @NonNull AppCompatTextView tvGrammar, @NonNull AppCompatTextView tvHumanize,
      @NonNull AppCompatTextView tvLonger, @NonNull AppCompatTextView tvMakeItHumanize,
      @NonNull AppCompatTextView tvMakeItLonger, @NonNull AppCompatTextView tvMakeItShorter,
      @NonNull AppCompatTextView tvParaphrase, @NonNull AppCompatTextView tvShorter,
      @NonNull AppCompatTextView tvTranslate) {
    this.rootView = rootView;
    this.cardComposeEmail = cardComposeEmail;
    this.cardFixGrammar = cardFixGrammar;
    this.cardHumanize = cardHumanize;
    this.cardLonger = cardLonger;
    this.cardParaphrase = cardParaphrase;
    this.cardShorter = cardShorter;
    this.cardTranslate = cardTranslate;
    this.ivEmail = ivEmail;
    this.ivGrammar = ivGrammar;
    this.ivParaphrase = ivParaphrase;
    this.ivTranslate = ivTranslate;
    this.tvEmail = tvEmail;
    this.tvGrammar = tvGrammar;
    this.tvHumanize = tvHumanize;
    this.tvLonger = tvLonger;
    this.tvMakeItHumanize = tvMakeItHumanize;
    this.tvMakeItLonger = tvMakeItLonger;
    this.tvMakeItShorter = tvMakeItShorter;
    this.tvParaphrase = tvParaphrase;
    this.tvShorter = tvShorter;
    this.tvTranslate = tvTranslate;
  }

  /**
   * Returns the same LinearLayout passed to the constructor, which meets ViewBinding so generic
   * code can reach the root without knowing the concrete type.
   */
  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the view stays detached and the root
   * element's layout params are not resolved against any parent. The caller must add getRoot() to
   * a container itself.
   */
  @NonNull
  public static LayoutKeyboardMainMenuV2Binding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.layout_keyboard_main_menu_v2, null, false));
  }

  /**
   * Inflates nothing and works on any view whose descendants carry the expected ids.
   */
  @NonNull
  public static LayoutKeyboardMainMenuV2Binding bind(@NonNull View rootView) {
    // Holds the id last tried, so after a break it names exactly the view that was not found.
    int id;
    // Any null lookup breaks out of this labelled block, which skips the return and falls through
    // to the exception below. Ids are tried in the order written, so if both cardHumanize and
    // tvEmail are missing, only cardHumanize is reported.
    missingId: {
      id = R.id.cardComposeEmail;
      // If a view is found but is of a different class than the cast, this fails with
      // ClassCastException rather than the missing-id error.
      LinearLayout cardComposeEmail = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardComposeEmail == null) {
        break missingId;
      }

      id = R.id.cardFixGrammar;
      LinearLayout cardFixGrammar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardFixGrammar == null) {
        break missingId;
      }

      id = R.id.cardHumanize;
      LinearLayout cardHumanize = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardHumanize == null) {
        break missingId;
      }

      id = R.id.cardLonger;
      LinearLayout cardLonger = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardLonger == null) {
        break missingId;
      }

      id = R.id.cardParaphrase;
      LinearLayout cardParaphrase = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardParaphrase == null) {
        break missingId;
      }

      id = R.id.cardShorter;
      LinearLayout cardShorter = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardShorter == null) {
        break missingId;
      }

      id = R.id.cardTranslate;
      LinearLayout cardTranslate = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardTranslate == null) {
        break missingId;
      }

      id = R.id.ivEmail;
      AppCompatImageView ivEmail = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEmail == null) {
        break missingId;
      }

      id = R.id.ivGrammar;
      AppCompatImageView ivGrammar = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivGrammar == null) {
        break missingId;
      }

      id = R.id.ivParaphrase;
      AppCompatImageView ivParaphrase = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivParaphrase == null) {
        break missingId;
      }

      id = R.id.ivTranslate;
      AppCompatImageView ivTranslate = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTranslate == null) {
        break missingId;
      }

      // The three row containers must be present, but the binding keeps no field for them. They
      // only gate construction.
      id = R.id.rowEmailTranslate;
      LinearLayout rowEmailTranslate = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowEmailTranslate == null) {
        break missingId;
      }

      id = R.id.rowFeature;
      LinearLayout rowFeature = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowFeature == null) {
        break missingId;
      }

      id = R.id.rowMakeIt;
      LinearLayout rowMakeIt = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowMakeIt == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      AppCompatTextView tvEmail = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvGrammar;
      AppCompatTextView tvGrammar = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGrammar == null) {
        break missingId;
      }

      id = R.id.tvHumanize;
      AppCompatTextView tvHumanize = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHumanize == null) {
        break missingId;
      }

      id = R.id.tvLonger;
      AppCompatTextView tvLonger = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLonger == null) {
        break missingId;
      }

      id = R.id.tvMakeItHumanize;
      AppCompatTextView tvMakeItHumanize = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMakeItHumanize == null) {
        break missingId;
      }

      id = R.id.tvMakeItLonger;
      AppCompatTextView tvMakeItLonger = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMakeItLonger == null) {
        break missingId;
      }

      id = R.id.tvMakeItShorter;
      AppCompatTextView tvMakeItShorter = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMakeItShorter == null) {
        break missingId;
      }

      id = R.id.tvParaphrase;
      AppCompatTextView tvParaphrase = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvParaphrase == null) {
        break missingId;
      }

      id = R.id.tvShorter;
      AppCompatTextView tvShorter = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvShorter == null) {
        break missingId;
      }

      id = R.id.tvTranslate;
      AppCompatTextView tvTranslate = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTranslate == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child is found, so a wrong root type
      // shows up only once all lookups pass.
      return new LayoutKeyboardMainMenuV2Binding((LinearLayout) rootView, cardComposeEmail,
          cardFixGrammar, cardHumanize, cardLonger, cardParaphrase, cardShorter, cardTranslate,
          ivEmail, ivGrammar, ivParaphrase, ivTranslate, tvEmail, tvGrammar, tvHumanize, tvLonger,
          tvMakeItHumanize, tvMakeItLonger, tvMakeItShorter, tvParaphrase, tvShorter, tvTranslate);
    }
    // getResourceName turns the numeric id into its full resource name. For example, a missing
    // tvTranslate yields a message ending in id/tvTranslate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
