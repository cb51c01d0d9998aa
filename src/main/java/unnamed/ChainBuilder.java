/*
 * Builds a DER sequence from its fields in a fixed order, leaving out the optional fields that are
 * null and adding footer as tagged element [0].
 */
package unnamed;

public final class ChainBuilder extends Asn1Encodable {
    public Asn1Integer leading;
    public AlgorithmId first;
    public DistinguishedName second;
    public Asn1Time third;
    public Asn1Time fourth;
    public Asn1Sequence trailing;
    public ExtensionSet footer;

    @Override
    public final Asn1Object build() {
        // The capacity of 7 equals the largest possible number of parts.
        EncodableVector parts = new EncodableVector(7);
        if (leading != null) parts.add(leading);
        // first, second and third are added without a null check, unlike the optional fields.
        parts.add(first);
        parts.add(second);
        parts.add(third);
        if (fourth != null) parts.add(fourth);
        if (trailing != null) parts.add(trailing);
        // optional part wrapped as tagged element [0]
        if (footer != null) parts.add(new TaggedElement(true, 0, footer, 1));
        DerSequence sequence = new DerSequence(parts, 0);
        sequence.cachedLength = -1;
        return sequence;
    }
}
