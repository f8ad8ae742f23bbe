import java.util.TimerTask;

/**
 * Each tick reads input, advances physics, draws, then flushes to the screen, in that order.
 */
class GameLoopTask extends TimerTask
{
    private final RushCanvas canvas;

    GameLoopTask(RushCanvas canvas)
    {
        this.canvas = canvas;
    }

    public void run()
    {
        /* Process input from keys or GPS. */
        if (canvas.preferences.getSatelliteMode()) {
            canvas.process_gps_position();
        } else {
            canvas.process_keys();
        }
    
        /* Update the game state. */
        canvas.update_state();
    
        /* Render the new state of the game. */
        canvas.render();
    
        canvas.flushGraphics();
    }
}
