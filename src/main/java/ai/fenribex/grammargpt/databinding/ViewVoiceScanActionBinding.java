/*
 * Binds the voice, scan and clipboard action row, whose root is a LinearLayout, and exposes three
 * FrameLayout tap targets. inflate creates the layout detached from any parent and passes it to
 * bind. bind looks up four children in order and throws a NullPointerException naming the first
 * one not found. The clipboard text label must be present for bind to succeed, but it is not kept
 * as a field, so callers reach only the three containers and the root.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewVoiceScanActionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout flClipboard;

  @NonNull
  public final FrameLayout flScan;

  @NonNull
  public final FrameLayout flVoice;

  public ViewVoiceScanActionBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flClipboard, @NonNull FrameLayout flScan, @NonNull FrameLayout flVoice) {
    this.rootView = rootView;
    this.flClipboard = flClipboard;
    this.flScan = flScan;
    this.flVoice = flVoice;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVoiceScanActionBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.view_voice_scan_action, null, false));
  }

  @NonNull
  public static ViewVoiceScanActionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.flClipboard;
      FrameLayout flClipboard = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flClipboard == null) {
        break missingId;
      }

      id = R.id.flScan;
      FrameLayout flScan = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flScan == null) {
        break missingId;
      }

      id = R.id.flVoice;
      FrameLayout flVoice = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flVoice == null) {
        break missingId;
      }

      // This label is required: if the layout lacks it, bind throws even when all three
      // FrameLayouts were found.
      id = R.id.tvClipboard;
      AppCompatTextView tvClipboard = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvClipboard == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with a different root type fails here.
      return new ViewVoiceScanActionBinding((LinearLayout) rootView, flClipboard, flScan, flVoice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
