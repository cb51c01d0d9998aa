/*
 * Contract for looking up a ResourceHandle by its string name.
 */
package unnamed;

public interface ResourceLoader {
   ResourceHandle loadResource(String name);
}
