// Stand-in for the MyScript iink handwriting SDK (licensed): an editor's settings; none exists without a licensed engine.
package com.myscript.iink;

public interface Configuration {
    String[] getStringArray(String key);

    void setStringArray(String key, String[] value);

    String getString(String key);

    void setString(String key, String value);

    void setBoolean(String key, boolean value);
}
