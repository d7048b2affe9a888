/*
 * Fills a connected region of a bitmap with one color, row by row. fill reads the pixel array of a
 * PixelGrid built in create. fillRun paints one horizontal run and queues it, and the main loop
 * pops each run and grows new runs from fillable pixels just above and below it. A pixel is
 * fillable when it is inside the grid, unvisited, close to the seed color and light in the
 * separate colorSource grid. The bitmap itself changes only at the end, when the array is written
 * back.
 */
package com.miritor.abcflashcardsforkids.colormodule;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

public class FloodFill
{
    private Canvas canvas;
    private Bitmap bitmap;
    private Paint paint;
    private PixelGrid grid;

    private boolean [] visited;
    private SpanQueue queue;

    private int fillColor;
    private int [] pixels;
    private int targetColor;
    private PixelGrid colorSource;
    public static long timestamp = 0;
    public static boolean enabled = false;
    private FloodFill() {}
    
    /*Can Progagate Or Not*/
    private boolean canFill(int x, int y) {
        int i = grid.getWidth() * y + x;
        return x >= 0
                && x < grid.getWidth()
                && y >= 0
                && y < grid.getHeight()
                && !visited[i]
                && isSimilarColor(x, y) && isLightPixel(colorSource.getPixel(x,y));
    }

    // Find Out Color Similarity
    private boolean isSimilarColor(int x,int y)
    {
        // Takes the Euclidean distance over all four channels of the working array, which already
        // holds fillColor wherever a pixel was painted. Example: a seed of opaque white against
        // opaque (200,200,200) gives sqrt(3 * 55^2), about 95.3, which passes; (190,190,190) gives
        // about 112.6 and stops the fill.
        int color = pixels[grid.getWidth() * y + x];
        int tred = Color.red(targetColor);
        int fred = Color.red(color);
        int tblue = Color.blue(targetColor);
        int fblue = Color.blue(color);
        int tgreen = Color.green(targetColor);
        int fgreen = Color.green(color);
        int talpha = Color.alpha(targetColor);
        int falpha = Color.alpha(color);
        double distance = Math.sqrt(Math.pow((fred - tred), 2) + Math.pow((fgreen - tgreen), 2) + Math.pow((fblue - tblue), 2) + Math.pow((falpha - talpha), 2));
        return (distance < 100);

    }

    // Main Fill Method
    private void fillRun(int x,int y)
    {
        // The start pixel is painted without a canFill test, so callers check it first; the seed
        // passed in from fill is taken as given.
        int minx,maxx;
        int index;
        
        index = grid.getWidth()*y +x;
        minx = x;

        do {
            pixels[grid.getWidth() * y +minx] = fillColor;
            
            visited[index] = true;
            minx = minx - 1;
            index--;
        } while (canFill(minx, y));

        index = grid.getWidth()*y +x;
        maxx = x;

        do {
            pixels[grid.getWidth() * y +maxx] = fillColor;
            visited[index] = true;
            maxx =maxx + 1;
            index++;
        } while (canFill(maxx, y));
        
       // Both loops end one step past the last pixel they painted, hence the +1 and -1. Example: a
       // run from x 5 that reaches 3 and 8 leaves minx 2 and maxx 9, and queues 3..8.
       ScanLine run = new ScanLine(minx + 1, maxx - 1, y);
        queue.push(run);
    }


    public static FloodFill create(Bitmap bitmap, Paint paint, PixelGrid colorSource, long time)
    {
        timestamp = time;
        if(bitmap == null) {
            throw new RuntimeException("bitmap is required for fill");
        }

        FloodFill fill = new FloodFill();
        fill.bitmap = bitmap;
        fill.colorSource = colorSource;
        fill.canvas = new Canvas(fill.bitmap);
        
        fill.paint = paint;
        fill.grid = new PixelGrid(bitmap);

        return fill;
    }

    public void fill(int x0,int y0,int color)
    {
        // Fill Region Is Checking Against This Array
        pixels = grid.getPixels();
        fillColor = color;

        Log.d("Test","x0 : "+x0);
        Log.d("Test","y0 : "+y0);
        Log.d("Test","width : "+grid.getWidth());
        Log.d("Test","Heigth : "+grid.getHeight());
        Log.d("Test","Pixels : "+grid.getPixels().length);
        Log.d("Test","cal Pixels : "+(grid.getWidth() * y0 +x0));

        // Get the color at the start of the click.
        targetColor = grid.getPixel(x0, y0);

        //This array is used to hold boolean values as to whether a pixel has been processed.
        visited = new boolean[grid.getWidth() * grid.getHeight()];

        Log.d("Test", "mPixelsChecked : " + visited.length);

        // Queue of horizontal runs that still have to be expanded up and down.
        queue = new SpanQueue(grid.getWidth() + grid.getHeight());

        fillRun(x0, y0);

        // Algorithm Starts
        for (;;)
        {
            // Each neighbor fill marks its pixels visited, so later columns of the same run skip
            // them.
            if (queue.size() > 0)
            {
                ScanLine run = queue.pop();
                int dy = run.y - 1;	// Start on run above
                int xi = run.startX;
                int xiEnd = run.endX;
                int dyEnd = run.y + 1;	// End on run below
                
                for (int i = xi; i <= xiEnd; i++) {
                    if (canFill(i, dy)) {
                        fillRun(i, dy);
                    }
                    if (canFill(i, dyEnd)) {
                        fillRun(i, dyEnd);
                    }
                }
            }
            	else
            	{
                   	bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                    break;
            	}
        }
    }


    /**
     * Tested on colorSource, so dark lines in that image bound the fill: (120,130,140) passes,
     * while (120,90,140) fails.
     */
    public boolean isLightPixel(int pixelColor) {
        int red = Color.red(pixelColor);
        int green = Color.green(pixelColor);
        int blue = Color.blue(pixelColor);

        if(red < 100 || green < 100 || blue < 100) {
            // At least 1 of the 3 color values are really dark or black; only a fully transparent pixel passes
            return pixelColor == 0;
        }

        return true;
    }
}
