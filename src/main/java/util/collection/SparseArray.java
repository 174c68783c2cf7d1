/*
 * Maps int keys to objects using two parallel arrays with keys kept in ascending order, so lookups
 * are binary searches. A negative search result is the complement of the insertion point, which
 * the ~ operations rely on. A delete only marks its slot with the DELETED sentinel and sets
 * mGarbage. gc later compacts the arrays, and it runs before any index-based access, size, or
 * growth of a full array. Keeping keys sorted is what lets append skip the search.
 */
package util.collection;

public class SparseArray<E> implements Cloneable {
    /**
     * Marker compared by identity, so no stored value can be mistaken for it.
     */
    private static final Object DELETED = new Object();
    /**
     * True while at least one slot holds DELETED, which means mSize still counts those slots.
     */
    private boolean mGarbage;
    private int[] mKeys;
    private int mSize;
    private Object[] mValues;

    public SparseArray() {
        this(10);
    }

    public SparseArray(int i) {
        this.mGarbage = false;
        // A capacity of 0 uses the shared empty arrays; the first insert then grows past them.
        if (i == 0) {
            this.mKeys = ArrayHelpers.EMPTY_INTS;
            this.mValues = ArrayHelpers.EMPTY_OBJECTS;
        } else {
            int idealIntArraySize = ArrayHelpers.idealIntArraySize(i);
            this.mKeys = new int[idealIntArraySize];
            this.mValues = new Object[idealIntArraySize];
        }
        this.mSize = 0;
    }

    /**
     * Slides live entries left over DELETED slots and keeps their order. For example, keys [1,3,5]
     * with values [a, DELETED, c] become keys [1,5] with values [a,c] and a size of 2. Vacated
     * value slots are nulled, but stale keys past the new size stay in place and are unused.
     */
    private void gc() {
        int i = this.mSize;
        int[] iArr = this.mKeys;
        Object[] objArr = this.mValues;
        int i2 = 0;
        for (int i3 = 0; i3 < i; i3++) {
            Object obj = objArr[i3];
            if (obj != DELETED) {
                if (i3 != i2) {
                    iArr[i2] = iArr[i3];
                    objArr[i2] = obj;
                    objArr[i3] = null;
                }
                i2++;
            }
        }
        this.mGarbage = false;
        this.mSize = i2;
    }

    /**
     * Adds to the end without searching when the key is larger than the last key. Any other key
     * goes through put so the ordering holds.
     */
    public void append(int i, E e) {
        int i2 = this.mSize;
        if (i2 != 0 && i <= this.mKeys[i2 - 1]) {
            put(i, e);
            return;
        }
        // gc is only worth running when the array is full, since compaction may free a slot and
        // avoid growing.
        if (this.mGarbage && i2 >= this.mKeys.length) {
            gc();
        }
        int i3 = this.mSize;
        if (i3 >= this.mKeys.length) {
            int idealIntArraySize = ArrayHelpers.idealIntArraySize(i3 + 1);
            int[] iArr = new int[idealIntArraySize];
            Object[] objArr = new Object[idealIntArraySize];
            int[] iArr2 = this.mKeys;
            System.arraycopy(iArr2, 0, iArr, 0, iArr2.length);
            Object[] objArr2 = this.mValues;
            System.arraycopy(objArr2, 0, objArr, 0, objArr2.length);
            this.mKeys = iArr;
            this.mValues = objArr;
        }
        this.mKeys[i3] = i;
        this.mValues[i3] = e;
        this.mSize = i3 + 1;
    }

    public void clear() {
        int i = this.mSize;
        Object[] objArr = this.mValues;
        for (int i2 = 0; i2 < i; i2++) {
            objArr[i2] = null;
        }
        this.mSize = 0;
        this.mGarbage = false;
    }

