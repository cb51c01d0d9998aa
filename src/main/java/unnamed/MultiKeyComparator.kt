/*
 * Packs several unrelated orderings into one Comparator: kind picks the branch in compare, and
 * target holds that branch's context. The context is a reference SkuInfo, a wanted name, a
 * delegate comparator, a toggle group, a list of SortOrder values or a target Rational. The list
 * constructor fixes kind 4 and rejects lists with no key ordering. Any kind other than 0 to 5 uses
 * target as a comparator, with a tiebreak on f. Each branch casts its inputs, so they must match
 * the kind.
 */
package unnamed

import android.util.Rational
import android.view.ViewGroup

import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.objects.StoreConfigItem

import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup

import java.util.Comparator

class MultiKeyComparator : Comparator<Any?> {

  @JvmField
  val kind: Int

  @JvmField
  val target: Any?

  constructor(target: Any?, kind: Int) {
    this.kind = kind
    this.target = target
  }

  // Document comparator over query orderings; one of them must be on the document key
  constructor(orders: List<*>) {
    kind = 4
    var hasKeyOrdering = false
    for (item in orders) {
      val order = item as SortOrder
      hasKeyOrdering = hasKeyOrdering || order.field == DocumentFieldPath.KEY
    }
    // For example, orderings on two plain fields alone throw here, before target is set.
    if (!hasKeyOrdering) {
      throw IllegalArgumentException("QueryComparator needs to have a key ordering")
    }
    target = orders
  }

  override fun compare(first: Any?, second: Any?): Int {
    return when (kind) {
      0 -> {
        // The selected SKU comes first
        val info = first as SkuInfo
        val selected = target as SkuInfo
        val firstDiffers = selected.sku.a.c != info.sku.a.c
        val otherInfo = second as SkuInfo
        // Booleans order false before true, so an entry whose c matches the selected one, giving
        // false, sorts ahead.
        compareValues(firstDiffers, selected.sku.a.c != otherInfo.sku.a.c)
      }
      1 -> {
        // The item with the wanted name comes first
        val name = (second as StoreConfigItem).name
        val wanted = target as String
        // The arguments are swapped: if only first matches, this is compareValues(false, true),
        // which is negative, so first goes ahead.
        compareValues(name == wanted, (first as StoreConfigItem).name == wanted)
      }
      2 -> {
        val result = (target as Comparator<Any?>).compare(first, second)
        if (result == 0) {
          // Ties from the delegate fall back to shorter text first.
          compareValues((first as TextEntry).text().length, (second as TextEntry).text().length)
        } else {
          result
        }
      }
      3 -> {
        val button = first as MaterialButton
        val otherButton = second as MaterialButton
        // Falls through o, then pressed state with unpressed first, then child position within the
        // group.
        var result = button.o.compareTo(otherButton.o)
        if (result == 0) {
          result = button.isPressed.compareTo(otherButton.isPressed)
          if (result == 0) {
            val group: ViewGroup = target as MaterialButtonToggleGroup
            result = group.indexOfChild(button).compareTo(group.indexOfChild(otherButton))
          }
        }
        result
      }
      4 -> {
        val firstDocument = first as com.google.firebase.firestore.model.a
        val secondDocument = second as com.google.firebase.firestore.model.a
        var result = 0
        for (item in target as List<*>) {
          val order = item as SortOrder
          val field = order.field
          val direction = order.direction
          val modifier: Int
          val comparison: Int
          if (field == DocumentFieldPath.KEY) {
            modifier = direction.a
            comparison = firstDocument.a.a(secondDocument.a)
          } else {
            val value = firstDocument.e.f(field)
            val otherValue = secondDocument.e.f(field)
            Assertions.hardAssert(value != null && otherValue != null, "Trying to compare documents on fields that don't exist.")
            modifier = direction.a
            comparison = FieldValues.compare(value, otherValue)
          }
          // Each ordering's comparison is scaled by its direction.a. The first nonzero result
          // decides and the later orderings are skipped, so 0 comes back only when all orderings
          // tie.
          result = comparison * modifier
          if (result != 0) {
            break
          }
        }
        result
      }
      5 -> {
        // The ratio closest to the target comes first
        val rational = first as Rational
        val otherRational = second as Rational
        val targetRational = target as Rational
        val value = rational.toFloat()
        val targetValue = targetRational.toFloat()
        // Closeness is the smaller value over the larger, at most 1 for positive ratios: against
        // 16/9 (about 1.778), 4/3 (about 1.333) scores 0.75 and 16/9 scores 1. Comparing the
        // second score against the first puts higher scores first.
        val closeness = if (value > targetValue) targetValue / value else value / targetValue
        val otherValue = otherRational.toFloat()
        val otherTargetValue = targetRational.toFloat()
        java.lang.Float.compare(
            if (otherValue > otherTargetValue) otherTargetValue / otherValue else otherValue / otherTargetValue,
            closeness,
        )
      }
      else -> {
        val result = (target as Comparator<Any?>).compare(first, second)
        if (result == 0) {
          compareValues(
              (first as androidx.compose.ui.semantics.c).f,
              (second as androidx.compose.ui.semantics.c).f,
          )
        } else {
          result
        }
      }
    }
  }
}
