/*
 * Entry point of the game: the first start builds the game canvas and opens the preferences form
 * through it, and later starts only refresh the display. When the canvas reports a win, finished
 * shows an alert with the time that stays until its exit command ends the application.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class SatelliteRushTest extends MIDlet implements CommandListener {

  RushCanvas canvas;
  private Display display;
  private Command exit_command = new Command("Avsluta", Command.EXIT, 0);

  public void destroyApp(boolean unconditional) {
  }

  public void pauseApp() {
  }

  public void startApp() {
    display = Display.getDisplay(this);
    // A resume after pauseApp carries on with the game and the screen that was shown.
    if (canvas != null) {
      return;
    }
    canvas = new RushCanvas(this);
    canvas.edit_preferences();
  }

  public void finished(long time) {
    // Adding 500 before the integer division rounds to the nearest second: 1499 ms gives 1, 1500
    // ms gives 2.
    Alert a = new Alert("Du vann!", "Tid: " + ((time+500)/1000) + " sekunder", null, AlertType.INFO);
    a.setTimeout(Alert.FOREVER);
    a.addCommand(exit_command);
    a.setCommandListener(this);

    display.setCurrent(a);
  }

  public void commandAction(Command cmd, Displayable d) {
    if (cmd == exit_command) {
      destroyApp(true);
      notifyDestroyed();
    }
  }
}
