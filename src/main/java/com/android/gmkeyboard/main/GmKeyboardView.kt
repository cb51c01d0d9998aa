/*
 * Draws a keyboard described by a KeyboardModel into an offscreen bitmap and turns touches on it
 * into key codes for a KeyActionListener. setKeyboard copies the model's keys and flags a change;
 * invalidateKey, refreshColors and setPressedKey grow a dirty rectangle, drawKeys repaints that
 * region of the bitmap, and onDraw copies the bitmap to the screen. onTouchEvent hit-tests each
 * event with findKeyAt, tracks which key is held and for how long, posts repeat, long-press and
 * preview-removal messages to a KeyboardViewHandler that exists only while the view is attached,
 * and sends most codes when the finger lifts. The static showMiniKeyboard builds or reuses a
 * second GmKeyboardView inside one shared PopupWindow; while it shows, this view dims itself,
 * moves the popup's focus as the finger slides and sends the focused popup key on lift. Theme
 * colours and a cache of key backgrounds are rebuilt when the light or dark theme changes.
 */
package com.android.gmkeyboard.main

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Looper
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.android.gmkeyboard.R
import com.android.gmkeyboard.views.KeyPreviewOverlay
import unnamed.ColorAlpha
import unnamed.KeyActionListener
import unnamed.KeyBackgroundFactory
import unnamed.KeyboardKey
import unnamed.KeyboardModel
import unnamed.KeyboardRow
import unnamed.KeyboardViewHandler
import unnamed.MiniKeyboardActionListener
import unnamed.ThemeUtils
import java.util.Arrays
import java.util.HashMap
import java.util.Locale
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

class GmKeyboardView : View {
    /**
     * Reused by drawKeys for every pressed-key overlay, so no rectangle is allocated per key per
     * frame.
     */
    private val pressRect = RectF()

    /**
     * Its colour is set in updateThemeColors to the text colour at 30% alpha; the first access
     * happens in the constructor through updateThemeColors.
     */
    private val paintPressOverlay by lazy {
        Paint().apply {
            isAntiAlias = true
        }
    }

    /**
     * Assigned from outside through setKeyPreviewOverlay; while it is null, setPressedKey skips
     * the preview step and the hide steps in onDetachedFromWindow, onVisibilityChanged and
     * setKeyboard do nothing.
     */
    internal var keyPreviewOverlay: KeyPreviewOverlay? = null
    /**
     * Null until setKeyboard runs; while null, onMeasure reports 0 by 0 and drawKeys returns after
     * preparing the buffer.
     */
    private var keyboard: KeyboardModel? = null
    /**
     * Assigned in the constructor; drawKeys sets its colour to textColor and later reuses it for
     * the dark layer drawn while the mini keyboard shows.
     */
    private var paint: Paint
    /**
     * Text size for one-character labels; it stays 0 unless the keyTextSize attribute is set,
     * because the constructor loop visits only attributes present in the styled array.
     */
    var keyTextSize = 0
        private set
    /**
     * Text size for labels longer than one character.
     */
    private var labelTextSize = 0
    private var smallLetterTextSize = 0f
    private var textColor = 0

    /**
     * Height from R.dimen.key_height; setPressedKey uses it as the preview height, while drawKeys
     * shadows it with each key's own height.
     */
    private var keyHeight = 0
    /**
     * Copy of the model's key list made in setKeyboard; pressedKey, currentKeyIndex, longPressKey
     * and prevKeyIndex are all positions in this list, with NO_KEY for none.
     */
    private var keys: ArrayList<KeyboardKey> = ArrayList()

    /** Listener for key events.  */
    private var onKeyboardActionListener: KeyActionListener? = null
    /**
     * Created in onAttachedToWindow and set to null on detach; every use is a safe call, so while
     * detached no repeat, long-press or preview-removal message is posted.
     */
    private var keyHandler: KeyboardViewHandler? = null

    /**
     * Set by setKeyboard; the next drawKeys recreates the buffer if the view size differs, marks
     * everything dirty, then clears it.
     */
    private var keyboardChanged = false
    /**
     * Timing state read by ACTION_UP: holdTime is how long the finger has stayed on
     * currentKeyIndex, lastDuration how long it stayed on prevKeyIndex, and lastMoveTime the time
     * the last key change or re-press was handled.
     */
    private var downTime = 0L
    private var lastMoveTime = 0L
    /**
     * Corrected coordinates of the previous event, written at the end of onTouchEvent; they become
     * the new down point when the finger crosses to another key and drive the cursor swipe.
     */
    private var lastX = 0
    private var lastY = 0
    private var lastDuration = 0L
    private var holdTime = 0L
    /**
     * Point of ACTION_DOWN, or the last point on the previous key after a crossing; ACTION_UP
     * dispatches at this point when it falls back to prevKeyIndex.
     */
    private var downX = 0
    private var downY = 0
    /**
     * Region of the buffer to repaint; grown by union in invalidateKey and refreshColors and
     * emptied at the end of every drawKeys pass that reaches the drawing steps.
     */
    private val dirtyRect = Rect()
    /**
     * Offscreen bitmap holding the drawn keys; dropped when the view is detached or hidden and
     * recreated by drawKeys on the next draw.
     */
    private var buffer: Bitmap? = null
    private var bufferCanvas: Canvas? = null

    /**
     * Inflated popup layout in use, either freshly inflated or taken from miniKeyboardViews.
     */
    private var miniKeyboardContainer: View? = null
    private var miniKeyboard: GmKeyboardView? = null
    /**
     * True from the moment showMiniKeyboard shows the popup until dismissPopup; while true,
     * drawKeys dims the keyboard and onTouchEvent drops every action except cancel and
     * pointer-down.
     */
    private var miniKeyboardShowing = false
    /**
     * One PopupWindow reused for every mini keyboard; its contentView is swapped in
     * showMiniKeyboard.
     */
    private val popupWindow: PopupWindow
    /**
     * Reused array filled by getLocationInWindow in showMiniKeyboard, avoiding an allocation per
     * popup.
     */
    private val windowLocation = IntArray(2)
    /**
     * Popup position relative to this view, computed in showMiniKeyboard from the pressed key's
     * position and the container's measured size.
     */
    private var popupX = 0
    private var popupY = 0
    /**
     * Layout inflated as the mini keyboard container; showMiniKeyboard returns at once if it is 0.
     */
    private var miniKeyboardLayout = R.layout.keyboard_main_mini
    /**
     * Added to each touch y before hit-testing in onTouchEvent.
     */
    private var verticalCorrection = 0
    /**
     * keyRadius, keyMargin and pressInset shape the pressed overlay: space keys are inset by
     * pressInset, other keys by keyMargin, and corners are rounded by keyRadius.
     */
    private var keyRadius = 0f
    private var keyMargin = 0f
    private var pressInset = 0f
    /**
     * Tint for the enter key icon in drawKeys; refreshed by refreshColors and updateThemeColors.
     */
    private var actionColor = 0
    /**
     * Theme seen last; onConfigurationChanged and onVisibilityChanged compare it with the current
     * theme to decide whether the drawable cache must be flushed.
     */
    private var isDarkTheme: Boolean = false
    /**
     * Resolved on first use, which is when showMiniKeyboard inflates a container.
     */
    private val layoutInflaterLazy by lazy { context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater }
    /**
     * paintNormal draws one-character labels and paintLabel longer ones; both centre text
     * horizontally, so drawText receives the key's centre x.
     */
    private val paintNormal by lazy {
        Paint().apply {
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
        }
    }
    private val paintLabel by lazy {
        Paint().apply {
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
        }
    }
    /**
     * Colour and size are set on every drawKeys pass from the text colour and smallLetterTextSize.
     */
    private val paintSmallLetter by lazy { Paint() }

    /** Cached mini keyboard containers, one per key.  */
    private var miniKeyboardViews: HashMap<KeyboardKey, View?>

