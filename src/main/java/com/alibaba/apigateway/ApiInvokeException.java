/*
 * Checked exception for failed API calls that carries one ErrorMessage category alongside the
 * usual message and cause.
 */
package com.alibaba.apigateway;

import com.alibaba.apigateway.enums.ErrorMessage;

/**
 * Invoke API Error
 */
public class ApiInvokeException extends Exception {
    private ErrorMessage errorMessage;

    public ApiInvokeException() {
        super();
    }

    public ApiInvokeException(ErrorMessage errorMessage) {
        super(errorMessage.getMessage());

        this.errorMessage=errorMessage;
    }

    public ApiInvokeException(Throwable cause, ErrorMessage errorMessage) {
        super(cause.getMessage(), cause);

        this.errorMessage=errorMessage;
    }

    /**
     * Returns the category text, e.g. "Fail to invoke API", while getMessage returns the cause's
     * text; returns null after the no-argument constructor.
     */
    public String getErrorMessage() {
        return errorMessage == null ? null : errorMessage.getMessage();
    }
}
