/*
 * Plays RushCanvas step by step. The game's timer is stopped through hideNotify, each tick is run
 * by calling GameLoopTask.run directly, and the ball and paddle are placed by hand in between. In
 * Boring mode it checks paddle keys, the bounce off the right wall, a brick being removed, a
 * missed ball being reset, and the win alert with its rounded time. In Satellite mode, lines
 * appended to a temporary GPS file move the player, and the paddle follows the baseline fraction.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Jobs 4 to 8: the game loop in Boring and in Satellite mode, and the win.
 */
public class GameTest
{
  /* Shows the game, then stops its timer so that the test runs each tick itself. */
  private static RushCanvas play(SatelliteRushTest midlet) throws Exception
  {
    Phone.command(Phone.current(), "Play");
    // A nonzero start_time marks that the game has begun.
    Phone.await(() -> Phone.current() == midlet.canvas && midlet.canvas.start_time != 0);
    Thread.sleep(100);
    midlet.canvas.hideNotify();
    Thread.sleep(50);
    return midlet.canvas;
  }

  @Test
  public void boring_mode_moves_bounces_pops_resets_and_wins() throws Exception
  {
    SatelliteRushTest midlet = Phone.start();
    PreferencesForm form = (PreferencesForm)Phone.current();
    ((ChoiceGroup)form.get(3)).setSelectedIndex(1, true);
    Phone.command(form, "Save");
    Thread.sleep(300);
    RushCanvas canvas = play(midlet);
    GameLoopTask tick = new GameLoopTask(canvas);
    int width = canvas.getWidth(), height = canvas.getHeight();
    // The first ticks move the ball up and right, however long Preferences was shown.
    assertTrue(canvas.ball_x > width/2 && canvas.ball_y < height - 35);

    int paddle_x = canvas.paddle_x;
    MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(canvas.getKeyCode(Canvas.LEFT));
    tick.run();
    MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(canvas.getKeyCode(Canvas.LEFT));
    // One tick with LEFT held moves the paddle by a twentieth of the width: 12 pixels on a
    // 240-pixel screen.
    assertEquals(paddle_x - width/20, canvas.paddle_x);

    canvas.ball_x = width - canvas.ball_radius;
    canvas.ball_y = height - 40;
    tick.run();
    // With the ball at the right wall, the tick flips its horizontal direction and pulls it back
    // inside.
    assertTrue(canvas.ball_dx_factor < 0 && canvas.ball_x < width - canvas.ball_radius);

    Field nr_bricks = Phone.field(canvas, "nr_bricks");
    Brick brick = ((Brick[])Phone.field(canvas, "bricks").get(canvas))[0];
    int bricks = nr_bricks.getInt(canvas);
    canvas.ball_x = brick.x;
    // Puts the ball just inside the first brick's top edge.
    canvas.ball_y = brick.y + 1;
    tick.run();
    assertEquals(bricks - 1, nr_bricks.getInt(canvas));

    canvas.paddle_x = width - canvas.paddle_width/2;
    canvas.ball_x = 20;
    canvas.ball_y = height - 5;
    // With the paddle at the far right and the ball low at x 20, the ball is missed.
    tick.run();
    assertEquals(width/2, canvas.ball_x, 0);
    // A miss recentres the ball and holds the game for more than a second.
    assertTrue(canvas.wait_until > System.currentTimeMillis() + 1000);

    // Sleeps until the hold ends, so the next tick moves the ball again.
    Thread.sleep(canvas.wait_until - System.currentTimeMillis() + 20);
    nr_bricks.setInt(canvas, 1);
    brick = ((Brick[])Phone.field(canvas, "bricks").get(canvas))[0];
    canvas.ball_x = brick.x;
    canvas.ball_y = brick.y + 1;
    tick.run();
    assertEquals(0, nr_bricks.getInt(canvas));
    tick.run();
    // Right after the last brick goes, the game screen is still shown; the win alert waits for the
    // hold to end.
    assertSame(canvas, Phone.current());
    Thread.sleep(canvas.wait_until - System.currentTimeMillis() + 20);
    tick.run();
    Phone.await(() -> Phone.current() instanceof Alert);
    Alert won = (Alert)Phone.current();
    assertEquals("Du vann!", won.getTitle());
    // The time is rounded to whole seconds: 12600 ms gives (12600+500)/1000 = 13.
    assertEquals("Tid: " + ((canvas.winning_time + 500)/1000) + " sekunder", won.getString());
    Phone.command(won, "Avsluta");
    Phone.await(() -> MIDletBridge.getCurrentMIDlet() != midlet);
  }

  @Test
  public void satellite_mode_puts_the_paddle_where_the_player_stands_on_the_baseline()
    throws Exception
  {
    File gps = File.createTempFile("gps", ".txt");
    gps.deleteOnExit();
    // The stub LocationProvider reads positions from the file named by this property.
    System.setProperty("gps.file", gps.getPath());
    SatelliteRushTest midlet = Phone.start();
    PreferencesForm form = (PreferencesForm)Phone.current();
    Phone.command(form, "Start listening");
    append(gps, "59.0 18.0");
    Phone.command(form, "Left corner");
    Phone.await(() -> ((StringItem)form.get(4)).getText().equals("59.0, 18.0"));
    // Only the left corner was pending, so the right one is still unset.
    assertEquals("null", ((StringItem)form.get(5)).getText());
    append(gps, "59.0 18.02");
    Phone.command(form, "Right corner");
    Phone.await(() -> ((StringItem)form.get(5)).getText().equals("59.0, 18.02"));
    // The position equals the right corner, so the fraction is exactly 1.
    assertEquals(1, form.get_baseline_position(), 0);

    append(gps, "59.0001 18.005");
    // Waits for an update that carries the new line.
    Phone.await(() -> form.get_baseline_position() < 1);
    // The player stands 0.005 degrees along a 0.02-degree east-west baseline, which gives 0.25.
    assertEquals(0.25, form.get_baseline_position(), 0.001);
    RushCanvas canvas = play(midlet);
    new GameLoopTask(canvas).run();
    int width = canvas.getWidth();
    // The paddle's centre goes from paddle_width/2 to width − paddle_width/2. With width 240,
    // paddle 48 and fraction 0.25, that is 48+24 = 72.
    assertEquals((int)(form.get_baseline_position()*(width - canvas.paddle_width)
                       + canvas.paddle_width/2), canvas.paddle_x);
  }

  private static void append(File file, String line) throws Exception
  {
    // Waits longer than the stub provider's one-second period, so the previous step's update has
    // arrived before a new line becomes the last one.
    Thread.sleep(1100);
    try (FileWriter out = new FileWriter(file, true)) {
      out.write(line + "\n");
    }
  }
}