    // Variables for dealing with multiple pointers
    private var touchSuppressed = false
    /**
     * Index of the key currently drawn pressed; setPressedKey clears the old one before marking a
     * new one.
     */
    private var pressedKey = -1
    /**
     * Reset to NO_KEY on every ACTION_UP.
     */
    private val pointerKeys = IntArray(12)

    /**
     * The current key index for the pointer
     */
    private var currentKeyIndex = -1

    /**
     * The key index where the longpress happened on.
     */
    private var longPressKey = -1
    /**
     * Entered by handleRepeat when a space key is held; while set, horizontal moves become
     * swipe-left and swipe-right callbacks instead of key changes. Cleared on ACTION_UP and
     * ACTION_CANCEL.
     */
    private var cursorMode = false
    /**
     * X at which cursor-step counting starts; -1 means take the next lastX as origin, set on
     * ACTION_DOWN on the space key and reset to 0 on up and cancel.
     */
    private var swipeOriginX = 0
    /**
     * Set by ACTION_POINTER_DOWN; while true, onTouchEvent swallows every event until an ACTION_UP
     * clears it.
     */
    private var multiTouch = false
    /**
     * Forces onDraw to repaint the buffer; set by refreshColors and cleared at the end of
     * drawKeys.
     */
    private var dirtyAll = false
    private var accessibilityManager: AccessibilityManager
    /**
     * Event time of the last dispatched key; handleRepeat passes it on when it repeats a key.
     */
    private var lastKeyEventTime = 0L
    /**
     * How far, in pixels, the finger may move beyond either side of the mini keyboard before the
     * popup is dismissed.
     */
    private var popupMaxMoveDistance = 0f
    /**
     * Horizontal pixels per cursor step in cursor mode.
     */
    private var cursorSwipeStep = 0

    // Currently highlighted index only for mini keyboard
    private var miniKeyIndex = NO_KEY

    /**
     * Delegates with a default style of 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Reads keyTextSize from the styled attributes, loads dimensions from resources, resolves
     * theme colours, then creates the popup window and base paint.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.GmKeyboardView, 0, defStyle)
        try {
            for (i in 0 until a.indexCount) {
                val attr = a.getIndex(i)
                if (attr == R.styleable.GmKeyboardView_keyTextSize) {
                    // Runs only when the attribute is present, because the loop walks the indices
                    // the TypedArray reports as set.
                    keyTextSize = a.getDimensionPixelSize(attr, 18)
                }
            }
        } finally {
            // Recycled in finally so the TypedArray is returned even when reading it throws.
            a.recycle()
        }
        miniKeyboardLayout = R.layout.keyboard_main_mini
        ContextCompat.getDrawable(context, R.drawable.keyboard_bg_mini_selector)

        verticalCorrection = resources.getDimension(R.dimen.vertical_correction).toInt()
        labelTextSize = resources.getDimension(R.dimen.label_text_size).toInt()
        keyHeight = resources.getDimension(R.dimen.key_height).toInt()
        cursorSwipeStep = resources.getDimension(R.dimen.keyboard_dimen_8dp).toInt()
        isDarkTheme = ThemeUtils.isDarkTheme(context)
        // Runs before paint is assigned; it touches only colour fields and the lazy press-overlay
        // paint, so this order is allowed.
        updateThemeColors()

        popupWindow = PopupWindow(context)
        // A null background leaves the popup's look to the inflated container.
        popupWindow.setBackgroundDrawable(null)

        paint = Paint().apply {
            isAntiAlias = true
            textSize = 0f
            textAlign = Paint.Align.CENTER
            alpha = 255
        }

        miniKeyboardViews = HashMap()
        // Used by announceKey to skip building events when accessibility is off.
        accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        popupMaxMoveDistance = resources.getDimension(R.dimen.popup_max_move_distance)
        smallLetterTextSize = resources.getDimension(R.dimen.keyboard_dimen_font_10sp)
        resources.getDimension(R.dimen.top_small_number_margin_width)
        resources.getDimension(R.dimen.top_small_number_margin_height)
        keyRadius = resources.getDimension(R.dimen.key_normal_radius)
        resources.getDimension(R.dimen.key_action_radius)
        keyMargin = resources.getDimension(R.dimen.key_margin)
        pressInset = resources.getDimension(R.dimen.keyboard_dimen_2dp)
    }

    private val layoutInflater: LayoutInflater
        get() = layoutInflaterLazy

    /**
     * Upper-cases a label of one or two characters whose first character is lower case while the
     * model's shiftState is above 0, using the default locale. For example "a" with shiftState 1
     * becomes "A", "abc" stays as is because it has three characters, and null or empty labels are
     * returned unchanged.
     */
    fun adjustCase(label: CharSequence?): CharSequence? {
        var result = label
        if (label != null && label.length != 0) {
            if (keyboard != null && (keyboard?.shiftState ?: 0) > 0 && label.length < 3 &&
                Character.isLowerCase(label[0])
            ) {
                result = label.toString().uppercase(Locale.getDefault())
            }
        }
        return result
    }

    /**
     * Sends the key's code to the listener with fromRepeat as given and records eventTime for
     * handleRepeat; NO_KEY or an index past the list end sends nothing.
     */
    fun dispatchKey(
        keyIndex: Int,
        x: Int,
        y: Int,
        eventTime: Long,
        fromRepeat: Boolean,
    ) {
        if (keyIndex == NO_KEY || keyIndex >= keys.size) return
        val key = keys[keyIndex]
        findKeyAt(x, y)
        onKeyboardActionListener?.onKey(key.code, fromRepeat)
        lastKeyEventTime = eventTime
    }

    /**
     * Dismisses the mini keyboard popup window if it's showing.
     */
    fun dismissPopup() {
        // This local shadows the field of the same name; it only records whether anything was
        // closed, so refreshColors runs once at most.
        var keyboardChanged = false
        try {
            // Exceptions from dismiss are swallowed, and the finally block still resets
            // miniKeyboardShowing so the next redraw drops the dark layer.
            if (popupWindow.isShowing) {
                popupWindow.dismiss()
                keyboardChanged = true
            }
        } catch (e: Exception) {
            // Ignore any exceptions
        } finally {
            if (miniKeyboardShowing) {
                miniKeyboardShowing = false
                keyboardChanged = true
            }
            if (keyboardChanged) {
                refreshColors()
            }
        }
    }

    /**
     * Gets or creates a cached drawable with the given key.
     * Drawables are cached by string key to avoid recreating them for every key on every draw call.
     */
    fun getCachedDrawable(key: String, factory: () -> Drawable): Drawable {
        // getOrPut calls the factory only when the key is missing, so a background keeps the
        // colours it was built with until drawableCache is cleared by setDarkMode or a theme
        // change seen in onVisibilityChanged.
        return drawableCache.getOrPut(key, factory)
    }

    /**
     * Cache for drawables used in drawKeys() to avoid recreating them every draw call.
     * Key: a unique string representing the drawable
     */
    private val drawableCache = HashMap<String, Drawable>()

    /**
     * Linear scan returning the first key whose rectangle holds the point, with left and top edges
     * inclusive and right and bottom exclusive; edgeFlags bit 1 lets any x up to the right edge
     * hit and bit 2 any x from the left edge, stretching edge keys outward. Example: a key at x 0
     * with width 100 and bit 1 set also catches x = -5. Because the first match wins, key order
     * decides overlaps; with no match it returns NO_KEY.
     */
    fun findKeyAt(x: Int, y: Int): Int {
        for (i in keys.indices) {
            val key = keys[i]

            val appStartedLeft = (key.edgeFlags and 1) > 0
            val appStartedRight = (key.edgeFlags and 2) > 0

            val keyLeft = key.x
            val keyWidth = key.width
            val keyTop = key.y
            val keyHeight = key.height

            val withinLeft = x >= keyLeft || (appStartedLeft && x <= keyLeft + keyWidth)
            val withinRight = x < keyLeft + keyWidth || (appStartedRight && x >= keyLeft)
            val withinTop = y >= keyTop
            val withinBottom = y < keyTop + keyHeight

            if (withinLeft && withinRight && withinTop && withinBottom) {
                return i
            }
        }
        return NO_KEY
    }

