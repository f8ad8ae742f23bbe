// Stand-in for the phone's location API (JSR-179): receives a LocationProvider's updates.
package javax.microedition.location;

public interface LocationListener
{
  void locationUpdated(LocationProvider provider,Location location);
  void providerStateChanged(LocationProvider provider,int new_state);
}
