package com.platform.ea.framework.model;

import java.util.List;

/**
 * A parsed server answer: getState() tells success, getCode()/getError() the failure.
 */
public interface IResult<T> {
    T getLists();

    boolean getState();

    String getError();

    int getCode();

    int getTotal_page();

    int getTotal();

    T getResults();

    /**
     * getList returns a List of T, unlike getLists and getResults, which return T itself.
     */
    List<T> getList();

    String getCodeno();
}
