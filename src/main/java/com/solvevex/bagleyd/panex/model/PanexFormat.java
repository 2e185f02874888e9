package com.solvevex.bagleyd.panex.model;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/** Panex and Hanoi: three posts of tiles + 1 rows, row 0 on top; a cell is -1 or colour * 4 + size. */
public class PanexFormat {
    public enum Mode { HANOI, PANEX }

    public static final Mode defaultMode = Mode.PANEX;

    private Mode mode;
    private int tiles;
    private int moves;
    private int[][] cells;
    /** Each move as {from post, from row, to post, to row}. */
    private final Deque<int[]> undoList = new ArrayDeque<>();
    private final Deque<int[]> redoList = new ArrayDeque<>();

    public PanexFormat(int mode, int tiles) {
        this.mode = Mode.values()[mode];
        this.tiles = tiles;
        resetFormat(true);
    }

    public void resetFormat(boolean start) {
        undoList.clear();
        redoList.clear();
        if (start) {
            cells = position(false);
            moves = 0;
        }
    }

    public void setMode(int id) {
        mode = Mode.values()[id];
        resetFormat(true);
    }

    public int getTiles() {
        return tiles;
    }

    public void setTiles(int tiles) {
        this.tiles = tiles;
        resetFormat(true);
    }

    public int getMoves() {
        return moves;
    }

    public int getTile(int post, int row) {
        return cells[post][row];
    }

    /** The row of the top tile of post, or -1. */
    public int top(int post) {
        return top(cells, post);
    }

    private static int top(int[][] board, int post) {
        for (int row = 0; row < board[post].length; row++) {
            if (board[post][row] >= 0) return row;
        }
        return -1;
    }

    /** The start or the goal: the tile of size s stands at row s + 1. */
    private int[][] position(boolean goal) {
        int[][] board = new int[3][tiles + 1];
        for (int[] post : board) Arrays.fill(post, -1);
        for (int size = 0; size < tiles; size++) {
            board[goal ? 2 : 0][size + 1] = size;
            if (mode == Mode.PANEX) board[goal ? 0 : 2][size + 1] = 4 + size;
        }
        return board;
    }

    /** The move of the top tile of from onto to, or null when the rules refuse it. */
    private int[] plan(int[][] board, int from, int to) {
        int lift = top(board, from);
        int onto = top(board, to);
        if (from == to || lift < 0 || onto == 0 || (Math.abs(from - to) == 2 && board[1][0] >= 0)) {
            return null;
        }
        int size = board[from][lift] & 3;
        if (mode == Mode.HANOI && onto > 0 && (board[to][onto] & 3) < size) return null;
        int row = (onto < 0) ? tiles : onto - 1;
        // A Panex tile never goes below its starting row.
        if (mode == Mode.PANEX) row = Math.min(row, size + 1);
        return new int[] {from, lift, to, row};
    }

    private static void shift(int[][] board, int[] move, boolean back) {
        int source = back ? 2 : 0;
        int target = 2 - source;
        board[move[target]][move[target + 1]] = board[move[source]][move[source + 1]];
        board[move[source]][move[source + 1]] = -1;
    }

    public boolean move(int from, int to) {
        int[] move = plan(cells, from, to);
        if (move == null) return false;
        shift(cells, move, false);
        undoList.push(move);
        redoList.clear();
        moves++;
        return true;
    }

    public void undo() {
        step(undoList, redoList, true);
    }

    public void redo() {
        step(redoList, undoList, false);
    }

    private void step(Deque<int[]> taken, Deque<int[]> kept, boolean back) {
        if (taken.isEmpty()) return;
        int[] move = taken.pop();
        shift(cells, move, back);
        kept.push(move);
        moves += back ? -1 : 1;
    }

    /** The shortest list of moves {from, to} from here to the goal, by breadth-first search. */
    public List<int[]> solve() {
        long goal = encode(position(true));
        long start = encode(cells);
        // Each position reached: the one before it and the move from * 3 + to.
        HashMap<Long, long[]> cameFrom = new HashMap<>();
        Deque<Long> queue = new ArrayDeque<>();
        cameFrom.put(start, null);
        queue.add(start);
        while (!queue.isEmpty() && !cameFrom.containsKey(goal)) {
            long state = queue.poll();
            int[][] board = decode(state);
            for (int from = 0; from < 3; from++) {
                for (int to = 0; to < 3; to++) {
                    int[] move = plan(board, from, to);
                    if (move == null) continue;
                    int[][] next = decode(state);
                    shift(next, move, false);
                    long key = encode(next);
                    if (!cameFrom.containsKey(key)) {
                        cameFrom.put(key, new long[] {state, from * 3 + to});
                        queue.add(key);
                    }
                }
            }
        }
        LinkedList<int[]> path = new LinkedList<>();
        for (long[] link = cameFrom.get(goal); link != null; link = cameFrom.get(link[0])) {
            path.addFirst(new int[] {(int) link[1] / 3, (int) link[1] % 3});
        }
        return path;
    }

    /** A position as 4 bits a cell, cell + 1 in each. */
    private static long encode(int[][] board) {
        long key = 0;
        for (int[] post : board) {
            for (int cell : post) key = key << 4 | (cell + 1);
        }
        return key;
    }

    private int[][] decode(long key) {
        int[][] board = new int[3][tiles + 1];
        for (int post = 2; post >= 0; post--) {
            for (int row = tiles; row >= 0; row--) {
                board[post][row] = (int) (key & 15) - 1;
                key >>= 4;
            }
        }
        return board;
    }
}
