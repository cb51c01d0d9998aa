/*
 * Declares the callbacks a load target gets when a load starts, delivers a resource, fails or is
 * cleared, and how its request is stored.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface ImageTarget extends LifecycleAware {

   void attachRequest(com.bumptech.glide.request.a callback);

   void detachRequest(com.bumptech.glide.request.a callback);

   LoadRequest getRequest();

   void onLoadCleared(Drawable placeholder);

   void onLoadFailed(Drawable errorDrawable);

   void onLoadStarted(Drawable placeholder);

   void onResourceReady(Object resource);

   void setRequest(LoadRequest request);
}
