/*
 * Builds the activity's one PanexView, offers a menu whose item ids are the indexes into ITEMS,
 * and keeps the move count in the title. The title is refreshed after every menu action and
 * whenever the view reports a text change. Format changes and window focus go through static
 * PanexView methods rather than the view field.
 */
package com.solvevex.bagleyd.panex;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.solvevex.bagleyd.panex.model.PanexFormat.Mode;
import com.solvevex.bagleyd.panex.view.PanexView;

/** The start: one PanexView, a menu of its jobs, and the move count in the title. */
public class PanexActivity extends Activity {
    /**
     * The order is load-bearing: onOptionsItemSelected switches on the index, so inserting or
     * reordering titles changes what each item does, and "Panex", being last, is reached through
     * the default branch.
     */
    private static final String[] ITEMS =
            {"Clear", "Undo", "Redo", "Solve", "Decrement", "Increment", "Hanoi", "Panex"};
    private PanexView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = new PanexView(this);
        view.setTextChangeListener(text -> showMoves());
        setContentView(view);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Each item's id and its sort order are both its index in ITEMS.
        for (int i = 0; i < ITEMS.length; i++) menu.add(Menu.NONE, i, i, ITEMS[i]);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0: view.clearPanex(); break;
            case 1: view.undoPanex(); break;
            case 2: view.redoPanex(); break;
            case 3: view.solvePanex(); break;
            case 4: view.decrementPanex(); break;
            case 5: view.incrementPanex(); break;
            // The format is passed as the Mode ordinal, so HANOI is 0 and PANEX is 1.
            case 6: PanexView.changeFormatPanex(Mode.HANOI.ordinal()); break;
            default: PanexView.changeFormatPanex(Mode.PANEX.ordinal());
        }
        showMoves();
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        PanexView.focusReact(hasFocus);
    }

    private void showMoves() {
        PanexCanvas canvas = PanexView.getPanexCanvas();
        // When there is no PanexCanvas yet, the title shows "Moves: 0".
        setTitle("Moves: " + ((canvas == null) ? 0 : canvas.getMoves()));
    }
}
