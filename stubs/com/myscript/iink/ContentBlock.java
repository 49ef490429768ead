// Stand-in for the MyScript iink handwriting SDK (licensed): a block of recognised content; none exists without a licensed engine.
package com.myscript.iink;

public interface ContentBlock {
}
