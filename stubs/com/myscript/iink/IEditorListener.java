// Stand-in for the MyScript iink handwriting SDK (licensed): editor events.
package com.myscript.iink;

public interface IEditorListener {
    void partChanging(Editor editor, ContentPart oldPart, ContentPart newPart);

    void partChanged(Editor editor);

    void contentChanged(Editor editor, String[] blockIds);

    void onError(Editor editor, String blockId, String message);
}
