/*
 * Records which of two views the movement screen shows, boards or players, starting with boards,
 * and the session it shows, which is null at first.
 */
package rendaza.com.LayoutStates;

import rendaza.com.Session;

public class MovementLayoutState
{
    public enum Shown
    {
        BOARDS,
        PLAYERS,
    }

    public Shown                shown;
    public Session              movement;

    public MovementLayoutState()
    {
        shown = Shown.BOARDS;
        movement = null;
    }
}
