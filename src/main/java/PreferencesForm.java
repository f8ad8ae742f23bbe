/*
 * Edits the game's settings held in Preferences and, as a location listener, marks two GPS corners
 * and says where the current position lies between them. The constructor builds the items and
 * fills them from Preferences through load_values. commandAction dispatches the soft-key commands:
 * Save parses the fields back into Preferences, and Play shows window_under again. No location
 * update arrives until "Start listening" attaches this form to a provider opened with criteria,
 * which CriteriaForm may have edited beforehand. locationUpdated keeps position current and fills
 * a pending corner, and get_baseline_position turns the corners and position into a fraction from
 * 0 to 1.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.location.Coordinates;
import javax.microedition.location.Criteria;
import javax.microedition.location.Location;
import javax.microedition.location.LocationException;
import javax.microedition.location.LocationListener;
import javax.microedition.location.LocationProvider;

//*****************************************************************************
class PreferencesForm extends Form implements CommandListener, LocationListener
//*****************************************************************************
{
  /**
   * The labels are quoted in HelpForm's instructions; keep the two in step.
   */
  private Command      save_command     = new Command("Save",Command.OK,0);
  private Command      play_command     = new Command("Play",Command.SCREEN,1);
  private Command      listen_command   = new Command("Start listening",Command.SCREEN,2);
  private Command      left_command     = new Command("Left corner",Command.SCREEN,3);
  private Command      right_command    = new Command("Right corner",Command.SCREEN,3);
  private Command      criteria_command = new Command("Criteria",Command.SCREEN,4);
  private Command      help_command     = new Command("Help",Command.SCREEN,5);
  private Preferences  preferences;
  private Display      display;
  /**
   * The screen that Play shows again; Play creates no new screen.
   */
  private Displayable  window_under;
  /**
   * Used here only to show the help screen.
   */
  private RushCanvas   canvas;
  /**
   * What the GPS is opened with; CriteriaForm edits this same object.
   */
  private Criteria     criteria = new Criteria();
  private TextField    paddle_item,speed_item;
  private ChoiceGroup  path_item,mode_item;
  /**
   * Index 0 is the left corner, 1 the right one. corner_wanted is the corner that the next valid
   * location update sets, or -1 for none.
   */
  private StringItem[] corner_items = new StringItem[2];
  /**
   * A corner stays null until a fix sets it, and get_baseline_position gives 0.5 while either
   * corner is null.
   */
  private Coordinates[] corners = new Coordinates[2];
  private int          corner_wanted = -1;
  /**
   * Latest valid position from the GPS; null until the first fix.
   */
  private Coordinates  position = null;

  //===========================================================================
  public PreferencesForm(Preferences preferences_,Display display_,Displayable window_under_,
                         RushCanvas canvas_)
  //===========================================================================
  {
    super("Preferences");

    preferences  = preferences_;
    display      = display_;
    window_under = window_under_;
    canvas       = canvas_;

    // DECIMAL still accepts text such as a lone "-", which Double.parseDouble rejects in
    // save_values.
    paddle_item = new TextField("Paddle width (in percent of the screen width):","",30,
                                TextField.DECIMAL);
    append(paddle_item);

    speed_item = new TextField("Speed of the ball (in percent of the screen diagonal):","",30,
                               TextField.DECIMAL);
    append(speed_item);

    // A MULTIPLE group with one entry works as a single checkbox, read and written at index 0.
    path_item = new ChoiceGroup("Show path:",Choice.MULTIPLE);
    path_item.append("Yes, show the ball's path",null);
    append(path_item);

    // Entry order matters: 0 is Satellite mode, 1 is Boring mode.
    mode_item = new ChoiceGroup("Mode:",Choice.EXCLUSIVE);
    mode_item.append("Satellite mode",null);
    mode_item.append("Boring mode",null);
    append(mode_item);

    // The text is "null" until the corner is set.
    corner_items[0] = new StringItem("Left corner:","null");
    append(corner_items[0]);
    corner_items[1] = new StringItem("Right corner:","null");
    append(corner_items[1]);

    // Must run after the items are appended, since it writes into them.
    load_values();

    addCommand(save_command);
    addCommand(play_command);
    addCommand(listen_command);
    addCommand(left_command);
    addCommand(right_command);
    addCommand(criteria_command);
    addCommand(help_command);

    setCommandListener(this);
  }

  //===========================================================================
  public void commandAction(Command command,Displayable displayable)
  //===========================================================================
  {
    if(command==save_command)
      save_values();
    else if(command==play_command)
      display.setCurrent(window_under);
    else if(command==listen_command){
      try{
        // -1 for interval, timeout and maximum age asks for the provider's defaults, and criteria
        // is handed over as it stands at this moment.
        LocationProvider.getInstance(criteria).setLocationListener(this,-1,-1,-1);
      }catch(LocationException e){
        // When this fails, no listener is attached, so no corner can be set until a later Start
        // listening succeeds.
        MyAlert.show("LocationException","The GPS can't be used. Try again.",display);
      }
    }else if(command==left_command)
      corner_wanted = 0;
    else if(command==right_command)
      corner_wanted = 1;
    else if(command==criteria_command)
      display.setCurrent(new CriteriaForm(criteria,display,this));
    else if(command==help_command)
      canvas.help();
    else
      MyAlert.show("Internal error","This can't happen.",display);
  }

  //===========================================================================
  public void load_values()
  //===========================================================================
  {
    paddle_item.setString(""+preferences.getPaddleWidthPercent());
    speed_item.setString(""+preferences.getBaseSpeedPercent());
    path_item.setSelectedIndex(0,preferences.getShowPath());
    // Selecting an entry of an EXCLUSIVE group deselects the other, so one call with true covers
    // both states.
    mode_item.setSelectedIndex(preferences.getSatelliteMode() ? 0 : 1,true);
  }

  //===========================================================================
  public void save_values()
  //===========================================================================
  {
    try{
      preferences.setPaddleWidth(Double.parseDouble(paddle_item.getString()));
      preferences.setBaseSpeed(Double.parseDouble(speed_item.getString()));
      preferences.setShowPath(path_item.isSelected(0));
      preferences.setSatelliteMode(mode_item.getSelectedIndex()==0);
    }catch(NumberFormatException e){
      MyAlert.show("NumberFormatException","Not a number. Try again.",display);
    }
  }

  //===========================================================================
  public void locationUpdated(LocationProvider provider,Location location)
  //===========================================================================
  {
    // An invalid fix is dropped whole: position and any pending corner stay as they were.
    if(!location.isValid())
      return;
    position = location.getQualifiedCoordinates();
    if(corner_wanted>=0){
      // The corner holds the same object as position. Later fixes reassign position and leave the
      // corner alone.
      corners[corner_wanted] = position;
      // Joins the two doubles with a comma: latitude 59.0 and longitude 18.0 give "59.0, 18.0".
      corner_items[corner_wanted].setText(position.getLatitude()+", "+position.getLongitude());
      // Cleared so that later fixes only move position.
      corner_wanted = -1;
    }
  }

  //===========================================================================
  public void providerStateChanged(LocationProvider provider,int new_state)
  //===========================================================================
  {
  }

  //===========================================================================
  public double get_baseline_position()
    // 0 at the left corner, 1 at the right corner, 0.5 while a corner or the position is unknown
  //===========================================================================
  {
    // Each value is read into a local once, so a fix that replaces position midway cannot mix two
    // positions in one result.
    Coordinates left = corners[0],right = corners[1],here = position;
    if((left==null)||(right==null)||(here==null))
      return 0.5;
    // A degree of longitude is cos(latitude) times as long as a degree of latitude.
    double scale = Math.cos(Math.toRadians(left.getLatitude()));
    // These are flat x/y offsets from the left corner, in degrees of latitude. Example: left
    // (59.0, 18.0), right (59.0, 18.02) and here (59.0001, 18.005) give scale ≈ 0.515, base ≈
    // (0.0103, 0) and here ≈ (0.002575, 0.0001).
    double base_x = (right.getLongitude()-left.getLongitude())*scale,
           base_y = right.getLatitude()-left.getLatitude(),
           here_x = (here.getLongitude()-left.getLongitude())*scale,
           here_y = here.getLatitude()-left.getLatitude();
    // This is zero when both corners are the same point, since no direction exists then.
    double length2 = base_x*base_x+base_y*base_y;
    if(length2==0)
      return 0.5;
    // Projection onto the baseline, clamped to its ends.
    double fraction = (here_x*base_x+here_y*base_y)/length2;
    // Continuing the example, 0.002575·0.0103 over 0.0103² gives 0.25. A point past the right
    // corner, at longitude 18.03, gives 1.5, which is clamped to 1.
    return Math.max(0,Math.min(1,fraction));
  }
}
