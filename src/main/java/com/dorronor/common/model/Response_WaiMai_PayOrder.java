/*
 * A server answer that carries only its error code and message.
 */
package com.dorronor.common.model;

public class Response_WaiMai_PayOrder {
    public String error;
    public String message;
}
