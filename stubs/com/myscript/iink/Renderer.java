// Stand-in for the MyScript iink handwriting SDK (licensed): the renderer of an editor; none exists without a licensed engine.
package com.myscript.iink;

public interface Renderer {
    void setViewOffset(float x, float y);

    void setViewScale(float scale);
}
