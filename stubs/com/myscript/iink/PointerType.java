// Stand-in for the MyScript iink handwriting SDK (licensed): the kind of pointer that writes.
package com.myscript.iink;

public enum PointerType { PEN, TOUCH }
