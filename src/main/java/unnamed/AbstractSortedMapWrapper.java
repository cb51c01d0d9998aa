package unnamed;

import java.util.Comparator;
import java.util.Map;
import java.util.SortedMap;

/**
 * Base class that forwards all SortedMap calls to a backing map.
 */
public abstract class AbstractSortedMapWrapper extends MapWrapperBase
		implements SortedMap, SortedMapView {
	/**
	 * Constructor that uses a backing map.
	 *
	 * @param map the backing map
	 */
	public AbstractSortedMapWrapper(Map map) {
		super(map);
	}

	/**
	 * Constructor to use if backing map is not yet set.
	 */
	public AbstractSortedMapWrapper() {
		super(0);
	}

	/**
	 * Cast the backing map instance to a sorted map.
	 *
	 * @return the sorted map
	 */
	@Override
	public SortedMap getDecorated() {
		// Throws ClassCastException if the backing map is not a SortedMap. Every method below
		// forwards through this cast.
		return (SortedMap) decoratedMap;
	}

	@Override
	public Comparator comparator() {
		return getDecorated().comparator();
	}

	@Override
	public Object firstKey() {
		return getDecorated().firstKey();
	}

	@Override
	public SortedMap headMap(Object toKey) {
		// Returns the backing map's view directly, so writes through it bypass this wrapper.
		return getDecorated().headMap(toKey);
	}

	@Override
	public Object lastKey() {
		return getDecorated().lastKey();
	}

	@Override
	public SortedMap subMap(Object fromKey, Object toKey) {
		return getDecorated().subMap(fromKey, toKey);
	}

	@Override
	public SortedMap tailMap(Object fromKey) {
		return getDecorated().tailMap(fromKey);
	}
}
