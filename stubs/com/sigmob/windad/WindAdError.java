// Stand-in for the Sigmob ad SDK, com.sigmob.windad: not the real SDK.
// Called members only; the layer only holds ads the SDK would hand out, and the stand-in hands out none.
package com.sigmob.windad;

public class WindAdError {
    private final int errorCode;
    private final String message;

    public WindAdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() { return errorCode; }
    public String getMessage() { return message; }
}
