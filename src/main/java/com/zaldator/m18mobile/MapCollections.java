/*
 * Supplies Set and Collection views over index-addressed map storage that a subclass provides
 * through the col* primitives. The entry set, key set and values views are created on first
 * request and cached. Every read and write they make goes back to those primitives, so changing a
 * view changes the backing storage. Both iterators walk indices upward and adjust their counters
 * on removal, so the element shifted into a freed slot is not skipped. Static helpers implement
 * bulk key operations and set equality on a plain Map.
 */
package com.zaldator.m18mobile;

import androidx.annotation.Nullable;
import androidx.core.util.ObjectsCompat;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

// Column offset 0 addresses keys, offset 1 addresses values.
public abstract class MapCollections<K, V>
{
    public MapCollections() {
    }
    
    public abstract int colGetSize();
    
    public abstract Object colGetEntry(final int index, final int offset);
    
    public abstract int colIndexOfKey(final Object key);
    
    public abstract int colIndexOfValue(final Object value);
    
    public abstract Map<K, V> getMap();
    
    public abstract void colPut(final K key, final V value);
    
    public abstract V colSetValue(final int index, final V value);
    
    public abstract void colRemoveAt(final int index);
    
    public abstract void colClear();
    
    /**
     * Copies one column into a new array of exactly colGetSize elements, in index order.
     */
    public Object[] toObjectArray(final int offset) {
        final int N = colGetSize();
        final Object[] result = new Object[N];
        for (int i = 0; i < N; ++i) {
            result[i] = colGetEntry(i, offset);
        }
        return result;
    }
    
    /**
     * Follows the Collection.toArray(T[]) rule. An array that is too small is replaced by a new
     * one of the same component type and exact size; a larger one gets null just after the last
     * element. For example, with 3 entries and an array of length 5, slots 0 to 2 are filled, slot
     * 3 is set to null and slot 4 is left as it was.
     */
    public <T> T[] toTypedArray(T[] array, final int offset) {
        final int N = colGetSize();
        if (array.length < N) {
            final Class<?> klass = (Class<?>)array.getClass().getComponentType();
            array = (T[])Array.newInstance(klass, N);
        }
        for (int i = 0; i < N; ++i) {
            array[i] = (T)colGetEntry(i, offset);
        }
        if (array.length > N) {
            array[N] = null;
        }
        return array;
    }
    
    /**
     * An empty collection gives true; the loop stops at the first key the map lacks.
     */
    public static <K, V> boolean containsAllKeys(final Map<K, V> map, final Collection<?> collection) {
        for (final Object key : collection) {
            if (!map.containsKey(key)) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Reports a change by comparing sizes, so keys that were absent, or repeated in the
     * collection, do not count.
     */
    public static <K, V> boolean removeAllKeys(final Map<K, V> map, final Collection<?> collection) {
        final int oldSize = map.size();
        for (final Object key : collection) {
            map.remove(key);
        }
        return oldSize != map.size();
    }
    
    /**
     * Removes through the key-set iterator so the map is not changed under a running loop. The
     * result again compares the sizes before and after.
     */
    public static <K, V> boolean retainAllKeys(final Map<K, V> map, final Collection<?> collection) {
        final int oldSize = map.size();
        final Iterator<K> it = map.keySet().iterator();
        while (it.hasNext()) {
            if (!collection.contains(it.next())) {
                it.remove();
            }
        }
        return oldSize != map.size();
    }
    
    
    /**
     * Cached views. Each is created once by its getter and reused, because the views keep no state
     * of their own and read everything through the col* methods.
     */
    @Nullable
    public EntrySet entrySet;
    
    public Set<Map.Entry<K, V>> getEntrySet() {
        if (entrySet == null) {
            entrySet = new EntrySet();
        }
        return entrySet;
    }

    
    
    @Nullable
    public KeySet keySet;
    
    
    public Set<K> getKeySet() {
        if (keySet == null) {
            keySet = new KeySet();
        }
        return keySet;
    }
    
    
    @Nullable
    public Values values;
    
    public Collection<V> getValues() {
        if (values == null) {
            values = new Values();
        }
        return values;
    }
    
    
    /**
     * Serves as both the iterator and the Map.Entry it returns. next() hands back this same
     * object, so an entry read after a later next() or remove() reflects the new position, not the
     * one it was returned for. lastIndex is taken from the size at construction and is lowered
     * only by remove().
     */
    public final class MapEntryIterator implements Iterator, Map.Entry<K, V>
    {
        public int lastIndex;
        public int index;
        public boolean entryValid;

        MapEntryIterator() {
            this.entryValid = false;
            this.lastIndex = MapCollections.this.colGetSize() - 1;
            this.index = -1;
        }
        
        /**
         * Moves to the next index and makes the entry methods usable. index starts at -1, so the
         * first call lands on 0.
         */
        public Map.Entry<K, V> advance() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            ++this.index;
            this.entryValid = true;
            return this;
        }
        
        /**
         * Equal to any Map.Entry whose key and value match those at the current index, compared
         * null-safely through ObjectsCompat.
         */
        public boolean equals(final Object o) {
            if (!this.entryValid) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }
            if (!(o instanceof Map.Entry)) {
                return false;
            }
            final Map.Entry<?, ?> e = (Map.Entry<?, ?>)o;
            return ObjectsCompat.equals(e.getKey(), MapCollections.this.colGetEntry(this.index, 0)) && ObjectsCompat.equals(e.getValue(), MapCollections.this.colGetEntry(this.index, 1));
        }
        
        @Override
        public K getKey() {
            if (!this.entryValid) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }
            return (K)MapCollections.this.colGetEntry(this.index, 0);
        }
        
