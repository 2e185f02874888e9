/*
 * Paints one puzzle tile, sized by mRect's width and height: a bevelled rectangle with a trapezoid
 * pyramid on top whose width scales with the tile number. onPress and onRelease flip mPressed and
 * invalidate, so the next draw shifts everything one pixel, draws the rectangle sunken with a
 * shadow line, and may swap the pyramid colour. Colours come from fixed ARGB constants, brightened
 * or darkened through Colour. The mono and reverse flags choose other colour schemes.
 */
package com.solvevex.bagleyd.panex.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.solvevex.bagleyd.util.Colour;

public class TileDrawable extends Drawable
{
    private boolean mPressed=false;

    private int mNumber;
    private int mColor;
    private Rect mRect;
    private int mTiles;
    /**
     * Step pattern for the pyramid's vertices. The x magnitude picks the step width (3, 2, or
     * otherwise half a unit) and its sign gives the direction. Each y value is multiplied by the
     * tile height.
     */
    private Point[] trapazoidUnit = new Point[5];
    private Point delta = new Point(8,2);
    int background =0xff404040;
    int tileColor =0xffbfbfbf;
    /**
     * Indexed by the color argument of drawPyramid, so outside mono mode mColor must be 0 or 1.
     */
    int[] pyramidColor = {0xffff00ff,0xffffa500};
    private boolean mono = false;
    private boolean reverse = false;
    private Paint mPaint = new Paint();

    public TileDrawable(Rect r, int n, int color, int tiles)
    {
        mRect   = r;
        mNumber = n;
        mColor  = color;
        mTiles  = tiles;
        trapazoidUnit[0] = new Point(0,0);
        trapazoidUnit[1] = new Point(1,1);
        trapazoidUnit[2] = new Point(-3,0);
        trapazoidUnit[3] = new Point(1,-1);
        trapazoidUnit[4] = new Point(2,0);
        delta = new Point(8,2);
        pyramidColor[0] = 0xffff00ff;
        pyramidColor[1] = 0xffffa500;
    }
    
