// Stand-in for the phone's location API (JSR-179), in place of the phone's GPS device. Positions
// come from a text file, one "latitude longitude" in decimal degrees a line, named by the system
// property gps.file (default gps.txt in the working directory). The last line is the position
// now, so appending a line moves the player.
package javax.microedition.location;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class LocationProvider
{
  private File file;

  //===========================================================================
  LocationProvider(File file_)
  //===========================================================================
  {
    file = file_;
  }

  //===========================================================================
  public static LocationProvider getInstance(Criteria criteria) throws LocationException
  //===========================================================================
  {
    return new LocationProvider(new File(System.getProperty("gps.file","gps.txt")));
  }

  //===========================================================================
  public void setLocationListener(final LocationListener listener,int interval,int timeout,
                                  int max_age)
    // Reports the file's last line every interval seconds (1 when interval is -1).
  //===========================================================================
  {
    final long period = 1000L*(interval==-1 ? 1 : interval);
    Thread thread = new Thread(){
        public void run(){
          try{
            while(true){
              listener.locationUpdated(LocationProvider.this,new Location(read_last_position()));
              Thread.sleep(period);
            }
          }catch(InterruptedException e){}
        }
      };
    thread.setDaemon(true);
    thread.start();
  }

  //===========================================================================
  private QualifiedCoordinates read_last_position()
    // The last line with two fields, such as "59.3 18.0"; null while the file is missing, has no
    // such line, or that line's fields are not numbers
  //===========================================================================
  {
    try{
      List<String> lines = Files.readAllLines(file.toPath());
      for(int i = lines.size()-1; i>=0; --i){
        String[] parts = lines.get(i).trim().split("\\s+");
        if(parts.length==2)
          return new QualifiedCoordinates(Double.parseDouble(parts[0]),Double.parseDouble(parts[1]));
      }
    }catch(Exception e){}
    return null;
  }
}
