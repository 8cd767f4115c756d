// Stand-in for MobSDK (com.mob, served by no registry): takes the user's answer to the privacy
// policy; with no share service behind it there is nothing to pass it to.
package com.mob;

public class MobSDK {
    private MobSDK() {
    }

    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}
