/*
 * Keeps a global list and per-type lists of cache listeners in a lazily created singleton, and
 * calls the listeners in two passes when a clear is requested.
 */
package com.lordaza.chuck.gps.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 清理缓存：clear(int) 通知所有全局监听（第二个参数为 true），
 * clear(type) 只通知该类型下的监听（第二个参数为 false）。每个监听先 clear 再 init。
 */
public class ClearCache {
    private static ClearCache this_;

    public static ClearCache getThis_() {
        return this_ == null ? this_ = new ClearCache() : this_;
    }

    private final List<ClearCacheListener> listeners = new ArrayList<>();
    private final HashMap<String, List<ClearCacheListener>> typeListeners = new HashMap<>();

    public void addClear(ClearCacheListener listener) {
        listeners.add(listener);
    }

    public void addClear(String type, ClearCacheListener listener) {
        if (!typeListeners.containsKey(type)) {
            typeListeners.put(type, new ArrayList<>());
        }
        // Lists allow duplicates, so adding the same listener twice makes it run twice per clear.
        typeListeners.get(type).add(listener);
    }

    /**
     * @param size 0 及以上：清理缓存但保留登录；小于 0：退出登录
     */
    public void clear(int size) {
        // Iterating a copy lets a listener add listeners during its callback without a
        // ConcurrentModificationException on the live list.
        notify(new ArrayList<>(listeners), size, true);
    }

    public void clear(String type) {
        List<ClearCacheListener> list = typeListeners.get(type);
        if (list != null) {
            // Type clears always pass size 0.
            notify(new ArrayList<>(list), 0, false);
        }
    }

    /**
     * Every clear call finishes before any init call. For listeners A and B the order is A.clear,
     * B.clear, A.init, B.init, so no init runs while another listener still holds its old cache.
     */
    private void notify(List<ClearCacheListener> list, int size, boolean all) {
        for (ClearCacheListener listener : list) {
            TemException.runPrint(() -> listener.clear(size, all));
        }
        for (ClearCacheListener listener : list) {
            TemException.runPrint(() -> listener.init(size, all));
        }
    }

    public void removeClear() {
        listeners.clear();
    }

    public void removeType() {
        typeListeners.clear();
    }

    public interface ClearCacheListener {
        void clear(int size, boolean all);

        void init(int size, boolean all);
    }
}
