/*
 * Draws a Panex puzzle and passes touches to it, keeping all puzzle state in static fields that
 * every instance shares. onDraw calls init, which builds the PanexFormat model once, rebuilds the
 * geometry when the view width changes, and wraps each frame's Canvas in a new PanexCanvas whose
 * draw helper then paints the frames, slots and tiles. The clear, step, undo, redo and solve
 * methods delegate to that PanexCanvas when it exists and then invalidate to repaint. Undo, redo
 * and solve return its move count, or 0 before the first draw. A touch down selects at the pointer
 * and a touch up releases there.
 */
package com.solvevex.bagleyd.panex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solvevex.bagleyd.panex.PanexCanvas;
import com.solvevex.bagleyd.panex.model.PanexFormat;

/** A custom View */
public class PanexView extends View {
    private TextChangeListener textChangeListener;
    /**
     * These fields are static, so they are shared by every PanexView and stay null until the first
     * onDraw; methods other than onDraw therefore check aCanvas for null first.
     */
    private static volatile PanexFormat model  = null;
    private static volatile PanexGeometry geo  = null;
    private static volatile PanexDraw aDraw    = null;
    private static volatile PanexCanvas aCanvas = null;
    private static volatile Paint paint        = null;

    public interface TextChangeListener {
        void onTextChange(String text);
    }

    /** Constructor */
    public PanexView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    /** Constructor */
    public PanexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusableInTouchMode(true);
    }

    /** Constructor */
    public PanexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusableInTouchMode(true);
    }

    /**
     * The order matters: geometry needs the model, and PanexCanvas needs both. Clearing geo when
     * the model is first made forces the geometry to be built. The geometry is rebuilt whenever
     * its core width no longer matches the view width, for example after a size change.
     */
    private void init(Canvas canvas) {
        if (model==null) {
            model = new PanexFormat(PanexFormat.defaultMode.ordinal(),3);
            geo   = null;
        }
        if ((geo==null)||(geo.getCoreSize().x!=getWidth())) {
            geo   = new PanexGeometry(model);
            geo.resize(getWidth(),getHeight());
            aDraw = null;
        }
        if (paint==null) paint = new Paint();
        // A fresh PanexCanvas is made on every draw because it wraps the Canvas passed to this
        // frame.
        aCanvas = new PanexCanvas(model,geo,canvas,paint,this);
        aCanvas.resizePuzzle();
        aDraw   = aCanvas.getDraw();
        aCanvas.setPanexExtras();
    }

    public static PanexCanvas getPanexCanvas() {
        return aCanvas;
    }

    public static void focusReact(boolean hasFocus) {
        if (aCanvas!=null) aCanvas.focusReact(hasFocus);
    }

    public static boolean mainPanex(PanexCanvas canvas) {
        return true;
    }

    public static final void toggleSound() {
    }
    public boolean getToggleSound() {
        return false;
    }

    public void        playDripAudio() {
    }
    public void        playBumpAudio() {
    }
    public void        playMoveAudio() {
    }

    public void    clearPanex() {
        if (null != aCanvas) aCanvas.clearPuzzle();
        invalidate();
    }

    public void decrementPanex() {
        if (null != aCanvas) aCanvas.decrementPuzzle();
        invalidate();
    }
    public void incrementPanex() {
        if (null != aCanvas) aCanvas.incrementPuzzle();
        invalidate();
    }
    public int undoPanex() {
        if (null != aCanvas) aCanvas.undoPuzzle();
        invalidate();
        // Before the first draw there is no canvas, so 0 is returned as the move count.
        return (null != aCanvas) ? aCanvas.getMoves() : 0;
    }
    public int redoPanex() {
        if (null != aCanvas) aCanvas.redoPuzzle();
        invalidate();
        return (null != aCanvas) ? aCanvas.getMoves() : 0;
    }
    public int solvePanex() {
        if (null != aCanvas) aCanvas.solvePuzzle();
        // Solving also resets the model format with false after the canvas has solved.
        if (null != model) model.resetFormat(false);
        invalidate();
        return (null != aCanvas) ? aCanvas.getMoves() : 0;
    }

    public static void changeFormatPanex(int id) {
        if (null != aCanvas) aCanvas.setPuzzleMode(id);
    }

    private void notifyTextChangeListener() {
        if (textChangeListener != null) {
            textChangeListener.onTextChange("");
        }
    }

    public void setTextChangeListener(TextChangeListener listener) {
        textChangeListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        init(canvas);
        paint.setStyle(Paint.Style.STROKE);
        // The shared paint is set to stroke style before the frames are drawn: blue while the view
        // has focus, gray otherwise.
        paint.setColor(hasFocus()?Color.BLUE:Color.GRAY);
        aDraw.drawFrame(false,false);
        aDraw.drawFrame(true,false);
        aDraw.drawSlots();
        aDraw.drawAllTiles();
        
        if (aCanvas != null) {
            // The listener is registered again on each draw. Each tile move sends the text
            // listener an empty string and schedules a repaint.
            aCanvas.setTileMoveListener(new PanexCanvas.TileMoveListener() {
                @Override
                public void onTileMove(PanexCanvas canvas) {
                    notifyTextChangeListener();
                    invalidate();
                }
            });
        }
    }

    /** A press picks up the top tile of the post under it; a release puts it down there. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until the first draw has made a canvas, touches get the default View handling.
        if (aCanvas == null) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            aCanvas.selectPuzzle((int) event.getX(), (int) event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            aCanvas.releasePuzzle((int) event.getX(), (int) event.getY());
        }
        // Returning true for every event, including the ACTION_DOWN, keeps the rest of the gesture
        // coming to this view so that the ACTION_UP arrives.
        return true;
    }

    public void quit() {
    }
    
    public void descriptionHelp() {
    }
    public void featuresHelp() {
    }
    public void referencesHelp() {
    }
    public void aboutHelp() {
    }
    
    public void killDemoDialog() {
    }
    public void callbackPanex(PanexCanvas canvas, int ref) {
    }
    public void callbackPanex(PanexCanvas canvas, String ref) {
    }
    
    public void showMessage(String text) {
    }
    
    public boolean getScript() {
        return false;
    }
}
