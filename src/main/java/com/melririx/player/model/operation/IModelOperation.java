/*
 * Marks a model change as an operation that is executed through Runnable.run().
 */
package com.melririx.player.model.operation;

public interface IModelOperation extends Runnable {

}
