package com.platform.ea.model;

/**
 * Message to the web page's AppCallJsBack, sent as Gson JSON {type, result}.
 */
public class CallBack {
    /**
     * The field names are the JSON keys; renaming them changes the message the page receives.
     */
    private String type;
    private String result;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
