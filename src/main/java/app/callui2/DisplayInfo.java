/*
 * One shared static instance holding a screen size point, starting at 0 by 0.
 */
package app.callui2;

import android.graphics.Point;

public final class DisplayInfo {
  public static DisplayInfo instance = new DisplayInfo();
  public Point screenSize = new Point();

}
