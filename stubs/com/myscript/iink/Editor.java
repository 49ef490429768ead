// Stand-in for the MyScript iink handwriting SDK (licensed): the editor; none exists without a licensed engine.
package com.myscript.iink;

public interface Editor {
    Configuration getConfiguration();

    void setTheme(String theme);

    void setPart(ContentPart part);

    void addListener(IEditorListener listener);

    void waitForIdle();

    boolean isIdle();

    void clear();

    boolean isClosed();

    void close();

    void pointerDown(float x, float y, long t, float f, PointerType pointerType, int pointerId);

    void pointerMove(float x, float y, long t, float f, PointerType pointerType, int pointerId);

    void pointerUp(float x, float y, long t, float f, PointerType pointerType, int pointerId);

    ContentBlock getRootBlock();

    String export_(ContentBlock block, MimeType mimeType) throws java.io.IOException;
}