    @Override
    public SparseArray<E> clone() {
        try {
            SparseArray<E> sparseArray = (SparseArray) super.clone();
            sparseArray.mKeys = (int[]) this.mKeys.clone();
            sparseArray.mValues = (Object[]) this.mValues.clone();
            return sparseArray;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Deleting a missing or already deleted key does nothing.
     */
    public void delete(int i) {
        int binarySearch = ArrayHelpers.binarySearch(this.mKeys, this.mSize, i);
        if (binarySearch >= 0) {
            Object[] objArr = this.mValues;
            Object obj = objArr[binarySearch];
            Object obj2 = DELETED;
            if (obj != obj2) {
                objArr[binarySearch] = obj2;
                this.mGarbage = true;
            }
        }
    }

    public E get(int i) {
        return get(i, null);
    }

    /**
     * Returns the fallback both for absent keys and for keys whose slot is marked DELETED.
     */
    public E get(int i, E e) {
        int binarySearch = ArrayHelpers.binarySearch(this.mKeys, this.mSize, i);
        if (binarySearch >= 0) {
            Object[] objArr = this.mValues;
            if (objArr[binarySearch] != DELETED) {
                return (E) objArr[binarySearch];
            }
        }
        return e;
    }

    /**
     * Compares values with ==, not equals, so only the same object matches.
     */
    public int indexOfValue(E e) {
        if (this.mGarbage) {
            gc();
        }
        for (int i = 0; i < this.mSize; i++) {
            if (this.mValues[i] == e) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Positions refer to the compacted array, so gc must run first; the index is not range-checked
     * against the size.
     */
    public int keyAt(int i) {
        if (this.mGarbage) {
            gc();
        }
        return this.mKeys[i];
    }

    /**
     * An existing key, even a deleted one, just gets its value replaced. A new key whose insertion
     * slot holds DELETED reuses that slot without shifting. For example, with keys [2,4,6] and 4
     * deleted, put(3) finds insertion point 1 and overwrites the slot, giving [2,3,6].
     */
    public void put(int i, E e) {
        int binarySearch = ArrayHelpers.binarySearch(this.mKeys, this.mSize, i);
        if (binarySearch >= 0) {
            this.mValues[binarySearch] = e;
            return;
        }
        int i2 = ~binarySearch;
        int i3 = this.mSize;
        if (i2 >= i3 || this.mValues[i2] != DELETED) {
            int binarySearch2 = i2;
            // Compaction moves entries, so the insertion point has to be searched for again
            // afterwards.
            if (this.mGarbage && i3 >= this.mKeys.length) {
                gc();
                binarySearch2 = ~ArrayHelpers.binarySearch(this.mKeys, this.mSize, i);
            }
            int i4 = this.mSize;
            if (i4 >= this.mKeys.length) {
                int idealIntArraySize = ArrayHelpers.idealIntArraySize(i4 + 1);
                int[] iArr = new int[idealIntArraySize];
                Object[] objArr = new Object[idealIntArraySize];
                int[] iArr2 = this.mKeys;
                System.arraycopy(iArr2, 0, iArr, 0, iArr2.length);
                Object[] objArr2 = this.mValues;
                System.arraycopy(objArr2, 0, objArr, 0, objArr2.length);
                this.mKeys = iArr;
                this.mValues = objArr;
            }
            int i5 = this.mSize;
            // Shifts the tail right by one to open the insertion slot; nothing needs to move when
            // inserting at the end.
            if (i5 - binarySearch2 != 0) {
                int[] iArr3 = this.mKeys;
                System.arraycopy(iArr3, binarySearch2, iArr3, binarySearch2 + 1, i5 - binarySearch2);
                Object[] objArr3 = this.mValues;
                System.arraycopy(objArr3, binarySearch2, objArr3, binarySearch2 + 1, this.mSize - binarySearch2);
            }
            this.mKeys[binarySearch2] = i;
            this.mValues[binarySearch2] = e;
            this.mSize++;
            return;
        }
        this.mKeys[i2] = i;
        this.mValues[i2] = e;
    }

    public int size() {
        if (this.mGarbage) {
            gc();
        }
        return this.mSize;
    }

    public String toString() {
        // size() also runs gc, so the loop below sees only live entries.
        if (size() <= 0) {
            return "{}";
        }
        // Presizes the builder at about 28 characters per entry.
        StringBuilder sb = new StringBuilder(this.mSize * 28);
        sb.append('{');
        for (int i = 0; i < this.mSize; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(keyAt(i));
            sb.append('=');
            E valueAt = valueAt(i);
            // A value that is this array itself is printed as a placeholder to avoid endless
            // recursion.
            if (valueAt != this) {
                sb.append(valueAt);
            } else {
                sb.append("(this Map)");
            }
        }
        sb.append('}');
        return sb.toString();
    }

    /**
     * Compacts first so the index matches keyAt(i); the index is not range-checked against the
     * size.
     */
    public E valueAt(int i) {
        if (this.mGarbage) {
            gc();
        }
        return (E) this.mValues[i];
    }
}
