/*
 * Binds the email configurations panel, a LinearLayout root with a header and four setting rows
 * (language, length, tone and emoji), to typed fields. inflate creates the tree with no parent and
 * passes it to bind. bind looks up twenty-seven children in a fixed order and stops at the first
 * one absent with a NullPointerException naming it. Eighteen of those views go into the
 * constructor along with the root. The other nine (four icons, four labels and tvConfigurations)
 * must exist but are dropped.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.materialswitch.MaterialSwitch;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutEmailConfigurationsViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppCompatImageView ivArrowToggle;

  @NonNull
  public final LinearLayout llConfigEmoji;

  @NonNull
  public final LinearLayout llConfigLanguage;

  @NonNull
  public final LinearLayout llConfigLength;

  @NonNull
  public final LinearLayout llConfigTone;

  @NonNull
  public final LinearLayout llConfigurationsContent;

  @NonNull
  public final LinearLayout llHeaderToggle;

  /**
   * A ViewStub is a placeholder: inflating it replaces it in its parent, so after that this field
   * no longer points at a view in the tree.
   */
  @NonNull
  public final ViewStub stubAiPilotEmoji;

  @NonNull
  public final ViewStub stubAiPilotLength;

  @NonNull
  public final ViewStub stubAiPilotTone;

  @NonNull
  public final MaterialSwitch switchConfigEmoji;

  @NonNull
  public final AppCompatTextView tvConfigLanguageValue;

  @NonNull
  public final AppCompatTextView tvConfigLengthValue;

  @NonNull
  public final AppCompatTextView tvConfigToneValue;

  @NonNull
  public final AppCompatTextView tvConfigurationsSummary;

  /**
   * Typed as plain View with no subclass cast, so any view class may carry the divider ids.
   */
  @NonNull
  public final View vDivider1;

  @NonNull
  public final View vDivider2;

  @NonNull
  public final View vDivider3;

  public LayoutEmailConfigurationsViewBinding(@NonNull LinearLayout root,
      @NonNull AppCompatImageView ivArrowToggle, @NonNull LinearLayout llConfigEmoji,
      @NonNull LinearLayout llConfigLanguage, @NonNull LinearLayout llConfigLength,
      @NonNull LinearLayout llConfigTone, @NonNull LinearLayout llConfigurationsContent,
      @NonNull LinearLayout llHeaderToggle, @NonNull ViewStub stubAiPilotEmoji,
      @NonNull ViewStub stubAiPilotLength, @NonNull ViewStub stubAiPilotTone,
      @NonNull MaterialSwitch switchConfigEmoji, @NonNull AppCompatTextView tvConfigLanguageValue,
      @NonNull AppCompatTextView tvConfigLengthValue, @NonNull AppCompatTextView tvConfigToneValue,
      @NonNull AppCompatTextView tvConfigurationsSummary, @NonNull View vDivider1,
      @NonNull View vDivider2, @NonNull View vDivider3) {
    this.root = root;
    this.ivArrowToggle = ivArrowToggle;
    this.llConfigEmoji = llConfigEmoji;
    this.llConfigLanguage = llConfigLanguage;
    this.llConfigLength = llConfigLength;
    this.llConfigTone = llConfigTone;
    this.llConfigurationsContent = llConfigurationsContent;
    this.llHeaderToggle = llHeaderToggle;
    this.stubAiPilotEmoji = stubAiPilotEmoji;
    this.stubAiPilotLength = stubAiPilotLength;
    this.stubAiPilotTone = stubAiPilotTone;
    this.switchConfigEmoji = switchConfigEmoji;
    this.tvConfigLanguageValue = tvConfigLanguageValue;
    this.tvConfigLengthValue = tvConfigLengthValue;
    this.tvConfigToneValue = tvConfigToneValue;
    this.tvConfigurationsSummary = tvConfigurationsSummary;
    this.vDivider1 = vDivider1;
    this.vDivider2 = vDivider2;
    this.vDivider3 = vDivider3;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static LayoutEmailConfigurationsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false leaves the root unattached and ignores its layout_
    // attributes until a caller adds it to a parent.
    return bind(inflater.inflate(R.layout.layout_email_configurations_view, null, false));
  }

  @NonNull
  public static LayoutEmailConfigurationsViewBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so a break leaves it at the failing one. For example,
    // if every view up to llConfigTone is present but llConfigurationsContent is missing, id holds
    // R.id.llConfigurationsContent and the message names it, even if later views are also missing.
    missingId: {
      id = R.id.ivArrowToggle;
      AppCompatImageView ivArrowToggle =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivArrowToggle == null) {
        break missingId;
      }

      // The four row icons, from ivConfigEmojiIcon to ivConfigToneIcon, are required here but are
      // not kept as fields.
      id = R.id.ivConfigEmojiIcon;
      AppCompatImageView ivConfigEmojiIcon =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivConfigEmojiIcon == null) {
        break missingId;
      }

      id = R.id.ivConfigLanguageIcon;
      AppCompatImageView ivConfigLanguageIcon =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivConfigLanguageIcon == null) {
        break missingId;
      }

      id = R.id.ivConfigLengthIcon;
      AppCompatImageView ivConfigLengthIcon =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivConfigLengthIcon == null) {
        break missingId;
      }

      id = R.id.ivConfigToneIcon;
      AppCompatImageView ivConfigToneIcon =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivConfigToneIcon == null) {
        break missingId;
      }

      // The four row containers and the two layouts that follow are all kept, each cast to
      // LinearLayout, so a view of another class with one of these ids throws ClassCastException.
      id = R.id.llConfigEmoji;
      LinearLayout llConfigEmoji = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llConfigEmoji == null) {
        break missingId;
      }

      id = R.id.llConfigLanguage;
      LinearLayout llConfigLanguage =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llConfigLanguage == null) {
        break missingId;
      }

      id = R.id.llConfigLength;
      LinearLayout llConfigLength = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llConfigLength == null) {
        break missingId;
      }

      id = R.id.llConfigTone;
      LinearLayout llConfigTone = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llConfigTone == null) {
        break missingId;
      }

      id = R.id.llConfigurationsContent;
      LinearLayout llConfigurationsContent =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llConfigurationsContent == null) {
        break missingId;
      }

      id = R.id.llHeaderToggle;
      LinearLayout llHeaderToggle = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llHeaderToggle == null) {
        break missingId;
      }

      // bind expects the three stubs still uninflated. An inflated ViewStub has removed itself
      // from its parent, so its lookup here can come back null.
      id = R.id.stubAiPilotEmoji;
      ViewStub stubAiPilotEmoji = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (stubAiPilotEmoji == null) {
        break missingId;
      }

      id = R.id.stubAiPilotLength;
      ViewStub stubAiPilotLength = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (stubAiPilotLength == null) {
        break missingId;
      }

      id = R.id.stubAiPilotTone;
      ViewStub stubAiPilotTone = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (stubAiPilotTone == null) {
        break missingId;
      }

      // The switch is cast to MaterialSwitch, so a plain switch under this id fails the cast
      // rather than the null check.
      id = R.id.switchConfigEmoji;
      MaterialSwitch switchConfigEmoji =
          (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchConfigEmoji == null) {
        break missingId;
      }

      // The label texts are checked for presence but not stored; only the value texts beside them
      // are kept.
      id = R.id.tvConfigEmojiLabel;
      AppCompatTextView tvConfigEmojiLabel =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvConfigEmojiLabel == null) {
        break missingId;
      }

      id = R.id.tvConfigLanguageLabel;
      AppCompatTextView tvConfigLanguageLabel =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvConfigLanguageLabel == null) {
        break missingId;
      }

      id = R.id.tvConfigLanguageValue;
      AppCompatTextView tvConfigLanguageValue =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvConfigLanguageValue == null) {
        break missingId;
      }

      id = R.id.tvConfigLengthLabel;
      AppCompatTextView tvConfigLengthLabel =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvConfigLengthLabel == null) {
        break missingId;
      }

      id = R.id.tvConfigLengthValue;
      AppCompatTextView tvConfigLengthValue =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvConfigLengthValue == null) {
        break missingId;
      }

      id = R.id.tvConfigToneLabel;
      AppCompatTextView tvConfigToneLabel =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvConfigToneLabel == null) {
        break missingId;
      }

      id = R.id.tvConfigToneValue;
      AppCompatTextView tvConfigToneValue =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvConfigToneValue == null) {
        break missingId;
      }

      // tvConfigurations is required but not stored, while tvConfigurationsSummary, looked up
      // next, is kept.
      id = R.id.tvConfigurations;
      AppCompatTextView tvConfigurations =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvConfigurations == null) {
        break missingId;
      }

      id = R.id.tvConfigurationsSummary;
      AppCompatTextView tvConfigurationsSummary =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvConfigurationsSummary == null) {
        break missingId;
      }

      // The dividers need no cast, so only their presence is checked.
      id = R.id.vDivider1;
      View vDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (vDivider1 == null) {
        break missingId;
      }

      id = R.id.vDivider2;
      View vDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (vDivider2 == null) {
        break missingId;
      }

      id = R.id.vDivider3;
      View vDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (vDivider3 == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several share a type (seven
      // LinearLayouts including the root, three ViewStubs, four texts, three Views), so two of one
      // type swapped would still compile and bind the wrong views.
      return new LayoutEmailConfigurationsViewBinding((LinearLayout) rootView, ivArrowToggle,
          llConfigEmoji, llConfigLanguage, llConfigLength, llConfigTone, llConfigurationsContent,
          llHeaderToggle, stubAiPilotEmoji, stubAiPilotLength, stubAiPilotTone, switchConfigEmoji,
          tvConfigLanguageValue, tvConfigLengthValue, tvConfigToneValue, tvConfigurationsSummary,
          vDivider1, vDivider2, vDivider3);
    }
    // For a missing llHeaderToggle, the message reads "Missing required view with ID: " followed
    // by that id's package:id/llHeaderToggle name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
