/*
 * Logging contract with one method per severity level, each taking a tag and message text.
 */
package com.weldatra.paysdk.miui.XLogger;

public interface LogTool {
    void d(String tag, String content);

    void e(String tag, String content);

    void w(String tag, String content);

    void i(String tag, String content);

    void v(String tag, String content);

    void wtf(String tag, String content);
}
