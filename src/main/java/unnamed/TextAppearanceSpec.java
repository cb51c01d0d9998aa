/*
 * Reads a text appearance style into fields once, in the constructor, and later applies it to a
 * TextPaint: typeface, synthetic bold and skew, size, letter spacing, text color and shadow. The
 * typeface is resolved in stages. If a probe of the font resource returns a typeface, that font is
 * used. Otherwise a fallback built from the family name or the typeface index is used, and a load
 * is then started whose callback updates the paint. typeface and fontLoaded are mutable state
 * shared by these methods; once fontLoaded is true, resolveTypeface and fetchFont reuse the stored
 * typeface and do not load again.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;

import com.google.android.material.R;

public final class TextAppearanceSpec
{

    /**
     * Resolves the typeface and reports it to fontCallback; when no load is needed, the callback
     * is invoked at once with the stored typeface.
     */
    public final void fetchFont(Context context, final MiscUtils3 fontCallback)
    {
        if(isFontResourceAvailable(context))
            resolveTypeface(context);
        else
            ensureTypeface();
        // A zero resource id means there is nothing to load, so the current typeface is treated as
        // final.
        if(fontResId == 0)
            fontLoaded = true;
        if(fontLoaded)
        {
            fontCallback.onTypefaceChanged(typeface, true);
            return;
        }
        try
        {
            // SpecFontCallback pairs this spec with the caller's callback to receive the load
            // result.
            FontLoadCallback loadCallback = new SpecFontCallback(this, fontCallback);
            ThreadLocal threadlocal = FontResourceLoader.typedValueHolder;
            // A restricted context cannot load resources, so failure is reported at once without a
            // load attempt.
            if(context.isRestricted())
            {
                loadCallback.notifyFailure(-4);
                return;
            }
            FontResourceLoader.loadFont(context, fontResId, new TypedValue(), 0, loadCallback, false, false);
        }
        catch(Resources.NotFoundException notfoundexception)
        {
            fontLoaded = true;
            fontCallback.onStateChanged(1);
        }
        catch(Exception exception)
        {
            fontLoaded = true;
            fontCallback.onStateChanged(-3);
        }
    }

    /**
     * If the probe finds the font, it is applied and fontCallback is never used. Otherwise the
     * fallback typeface is applied first, so the paint is usable at once, and then fetchFont is
     * started with a PaintFontCallback bound to this paint.
     */
    public final void applyToPaint(Context context, TextPaint paint, MiscUtils3 fontCallback)
    {
        if(isFontResourceAvailable(context))
        {
            applyTypefaceToPaint(context, paint, resolveTypeface(context));
            return;
        }
        ensureTypeface();
        applyTypefaceToPaint(context, paint, typeface);
        fetchFont(context, new PaintFontCallback(this, context, paint, fontCallback));
    }

    public final void applyTypefaceToPaint(Context context, TextPaint textpaint, Typeface typeface)
    {
        // The configuration may supply an adjusted typeface; a null result keeps the one given.
        Typeface typeface2 = TypefaceAdjuster.adjustForConfiguration(context.getResources().getConfiguration(), typeface);
        if(typeface2 != null)
            typeface = typeface2;
        textpaint.setTypeface(typeface);
        // Style bits requested but missing from the typeface are synthesized. Example: textStyle
        // BOLD_ITALIC (3) on a plain typeface (0) gives 3, so fake bold plus a -0.25 skew; on a
        // bold typeface (1) it gives 2, so only the skew.
        int i = textStyle & ~typeface.getStyle();
        textpaint.setFakeBoldText((i & 1) != 0);
        textpaint.setTextSkewX((i & 2) == 0 ? 0.0F : -0.25F);
        textpaint.setTextSize(textSize);
        // Letter spacing is set only when the style defined it; otherwise the paint keeps its
        // existing value.
        if(hasLetterSpacing)
        {
            textpaint.setLetterSpacing(letterSpacing);
        }
    }

    /**
     * Probes the font resource without a callback. It returns true only for a non-zero id, an
     * unrestricted context and a non-null result.
     */
    public final boolean isFontResourceAvailable(Context context)
    {
        if(fontResId != 0)
        {
            ThreadLocal threadlocal = FontResourceLoader.typedValueHolder;
            boolean flag;
            if(!context.isRestricted())
            {
                flag = FontResourceLoader.loadFont(context, fontResId, new TypedValue(), 0, null, false, true) != null;
            } else
            {
                flag = false;
            }
            if(flag)
                return true;
        }
        return false;
    }

    public final Typeface resolveTypeface(Context context)
    {
        if(fontLoaded)
            return typeface;
        if(!context.isRestricted())
        {
            try
            {
                // Any failure here is swallowed, and ensureTypeface then supplies a fallback.
                Typeface typeface = FontResourceLoader.getFont(context, fontResId);
                this.typeface = typeface;
                // Applies textStyle on top of the loaded font.
                if(typeface != null)
                    this.typeface = Typeface.create(typeface, textStyle);
            } catch(Exception e) { /* Handled silently */ }
        }
        ensureTypeface();
        // Set even when the lookup failed, so the resource is not fetched again.
        fontLoaded = true;
        return typeface;
    }

    /**
     * Fallback order: the existing typeface, then the family name with textStyle, then a generic
     * family chosen by typefaceStyle (1 sans serif, 2 serif, 3 monospace, anything else DEFAULT).
     * typeface is always non-null when this returns.
     */
    public final void ensureTypeface()
    {
        boolean flag = typeface != null;
        if(!flag && fontFamily != null)
            typeface = Typeface.create(fontFamily, textStyle);
        if(typeface == null)
        {
            int i = typefaceStyle;
            if(i != 1)
            {
                if(i != 2)
                {
                    if(i != 3)
                        typeface = Typeface.DEFAULT;
                    else
                        typeface = Typeface.MONOSPACE;
                } else
                {
                    typeface = Typeface.SERIF;
                }
            } else
            {
                typeface = Typeface.SANS_SERIF;
            }
            typeface = Typeface.create(typeface, textStyle);
        }
    }

    /**
     * Applies typeface and size first, then colors resolved against the paint's current
     * drawableState.
     */
    public final void updateDrawState(Context context, TextPaint textpaint, MiscUtils3 fontCallback)
    {
        applyToPaint(context, textpaint, fontCallback);
        int i;
        if(textColor != null)
        {
            i = textColor.getColorForState(textpaint.drawableState, textColor.getDefaultColor());
        } else
        {
            // Without a textColor, a fixed fallback color is used.
            i = 0xff000000;
        }
        textpaint.setColor(i);
        int j;
        if(shadowColor != null)
        {
            j = shadowColor.getColorForState(textpaint.drawableState, shadowColor.getDefaultColor());
        } else
        {
            // With no shadow color the color is 0, but the shadow layer is still set with the
            // stored radius and offsets.
            j = 0;
        }
        textpaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, j);
    }

    /**
     * textSize and textColor are left non-final so they can be changed after construction; the
     * other style values are fixed.
     */
    public float textSize;
    public final String fontFamily;
    public final int fontResId;
    public final int textStyle;
    public final int typefaceStyle;
    public ColorStateList textColor;
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public final boolean hasLetterSpacing;
    public final float letterSpacing;
    /**
     * Null until one of the resolve methods runs; applyTypefaceToPaint needs it non-null to read
     * its style.
     */
    public Typeface typeface;
    public boolean fontLoaded;

    /**
     * Reads the style resource i through two attribute sets, recycling each TypedArray before the
     * next is obtained.
     */
    public TextAppearanceSpec(Context context, int i)
    {
        fontLoaded = false;
        TypedArray typedarray = context.obtainStyledAttributes(i, R.styleable.TextAppearance);
        textSize = typedarray.getDimension(R.styleable.TextAppearance_android_textSize, 0.0F);
        textColor = ResourceColors.getColorStateList(context, typedarray, R.styleable.TextAppearance_android_textColor);
        ResourceColors.getColorStateList(context, typedarray, R.styleable.TextAppearance_android_textColorHint);
        ResourceColors.getColorStateList(context, typedarray, R.styleable.TextAppearance_android_textColorLink);
        textStyle = typedarray.getInt(R.styleable.TextAppearance_android_textStyle, 0);
        // Default 1 means that a style without a typeface attribute gets SANS_SERIF in
        // ensureTypeface.
        typefaceStyle = typedarray.getInt(R.styleable.TextAppearance_android_typeface, 1);
        int j;
        // The app-namespace fontFamily wins over android:fontFamily when both are present. The
        // same index feeds both fontResId and fontFamily, so a font resource reference gives a
        // non-zero id, while a plain name gives id 0.
        if(typedarray.hasValue(R.styleable.TextAppearance_fontFamily))
            j = R.styleable.TextAppearance_fontFamily;
        else
            j = R.styleable.TextAppearance_android_fontFamily;
        fontResId = typedarray.getResourceId(j, 0);
        fontFamily = typedarray.getString(j);
        typedarray.getBoolean(R.styleable.TextAppearance_textAllCaps, false);
        shadowColor = ResourceColors.getColorStateList(context, typedarray, R.styleable.TextAppearance_android_shadowColor);
        shadowDx = typedarray.getFloat(R.styleable.TextAppearance_android_shadowDx, 0.0F);
        shadowDy = typedarray.getFloat(R.styleable.TextAppearance_android_shadowDy, 0.0F);
        shadowRadius = typedarray.getFloat(R.styleable.TextAppearance_android_shadowRadius, 0.0F);
        typedarray.recycle();
        TypedArray materialArray = context.obtainStyledAttributes(i, R.styleable.MaterialTextAppearance);
        // Presence is recorded separately because 0.0 is a valid spacing, so the default value
        // cannot signal that the attribute is absent.
        hasLetterSpacing = materialArray.hasValue(R.styleable.MaterialTextAppearance_android_letterSpacing);
        letterSpacing = materialArray.getFloat(R.styleable.MaterialTextAppearance_android_letterSpacing, 0.0F);
        materialArray.recycle();
    }
}
