/*
 * Protocol buffer builder for Money messages holding three values: a string, a long and an int.
 * Values arrive by merging another Money, by parsing a CodedInputStream, or through the generic
 * field setters. buildPartial copies them into a new Money, and build returns it after an
 * initialization check. On a merge only source values that are not defaults overwrite the builder,
 * and unknown fields are always merged. clear resets all three values to their defaults.
 */
package unnamed;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.UnknownFieldSet;
import com.google.type.Money;

import java.io.IOException;
import java.io.Serializable;

public final class MoneyBuilder extends GeneratedMessageV3.Builder implements MessageOrBuilder {

    /**
     * Starts as the empty string and is reset to it by clearFields.
     */
    public Serializable stringValue;
    /**
     * Zero stands for unset here, and mergeMoney never copies a zero over a value already held.
     */
    public long longValue;
    /**
     * Same rule as the long value: a source value of 0 leaves this unchanged on merge.
     */
    public int intValue;

    /**
     * Standalone builder with no parent, whose string value starts empty.
     */
    public MoneyBuilder() {
        this.stringValue = "";
        Money money = Money.f_3;
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return MoneyDescriptors.descriptor;
    }

    /**
     * Field accessors for Money and this builder class are set up on first use and reused
     * afterwards.
     */
    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return MoneyDescriptors.fieldAccessorTable.ensureFieldAccessorsInitialized(Money.class, MoneyBuilder.class);
    }

    /**
     * This override and the similar ones below only narrow the return type to MoneyBuilder and
     * delegate to the superclass.
     */
    @Override
    public final GeneratedMessageV3.Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
        return (MoneyBuilder) super.addRepeatedField(fieldDescriptor, obj);
    }

    /**
     * Resets the superclass state first, then the three values to the empty string, 0 and 0.
     */
    public final void clearFields() {
        super.clear();
        this.stringValue = "";
        this.longValue = 0L;
        this.intValue = 0;
    }

    @Override
    public final GeneratedMessageV3.Builder clone() {
        return (MoneyBuilder) super.clone();
    }

    @Override
    public final GeneratedMessageV3.Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
        return (MoneyBuilder) super.clearField(fieldDescriptor);
    }

    @Override
    public final GeneratedMessageV3.Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
        return (MoneyBuilder) super.clearOneof(oneofDescriptor);
    }

    @Override
    public final GeneratedMessageV3.Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
        return (MoneyBuilder) super.setField(fieldDescriptor, obj);
    }

    @Override
    public final GeneratedMessageV3.Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
        return (MoneyBuilder) super.setRepeatedField(fieldDescriptor, i, obj);
    }

    @Override
    public final GeneratedMessageV3.Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
        return (MoneyBuilder) super.setUnknownFields(unknownFieldSet);
    }

    /**
     * Delegates to clearFields and returns this so calls can be chained.
     */
    @Override
    public final GeneratedMessageV3.Builder clear() {
        clearFields();
        return this;
    }

    /**
     * A Money is merged value by value through mergeMoney, and any other message goes to the
     * generic merge in the superclass.
     */
    @Override
    public final AbstractMessage.Builder mergeFrom(Message message) {
        if (message instanceof Money) {
            mergeMoney((Money) message);
            return this;
        }
        super.mergeFrom(message);
        return this;
    }

    /**
     * mergeFromStream does the parsing and merging, and its IOException propagates to the caller.
     */
    @Override
    public final AbstractMessage.Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        mergeFromStream(codedInputStream, extensionRegistryLite);
        return this;
    }

    @Override
    public final GeneratedMessageV3.Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
        return (MoneyBuilder) super.mergeUnknownFields(unknownFieldSet);
    }

    /**
     * Money.f_3 is also the instance that mergeMoney treats as a source with nothing to merge.
     */
    @Override
    public final Message getDefaultInstanceForType() {
        return Money.f_3;
    }

    /**
     * Throws the uninitialized-message exception when the Money built by buildPartial reports
     * itself uninitialized.
     */
    @Override
    public final Message build() {
        Money moneyBuildPartial = buildPartial();
        if (moneyBuildPartial.isInitialized()) {
            return moneyBuildPartial;
        }
        throw AbstractMessage.Builder.newUninitializedMessageException(moneyBuildPartial);
    }

    @Override
    public final Money buildPartial() {
        // The builder's three values are copied into the new message, and onBuilt runs only after
        // all of them are set.
        Money money = new Money(this);
        money.e = -1;
        money.b = this.stringValue;
        money.c = this.longValue;
        money.d = this.intValue;
        onBuilt();
        return money;
    }

    /**
     * Returns true whatever the field values are.
     */
    @Override
    public final boolean isInitialized() {
        return true;
    }

    public final void mergeMoney(Money money) {
        // Merging the default instance returns at once, without touching values or calling
        // onChanged.
        if (money == Money.f_3) {
            return;
        }
        // The string is copied only when the source's d() result is non-empty, so an empty source
        // string leaves the current one in place.
        if (!money.d().isEmpty()) {
            this.stringValue = money.b;
            onChanged();
        }
        // Example: a builder holding 5 merged with a source holding 0 keeps 5; with a source
        // holding 7 it becomes 7.
        long j = money.c;
        if (j != 0) {
            this.longValue = j;
            onChanged();
        }
        int i = money.d;
        if (i != 0) {
            this.intValue = i;
            onChanged();
        }
        // Unknown fields are merged even when all three source values were defaults, and onChanged
        // then fires once more.
        super.mergeUnknownFields(Money.a(money));
        onChanged();
    }

    /**
     * Parses a complete Money from the stream and then merges it. On a protocol buffer error,
     * whatever was parsed before the failure is merged and the unwrapped IOException is rethrown.
     * Any other throwable is rethrown with nothing merged.
     */
    public final void mergeFromStream(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        Money money = null;
        Money money2;
        try {
            try {
                // getClass serves only as a null check on Money.g before parsing begins.
                Money.g.getClass();
                money2 = new Money(codedInputStream, extensionRegistryLite);
            } catch (InvalidProtocolBufferException e) {
                // keep the partially parsed message so it can still be merged
                money = (Money) e.getUnfinishedMessage();
                // This throw is caught by the outer handler, which merges the partial message
                // before rethrowing.
                throw e.unwrapIOException();
            }
        } catch (Throwable th) {
            if (money != null) {
                mergeMoney(money);
            }
            throw th;
        }
        mergeMoney(money2);
    }

    /**
     * Builder attached to a parent builder, whose string value starts empty.
     */
    public MoneyBuilder(GeneratedMessageV3.BuilderParent builderParent) {
        super(builderParent);
        this.stringValue = "";
    }
}
