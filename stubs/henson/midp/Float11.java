// Stand-in for Henson's float library (henson.midp.Float11), which no registry serves. Only the
// member that RushCanvas calls; on Java SE it hands on to java.lang.Math.
package henson.midp;

public class Float11
{
  //===========================================================================
  public static double atan(double x)
  //===========================================================================
  {
    return Math.atan(x);
  }
}
