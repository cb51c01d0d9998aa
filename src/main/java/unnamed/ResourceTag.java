/*
 * Pairs a ResourceKey with an int tag; FACTORY is a single ConstantFactory instance shared by all
 * users of the class.
 */
package unnamed;

public final class ResourceTag {

  public static final ConstantFactory FACTORY = new ConstantFactory(13);

  public final ResourceKey key;
  public final int tag;

  public ResourceTag(ResourceKey key, int tag) {
    this.key = key;
    this.tag = tag;
  }
}
