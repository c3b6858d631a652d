/*
 * Declares a fragment on BaseFragment with no members of its own, so all of its behaviour is
 * inherited.
 */
package cn.quaronor.client.fragment;

import cn.quaronor.client.base.BaseFragment;

public class MyCouponFragment extends BaseFragment{

}
