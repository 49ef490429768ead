// Stand-in for the MyScript iink handwriting SDK (licensed): a part of a content file; none exists without a licensed engine.
package com.myscript.iink;

public interface ContentPart {
    void close();
}
