/*
 * Unchecked exception that passes its message text unchanged to RuntimeException.
 */
package com.selsaro.wateraffairs.net;

/**
 * 提示信息异常
 */
public class MessageException extends RuntimeException {
    public MessageException(String message) {
        super(message);
    }
}