    /**
     * Requests a redraw of all keys.
     */
    fun refreshColors() {
        // Marks the whole view dirty, re-reads textColor and actionColor, and invalidates so
        // onDraw runs drawKeys; cached backgrounds in drawableCache are not rebuilt here.
        dirtyAll = true
        val width = width
        val height = height
        // Before layout width and height are 0, and Rect.union ignores an empty rectangle, so
        // dirtyRect is left as it was.
        dirtyRect.union(0, 0, width, height)

        val context = context
        textColor = ThemeUtils.getTextColor(context)
        actionColor = ThemeUtils.getActionColor(context)
        ThemeUtils.getSurfaceColor(context)
        ContextCompat.getColor(context, R.color.system_accent1_400)
        ThemeUtils.getSurfaceColor(context)

        invalidate()
    }

    /**
     * Returns the listener set by setMOnKeyboardActionListener, or null.
     */
    fun getMOnKeyboardActionListener(): KeyActionListener? {
        return onKeyboardActionListener
    }

    /**
     * Marks the specified key as dirty, to be redrawn on next pass.
     */
    fun invalidateKey(keyIndex: Int) {
        // Out-of-range indices, including NO_KEY, are ignored.
        if (keyIndex < 0 || keyIndex >= keys.size) {
            return
        }
        val key = keys[keyIndex]
        val keyLeft = key.x
        val keyTop = key.y
        val keyRight = keyLeft + key.width
        val keyBottom = keyTop + key.height
        // Only this key's rectangle is added; drawKeys then repaints the clipped region into the
        // buffer at once and invalidate makes onDraw copy the updated bitmap.
        dirtyRect.union(keyLeft, keyTop, keyRight, keyBottom)
        drawKeys()
        invalidate()
    }

    /**
     * Redraws the dirty region of the keyboard into the buffer bitmap.
     */
    fun drawKeys() {
        // Repaints the dirty region of the buffer: every key is drawn, but the clip keeps pixels
        // outside dirtyRect untouched.
        val oldBuffer = buffer
        if (oldBuffer == null || keyboardChanged) {
            // Only recreate the buffer when it is missing or the view size changed
            if (oldBuffer == null || oldBuffer.width != width || oldBuffer.height != height) {
                val newBuffer = Bitmap.createBitmap(
                    max(1, width),
                    max(1, height), Bitmap.Config.ARGB_8888
                )
                buffer = newBuffer
                bufferCanvas = Canvas(newBuffer)
            }
            // Marks the whole view dirty so the new or changed buffer is filled completely.
            refreshColors()
            keyboardChanged = false
        }
        // Without a model nothing is drawn, and dirtyRect and dirtyAll keep their values.
        if (keyboard == null) return
        // The save and restore pair keeps this pass's clip and translations from leaking into the
        // next pass.
        bufferCanvas?.save()
        val canvas = bufferCanvas
        canvas?.clipRect(dirtyRect)
        val paint = paint
        val keys = keys
        paint.color = textColor
        val context = context

        // These colours are read on every pass but only matter when a background is not yet
        // cached.
        val shadowColor = ThemeUtils.getShadowColor(context)
        val actionColor = ThemeUtils.getActionColor(context)
        val correctionColor = ThemeUtils.getEnterKeyColor(context)
        val punctuationColor = ContextCompat.getColor(
            context,
            if (ThemeUtils.isDarkTheme(context)) R.color.keyboard_secondary_green_dark
            else R.color.keyboard_secondary_green
        )
        val smallLetterPaint = paintSmallLetter
        smallLetterPaint.color = ColorAlpha.withAlpha(0.8f, paint.color)
        smallLetterPaint.textSize = smallLetterTextSize

        // Clear dirty region
        canvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

        // For each key: pick a background, draw it at the key's origin, add a pressed overlay,
        // then draw the label or, with no label, the icon, and translate back.
        for (i in keys.indices) {
            val key = keys[i]

            val keyCode = key.code
            val label = key.label

            // Draw key button
            var btnDrawable: Drawable = when (keyCode) {
                -7, -6 -> getCachedDrawable("setting_emoji", KeyBackgroundFactory(this, shadowColor, actionColor, 3))

                // Keys of one group share a cache entry, so they share one Drawable; its bounds
                // and state are therefore set again for each key right before it is drawn.
                KEYCODE_DELETE, KEYCODE_MODE_CHANGE, KEYCODE_SHIFT ->
                    getCachedDrawable("delete_shift_mode", KeyBackgroundFactory(this, shadowColor, actionColor, 4))

                KEYCODE_ENTER -> {
                    // The factory runs once; the enter background keeps the enter colour read on
                    // that first pass until the cache is cleared.
                    getCachedDrawable("enter") {
                        val drawable = ContextCompat.getDrawable(getContext(), R.drawable.keyboard_bg_action)
                        if (drawable is LayerDrawable) {
                            val shape = drawable.findDrawableByLayerId(R.id.button_background_shape) as? GradientDrawable
                            shape?.setColor(correctionColor)
                        }
                        // Throws if the resource cannot be loaded.
                        drawable!!
                    }
                }

                KEYCODE_SPACE -> getCachedDrawable("space", KeyBackgroundFactory(this, shadowColor, actionColor, 2))

                else -> getCachedDrawable("normal", KeyBackgroundFactory(this, shadowColor, actionColor, 5))
            }
            // Comma and period labels override the code-based choice with the punctuation colour;
            // a focused key overrides both because that check comes last.
            if (label == ",") {
                btnDrawable = getCachedDrawable("comma", KeyBackgroundFactory(this, shadowColor, punctuationColor, 0))
            } else if (label == ".") {
                btnDrawable = getCachedDrawable("period", KeyBackgroundFactory(this, shadowColor, punctuationColor, 1))
            }
            // focused is set on mini keyboard keys by showMiniKeyboard and by move handling in the
            // parent's onTouchEvent.
            if (key.focused) {
                btnDrawable = getCachedDrawable("focused") {
                    ContextCompat.getDrawable(getContext(), R.drawable.keyboard_bg_focused)!!
                }
            }

            // Goes through adjustCase so letters appear upper case while shifted.
            val labelText = adjustCase(key.label)?.toString()
            val bounds = btnDrawable.bounds
            val keyHeight = key.height
            val keyWidth = key.width
            // Bounds sit at the origin because the canvas is translated to the key; they are reset
            // only when the size differs.
            if (keyWidth != bounds.right || keyHeight != bounds.bottom) {
                btnDrawable.setBounds(0, 0, keyWidth, keyHeight)
            }
            // Pressed wins over focused; the empty array is the default state, and setting it
            // every time matters because the Drawable is shared.
            btnDrawable.state = if (key.pressed) {
                intArrayOf(android.R.attr.state_pressed)
            } else if (key.focused) {
                intArrayOf(android.R.attr.state_focused)
            } else {
                IntArray(0)
            }
            if (canvas != null) {
                // Undone at the end of the loop body, after the label or icon is drawn.
                canvas.translate(key.x.toFloat(), key.y.toFloat())
                btnDrawable.draw(canvas)
                // Pressed overlay for keys without their own pressed look
                if (key.pressed && keyCode != KEYCODE_ENTER && keyCode != KEYCODE_SHIFT &&
                    keyCode != -7 && keyCode != KEYCODE_MODE_CHANGE
                ) {
                    // Overlay rectangle example: a 100 by 60 key with keyMargin 4 gives (4, 4, 96,
                    // 56), rounded by keyRadius; space keys use pressInset instead.
                    val isSpace = keyCode == KEYCODE_SPACE
                    val left = if (isSpace) pressInset else keyMargin
                    val top = if (isSpace) pressInset else keyMargin
                    val right = if (isSpace) keyWidth - pressInset else keyWidth - keyMargin
                    val bottom = if (isSpace) keyHeight - pressInset else keyHeight - keyMargin
                    pressRect.set(left, top, right, bottom)
                    canvas.drawRoundRect(pressRect, keyRadius, keyRadius, paintPressOverlay)
                }
            }

            // Labels with one character use paintNormal at keyTextSize, longer ones paintLabel at
            // labelTextSize.
            if (labelText != null && labelText.length > 0) {
                val labelPaint: Paint
                if (labelText.length > 1) {
                    labelPaint = paintLabel
                    labelPaint.textSize = labelTextSize.toFloat()
                    labelPaint.color = textColor
                } else {
                    labelPaint = paintNormal
                    labelPaint.textSize = keyTextSize.toFloat()
                    labelPaint.color = textColor
                }
                if (canvas != null) {
                    // Integer halves: a 101 by 60 key gives centre (50, 30); with text size 40 and
                    // descent 10 the baseline is (40 - 10) / 2 + 30 = 45.
                    val centerX = (keyWidth / 2).toFloat()
                    val centerY = (keyHeight / 2).toFloat()
                    canvas.drawText(
                        labelText,
                        centerX,
                        (labelPaint.textSize - labelPaint.descent()) / 2 + centerY,
                        labelPaint
                    )
                }
                // Clears any shadow layer on the base paint, which is reused later for the dark
                // layer.
                paint.setShadowLayer(0f, 0f, 0f, 0)
            } else if (key.icon != null) {
                val keyboard = keyboard
                if (keyboard != null) {
                    // Shift icon by state: 0 outline, 1 caps, anything else underlined; each is
                    // cached as "shift_N", tinted once with the text colour, and replaces the
                    // key's icon.
                    if (keyCode == KEYCODE_SHIFT) {
                        val shiftState = keyboard.shiftState
                        val cacheKey = "shift_$shiftState"
                        var shiftDrawable = drawableCache[cacheKey]
                        if (shiftDrawable == null) {
                            val resId = when (shiftState) {
                                0 -> R.drawable.ic_keyboard_caps_outline
                                1 -> R.drawable.ic_keyboard_caps
                                else -> R.drawable.ic_keyboard_caps_underlined
                            }
                            val drawable = resources.getDrawable(resId, null)!!
                            ThemeUtils.tint(drawable, textColor)
                            drawableCache[cacheKey] = drawable
                            shiftDrawable = drawable
                        }
                        key.icon = shiftDrawable
                    }
                    // Delete, shift and the -7 and -6 keys are tinted with the text colour on
                    // every pass; enter uses the field actionColor because the local actionColor
                    // above shadows it.
                    when (keyCode) {
                        -7, -6, KEYCODE_DELETE, KEYCODE_SHIFT -> key.icon?.let { ThemeUtils.tint(it, textColor) }
                        KEYCODE_ENTER -> key.icon?.let { ThemeUtils.tint(it, this.actionColor) }
                    }
                    // Centres the icon: a 100 by 60 key with a 24 by 24 icon gives offsets 38 and
                    // 18.
                    val iconLeft = (keyWidth - (key.icon?.intrinsicWidth ?: 0)) / 2
                    val iconTop = (keyHeight - (key.icon?.intrinsicHeight ?: 0)) / 2
                    val iconBounds = key.icon?.bounds
                    val iconWidth = key.icon?.intrinsicWidth ?: 0
                    val iconHeight = key.icon?.intrinsicHeight ?: 0
                    // Bounds are the intrinsic size at the origin; the translation supplies the
                    // position.
                    if (iconBounds == null || iconBounds.right != iconWidth || iconBounds.bottom != iconHeight) {
                        key.icon?.setBounds(0, 0, iconWidth, iconHeight)
                    }
                    if (canvas != null) {
                        canvas.translate(iconLeft.toFloat(), iconTop.toFloat())
                        key.icon?.draw(canvas)
                    }
                    // Undoes the icon offset so the key translation below returns the canvas to
                    // the origin.
                    canvas?.translate(-iconLeft.toFloat(), -iconTop.toFloat())
                }
            }
            canvas?.translate(-key.x.toFloat(), -key.y.toFloat())
        }
        // Dim the keyboard while the mini keyboard is showing
        if (miniKeyboardShowing) {
            // A black layer at 30% alpha over the whole view, limited by the clip to the dirty
            // region.
            paint.color = ColorAlpha.withAlpha(0.3f, Color.BLACK)
            canvas?.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        }
        bufferCanvas?.restore()
        // Resets dirty tracking so the next onDraw only copies the bitmap unless something marks
        // the view dirty again.
        dirtyAll = false
        dirtyRect.setEmpty()
    }

