/*
 * Process-wide registry, reached through getInstance, that maps an event type string to an ordered
 * list of callbacks. call runs a type's callbacks in registration order with the same arguments
 * and stops at the first one that returns true, reporting whether any did. A type with no
 * callbacks returns false.
 */
package com.calvivio.huiwan.sdk.base.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件监听工具类
 */

public class EventUtil {

    private Map callbacks;

    private static final EventUtil instance = new EventUtil();

    private EventUtil() {
        this.callbacks = new HashMap();
    }

    public static EventUtil getInstance() {
        return instance;
    }

    /**
     * 添加回调的事件类型和回调
     *
     * @param type
     * @param callback
     */
    public void addCallback(String type, EventCallback callback) {
        // A callback registered twice for a type is kept twice and runs twice per call.
        List<EventCallback> callbacks = (List<EventCallback>) this.callbacks.get(type);
        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }
        callbacks.add(callback);
        this.callbacks.put(type, callbacks);
    }

    /**
     * 回调
     *
     * @param type   事件类型
     * @param params 参数
     * @return 是否中断事件监听
     */
    public boolean call(String type, Object... params) {
        List<EventCallback> callbacks = (List<EventCallback>) this.callbacks.get(type);
        if (callbacks != null) {
            for (EventCallback callback : callbacks) {
                if (callback.callback(params)) return true;
            }
        }
        return false;
    }

    /**
     * 清空事件集合
     */
    public void clear() {
        this.callbacks.clear();
        this.callbacks = new HashMap();
    }

    /**
     * 移除所有该事件类型
     *
     * @param type
     */
    public void removeAllCallback(String type) {
        this.callbacks.remove(type);
    }

    /**
     * 移除回调
     *
     * @param type
     * @param callback
     */
    public void removeCallback(String type, EventCallback callback) {
        List<EventCallback> callbacks = (List<EventCallback>) this.callbacks.get(type);
        if (callbacks != null) {
            // List.remove drops only the first equal entry, so a callback added twice needs two
            // removals; an emptied list stays registered under its type.
            callbacks.remove(callback);
            this.callbacks.put(type, callbacks);
        }
    }

}
