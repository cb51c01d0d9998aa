// Stand-in for Firebase Auth's sign-in result (com.google.firebase:firebase-auth).
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
