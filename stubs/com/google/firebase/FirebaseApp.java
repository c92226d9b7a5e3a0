// Stand-in for Firebase's FirebaseApp: initialising only hands back the one app.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static final FirebaseApp INSTANCE = new FirebaseApp();

    public static FirebaseApp initializeApp(Context context) {
        return INSTANCE;
    }
}
