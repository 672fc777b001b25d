// Stand-in for the User Messaging Platform (consent) SDK, which no registry serves and whose service
// is not reached here (README, "Stand-ins"). It answers as for a user whose consent is not
// required: the update succeeds, no form is shown and ads may be requested.
package com.google.android.ump;

import android.content.Context;

public class ConsentDebugSettings {
    ConsentDebugSettings() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
