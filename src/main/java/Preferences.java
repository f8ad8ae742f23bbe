//*****************************************************************************
class Preferences
//*****************************************************************************
{
  /**
   * These are instance constants, not static ones; resetDefaults reads them, and paddle width and
   * speed are in percent, as the setters take them.
   */
  public final double   PADDLE_WIDTH_DEFAULT = 15,
			BASE_SPEED_DEFAULT   = 2;
  public final boolean  SHOW_PATH_DEFAULT    = true,
                        SATELLITE_MODE_DEFAULT = true;
  /**
   * Each percent value is stored with its pixel equivalent, and one setter recomputes both
   * together, so the pair never goes out of step.
   */
  private double        paddle_width_percent,paddle_width_pixels,
                        base_speed_percent,   base_speed_pixels;
  private boolean       show_path;
  /**
   * The paddle scales only with the width, while speed scales with the diagonal, so speed is the
   * same share of the screen in either orientation.
   */
  private double        screen_width,screen_diagonal;
  boolean               satellite_mode;

  //===========================================================================
  public Preferences(int width,int height)
    // width and height measured in pixels
  //===========================================================================
  {
    // Refusing zero or negative sizes keeps the pixel values positive for any positive percentage.
    if((width<=0)||(height<=0))
      throw new IllegalArgumentException("Impossible screen size");

    screen_width    = width;
    // For a 240 by 320 screen this is sqrt(57600 + 102400) = 400 pixels.
    screen_diagonal = Math.sqrt(width*width+height*height);
    
    // Defaults are applied only after the screen sizes are set, because the setters convert
    // percentages using them.
    resetDefaults();
  }

  //===========================================================================
  public void setPaddleWidth(double percent)
    // Set the paddle width
  //===========================================================================
  {
    paddle_width_percent = percent;
    // The percent is stored as given; for example, 15 percent of a 240 pixel width gives 36
    // pixels.
    paddle_width_pixels  = percent/100*screen_width;
  }
  
  //===========================================================================
  public void setBaseSpeed(double percent)
    // Set the speed of the ball
  //===========================================================================
  {
    base_speed_percent = percent;
    // For example, 2 percent of a 400 pixel diagonal gives a speed of 8 pixels.
    base_speed_pixels  = (percent/100)*screen_diagonal;
  }
  
  //===========================================================================
  public double getPaddleWidthPercent()
    // Returns the width of the paddle in percent of the window width
  //===========================================================================
  {
    return paddle_width_percent;
  }

  //===========================================================================
  public double getPaddleWidthPixels()
  //===========================================================================
  {
    return paddle_width_pixels;
  }

  //===========================================================================
  public double getBaseSpeedPercent()
    // Returns the speed of the ball in percent of the window diagonal
  //===========================================================================
  {
    return base_speed_percent;
  }
  
  //===========================================================================
  public double getBaseSpeedPixels()
  //===========================================================================
  {
    return base_speed_pixels;
  }
  
  //===========================================================================
  public void setShowPath(boolean show_path_)
    // Set the flag for whether to show the ball's path or not
  //===========================================================================
  {
    show_path = show_path_;
  }
  
  //===========================================================================
  public boolean getShowPath()
    // Returns the flag for whether to show the ball's path or not
  //===========================================================================
  {
    return show_path;
  }
  
  //===========================================================================
  public void setSatelliteMode(boolean satellite_mode_)
    // Set the flag for satellite mode
  //===========================================================================
  {
    // Changes only the flag; no other field here depends on it.
    satellite_mode = satellite_mode_;
  }
  
  //===========================================================================
  public boolean getSatelliteMode()
    // Satellite mode means use a GPS as input.
  //===========================================================================
  {
    return satellite_mode;
  }
  
  //===========================================================================
  public void resetDefaults()
  //===========================================================================
  {
    // Going through the setters, rather than assigning fields, refreshes the pixel values as well.
    setPaddleWidth(PADDLE_WIDTH_DEFAULT);
    setBaseSpeed(BASE_SPEED_DEFAULT);
    setShowPath(SHOW_PATH_DEFAULT);
    setSatelliteMode(SATELLITE_MODE_DEFAULT);
  }
}
