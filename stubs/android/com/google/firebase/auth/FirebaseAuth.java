/*
 * Stand-in for the sign-in service's client (a sign-in service is not rebuilt here). It holds no
 * user: the app signs in against its own service, and signing out here has nothing to end.
 */
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public void signOut() {
    }
}
