// Stand-in for Firebase Auth's FirebaseUser: the display name is the system property
// "firebase.user.name", "Guest" when unset.
package com.google.firebase.auth;

public class FirebaseUser {

    /**
     * Never null here; Firebase can return null.
     */
    public String getDisplayName() {
        return System.getProperty("firebase.user.name", "Guest");
    }
}
