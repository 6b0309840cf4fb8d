// Stand-in for the UMP consent SDK's FormError (not served here): an error code and message.
package com.google.android.ump;

public class FormError {

    public final int errorCode;
    public final String message;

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
