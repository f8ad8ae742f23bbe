/*
 * Shows a read-only screen of program and version details with one Back command. The caller passes
 * in the display and the screen to return to, and pressing Back makes that earlier screen current
 * again.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

//*****************************************************************************
class AboutForm extends Form implements CommandListener
//*****************************************************************************
{
  private Command   back_command = new Command("Back",Command.BACK,0);
  private Display   display;
  /**
   * The screen that was showing when this form was opened; Back restores it.
   */
  private Displayable window_under;
  
  //===========================================================================
  public AboutForm(Display display_,Displayable window_under_)
  //===========================================================================
  {
    super("About SatelliteRushTest");

    display = display_;
    window_under = window_under_;

    addCommand(back_command);

    // The form listens to its own commands, so commandAction below runs when Back is chosen.
    setCommandListener(this);
    
    append(new StringItem(null,
			  "This is SatelliteRushTest, a more physical version of an old game idea. "
			  +"SatelliteRushTest is a technical test version, so don't expect it to be "
			  +"very good-looking or easy to use. The real game will be called SatelliteRush.\n"
			  +"This program uses henson.midp.Float by Alex Sample (floatlib.example)."));
    append(new StringItem("Version:","0.2 (August 7, 2008)"));
    append(new StringItem("Author:","Sam Writer"));
    append(new StringItem("E-mail:","sam.writer@mail.example"));
  }

  //===========================================================================
  public void commandAction(Command command,Displayable displayable)
  //===========================================================================
  {
    // Commands are compared by identity, and only back_command is added, so the alert branch runs
    // only if some other command reaches this listener.
    if(command==back_command)
      display.setCurrent(window_under);
    else
      MyAlert.show("Internal error","Internal error. This can't happen.",display);
  }
}
