// Stand-in for the MyScript iink handwriting SDK (licensed): a content file; none exists without a licensed engine.
package com.myscript.iink;

public interface ContentPackage {
    ContentPart createPart(String type);

    void close();
}
