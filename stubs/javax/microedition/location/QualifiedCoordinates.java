// Stand-in for the phone's location API (JSR-179): the coordinates of a Location.
package javax.microedition.location;

public class QualifiedCoordinates extends Coordinates
{
  //===========================================================================
  public QualifiedCoordinates(double latitude_,double longitude_)
  //===========================================================================
  {
    super(latitude_,longitude_);
  }
}
