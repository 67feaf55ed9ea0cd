/*
 * Error categories for ApiInvokeException, each with fixed text; two report missing credentials
 * and one any other invoke failure.
 */
package com.alibaba.apigateway.enums;

public enum ErrorMessage {
    EMPTY_APP_KEY("Empty AppKey"),
    EMPTY_APP_SECRET("Empty AppSecret"),
    INVOKE_API_ERROR("Fail to invoke API");


    private ErrorMessage(String message){
        this.message = message;
    }

    private String message;

    public final String getMessage(){
        return this.message;
    }
}
