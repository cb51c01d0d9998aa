/*
 * Rebuilds objects from a Parcel for one of 29 kinds, or a fallback, chosen by the type index
 * given at construction. createFromParcel reads each kind's values in the exact order the writer
 * stored them. A Parcel has no field names, so one misplaced read shifts every later value. Some
 * kinds are built by their own Parcel constructors or creators, and others are read field by field
 * here. newArray uses the same index to make a typed array of nulls, and any index outside 0 to 28
 * maps to MediaSessionCompat.Token.
 */
package unnamed

import ai.fenribex.grammargpt.core.navigation.args.FeatureArgs
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.domain.model.email.EmailTemplateCategory
import ai.fenribex.grammargpt.domain.model.email.EmailToneOption
import ai.fenribex.grammargpt.feature.email.model.EmailGenerateArgs
import android.content.Intent
import android.content.IntentSender
import android.graphics.Bitmap
import android.graphics.Rect
import android.media.MediaDescription
import android.net.Uri
import android.os.BadParcelableException
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.text.TextUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.databinding.ObservableParcelable
import androidx.media3.common.DrmInitData
import androidx.media3.container.MdtaMetadataEntry
import androidx.media3.extractor.metadata.dvbsi.AppInfoTable
import androidx.media3.extractor.metadata.emsg.EventMessage
import androidx.media3.extractor.metadata.icy.IcyHeaders
import androidx.media3.extractor.metadata.icy.IcyInfo
import androidx.media3.extractor.metadata.id3.ApicFrame
import androidx.media3.extractor.metadata.id3.BinaryFrame
import androidx.media3.extractor.metadata.id3.ChapterFrame
import androidx.media3.extractor.metadata.id3.ChapterTocFrame
import androidx.media3.extractor.metadata.id3.CommentFrame
import androidx.media3.extractor.metadata.id3.GeobFrame
import androidx.media3.extractor.metadata.id3.InternalFrame
import com.auth0.android.jwt.JWT
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView
import com.google.android.material.badge.BadgeState
import com.google.android.material.datepicker.DateValidatorPointForward
import com.vanniktech.ui.Color
import com.vanniktech.ui.view.ColorPickerViewState
import java.util.Locale

/**
 * The same type value drives both methods, so index 12, for example, yields CropImageOptions from
 * createFromParcel and a CropImageOptions array from newArray.
 */
class TypedParcelableCreator(val type: Int) : Parcelable.Creator<Any> {

