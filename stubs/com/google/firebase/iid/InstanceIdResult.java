// Stand-in for com.google.firebase.iid.InstanceIdResult (firebase-iid 20.x): the result of
// FirebaseInstanceId.getInstanceId().
package com.google.firebase.iid;

public interface InstanceIdResult {

    /** The registration token the messaging server would address this app instance by. */
    String getToken();
}
