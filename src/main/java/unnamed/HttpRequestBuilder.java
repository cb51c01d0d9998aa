/*
 * Protocol buffer builder for HttpRequest log entries that holds each message field in mutable
 * form until buildPartial copies the values into a new HttpRequest. Values arrive through the
 * base-class setters, through mergeRequest from another message, or through mergeFromStream from
 * wire data, which ends in mergeRequest. clear resets everything to the proto defaults. Merging
 * follows proto3 rules: only non-empty, non-zero or true values in the source overwrite what is
 * stored.
 */
package unnamed;

import com.google.logging.type.HttpRequest;
import com.google.protobuf.AbstractMessage;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Duration;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.Serializable;

public final class HttpRequestBuilder extends GeneratedMessageV3.Builder implements MessageOrBuilder {
   public int statusCode;
   /**
    * String-valued fields are typed Serializable and start as empty strings, the proto default, in
    * both constructors and in resetFields. Merging copies the source message's field objects
    * across as they are.
    */
   public Serializable requestMethod;
   public Serializable referer;
   public Serializable protocol;
   public long startTime;
   public boolean cacheHit;
   /**
    * latency stays null until it is set or merged, and buildPartial copies that null into the
    * message.
    */
   public Duration latency;
   public Serializable userAgent;
   public long responseSize;
   public boolean cacheLookup;
   public Serializable requestUrl;
   public Serializable remoteIp;
   public Serializable serverIp;
   public long bytesSent;
   public boolean cacheValidated;

   @Override
   public final HttpRequest buildPartial() {
      HttpRequest request = new HttpRequest(this);
      request.b = this.requestMethod;
      request.c = this.requestUrl;
      request.d = this.startTime;
      request.q = -1;
      request.e = this.statusCode;
      request.f_3 = this.bytesSent;
      request.g = this.userAgent;
      request.h = this.remoteIp;
      request.i = this.referer;
      request.j = this.protocol;
      request.k = this.latency;
      request.l = this.cacheLookup;
      request.m = this.cacheHit;
      request.n = this.cacheValidated;
      request.o = this.responseSize;
      request.p = this.serverIp;
      // onBuilt runs only after every field has been copied into the new message.
      this.onBuilt();
      return request;
   }

   /**
    * These overrides only narrow the base-class result to this builder type and add no behaviour.
    */
   @Override
   public final GeneratedMessageV3.Builder addRepeatedField(Descriptors.FieldDescriptor descriptor, Object value) {
      return (HttpRequestBuilder)super.addRepeatedField(descriptor, value);
   }

   public final void resetFields() {
      // super.clear() resets the base state and unknown fields first. Each field then returns to
      // its default: empty strings, zeros, false, and a null latency.
      super.clear();
      this.requestMethod = "";
      this.requestUrl = "";
      this.startTime = 0L;
      this.statusCode = 0;
      this.bytesSent = 0L;
      this.userAgent = "";
      this.remoteIp = "";
      this.referer = "";
      this.protocol = "";
      this.latency = null;
      this.cacheLookup = false;
      this.cacheHit = false;
      this.cacheValidated = false;
      this.responseSize = 0L;
      this.serverIp = "";
   }

   @Override
   public final Message build() {
      HttpRequest request = this.buildPartial();
      // An instance that fails isInitialized raises the library's uninitialized-message exception
      // instead of being returned.
      if (request.isInitialized()) {
         return request;
      } else {
         throw newUninitializedMessageException(request);
      }
   }

   public final void mergeRequest(HttpRequest request) {
      // Merging the shared default instance is a no-op and skips even onChanged.
      if (request == HttpRequest.r) {
         return;
      }

      // A string is copied only when the incoming accessor reports it non-empty, so an empty value
      // never clears one already set.
      if (!request.j().isEmpty()) {
         this.requestMethod = request.b;
         this.onChanged();
      }

      if (!request.k().isEmpty()) {
         this.requestUrl = request.c;
         this.onChanged();
      }

      long longValue = request.d;
      // Scalars follow the same rule: zero never overwrites. For example, an incoming statusCode
      // of 0 leaves a stored 404, while 200 replaces it.
      if (longValue != 0L) {
         this.startTime = longValue;
         this.onChanged();
      }

      int status = request.e;
      if (status != 0) {
         this.statusCode = status;
         this.onChanged();
      }

      longValue = request.f_3;
      if (longValue != 0L) {
         this.bytesSent = longValue;
         this.onChanged();
      }

      if (!request.m().isEmpty()) {
         this.userAgent = request.g;
         this.onChanged();
      }

      if (!request.i().isEmpty()) {
         this.remoteIp = request.h;
         this.onChanged();
      }

      if (!request.l().isEmpty()) {
         this.referer = request.i;
         this.onChanged();
      }

      if (!request.h().isEmpty()) {
         this.protocol = request.j;
         this.onChanged();
      }

      // An incoming latency is merged field by field into an existing Duration rather than
      // replacing it; with nothing stored, the incoming Duration is taken as is.
      if (request.k != null) {
         Duration incoming = request.d();
         Duration current = this.latency;
         if (current != null) {
            this.latency = Duration.newBuilder(current).mergeFrom(incoming).buildPartial();
         } else {
            this.latency = incoming;
         }

         this.onChanged();
      }

      // Only true is copied, so merging can set a cache flag but can never turn one off.
      boolean flag = request.l;
      if (flag) {
         this.cacheLookup = flag;
         this.onChanged();
      }

      flag = request.m;
      if (flag) {
         this.cacheHit = flag;
         this.onChanged();
      }

      flag = request.n;
      if (flag) {
         this.cacheValidated = flag;
         this.onChanged();
      }

      longValue = request.o;
      if (longValue != 0L) {
         this.responseSize = longValue;
         this.onChanged();
      }

      if (!request.g().isEmpty()) {
         this.serverIp = request.p;
         this.onChanged();
      }

      // The source's unknown fields are merged last, followed by one final onChanged.
      super.mergeUnknownFields(HttpRequest.a(request));
      this.onChanged();
   }

