package util.collection;

/**
 * Array helpers for the int-keyed SparseArray.
 */
class ArrayHelpers {
    static final int[] EMPTY_INTS = new int[0];
    static final Object[] EMPTY_OBJECTS = new Object[0];

    /**
     * Capacity for at least need ints, rounded up so that the array (with its 12-byte header)
     * fills a power-of-two allocation, e.g. 10 gives 13.
     */
    static int idealIntArraySize(int need) {
        // Example: need 10 gives 40 bytes; the first fit is 64 - 12 = 52 bytes, so 13 ints.
        int bytes = need * 4;
        // Looks for the smallest power of two from 16 bytes up that holds the ints after the
        // 12-byte header.
        for (int i = 4; i < 32; i++) {
            if (bytes <= (1 << i) - 12) {
                bytes = (1 << i) - 12;
                break;
            }
        }
        return bytes / 4;
    }

    /**
     * Index of value among the first size sorted keys, or the bitwise complement of the index
     * where it would be inserted.
     */
    static int binarySearch(int[] array, int size, int value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint right even when lo + hi overflows int.
            int mid = (lo + hi) >>> 1;
            int midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        // ~lo is negative for every insertion point, including 0, so it never clashes with a found
        // index; ~result gives the point back.
        return ~lo;
    }
}
