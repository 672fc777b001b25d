// Stand-in for the User Messaging Platform (consent) SDK, which no registry serves and whose service
// is not reached here (README, "Stand-ins"). It answers as for a user whose consent is not
// required: the update succeeds, no form is shown and ads may be requested.
package com.google.android.ump;

public class FormError {
    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
