/*
 * Keeps a view's position on screen steady while an insets animation moves its layout, then eases
 * the view into place. onPrepare clears the translation, and onStart records the view's screen y.
 * onEnd measures the new y and translates the view by the difference. onApplyInsets moves that
 * offset toward 0 while an animation whose type mask has bit 8 runs.
 */
package unnamed;

import android.view.View;

import java.util.Iterator;
import java.util.List;

public final class ScrollOffsetCallback extends InsetsAnimationCallback
{
    public final View view ;
    public int startY ;
    public int currentOffset ;
    public final int[] location ;

    public ScrollOffsetCallback( View view )
    {
        super( 0 ) ;

        // Reused buffer for getLocationOnScreen, so no array is allocated on each callback.
        location = new int[2] ;

        this.view = view ;
    }

    @Override
    public final void onPrepare( InsetsAnimation animation )
    {
        view.setTranslationY( 0 ) ;
    }

    @Override
    public final void onStart( InsetsAnimation animation )
    {
        int[] coordinates = location ;
        view.getLocationOnScreen( coordinates ) ;
        startY = coordinates[1] ;
    }

    @Override
    public final WindowInsetsState onApplyInsets( WindowInsetsState insets, List runningAnimations )
    {
        Iterator iterator = runningAnimations.iterator( ) ;

        while( iterator.hasNext( ) )
        {
            InsetsAnimation animation = (InsetsAnimation) iterator.next( ) ;
            if( ( animation.impl.getTypeMask( ) & 8 ) != 0 )
            {
                // Only the first running animation with bit 8 drives the translation; any others
                // are passed over.
                float offset = MathUtil.lerp( currentOffset, 0, animation.impl.getInterpolatedFraction( ) ) ;
                view.setTranslationY( offset ) ;
                return insets ;
            }
        }

        return insets ;
    }

    @Override
    public final AnimationBounds onEnd( InsetsAnimation animation, AnimationBounds bounds )
    {
        int[] coordinates = location ;
        view.getLocationOnScreen( coordinates ) ;
        int end = coordinates[1] ;
        // Start y minus end y. For example, start 1500 and end 900 give 600, which shifts the view
        // back down to where it was.
        currentOffset = startY - end ;
        view.setTranslationY( currentOffset ) ;
        return bounds ;
    }
}
