/*
 * Callback that creates a View from a tag name, context and attribute set, given the parent view.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public interface ViewInflaterFactory {
    View onCreateView(View parent, String name, Context context, AttributeSet attrs);
}
