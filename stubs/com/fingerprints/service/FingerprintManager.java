/*
 * Stand-in for a device vendor's fingerprint service (com.fingerprints.service.FingerprintManager), a device not
 * rebuilt here. The app only declares a field of its callback type.
 */
package com.fingerprints.service;

public class FingerprintManager {

    /** Receives the outcome of a fingerprint check. */
    public interface IdentifyCallback {
    }
}
