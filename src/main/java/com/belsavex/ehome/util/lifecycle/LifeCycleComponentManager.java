/*
 * Keeps a list of lifecycle components and forwards each activity lifecycle call to all of them.
 * addComponent ignores null and ignores a component already in the list. Each event is delivered
 * over a copy taken under the list's lock. onActivityDestroy empties the list once every component
 * in the copy has been told.
 */
package com.belsavex.ehome.util.lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * 组件容器：保存注册的组件，并把 Activity 的生命周期事件逐一转发给它们。
 * After onActivityDestroy the components are released.
 */
public class LifeCycleComponentManager implements IComponentContainer {

	private final List<LifeCycleComponent> mComponentList = new ArrayList<LifeCycleComponent>();

	public LifeCycleComponentManager() {
	}

	@Override
	public void addComponent(LifeCycleComponent component) {
		if (component == null) {
			return;
		}
		synchronized (mComponentList) {
			if (!mComponentList.contains(component)) {
				mComponentList.add(component);
			}
		}
	}

	/**
	 * A copy, so that a component may register others while an event is delivered.
	 */
	private List<LifeCycleComponent> snapshot() {
		synchronized (mComponentList) {
			return new ArrayList<LifeCycleComponent>(mComponentList);
		}
	}

	public void onActivityRestart() {
		for (LifeCycleComponent component : snapshot()) {
			component.onActivityRestart();
		}
	}

	public void onActivityResume() {
		for (LifeCycleComponent component : snapshot()) {
			component.onActivityResume();
		}
	}

	public void onActivityPause() {
		for (LifeCycleComponent component : snapshot()) {
			component.onActivityPause();
		}
	}

	public void onActivityStop() {
		for (LifeCycleComponent component : snapshot()) {
			component.onActivityStop();
		}
	}

	public void onActivityDestroy() {
		for (LifeCycleComponent component : snapshot()) {
			component.onActivityDestroy();
		}
		// Runs only after the loop, so a component added while destroy events are being delivered
		// is dropped without ever receiving onActivityDestroy.
		synchronized (mComponentList) {
			mComponentList.clear();
		}
	}
}
