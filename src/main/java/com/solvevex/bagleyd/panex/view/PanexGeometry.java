package com.solvevex.bagleyd.panex.view;

import android.graphics.Point;
import android.graphics.Rect;

import com.solvevex.bagleyd.panex.model.PanexFormat;

/** Lays out three post columns across the view and tiles + 1 rows down it, inside a border. */
public class PanexGeometry {
    private static final int BORDER = 8;
    private final PanexFormat model;
    private final Point coreSize = new Point();
    private int columnWidth;
    private int rowHeight;

    public PanexGeometry(PanexFormat model) {
        this.model = model;
    }

    public void resize(int width, int height) {
        coreSize.set(width, height);
        columnWidth = (width - 2 * BORDER) / 3;
        rowHeight = (height - 2 * BORDER) / (model.getTiles() + 1);
    }

    public Point getCoreSize() {
        return coreSize;
    }

    /** The cell of (post, row), with a gap of 2 pixels to its neighbours. */
    public Rect getRect(int post, int row) {
        int left = BORDER + post * columnWidth;
        int top = BORDER + row * rowHeight;
        return new Rect(left + 1, top + 1, left + columnWidth - 1, top + rowHeight - 1);
    }

    /** The post under x; beyond the columns, the nearest one. */
    public int getPost(int x) {
        return Math.max(0, Math.min(2, (x - BORDER) / columnWidth));
    }
}
