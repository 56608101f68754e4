package com.weldatra.paysdk.example;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubs.server.PlatformServer;

/**
 * Robolectric with the stand-in platform server up. The native stand-in library binds to one class
 * loader, and the server lives outside the sandbox, so neither is loaded by a sandbox.
 */
public class SdkRunner extends RobolectricTestRunner {

    public SdkRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            // Started when the runner is built, once per test class; a failure fails the whole
            // class.
            PlatformServer.start();
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Loaded outside the sandbox, these keep one copy of their statics for every test.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("com.weldatra.paysdk.jni.mchTools")
                .doNotAcquirePackage("stubs.server")
                .build();
    }
}
