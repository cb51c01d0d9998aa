/*
 * Holds a color picker view's saved state (parent state, chosen color and alpha flag) and writes
 * it into a Parcel.
 */
package com.vanniktech.ui.view

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.vanniktech.ui.Color
import unnamed.TypedParcelableCreator

internal class ColorPickerViewState(
  val savedSuperState: Parcelable?,
  val color: Color,
  val alphaEnabled: Boolean,
) : View.BaseSavedState(savedSuperState), Parcelable {
  /**
   * Writes the super state, then the color int, then alphaEnabled as 1 or 0, so any reader must
   * use this same order.
   */
  override fun writeToParcel(dest: Parcel, i: Int) {
    dest.writeParcelable(savedSuperState, i)
    dest.writeInt(color.color)
    dest.writeInt(if (alphaEnabled) 1 else 0)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ColorPickerViewState> = TypedParcelableCreator(9)
  }
}
