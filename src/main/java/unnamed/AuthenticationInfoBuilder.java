/*
 * Builds protobuf AuthenticationInfo messages that carry a single principal value, which starts as
 * an empty string. The value arrives in one of three ways: it is set directly, merged from another
 * message through mergeFrom(Message) and mergeInfo, or read from the wire through mergeFromStream.
 * buildPartial copies the value into a new message, and build adds the initialization check on
 * top. Descriptor and accessor lookups come from AuditLogDescriptors, and the reflective overrides
 * defer to GeneratedMessageV3.Builder.
 */
package unnamed;

import com.google.cloud.audit.AuthenticationInfo;
import com.google.protobuf.AbstractMessage;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.Serializable;

public final class AuthenticationInfoBuilder extends GeneratedMessageV3.Builder
  implements MessageOrBuilder {
  public Serializable principal;
  
  public AuthenticationInfoBuilder() {
    this.principal = "";
    AuthenticationInfo defaultInstance = AuthenticationInfo.d;
  }
  
  /**
   * Used when this builder is nested in a parent builder, which the superclass then notifies of
   * changes; principal starts empty as in the other constructor.
   */
  public AuthenticationInfoBuilder(GeneratedMessageV3.BuilderParent parent) { super(parent); this.principal = ""; }
  
  @Override
  public final Descriptors.Descriptor getDescriptorForType() { return AuditLogDescriptors.authenticationInfoDescriptor; }
  
  @Override
  public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
    // The accessor table is set up for this message and builder pair on first use and reused
    // afterwards.
    return AuditLogDescriptors.authenticationInfoAccessorTable.ensureFieldAccessorsInitialized(AuthenticationInfo.class, AuthenticationInfoBuilder.class);
  }
  
  @Override
  public final GeneratedMessageV3.Builder clear() {
    super.clear();
    // The superclass only resets its own state, so without this line a cleared builder would keep
    // the old principal.
    this.principal = "";
    return this;
  }
  
  @Override
  public final Message getDefaultInstanceForType() { return AuthenticationInfo.d; }
  
  @Override
  public final Message build() {
    AuthenticationInfo info = buildPartial();
    // An incomplete message is never returned from build; it is reported as an
    // UninitializedMessageException instead.
    if (!info.isInitialized())
      throw AbstractMessage.Builder.newUninitializedMessageException(info); 
    return info;
  }
  
  @Override
  public final AuthenticationInfo buildPartial() {
    AuthenticationInfo info = new AuthenticationInfo(this);
    info.c = -1;
    info.b = this.principal;
    // onBuilt lets the superclass mark the builder clean, so a later change notifies any parent
    // builder again.
    onBuilt();
    return info;
  }
  
  @Override
  public final GeneratedMessageV3.Builder clone() { return (AuthenticationInfoBuilder)super.clone(); }
  
  /**
   * Like the other reflective setters and clearers below, this defers to the superclass and
   * returns this same builder so calls can be chained.
   */
  @Override
  public final GeneratedMessageV3.Builder setField(Descriptors.FieldDescriptor field, Object value) {
    return (AuthenticationInfoBuilder)super.setField(field, value);
  }
  
  @Override
  public final GeneratedMessageV3.Builder clearField(Descriptors.FieldDescriptor field) {
    return (AuthenticationInfoBuilder)super.clearField(field);
  }
  
  @Override
  public final GeneratedMessageV3.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
    return (AuthenticationInfoBuilder)super.clearOneof(oneof);
  }
  
  @Override
  public final GeneratedMessageV3.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
    return (AuthenticationInfoBuilder)super.setRepeatedField(field, index, value);
  }
  
  @Override
  public final GeneratedMessageV3.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
    return (AuthenticationInfoBuilder)super.addRepeatedField(field, value);
  }
  
  @Override
  public final AbstractMessage.Builder mergeFrom(Message message) {
    // A message of this same type is merged through mergeInfo's rules; any other message goes
    // through the superclass's reflective merge.
    if (message instanceof AuthenticationInfo) {
      AuthenticationInfo info = (AuthenticationInfo)message;
      mergeInfo(info);
      return this;
    } 
    super.mergeFrom(message);
    return this;
  }
  
  public final void mergeInfo(AuthenticationInfo info) {
    // Merging the shared default instance adds nothing, so it returns early without calling
    // onChanged.
    if (info == AuthenticationInfo.d)
      return; 
    // principal is taken from the source only when d() is non-empty; otherwise the value already
    // held here stays.
    if (!info.d().isEmpty()) {
      this.principal = info.b;
      onChanged();
    } 
    // Unknown fields from the source are added to this builder's own, and onChanged runs even when
    // only they changed.
    UnknownFieldSet unknownFieldSet = AuthenticationInfo.a(info);
    mergeUnknownFields(unknownFieldSet);
    onChanged();
  }
  
  @Override
  public final boolean isInitialized() { return true; }
  
  @Override
  public final AbstractMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
    mergeFromStream(input, extensionRegistry);
    return this;
  }
  
  // On a parse error, whatever was read so far is still merged before the error is rethrown.
  public final void mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
    AuthenticationInfo unfinished = null;
    try {
      AuthenticationInfo.e.getClass();
      // Parsing a whole message first and then merging it applies the same rules as merging a
      // message object.
      AuthenticationInfo parsed = new AuthenticationInfo(input, extensionRegistry);
      mergeInfo(parsed);
      return;
    } catch (InvalidProtocolBufferException invalidProtocolBufferException) {
      unfinished = (AuthenticationInfo)invalidProtocolBufferException.getUnfinishedMessage();
      // unwrapIOException rethrows the underlying IOException when the parse failure wrapped one;
      // the finally block runs before the exception leaves this method.
      throw invalidProtocolBufferException.unwrapIOException();
    } finally {
      // unfinished is set only in the catch, so a successful parse is not merged a second time
      // here.
      if (unfinished != null)
        mergeInfo(unfinished); 
    } 
  }
  
  @Override
  public final GeneratedMessageV3.Builder setUnknownFields(UnknownFieldSet unknownFields) { return (AuthenticationInfoBuilder)super.setUnknownFields(unknownFields); }
  
  @Override
  public final GeneratedMessageV3.Builder mergeUnknownFields(UnknownFieldSet unknownFields) { return (AuthenticationInfoBuilder)super.mergeUnknownFields(unknownFields); }
}
