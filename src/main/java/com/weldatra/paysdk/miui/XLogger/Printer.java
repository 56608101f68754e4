/*
 * Logger contract whose methods take a message with variable arguments, with separate entry points
 * for JSON and XML text, a Throwable, and Settings obtained through init or getSettings.
 */
package com.weldatra.paysdk.miui.XLogger;

public interface Printer {
    Printer t(String tag, int settings);
    Settings init(String tag);
    Settings getSettings();
    void d(String message, Object... args);
    void e(String message, Object... args);
    void e(Throwable throwable, String message, Object... args);
    void w(String message, Object... args);
    void i(String message, Object... args);
    void v(String message, Object... args);
    void wtf(String message, Object... args);
    void json(String json);
    void xml(String xml);
    void clear();
}
