// Stand-in for the phone's location API (JSR-179): thrown when no location provider can be had.
package javax.microedition.location;

public class LocationException extends Exception
{
}
