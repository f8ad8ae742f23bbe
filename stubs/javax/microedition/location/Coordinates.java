// Stand-in for the phone's location API (JSR-179): a latitude and a longitude in decimal degrees.
package javax.microedition.location;

public class Coordinates
{
  private double latitude,longitude;

  //===========================================================================
  public Coordinates(double latitude_,double longitude_)
  //===========================================================================
  {
    // No range check here, unlike JSR-179, which throws IllegalArgumentException for an
    // out-of-range latitude or longitude.
    latitude  = latitude_;
    longitude = longitude_;
  }

  //===========================================================================
  public double getLatitude()
  //===========================================================================
  {
    return latitude;
  }

  //===========================================================================
  public double getLongitude()
  //===========================================================================
  {
    return longitude;
  }
}
