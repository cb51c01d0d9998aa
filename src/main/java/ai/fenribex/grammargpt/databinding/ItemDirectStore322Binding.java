/*
 * Binds the store package item layout: a ConstraintLayout holding a package container and six text
 * views for the package title, price, price per period, billing period, trial days and a
 * best-value label. The inflate overloads create the view tree and hand its root to bind, which
 * resolves each required child id in turn and stops at the first one that is absent. Nine child
 * ids must all resolve before an instance is built, and a miss throws a NullPointerException
 * carrying that id's resource name. Fields are final and set once in the constructor, so a binding
 * always refers to the views found at bind time.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemDirectStore322Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llPackageContainer;

  @NonNull
  public final AppCompatTextView tvBestValue;

  @NonNull
  public final AppCompatTextView tvBilledPerPeriod;

  @NonNull
  public final AppCompatTextView tvDayTrial;

  @NonNull
  public final AppCompatTextView tvPackagePrice;

  @NonNull
  public final AppCompatTextView tvPackagePricePerPeriod;

  @NonNull
  public final AppCompatTextView tvPackageTitle;

  public ItemDirectStore322Binding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llPackageContainer, @NonNull AppCompatTextView tvBestValue,
      @NonNull AppCompatTextView tvBilledPerPeriod, @NonNull AppCompatTextView tvDayTrial,
      @NonNull AppCompatTextView tvPackagePrice, @NonNull AppCompatTextView tvPackagePricePerPeriod,
      @NonNull AppCompatTextView tvPackageTitle) {
    this.rootView = rootView;
    this.llPackageContainer = llPackageContainer;
    this.tvBestValue = tvBestValue;
    this.tvBilledPerPeriod = tvBilledPerPeriod;
    this.tvDayTrial = tvDayTrial;
    this.tvPackagePrice = tvPackagePrice;
    this.tvPackagePricePerPeriod = tvPackagePricePerPeriod;
    this.tvPackageTitle = tvPackageTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDirectStore322Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no parent-derived layout params; use the
    // three-argument overload when the item goes into a known container.
    return bind(inflater.inflate(R.layout.item_direct_store_322, null, false));
  }

  @NonNull
  public static ItemDirectStore322Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attachment is deferred to addView below so that the same code path yields a bound item
    // whether or not it is attached; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_direct_store_322, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDirectStore322Binding bind(@NonNull View rootView) {
    int id;
    // The id variable is overwritten before every lookup, so after a break it names exactly the
    // view that was missing; for example, if tvDayTrial is absent the message names tvDayTrial and
    // the price fields are never searched.
    missingId: {
      id = R.id.llPackageContainer;
      // findChildViewById looks among the root's descendants and not at the root itself, so an id
      // placed on the root element would not resolve here.
      LinearLayout llPackageContainer = ViewBindings.findChildViewById(rootView, id);
      if (llPackageContainer == null) {
        break missingId;
      }

      // Both price containers are required in the same way as the fields that follow; if either is
      // missing, the lookup for tvBestValue is never reached.
      id = R.id.llPriceInfoContainer;
      LinearLayout llPriceInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (llPriceInfoContainer == null) {
        break missingId;
      }

      id = R.id.llPriceLabelContainer;
      LinearLayout llPriceLabelContainer = ViewBindings.findChildViewById(rootView, id);
      if (llPriceLabelContainer == null) {
        break missingId;
      }

      id = R.id.tvBestValue;
      AppCompatTextView tvBestValue = ViewBindings.findChildViewById(rootView, id);
      if (tvBestValue == null) {
        break missingId;
      }

      id = R.id.tvBilledPerPeriod;
      AppCompatTextView tvBilledPerPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvBilledPerPeriod == null) {
        break missingId;
      }

      id = R.id.tvDayTrial;
      AppCompatTextView tvDayTrial = ViewBindings.findChildViewById(rootView, id);
      if (tvDayTrial == null) {
        break missingId;
      }

      id = R.id.tvPackagePrice;
      AppCompatTextView tvPackagePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPackagePrice == null) {
        break missingId;
      }

      id = R.id.tvPackagePricePerPeriod;
      AppCompatTextView tvPackagePricePerPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvPackagePricePerPeriod == null) {
        break missingId;
      }

      id = R.id.tvPackageTitle;
      AppCompatTextView tvPackageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here; a layout whose root element is of another type
      // fails with ClassCastException after all nine lookups have passed.
      return new ItemDirectStore322Binding((ConstraintLayout) rootView, llPackageContainer,
          tvBestValue, tvBilledPerPeriod, tvDayTrial, tvPackagePrice, tvPackagePricePerPeriod,
          tvPackageTitle);
    }
    // The resource name, rather than the raw integer id, goes into the message so the failing view
    // can be recognised in a log.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
