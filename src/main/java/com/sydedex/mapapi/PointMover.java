/*
 * Animates a map recenter from a start point to an end point as a RepeatTask. On each tick, the
 * current x and y move toward the target by a step that grows from tick to tick, and the new point
 * is passed to the callback. Once the task is no longer running, the point snaps straight to the
 * target. onFinish tells the callback that the animation is done.
 */
package com.sydedex.mapapi;

class PointMover extends RepeatTask
{

    public PointMover(int i, int j, GeoPoint geopoint, GeoPoint geopoint1, int k, AnimationCallback animationcallback)
    {
        super(i, j);
        startPoint = geopoint;
        endPoint = geopoint1;
        currentX = (int)startPoint.getX();
        currentY = (int)startPoint.getY();
        listener = animationcallback;
        // The distances are absolute values, so the direction of movement is chosen on every tick
        // by stepTowards, which compares the current value with the target.
        deltaX = (int)Math.abs(geopoint1.getX() - startPoint.getX());
        deltaY = (int)Math.abs(geopoint1.getY() - startPoint.getY());
        totalSteps = 7;
        // computeSteps ignores k, so the base step is always one seventh of the distance.
        computeSteps(k);
    }

    /**
     * Moves i by k toward j without passing it. On reaching j, it also resets step to 0, which
     * restarts the growth for both axes. Example: i=10, j=30, k=25 gives 35>=30, so it returns 30
     * and sets step=0.
     */
    private int stepTowards(int i, int j, int k)
    {
        if(j > i)
        {
            if(i + k >= j)
            {
                step = 0;
                return j;
            } else
            {
                return i + k;
            }
        }
        if(i - k <= j)
        {
            step = 0;
            return j;
        } else
        {
            return i - k;
        }
    }

    private void computeSteps(int i)
    {
        // This is integer division, so a distance under 7 gives a base step of 0, and movement
        // then comes only from the growth added in onTick.
        stepX = deltaX / totalSteps;
        stepY = deltaY / totalSteps;
    }


    @Override
    protected void onTick()
    {
        int i = (int)endPoint.getX();
        int j = (int)endPoint.getY();
        if(!isRunning())
        {
            currentX = i;
            currentY = j;
            // GeoPoint takes y first and x second here.
            listener.recenterTo(new GeoPoint(currentY, currentX, false));
            return;
        } else
        {
            // step counts 1, 2, 3 and so on, and each tick adds step*(step+1) to the step sizes,
            // so motion speeds up. Example with deltaX=700: stepX goes 100, 102, 108, 120.
            step++;
            stepX += step * (step + 1);
            stepY += step * (step + 1);
            if(currentX != i)
                currentX = stepTowards(currentX, i, stepX);
            if(currentY != j)
                currentY = stepTowards(currentY, j, stepY);
            listener.recenterTo(new GeoPoint(currentY, currentX, false));
            return;
        }
    }


    @Override
    protected void onFinish()
    {
        listener.onAnimationDone();
    }

    private GeoPoint startPoint;
    private GeoPoint endPoint;
    private int currentX;
    private int currentY;
    private AnimationCallback listener;
    private int totalSteps;
    private int step;
    private int deltaX;
    private int deltaY;
    private int stepX;
    private int stepY;
}
