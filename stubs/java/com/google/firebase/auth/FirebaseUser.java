// Stand-in for Firebase Auth's user (com.google.firebase:firebase-auth): a uid and an ID token made from it.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    /** The token names the user; the loopback Firestore stand-in accepts any bearer token. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult("anonymous." + uid));
    }
}
