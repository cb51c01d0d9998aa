/*
 * Marker interface that extends XQ1 and declares nothing of its own.
 */
package unnamed;

public interface ElementMarker extends XQ1
{
}
