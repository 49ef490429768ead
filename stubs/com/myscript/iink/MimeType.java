// Stand-in for the MyScript iink handwriting SDK (licensed): export formats (JIIX: the JSON ink interchange format).
package com.myscript.iink;

public enum MimeType { JIIX }
