/*
 * Base for hash-table nodes that hold a fixed key and precomputed hash; getNext returns null
 * unless a subclass overrides it, so by default a node has no successor.
 */
package unnamed;

public abstract class AbstractHashNode implements HashNode {
   public final Object key;
   public final int hash;

   public AbstractHashNode(Object key, int hash) {
      this.key = key;
      this.hash = hash;
   }

   @Override
   public final int getHash() {
      return this.hash;
   }

   @Override
   public final Object getKey() {
      return this.key;
   }

   @Override
   public HashNode getNext() {
      return null;
   }
}
