/*
 * Declares one operation through which an implementer is handed a LifeCycleComponent.
 */
package com.belsavex.ehome.util.lifecycle;

public interface IComponentContainer {

	public void addComponent(LifeCycleComponent component);

}
