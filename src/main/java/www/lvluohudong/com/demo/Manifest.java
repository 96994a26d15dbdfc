/*
 * Holds the app's custom push message permission name as a string constant.
 */
package www.lvluohudong.com.demo;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="www.lvluohudong.com.demo.permission.JPUSH_MESSAGE";
  }
}