        @Override
        public V getValue() {
            if (!this.entryValid) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }
            return (V)MapCollections.this.colGetEntry(this.index, 1);
        }
        
        @Override
        public boolean hasNext() {
            return this.index < this.lastIndex;
        }
        
        /**
         * Returns the key hash XOR the value hash, with 0 for null, as the Map.Entry contract
         * requires, so it matches entries from ordinary maps.
         */
        @Override
        public int hashCode() {
            if (!this.entryValid) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }
            final Object key = MapCollections.this.colGetEntry(this.index, 0);
            final Object value = MapCollections.this.colGetEntry(this.index, 1);
            return ((key == null) ? 0 : key.hashCode()) ^ ((value == null) ? 0 : value.hashCode());
        }
        
        @Override
        public Object next() {
            return this.advance();
        }
        
        /**
         * Removes the current element and steps index and lastIndex back by one, so the next call
         * returns the element that slid into the freed slot. With 3 entries, two next() calls
         * leave index at 1. remove() then leaves index 0 and lastIndex 1, and the following next()
         * returns what was at index 2. entryValid turns false, so another remove() needs another
         * next() first.
         */
        @Override
        public void remove() {
            if (!this.entryValid) {
                throw new IllegalStateException();
            }
            MapCollections.this.colRemoveAt(this.index);
            --this.index;
            --this.lastIndex;
            this.entryValid = false;
        }
        
        /**
         * Writes through to the backing storage at the current index and returns whatever
         * colSetValue returns.
         */
        @Override
        public V setValue(final V object) {
            if (!this.entryValid) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }
            return (V)MapCollections.this.colSetValue(this.index, object);
        }
        
        @Override
        public String toString() {
            return this.getKey() + "=" + this.getValue();
        }
    }
    
    /**
     * Entry view of the map. It supports adding through addAll, lookup, clear and iteration;
     * single remove, bulk remove and retain, and both toArray forms throw
     * UnsupportedOperationException.
     */
    public final class EntrySet implements Set {
        @Override
        public boolean add(final Object object) {
            // addEntry always throws UnsupportedOperationException, so the throw null after it is
            // never reached and only satisfies the boolean return.
            this.addEntry((Map.Entry)object);
            throw null;
        }
        
        @Override
        public boolean addAll(final Collection collection) {
            // Each entry goes through colPut, and the result compares sizes. Replacing the value
            // of an existing key therefore reports false.
            final int oldSize = MapCollections.this.colGetSize();
            for (final Map.Entry<K, V> entry : (Collection<Map.Entry<K, V>>)collection) {
                MapCollections.this.colPut(entry.getKey(), entry.getValue());
            }
            return oldSize != MapCollections.this.colGetSize();
        }
        
        @Override
        public void clear() {
            MapCollections.this.colClear();
        }
        
        @Override
        public boolean contains(@Nullable final Object o) {
            if (!(o instanceof Map.Entry)) {
                return false;
            }
            final Map.Entry<?, ?> e = (Map.Entry<?, ?>)o;
            // Looks the key up first, then compares the stored value null-safely. An entry with a
            // known key but a different value is not contained.
            final int index = MapCollections.this.colIndexOfKey(e.getKey());
            if (index < 0) {
                return false;
            }
            return ObjectsCompat.equals(MapCollections.this.colGetEntry(index, 1), e.getValue());
        }
        
        @Override
        public boolean containsAll(final Collection collection) {
            for (final Object o : collection) {
                if (!this.contains(o)) {
                    return false;
                }
            }
            return true;
        }
        
        @Override
        public boolean equals(final Object object) {
            return setEquals(this, object);
        }
        
        /**
         * Sums key XOR value over all entries, which equals the sum of the entry hash codes that
         * the Set contract needs for equality with other entry sets.
         */
        @Override
        public int hashCode() {
            int result = 0;
            for (int i = MapCollections.this.colGetSize() - 1; i >= 0; --i) {
                final Object key = MapCollections.this.colGetEntry(i, 0);
                final Object value = MapCollections.this.colGetEntry(i, 1);
                result += (((key == null) ? 0 : key.hashCode()) ^ ((value == null) ? 0 : value.hashCode()));
            }
            return result;
        }
        
        @Override
        public boolean isEmpty() {
            return MapCollections.this.colGetSize() == 0;
        }
        
        @Override
        public Iterator<Map.Entry<K, V>> iterator() {
            return new MapEntryIterator();
        }
        
        @Override
        public boolean remove(@Nullable final Object o) {
            throw new UnsupportedOperationException();
        }
        
        @Override
        public boolean removeAll(final Collection collection) {
            throw new UnsupportedOperationException();
        }
        
        @Override
        public boolean retainAll(final Collection collection) {
            throw new UnsupportedOperationException();
        }
        
        @Override
        public int size() {
            return MapCollections.this.colGetSize();
        }
        
        @Override
        public Object[] toArray() {
            throw new UnsupportedOperationException();
        }
        
        @Override
        public Object[] toArray(final Object[] x) {
            throw new UnsupportedOperationException();
        }
        
        public boolean addEntry(final Map.Entry<K, V> object) {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * Walks one column by index. size is taken at construction and lowered only by this iterator's
     * own remove(), so other changes to the storage during iteration are not noticed.
     */
    public final class ColumnIterator<T> implements Iterator<T>{
        public final int offset;
        public int size;
        public int cursor;
        public boolean canRemove = false;

        public ColumnIterator(final int offset) {
            this.offset = offset;
            this.size = MapCollections.this.colGetSize();
        }
        
        @Override
        public boolean hasNext() {
            return this.cursor < this.size;
        }


        @Override
        public T next() {
            if (!this.hasNext()) {
                throw new NoSuchElementException();
            }
            final Object res = MapCollections.this.colGetEntry(this.cursor, this.offset);
            ++this.cursor;
            this.canRemove = true;
            return (T) res;
        }
        
        /**
         * Removes the element last returned by next(). cursor steps back onto it before
         * colRemoveAt, so the next call returns the element that slid into that slot. With 3
         * entries, next() returns slot 0 and moves cursor to 1; remove() sets cursor to 0 and size
         * to 2, then removes slot 0. canRemove blocks a second removal until next() runs again.
         */
        @Override
        public void remove() {
            if (!this.canRemove) {
                throw new IllegalStateException();
            }
            --this.cursor;
            --this.size;
            this.canRemove = false;
            MapCollections.this.colRemoveAt(this.cursor);
        }
    }
    
    /**
     * Key view. Lookup and removal by key use colIndexOfKey and colRemoveAt, while containsAll,
     * removeAll and retainAll use the static helpers on getMap(), so they depend on the map the
     * subclass returns. Adding keys is unsupported.
     */
    public final class KeySet implements Set<K> {
        @Override
        public Object[] toArray() {
            return MapCollections.this.toObjectArray(0);
        }
        
        @Override
        public boolean add(final K o) {
            throw new UnsupportedOperationException();
        }
        
        @Override
        public boolean addAll(final Collection<? extends K> collection) {
            throw new UnsupportedOperationException();
        }
        
        @Override
        public void clear() {
            MapCollections.this.colClear();
        }
        
        @Override
        public boolean contains(@Nullable final Object o) {
            return MapCollections.this.colIndexOfKey(o) >= 0;
        }
        
        @Override
        public boolean containsAll(final Collection<?> collection) {
            return MapCollections.containsAllKeys(MapCollections.this.getMap(), collection);
        }
        
        @Override
        public boolean equals(final Object object) {
            return setEquals(this, object);
        }
        
        /**
         * Sums the key hashes, with 0 for null, which matches the hash any Set holding the same
         * keys gives.
         */
        @Override
        public int hashCode() {
            int result = 0;
            for (int i = MapCollections.this.colGetSize() - 1; i >= 0; --i) {
                final Object obj = MapCollections.this.colGetEntry(i, 0);
                result += ((obj == null) ? 0 : obj.hashCode());
            }
            return result;
        }
        
        @Override
        public boolean isEmpty() {
            return MapCollections.this.colGetSize() == 0;
        }
        
        @Override
        public Iterator<K> iterator() {
            return new ColumnIterator<>(0);
        }
        
        /**
         * Removes at most one entry, the one at the key's index, and returns false when the key is
         * absent.
         */
        @Override
        public boolean remove(@Nullable final Object o) {
            final int index = MapCollections.this.colIndexOfKey(o);
            if (index >= 0) {
                MapCollections.this.colRemoveAt(index);
                return true;
            }
            return false;
        }
        
        @Override
        public boolean removeAll(final Collection<?> collection) {
            return MapCollections.removeAllKeys(MapCollections.this.getMap(), collection);
        }
        
        @Override
        public boolean retainAll(final Collection<?> collection) {
            return MapCollections.retainAllKeys(MapCollections.this.getMap(), collection);
        }
        
        @Override
        public int size() {
            return MapCollections.this.colGetSize();
        }
        
        @Override
        public <T> T[] toArray(final T[] array) {
            return MapCollections.this.toTypedArray(array, 0);
        }
    }
    
    /**
     * Value view. Values can repeat, so contains and remove rely on colIndexOfValue, and remove
     * drops only the one matching entry it reports.
     */
    public final class Values implements Collection<V> {
        @Override
        public boolean add(final V e) {
            throw new UnsupportedOperationException();
        }
        
        @Override
        public boolean addAll(final Collection<? extends V> collection) {
            throw new UnsupportedOperationException();
        }
        
        @Override
        public void clear() {
            MapCollections.this.colClear();
        }
        
        @Override
        public boolean contains(@Nullable final Object o) {
            return MapCollections.this.colIndexOfValue(o) >= 0;
        }
        
        @Override
        public boolean containsAll(final Collection<?> collection) {
            for (final Object o : collection) {
                if (!this.contains(o)) {
                    return false;
                }
            }
            return true;
        }
        
        @Override
        public boolean isEmpty() {
            return MapCollections.this.colGetSize() == 0;
        }
        
        @Override
        public Iterator<V> iterator() {
            return new ColumnIterator<>(1);
        }
        
        @Override
        public boolean remove(@Nullable final Object o) {
            final int index = MapCollections.this.colIndexOfValue(o);
            if (index >= 0) {
                MapCollections.this.colRemoveAt(index);
                return true;
            }
            return false;
        }
        
        /**
         * After a removal, the entries after i shift down by one, so i and N both step back and
         * the same slot is checked again. With values a, b, b, c and the collection {b}, slot 1 is
         * removed, the second b moves into slot 1 and is removed too, and c is kept, leaving a, c.
         */
        @Override
        public boolean removeAll(final Collection<?> collection) {
            boolean result = false;
            for (int i = 0, N = MapCollections.this.colGetSize(); i < N; ++i) {
                final Object value = MapCollections.this.colGetEntry(i, 1);
                if (collection.contains(value)) {
                    MapCollections.this.colRemoveAt(i);
                    --i;
                    --N;
                    result = true;
                }
            }
            return result;
        }
        
        /**
         * Uses the same index handling as removeAll with the test reversed: entries whose value is
         * not in the collection are removed.
         */
        @Override
        public boolean retainAll(final Collection<?> collection) {
            boolean result = false;
            for (int i = 0, N = MapCollections.this.colGetSize(); i < N; ++i) {
                final Object value = MapCollections.this.colGetEntry(i, 1);
                if (!collection.contains(value)) {
                    MapCollections.this.colRemoveAt(i);
                    --i;
                    --N;
                    result = true;
                }
            }
            return result;
        }
        
        @Override
        public int size() {
            return MapCollections.this.colGetSize();
        }
        
        @Override
        public Object[] toArray() {
            return MapCollections.this.toObjectArray(1);
        }
        
        @Override
        public <T> T[] toArray(final T[] array) {
            return MapCollections.this.toTypedArray(array, 1);
        }
    }

    /**
     * Two sets are equal when their sizes match and this one contains every element of the other.
     * A NullPointerException or ClassCastException from containsAll, which some sets throw for
     * null or foreign elements, is read as not equal.
     */
    public static <T> boolean setEquals(final Set<T> set, @Nullable final Object object) {
        if (set == object) {
            return true;
        }
        if (!(object instanceof Set)) {
            return false;
        }
        final Set<?> s = (Set<?>)object;
        try {
            return set.size() == s.size() && set.containsAll(s);
        }
        catch (NullPointerException ignored) {
            return false;
        }
        catch (ClassCastException ignored2) {
            return false;
        }
    }
}
