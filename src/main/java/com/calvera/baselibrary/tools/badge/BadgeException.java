/*
 * Checked exception, carrying only a message, that BadgeUtils throws when a badge cannot be set.
 */
package com.calvera.baselibrary.tools.badge;

/**
 * 桌面角标设置失败
 */
public class BadgeException extends Exception {

    public BadgeException(String message) {
        super(message);
    }
}
