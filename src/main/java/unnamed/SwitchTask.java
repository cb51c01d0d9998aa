/*
 * Packs a target object, an int value and a kind code into a Runnable. run() switches on kind,
 * casts target to the type that branch expects and applies value to it, so one class carries many
 * unrelated deferred actions. Kinds 0 to 15 each have their own branch, and any other kind falls
 * to the default. A target whose type does not fit its kind fails with ClassCastException only
 * when run() executes, not when the task is built.
 */
package unnamed;

import ai.fenribex.grammargpt.core.ui.view.FeatureInputViewV2New;
import ai.fenribex.grammargpt.databinding.LayoutKeyboardParaphraseResultV2Binding;
import ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.v2.ParaphraseKeyboardV2;
import ai.fenribex.grammargpt.feature.onboarding.onboarding7.Onboarding7Activity;

import android.text.Layout;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

public final class SwitchTask implements Runnable {
    /**
     * Argument for the chosen branch: a focus code, error code, array index, text offset, list
     * position or sheet value, depending on kind.
     */
    public final int value;
    // Selects which action run() performs on the target.
    public final int kind;
    /**
     * Receiver of the action; its runtime type must match the cast in the branch that kind
     * selects.
     */
    public final Object target;

    @Override
    public final void run() {
        boolean flag = true;
        int defaultPosition = 0;
        switch (kind) {
            case 0:
                {
                    FocusController controller = ((FocusHolder) this.target).controller;
                    // Calling getClass throws NullPointerException here when the holder has no
                    // controller, before any state changes.
                    controller.getClass();
                    int focusChange = this.value;
                    // Value mapping, where the action takes the player's current position first:
                    // -3 sets state 4; -2 applies (position, 0, 1) and then sets state 3; -1
                    // applies (position, -1, 2), resets focus and sets state 1; 1 sets state 2 and
                    // then applies (position, 1, 1); any other value goes to
                    // reportUnknownFocusChange. Player calls are skipped when playerWrapper is
                    // null, but the state is still set.
                    if (focusChange != -3 && focusChange != -2) {
                        if (focusChange != -1) {
                            if (focusChange != 1) {
                                EndpointParamsBuilder.reportUnknownFocusChange(focusChange, "Unknown focus change type: ");
                            } else {
                                controller.setFocusState(2);
                                PlayerWrapper wrapper = controller.playerWrapper;
                                if (wrapper != null) {
                                    Zg0 player = wrapper.player;
                                    player.applyFocusAction(player.getCurrentPosition(), 1, 1);
                                }
                            }
                        } else {
                            PlayerWrapper wrapper = controller.playerWrapper;
                            if (wrapper != null) {
                                Zg0 player = wrapper.player;
                                player.applyFocusAction(player.getCurrentPosition(), -1, 2);
                            }
                            controller.resetFocus();
                            controller.setFocusState(1);
                        }
                    } else if (focusChange != -2) {
                        controller.setFocusState(4);
                    } else {
                        PlayerWrapper wrapper = controller.playerWrapper;
                        if (wrapper != null) {
                            Zg0 player = wrapper.player;
                            player.applyFocusAction(player.getCurrentPosition(), 0, 1);
                        }
                        controller.setFocusState(3);
                    }
                    return;
                }
            case 1:
                ((EventAdapter) this.target).onStart(this.value);
                return;
            case 2:
                {
                    AbstractCollection sessions = (LinkedHashSet) this.target;
                    int errorCode = this.value;
                    // Only error code 5 does real work. For any other code each session gets only
                    // a getClass call, which throws NullPointerException on a null element.
                    for (LZ1 session : (AbstractCollection<LZ1>) sessions) {
                        if (errorCode == 5) {
                            Object lock;
                            lock = session.lock;
                            // The readiness check, the read of the list and the closing all run
                            // under the session's lock, so no other thread synchronizing on the
                            // same object can run in between.
                            synchronized (lock) {
                                if (session.isReady() && session.deferrableSurfaces != null) {
                                    session.logMessage("Close DeferrableSurfaces for CameraDevice error.");
                                    for (BX surface : (ArrayList<BX>) session.deferrableSurfaces) {
                                        surface.close();
                                    }
                                }
                                continue;
                            }
                        }
                        session.getClass();
                    }
                    return;
                }
            case 3:
                {
                    Timelines timelines = (Timelines) this.target;
                    // value indexes timelines.tracks, so a value outside the array's bounds throws
                    // ArrayIndexOutOfBoundsException before anything is dispatched.
                    int trackId = timelines.tracks[this.value].id;
                    EventHandler handler = timelines.handler;
                    handler.dispatch(handler.getToken(), 1033, new TaskCallback(11));
                    return;
                }
            case 4:
                {
                    int defaultFlags = FeatureInputViewV2New.defaultFlags;
                    TextView textView = (TextView) this.target;
                    Layout layout = textView.getLayout();
                    if (layout != null) {
                        int lineForOffset = layout.getLineForOffset(this.value);
                        int lineTop = layout.getLineTop(lineForOffset);
                        int lineBottom = layout.getLineBottom(lineForOffset);
                        int height = textView.getHeight();
                        // Centre the line containing the offset vertically.
                        int scrollY = (lineTop + lineBottom) / 2 - height / 2;
                        // Example: a line spanning 200 to 240 in a view 100 tall gives 220 - 50 =
                        // 170. A first line spanning 0 to 40 gives 20 - 50 = -30, which is clamped
                        // to 0 so the text never scrolls above its top.
                        textView.scrollTo(0, scrollY < 0 ? 0 : scrollY);
                    }
                    return;
                }
            case 5:
                {
                    CoreStore store = (CoreStore) this.target;
                    SparseArray targets = store.targets;
                    int targetId = this.value;
                    QueryTargetState state = (QueryTargetState) targets.get(targetId);
                    // Releasing a target id that has no state in targets fails this assertion,
                    // with the id in the message.
                    Checks.assertTrue(state == null ? false : flag, "Tried to release nonexistent target: %s", targetId);
                    Iterator iterator = store.targetIndex.keysFor(targetId).iterator();
                    SerialDescriptorFactory factory;
                    // Each key that the target index lists for this id is added to the cache as a
                    // target document. store.factory is read again on every pass, and the last
                    // read is kept for the steps after the loop.
                    while (true) {
                        KeyIterator keyIterator = (KeyIterator) iterator;
                        boolean hasNext = ((Iterator) keyIterator.delegate).hasNext();
                        factory = store.factory;
                        if (!hasNext) {
                            break;
                        }
                        S50 key = (S50) keyIterator.next();
                        factory.getCache().addTargetDocument(key);
                    }
                    O40 cache = factory.getCache();
                    // The released state is stamped with the cache's current sequence number and
                    // written through targetCache before the store forgets it.
                    QueryTargetState newState = state.withSequenceNumber(cache.getSequenceNumber());
                    ((SequenceTracker) cache.keyGenerator).targetCache.update(newState);
                    targets.remove(targetId);
                    // targets is cleared by the id passed in value, while targetIdsByKey is
                    // cleared by the id held in the state.
                    store.targetIdsByKey.remove(state.targetId);
                    return;
                }
            case 6:
                MaxAdPlacer.a((MaxAdPlacer) this.target, this.value);
                return;
            case 7:
                {
                    OnboardingAnswers adapter = ((Onboarding7Activity) this.target).adapter;
                    String purpose = null;
                    String persona;
                    if (adapter != null) {
                        persona = adapter.persona;
                    } else {
                        persona = null;
                    }
                    if (adapter != null) {
                        purpose = adapter.purpose;
                    }
                    // LinkedHashMap keeps insertion order, so position always comes first; persona
                    // and purpose are added only when they are non-null. Example: value 2 with no
                    // adapter sends the onboarding event with just position = "2".
                    Map map = new LinkedHashMap<>();
                    map.put("position", String.valueOf(this.value));
                    if (persona != null) {
                        map.put("onboarding_persona", persona);
                    }
                    if (purpose != null) {
                        map.put("onboarding_purpose", purpose);
                    }
                    Analytics.trackEvent(new AnalyticsEvent("onboarding", map));
                    return;
                }
            case 8:
                {
                    int defaultSetupIndex = ParaphraseKeyboardV2.defaultSetupIndex;
                    int position = this.value;
                    // Negative positions are ignored, as is a missing binding or tone list;
                    // otherwise the list animates to the position.
                    if (position >= 0) {
                        LayoutKeyboardParaphraseResultV2Binding binding = ((ParaphraseKeyboardV2) this.target).getBinding();
                        if (binding != null) {
                            RecyclerView toneList = binding.toneList;
                            if (toneList != null) {
                                toneList.smoothScrollToPosition(position);
                            }
                        }
                    }
                    return;
                }
            case 9:
                {
                    int position = this.value;
                    // Example: -1 scrolls to position 0 and 5 scrolls to 5; other negative values
                    // are passed on unchanged.
                    int scrollPosition = position != -1 ? position : defaultPosition;
                    ((RecyclerView) this.target).scrollToPosition(scrollPosition);
                    return;
                }
            case 10:
                ((CompositeHashes) this.target).onPositionChanged(this.value);
                return;
            case 11:
                {
                    SideSheetBehavior sheetBehavior = (SideSheetBehavior) this.target;
                    View view = (View) sheetBehavior.viewRef.get();
                    // When the reference yields no view, nothing settles; otherwise value is
                    // passed to startSettling together with false.
                    if (view != null) {
                        sheetBehavior.startSettling(view, this.value, false);
                    }
                    return;
                }
            case 12:
                com.applovin.impl.adview.a.r((com.applovin.impl.adview.a) this.target, this.value);
                return;
            case 13:
                com.inmobi.media.e2.a((com.inmobi.media.e2) this.target, this.value);
                return;
            case 14:
                com.applovin.impl.sdk.i.b((com.applovin.impl.sdk.i.a) this.target, this.value);
                return;
            case 15:
                com.applovin.impl.m2.c((com.applovin.impl.m2) this.target, this.value);
                return;
            // Every kind outside 0 to 15 lands here, so an unexpected kind casts target to this
            // class and fails if target is anything else.
            default:
                com.inmobi.media.xa.a((com.inmobi.media.xa) this.target, this.value);
                return;
        }
    }

    /**
     * General constructor. Its argument order is target, value, kind, and it accepts any kind
     * without checking.
     */
    public SwitchTask(Object target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    /**
     * The boolean argument is not stored; it only gives this overload its own signature, and kind
     * is fixed at 3.
     */
    public SwitchTask(Timelines target, int value, boolean flag) {
        this.kind = 3;
        this.target = target;
        this.value = value;
    }

    public SwitchTask(int value, ParaphraseKeyboardV2 target) {
        this.kind = 8;
        this.value = value;
        this.target = target;
    }
}