    /**
     * Cancels all pending messages of the key handler.
     */
    fun cancelPendingMessages() {
        // removeCallbacksAndMessages(null) at the end clears every remaining callback and message,
        // whatever its id.
        keyHandler?.run {
            removeMessages(MSG_REPEAT)
            removeMessages(MSG_LONGPRESS)
            removeMessages(MSG_REMOVE_PREVIEW)
            removeCallbacksAndMessages(null)
        }
    }

    /**
     * Repeats the long-pressed key, or enters cursor mode for the space key.
     */
    fun handleRepeat(keyRepeat: Boolean) {
        // longPressKey must be a valid index here. Without a repeat flag, a held space key enters
        // cursor mode, with haptic feedback only on entry; otherwise the code at currentKeyIndex
        // is dispatched with fromRepeat equal to !keyRepeat, so ACTION_DOWN's call with true sends
        // the first press as not repeated.
        val key = keys[longPressKey]
        // Cursor pad mode for space key long-press
        if (!keyRepeat && key.code == KEYCODE_SPACE) {
            if (!cursorMode) {
                performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            }
            cursorMode = true
            return
        }
        dispatchKey(currentKeyIndex, key.x, key.y, lastKeyEventTime, !keyRepeat)
    }

    /**
     * Generates accessibility announcement for a specific key
     */
    fun announceKey(eventType: Int, keyCode: Int) {
        // Nothing is built while accessibility is disabled.
        if (!accessibilityManager.isEnabled) return

        // API 30 and later use the public constructor; older levels use the deprecated pooled
        // obtain.
        val event = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            AccessibilityEvent(eventType)
        } else {
            @Suppress("DEPRECATION")
            AccessibilityEvent.obtain(eventType)
        }

        onInitializeAccessibilityEvent(event)

        // Set the text based on key code
        val announcement = when (keyCode) {
            KEYCODE_DELETE -> context.getString(R.string.keycode_delete)
            KEYCODE_ENTER -> context.getString(R.string.keycode_enter)
            KEYCODE_SHIFT -> context.getString(R.string.keycode_shift)
            KEYCODE_MODE_CHANGE -> context.getString(R.string.keycode_mode_change)
            else -> keyCode.toChar().toString()
        }

