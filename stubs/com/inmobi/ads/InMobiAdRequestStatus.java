package com.inmobi.ads;

/**
 * Stand-in for the InMobi SDK's InMobiAdRequestStatus: the message of a failed load.
 */
public class InMobiAdRequestStatus {
    private final String message;

    public InMobiAdRequestStatus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
