/*
 * Builds a table when the class loads that maps each CropImageView.CropShape ordinal to a fixed
 * case number from 1 to 4, for switch code elsewhere to read. Any ordinal that is not set keeps
 * the default 0.
 */
package unnamed;

import com.canhub.cropper.CropImageView;

public abstract class CropShapeMapping
{
    static public final int[] $SwitchMap$com$canhub$cropper$CropImageView$CropShape ;

    static
    {
        int[] ordinals = new int[ CropImageView.CropShape.values( ).length ] ;

        // Constants missing at runtime are skipped
        try
        {
            // Each constant is set in its own try block, so an error on one still leaves the other
            // three mapped. For example, the slot at OVAL's ordinal holds 2.
            ordinals[ CropImageView.CropShape.RECTANGLE.ordinal( ) ] = 1 ;
        }
        catch( NoSuchFieldError e )
        {
        }
        try
        {
            ordinals[ CropImageView.CropShape.OVAL.ordinal( ) ] = 2 ;
        }
        catch( NoSuchFieldError e )
        {
        }
        try
        {
            ordinals[ CropImageView.CropShape.RECTANGLE_VERTICAL_ONLY.ordinal( ) ] = 3 ;
        }
        catch( NoSuchFieldError e )
        {
        }
        try
        {
            ordinals[ CropImageView.CropShape.RECTANGLE_HORIZONTAL_ONLY.ordinal( ) ] = 4 ;
        }
        catch( NoSuchFieldError e )
        {
        }

        $SwitchMap$com$canhub$cropper$CropImageView$CropShape = ordinals ;
    }
}
