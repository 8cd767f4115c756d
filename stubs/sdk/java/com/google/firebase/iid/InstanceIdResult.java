// Stand-in for Firebase's InstanceIdResult (firebase-iid), which no registry serves: the token a
// FirebaseInstanceId task completes with.
package com.google.firebase.iid;

public class InstanceIdResult {
    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
