import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Starts the MIDlet in MicroEmulator's headless launcher, the way the phone window does, and
 * drives its screens through their commands.
 */
class Phone
{
  static SatelliteRushTest start()
  {
    Object before = MIDletBridge.getCurrentMIDlet();
    Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "SatelliteRushTest"});
    await(() -> MIDletBridge.getCurrentMIDlet() != before
          && MIDletBridge.getCurrentMIDlet() instanceof SatelliteRushTest
          && current() instanceof PreferencesForm);
    return (SatelliteRushTest)MIDletBridge.getCurrentMIDlet();
  }

  static Displayable current()
  {
    return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
  }

  static void await(Callable<Boolean> condition)
  {
    long end = System.currentTimeMillis() + 5000;
    try {
      while (!condition.call()) {
        assertTrue("timed out", System.currentTimeMillis() < end);
        Thread.sleep(10);
      }
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  /* Sends the command with this label to the screen's listener, as a soft key does. */
  static void command(Displayable screen, String label) throws Exception
  {
    Method commands = Displayable.class.getDeclaredMethod("getCommands");
    Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
    commands.setAccessible(true);
    listener.setAccessible(true);
    for (Object c : (Vector<?>)commands.invoke(screen)) {
      if (((Command)c).getLabel().equals(label)) {
        ((CommandListener)listener.invoke(screen)).commandAction((Command)c, screen);
        return;
      }
    }
    throw new AssertionError("no command " + label);
  }

  /* Opens the screen titled title through the command, then goes Back to where it came from. */
  static void visit(Displayable from, String label, String title) throws Exception
  {
    command(from, label);
    await(() -> title.equals(current().getTitle()));
    command(current(), "Back");
    await(() -> current() == from);
  }

  /* Reads or writes a private field of a screen or of the game. */
  static Field field(Object o, String name) throws Exception
  {
    Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f;
  }
}
