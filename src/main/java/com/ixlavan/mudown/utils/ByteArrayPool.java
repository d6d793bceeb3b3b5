package com.ixlavan.mudown.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 字节缓冲池，使用 LRU（最近最少使用）算法管理内存。
 */
public class ByteArrayPool {

    /**
     * 对字节缓冲区进行排序的辅助比较器
     */
    protected static final Comparator<byte[]> SIZE_COMPARATOR = new Comparator<byte[]>() {
        public int compare(byte[] lhs, byte[] rhs) {
            // Lengths are never negative, so the subtraction cannot overflow.
            return lhs.length - rhs.length;
        }
    };

    /**
     * 按最后使用时间排序的缓冲区列表（最少最近使用的先）
     */
    private final List<byte[]> lruBuffers = new ArrayList<>();

    /**
     * 按大小排序的缓冲区列表（最小的先）
     */
    private final List<byte[]> sizeSortedBuffers = new ArrayList<>(64);

    /**
     * 所有缓冲区中的总字节数
     */
    private int currentSize = 0;

    /**
     * 缓存的最大大小（以字节为单位）
     */
    private final int sizeLimit;

    /**
     * 作为最多保留 sizeLimit 字节的存储空间。
     */
    public ByteArrayPool(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    /**
     * Returns a buffer from the pool if one is available in the requested size, or allocates a new one if a
     * pooled one is not available.
     *
     * @param len the minimum size of the returned buffer
     * @return a buffer meeting the requested size requirement
     */
    public synchronized byte[] get(int len) {
        // The list is ascending, so the first match is the smallest buffer that fits. It may be
        // longer than len and keeps its old contents.
        for (int i = 0; i < sizeSortedBuffers.size(); i++) {
            byte[] buf = sizeSortedBuffers.get(i);
            if (buf.length >= len) {
                currentSize -= buf.length;
                sizeSortedBuffers.remove(i);
                // remove(Object) compares arrays by identity, so exactly this instance leaves the
                // LRU list.
                lruBuffers.remove(buf);
                return buf;
            }
        }
        return new byte[len];
    }

    /**
     * Returns a buffer to the pool, throwing away old buffers if the pool would exceed its allotted size.
     *
     * @param buf the buffer to return to the pool
     */
    public synchronized void put(byte[] buf) {
        // A buffer larger than the whole limit is never pooled.
        if (buf == null || buf.length > sizeLimit) {
            return;
        }

        lruBuffers.add(buf);

        int pos = Collections.binarySearch(sizeSortedBuffers, buf, SIZE_COMPARATOR);
        // binarySearch gives -(insertion point) - 1 when no equal length is found; either way,
        // inserting at pos keeps the list ascending.
        if (pos < 0) pos = -pos - 1;
        sizeSortedBuffers.add(pos, buf);

        currentSize += buf.length;
        trimToSize();
    }

    /**
     * Trims the pool to keep size below the limit it was created with.
     */
    private synchronized void trimToSize() {
        while (currentSize > sizeLimit) {
            // Buffers returned longest ago are evicted first, from both lists, until the total is
            // within the limit.
            byte[] buf = lruBuffers.remove(0);
            sizeSortedBuffers.remove(buf);
            currentSize -= buf.length;
        }
    }
}
