package com.paypal.android.foundation.presentation.model;

/**
 * Result of a biometric registration or deregistration flow. It carries nothing: reaching
 * onSuccess is the result.
 */
public class BiometricOrchestrationOperationResult {
}
