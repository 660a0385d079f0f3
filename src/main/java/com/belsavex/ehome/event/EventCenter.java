package com.belsavex.ehome.event;

import com.belsavex.ehome.util.lifecycle.IComponentContainer;
import com.belsavex.ehome.util.lifecycle.LifeCycleComponent;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件中心: the app-wide event bus (greenrobot EventBus underneath). Events are any objects, e.g.
 * MsgDataEvent; they are posted with getInstance().post(event) and reach every registered
 * DemoSimpleEventHandler that has an onEvent method for the event's type, on the main thread.
 */
public class EventCenter {

	private static final EventCenter INSTANCE = new EventCenter();

	private final EventBus bus;

	private EventCenter() {
		bus = EventBus.builder()
				.logNoSubscriberMessages(false)
				.sendNoSubscriberEvent(false)
				.build();
	}

	public static EventCenter getInstance() {
		return INSTANCE;
	}

	/** Delivers the event to the registered handlers. */
	public void post(Object event) {
		bus.post(event);
	}

	void register(Object subscriber) {
		bus.register(subscriber);
	}

	void unregister(Object subscriber) {
		bus.unregister(subscriber);
	}

	boolean isRegistered(Object subscriber) {
		return bus.isRegistered(subscriber);
	}

	/**
	 * Ties the handler to the container's life: when the container (an activity) is destroyed, the
	 * handler is unregistered. Registering is left to the caller (tryToRegisterIfNot).
	 *
	 * @return the handler, for chaining
	 */
	public static <T extends DemoSimpleEventHandler> T bindContainerAndHandler(IComponentContainer container,
			final T handler) {
		container.addComponent(new LifeCycleComponent() {

			@Override
			public void onActivityRestart() {
			}

			@Override
			public void onActivityResume() {
			}

			@Override
			public void onActivityPause() {
			}

			@Override
			public void onActivityStop() {
			}

			@Override
			public void onActivityDestroy() {
				handler.tryToUnregister();
			}
		});
		return handler;
	}
}
