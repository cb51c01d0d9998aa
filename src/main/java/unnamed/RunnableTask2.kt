/*
 * Packs many unrelated deferred actions into one Runnable, with kind picking the action that run
 * performs. There are 29 numbered branches, and any other kind falls through to the list-fade
 * branch at the end. Each branch casts target and argument to the types it needs, so a wrong
 * pairing fails with a cast exception only when the task runs, not when it is built. The three
 * fields never change, so running the same instance again repeats the same action on the same
 * objects.
 */
package unnamed

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.databinding.ActivityMainBinding
import ai.fenribex.grammargpt.databinding.FragmentOb11FunctionTourBinding
import ai.fenribex.grammargpt.databinding.LayoutKeyboardBinding
import ai.fenribex.grammargpt.feature.home.FeatureHomeFragment
import ai.fenribex.grammargpt.feature.home.newhome.FeatureHomeV2Fragment
import ai.fenribex.grammargpt.feature.keyboard.base.DailyFreeUsageKeyboard
import ai.fenribex.grammargpt.feature.keyboard.core.KeyboardEventHandler
import ai.fenribex.grammargpt.feature.keyboard.core.KeyboardIME
import ai.fenribex.grammargpt.feature.paraphrase.view.ParaphraseHorizontalViewV2

import android.app.job.JobParameters
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.WindowInsets

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.applovin.impl.mediation.MediationServiceImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.mediation.MaxAd
import com.facebook.appevents.AppEvent
import com.facebook.appevents.aam.MetadataViewObserver
import com.facebook.appevents.ondeviceprocessing.OnDeviceProcessingManager
import com.facebook.internal.FetchedAppSettings
import com.facebook.login.widget.LoginButton
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.exoplayer2.util.NetworkTypeObserver
import com.google.protobuf.ByteString
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener

/**
 * Runs one of several deferred actions, chosen by [kind], on [target] with [argument].
 */