   @Override
   public final GeneratedMessageV3.Builder clearField(Descriptors.FieldDescriptor descriptor) {
      return (HttpRequestBuilder)super.clearField(descriptor);
   }

   public final void mergeFromStream(CodedInputStream stream, ExtensionRegistryLite registry) throws IOException {
      // unfinished stays null unless parsing fails with a partially read message.
      HttpRequest unfinished = null;
      HttpRequest parsed;

      try {
         try {
            // The parser field is read only for its null check; the message itself is parsed by
            // the stream constructor.
            HttpRequest.s.getClass();
            parsed = new HttpRequest(stream, registry);
         } catch (InvalidProtocolBufferException e) {
            unfinished = (HttpRequest)e.getUnfinishedMessage();
            // unwrapIOException yields the underlying IOException when that is the cause, so I/O
            // errors surface as themselves.
            throw e.unwrapIOException();
         }
      } catch (Throwable e) {
         // keep whatever was read before the failure
         if (unfinished != null) {
            this.mergeRequest(unfinished);
         }

         // The original error is still rethrown after the partial merge, so callers see the
         // failure even though some fields were updated.
         throw e;
      }

      this.mergeRequest(parsed);
   }

   @Override
   public final Message getDefaultInstanceForType() {
      return HttpRequest.r;
   }

   @Override
   public final Descriptors.Descriptor getDescriptorForType() {
      return RequestProto.descriptor;
   }

   @Override
   public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return RequestProto.accessorTable.ensureFieldAccessorsInitialized(HttpRequest.class, HttpRequestBuilder.class);
   }

   @Override
   public final boolean isInitialized() {
      // Reports every builder state as initialized, so build never throws for missing fields.
      return true;
   }

   @Override
   public final AbstractMessage.Builder mergeFrom(CodedInputStream stream, ExtensionRegistryLite registry) throws IOException {
      this.mergeFromStream(stream, registry);
      return this;
   }

   @Override
   public final GeneratedMessageV3.Builder setField(Descriptors.FieldDescriptor descriptor, Object value) {
      return (HttpRequestBuilder)super.setField(descriptor, value);
   }

   @Override
   public final GeneratedMessageV3.Builder setRepeatedField(Descriptors.FieldDescriptor descriptor, int index, Object value) {
      return (HttpRequestBuilder)super.setRepeatedField(descriptor, index, value);
   }

   @Override
   public final GeneratedMessageV3.Builder setUnknownFields(UnknownFieldSet unknownFields) {
      return (HttpRequestBuilder)super.setUnknownFields(unknownFields);
   }

   @Override
   public final GeneratedMessageV3.Builder clear() {
      this.resetFields();
      return this;
   }

   @Override
   public final GeneratedMessageV3.Builder clearOneof(Descriptors.OneofDescriptor descriptor) {
      return (HttpRequestBuilder)super.clearOneof(descriptor);
   }

   @Override
   public final GeneratedMessageV3.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
      return (HttpRequestBuilder)super.mergeUnknownFields(unknownFields);
   }

   @Override
   public final GeneratedMessageV3.Builder clone() {
      return (HttpRequestBuilder)super.clone();
   }

   @Override
   public final AbstractMessage.Builder mergeFrom(Message message) {
      // An HttpRequest goes through the field-wise merge above; any other message falls back to
      // the base class's generic merge.
      if (message instanceof HttpRequest) {
         this.mergeRequest((HttpRequest)message);
         return this;
      } else {
         super.mergeFrom(message);
         return this;
      }
   }

   /**
    * This constructor attaches a parent that the base class notifies on changes; both constructors
    * give the string fields empty defaults so nothing is null before the first build.
    */
   public HttpRequestBuilder(GeneratedMessageV3.BuilderParent parent) {
      super(parent);
      this.requestMethod = "";
      this.requestUrl = "";
      this.userAgent = "";
      this.remoteIp = "";
      this.referer = "";
      this.protocol = "";
      this.serverIp = "";
   }

   public HttpRequestBuilder() {
      this.requestMethod = "";
      this.requestUrl = "";
      this.userAgent = "";
      this.remoteIp = "";
      this.referer = "";
      this.protocol = "";
      this.serverIp = "";
      HttpRequest defaultInstance = HttpRequest.r;
   }
}
