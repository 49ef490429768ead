// Stand-in for the MyScript iink handwriting SDK (licensed): the engine. Its licence check stays in
// force and no certificate is accepted, so no engine, editor or package is ever made.
package com.myscript.iink;

import java.io.File;
import java.io.IOException;

public final class Engine {
    private Engine() {
    }

    /** Always refuses the certificate. */
    public static Engine create(byte[] certificate) {
        throw new IllegalArgumentException("invalid certificate: no licence for the handwriting engine");
    }

    public ContentPackage createPackage(File file) throws IOException {
        throw new IOException("no licensed engine");
    }

    public Renderer createRenderer(float dpiX, float dpiY, IRenderTarget target) {
        throw new IllegalStateException("no licensed engine");
    }

    public Editor createEditor(Renderer renderer) {
        throw new IllegalStateException("no licensed engine");
    }
}
