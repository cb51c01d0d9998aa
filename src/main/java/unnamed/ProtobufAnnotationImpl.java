/*
 * Hand-written runtime implementation of the ProtoField annotation, carrying a field tag and an
 * integer encoding. It supplies the equals, hashCode and toString an annotation instance needs, so
 * it can stand in wherever ProtoField annotations are compared or printed.
 */
package unnamed;

import com.google.firebase.encoders.proto.Protobuf$IntEncoding;

public final class ProtobufAnnotationImpl implements ProtoField {
    public final Protobuf$IntEncoding intEncoding;
    public final int tag;

    public ProtobufAnnotationImpl(int tag, Protobuf$IntEncoding intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }

    @Override
    public final Class annotationType() {
        // Reports ProtoField as the annotation type, not this class.
        return ProtoField.class;
    }

    @Override
    public final boolean equals(Object other) {
        if(this != other) {
            if(other instanceof ProtoField) {
                // Two instances are equal when tag and intEncoding both match; a different object
                // that is not a ProtoField is never equal.
                if(this.tag != ((ProtobufAnnotationImpl)((ProtoField)other)).tag || !this.intEncoding.equals(((ProtobufAnnotationImpl)((ProtoField)other)).intEncoding)) {
                    return false;
                }
            }
            else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The tag and the encoding's hash are each XORed with a fixed constant and the two results
        // added, so equal tag and encoding give the same hash.
        return (0xDE0D66 ^ this.tag) + (this.intEncoding.hashCode() ^ 0x79AD669E);
    }

    @Override
    public final String toString() {
        // Prints tag and intEncoding inside a parenthesised form led by the annotation's qualified
        // name.
        StringBuilder builder = new StringBuilder("@com.google.firebase.encoders.proto.Protobuf(");
        builder.append("tag=");
        builder.append(this.tag);
        builder.append("intEncoding=");
        builder.append(this.intEncoding);
        builder.append(")");
        return builder.toString();
    }
}
