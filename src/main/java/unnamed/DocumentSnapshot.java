/*
 * Value object for one document read: the owning Firestore instance, the document's key, the
 * document or null, and metadata about cache origin and pending writes. equals compares the
 * instance, key, metadata and the document's e field. hashCode combines the instance, the key
 * path, the document's a.a and e fields, and the metadata.
 */
package unnamed;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Objects;

public final class DocumentSnapshot {
    public final com.google.firebase.firestore.model.a document;
    public final FirebaseFirestore firestore;
    public final SnapshotMetadata metadata;
    public final DocumentKey key;

    /**
     * Firestore and key must be non-null, and both checks throw NullPointerException at once; doc
     * may be null.
     */
    public DocumentSnapshot(FirebaseFirestore firestore, DocumentKey key, com.google.firebase.firestore.model.a doc, boolean isFromCache, boolean hasPendingWrites) {
        Objects.requireNonNull(firestore);
        this.firestore = firestore;
        key.getClass();
        this.key = key;
        this.document = doc;
        // SnapshotMetadata takes hasPendingWrites first, the reverse of this constructor's
        // parameter order.
        this.metadata = new SnapshotMetadata(hasPendingWrites, isFromCache);
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DocumentSnapshot)) {
            return false;
        }
        DocumentSnapshot documentSnapshot = (DocumentSnapshot) o;
        if (!this.firestore.equals(documentSnapshot.firestore) || !this.key.equals(documentSnapshot.key) || !this.metadata.equals(documentSnapshot.metadata)) {
            return false;
        }
        com.google.firebase.firestore.model.a document = this.document;
        com.google.firebase.firestore.model.a document2 = documentSnapshot.document;
        // Two snapshots with no document are equal on this part; if only one of them is null, they
        // are unequal.
        if (document == null) {
            return document2 == null;
        }
        return document2 != null && document.e.equals(document2.e);
    }

    public int hashCode() {
        int iHashCode = (this.firestore.hashCode() * 31) + this.key.path.hashCode();
        com.google.firebase.firestore.model.a doc = this.document;
        // Uses the standard chain with multiplier 31; a null document adds 0 for both of its
        // terms.
        return (((((iHashCode * 31) + (doc != null ? doc.a.a.hashCode() : 0)) * 31) + (doc != null ? doc.e.hashCode() : 0)) * 31) + this.metadata.hashCode();
    }

    public String toString() {
        return "DocumentSnapshot{key=" + this.key + ", metadata=" + this.metadata + ", doc=" + this.document + '}';
    }
}
