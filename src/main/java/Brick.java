//*****************************************************************************
class Brick
//*****************************************************************************
{
  /**
   * Plain mutable holder of four public int values, with no checks.
   */
  public int    x,y,radius,color;
}
