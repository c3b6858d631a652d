/*
 * One-method callback that FocusMainFragment implements and passes on to its current page.
 */
package cn.quaronor.client.interf;

public interface OnTabReselectListener {
    public void onTabReselect();
}
