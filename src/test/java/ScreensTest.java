/*
 * Walks the screens through their commands on the emulated phone. Help opens the instructions and
 * returns to whichever screen called it, and a pause and resume keeps the same game. Save stores
 * the typed settings in the Preferences object that the game reads, while a bad number raises an
 * alert and stores nothing. The game's About, Configuration and Exit commands work, and a refused
 * exit resumes without moving the ball.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Jobs 1, 2, 9 and 10: the screens and their commands.
 */
public class ScreensTest
{
  @Test
  public void starts_on_preferences_whose_help_returns_there_and_game_help_to_the_game()
    throws Exception
  {
    SatelliteRushTest midlet = Phone.start();
    PreferencesForm form = (PreferencesForm)Phone.current();
    assertEquals("Preferences", form.getTitle());

    // Back from the instructions must return to this form.
    Phone.visit(form, "Help", "Instructions");

    Phone.command(form, "Play");
    Phone.await(() -> Phone.current() == midlet.canvas);
    // Back from the instructions must return to the game this time.
    Phone.visit(midlet.canvas, "Help", "Instructions");

    // A resume after a pause carries on with the same game on the same screen.
    RushCanvas canvas = midlet.canvas;
    MIDletBridge.getMIDletAccess(midlet).pauseApp();
    MIDletBridge.getMIDletAccess(midlet).startApp();
    assertSame(canvas, midlet.canvas);
    assertSame(canvas, Phone.current());
  }

  @Test
  public void save_writes_the_settings_that_the_game_reads_and_a_bad_number_alerts()
    throws Exception
  {
    SatelliteRushTest midlet = Phone.start();
    PreferencesForm form = (PreferencesForm)Phone.current();
    // Taken from the canvas, so the checks below read what the game itself reads.
    Preferences preferences = midlet.canvas.preferences;
    ((TextField)form.get(0)).setString("30");
    ((TextField)form.get(1)).setString("10.5");
    ((ChoiceGroup)form.get(2)).setSelectedIndex(0, false);
    ((ChoiceGroup)form.get(3)).setSelectedIndex(1, true);
    Phone.command(form, "Save");
    assertEquals(30, preferences.getPaddleWidthPercent(), 0);
    assertEquals(10.5, preferences.getBaseSpeedPercent(), 0);
    assertEquals(false, preferences.getShowPath());
    assertEquals(false, preferences.getSatelliteMode());

    Phone.command(form, "Play");
    // 30 percent becomes the game's paddle width: 72 pixels on a 240-pixel screen.
    Phone.await(() -> midlet.canvas.paddle_width == (int)(0.3*midlet.canvas.getWidth()));

    Phone.command(midlet.canvas, "Configuration");
    Phone.await(() -> Phone.current() == form);
    ((TextField)form.get(0)).setString("-");
    Phone.command(form, "Save");
    Phone.await(() -> "NumberFormatException".equals(Phone.current().getTitle()));
    // The earlier 30 survives the failed save.
    assertEquals(30, preferences.getPaddleWidthPercent(), 0);
  }

  @Test
  public void game_menu_about_help_configuration_and_exit() throws Exception
  {
    SatelliteRushTest midlet = Phone.start();
    RushCanvas canvas = midlet.canvas;
    Phone.command(Phone.current(), "Play");
    Phone.await(() -> Phone.current() == canvas);

    // 'Help' from the game is in the first test.
    Phone.visit(canvas, "About", "About SatelliteRushTest");
    Phone.command(canvas, "Configuration");
    Phone.await(() -> Phone.current() instanceof PreferencesForm);
    Phone.command(Phone.current(), "Play");
    Phone.await(() -> Phone.current() == canvas);

    // Waits until the game has begun, so the ball is moving before the question appears.
    Phone.await(() -> canvas.start_time != 0);
    Phone.command(canvas, "Exit");
    Phone.await(() -> "Question".equals(Phone.current().getTitle()));
    double ball_x = canvas.ball_x;
    // Time spent on the question does not move the ball.
    Thread.sleep(2000);
    Phone.command(Phone.current(), "No");
    Phone.await(() -> Phone.current() == canvas);
    Thread.sleep(100);
    // The tolerance of 4 covers the few ticks between returning to the game and sampling ball_x.
    assertEquals(ball_x, canvas.ball_x, 4);
    Phone.command(canvas, "Exit");
    Phone.await(() -> "Question".equals(Phone.current().getTitle()));
    Phone.command(Phone.current(), "Yes");
    // Yes ends the MIDlet.
    Phone.await(() -> MIDletBridge.getCurrentMIDlet() != midlet);
  }
}
