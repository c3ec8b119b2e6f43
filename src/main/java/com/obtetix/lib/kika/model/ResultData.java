/*
 * Generic response envelope whose payload is under the JSON key data.
 */
package com.obtetix.lib.kika.model;

public class ResultData<T> {

    public T data;
}