    /**
     * Returns Any? because branch 26 can produce null. A failed enum lookup, a !! on a null
     * string, or a cast of a serialized value to the wrong type throws and aborts the whole read.
     */
    override fun createFromParcel(source: Parcel): Any? {
        return when(type) {
            0 -> {
                // The nested parcelable is read with this class's class loader and wrapped
                // unchanged, so a null read gives an ObservableParcelable that holds null.
                val value = source.readParcelable<Parcelable>(TypedParcelableCreator::class.java.classLoader)
                ObservableParcelable<Parcelable>(value)
            }
            1 -> {
                val resultCode = source.readInt()
                // A leading int tells whether an Intent follows: 0 gives null data and reads no
                // more, while any other value makes Intent's creator read the Intent from the same
                // parcel.
                val data = if (source.readInt() == 0) null else Intent.CREATOR.createFromParcel(source)
                ActivityResult(resultCode, data)
            }
            // ApicFrame reads its own fields from the parcel.
            2 -> ApicFrame(source)
            3 -> {
                // The text comes before the code in the parcel, although the constructor takes the
                // code first. The !! throws if the string was written as null.
                val text = source.readString()!!
                val code = source.readInt()
                AppInfoTable(code, text)
            }
            4 -> {
                // Preset values are set on a State built with 0, and the reads below then assign
                // fields strictly in the parcel's order, including some of the preset ones.
                val state = BadgeState.State(0)
                state.i = 255
                state.k = -2
                state.l = -2
                state.m = -2
                state.t = true
                state.a = source.readInt()
                // The Integer fields are stored as serializables, so a written null comes back as
                // null, while a non-Integer object fails the cast.
                state.b = source.readSerializable() as Int?
                state.c = source.readSerializable() as Int?
                state.d = source.readSerializable() as Int?
                state.e = source.readSerializable() as Int?
                state.f = source.readSerializable() as Int?
                state.g = source.readSerializable() as Int?
                state.h = source.readSerializable() as Int?
                state.i = source.readInt()
                // The string fields may be null.
                state.j = source.readString()
                // These three plain ints replace the -2 presets set above.
                state.k = source.readInt()
                state.l = source.readInt()
                state.m = source.readInt()
                state.o = source.readString()
                state.p = source.readString()
                state.q = source.readInt()
                // The later optional values follow, and the Boolean and Locale values read last
                // use the same nullable serializable pattern.
                state.s = source.readSerializable() as Int?
                state.u = source.readSerializable() as Int?
                state.v = source.readSerializable() as Int?
                state.w = source.readSerializable() as Int?
                state.x = source.readSerializable() as Int?
                state.y = source.readSerializable() as Int?
                state.z = source.readSerializable() as Int?
                state.C = source.readSerializable() as Int?
                state.A = source.readSerializable() as Int?
                state.B = source.readSerializable() as Int?
                state.t = source.readSerializable() as Boolean?
                state.n = source.readSerializable() as Locale?
                state.D = source.readSerializable() as Boolean?
                state
            }
            // The ID3 frame classes in this list read their own fields from the parcel.
            5 -> BinaryFrame(source)
            6 -> ChapterFrame(source)
            7 -> ChapterTocFrame(source)
            // A Color is rebuilt from one packed int.
            8 -> Color(source.readInt())
            9 -> {
                // Reads a nested parcelable with this class's loader, then a Color through its
                // creator, keeping only its a value, and then an int flag where any non-zero value
                // means true.
                val state = source.readParcelable<Parcelable>(ColorPickerViewState::class.java.classLoader)
                val color = Color.CREATOR.createFromParcel(source).a
                val flag = source.readInt() != 0
                ColorPickerViewState(state, color, flag)
            }
            // CommentFrame is built from the parcel as it stands.
            10 -> CommentFrame(source)
            // Arguments are evaluated left to right, which is the parcel's order.
            11 -> CropImage.ActivityResult(
                source.readParcelable<Uri>(Uri::class.java.classLoader),
                source.readParcelable<Uri>(Uri::class.java.classLoader),
                source.readSerializable() as Exception?,
                source.createFloatArray()!!,
                source.readParcelable<Rect>(Rect::class.java.classLoader),
                source.readParcelable<Rect>(Rect::class.java.classLoader),
                source.readInt(),
                source.readInt(),
            )
            // Text fields go through TextUtils.CHAR_SEQUENCE_CREATOR, so they come back as
            // CharSequence. Each optional int is a presence int followed by the value: [0] gives
            // null and uses one int, while [1, 42] gives 42 and uses two. The enums are read by
            // name with valueOf, which throws on an unknown name.
            12 -> {
                val charSequenceCreator = TextUtils.CHAR_SEQUENCE_CREATOR
                // Arguments are evaluated left to right, which is the parcel's order.
                CropImageOptions(
                    source.readInt() != 0,
                    source.readInt() != 0,
                    CropImageView.CropShape.valueOf(source.readString()!!),
                    CropImageView.CropCornerShape.valueOf(source.readString()!!),
                    source.readFloat(),
                    source.readFloat(),
                    source.readFloat(),
                    CropImageView.Guidelines.valueOf(source.readString()!!),
                    CropImageView.ScaleType.valueOf(source.readString()!!),
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readInt(),
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readInt(),
                    source.readFloat(),
                    source.readInt() != 0,
                    source.readInt(),
                    source.readInt(),
                    source.readFloat(),
                    source.readInt(),
                    source.readFloat(),
                    source.readFloat(),
                    source.readFloat(),
                    source.readInt(),
                    source.readInt(),
                    source.readFloat(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    charSequenceCreator.createFromParcel(source),
                    source.readInt(),
                    if (source.readInt() == 0) null else source.readInt(),
                    source.readParcelable<Uri>(CropImageOptions::class.java.classLoader),
                    Bitmap.CompressFormat.valueOf(source.readString()!!),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    CropImageView.RequestSizeOptions.valueOf(source.readString()!!),
                    source.readInt() != 0,
                    source.readParcelable<Rect>(CropImageOptions::class.java.classLoader),
                    source.readInt(),
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readInt(),
                    source.readInt() != 0,
                    source.readInt() != 0,
                    charSequenceCreator.createFromParcel(source),
                    source.readInt(),
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readString(),
                    source.createStringArrayList(),
                    source.readFloat(),
                    source.readInt(),
                    source.readString(),
                    source.readInt(),
                    if (source.readInt() == 0) null else source.readInt(),
                    if (source.readInt() == 0) null else source.readInt(),
                    if (source.readInt() == 0) null else source.readInt(),
                    if (source.readInt() == 0) null else source.readInt(),
                )
            }
            // The validator is rebuilt from a single long.
            13 -> DateValidatorPointForward(source.readLong())
            // DrmInitData reads its own fields from the parcel.
            14 -> DrmInitData(source)
            // The enum fields are stored by name, so renaming an enum constant breaks reading of
            // older parcels. The two boolean flags are ints where any non-zero value means true.
            15 -> EmailGenerateArgs(
                source.readString(),
                source.readString(),
                EmailToneOption.valueOf(source.readString()!!),
                WritingLength.valueOf(source.readString()!!),
                source.readString(),
                EmailTemplateCategory.valueOf(source.readString()!!),
                source.readInt() != 0,
                source.readString(),
                source.readInt() != 0,
            )
            // EventMessage reads its own fields from the parcel.
            16 -> EventMessage(source)
            // Four strings come first, then an int, a boolean int, a string, and a final boolean
            // int, matching the constructor order.
            17 -> FeatureArgs(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readInt(),
                source.readInt() != 0,
                source.readString(),
                source.readInt() != 0,
            )
            // GeobFrame and the Icy types read their own fields from the parcel.
            18 -> GeobFrame(source)
            19 -> IcyHeaders(source)
            20 -> IcyInfo(source)
            21 -> {
                // The IntentSender is required, and the !! throws if it was written as null. The
                // fill-in Intent may be null, and the mask and values are the two ints that
                // follow.
                val intentSender = source.readParcelable<IntentSender>(IntentSender::class.java.classLoader)!!
                val fillInIntent = source.readParcelable<Intent>(Intent::class.java.classLoader)
                val flagsMask = source.readInt()
                val flagsValues = source.readInt()
                IntentSenderRequest(intentSender, fillInIntent, flagsMask, flagsValues)
            }
            // InternalFrame reads its own fields from the parcel.
            22 -> InternalFrame(source)
            // The token is rebuilt from its stored string.
            23 -> JWT(source.readString())
            // These media types each read their own fields from the parcel.
            24 -> MdtaMetadataEntry(source)
            25 -> MediaBrowserCompat.MediaItem(source)
            26 -> {
                // The framework MediaDescription is read first and then copied field by field into
                // a MediaDescriptionCompat.
                val description: MediaDescription? = MediaDescription.CREATOR.createFromParcel(source)
                var compat: MediaDescriptionCompat? = null
                if (description != null) {
                    // The fields are read through MediaDescriptionAccess helpers.
                    val mediaId = MediaDescriptionAccess.getMediaId(description)
                    val title = MediaDescriptionAccess.getTitle(description)
                    val subtitle = MediaDescriptionAccess.getSubtitle(description)
                    val text = MediaDescriptionAccess.getDescription(description)
                    val iconBitmap = MediaDescriptionAccess.getIconBitmap(description)
                    val iconUri = MediaDescriptionAccess.getIconUri(description)
                    var extras: Bundle? = MediaDescriptionAccess.getExtras(description)
                    if (extras != null) {
                        // The loader is set before the bundle is touched, so parcelables inside
                        // it, such as the media Uri, can be resolved.
                        extras.classLoader = MediaClassLoaderAnchor::class.java.classLoader
                        try {
                            // Forces the bundle to unparcel so that broken extras are dropped here.
                            extras.isEmpty()
                        } catch (e: BadParcelableException) {
                            // If the extras cannot be unparceled, only the extras are dropped and
                            // the rest of the description is still built.
                            extras = null
                        }
                    }
                    // The extras may carry a media Uri under a fixed key.
                    val extrasMediaUri: Uri? = if (extras != null) {
                        extras.getParcelable<Uri>("android.support.v4.media.description.MEDIA_URI")
                    } else {
                        null
                    }
                    // A media URI stored in the extras is taken out again; extras that held only it become null.
                    if (extrasMediaUri != null) {
                        // With {MEDIA_URI, NULL_BUNDLE_FLAG}, size is 2, so the extras become
                        // null. With {MEDIA_URI, x}, only the Uri entry is removed and x stays.
                        // With {MEDIA_URI} alone, the else branch leaves an empty bundle rather
                        // than null.
                        if (extras!!.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG")
                            && extras.size() == 2) {
                            extras = null
                        } else {
                            extras.remove("android.support.v4.media.description.MEDIA_URI")
                            extras.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG")
                        }
                    }
                    // A Uri found in the extras takes precedence. Otherwise the description's own
                    // media Uri is used through MediaDescriptionUriAccess.
                    val mediaUri = extrasMediaUri ?: MediaDescriptionUriAccess.getMediaUri(description)
                    compat = MediaDescriptionCompat(mediaId, title, subtitle, text, iconBitmap, iconUri, extras,
                        mediaUri)
                    // The framework description is kept on the compat object in its i field.
                    compat.i = description
                }
                // This is null when the framework creator returned no description.
                compat
            }
            // MediaMetadataCompat and QueueItem read their own fields from the parcel.
            27 -> MediaMetadataCompat(source)
            // Every other type value, whether negative or above 28, falls to the branch below,
            // which wraps a parcelable read with a null class loader in a Token.
            28 -> MediaSessionCompat.QueueItem(source)
            else -> MediaSessionCompat.Token(source.readParcelable<Parcelable>(null))
        }
    }

    /**
     * Every slot in the returned array is null, and its element type follows the same index
     * mapping as createFromParcel. A negative size makes arrayOfNulls throw.
     */
    override fun newArray(sizes: Int): Array<out Any?> {
        return when(type) {
            // Index 0 uses a star-projected element type because the wrapped value can be any
            // Parcelable.
            0 -> arrayOfNulls<ObservableParcelable<*>>(sizes)
            1 -> arrayOfNulls<ActivityResult>(sizes)
            2 -> arrayOfNulls<ApicFrame>(sizes)
            3 -> arrayOfNulls<AppInfoTable>(sizes)
            4 -> arrayOfNulls<BadgeState.State>(sizes)
            5 -> arrayOfNulls<BinaryFrame>(sizes)
            6 -> arrayOfNulls<ChapterFrame>(sizes)
            7 -> arrayOfNulls<ChapterTocFrame>(sizes)
            8 -> arrayOfNulls<Color>(sizes)
            9 -> arrayOfNulls<ColorPickerViewState>(sizes)
            10 -> arrayOfNulls<CommentFrame>(sizes)
            11 -> arrayOfNulls<CropImage.ActivityResult>(sizes)
            12 -> arrayOfNulls<CropImageOptions>(sizes)
            13 -> arrayOfNulls<DateValidatorPointForward>(sizes)
            14 -> arrayOfNulls<DrmInitData>(sizes)
            15 -> arrayOfNulls<EmailGenerateArgs>(sizes)
            16 -> arrayOfNulls<EventMessage>(sizes)
            17 -> arrayOfNulls<FeatureArgs>(sizes)
            18 -> arrayOfNulls<GeobFrame>(sizes)
            19 -> arrayOfNulls<IcyHeaders>(sizes)
            20 -> arrayOfNulls<IcyInfo>(sizes)
            21 -> arrayOfNulls<IntentSenderRequest>(sizes)
            22 -> arrayOfNulls<InternalFrame>(sizes)
            23 -> arrayOfNulls<JWT>(sizes)
            24 -> arrayOfNulls<MdtaMetadataEntry>(sizes)
            25 -> arrayOfNulls<MediaBrowserCompat.MediaItem>(sizes)
            26 -> arrayOfNulls<MediaDescriptionCompat>(sizes)
            27 -> arrayOfNulls<MediaMetadataCompat>(sizes)
            28 -> arrayOfNulls<MediaSessionCompat.QueueItem>(sizes)
            else -> arrayOfNulls<MediaSessionCompat.Token>(sizes)
        }
    }
}
