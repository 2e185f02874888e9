/*
 * Paints one draw of the puzzle from a fresh object built with the model, its geometry, that
 * draw's Canvas and Paint, and the picked post. drawFrame outlines the view at one of two insets,
 * and drawSlots paints the channels the tiles run in. drawAllTiles hands each occupied cell to a
 * TileDrawable, decoding the cell value into size and colour and raising only the top tile of the
 * picked post.
 */
package com.solvevex.bagleyd.panex.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.solvevex.bagleyd.panex.model.PanexFormat;

/** Draws the frame, the slots and the tiles on the Canvas of the current draw. */
public class PanexDraw {
    private static final int SLOT_COLOR = 0xff404040;
    private final PanexFormat model;
    private final PanexGeometry geo;
    private final Canvas canvas;
    private final Paint paint;
    /** The post whose top tile is picked up, or -1. */
    private final int picked;

    public PanexDraw(PanexFormat model, PanexGeometry geo, Canvas canvas, Paint paint, int picked) {
        this.model = model;
        this.geo = geo;
        this.canvas = canvas;
        this.paint = paint;
        this.picked = picked;
    }

    public void drawFrame(boolean inner, boolean erase) {
        Point size = geo.getCoreSize();
        // The inner outline sits 5 pixels in from the core size edges and the outer one sits 1
        // pixel in.
        int inset = inner ? 5 : 1;
        // Without erase, the rectangle uses whatever colour and style the shared paint already
        // holds, so the caller sets them first.
        if (erase) paint.setColor(Color.WHITE);
        canvas.drawRect(inset, inset, size.x - inset, size.y - inset, paint);
    }

    /** The three post channels and the channel along row 0 that joins them. */
    public void drawSlots() {
        Paint fill = new Paint();
        fill.setColor(SLOT_COLOR);
        Rect left = geo.getRect(0, 0);
        // The channel is a fifth of a cell wide and high; for a 100 by 60 pixel cell that is 10
        // and 6 pixels either side of the centre line.
        int halfWidth = left.width() / 10;
        int halfHeight = left.height() / 10;
        // The post channels reach down to the centre of the lowest row, row getTiles(), plus the
        // half height.
        int bottom = geo.getRect(0, model.getTiles()).centerY() + halfHeight;
        // The cross channel runs along row 0 from the centre of post 0 to the centre of post 2, so
        // the posts are joined only at the top.
        canvas.drawRect(left.centerX() - halfWidth, left.centerY() - halfHeight,
                geo.getRect(2, 0).centerX() + halfWidth, left.centerY() + halfHeight, fill);
        for (int post = 0; post < 3; post++) {
            int x = geo.getRect(post, 0).centerX();
            canvas.drawRect(x - halfWidth, left.centerY() - halfHeight, x + halfWidth, bottom, fill);
        }
    }

    public void drawAllTiles() {
        int tiles = model.getTiles();
        for (int post = 0; post < 3; post++) {
            for (int row = 0; row <= tiles; row++) {
                int tile = model.getTile(post, row);
                if (tile < 0) continue;
                Rect rect = geo.getRect(post, row);
                // The low two bits of a cell give the size and the rest give the colour; a cell of
                // 6 is size 2, colour 1.
                TileDrawable drawable = new TileDrawable(rect, tile & 3, tile >> 2, tiles);
                // Only the top tile of the picked post is drawn pressed; the tiles below it are
                // drawn normally.
                if (post == picked && row == model.top(post)) drawable.onPress();
                // The drawable paints with the cell's top-left as origin, and restore removes the
                // translation so the next tile starts from the unshifted canvas.
                canvas.save();
                canvas.translate(rect.left, rect.top);
                drawable.draw(canvas);
                canvas.restore();
            }
        }
    }
}
