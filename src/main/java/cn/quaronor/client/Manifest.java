/*
 * Holds one permission name string constant, nested under permission, for this app package.
 */
package cn.quaronor.client;

public final class Manifest { 
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "cn.quaronor.client.permission.MIPUSH_RECEIVE";
  }
}
