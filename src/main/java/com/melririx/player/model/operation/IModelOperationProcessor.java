/*
 * Takes a model operation and is responsible for having it executed.
 */
package com.melririx.player.model.operation;

public interface IModelOperationProcessor {

    public void executeOperation(IModelOperation operation);
}
