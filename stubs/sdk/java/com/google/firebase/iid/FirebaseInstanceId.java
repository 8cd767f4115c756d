// Stand-in for Firebase's FirebaseInstanceId (firebase-iid), which no registry serves. There is no
// device token unless a test sets one (setToken): without it getInstanceId's task fails.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private static String token = null;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /** Set by a test to stand for a token the push service issued; null for none. */
    public static void setToken(String newToken) {
        token = newToken;
    }

    public Task<InstanceIdResult> getInstanceId() {
        if (token == null) {
            return Tasks.forException(new IllegalStateException("no push token"));
        }
        return Tasks.forResult(new InstanceIdResult(token));
    }
}
