/*
 * Adds the java.util.Map contract on top of BaseArrayMap's storage, where mSize entries are held
 * in mArray. Entry, key and value views come from one CollectionViews adapter created on first
 * use. Its callbacks read and modify this map's arrays directly and route writes and removals
 * through put, removeAt, setValueAt and clear.
 */
package util.collection;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class ArrayMap2<K, V> extends BaseArrayMap<K, V> implements Map<K, V> {
    /**
     * Created lazily by getCollectionHelper and reused for all later views.
     */
    CollectionViews<K, V> collectionHelper;

    public ArrayMap2() {
    }

    public ArrayMap2(int i) {
        super(i);
    }

    public ArrayMap2(BaseArrayMap map) {
        super(map);
    }

    private CollectionViews<K, V> getCollectionHelper() {
        if (this.collectionHelper == null) {
            this.collectionHelper = new CollectionViews<K, V>() {
                @Override
                protected void clearMap() {
                    ArrayMap2.this.clear();
                }

                @Override
                protected Object getArrayEntry(int i, int i2) {
                    // Keys and values are interleaved: entry i keeps its key at 2i and its value
                    // at 2i+1, selected by the second argument. For example, entry 3's value is at
                    // index 7.
                    return ArrayMap2.this.mArray[(i << 1) + i2];
                }

                @Override
                protected Map<K, V> getMap() {
                    return ArrayMap2.this;
                }

                @Override
                protected int getMapSize() {
                    return ArrayMap2.this.mSize;
                }

                @Override
                protected int indexOfMapKey(Object obj) {
                    return ArrayMap2.this.indexOfKey(obj);
                }

                @Override
                protected int indexOfMapValue(Object obj) {
                    return ArrayMap2.this.indexOfValue(obj);
                }

                @Override
                protected void putInMap(K k, V v) {
                    ArrayMap2.this.put(k, v);
                }

                @Override
                protected void removeFromMapAt(int i) {
                    ArrayMap2.this.removeAt(i);
                }

                @Override
                protected V setMapValueAt(int i, V v) {
                    return ArrayMap2.this.setValueAt(i, v);
                }
            };
        }
        return this.collectionHelper;
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return getCollectionHelper().getEntrySet();
    }

    @Override
    public Set<K> keySet() {
        return getCollectionHelper().getKeySet();
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        // Capacity is reserved once for the worst case, where every key is new. Keys that are
        // already present just overwrite their values, so some reserved space can stay unused.
        ensureCapacity(this.mSize + map.size());
        for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Removes every entry whose key is in the given collection, through
     * CollectionViews.removeAllKeys.
     */
    public boolean removeAll(Collection<?> collection) {
        return CollectionViews.removeAllKeys(this, collection);
    }

    @Override
    public Collection<V> values() {
        return getCollectionHelper().getValues();
    }
}
