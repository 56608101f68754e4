/*
 * Loads a native library when the class loads; each new instance runs native initialisation, then
 * native getters return strings.
 */
package com.weldatra.paysdk.jni;

public class mchTools {

    static {
        // 调用底层so库
        System.loadLibrary("mengchuang");
    }

    public mchTools() {
        // 底层初始化
        natInit();
    }

    public native void natInit();

    public native String wxAppId();

    public native String MCHKEY();

    public native String ipAddress();


}
