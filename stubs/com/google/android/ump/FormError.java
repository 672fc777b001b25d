// Stand-in for the User Messaging Platform (consent) SDK, which no registry serves and whose service
// is not reached here (README, "Stand-ins"). It answers as for a user whose consent is not
// required: the update succeeds, no form is shown and ads may be requested.
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
