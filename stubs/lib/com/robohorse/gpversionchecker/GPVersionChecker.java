// Stand-in for GPVersionChecker (robohorse): asks no store and so never reports an update.
package com.robohorse.gpversionchecker;

import android.app.Activity;

public class GPVersionChecker {

    private GPVersionChecker() {
    }

    public static class Builder {
        public Builder(Activity activity) {
        }

        public GPVersionChecker create() {
            return new GPVersionChecker();
        }
    }
}
