// Stand-in for the MyScript iink handwriting SDK (licensed): the view a renderer asks to redraw.
package com.myscript.iink;

import java.util.EnumSet;

public interface IRenderTarget {
    enum LayerType { BACKGROUND, MODEL, TEMPORARY, CAPTURE }

    void invalidate(Renderer renderer, EnumSet<LayerType> layers);
}
