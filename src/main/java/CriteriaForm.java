/*
 * Edits a location Criteria object in place through a form of text fields and choice groups.
 * load_values copies the criteria into the widgets, save_values parses the widgets back into the
 * criteria, and the Save, Back and Reset commands choose between them. Back throws away edits and
 * leaves the criteria untouched, Reset reloads the widgets from the current criteria, and Save
 * writes them and returns to the screen underneath only when parsing worked. setCriteria swaps the
 * edited object and refreshes the widgets at once, so the form always shows the object it will
 * write to.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.location.Criteria;

//*****************************************************************************
class CriteriaForm extends Form implements CommandListener
//*****************************************************************************
{
  private Command      save_command  = new Command("Save",Command.OK,0);
  private Command      back_command  = new Command("Back",Command.BACK,0);
  private Command      reset_command = new Command("Reset",Command.SCREEN,0);
  /**
   * This is a reference to the caller's object, so save_values changes the very object the caller
   * holds, and the caller sees the new settings without reading them back.
   */
  private Criteria     criteria;
  private Display      display;
  private Displayable  window_under;
  /**
   * Accuracies are edited as whole meters and the response time as seconds with decimals, while
   * the Criteria keeps the time in milliseconds.
   */
  private TextField    h_a_item,v_a_item,time_item;
  /**
   * Each MULTIPLE group holds a single entry, so it works as one on/off box whose state is element
   * 0.
   */
  private ChoiceGroup  power_item,cost_item,speed_item,altitude_item,address_item;
  
  //===========================================================================
  public CriteriaForm(Criteria criteria_,Display display_,Displayable window_under_)
  //===========================================================================
  {
    super("Criteria");

    criteria  = criteria_;
    display   = display_;
    window_under = window_under_;

    h_a_item = new TextField("Horizontal accuracy (in meters)","",30,TextField.NUMERIC);
    append(h_a_item);

    v_a_item = new TextField("Veritical accuracy (in meters):","",30,TextField.NUMERIC);
    append(v_a_item);

    time_item = new TextField("Preferred response time (in seconds):","",30,TextField.DECIMAL);
    append(time_item);

    // The entry order must match the index mapping in load_values and save_values: 0 is none, 1
    // low, 2 medium and 3 high.
    power_item = new ChoiceGroup("Power consumption:",Choice.EXCLUSIVE);
    power_item.append("No requirements",null);
    power_item.append("Only low power consumption allowed",null);
    power_item.append("Average power consumption allowed",null);
    power_item.append("High power consumption allowed",null);
    append(power_item);

    cost_item = new ChoiceGroup("Cost allowed:",Choice.MULTIPLE);
    cost_item.append("Yes, allowed",null);
    append(cost_item);

    speed_item = new ChoiceGroup("Speed and course required:",Choice.MULTIPLE);
    speed_item.append("Yes, required",null);
    append(speed_item);

    altitude_item = new ChoiceGroup("Altitude required:",Choice.MULTIPLE);
    altitude_item.append("Yes, required",null);
    append(altitude_item);

    address_item = new ChoiceGroup("Address info required:",Choice.MULTIPLE);
    address_item.append("Yes, required",null);
    append(address_item);

    // The widgets must exist before load_values fills them, so it runs after all the appends.
    load_values();
    
    addCommand(save_command);
    addCommand(back_command);
    addCommand(reset_command);
    
    setCommandListener(this);
  }
  
  //===========================================================================
  public void setCriteria(Criteria criteria_)
  //===========================================================================
  {
    criteria = criteria_;
    load_values();
  }
  
  //===========================================================================
  public void commandAction(Command command,Displayable displayable)
  //===========================================================================
  {
    if(command==save_command){
      // After an alert, the form stays under it so that the field can be mended.
      if(save_values())
        display.setCurrent(window_under);
    }else if(command==back_command)
      display.setCurrent(window_under);
    else if(command==reset_command)
      load_values();
    else
      MyAlert.show("Internal error","This can't happen.",display);
  }
  
  //===========================================================================
  public void load_values()
  //===========================================================================
  {
    h_a_item.setString(""+criteria.getHorizontalAccuracy());
    v_a_item.setString(""+criteria.getVerticalAccuracy());
    // Milliseconds are shown as seconds, so 2500 becomes "2.5".
    time_item.setString(""+(criteria.getPreferredResponseTime()/1000.0));

    // Maps the power constant to the position of its entry in power_item; selecting an entry with
    // true in an EXCLUSIVE group clears the others.
    switch(criteria.getPreferredPowerConsumption()){
    case Criteria.NO_REQUIREMENT:
      power_item.setSelectedIndex(0,true);
      break;
    case Criteria.POWER_USAGE_LOW:
      power_item.setSelectedIndex(1,true);
      break;
    case Criteria.POWER_USAGE_MEDIUM:
      power_item.setSelectedIndex(2,true);
      break;
    case Criteria.POWER_USAGE_HIGH:
      power_item.setSelectedIndex(3,true);
      break;
    default:
      MyAlert.show("Internal error","This can't happen.",display);
    }

    // In a MULTIPLE group the flag sets or clears entry 0 directly, so true checks the box and
    // false unchecks it.
    cost_item.setSelectedIndex(0,criteria.isAllowedToCost());
    speed_item.setSelectedIndex(0,criteria.isSpeedAndCourseRequired());
    altitude_item.setSelectedIndex(0,criteria.isAltitudeRequired());
    address_item.setSelectedIndex(0,criteria.isAddressInfoRequired());
  }
  
  //===========================================================================
  public boolean save_values()
    // Returns false when a field did not parse and an alert is shown
  //===========================================================================
  {
    try{
      // All numbers are parsed before any is written, so a field that fails leaves the criteria as
      // they were.
      int h_a = Integer.parseInt(h_a_item.getString());
      int v_a = Integer.parseInt(v_a_item.getString());
      // Seconds are scaled back to milliseconds and truncated: "2.5" gives 2500, and "0.0004"
      // gives 0.
      int time = (int)(Double.parseDouble(time_item.getString())*1000);
      criteria.setHorizontalAccuracy(h_a);
      criteria.setVerticalAccuracy(v_a);
      criteria.setPreferredResponseTime(time);
      
      switch(power_item.getSelectedIndex()){
      case 0:
	criteria.setPreferredPowerConsumption(Criteria.NO_REQUIREMENT);
	break;
      case 1:
	criteria.setPreferredPowerConsumption(Criteria.POWER_USAGE_LOW);
	break;
      case 2:
	criteria.setPreferredPowerConsumption(Criteria.POWER_USAGE_MEDIUM);
	break;
      case 3:
	criteria.setPreferredPowerConsumption(Criteria.POWER_USAGE_HIGH);
	break;
      default:
	MyAlert.show("Internal error","This can't happen.",display);
      }

      // One array, sized to the single entry of each group, serves all four reads, because each
      // call overwrites flags[0].
      boolean[] flags = new boolean[1];
      cost_item.getSelectedFlags(flags);
      criteria.setCostAllowed(flags[0]);
      speed_item.getSelectedFlags(flags);
      criteria.setSpeedAndCourseRequired(flags[0]);
      altitude_item.getSelectedFlags(flags);
      criteria.setAltitudeRequired(flags[0]);
      address_item.getSelectedFlags(flags);
      criteria.setAddressInfoRequired(flags[0]);
      return true;
    }catch(NumberFormatException e){
      MyAlert.show("NumberFormatException","Not the right kind of number. This can't happen.",display);
    }catch(Throwable t){
      MyAlert.show("Throwable","Some other error. Try again.",display);
    }
    return false;
  }
}
