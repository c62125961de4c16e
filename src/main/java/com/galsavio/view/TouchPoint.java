/*
 * Holds a touch position, a movement state that starts at 0 (the value of STATE_IDLE), and a
 * direction.
 */
package com.galsavio.view;

/**
 * 触摸点
 */
public class TouchPoint
{
    public float x, y;

    public static int STATE_IDLE = 0;

    /** 拖动中 */
    public static int STATE_DRAGGING = 1;

    public static int STATE_SETTLING = 2;

    /** 移动的状态 */
    public int state = 0;

    
    public int direction = 0;

    public TouchPoint()
    {

    }

    public TouchPoint(float x, float y)
    {
        this.x = x;
        this.y = y;
    }
}
