package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's com.facebook.CallbackManager (Facebook can't be had here). The
 * stand-in login never opens a Facebook activity, so no activity result is ever Facebook's:
 * onActivityResult always answers false and the login outcome is posted by LoginManager itself.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
