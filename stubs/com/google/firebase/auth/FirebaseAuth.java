// Stand-in for Firebase Auth's FirebaseAuth, a sign-in stand-in: one user is always signed in.
package com.google.firebase.auth;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private final FirebaseUser currentUser = new FirebaseUser();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * Never null here, unlike Firebase when signed out.
     */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
