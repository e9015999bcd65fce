/*
 * A server answer whose data holds a money amount as text, read through getData().getMoney().
 */
package com.dorronor.common.model;

public class Response_Mine {
    public String error;
    public String message;
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String money;

        public String getMoney() {
            return money;
        }
    }
}
