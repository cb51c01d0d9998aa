/*
 * Wraps single Android platform calls in static helpers. They cover bitmap decode options,
 * vibration effects, receiver registration with an export flag, canvas clip-out, a StrictMode
 * check and turning off autofill for one view. Each helper passes its arguments straight to one
 * platform call and keeps no state, so callers may use them in any order.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.StrictMode;
import android.os.VibrationEffect;
import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public abstract class CompatUtils
{
    static public void clearOutConfig( BitmapFactory.Options options )
    {
        options.outConfig = null ;
    }

    static public VibrationEffect oneShotVibration( long milliseconds )
    {
        // DEFAULT_AMPLITUDE leaves the vibration strength to the device instead of fixing a level.
        return VibrationEffect.createOneShot( milliseconds, VibrationEffect.DEFAULT_AMPLITUDE ) ;
    }

    static public VibrationEffect waveformVibration( long[] timings )
    {
        // The repeat index -1 plays the waveform once. The timings alternate off and on durations
        // in milliseconds, starting with an off period.
        return VibrationEffect.createWaveform( timings, -1 ) ;
    }

    public static void noOp( )
    {
    }

    static public void registerReceiverExported( Context context, BroadcastReceiver receiver, IntentFilter filter )
    {
        // RECEIVER_EXPORTED lets broadcasts sent by other apps reach this receiver, not only
        // broadcasts from this app.
        context.registerReceiver( receiver, filter, Context.RECEIVER_EXPORTED ) ;
    }

    public static void clearPreferredColorSpace( BitmapFactory.Options options )
    {
        options.inPreferredColorSpace = null ;
    }

    public static void setPreferredColorSpace( BitmapFactory.Options options, ColorSpace colorSpace )
    {
        options.inPreferredColorSpace = colorSpace ;
    }

    static public void clipOutPath( Canvas canvas, Path path )
    {
        // After this call, drawing skips the area inside the path until the canvas state is
        // restored.
        canvas.clipOutPath( path ) ;
    }

    static public void clipOutRect( Canvas canvas, RectF r )
    {
        canvas.clipOutRect( r ) ;
    }

    static public void detectUnbufferedIo( StrictMode.ThreadPolicy.Builder builder )
    {
        builder.detectUnbufferedIo( ) ;
    }

    static public void disableAutofill( AppCompatAutoCompleteTextView textView )
    {
        textView.setImportantForAutofill( View.IMPORTANT_FOR_AUTOFILL_NO ) ;
    }

    public static void clearOutColorSpace( BitmapFactory.Options dst )
    {
        dst.outColorSpace = null ;
    }
}
