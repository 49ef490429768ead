/*
 * The drawing target of the iink engine: setEngine builds a renderer that draws into this view, an
 * editor on that renderer, and a SmartGuideView listening to the editor. Touches reach the editor
 * through the InputController set as this view's touch listener. Until setEngine runs, the editor
 * is null and the controller ignores touches. close shuts the editor once; a second call does
 * nothing.
 */
package com.xh.myscriptlibrary.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.myscript.iink.Editor;
import com.myscript.iink.Engine;
import com.myscript.iink.IRenderTarget;
import com.myscript.iink.Renderer;
import com.xh.myscriptlibrary.InputController;

import java.util.EnumSet;

/**
 * The ink view of the handwriting pad: it holds the engine's renderer and editor, and gets its
 * touches through an {@link InputController}.
 */
public class EditorView extends View implements IRenderTarget {
    private Renderer renderer;
    private Editor editor;
    private SmartGuideView smartGuideView;
    private InputController inputController;

    public EditorView(Context context) {
        this(context, null);
    }

    public EditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Makes the renderer and the editor for this view, and the word bridge over the editor. */
    public void setEngine(Engine engine) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Physical dpi, so ink keeps its real size on any screen.
        renderer = engine.createRenderer(metrics.xdpi, metrics.ydpi, this);
        editor = engine.createEditor(renderer);
        smartGuideView = new SmartGuideView(editor);
    }

    public Editor getEditor() {
        return editor;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public SmartGuideView getSmartGuideView() {
        return smartGuideView;
    }

    public void setInputController(InputController inputController) {
        this.inputController = inputController;
        setOnTouchListener(inputController);
    }

    /** See {@link InputController#INPUT_MODE_FORCE_PEN}. */
    public void setInputMode(int inputMode) {
        // A mode given before setInputController is not kept.
        if (inputController != null) {
            inputController.setInputMode(inputMode);
        }
    }

    public void close() {
        if (editor != null && !editor.isClosed()) {
            editor.close();
        }
    }

    @Override
    public void invalidate(Renderer renderer, EnumSet<IRenderTarget.LayerType> layers) {
        // postInvalidate may be called from any thread; the layers are not told apart, so the
        // whole view redraws.
        postInvalidate();
    }
}
