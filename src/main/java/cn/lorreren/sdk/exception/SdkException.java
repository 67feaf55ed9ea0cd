/*
 * Unchecked exception that carries only a message, for SDK failures.
 */
package cn.lorreren.sdk.exception;

public class SdkException extends RuntimeException {
    public SdkException(String message) {
        super(message);
    }
}
