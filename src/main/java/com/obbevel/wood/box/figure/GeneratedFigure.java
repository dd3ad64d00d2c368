/*
 * Builds figures by random growth. generate starts from a cell at the origin and adds one cell
 * picked from freeNeighbours per step until size cells exist, then shifts all cells so the
 * smallest x and y become zero. freeNeighbours limits growth to a bounding box around the current
 * cells and drops cells already covered. setPoints replaces the list contents, and initPoints
 * gives each instance a fresh empty Vector.
 */
package com.obbevel.wood.box.figure;

import com.obbevel.common.geometry.Point;

import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

public final class GeneratedFigure extends Figure
{
    @Override
    protected final void initPoints()
    {
        // Replaces the Vector that Figure's constructor created.
        this.points = new Vector();
    }

    public final void setPoints( Vector vector )
    {
        // Copies the elements in, so later changes to the argument Vector leave the figure alone;
        // the Point objects themselves are shared.
        this.points.clear();
        this.points.addAll( vector );
    }

    /**
     * A size of 1 or less returns the single cell (0,0).
     */
    public static Figure generate( int size, boolean orthogonalOnly )
    {
        Vector points = new Vector();
        Point origin = new Point( 0, 0 );
        Random random = new Random();
        points.add( origin );
        int count = 1;
        while( count < size )
        {
            Vector candidates = freeNeighbours( points, orthogonalOnly );
            // A free cell next to two figure cells is listed twice, which doubles its chance. An
            // empty candidate list would make nextInt throw IllegalArgumentException.
            points.add( candidates.get( random.nextInt( candidates.size() ) ) );
            count++;
        }
        Vector shifted = new Vector();
        // Starting at 0 is sound because the origin is always a cell. For cells (0,0), (-1,0) and
        // (-1,1), minX is -1 and minY is 0, so the result is (1,0), (0,0) and (0,1).
        int minX = 0;
        int minY = 0;
        for( Point point : (Vector<Point>)points )
        {
            if( point.getY() < minY )
                minY = point.getY();
            if( point.getX() < minX )
                minX = point.getX();
        }
        // moves the figure so that its smallest coordinates become zero
        for( Point point : (Vector<Point>)points )
            shifted.add( new Point( point.getX() - minX, point.getY() - minY ) );
        GeneratedFigure generatedFigure = new GeneratedFigure();
        generatedFigure.setPoints( shifted );
        return generatedFigure;
    }

    // cells next to the figure that it does not cover yet; diagonal ones too unless orthogonalOnly
    private static Vector freeNeighbours( Vector points, boolean orthogonalOnly )
    {
        // The box starts at 0..0 and is widened after each cell is taken in. A lone cell (0,0)
        // widens it to -1..1 both ways, so the candidates are (0,-1), (-1,0), (0,1) and (1,0).
        int maxY = 0;
        int maxX = 0;
        int minY = 0;
        int minX = 0;
        for( Point point : (Vector<Point>)points )
        {
            if( point.getX() < minX )
                minX = point.getX();
            if( point.getX() > maxX )
                maxX = point.getX();
            if( point.getY() < minY )
                minY = point.getY();
            if( point.getY() > maxY )
                maxY = point.getY();
            // widens the box by one on each side while it is narrower than 5
            if( ( ( maxX - minX ) + 1 < 5 ) )
            {
                minX--;
                maxX++;
            }
            if( ( ( maxY - minY ) + 1 < 5 ) )
            {
                minY--;
                maxY++;
            }
        }
        Vector candidates = new Vector();
        for( Point point : (Vector<Point>)points )
        {
            if( point.getY() - 1 >= minY )
                candidates.add( new Point( point.getX(), point.getY() - 1 ) );
            if( point.getX() - 1 >= minX )
                candidates.add( new Point( point.getX() - 1, point.getY() ) );
            if( point.getY() + 1 <= maxY )
                candidates.add( new Point( point.getX(), point.getY() + 1 ) );
            if( point.getX() + 1 <= maxX )
                candidates.add( new Point( point.getX() + 1, point.getY() ) );
            if( !orthogonalOnly )
            {
                if( point.getY() - 1 >= minY && point.getX() - 1 >= minX )
                    candidates.add( new Point( point.getX() - 1, point.getY() - 1 ) );
                if( point.getX() - 1 >= minX && point.getY() + 1 <= maxY )
                    candidates.add( new Point( point.getX() - 1, point.getY() + 1 ) );
                if( point.getY() + 1 <= maxY && point.getX() + 1 <= maxX )
                    candidates.add( new Point( point.getX() + 1, point.getY() + 1 ) );
                if( point.getX() + 1 <= maxX && point.getY() - 1 >= minY )
                    candidates.add( new Point( point.getX() + 1, point.getY() - 1 ) );
            }
        }
        // Candidates that match an existing cell in both coordinates are collected and removed in
        // a second pass.
        Vector occupied = new Vector();
        Iterator it = candidates.iterator();
        while( true )
        {
            if( !it.hasNext() )
                break;
            Point candidate = (Point)it.next();
            Iterator it2 = points.iterator();
            while( it2.hasNext() )
            {
                Point point = (Point)it2.next();
                if( !( candidate.getY() == point.getY() ) || !( candidate.getX() == point.getX() ) )
                    continue;
                occupied.add( candidate );
            }
        }
        candidates.removeAll( occupied );
        return candidates;
    }
}
