// Stand-in for Firebase Realtime Database's Query: the in-memory tree lives here, a map from a
// path to its children in insertion order; listeners on a path hear every change on the main
// looper. addChangeListener, removeChangeListener and getChildrenValues serve the
// FirebaseListAdapter stand-in.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    static final Map<String, LinkedHashMap<String, Object>> children = new HashMap<>();
    static final Map<String, List<Runnable>> listeners = new HashMap<>();

    final String path;

    Query(String path) {
        this.path = path;
    }

    public void addChangeListener(Runnable listener) {
        listeners.computeIfAbsent(path, p -> new ArrayList<>()).add(listener);
    }

    public void removeChangeListener(Runnable listener) {
        listeners.get(path).remove(listener);
    }

    public List<Object> getChildrenValues() {
        LinkedHashMap<String, Object> values = children.get(path);
        return values == null ? new ArrayList<>() : new ArrayList<>(values.values());
    }

    static void put(String parent, String key, Object value) {
        children.computeIfAbsent(parent, p -> new LinkedHashMap<>()).put(key, value);
        // Only the parent's listeners hear this; Firebase also notifies listeners on every
        // ancestor path.
        List<Runnable> heard = listeners.get(parent);
        if (heard != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            for (Runnable listener : heard) {
                handler.post(listener);
            }
        }
    }
}
