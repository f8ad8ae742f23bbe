/*
 * Builds alerts that carry a warning picture and stay up until dismissed, and show puts one on
 * screen in a single call.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

//*****************************************************************************
class MyAlert extends Alert // Just like Alert, but with image.
//*****************************************************************************
{
  /**
   * Loaded once and shared by all alerts; if the resource can't be read it stays null, and later
   * alerts retry the load.
   */
  private static Image   image = null;

  //===========================================================================
  public MyAlert(String title,String alertText)
  //===========================================================================
  {
    super(title,alertText,null,null);
    if(image==null){
      try{
	image = Image.createImage("/warning.png");
      }catch(IOException ex){}
    }
    setImage(image);
    setTimeout(Alert.FOREVER);
  }
  
  //===========================================================================
  public static void show(String title,
		   String alertText,
		   Display display)
    // A convenience method
  //===========================================================================
  {
    // A Display given an Alert goes back to the previous screen once the alert is dismissed, so
    // callers stay on their form.
    display.setCurrent(new MyAlert(title,alertText));
  }
}