        event.text.add(announcement)
        accessibilityManager.sendAccessibilityEvent(event)
    }

    /**
     * Marks the specified key as pressed, to be redrawn on next draw, and shows its preview.
     */
    fun setPressedKey(keyIndex: Int) {
        // Unpresses and redraws the old key and presses and redraws the new one, each with an
        // accessibility announcement; then it handles the preview. Passing the same index again
        // skips the redraw but still runs the preview step.
        val oldKeyIndex = pressedKey
        pressedKey = keyIndex
        val keys = keys
        if (oldKeyIndex != keyIndex) {
            if (oldKeyIndex != NO_KEY && keys.size > oldKeyIndex) {
                keys[oldKeyIndex].pressed = false
                invalidateKey(oldKeyIndex)
                announceKey(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED, keys[oldKeyIndex].code)
            }
            if (pressedKey != NO_KEY && keys.size > pressedKey) {
                val key = keys[pressedKey]
                key.pressed = true
                invalidateKey(pressedKey)
                announceKey(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED, key.code)
            }
        }
        // A removal posted earlier is cancelled, so a new press keeps the overlay; NO_KEY posts a
        // removal 70 ms later, which lets the preview linger briefly after release.
        keyHandler?.removeMessages(MSG_REMOVE_PREVIEW)
        if (keyIndex == NO_KEY) {
            keyHandler?.let {
                it.sendMessageDelayed(it.obtainMessage(MSG_REMOVE_PREVIEW), 70L)
            }
        } else {
            val key = this.keys.getOrNull(keyIndex)
            // Mode change, shift, delete and keys with an empty label get no preview and leave the
            // overlay as it was.
            if (key != null && key.label.length != 0) {
                val code = key.code
                if (code != KEYCODE_MODE_CHANGE && code != KEYCODE_SHIFT && code != KEYCODE_DELETE) {
                    val text = adjustCase(key.label)?.toString() ?: ""
                    val location = IntArray(2)
                    // Screen position: a view at (0, 1500) and a key at (120, 60) place the
                    // preview at (120, 1560); width comes from the key, height from keyHeight.
                    getLocationOnScreen(location)
                    val previewX = location[0] + key.x
                    val previewY = location[1] + key.y
                    val overlay = keyPreviewOverlay
                    if (overlay != null) {
                        overlay.resetPreview()
                        overlay.previewText = text
                        overlay.previewX = previewX
                        overlay.previewY = previewY
                        overlay.previewWidth = key.width.toFloat()
                        overlay.previewHeight = keyHeight.toFloat()
                        overlay.visibility = View.VISIBLE
                        overlay.invalidate()
                    }
                }
            }
        }
    }

    /** Draws the keys again for the light or the dark theme (cached key faces keep the old one's colours). */
    fun setDarkMode(isDarkMode: Boolean) {
        // The cache is cleared first so the next draw rebuilds backgrounds through their factories
        // with the new colours.
        isDarkTheme = isDarkMode
        drawableCache.clear()
        updateThemeColors()
        refreshColors()
    }

    /**
     * Refreshes textColor, actionColor and the pressed-overlay colour without clearing
     * drawableCache or redrawing.
     */
    fun updateThemeColors() {
        val context = context

        textColor = ThemeUtils.getTextColor(context)
        actionColor = ThemeUtils.getActionColor(context)
        ThemeUtils.getSurfaceColor(context)
        ContextCompat.getColor(context, R.color.system_accent1_400)

        paintPressOverlay.color = ColorAlpha.withAlpha(0.3f, ThemeUtils.getTextColor(context))
    }

    /**
     * Created on the main looper on each attach, since detach sets it to null.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (keyHandler == null) {
            keyHandler = KeyboardViewHandler(this, Looper.getMainLooper(), 2)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // setDarkMode runs only when the theme actually flipped, so an ordinary configuration
        // change keeps the cache.
        val currentTheme: Boolean = ThemeUtils.isDarkTheme(context)
        if (currentTheme != isDarkTheme) {
            setDarkMode(currentTheme)
        }
    }

    /**
     * Hides the preview and cancels messages before the handler is dropped, dismisses the popup,
     * releases the bitmap for drawKeys to recreate and clears cached mini keyboards so they are
     * inflated again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val overlay = keyPreviewOverlay
        if (overlay != null && overlay.previewText != null) {
            overlay.previewText = null
            overlay.visibility = View.GONE
        }
        cancelPendingMessages()

        dismissPopup()
        buffer = null
        bufferCanvas = null
        miniKeyboardViews.clear()
        keyHandler = null
    }

    /**
     * Repaints the buffer only when everything is dirty, the buffer is missing or the keyboard
     * changed; otherwise the bitmap already holds invalidateKey's work and is just copied.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (dirtyAll || buffer == null || keyboardChanged) {
            drawKeys()
        }
        buffer?.let {
            canvas.drawBitmap(it, 0f, 0f, null)
        }
    }

    /**
     * With no model the size is 0 by 0. A spec width under totalWidth + 10 is used as is,
     * otherwise totalWidth is requested: totalWidth 1080 with AT_MOST 1080 gives 1080, with
     * AT_MOST 1440 gives 1080, and with EXACTLY 1440 resolveSize still returns 1440; the height is
     * totalHeight resolved against its spec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val kb = keyboard

        if (kb == null) {
            setMeasuredDimension(0, 0)
            return
        }

        val originalWidth = kb.totalWidth

        // Handle width measurement spec
        val finalWidth = View.resolveSize(
            if (MeasureSpec.getSize(widthMeasureSpec) < originalWidth + 10) MeasureSpec.getSize(
                widthMeasureSpec
            ) else originalWidth, widthMeasureSpec
        )

        val originalHeight = kb.totalHeight

        // Handle height measurement spec
        val finalHeight = View.resolveSize(originalHeight, heightMeasureSpec)

        setMeasuredDimension(finalWidth, finalHeight)
    }

    override fun onTouchEvent(me: MotionEvent): Boolean {
        // The raw action works for ACTION_UP, which carries no pointer index bits.
        val action = me.action
        // After a second pointer, every event is swallowed until the final ACTION_UP. That lift
        // also stops a held repeatable key from repeating.
        if (multiTouch) {
            // On the final lift a held repeatable key stops repeating; any other event while
            // multiTouch is set is swallowed.
            if (action == MotionEvent.ACTION_UP) {
                multiTouch = false
                if (longPressKey != NO_KEY) {
                    val key = keys[longPressKey]
                    if (key.repeatable) {
                        keyHandler?.removeMessages(MSG_REPEAT)
                        longPressKey = NO_KEY
                        return true
                    }
                }
            }
            return true
        }
        // With the popup open, up and cancel send the focused popup key's code to this view's
        // listener and dismiss, and moves change focus; the event then continues below, where
        // touchSuppressed set by showMiniKeyboard makes the filter return before ACTION_UP
        // handling, so the main key is not sent too.
        if (popupWindow.isShowing) {
            when (action) {
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Handle minikeyboard key selection
                    val miniKeyboard = miniKeyboard
                    if (miniKeyboard != null) {
                        // Find the focused key and send its key code
                        val focusedKey = miniKeyboard.keys.firstOrNull { it.focused }
                        if (focusedKey != null) {
                            onKeyboardActionListener?.onKey(focusedKey.code, false)
                        }
                    }
                    miniKeyIndex = NO_KEY
                    dismissPopup()
                }

                MotionEvent.ACTION_MOVE -> {
                    val miniKeyboard = miniKeyboard
                    if (miniKeyboard != null) {
                        val containerLocation = intArrayOf(0, 0)
                        miniKeyboard.getLocationOnScreen(containerLocation)

                        // Up to 9 keys per row, matching showMiniKeyboard's layout: with more than
                        // 9 keys a cell is width / 9 and the index is shifted by 9, so only
                        // indices from 9 up are reachable. Example: 12 keys in 900 px and 250 px
                        // from the left give cell 2, index 11, clamped to at most 11; 5 keys in
                        // 500 px at 250 px give index 2.
                        val size = miniKeyboard.keys.size
                        val keysInRow = if (size > 9) max(size % 9, 1) else size
                        val keyWidth = if (size > 9) {
                            miniKeyboard.width / 9
                        } else {
                            miniKeyboard.width / keysInRow
                        }

                        val calculatedItemIndex =
                            floor((me.x - containerLocation[0]).toDouble() / keyWidth).toInt()
                        val itemIndex = max(
                            0, min(
                                if (size > 9) max(0, calculatedItemIndex) + 9 else calculatedItemIndex,
                                size - 1
                            )
                        )

                        val previousIndex = miniKeyIndex
                        // Focus and redraw change only when the computed index moves, keeping at
                        // most one focused popup key.
                        if (itemIndex != previousIndex) {
                            // Clear previous selection
                            if (previousIndex != NO_KEY && previousIndex < size) {
                                miniKeyboard.keys[previousIndex].focused = false
                            }
                            // Set new selection
                            if (itemIndex != NO_KEY && itemIndex < size) {
                                miniKeyboard.keys[itemIndex].focused = true
                            }
                            miniKeyIndex = itemIndex
                            miniKeyboard.refreshColors()
                        }

                        // Dismiss when the finger moves too far beside the mini keyboard
                        val keyboardX = containerLocation[0]
                        // The distance test runs only when the container's screen position is
                        // positive in x or y; with x 200 and a limit of 50, a finger at x 140 is
                        // 60 px out and dismisses.
                        if (keyboardX > 0 || containerLocation[1] > 0) {
                            if (keyboardX - me.x > popupMaxMoveDistance ||
                                me.x - (miniKeyboard.measuredWidth + containerLocation[0]) > popupMaxMoveDistance
                            ) {
                                dismissPopup()
                            }
                        }
                    }
                }
            }
        }

        var x = me.x.toInt()
        var y = me.y.toInt()

        // Correct y coordinate using vertical correction
        if (y >= -verticalCorrection) {
            y += verticalCorrection
        }

        val actionMasked = me.actionMasked
        val eventTime = me.eventTime
        val keyIndex = findKeyAt(x, y)

        // Ignore events while touch is suppressed or the mini keyboard is showing
        if ((touchSuppressed && actionMasked != MotionEvent.ACTION_DOWN && actionMasked != MotionEvent.ACTION_CANCEL &&
                    actionMasked != MotionEvent.ACTION_POINTER_DOWN) ||
            (miniKeyboardShowing && actionMasked != MotionEvent.ACTION_CANCEL &&
                    actionMasked != MotionEvent.ACTION_POINTER_DOWN)
        ) {
            return true
        }

        when (actionMasked) {
            // A new gesture resets all tracking, tells the listener which code was pressed (0 off
            // any key) and sets up repeat and long press.
            MotionEvent.ACTION_DOWN -> {
                touchSuppressed = false

                downX = x
                downY = y
                lastDuration = 0L
                holdTime = 0L
                prevKeyIndex = NO_KEY
                currentKeyIndex = keyIndex
                downTime = me.eventTime
                lastMoveTime = downTime

                val keyCode = if (keyIndex != NO_KEY) {
                    keys[keyIndex].code
                } else {
                    0 // No key code for invalid key index
                }
                onKeyboardActionListener?.onKeyPressed(keyCode)

                var skipLongPress = false
                // Repeatable keys set longPressKey, so ACTION_UP's normal dispatch skips them;
                // space waits for the repeat delay and a swipe origin, while other repeatable keys
                // are sent immediately by handleRepeat(true) and again when MSG_REPEAT fires.
                if (currentKeyIndex >= 0 && keys[currentKeyIndex].repeatable) {
                    longPressKey = currentKeyIndex
                    keyHandler?.obtainMessage(MSG_REPEAT)?.run {
                        keyHandler?.sendMessageDelayed(this, REPEAT_START_DELAY)
                    }
                    if (keys[currentKeyIndex].code == KEYCODE_SPACE) {
                        swipeOriginX = -1
                    } else {
                        handleRepeat(true)
                    }
                    // touchSuppressed was cleared above, so it is set here only if a call made in
                    // between set it again, as setKeyboard does; then long press is skipped.
                    if (touchSuppressed) {
                        longPressKey = NO_KEY
                        skipLongPress = true
                    }
                }
                if (!skipLongPress && currentKeyIndex != NO_KEY) {
                    // The message carries this MotionEvent and fires after the system long-press
                    // timeout.
                    keyHandler?.obtainMessage(MSG_LONGPRESS, me)?.run {
                        keyHandler?.sendMessageDelayed(this, longPressTimeout.toLong())
                    }
                }
                setPressedKey(keyIndex)

                onKeyboardActionListener?.onCancel()
            }

            // Hold-time bookkeeping: staying on the same key accumulates holdTime and skips
            // re-posting long press; crossing to a new key while no long press is active saves the
            // old key in prevKeyIndex. Example: down on A at t 0 and first move onto B at t 40
            // gives prevKeyIndex A, lastDuration 40 and holdTime 0.
            MotionEvent.ACTION_MOVE -> {
                // Track cumulative duration
                var repeatKey = false
                if (keyIndex != NO_KEY) {
                    // Starting off the keys, the first key reached becomes current and its hold
                    // time counts from the down event.
                    if (currentKeyIndex == NO_KEY) {
                        currentKeyIndex = keyIndex
                        holdTime = eventTime - downTime
                    } else {
                        if (keyIndex == currentKeyIndex) {
                            holdTime += eventTime - lastMoveTime
                            repeatKey = true
                        } else if (longPressKey == NO_KEY) {
                            prevKeyIndex = currentKeyIndex
                            downX = lastX
                            downY = lastY
                            lastDuration = holdTime + eventTime - lastMoveTime
                            currentKeyIndex = keyIndex
                            holdTime = 0L
                        }
                    }
                }

                // Steps are dx / cursorSwipeStep, truncated toward zero: with a step of 8, dx -20
                // gives two swipe-left calls and dx 17 two swipe-right calls, and the origin moves
                // to lastX, so the remainder is dropped. lastX still holds the previous event's x
                // here.
                if (cursorMode) {
                    // Handle cursor mode for space key
                    if (swipeOriginX == -1) swipeOriginX = lastX
                    val dx = lastX - swipeOriginX
                    if (dx < -cursorSwipeStep) {
                        val steps = dx / cursorSwipeStep
                        for (i in steps until 0) {
                            onKeyboardActionListener?.onSwipeLeft()
                        }
                        swipeOriginX = lastX
                    } else if (dx > cursorSwipeStep) {
                        val steps = dx / cursorSwipeStep
                        for (i in 0 until steps) {
                            onKeyboardActionListener?.onSwipeRight()
                        }
                        swipeOriginX = lastX
                    }
                } else if (!repeatKey) {
                    // The long press restarts for the new key, or stays cancelled when the finger
                    // is off every key; cursor mode skips this, leaving the pressed key unchanged.
                    keyHandler?.removeMessages(MSG_LONGPRESS)
                    if (keyIndex != NO_KEY) {
                        keyHandler?.obtainMessage(MSG_LONGPRESS, me)?.run {
                            keyHandler?.sendMessageDelayed(this, longPressTimeout.toLong())
                        }
                    }
                    setPressedKey(currentKeyIndex)
                    lastMoveTime = eventTime
                }
            }

            MotionEvent.ACTION_UP -> {
                swipeOriginX = 0
                // Stops repeating and any pending long press before deciding what to send.
                cancelPendingMessages()
                if (keyIndex == currentKeyIndex) {
                    holdTime += eventTime - lastMoveTime
                } else {
                    prevKeyIndex = currentKeyIndex
                    lastDuration = holdTime + eventTime - lastMoveTime
                    currentKeyIndex = keyIndex
                    holdTime = 0L
                }

                // A quick slip onto a neighbour sends the earlier key: 120 ms on A then 40 ms on B
                // at lift gives holdTime 40, below both 120 and 70, so A is sent at its saved
                // point.
                if (holdTime < lastDuration && holdTime < 70) {
                    // Use old key for better accuracy
                    if (prevKeyIndex != NO_KEY) {
                        currentKeyIndex = prevKeyIndex
                        x = downX
                        y = downY
                    }
                }
                // Clearing the press also posts the delayed preview removal.
                setPressedKey(NO_KEY)
                Arrays.fill(pointerKeys, NO_KEY)
                // Sent only when no long press or repeat holds the key, no popup is showing and
                // touch is not suppressed.
                if (longPressKey == NO_KEY && !miniKeyboardShowing && !touchSuppressed) {
                    dispatchKey(currentKeyIndex, x, y, eventTime, false)
                }
                val currentKey = keys.getOrNull(currentKeyIndex)
                // A space key is sent on release here unless the hold turned into cursor movement.
                if (currentKey != null && currentKey.code == KEYCODE_SPACE && !cursorMode) {
                    dispatchKey(currentKeyIndex, x, y, eventTime, false)
                }
                // Redraws the key under the finger; NO_KEY is ignored by the range check.
                invalidateKey(keyIndex)
                longPressKey = NO_KEY

                onKeyboardActionListener?.onRelease()
                // Cleared after the space check above, which needs the value from this gesture.
                cursorMode = false
            }

            MotionEvent.ACTION_CANCEL -> {
                cursorMode = false
                swipeOriginX = 0
                cancelPendingMessages()
                dismissPopup()
                // Ignores the rest of this gesture until the next down.
                touchSuppressed = true

                setPressedKey(NO_KEY)
                invalidateKey(currentKeyIndex)
            }

            // A second finger enters multi-touch: the first finger's key is sent unless
            // suppressed, then the second pointer's key is hit-tested without vertical correction,
            // shown pressed unless it is delete or shift, sent, and released again. Returning here
            // leaves lastX and lastY as they were.
            MotionEvent.ACTION_POINTER_DOWN -> {
                multiTouch = true
                keyHandler?.removeMessages(MSG_LONGPRESS)
                dismissPopup()
                if (!touchSuppressed) {
                    dispatchKey(keyIndex, me.x.toInt(), me.y.toInt(), eventTime, false)
                }
                touchSuppressed = false
                // Get the second pointer's coordinates for secondary keys
                val x2 = me.getX(1).toInt()
                val y2 = me.getY(1).toInt()
                val secondaryKeyIndex = findKeyAt(x2, y2)

                val secondaryKey = keys.getOrNull(secondaryKeyIndex)
                val secondaryKeyCode = secondaryKey?.code

                if (secondaryKeyCode != null && secondaryKeyCode != KEYCODE_DELETE && secondaryKeyCode != KEYCODE_SHIFT) {
                    setPressedKey(secondaryKeyIndex)
                }

                dispatchKey(secondaryKeyIndex, x2, y2, eventTime, false)

                if (secondaryKeyCode != null) onKeyboardActionListener?.onKeyPressed(secondaryKeyCode)
                setPressedKey(NO_KEY)
                invalidateKey(currentKeyIndex)
                return true
            }
        }

        // Only events that reach this point update the previous position used by moves and cursor
        // mode.
        lastX = x
        lastY = y
        return true
    }

    /**
     * On becoming visible the cache is flushed if the theme flipped and the background is
     * re-tinted; on hiding, the same cleanup as detach runs except that the handler is kept.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        if (visibility == View.VISIBLE) {
            val currentTheme = ThemeUtils.isDarkTheme(context)
            if (currentTheme != isDarkTheme) {
                // Theme changed - clear drawable cache
                drawableCache.clear()
                isDarkTheme = currentTheme
                updateThemeColors()
            }
            val shadowColor = ThemeUtils.getShadowColor(context)
            val keyDefaultColor =
                if (ThemeUtils.isDarkTheme(context)) ContextCompat.getColor(context, R.color.keyboard_background_primary_dark) else ContextCompat.getColor(
                    context,
                    R.color.keyboard_background_primary
                )
            val correctionColor = ThemeUtils.getSurfaceColor(context)

            // When the changed view is the mini keyboard, this view's layered background gets the
            // surface colour on its shape layer and the shadow colour on its stroke; otherwise the
            // whole background takes the primary background colour.
            if (changedView.id == R.id.mini_keyboard_view) {
                val oldBackground = background
                if (oldBackground is LayerDrawable) {
                    val backgroundDrawable = oldBackground.findDrawableByLayerId(R.id.button_background_shape)
                    ThemeUtils.tint(backgroundDrawable, correctionColor)

                    val strokeDrawable = oldBackground.findDrawableByLayerId(R.id.button_background_stroke)
                    ThemeUtils.tint(strokeDrawable, shadowColor)

                    setBackground(oldBackground)
                }
            } else {
                ThemeUtils.tint(background, keyDefaultColor)
            }
        } else {
            // View is hidden - clean up to save resources
            val overlay = keyPreviewOverlay
            if (overlay != null && overlay.previewText != null) {
                overlay.previewText = null
                overlay.visibility = View.GONE
            }
            cancelPendingMessages()

            dismissPopup()
            // The bitmap is released; drawKeys recreates it on the next onDraw because buffer is
            // null.
            buffer = null
            bufferCanvas = null
            miniKeyboardViews.clear()
        }
    }

    /**
     * Key the finger was on before currentKeyIndex; ACTION_UP may fall back to it, and ACTION_DOWN
     * resets it to NO_KEY.
     */
    private var prevKeyIndex = 0

    fun setKeyPreviewOverlay(overlay: KeyPreviewOverlay) {
        this.keyPreviewOverlay = overlay
    }

    /**
     * Replaces the model: the same model by == is a no-op; otherwise the preview and popup are
     * cleared, messages cancelled, keys copied, layout requested only when the size changed, and
     * everything redrawn. Cached mini keyboards are dropped because they are keyed by the old
     * keys, and touchSuppressed drops the rest of a gesture in progress.
     */
    fun setKeyboard(keyboard: KeyboardModel) {
        if (this.keyboard == keyboard) return

        // Clear any existing preview to prevent display issues during keyboard changes
        if (this.keyboard != null) {
            val overlay = keyPreviewOverlay
            if (overlay != null && overlay.previewText != null) {
                overlay.previewText = null
                overlay.visibility = View.GONE
            }
            dismissPopup()
        }
        // Cancel any pending messages to prevent race conditions
        cancelPendingMessages()
        // False when there was no previous model, so the first model always triggers
        // requestLayout.
        val sameAsLastKeyboard = this.keyboard?.run { totalWidth == keyboard.totalWidth && totalHeight == keyboard.totalHeight }
            ?: false
        this.keyboard = keyboard
        val keyboardKeys = keyboard.keys
        // A new ArrayList, so adding to or removing from the model's list later does not shift the
        // indices held by this view.
        keys = if (keyboardKeys != null) ArrayList(keyboardKeys) else ArrayList()

        // Only re-measure when the keyboard size changed
        if (!sameAsLastKeyboard) {
            requestLayout()
        }
        keyboardChanged = true
        refreshColors()

        var totalHeight = 0
        for (key in keys) {
            totalHeight += min(key.width, key.height) + key.gap
        }
        miniKeyboardViews.clear()
        touchSuppressed = true
    }

    /**
     * Registers a listener for key events.
     */
    fun setMOnKeyboardActionListener(listener: KeyActionListener?) {
        onKeyboardActionListener = listener
    }

    /**
     * Acts only on a real change: the full redraw updates label case through adjustCase and swaps
     * the shift icon, and any open popup is dismissed.
     */
    fun setShifted(shiftState: Int) {
        val keyboard = keyboard
        if (keyboard != null) {
            if (keyboard.shiftState != shiftState) {
                keyboard.shiftState = shiftState

                // Refresh colors to update shift button appearance
                refreshColors()
                dismissPopup()
            }
        }
    }

    companion object {
        /**
         * Read once from ViewConfiguration and used as the delay for MSG_LONGPRESS.
         */
        @JvmField
        val longPressTimeout: Int = ViewConfiguration.getLongPressTimeout()

        /**
         * NO_KEY is an index into keys, while KEYCODE_SHIFT, also -1, is a key code; the two never
         * meet in one comparison.
         */
        private const val NO_KEY = -1

        private const val KEYCODE_SHIFT = -1
        private const val KEYCODE_MODE_CHANGE = -2
        private const val KEYCODE_ENTER = -4
        private const val KEYCODE_DELETE = -5
        /**
         * Compared with KeyboardKey.code; 32 is the character code of a space.
         */
        private const val KEYCODE_SPACE = 32

        /**
         * Ids of messages posted to keyHandler; cancelPendingMessages removes them.
         */
        private const val MSG_REMOVE_PREVIEW = 1
        private const val MSG_REPEAT = 2
        private const val MSG_LONGPRESS = 3

        /**
         * Delay before a repeatable key starts repeating.
         */
        private const val REPEAT_START_DELAY = 400L

        /**
         * Show mini keyboard associated with the currently pressed key on the main keyboard (if any).
         */
        @JvmStatic
        fun showMiniKeyboard(
            view: GmKeyboardView,
            me: MotionEvent
        ) {
            // Needs a nonzero layout and a currentKeyIndex inside the key list; a key without
            // popupResId shows nothing and leaves touch state unchanged.
            val layout = view.miniKeyboardLayout
            if (layout == 0) {
                return
            }
            val keyIndex = view.currentKeyIndex
            if (keyIndex < 0 || keyIndex >= view.keys.size) {
                return
            }

            val miniKey = view.keys[keyIndex]
            var isMiniKeyboardShown = false

            val popupResId = miniKey.popupResId
            if (popupResId != 0) {
                val miniKeyboardViews = view.miniKeyboardViews
                // Containers are cached per KeyboardKey, so a second popup on the same key skips
                // inflating and building the model.
                val cachedContainer = miniKeyboardViews[miniKey]
                view.miniKeyboardContainer = cachedContainer
                val label = miniKey.popupCharacters
                val keyWidth = miniKey.width
                if (cachedContainer == null) {
                    val container = view.layoutInflater.inflate(layout, null)
                    view.miniKeyboardContainer = container
                    val miniKeyboardView =
                        container?.findViewById<View>(R.id.mini_keyboard_view) as GmKeyboardView
                    view.miniKeyboard = miniKeyboardView
                    // The mini view's listener is built around this main view.
                    miniKeyboardView.onKeyboardActionListener = MiniKeyboardActionListener(view, 29)

                    val miniKeyboard: KeyboardModel
                    // With popup characters the model is built by hand, one key per character, in
                    // rows of at most 9. Example: 12 characters give a row of 9 at y 0 and a row
                    // of 3 at y defaultHeight, so totalHeight is twice defaultHeight.
                    if (label != null) {
                        val context: Context = view.context
                        miniKeyboard = KeyboardModel(context, popupResId, 0, null)
                        // Reset so totalWidth ends as the largest x reached by any row.
                        miniKeyboard.totalWidth = 0 // Start maxWidth from 0 to calculate actual width

                        fun newRow() = KeyboardRow().apply {
                            keys = ArrayList()
                            parent = miniKeyboard
                            defaultHeight = miniKeyboard.defaultHeight
                            defaultWidth = keyWidth
                            defaultHorizontalGap = miniKeyboard.defaultHorizontalGap
                        }
                        var row = newRow()
                        miniKeyboard.scale = 1.0f

                        var x = 0
                        var y = 0
                        var column = 0
                        for (i in label.indices) {
                            val singleKey = label[i]

                            // After 9 keys the current row is stored and a new one starts one row
                            // height lower.
                            if (column >= 9) {
                                y += miniKeyboard.defaultHeight
                                miniKeyboard.rows.add(row)
                                row = newRow()
                                column = 0
                                x = 0
                            }
                            val miniKeyItem = KeyboardKey(row)
                            miniKeyItem.x = x
                            miniKeyItem.y = y
                            miniKeyItem.label = singleKey.toString()
                            // The code is the character's own code, so the popup sends the
                            // character itself; each key then advances x by its width plus gap.
                            miniKeyItem.code = singleKey.code
                            column++
                            x += miniKeyItem.width + miniKeyItem.gap
                            miniKeyboard.keys?.add(miniKeyItem)
                            row.keys.add(miniKeyItem)
                            if (x > miniKeyboard.totalWidth) {
                                miniKeyboard.totalWidth = x
                            }
                        }
                        miniKeyboard.totalHeight = y + miniKeyboard.defaultHeight
                        miniKeyboard.rows.add(row)
                    } else {
                        // Without popup characters the layout comes only from the popup resource.
                        miniKeyboard = KeyboardModel(view.context, popupResId, 0, null)
                    }
                    // This also sets the mini view's touchSuppressed and clears its own cached
                    // popups.
                    view.miniKeyboard?.setKeyboard(miniKeyboard)

                    // Measured with AT_MOST this view's size, so the measured container never
                    // exceeds the main keyboard.
                    view.miniKeyboardContainer?.measure(
                        View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(view.height, View.MeasureSpec.AT_MOST)
                    )
                    miniKeyboardViews[miniKey] = view.miniKeyboardContainer
                } else {
                    // On a cache hit the mini view is looked up again in the cached container.
                    view.miniKeyboard =
                        cachedContainer.findViewById<View>(R.id.mini_keyboard_view) as GmKeyboardView
                }

                val windowLocation = view.windowLocation
                view.getLocationInWindow(windowLocation)
                view.popupX = miniKey.x
                view.popupY = miniKey.y

                val miniKeyboardContainer = view.miniKeyboardContainer
                if (miniKeyboardContainer != null) {
                    val containerWidth = miniKeyboardContainer.measuredWidth
                    val labelLength = label?.length ?: 0
                    // Integer division first: container 500 px, 5 characters and key width 100
                    // give 5 / 2 = 2 and offset 500 - 200 = 300, so popupX becomes key.x - 200 and
                    // the popup's third key sits over the pressed key.
                    val offset = containerWidth - labelLength / 2 * keyWidth
                    view.popupX = view.popupX + keyWidth - offset
                    // The popup is placed above the pressed key.
                    view.popupY -= miniKeyboardContainer.measuredHeight

                    val keyX = view.popupX + windowLocation[0]
                    val keyY = view.popupY + windowLocation[1]
                    // The popup is shown at the unclamped keyX; clampedKeyX and correctedKeyX only
                    // feed the initial selection below.
                    val clampedKeyX = max(0, keyX)

                    val overlay = view.miniKeyboard?.keyPreviewOverlay
                    if (overlay != null && overlay.previewText != null) {
                        overlay.previewText = null
                        overlay.visibility = View.GONE
                    }

                    val miniKeyboard = view.miniKeyboard
                    if (miniKeyboard != null) {
                        // When the popup would run past this view's right edge, the selection
                        // origin is moved so its right edge lines up.
                        val correctedKeyX =
                            if (miniKeyboard.measuredWidth + clampedKeyX > view.measuredWidth) {
                                view.measuredWidth - miniKeyboard.measuredWidth
                            } else {
                                clampedKeyX
                            }

                        val mkKeys = miniKeyboard.keys
                        val size = mkKeys.size

                        // Initial selection from the touch x, with the same plus-9 rule as move
                        // handling: 5 keys of width 100, origin 300 and touch 420 select index 1.
                        val calculatedItemIndex =
                            floor((me.x - correctedKeyX).toDouble() / keyWidth).toInt()
                        val selectedIndex = max(
                            0,
                            min(if (size > 9) calculatedItemIndex + 9 else calculatedItemIndex, size - 1)
                        )

                        // Set selected attribute on all keys
                        for (i in 0 until size) {
                            // Exactly one key ends focused, and that key is the one sent when the
                            // finger lifts.
                            mkKeys[i].focused = i == selectedIndex
                        }
                        view.miniKeyIndex = selectedIndex

                        view.miniKeyboard?.refreshColors()

                        // Any main shift state above 0 becomes 2 on the mini keyboard, so
                        // adjustCase shows its short labels in upper case.
                        val shiftState = if ((view.keyboard?.shiftState ?: 0) > 0) 2 else 0
                        view.miniKeyboard?.setShifted(shiftState)

                        val popupWindow = view.popupWindow
                        popupWindow.contentView = miniKeyboardContainer
                        popupWindow.width = miniKeyboardContainer.measuredWidth
                        popupWindow.height = miniKeyboardContainer.measuredHeight
                        // Gravity 0 with window coordinates from getLocationInWindow.
                        popupWindow.showAtLocation(view, 0, keyX, keyY)
                        // The main keyboard now dims itself and ignores further touches until
                        // dismissPopup.
                        view.miniKeyboardShowing = true
                        view.refreshColors()
                        isMiniKeyboardShown = true
                    }
                }
            }
            if (isMiniKeyboardShown) {
                // Suppression keeps the main keyboard's own ACTION_UP from dispatching, and
                // clearing the press hides the main preview after its delay.
                view.touchSuppressed = true
                view.setPressedKey(NO_KEY)
            }
        }
    }
}
