// Stand-in for the phone's location API (JSR-179), which no registry serves: the criteria that
// a LocationProvider is asked for, with JSR-179's constants and defaults.
package javax.microedition.location;

/**
 * Values set here are only stored: the LocationProvider.getInstance in these stubs ignores its
 * criteria and always reads the same file, whereas JSR-179 uses them to choose a provider and
 * returns null when none can meet them.
 */
public class Criteria
{
  public static final int NO_REQUIREMENT     = 0,
                          POWER_USAGE_LOW    = 1,
                          POWER_USAGE_MEDIUM = 2,
                          POWER_USAGE_HIGH   = 3;

  private int     horizontal_accuracy = NO_REQUIREMENT,vertical_accuracy = NO_REQUIREMENT,
                  response_time = NO_REQUIREMENT,power_consumption = NO_REQUIREMENT;
  private boolean cost_allowed = true,speed_and_course_required,altitude_required,
                  address_info_required;

  //===========================================================================
  public int getHorizontalAccuracy()
  //===========================================================================
  {
    return horizontal_accuracy;
  }

  //===========================================================================
  public void setHorizontalAccuracy(int accuracy)
  //===========================================================================
  {
    horizontal_accuracy = accuracy;
  }

  //===========================================================================
  public int getVerticalAccuracy()
  //===========================================================================
  {
    return vertical_accuracy;
  }

  //===========================================================================
  public void setVerticalAccuracy(int accuracy)
  //===========================================================================
  {
    vertical_accuracy = accuracy;
  }

  //===========================================================================
  public int getPreferredResponseTime()
    // In milliseconds
  //===========================================================================
  {
    return response_time;
  }

  //===========================================================================
  public void setPreferredResponseTime(int time)
  //===========================================================================
  {
    response_time = time;
  }

  //===========================================================================
  public int getPreferredPowerConsumption()
  //===========================================================================
  {
    return power_consumption;
  }

  //===========================================================================
  public void setPreferredPowerConsumption(int level)
  //===========================================================================
  {
    power_consumption = level;
  }

  //===========================================================================
  public boolean isAllowedToCost()
  //===========================================================================
  {
    return cost_allowed;
  }

  //===========================================================================
  public void setCostAllowed(boolean allowed)
  //===========================================================================
  {
    cost_allowed = allowed;
  }

  //===========================================================================
  public boolean isSpeedAndCourseRequired()
  //===========================================================================
  {
    return speed_and_course_required;
  }

  //===========================================================================
  public void setSpeedAndCourseRequired(boolean required)
  //===========================================================================
  {
    speed_and_course_required = required;
  }

  //===========================================================================
  public boolean isAltitudeRequired()
  //===========================================================================
  {
    return altitude_required;
  }

  //===========================================================================
  public void setAltitudeRequired(boolean required)
  //===========================================================================
  {
    altitude_required = required;
  }

  //===========================================================================
  public boolean isAddressInfoRequired()
  //===========================================================================
  {
    return address_info_required;
  }

  //===========================================================================
  public void setAddressInfoRequired(boolean required)
  //===========================================================================
  {
    address_info_required = required;
  }
}
