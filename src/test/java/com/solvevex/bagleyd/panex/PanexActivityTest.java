/*
 * Robolectric tests that drive PanexActivity through its options menu and through touch events on
 * its view. Results are checked through the activity title and through the pixels of a bitmap the
 * view is drawn into. board() reads that bitmap back into one string per post, top row first, so
 * the expected positions can be written as text. Because the model outlives a test, start() first
 * brings it back to a Panex format before each one.
 */
package com.solvevex.bagleyd.panex;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.solvevex.bagleyd.panex.model.PanexFormat;
import com.solvevex.bagleyd.panex.view.PanexGeometry;
import com.solvevex.bagleyd.panex.view.PanexView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanexActivityTest {
    /**
     * Row 0 of every post is empty; post 0 holds the magenta tower in rows 1 to 3 and post 2 holds
     * the orange one.
     */
    private static final String START = ".mmm .... .ooo";
    /**
     * The result of moving post 0's top tile to post 1: it lands in row 1, not row 3, because in
     * Panex a tile never goes below its starting row.
     */
    private static final String MOVED = "..mm .m.. .ooo";
    private PanexActivity activity;
    private PanexView view;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(PanexActivity.class).setup().get();
        // The PanexView is the only child of the activity's content frame.
        view = (PanexView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        draw();
        // The model outlives a test: back to Panex with three tiles a tower.
        for (String item : new String[] {"Panex", "Decrement", "Decrement", "Increment", "Increment"}) {
            menu(item);
        }
    }

    private Bitmap draw() {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void menu(String title) {
        // The menu is rebuilt on each call and items are matched by title, so each selection
        // reaches onOptionsItemSelected with its ITEMS index as the id.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().equals(title)) activity.onOptionsItemSelected(menu.getItem(i));
        }
        draw();
    }

    private void touch(int from, int to) {
        // A sixth of the width is about half a column, so column * (2 * post + 1) lands near the
        // centre of that post; only x decides the post.
        int column = view.getWidth() / 6;
        // A press over from, then a lift over to, as a player drags a tile.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, column * (2 * from + 1), 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, column * (2 * to + 1), 50, 0));
    }

    /** Each post top down as drawn: '.' empty, 'm' a magenta pyramid, 'o' an orange one. */
    private String board(int tiles) {
        Bitmap bitmap = draw();
        // A new geometry with the same tile count reproduces the view's cell layout, because
        // getRect depends only on the view size and that count; mode 0 plays no part.
        PanexGeometry geo = new PanexGeometry(new PanexFormat(0, tiles));
        geo.resize(view.getWidth(), view.getHeight());
        StringBuilder board = new StringBuilder();
        for (int post = 0; post < 3; post++) {
            for (int row = 0; row <= tiles; row++) {
                Rect cell = geo.getRect(post, row);
                char tile = '.';
                for (int x = cell.centerX(); x < cell.right; x++) {
                    int pixel = bitmap.getPixel(x, cell.bottom - 6);
                    if (pixel == 0xffff00ff) tile = 'm';
                    if (pixel == 0xffffa500) tile = 'o';
                }
                board.append(tile);
            }
            board.append(post < 2 ? " " : "");
        }
        return board.toString();
    }

    @Test
    public void startsAndDraws() {
        assertEquals(START, board(3));
        PanexGeometry geo = new PanexGeometry(new PanexFormat(0, 3));
        geo.resize(view.getWidth(), view.getHeight());
        Rect tile = geo.getRect(0, 3);
        // The tile at post 0, row 3 is sampled 3 pixels in from its top-left corner and must show
        // that fixed colour.
        assertEquals(0xffbfbfbf, draw().getPixel(tile.left + 3, tile.top + 3));
    }

    @Test
    public void undoRedoSolveBeforeTheFirstDraw() throws Exception {
        // Both fields are static, so setting them with a null target returns PanexView to its
        // state before the first draw.
        for (String name : new String[] {"aCanvas", "model"}) {
            Field field = PanexView.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Undo, redo and solve must each cope with the missing canvas, with their results summing
        // to 0.
        assertEquals(0, view.undoPanex() + view.redoPanex() + view.solvePanex());
        assertEquals(START, board(3));
    }

    @Test
    public void movesATileByTouchWhereTheRulesAllow() {
        touch(0, 1);
        assertEquals(MOVED, board(3));
        assertEquals("Moves: 1", activity.getTitle());
        // A move from a post to itself is refused, so neither the board nor the count changes.
        touch(1, 1);
        assertEquals(MOVED, board(3));
        assertEquals("Moves: 1", activity.getTitle());
    }

    @Test
    public void undoRedoAndClear() {
        touch(0, 1);
        // Undo takes the count back to 0, and Redo replays the same move.
        menu("Undo");
        assertEquals("Moves: 0", activity.getTitle());
        assertEquals(START, board(3));
        menu("Redo");
        assertEquals("Moves: 1", activity.getTitle());
        assertEquals(MOVED, board(3));
        menu("Clear");
        assertEquals(START, board(3));
    }

    @Test
    public void changesTileCountAndFormat() {
        menu("Increment");
        assertEquals(".mmmm ..... .oooo", board(4));
        // Four decrements from 4 reach 1: three take it down, and the fourth is refused at the
        // floor of 1.
        for (int i = 0; i < 4; i++) menu("Decrement");
        assertEquals(".m .. .o", board(1));
        menu("Hanoi");
        // Hanoi places only the magenta tower, so post 2 is empty.
        assertEquals(".m .. ..", board(1));
    }

    @Test
    public void frameShowsWindowFocus() {
        activity.onWindowFocusChanged(false);
        // The frame pixel at x = 1 must change colour with window focus.
        assertEquals(0xff888888, draw().getPixel(1, 100));
        activity.onWindowFocusChanged(true);
        assertEquals(0xff0000ff, draw().getPixel(1, 100));
    }

    @Test
    public void solvesFromWherePlayerLeftIt() {
        touch(0, 1);
        menu("Solve");
        // Solving from part-way still reaches the goal, with the towers swapped.
        assertEquals(".ooo .... .mmm", board(3));
        String title = activity.getTitle().toString();
        // A second Solve at the goal finds an empty path, because the goal is already in cameFrom
        // with no link, so the title must not change.
        menu("Solve");
        assertEquals(title, activity.getTitle());
    }
}
