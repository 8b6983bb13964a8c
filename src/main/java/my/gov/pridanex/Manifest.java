/*
 * Declares this package's C2D_MESSAGE permission name as a string constant.
 */
package my.gov.pridanex;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="my.gov.pridanex.permission.C2D_MESSAGE";
  }
}
