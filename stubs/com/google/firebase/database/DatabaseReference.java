// Stand-in for Firebase Realtime Database's DatabaseReference: push() makes a child with a new
// unique, time-ordered key; setValue stores the object under its parent in the in-memory tree.
package com.google.firebase.database;

public class DatabaseReference extends Query {

    private static long lastKey;

    DatabaseReference(String path) {
        super(path);
    }

    public DatabaseReference push() {
        lastKey = Math.max(System.currentTimeMillis(), lastKey + 1);
        // Unlike Firebase's 20-character push ids: '-' and 15 digits.
        return new DatabaseReference(path + "/" + String.format("-%015d", lastKey));
    }

    public void setValue(Object value) {
        int slash = path.lastIndexOf('/');
        put(slash < 0 ? "" : path.substring(0, slash), path.substring(slash + 1), value);
    }
}