    /**
     * With raised true the rectangle looks raised, bright top-left and dark bottom-right; with false
     * it looks sunken with a darker body.
     */
    public void fill3DRect(Canvas canvas,int x, int y, int width, int height,boolean raised) {
        // Every shade here comes from mPaint's current colour, so callers must set mPaint first,
        // as draw does just before calling this.
        int c = mPaint.getColor();
        int b = new Colour(c).brighter();
        int d = new Colour(c).darker();
        Paint paint = new Paint();
        paint.setColor(c);
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(255);
        if (!raised) {
            paint.setColor(d);
        }
        // The body is inset one pixel on each side, and the two-pixel edge lines drawn below cover
        // the border.
        Rect rect = new Rect(x+1,y+1,x+width-1,y+height-1);
        canvas.drawRect(rect,paint);
        // The top and left edges are bright when raised and dark when sunken.
        paint.setColor(raised?b:d);
        canvas.drawLine(x+0,y+0,x+0,y+height-1,paint);
        canvas.drawLine(x+1,y+0,x+width-2,y+0,paint);
        if (width>2) canvas.drawLine(x+1,y,x+1,y+height-1,paint);
        if (height>2) canvas.drawLine(x+2,y+1,x+width-1,y+1,paint);

        // a sunken rectangle keeps the plain colour on its lower right edges
        if (!raised) d = c;
        paint.setColor(d);
        canvas.drawLine(x+1,y+height-1,x+width-1,y+height-1,paint);
        canvas.drawLine(x+width-1,y+0,x+width-1,y+height-2,paint);
        if (height>2) canvas.drawLine(x+2,y+height-2,x+width-2,y+height-2,paint);
        if (width>2) canvas.drawLine(x+width-2,y+1,x+width-2,y+height-3,paint);
    }
    static void drawPoly(Canvas canvas,int pyramidColor, Point points[]) {
        // Fewer than two points draws nothing. The path starts at the first point, runs through
        // every point, and closes back to the first.
        if (points.length<2) return;
        Paint mPaint = new Paint();
        mPaint.setColor(pyramidColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAlpha(255);
        Path path = new Path();
        path.moveTo(points[0].x,points[0].y);
        int len=points.length;
        for (int i=0;i<len;i++) {
            path.lineTo(points[i].x,points[i].y);
        }
        path.lineTo(points[0].x,points[0].y);
        canvas.drawPath(path,mPaint);
    }
    
    /**
     * Only the top and left edges are drawn, in mPaint's current colour.
     */
    void drawShadow(Canvas canvas, int x, int y, int width, int height) {
        canvas.drawLine(x, y, x+width-1, y, mPaint);
        canvas.drawLine(x, y, x, y+height-1, mPaint);
    }

    /**
     * Zero counts as positive here, so SIGN(0) is 1.
     */
    private static int SIGN(int a) { 
        return (((a)<0) ? -1 : 1);
    }

    void drawPyramid(Canvas canvas,int color,int s,int adj) {
        int width = mRect.width();
        Point[] trapazoidList = new Point[5];
        // With width 100, mNumber 3, adj 0: 3*100/4/2 is 37, plus 50, delta 8 and 1, gives x 96
        // and y 2.
        trapazoidList[0] = new Point(SIGN(trapazoidUnit[4].x)*s*width/(mNumber+1)/2+mRect.width()/2+delta.x+adj+1,2+adj);
        // When the tile is 4 pixels tall or less, the start is shifted up by the shortfall and a
        // height of 1 is used.
        int height = mRect.height()-4;
        if (height<=0) { 
            trapazoidList[0].y+=height;
            height=1;
        }
        // Worked through with width 100, mTiles 3, s 3 and height H, the vertices are (96,2),
        // (108,2+H), (8,2+H), (20,2) and (95,2). That gives a top edge from 20 to 96 over a wider
        // base from 8 to 108.
        for (int i=1;i<=4;i++) {
            trapazoidList[i] = new Point();
            // Unit is width/(mTiles+1), e.g. 100/4 = 25: magnitude 3 steps (s+1) units, 2 steps s
            // units, others half a unit (12).
            if (Math.abs(trapazoidUnit[i].x)==3) {
                trapazoidList[i].x = SIGN(trapazoidUnit[i].x)*(s+1)*width/(mTiles+1)+trapazoidList[i-1].x;
            } else if (Math.abs(trapazoidUnit[i].x)==2) {
                trapazoidList[i].x = SIGN(trapazoidUnit[i].x)*s*width/(mTiles+1)+trapazoidList[i-1].x;
            } else 
                trapazoidList[i].x = width/((mTiles+1)*2)+trapazoidList[i-1].x;
            trapazoidList[i].y = trapazoidUnit[i].y*height+trapazoidList[i-1].y;
        }
        // highlight is used only in mono mode, where it is left in mPaint after the pyramid is
        // drawn.
        int highlight=color;
        if (getMono()) {
            // In mono mode, pressed XOR reverse decides whether the pyramid takes the tile colour
            // or the darkened background.
            boolean xor = (adj!=0);
            if (xor^getReverse()) {
                color = tileColor;
                highlight = new Colour(background).darker2();
            } else {
                color = new Colour(background).darker2();
                highlight = tileColor;
            }
        } else if ((pyramidColor[color]==new Colour(background).darker2())&&(adj!=0)) {
            color = tileColor;
        } else if ((pyramidColor[color]==tileColor)&&(adj==0)) {
            color = new Colour(background).darker2();
        } else color = pyramidColor[color];
        mPaint.setColor(color);
        drawPoly(canvas,color,trapazoidList);
        if (getMono()) {
            mPaint.setColor(highlight);
        }
    }

    public void draw(Canvas canvas)
    {
        // d is 1 while pressed, which offsets the tile by one pixel and draws it sunken.
        int d = (mPressed)?1:0;
        int x = d;
        int y = d;
        int color = tileColor;
        if (getReverse()) color = new Colour(background).darker();
        if (d != 0) {
            mPaint.setColor(new Colour(color).darker());
            drawShadow(canvas,x-d,y-d,mRect.width(),mRect.height());
        }
        mPaint.setColor(color);
        fill3DRect(canvas,x,y,mRect.width(),mRect.height(),(d==0));
        if (d != 0) {
            mPaint.setColor(color);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setAlpha(255);
            // While pressed, these small rectangles paint the top-right and bottom-left corners in
            // the tile colour. For example, with width 100 and d 1, rect1 is (99,0,100,3).
            Rect rect1 = new Rect(mRect.width()+x-2,y-1,mRect.width()+x-1,y+2);
            Rect rect2 = new Rect(x-1,mRect.height()+y-2,x+2,mRect.height()+y-1);
            canvas.drawRect(rect1,mPaint);
            canvas.drawRect(rect2,mPaint);
        }
        drawPyramid(canvas,mColor,mNumber,d);
    }

    public void setAlpha(int alpha)
    {
    }

    public void setColorFilter(ColorFilter cf)
    {
    }

    public int getOpacity()
    {
        // Reported as translucent; setAlpha and setColorFilter have no effect.
        return PixelFormat.TRANSLUCENT;
    }

    public void onPress()
    {
        // The state changes and a redraw is requested only on a real transition, so repeated
        // presses do nothing.
        if (!mPressed)
        {
            mPressed = !mPressed;
            invalidateSelf();
        }
    }

    public void onRelease()
    {
        if (mPressed)
        {
            mPressed = !mPressed;
            invalidateSelf();
        }
    }
    boolean getMono() {
        return mono;
    }
    boolean getReverse() {
        return reverse;
    }
}
