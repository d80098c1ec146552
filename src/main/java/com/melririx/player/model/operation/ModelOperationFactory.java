/*
 * Keeps one shared instance, created on the first getDefault() call, which holds a single untyped
 * delegate object; setDelegate replaces that object and getDelegate returns it.
 */
package com.melririx.player.model.operation;

public class ModelOperationFactory {

	private static ModelOperationFactory modelOperationFactory;
	private Object delegate;

	public static ModelOperationFactory getDefault() {
		if (modelOperationFactory == null) {
			modelOperationFactory = new ModelOperationFactory();
		}
		return modelOperationFactory;
	}

	public Object getDelegate() {
		return delegate;
	}

	public void setDelegate(Object delegate) {
		this.delegate = delegate;
	}
}
