package com.solvevex.bagleyd.panex;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.solvevex.bagleyd.panex.model.PanexFormat;
import com.solvevex.bagleyd.panex.view.PanexDraw;
import com.solvevex.bagleyd.panex.view.PanexGeometry;

/** Joins the model, its layout and the Canvas of one draw, and makes the player's moves. */
public class PanexCanvas {
    private static final int MAX_TILES = 4;
    /** The post whose top tile the player has picked up, or -1; it outlives the draw. */
    private static int picked = -1;
    private final PanexFormat model;
    private final PanexGeometry geo;
    private final Canvas canvas;
    private final Paint paint;
    private final View view;
    private TileMoveListener tileMoveListener;

    public interface TileMoveListener {
        void onTileMove(PanexCanvas canvas);
    }

    public PanexCanvas(PanexFormat model, PanexGeometry geo, Canvas canvas, Paint paint, View view) {
        this.model = model;
        this.geo = geo;
        this.canvas = canvas;
        this.paint = paint;
        this.view = view;
    }

    public void resizePuzzle() {
        geo.resize(view.getWidth(), view.getHeight());
    }

    public PanexDraw getDraw() {
        return new PanexDraw(model, geo, canvas, paint, picked);
    }

    public void setPanexExtras() {
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
    }

    public void focusReact(boolean hasFocus) {
        if (hasFocus) {
            view.requestFocus();
        } else {
            view.clearFocus();
        }
        view.invalidate();
    }

    public void clearPuzzle() {
        model.resetFormat(true);
    }

    public void decrementPuzzle() {
        if (model.getTiles() > 1) model.setTiles(model.getTiles() - 1);
    }

    public void incrementPuzzle() {
        if (model.getTiles() < MAX_TILES) model.setTiles(model.getTiles() + 1);
    }

    public void undoPuzzle() {
        model.undo();
    }

    public void redoPuzzle() {
        model.redo();
    }

    public int getMoves() {
        return model.getMoves();
    }

    public void solvePuzzle() {
        for (int[] move : model.solve()) moveTile(move[0], move[1]);
    }

    public void setPuzzleMode(int id) {
        model.setMode(id);
        view.invalidate();
    }

    public void setTileMoveListener(TileMoveListener listener) {
        tileMoveListener = listener;
    }

    /** Picks up the top tile of the post under x, if it has one. */
    public void selectPuzzle(int x, int y) {
        int post = geo.getPost(x);
        picked = (model.top(post) < 0) ? -1 : post;
        view.invalidate();
    }

    /** Moves the picked tile to the post under x if the rules allow; either way puts it down. */
    public void releasePuzzle(int x, int y) {
        if (picked >= 0) moveTile(picked, geo.getPost(x));
        picked = -1;
        view.invalidate();
    }

    private void moveTile(int from, int to) {
        if (model.move(from, to) && tileMoveListener != null) tileMoveListener.onTileMove(this);
    }
}
