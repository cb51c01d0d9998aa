package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** Child-view look-ups that the generated view bindings make, by id, under a root view. */
public final class CompositeHashes {
  private CompositeHashes() {}

  /** The first view with this id under rootView, rootView itself excluded; null when there is none. */
  @SuppressWarnings("unchecked")
  public static <T extends View> T findChildViewById(int id, View rootView) {
    if (!(rootView instanceof ViewGroup)) {
      return null;
    }
    ViewGroup group = (ViewGroup) rootView;
    for (int i = 0; i < group.getChildCount(); i++) {
      View found = group.getChildAt(i).findViewById(id);
      if (found != null) {
        return (T) found;
      }
    }
    return null;
  }

  public static <T extends View> T findChildView(int id, View rootView) {
    return findChildViewById(id, rootView);
  }

  public static <T extends View> T findView(int id, View rootView) {
    return findChildViewById(id, rootView);
  }

  public static <T extends View> T find(int id, View rootView) {
    return findChildViewById(id, rootView);
  }

  public static <T extends View> T findRequiredView(int id, View rootView) {
    return findChildViewById(id, rootView);
  }
}