class RunnableTask2(
    val kind: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {

    /**
     * This overload takes the String argument first and kind last, then reorders them into the
     * primary constructor.
     */
    constructor(argument: String, target: Any?, kind: Int) : this(kind, target, argument)

    override fun run() {
        // 4 is the value of View.INVISIBLE, which the default branch uses to hide the fade; it
        // sets 0, View.VISIBLE, to show it.
        val hiddenVisibility = 4
        when (this.kind) {
            0 -> {
                InMobiSdk.b(this.target as SdkInitializationListener, this.argument as String)
                return
            }
            1 -> {
                (this.target as JobInfoSchedulerService).jobFinished(this.argument as JobParameters, false)
                return
            }
            2 -> {
                val layoutKeyboardBinding = this.target as LayoutKeyboardBinding
                // The three keyboards from the layout binding each get onStart and then onStop
                // before the IME guard below, so this happens even when that guard fails.
                for (dailyFreeUsageKeyboard in listOf<DailyFreeUsageKeyboard>(
                    layoutKeyboardBinding.keyboardGrammar,
                    layoutKeyboardBinding.keyboardParaphrase,
                    layoutKeyboardBinding.keyboardDictionary
                )) {
                    dailyFreeUsageKeyboard.onStart()
                    dailyFreeUsageKeyboard.onStop()
                }
                val keyboardIME = this.argument as KeyboardIME
                // The rest of this branch runs only when the IME's current component is non-null;
                // otherwise only the three binding keyboards above were touched.
                if (ImeComponents.from(keyboardIME).current() != null) {
                    // Entries can be null, either because the IME binding is null or because a
                    // getter returns nothing, and null entries are skipped.
                    for (baseGmKeyboard in listOf<DailyFreeUsageKeyboard?>(
                        keyboardIME.binding?.keyboardMainMenuV2,
                        keyboardIME.getGrammarKeyboard(),
                        keyboardIME.paraphraseKeyboard,
                        keyboardIME.binding?.keyboardParaphraseOptions,
                        keyboardIME.getEmailComposer(),
                        keyboardIME.binding?.keyboardEmailComposerOptions,
                        keyboardIME.translateKeyboard,
                        keyboardIME.getTranslateLanguageKeyboard()
                    )) {
                        if (baseGmKeyboard != null) {
                            baseGmKeyboard.onStart()
                            baseGmKeyboard.onStop()
                        }
                    }
                    // Each keyboard is re-read and null-checked before its setter, so a missing
                    // keyboard just leaves that callback unset. The click handler indices map as 0
                    // pick-language, 1 detect-fail, 2 source-language pick, 3 paraphrase options
                    // and 4 no-errors custom.
                    val translateKeyboard = keyboardIME.translateKeyboard
                    if (translateKeyboard != null) {
                        translateKeyboard.setOnPickLanguageClick(KeyboardIMEClickHandler(keyboardIME, 0))
                    }
                    val translateKeyboard2 = keyboardIME.translateKeyboard
                    if (translateKeyboard2 != null) {
                        translateKeyboard2.setOnDetectFail(KeyboardIMEClickHandler(keyboardIME, 1))
                    }
                    val translateKeyboard3 = keyboardIME.translateKeyboard
                    if (translateKeyboard3 != null) {
                        translateKeyboard3.setOnPickSourceLanguageClick(KeyboardIMEClickHandler(keyboardIME, 2))
                    }
                    val translateLanguageKeyboard = keyboardIME.getTranslateLanguageKeyboard()
                    if (translateLanguageKeyboard != null) {
                        // This is the only callback here that uses KeyboardEventHandler instead of
                        // the click or action handlers.
                        translateLanguageKeyboard.setOnLanguagePicked(KeyboardEventHandler(keyboardIME, 1))
                    }
                    val translateKeyboard4 = keyboardIME.translateKeyboard
                    if (translateKeyboard4 != null) {
                        // The action handler indices map as 0 translate, 1 paraphrase, 2 email and
                        // 3 grammar no-errors tone.
                        translateKeyboard4.setOnValidateAndRequest(KeyboardIMEActionHandler(keyboardIME, 0))
                    }
                    val paraphraseKeyboard = keyboardIME.paraphraseKeyboard
                    if (paraphraseKeyboard != null) {
                        paraphraseKeyboard.setOnOptionsClick(KeyboardIMEClickHandler(keyboardIME, 3))
                    }
                    val paraphraseKeyboard2 = keyboardIME.paraphraseKeyboard
                    if (paraphraseKeyboard2 != null) {
                        paraphraseKeyboard2.setOnValidateAndRequest(KeyboardIMEActionHandler(keyboardIME, 1))
                    }
                    val emailComposer = keyboardIME.getEmailComposer()
                    if (emailComposer != null) {
                        emailComposer.setOnValidateAndRequest(KeyboardIMEActionHandler(keyboardIME, 2))
                    }
                    val grammarKeyboard = keyboardIME.getGrammarKeyboard()
                    if (grammarKeyboard != null) {
                        grammarKeyboard.setOnNoErrorsToneClick(KeyboardIMEActionHandler(keyboardIME, 3))
                    }
                    val grammarKeyboard2 = keyboardIME.getGrammarKeyboard()
                    if (grammarKeyboard2 != null) {
                        grammarKeyboard2.setOnNoErrorsCustomClick(KeyboardIMEClickHandler(keyboardIME, 4))
                    }
                }
                return
            }
            3 -> {
                (this.target as KeyboardSetupGuideFragment).updateCardAspectRatio(this.argument as CardRatioRequest)
                return
            }
            4 -> {
                val context = this.argument as Context
                // Kinds 4 to 6 pass a map, an Int or a WindowInsets, each with the context
                // argument, to the same library class. A null target in kind 5 fails the cast to
                // Int.
                com.inmobi.media.L5.a(this.target as LinkedHashMap<*, *>, context)
                return
            }
            5 -> {
                com.inmobi.media.L5.a(this.target as Int, this.argument as Context)
                return
            }
            6 -> {
                com.inmobi.media.L5.b(this.target as WindowInsets, this.argument as Context)
                return
            }
            7 -> {
                ((this.target as NodeOwnerHolder).owner as SyncNodeGroup).enqueue(this.argument as PointerEventHolder)
                return
            }
            8 -> {
                val pointerEventHolder = this.target as PointerEventHolder
                // The enabled flag is read when the task runs, not when it is posted. If it was
                // turned off in between, nothing is dispatched.
                if (pointerEventHolder.enabled.get()) {
                    val firestoreEntityIdentifier = this.argument as FirestoreEntityIdentifier
                    pointerEventHolder.dispatcher.dispatch(firestoreEntityIdentifier.primaryId)
                }
                return
            }
            9 -> {
                // Kind 9 applies each ViewChangeSet in the list in order. Added keys are recorded
                // as references under that change set's targetId. Removed keys are evicted from
                // the document cache and their references are dropped. Change sets whose current
                // flag is false then get their target record's versions rewritten.
                val firestoreTransaction = this.target as FirestoreTransaction
                for (item in this.argument as ArrayList<*>) {
                    val viewChanges = item as ViewChangeSet
                    val targetId = viewChanges.targetId
                    val added = viewChanges.added
                    val dispatchHolder = firestoreTransaction.dispatchHolder
                    // Looping checks hasNext on the iterator's source but takes each element from
                    // the wrapping SortedSetIterator.
                    val addedIterator = added.iterator() as SortedSetIterator
                    while ((addedIterator.source as Iterator<*>).hasNext()) {
                        val entryKey = addedIterator.next() as EntryKey
                        val reference = KeyReference(entryKey, targetId)
                        // insert returns a new set rather than changing the old one, so both the
                        // primary and secondary sets must be reassigned from the result.
                        dispatchHolder.primary = (dispatchHolder.primary as SortedRefSet).insert(reference)
                        dispatchHolder.secondary = (dispatchHolder.secondary as SortedRefSet).insert(reference)
                    }
                    val removed = viewChanges.removed
                    val removedIterator = removed.iterator() as SortedSetIterator
                    while ((removedIterator.source as Iterator<*>).hasNext()) {
                        val entryKey = removedIterator.next() as EntryKey
                        firestoreTransaction.store.documentCache().remove(entryKey)
                    }
                    // A fresh iterator is needed because the cache-eviction pass above has
                    // exhausted the first one. Eviction of all removed keys finishes before any of
                    // their references are dropped.
                    val removedIterator2 = removed.iterator() as SortedSetIterator
                    while ((removedIterator2.source as Iterator<*>).hasNext()) {
                        val entryKey = removedIterator2.next() as EntryKey
                        val reference = KeyReference(entryKey, targetId)
                        dispatchHolder.primary = (dispatchHolder.primary as SortedRefSet).remove(reference)
                        dispatchHolder.secondary = (dispatchHolder.secondary as SortedRefSet).remove(reference)
                    }
                    if (!viewChanges.current) {
                        val targets = firestoreTransaction.targets
                        val record = targets.get(targetId) as TargetRecord?
                        Assertions.hardAssert(record != null, "Can't set limbo-free snapshot version for unknown target: %s", targetId)
                        // The old snapshotVersion fills both version slots of the new record, and
                        // every other field is copied unchanged.
                        val snapshotVersion = record!!.snapshotVersion
                        val updatedRecord = TargetRecord(
                            record.target,
                            record.targetId,
                            record.sequenceNumber,
                            record.purpose,
                            snapshotVersion,
                            snapshotVersion,
                            record.resumeToken,
                            record.expectedCount
                        )
                        // The in-memory map always gets the new record, but the remote store is
                        // updated only when shouldPersist, given old record, new record and a null
                        // third argument, returns true.
                        targets.put(targetId, updatedRecord)
                        if (FirestoreTransaction.shouldPersist(record, updatedRecord, null)) {
                            firestoreTransaction.remoteStore.updateTarget(updatedRecord)
                        }
                    }
                }
                return
            }
            10 -> {
                val mutationQueue = (this.target as FirestoreTransaction).mutationQueue
                val byteString = this.argument as ByteString
                // The token is assigned before saveTokenMetadata is called, so anything that reads
                // lastStreamToken during that call sees the new value.
                mutationQueue.lastStreamToken = byteString
                mutationQueue.saveTokenMetadata()
                return
            }
            11 -> {
                LoginButton.b(this.target as LoginButton, this.argument as FetchedAppSettings)
                return
            }
            12 -> {
                val loginButton = this.target as LoginButton
                // Unlike kind 11, this call takes the argument before the button.
                LoginButton.d(this.argument as String, loginButton)
                return
            }
            13 -> {
                val composeView = (this.target as ActivityMainBinding).sidebarComposeView
                val mainActivity = this.argument as MainActivity
                // MainActivityComposable with index 0 is wrapped by a library helper and installed
                // as the sidebar view's Compose content.
                val sidebarContent = MainActivityComposable(mainActivity, 0)
                composeView.setContent(androidx.compose.runtime.internal.a(587833360, sidebarContent, true))
                return
            }
            14 -> {
                // Kind 14 finds the fragment in main_container and takes the first child fragment
                // of either home type, in list order. If any lookup comes up empty, homeFragment
                // stays null and the path is ignored.
                var homeFragment: Fragment? = null
                val fragment = (this.target as MainActivity).supportFragmentManager.findFragmentById(R.id.main_container)
                if (fragment != null) {
                    val childFragmentManager = fragment.childFragmentManager
                    if (childFragmentManager != null) {
                        val fragments = childFragmentManager.c.f()
                        if (fragments != null) {
                            for (candidate in fragments) {
                                if (candidate is FeatureHomeFragment || candidate is FeatureHomeV2Fragment) {
                                    homeFragment = candidate as Fragment
                                    break
                                }
                            }
                        }
                    }
                }
                val path = this.argument as String
                // "paraphrase" selects REPHRASE and "grammar" selects GRAMMAR on both home types.
                // For "email", the older fragment calls onEmailTab while V2 selects EMAIL. Any
                // other path does nothing.
                if (homeFragment is FeatureHomeFragment) {
                    when (path) {
                        "paraphrase" -> homeFragment.getViewModel().selectEndpoint(Endpoint.REPHRASE, false)
                        "grammar" -> homeFragment.getViewModel().selectEndpoint(Endpoint.GRAMMAR, false)
                        "email" -> homeFragment.onEmailTab()
                    }
                } else if (homeFragment is FeatureHomeV2Fragment) {
                    when (path) {
                        "paraphrase" -> homeFragment.getViewModel().selectEndpoint(Endpoint.REPHRASE, false)
                        "grammar" -> homeFragment.getViewModel().selectEndpoint(Endpoint.GRAMMAR, false)
                        "email" -> homeFragment.getViewModel().selectEndpoint(Endpoint.EMAIL, false)
                    }
                }
                return
            }
            15 -> {
                MaxFullscreenAdImpl.n(this.target as MaxFullscreenAdImpl, this.argument as Long)
                return
            }
            16 -> {
                MaxFullscreenAdImpl.b.d(this.target as MaxFullscreenAdImpl.b, this.argument as MaxAd)
                return
            }
            17 -> {
                MaxFullscreenAdImpl.b.e(this.target as MaxFullscreenAdImpl.b, this.argument as com.applovin.impl.z2)
                return
            }
            18 -> {
                (this.target as Consumer3).accept(this.argument)
                return
            }
            19 -> {
                MediationServiceImpl.b.a(this.target as MediationServiceImpl.b, this.argument as MaxAd)
                return
            }
            20 -> {
                val changeSource = this.target as ChangeSource
                (this.argument as ChangeListener).onChanged(changeSource)
                return
            }
            21 -> {
                val observer = this.argument as MetadataViewObserver
                // The library call takes the view first and the observer second.
                MetadataViewObserver.a(this.target as View, observer)
                return
            }
            22 -> {
                NetworkTypeObserver.a(this.target as NetworkTypeObserver, this.argument as NetworkTypeObserver.Listener)
                return
            }
            23 -> {
                // The index is read when the task runs, not when it is created.
                val index = (this.target as SlideTracker).currentIndex()
                (this.argument as IndexCallback).onIndex(index)
                return
            }
            24 -> {
                (this.target as FragmentOb11FunctionTourBinding).tabScrollView
                    .smoothScrollTo((this.argument as AppCompatTextView).left - 40, 0)
                return
            }
            25 -> {
                (this.target as FeatureTourAdapter).isScrolling = false
                val binding = (this.argument as FunctionTourFragment).binding as FragmentOb11FunctionTourBinding?
                if (binding != null) {
                    val recyclerView2 = binding.rvFeatures
                    if (recyclerView2 != null) {
                        val childCount = recyclerView2.childCount
                        // Only the child views currently attached to the RecyclerView are
                        // refreshed, not every adapter item, and holders of any other type are
                        // skipped.
                        for (i in 0 until childCount) {
                            val viewHolder = recyclerView2.getChildViewHolder(recyclerView2.getChildAt(i))
                            val featureTourViewHolder = viewHolder as? FeatureTourViewHolder
                            if (featureTourViewHolder != null) {
                                featureTourViewHolder.refresh()
                            }
                        }
                    }
                }
                return
            }
            26 -> {
                com.inmobi.media.Oj.a(this.target as Intent, this.argument as Context)
                return
            }
            27 -> {
                // The event name comes first and the event second, the reverse of how target and
                // argument are stored.
                OnDeviceProcessingManager.a(this.argument as String, this.target as AppEvent)
                return
            }
            28 -> {
                (this.target as PendingContinuation).resume(this.argument as DispatcherHandle, Unit)
                return
            }
            else -> {
                // The default branch sets the right-edge fade of a horizontal list and works only
                // with a LinearLayoutManager; other managers leave the fade as it is.
                val recyclerView = this.target as RecyclerView
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val adapter = recyclerView.adapter
                    val itemCount = if (adapter != null) adapter.itemCount else 0
                    val lastCompletelyVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    // The fade shows when there are items and the last one is not fully visible.
                    // With 10 items, a last fully visible position of 6 shows it and 9 hides it. A
                    // position of -1, meaning no item is fully visible, shows it, and an empty or
                    // missing adapter hides it.
                    val showFade = !(itemCount <= 0 || lastCompletelyVisiblePosition != -1
                            && lastCompletelyVisiblePosition >= itemCount - 1)
                    val binding = (this.argument as ParaphraseHorizontalViewV2).binding
                    if (binding != null) {
                        binding.fadeRightGradient.visibility = if (showFade) 0 else hiddenVisibility
                    }
                }
                return
            }
        }
    }
}
