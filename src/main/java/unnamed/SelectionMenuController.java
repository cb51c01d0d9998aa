/*
 * Holds the collaborators and flags for text selection and editing, all fixed at construction, and
 * applies batches of edits. showMenu copies the given edit list and puts a FinishComposingEdit
 * first. It then has the repository's CacheHelper apply the whole list and passes the resulting
 * EditorValue to the change callback. layoutDirection is not taken from the constructor; it is
 * always DetailsBanner.defaultAdapter.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SelectionMenuController {

	public final Repository platformHost;
    public final TextPlatformAdapter layoutDirection;
    public final androidx.compose.foundation.text.selection.f selectionContainer;
    public final LayoutMeasurer measurer;
    public final EditorValue menuFactory;
    public final OffsetTracker focusRequester;
    public final boolean enabled;
    public final boolean readOnly;
    public final ViewSettings viewConfiguration;
    public final HapticFeedbackHandler hapticFeedback;
    public final ChangeCallback callback;
    public final int maxLength;

    public SelectionMenuController(Repository repository, androidx.compose.foundation.text.selection.f manager, EditorValue textFieldValue, boolean enabled, boolean readOnly, 
    		LayoutMeasurer measurer, OffsetTracker focusRequester, ViewSettings viewConfig, HapticFeedbackHandler hapticFeedback, ChangeCallback callback, int maxLength) {

    	layoutDirection = DetailsBanner.defaultAdapter;
    	platformHost = repository;
        selectionContainer = manager;
        menuFactory = textFieldValue;
        this.enabled = enabled;
        this.readOnly = readOnly;
        this.measurer = measurer;
        this.focusRequester = focusRequester;
        viewConfiguration = viewConfig;
        this.hapticFeedback = hapticFeedback;
        this.callback = callback;
        this.maxLength = maxLength;
    }

    public final void showMenu(List items) {
        CacheHelper host = platformHost.cacheHelper;
        // Copied into a new mutable list, so the caller's list is left unchanged and front
        // insertion works even for read-only input.
        List menuItems = CollectionsKt.toMutableList((Collection) items);
        // Inserted at index 0 so that it is applied ahead of the caller's edits: for [a, b], the
        // list applied is [FinishComposingEdit, a, b].
        menuItems.add(0, new FinishComposingEdit());
        EditorValue editorValue = host.applyEdits(menuItems);
        // The callback receives the EditorValue produced by applying the edits, not the edit list
        // itself.
        callback.invoke(editorValue);
    }

}
