/*
 * Integer ids for binding variables; setVariable matches clickHandler's id 1.
 */
package midatro.wd.activities;

public class BR {
  public static final int _all = 0;

  public static final int clickHandler = 1;
}
