/*
 * Carries three required text arguments for a result screen and moves them into and out of a
 * Bundle or a SavedStateHandle under the same three string keys. The to-methods store the values
 * as they are. The from-methods check every key and throw IllegalArgumentException on a missing
 * key or a null value, so each round trip gives back an equal object.
 */
package ai.fenribex.grammargpt.feature.email.reply

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class EmailReplyResultFragmentArgs(
    val argOriginalEmail: String,
    val argSenderIntent: String,
    val argAiReply: String,
) : NavArgs {
  /**
   * Keys written here must match those read in fromBundle exactly; renaming one on only one side
   * makes fromBundle throw the missing-argument error.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("arg_original_email", this.argOriginalEmail)
    result.putString("arg_sender_intent", this.argSenderIntent)
    result.putString("arg_ai_reply", this.argAiReply)
    return result
  }

  /**
   * Uses the same keys as toBundle, so fromSavedStateHandle reads the result back with the same
   * checks.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("arg_original_email", this.argOriginalEmail)
    result.set("arg_sender_intent", this.argSenderIntent)
    result.set("arg_ai_reply", this.argAiReply)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): EmailReplyResultFragmentArgs {
      // Sets the loader the bundle uses to unparcel its contents; this is done before the first
      // key is read.
      bundle.classLoader = EmailReplyResultFragmentArgs::class.java.classLoader
      val __argOriginalEmail : String?
      if (bundle.containsKey("arg_original_email")) {
        __argOriginalEmail = bundle.getString("arg_original_email")
        if (__argOriginalEmail == null) {
          throw IllegalArgumentException("Argument \"arg_original_email\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"arg_original_email\" is missing and does not have an android:defaultValue")
      }

      val __argSenderIntent : String?
      if (bundle.containsKey("arg_sender_intent")) {
        __argSenderIntent = bundle.getString("arg_sender_intent")
        if (__argSenderIntent == null) {
          throw IllegalArgumentException("Argument \"arg_sender_intent\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"arg_sender_intent\" is missing and does not have an android:defaultValue")
      }

      val __argAiReply : String?
      if (bundle.containsKey("arg_ai_reply")) {
        __argAiReply = bundle.getString("arg_ai_reply")
        if (__argAiReply == null) {
          throw IllegalArgumentException("Argument \"arg_ai_reply\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"arg_ai_reply\" is missing and does not have an android:defaultValue")
      }

      // Reached only when all three reads gave non-null strings, so the nullable locals pass as
      // the String parameters.
      return EmailReplyResultFragmentArgs(__argOriginalEmail, __argSenderIntent, __argAiReply)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EmailReplyResultFragmentArgs {
      // Mirrors fromBundle with contains and the indexed get in place of containsKey and
      // getString; no class loader is set here.
      val __argOriginalEmail : String?
      if (savedStateHandle.contains("arg_original_email")) {
        __argOriginalEmail = savedStateHandle["arg_original_email"]
        if (__argOriginalEmail == null) {
          throw IllegalArgumentException("Argument \"arg_original_email\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"arg_original_email\" is missing and does not have an android:defaultValue")
      }

      val __argSenderIntent : String?
      if (savedStateHandle.contains("arg_sender_intent")) {
        __argSenderIntent = savedStateHandle["arg_sender_intent"]
        if (__argSenderIntent == null) {
          throw IllegalArgumentException("Argument \"arg_sender_intent\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"arg_sender_intent\" is missing and does not have an android:defaultValue")
      }

      val __argAiReply : String?
      if (savedStateHandle.contains("arg_ai_reply")) {
        __argAiReply = savedStateHandle["arg_ai_reply"]
        if (__argAiReply == null) {
          throw IllegalArgumentException("Argument \"arg_ai_reply\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"arg_ai_reply\" is missing and does not have an android:defaultValue")
      }

      return EmailReplyResultFragmentArgs(__argOriginalEmail, __argSenderIntent, __argAiReply)
    }
  }
}
