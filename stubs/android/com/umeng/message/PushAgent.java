package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the Umeng push SDK's PushAgent. There is no push service: the agent records what
 * it is asked (enabled, the register callback, the sound setting, the alias, the message handler).
 * The device never gets a token, so isRegistered() is false, getRegistrationId() is "" and the
 * register callback is never called. deliver() stands for the service delivering a message.
 */
public class PushAgent {

	private static PushAgent instance;
	private static int soTimeout;

	private boolean enabled;
	private IUmengRegisterCallback registerCallback;
	private int notificationPlaySound;
	private boolean appStarted;
	private String alias;
	private String aliasType;
	private MessageHandler messageHandler;

	/** Told each message the push service delivers. */
	public interface MessageHandler {
		void onMessage(String title, String text);
	}

	private PushAgent() {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public static void sendSoTimeout(Context context, int timeout) {
		soTimeout = timeout;
	}

	public void enable(IUmengRegisterCallback callback) {
		enabled = true;
		registerCallback = callback;
	}

	public void onAppStart() {
		appStarted = true;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isRegistered() {
		return false;
	}

	public String getRegistrationId() {
		return "";
	}

	public void setNotificationPlaySound(int sound) {
		notificationPlaySound = sound;
	}

	/** 记下别名，返回 true */
	public synchronized boolean addAlias(String alias, String aliasType) {
		this.alias = alias;
		this.aliasType = aliasType;
		return true;
	}

	/** 与记下的别名相同时清除并返回 true，否则返回 false */
	public synchronized boolean removeAlias(String alias, String aliasType) {
		if (alias == null || !alias.equals(this.alias) || aliasType == null || !aliasType.equals(this.aliasType)) {
			return false;
		}
		this.alias = null;
		this.aliasType = null;
		return true;
	}

	public void setMessageHandler(MessageHandler handler) {
		messageHandler = handler;
	}

	/** The push service delivers a message: the handler set gets its title and text. */
	public void deliver(String title, String text) {
		messageHandler.onMessage(title, text);
	}
}
