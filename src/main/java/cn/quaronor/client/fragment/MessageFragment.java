package cn.quaronor.client.fragment;

import cn.quaronor.client.base.BaseFragment;

/**
 * “消息”界面
 */
public class MessageFragment extends BaseFragment {

}
