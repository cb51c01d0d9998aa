/*
 * Protocol buffer builder for Viewport messages with two optional LatLng corners, low and high.
 * Values come in by direct field access, by merging another message or by parsing a
 * CodedInputStream, and buildPartial copies both corners into a new Viewport. When both sides have
 * a corner, merging combines them; when this side has none, it adopts the other's corner. The
 * setField, clearField and similar overrides delegate to the base class and narrow the return
 * type.
 */
package unnamed;

import com.google.geo.type.Viewport;
import com.google.protobuf.AbstractMessage;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.UnknownFieldSet;
import com.google.type.LatLng;

import java.io.IOException;

public final class ViewportBuilder extends GeneratedMessageV3.Builder implements MessageOrBuilder {
   /**
    * Null marks the corner as unset; mergeFrom tests for it, and buildPartial copies it through as
    * is.
    */
   public LatLng low_;
   public LatLng high_;

   public ViewportBuilder() {
      // touches the default instance so Viewport is initialized
      Viewport defaultInstance = Viewport.DEFAULT_INSTANCE;
   }

   /**
    * Child-builder constructor: with a parent attached, onChanged notifies that parent when this
    * builder changes.
    */
   public ViewportBuilder(GeneratedMessageV3.BuilderParent parent) {
      super(parent);
   }

   @Override
   public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      // The accessor table from ViewportDescriptors is initialised on first use for reflective
      // field access.
      return ViewportDescriptors.accessorTable.ensureFieldAccessorsInitialized(Viewport.class, ViewportBuilder.class);
   }

   public final void resetFields() {
      // The base clear runs first, then both corners are reset to unset.
      super.clear();
      this.low_ = null;
      this.high_ = null;
   }

   @Override
   public final GeneratedMessageV3.Builder clear() {
      this.resetFields();
      return this;
   }

   @Override
   public final Descriptors.Descriptor getDescriptorForType() {
      return ViewportDescriptors.descriptor;
   }

   @Override
   public final Message getDefaultInstanceForType() {
      return Viewport.DEFAULT_INSTANCE;
   }

   @Override
   public final Message build() {
      Viewport viewport = this.buildPartial();
      // The built Viewport reports its own initialisation state; a failed check throws
      // UninitializedMessageException instead of returning the message.
      if (!viewport.isInitialized()) {
         throw AbstractMessage.Builder.newUninitializedMessageException(viewport);
      } else {
         return viewport;
      }
   }

   @Override
   public final Viewport buildPartial() {
      Viewport viewport = new Viewport(this);
      viewport.d = -1;
      viewport.low_ = this.low_;
      viewport.high_ = this.high_;
      // onBuilt marks the builder clean after the copy, so the next onChanged notifies the parent
      // again.
      this.onBuilt();
      return viewport;
   }

   @Override
   public final GeneratedMessageV3.Builder clone() {
      return (ViewportBuilder)super.clone();
   }

   @Override
   public final GeneratedMessageV3.Builder setField(Descriptors.FieldDescriptor field, Object value) {
      return (ViewportBuilder)super.setField(field, value);
   }

   @Override
   public final GeneratedMessageV3.Builder clearField(Descriptors.FieldDescriptor field) {
      return (ViewportBuilder)super.clearField(field);
   }

   @Override
   public final GeneratedMessageV3.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
      return (ViewportBuilder)super.clearOneof(oneof);
   }

   @Override
   public final GeneratedMessageV3.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
      return (ViewportBuilder)super.setRepeatedField(field, index, value);
   }

   @Override
   public final GeneratedMessageV3.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
      return (ViewportBuilder)super.addRepeatedField(field, value);
   }

   @Override
   public final AbstractMessage.Builder mergeFrom(Message other) {
      // A Viewport takes the typed merge below, and any other message falls back to the reflective
      // merge in the base class.
      if (other instanceof Viewport) {
         this.mergeFrom((Viewport)other);
         return this;
      } else {
         super.mergeFrom(other);
         return this;
      }
   }

   public final void mergeFrom(Viewport other) {
      // Merging the shared default instance does nothing; the check compares identity, not
      // equality.
      if (other == Viewport.DEFAULT_INSTANCE) {
         return;
      }
      if (other.low_ != null) {
         LatLng otherLow = other.getLow();
         LatLng low = this.low_;
         // When both sides have a low corner, a fresh LatLng builder merges this side first and
         // then the other, so the other's values are applied last.
         if (low != null) {
            LatLngBuilder builder = LatLng.DEFAULT_INSTANCE.toBuilder();
            builder.mergeFrom(low);
            builder.mergeFrom(otherLow);
            this.low_ = builder.buildPartial();
         } else {
            // With no low corner here, the other message's corner object is adopted as is.
            this.low_ = otherLow;
         }

         this.onChanged();
      }

      if (other.high_ != null) {
         LatLng otherHigh = other.getHigh();
         LatLng high = this.high_;
         // The high corner follows the same rules as the low corner.
         if (high != null) {
            LatLngBuilder builder = LatLng.DEFAULT_INSTANCE.toBuilder();
            builder.mergeFrom(high);
            builder.mergeFrom(otherHigh);
            this.high_ = builder.buildPartial();
         } else {
            this.high_ = otherHigh;
         }

         this.onChanged();
      }

      // Whatever Viewport.a returns for the other message is merged as unknown fields, and
      // onChanged then runs once more even if neither corner was present.
      super.mergeUnknownFields(Viewport.a(other));
      this.onChanged();
   }

   @Override
   public final boolean isInitialized() {
      // Returns true whatever the corners hold, including when both are unset.
      return true;
   }

   @Override
   public final AbstractMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      this.parseAndMerge(input, extensionRegistry);
      return this;
   }

   /**
    * On a parse error, the finally block merges the partly read message before the unwrapped
    * IOException propagates, so fields read before the failure are kept. If no partial message is
    * available, nothing is merged.
    */
   public final void parseAndMerge(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      Viewport parsed = null;

      try {
         // The getClass call throws NullPointerException if PARSER is null, before the stream is
         // read.
         Viewport.PARSER.getClass();
         parsed = new Viewport(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
         parsed = (Viewport)e.getUnfinishedMessage();
         throw e.unwrapIOException();
      } finally {
         if (parsed != null) {
            this.mergeFrom(parsed);
         }

      }
   }

   @Override
   public final GeneratedMessageV3.Builder setUnknownFields(UnknownFieldSet unknownFields) {
      return (ViewportBuilder)super.setUnknownFields(unknownFields);
   }

   @Override
   public final GeneratedMessageV3.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
      return (ViewportBuilder)super.mergeUnknownFields(unknownFields);
   }
}
