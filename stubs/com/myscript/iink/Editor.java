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
}
