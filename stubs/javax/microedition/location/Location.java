// Stand-in for the phone's location API (JSR-179): one fix, valid when it has coordinates.
package javax.microedition.location;

public class Location
{
  private QualifiedCoordinates coordinates;

  //===========================================================================
  Location(QualifiedCoordinates coordinates_)
  //===========================================================================
  {
    // Package-private and takes coordinates, unlike JSR-179's protected constructor, which takes
    // no argument.
    coordinates = coordinates_;
  }

  //===========================================================================
  public boolean isValid()
  //===========================================================================
  {
    return coordinates!=null;
  }

  //===========================================================================
  public QualifiedCoordinates getQualifiedCoordinates()
  //===========================================================================
  {
    return coordinates;
  }
}
