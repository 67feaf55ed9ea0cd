/*
 * Three-digit code strings that ErrorTracker stores and onEvent reports as error_code.
 */
package cn.lorreren.sdk.loader;

public enum ErrorCode {

    ERROR_INIT("000"),
    ERROR_SO_LOAD("001"),
    ERROR_ASSETS_NULL("002"),
    ERROR_ASSETS_FAIL("003"),
    ERROR_SO_DECODE("004"),
    ERROR_DECODE("005"),
    ERROR_DEX_LOAD("006"),
    ERROR_INSTANCE_FAIL("007"),
    ERROR_PARTNER_CODE("008");

    private String code;

    ErrorCode(String code){
        this.code = code;
    }

    public final String getCode(){
        return this.code;
    }

}
