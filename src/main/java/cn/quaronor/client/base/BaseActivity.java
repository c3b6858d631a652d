/*
 * Base for screens. onCreate stores the context and pushes the activity onto AppManager's stack
 * before KJActivity's own setup, then tries to register with the default EventBus; onDestroy
 * undoes both. setRootView is empty here, for subclasses to override.
 */
package cn.quaronor.client.base;

import android.content.Context;
import android.os.Bundle;

import cn.quaronor.client.app.AppManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import org.kymjs.kjframe.KJActivity;

/**
 * 所有界面的基类：子类在 setRootView 里设置布局，@BindView 的控件在其后绑定
 */
public abstract class BaseActivity extends KJActivity {

	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		AppManager.addActivity(this);
		super.onCreate(savedInstanceState);
		registerEventBus(this);
	}

	@Override
	public void setRootView() {
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		AppManager.removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 有 onEvent 方法的界面才能注册，没有的 EventBus 会抛异常
	 */
	static void registerEventBus(Object subscriber) {
		try {
			// The caught exception is dropped, so a screen without event methods simply stays
			// unregistered and still starts.
			EventBus.getDefault().register(subscriber);
		} catch (EventBusException e) {
		}
	}
}
