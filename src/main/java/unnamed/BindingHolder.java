package unnamed;

import androidx.viewbinding.ViewBinding;

/** What the generated view bindings implement: a view binding with its root. */
public interface BindingHolder extends ViewBinding {
}
