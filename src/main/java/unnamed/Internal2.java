package unnamed;

import androidx.datastore.preferences.protobuf.GeneratedMessageLite;
import androidx.datastore.preferences.protobuf.GeneratedMessageLite$MethodToInvoke;
import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public abstract class Internal2 {

   /** The charset used for conversions between String and UTF-8 byte arrays. */
   public static final Charset UTF_8 = Charset.forName("UTF-8");

   /**
    * An empty zero-sized byte array.
    */
   public static final byte[] EMPTY_BYTES;

   static {
      Charset.forName("ISO-8859-1");
      EMPTY_BYTES = new byte[0];
      ByteBuffer.wrap(EMPTY_BYTES);
      if (0 + 0 > Integer.MAX_VALUE) {
         try {
            throw InvalidProtocolBufferException.l();
         } catch (InvalidProtocolBufferException e) {
            throw new IllegalArgumentException(e);
         }
      }
   }

   /**
    * Helper method which ensures the given {@code object} is not null. If it is, a {@link
    * NullPointerException} is thrown.
    *
    * @throws NullPointerException if {@code object} is {@code null}.
    */
   public static void checkNotNull(Object object, String message) {
      if (object == null) {
         throw new NullPointerException(message);
      }
   }

   /**
    * Helper method to hash longs.
    */
   public static int hashLong(long n) {
      // Folds the high half into the low half. For example, n = 2^32 + 1 gives 1 ^ 1 = 0.
      return (int) (n ^ (n >>> 32));
   }

   /** Returns a copy of {@code destAsObj} with {@code srcAsObj} merged into it. */
   public static GeneratedMessageLite mergeMessage(Object destAsObj, Object srcAsObj) {
      // The fields of dest go into a fresh builder, and src is merged over them.
      GeneratedMessageLite dest = (GeneratedMessageLite) (androidx.datastore.preferences.protobuf.a) destAsObj;
      LiteMessageBuilder builder = (LiteMessageBuilder) dest.dynamicMethod(GeneratedMessageLite$MethodToInvoke.NEW_BUILDER);
      builder.copyOnWrite();
      LiteMessageBuilder.mergeFromInstance(builder.instance, dest);
      androidx.datastore.preferences.protobuf.a src = (androidx.datastore.preferences.protobuf.a) srcAsObj;
      // src must be an instance of dest's default-instance class; any other message type throws.
      if (!builder.defaultInstance.getClass().isInstance(src)) {
         throw new IllegalArgumentException("mergeFrom(MessageLite) can only merge messages of the same type.");
      }
      GeneratedMessageLite srcMessage = (GeneratedMessageLite) src;
      builder.copyOnWrite();
      LiteMessageBuilder.mergeFromInstance(builder.instance, srcMessage);
      // buildPartial skips the initialization check that build would apply.
      return builder.buildPartial();
   }

}
