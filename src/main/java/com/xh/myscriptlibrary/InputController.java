/*
 * Feeds the touches of an EditorView to its iink editor as pointer events and tells a callback
 * when a stroke begins and ends. onTouch turns each MotionEvent into pointerDown, pointerMove or
 * pointerUp, passing the pointer's position, time, pressure and id. It picks PEN or TOUCH from the
 * input mode and the tool type. pointEventSize counts the points sent, so the end of a stroke is
 * reported only while ink is pending; the owner resets it through clearPointEventSize after
 * clearing the editor.
 */
package com.xh.myscriptlibrary;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.myscript.iink.Editor;
import com.myscript.iink.PointerType;
import com.xh.myscriptlibrary.weiget.EditorView;

/**
 * Hands the touches on an {@link EditorView} to its editor as ink, and reports pen-down and
 * pen-up. Finger touches write only when finger writing is on; otherwise only the stylus writes.
 */
public class InputController implements View.OnTouchListener {
    /** Input mode 0: every pointer writes as a pen. */
    public static final int INPUT_MODE_FORCE_PEN = 0;

    public interface TouchEventCallBack {
        /** Called with MotionEvent.ACTION_DOWN and MotionEvent.ACTION_UP. */
        void onTouch(int motionAction);
    }

    private final EditorView editorView;
    private TouchEventCallBack touchFinishCallBack;
    /**
     * False by default, so finger touches are ignored until setFingerEnable(true) is called.
     */
    private boolean fingerEnable;
    private int inputMode = INPUT_MODE_FORCE_PEN;
    /** Points sent to the editor since its ink was last cleared. */
    private int pointEventSize;

    public InputController(Context context, EditorView editorView) {
        this.editorView = editorView;
    }

    public void setTouchFinishCallBack(TouchEventCallBack callBack) {
        touchFinishCallBack = callBack;
    }

    public void setFingerEnable(boolean fingerEnable) {
        this.fingerEnable = fingerEnable;
    }

    public void setInputMode(int inputMode) {
        this.inputMode = inputMode;
    }

    /** Called once the editor's ink has been cleared. */
    public void clearPointEventSize() {
        pointEventSize = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Editor editor = editorView.getEditor();
        int index = event.getActionIndex();
        int toolType = event.getToolType(index);
        // Returning false leaves the event unconsumed, so while there is no editor, or for a
        // rejected finger, the view's own touch handling runs instead.
        if (editor == null || (!fingerEnable && toolType == MotionEvent.TOOL_TYPE_FINGER)) {
            return false;
        }
        // A stylus is always PEN; a finger is PEN only in mode 0 and TOUCH in any other mode.
        PointerType type = inputMode == INPUT_MODE_FORCE_PEN || toolType == MotionEvent.TOOL_TYPE_STYLUS
                ? PointerType.PEN : PointerType.TOUCH;
        int id = event.getPointerId(index);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                editor.pointerDown(event.getX(), event.getY(), event.getEventTime(), event.getPressure(), type, id);
                pointEventSize++;
                notifyTouch(MotionEvent.ACTION_DOWN);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move carries a batch of earlier samples; they are sent first, oldest first, so
                // the stroke keeps every point in time order.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    editor.pointerMove(event.getHistoricalX(i), event.getHistoricalY(i),
                            event.getHistoricalEventTime(i), event.getHistoricalPressure(i), type, id);
                }
                editor.pointerMove(event.getX(), event.getY(), event.getEventTime(), event.getPressure(), type, id);
                // Example: 3 historical samples plus the current one add 4.
                pointEventSize += event.getHistorySize() + 1;
                return true;
            case MotionEvent.ACTION_UP:
                editor.pointerUp(event.getX(), event.getY(), event.getEventTime(), event.getPressure(), type, id);
                // Only ink written since the last clear is worth recognising.
                if (pointEventSize > 0) {
                    notifyTouch(MotionEvent.ACTION_UP);
                }
                return true;
            // Other actions, such as a second finger going down or up, are not passed to the
            // editor.
            default:
                return false;
        }
    }

    private void notifyTouch(int motionAction) {
        if (touchFinishCallBack != null) {
            touchFinishCallBack.onTouch(motionAction);
        }
    }
}
