/*
 * A game piece: a Vector of Point cells, an optional BallType and a board Position that is set
 * once the piece is placed. Subclasses fill the cells through initPoints, which the constructor
 * calls. random builds a GeneratedFigure whose size range and use of diagonal links depend on the
 * number of completed levels in Progress. serialize and parse convert the cells to and from "x.y;"
 * text, and parse always yields a GeneratedFigure.
 */
package com.obbevel.wood.box.figure;

import com.obbevel.common.geometry.Point;
import com.obbevel.common.ui.BallType;
import com.obbevel.wood.box.codec.Position;
import com.obbevel.wood.box.progress.Progress;

import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

public abstract class Figure
{

    /**
     * Shared by every random() call for size and shape choices; generate uses a Random of its own.
     */
    static Random rng = new Random();

    /**
     * getPoints and getPointList both hand out this same Vector, so callers that change it change
     * the figure.
     */
    Vector points;

    BallType ballType;

    /**
     * Null until setLocation runs, which makes getShift return 0.
     */
    Position location;

    public Figure()
    {
        this.location = null;
        this.points = new Vector();
        // initPoints runs after points is created, so a subclass may replace or fill it, but the
        // subclass's own field initializers have not run yet.
        initPoints();
    }

    public final Vector getPoints()
    {
        return this.points;
    }

    public final Vector getPointList()
    {
        return this.points;
    }

    public final int size()
    {
        return this.points.size();
    }

    protected abstract void initPoints();

    // bigger and diagonal figures become likelier as progress grows
    public static Figure random()
    {
        Figure figure;
        // Below 10 completed levels the size is 3 or 4. Below 50 it is 3 to 5, with cells linked
        // only orthogonally.
        if( Progress.getInstance().getCompletedCount() < 10 )
            figure = GeneratedFigure.generate( rng.nextInt( 2 ) + 3, true );
        else
            if( Progress.getInstance().getCompletedCount() < 50 )
                figure = GeneratedFigure.generate( rng.nextInt( 3 ) + 3, true );
            else
                if( Progress.getInstance().getCompletedCount() < 150 )
                {
                    int size = rng.nextInt( 3 ) + 3;
                    if( size > 4 && rng.nextInt( 10 ) > 1 )
                        size = 5;
                    figure = GeneratedFigure.generate( size, true );
                }
                else
                    if( Progress.getInstance().getCompletedCount() < 500 )
                    {
                        // With 300 completed, size starts in 3..6. A 3 turns into 4 when
                        // nextInt(100) > 25, which is 74 of 100 rolls. A 5 or 6 becomes 5 on the
                        // same odds.
                        int size = rng.nextInt( 4 ) + 3;
                        if( size == 3 && rng.nextInt( 100 ) > 25 )
                            size = 4;
                        if( size > 4 && rng.nextInt( 100 ) > 25 )
                            size = 5;
                        figure = GeneratedFigure.generate( size, true );
                    }
                    else
                        if( Progress.getInstance().getCompletedCount() < 1000 )
                        {
                            // Sizes 6 and 7 drop to 5 when nextInt(10) > 2, which is 7 in 10
                            // rolls.
                            int size = rng.nextInt( 5 ) + 3;
                            if( size == 3 && rng.nextInt( 100 ) > 25 )
                                size = 4;
                            if( size > 5 && rng.nextInt( 10 ) > 2 )
                                size = 5;
                            figure = GeneratedFigure.generate( size, true );
                        }
                        else
                            if( Progress.getInstance().getCompletedCount() < 2000 )
                            {
                                int size = rng.nextInt( 6 ) + 3;
                                if( size == 3 && rng.nextInt( 100 ) > 30 )
                                    size = 4;
                                if( size > 5 && rng.nextInt( 100 ) > 35 )
                                    size = 5;
                                figure = GeneratedFigure.generate( size, true );
                            }
                            else
                                if( Progress.getInstance().getCompletedCount() < 5000 )
                                {
                                    int size = rng.nextInt( 6 ) + 3;
                                    if( size == 3 && rng.nextInt( 100 ) > 35 )
                                        size = 4;
                                    if( size > 5 && rng.nextInt( 10 ) > 3 )
                                        size = 5;
                                    // From 2000 completed, diagonal links become possible. Here
                                    // the figure stays orthogonal in 8 of 10 draws, falling to 6
                                    // below 10000 and to 5 beyond.
                                    figure = GeneratedFigure.generate( size, rng.nextInt( 10 ) >= 2 );
                                }
                                else
                                    if( Progress.getInstance().getCompletedCount() < 10000 )
                                    {
                                        int size = rng.nextInt( 6 ) + 3;
                                        if( size == 3 && rng.nextInt( 100 ) > 40 )
                                            size = 4;
                                        if( size > 5 && rng.nextInt( 100 ) > 45 )
                                            size = 5;
                                        figure = GeneratedFigure.generate( size, rng.nextInt( 10 ) >= 4 );
                                    }
                                    else
                                    {
                                        int size = rng.nextInt( 6 ) + 3;
                                        if( size == 3 && rng.nextInt( 100 ) > 40 )
                                            size = 4;
                                        if( size > 5 && rng.nextInt( 10 ) > 4 )
                                            size = 5;
                                        figure = GeneratedFigure.generate( size, rng.nextInt( 10 ) >= 5 );
                                    }
        return figure;
    }

    @Override
    public String toString()
    {
        return "Figure " + this.points.size() + " points=" + this.points + " loc=" + this.location + " shift=" + getShift();
    }

    public final BallType getBallType()
    {
        // An unset ball type reads as BALL_0.
        return this.ballType != null ? this.ballType : BallType.BALL_0;
    }

    public final void setBallType( BallType ballType )
    {
        this.ballType = ballType;
    }

    // writes the points as "x.y;" entries
    public final String serialize()
    {
        // Points (0,0) and (1,0) give "0.0;1.0;", and an empty figure gives "".
        String result = "";
        Iterator it = this.points.iterator();
        while( it.hasNext() )
        {
            Point point = (Point)it.next();
            result = result + point.getX() + "." + point.getY() + ";";
        }
        return result;
    }

    /**
     * Each entry up to a ';' is split at its first '.' into x and y, so "0.0;1.0;" yields (0,0)
     * and (1,0). Text after the last ';' is ignored. A non-numeric part throws
     * NumberFormatException, and an entry without '.' throws StringIndexOutOfBoundsException.
     */
    public static Figure parse( String str )
    {
        int separator = str.indexOf( ";" );
        Vector points = new Vector();
        while( separator >= 0 )
        {
            // Stops once one character or fewer remains.
            if( str.length() <= 1 )
                break;
            String entry = str.substring( 0, separator );
            str = str.substring( separator + 1 );
            separator = str.indexOf( ";" );
            String xText = entry.substring( 0, entry.indexOf( "." ) );
            String yText = entry.substring( entry.indexOf( "." ) + 1 );
            points.add( new Point( Integer.parseInt( xText ), Integer.parseInt( yText ) ) );
        }
        GeneratedFigure generatedFigure = new GeneratedFigure();
        generatedFigure.setPoints( points );
        return generatedFigure;
    }

    public final void setLocation( Position position )
    {
        this.location = position;
    }

    public final Position getLocation()
    {
        return this.location;
    }

    /**
     * Returns 1 when row+col of the location is odd, else 0; an unplaced figure gives 0.
     */
    public final int getShift()
    {
        // A location at row 2, col 3 sums to 5, which is odd, so the shift is 1.
        return this.location != null && ( this.location.row + this.location.col ) % 2 != 0 ? 1 : 0;
    }
}
