package com.belsavex.ehome.event;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the app's event handlers: a subclass (often anonymous) declares public
 * {@code onEvent(SomeEvent)} methods, one per event type it wants, and registers itself with
 * EventCenter through tryToRegisterIfNot(). Each event posted to EventCenter is handed, on the main
 * thread, to the onEvent method whose parameter type is the closest match for the event's class;
 * events without such a method are ignored.
 */
public class DemoSimpleEventHandler {

	/** Per handler class and event class: the onEvent method to call (NO_METHOD when none). */
	private static final Map<Class<?>, Map<Class<?>, Method>> METHODS =
			new ConcurrentHashMap<Class<?>, Map<Class<?>, Method>>();
	private static final Method NO_METHOD;

	static {
		try {
			NO_METHOD = Object.class.getMethod("toString");
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException(e);
		}
	}

	public DemoSimpleEventHandler register() {
		EventCenter.getInstance().register(this);
		return this;
	}

	public DemoSimpleEventHandler tryToRegisterIfNot() {
		if (!isRegistered()) {
			register();
		}
		return this;
	}

	public DemoSimpleEventHandler unregister() {
		EventCenter.getInstance().unregister(this);
		return this;
	}

	public DemoSimpleEventHandler tryToUnregister() {
		if (isRegistered()) {
			unregister();
		}
		return this;
	}

	public boolean isRegistered() {
		return EventCenter.getInstance().isRegistered(this);
	}

	/** Receives every posted event and passes it to the matching onEvent method. */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEventPosted(Object event) {
		Method method = findOnEvent(getClass(), event.getClass());
		if (method == NO_METHOD) {
			return;
		}
		try {
			method.invoke(this, event);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new IllegalStateException(cause);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Method findOnEvent(Class<?> handlerClass, Class<?> eventClass) {
		Map<Class<?>, Method> byEvent = METHODS.get(handlerClass);
		if (byEvent == null) {
			byEvent = new ConcurrentHashMap<Class<?>, Method>();
			METHODS.put(handlerClass, byEvent);
		}
		Method method = byEvent.get(eventClass);
		if (method == null) {
			method = lookUp(handlerClass, eventClass);
			byEvent.put(eventClass, method);
		}
		return method;
	}

	/** The onEvent(X) of the handler's class or its superclasses with the most specific X. */
	private static Method lookUp(Class<?> handlerClass, Class<?> eventClass) {
		Method best = null;
		for (Class<?> c = handlerClass; c != null && c != DemoSimpleEventHandler.class; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (!m.getName().equals("onEvent") || m.getParameterTypes().length != 1 || m.isBridge()) {
					continue;
				}
				Class<?> param = m.getParameterTypes()[0];
				if (!param.isAssignableFrom(eventClass)) {
					continue;
				}
				if (best == null || best.getParameterTypes()[0].isAssignableFrom(param)
						&& best.getParameterTypes()[0] != param) {
					best = m;
				}
			}
		}
		if (best == null) {
			return NO_METHOD;
		}
		// Anonymous handler classes are not public: their methods need this to be called.
		best.setAccessible(true);
		return best;
	}
}
