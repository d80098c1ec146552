/*
 * Reuses instances: getInstance takes the oldest released one, or calls the subclass's newInstance
 * when none is held; releaseInstance stores non-null instances; list access locks on the list.
 */
package com.melririx.commons.utils;

import java.util.ArrayList;
import java.util.List;

public abstract class ObjectPool<T> {
    private List<T> pool;

    public ObjectPool() {
        pool = new ArrayList<T>();
    }

    public T getInstance() {
        synchronized (pool) {
            if (pool.isEmpty()) {
                return newInstance();
            } else {
                return pool.remove(0);
            }
        }
    }

    public void releaseInstance(T instance) {
        if (instance != null) {
            synchronized (pool) {
                pool.add(instance);
            }
        }
    }

    protected abstract T newInstance();

}
