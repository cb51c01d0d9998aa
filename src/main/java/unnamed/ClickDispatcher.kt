/*
 * Routes every click to one of nine behaviours chosen by the kind number given at construction.
 * Any other kind falls through to a debounced call of a Function0. Each branch casts target to the
 * type it expects, so a kind paired with the wrong target throws ClassCastException at click time.
 * Kinds 5 and 6 also cast the clicked view itself. The only state shared between instances is
 * ArrayMath.pendingTimestamp, which the default branch uses.
 */
package unnamed

import android.os.Message
import android.os.SystemClock
import android.view.View
import android.widget.CheckedTextView

import androidx.appcompat.widget.Toolbar
import androidx.media3.ui.TrackSelectionView

import com.google.android.ads.mediationtestsuite.R
import com.google.android.ads.mediationtestsuite.activities.ConfigurationItemDetailActivity
import com.google.android.material.internal.NavigationMenuItemView
import com.google.common.collect.ImmutableList

class ClickDispatcher(
    private val target: Any,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as ActionHandler).handleClick()
            // Kind 1 resets an ad-load row: it marks the load as requested, clears the in-progress
            // flag, restores the button label and listener, and hides the result view (4 is
            // View.INVISIBLE).
            1 -> {
                val it = target as AdLoadViewHolder
                it.configItem.loadRequested = true
                it.loadInProgress = false
                it.loadButton.setText(R.string.gmts_button_load_ad)
                it.refreshState()
                it.loadButton.setOnClickListener(it.loadListener)
                it.resultView.setVisibility(4)
            }
            2 -> {
                val categoryHolder = target as AlertButtonController
                // Only a clicked button that has a message yields one, and Message.obtain sends a
                // copy so the stored message can be reused on later clicks.
                val message = if (view == categoryHolder.positiveButton && categoryHolder.positiveMessage != null) {
                    Message.obtain(categoryHolder.positiveMessage)
                } else if (view == categoryHolder.negativeButton && categoryHolder.negativeMessage != null) {
                    Message.obtain(categoryHolder.negativeMessage)
                } else if (view == categoryHolder.neutralButton && categoryHolder.neutralMessage != null) {
                    Message.obtain(categoryHolder.neutralMessage)
                } else {
                    null
                }
                message?.sendToTarget()
                // Message 1 carrying the dialog is sent on every click, whether or not a button
                // message went out.
                categoryHolder.handler.obtainMessage(1, categoryHolder.dialog).sendToTarget()
            }
            3 -> {
                val dialog = target as SheetDialog
                if (dialog.cancelable && dialog.isShowing) {
                    // The windowCloseOnTouchOutside theme value is read once and cached, and it
                    // defaults to true when the theme does not set it.
                    if (!dialog.cancelOnTouchOutsideChecked) {
                        val attributes = dialog.context.obtainStyledAttributes(intArrayOf(android.R.attr.windowCloseOnTouchOutside))
                        dialog.cancelOnTouchOutside = attributes.getBoolean(0, true)
                        attributes.recycle()
                        dialog.cancelOnTouchOutsideChecked = true
                    }
                    if (dialog.cancelOnTouchOutside) {
                        dialog.cancel()
                    }
                }
            }
            4 -> {
                // Kind 4 unmarks every selected item, empties the selection list and then
                // refreshes the adapter.
                val configurationItemDetailActivity = target as ConfigurationItemDetailActivity
                val iterator = configurationItemDetailActivity.b0.iterator()
                while (iterator.hasNext()) {
                    (iterator.next() as SelectableItem).selected = false
                }
                configurationItemDetailActivity.b0.clear()
                ConfigurationItemDetailActivity.m0(configurationItemDetailActivity.I, configurationItemDetailActivity.a0)
                configurationItemDetailActivity.c0.notifyDataSetChanged()
            }
            5 -> {
                val itemData = (view as MenuItemHolder).itemData
                val menuView = target as BarMenuView
                // When performItemAction returns false, the item is checked directly.
                if (!menuView.menu.performItemAction(itemData, menuView.presenter, 0)) {
                    itemData.setChecked(true)
                }
            }
            6 -> {
                val navigationView = view as NavigationMenuItemView
                val presenter = target as NavMenuPresenter
                val adapter = presenter.adapter
                // Adapter updates are flagged as suspended around the menu action and the
                // checked-item change, and the flag is cleared before updateMenuView runs.
                if (adapter != null) {
                    adapter.updateSuspended = true
                }
                val itemData = navigationView.itemData
                val handled = presenter.menu.performItemAction(itemData, presenter, 0)
                // The checked item changes only when the item exists, is checkable and the action
                // was handled.
                val checkedChanged = itemData != null && itemData.isCheckable && handled
                if (checkedChanged) {
                    // The adapter is asserted non-null here, so this throws if the presenter has
                    // no adapter at this point.
                    presenter.adapter!!.setCheckedItem(itemData)
                }
                // The adapter is read again, so the flag is cleared on whichever adapter the
                // presenter holds after the action.
                val adapterAfter = presenter.adapter
                if (adapterAfter != null) {
                    adapterAfter.updateSuspended = false
                }
                if (checkedChanged) {
                    presenter.updateMenuView(false)
                }
            }
            7 -> {
                val toolbar = target as Toolbar
                val expandedPresenter = toolbar.M
                // Collapses the expanded action view if the toolbar has one, and does nothing
                // otherwise.
                val expandedItem = if (expandedPresenter == null) null else expandedPresenter.b
                if (expandedItem != null) {
                    expandedItem.collapseActionView()
                }
            }
            8 -> {
                val trackSelIca = target as TrackSelectionView
                val overridesMap = trackSelIca.g
                // View c sets flag l and drops every override, and view d clears l and drops every
                // override.
                if (view == trackSelIca.c) {
                    trackSelIca.l = true
                    overridesMap.clear()
                } else if (view == trackSelIca.d) {
                    trackSelIca.l = false
                    overridesMap.clear()
                } else {
                    trackSelIca.l = false
                    // Any other view must carry a TrackViewTag, and a null tag throws.
                    val tag = view.tag!!
                    val trackTag = tag as TrackViewTag
                    val groupInfo = trackTag.trackGroup
                    val mediaGroup = groupInfo.mediaGroup
                    val override = overridesMap[mediaGroup] as TrackOverride?
                    val trackIndex = trackTag.trackIndex
                    if (override == null) {
                        // On the first pick in a group, when i is false the overrides of other
                        // groups are dropped, so only this group's override remains.
                        if (!trackSelIca.i && overridesMap.size > 0) {
                            overridesMap.clear()
                        }
                        overridesMap.put(mediaGroup, TrackOverride(mediaGroup, ImmutableList.of(trackIndex)))
                    } else {
                        val trackIndices = ArrayList(override.trackIndices)
                        val checked = (view as CheckedTextView).isChecked
                        val multiTrack = trackSelIca.h && groupInfo.adaptiveSupported
                        // Example: with multiTrack false, i true and f holding 2 entries,
                        // canDeselect is true. Removing the last index deletes the group's
                        // override entirely, and a checked track that cannot be deselected leaves
                        // the map unchanged.
                        val canDeselect = multiTrack || (trackSelIca.i && trackSelIca.f.size > 1)
                        if (checked && canDeselect) {
                            trackIndices.remove(Integer.valueOf(trackIndex))
                            if (trackIndices.isEmpty()) {
                                overridesMap.remove(mediaGroup)
                            } else {
                                overridesMap.put(mediaGroup, TrackOverride(mediaGroup, trackIndices))
                            }
                        } else if (!checked) {
                            // Example: with overrides [0, 2], tapping track 1 gives [0, 2, 1] when
                            // multiTrack is true and [1] otherwise.
                            if (multiTrack) {
                                trackIndices.add(Integer.valueOf(trackIndex))
                                overridesMap.put(mediaGroup, TrackOverride(mediaGroup, trackIndices))
                            } else {
                                overridesMap.put(mediaGroup, TrackOverride(mediaGroup, ImmutableList.of(trackIndex)))
                            }
                        }
                    }
                }
                // a() runs after every kind-8 click, including clicks that changed nothing.
                trackSelIca.a()
            }
            else -> {
                // Debounce: ignore clicks within 400 ms of the last handled one
                if (SystemClock.elapsedRealtime() - ArrayMath.pendingTimestamp >= 400) {
                    (target as Function0<*>).invoke()
                    ArrayMath.pendingTimestamp = SystemClock.elapsedRealtime()
                }
            }
        }
    }
}
