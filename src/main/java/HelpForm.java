/*
 * Displays a fixed page of playing instructions for the two game modes and returns to the calling
 * screen when Back is chosen. It keeps the display and the previous screen passed to the
 * constructor, shows one long text item, and handles only its own Back command, reporting any
 * other command through an alert.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

//*****************************************************************************
class HelpForm extends Form implements CommandListener
//*****************************************************************************
{
  /**
   * The BACK command type lets the device put this command on its usual back key.
   */
  private Command   back_command = new Command("Back",Command.BACK,0);
  private Display   display;
  /**
   * The screen to restore on Back; the form keeps no other state between showings.
   */
  private Displayable window_under;
  
  //===========================================================================
  public HelpForm(Display display_,Displayable window_under_)
  //===========================================================================
  {
    super("Instructions");

    display = display_;
    window_under = window_under_;

    addCommand(back_command);
    // Registering itself as listener routes the Back press into commandAction.
    setCommandListener(this);

    // A single unlabeled StringItem carries all the text, with line breaks written as \n, so the
    // form wraps and scrolls it as one block; the steps quoted here are only text and do not act
    // on anything.
    append(new StringItem(null,
			  "Short instructions:\n\n"
			  +"Start by selecting 'Satellite mode' or 'Boring mode'. If using "
			  +"Satellite mode, then go to the two corners of the baseline and "
			  +"give commands to set the left corner and the right corner. "
			  +"Then save the configuration, and start playing. Run fast!\n\n"
			  +"More detailed instructions for Satellite mode:\n\n"
			  +"1. Find an open space. Avoid trees and tall buildings, since they block the GPS satellites. You should "
			  +"be able to move along a straight line for 50 to 150 meters (yards). Preferably without crossing "
			  +"roads and railroad tracks.\n"
			  +"2. Start the program.\n"
			  +"3. In the 'Preferences' screen, you might want to change the speed of the ball or the size of the "
			  +"paddle.\n"
			  +"4. Give the command 'Start listening'. The device might show a dialogue to confirm that the "
			  +"program can use the GPS.\n"
			  +"5. Go to one end of the line you want to use as baseline.\n"
			  +"6. Give the command 'Left corner'.\n"
			  +"7. Stay there, until the text after 'Left corner' in the 'Preferences' screen changes "
			  +"from 'null' to coordinates with a latitude and a longitude.\n"
			  +"8. Go to the other end of your baseline.\n"
			  +"9. Give the command 'Right corner'.\n"
			  +"10. Stay there, until the text after 'Right corner' "
			  +"changes from 'null' to some coordinates.\n"
			  +"11. Give the command 'Save'.\n"
			  +"12. You might want to move towards the middle of the baseline before starting to play.\n"
			  +"13. Give the command 'Play'.\n"
			  +"14. Run!\n\n"
			  +"Tips:\n\n"
			  +"1. Use a long baseline, at least 100 meters (yards). The error in GPS locations can be (much) "
			  +"more than 10 meters, and the longer the baseline, the less this error matters.\n"
			  +"2. Hurry to (approximately) the right position to meet the ball, and wait there. It can take "
			  +"a number of seconds for the GPS to update the location."));
  }

  //===========================================================================
  public void commandAction(Command command,Displayable displayable)
  //===========================================================================
  {
    // Compared by identity with the one command added above; the alert branch covers any other
    // command that reaches this listener.
    if(command==back_command)
      display.setCurrent(window_under);
    else
      MyAlert.show("Internal error","Internal error. This can't happen.",display);
  }
}
