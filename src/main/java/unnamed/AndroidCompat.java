/*
 * Thin static wrappers that each forward one call to a platform API: MediaParser parameters, SDK
 * extension versions, gesture insets, accessibility events, process exit history and activity or
 * window appearance. No state is kept, and each method passes its argument straight through with
 * fixed values. None of them checks the running API level, so that guard must sit with the caller.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.Insets;
import android.media.MediaParser;
import android.os.Build;
import android.os.ext.SdkExtensions;
import android.view.Window;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityEvent;

import java.util.ArrayList;
import java.util.List;

public abstract class AndroidCompat
{

    /**
     * Sets a boolean MediaParser parameter to true; the key is a literal string, so it must match
     * the platform's key exactly, including its letter case.
     */
    public static void enableDummySeekMap(MediaParser mediaparser)
    {
        mediaparser.setParameter("android.media.mediaparser.exposeDummySeekMap", Boolean.TRUE);
    }

    public static void enableChunkIndexFormat(MediaParser mediaparser)
    {
        mediaparser.setParameter("android.media.mediaParser.exposeChunkIndexAsMediaFormat", Boolean.TRUE);
    }

    public static void overrideCaptionDeclarations(MediaParser mediaparser)
    {
        mediaparser.setParameter("android.media.mediaParser.overrideInBandCaptionDeclarations", Boolean.TRUE);
    }

    /**
     * Returns the SDK extension level tied to the R release as an int, which callers can compare
     * against a minimum.
     */
    public static int getSdkExtensionVersionR()
    {
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
    }

    public static Insets getSystemGestureInsets(WindowInsets windowinsets)
    {
        return windowinsets.getInsets(0x10);
    }

    public static AccessibilityEvent createAccessibilityEvent(int eventType)
    {
        return new AccessibilityEvent(eventType);
    }

    /**
     * The last argument is the maximum number of records to return; it is 0 here and 1 in the
     * package variant below, so that variant yields at most one record.
     */
    public static List getHistoricalProcessExitReasons(ActivityManager activitymanager)
    {
        return activitymanager.getHistoricalProcessExitReasons(null, 0, 0);
    }

    public static List getHistoricalProcessExitReasonsForPackage(ActivityManager activitymanager, String packageName)
    {
        return activitymanager.getHistoricalProcessExitReasons(packageName, 0, 1);
    }

    public static void setActivityTranslucent(Activity activity)
    {
        activity.setTranslucent(true);
    }

    public static void disableCuesSeeking(MediaParser mediaparser)
    {
        mediaparser.setParameter("android.media.mediaparser.matroska.disableCuesSeeking", Boolean.TRUE);
    }

    /**
     * Unlike the other MediaParser setters, this passes the caller's list rather than
     * Boolean.TRUE, so what is exposed depends on that list's contents.
     */
    public static void setCaptionFormats(MediaParser mediaparser, ArrayList arraylist)
    {
        mediaparser.setParameter("android.media.mediaParser.exposeCaptionFormats", arraylist);
    }

    public static int getAdServicesExtensionVersion()
    {
        return SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES);
    }

    /**
     * Passing false lets the window's content extend behind the system bars, so the app has to
     * apply insets itself.
     */
    public static void disableDecorFitsSystemWindows(Window window)
    {
        window.setDecorFitsSystemWindows(false);
    }
}
