/*
 * Callbacks a listener receives when model elements are added, removed or changed.
 */
package de.allevel.fxl.modeling;

public interface ModelListenerIf {
  public void modelElementAdded(ModelEvent pModelEvent);
  
  public void modelElementRemoved(ModelEvent pModelEvent);
  
  public void modelElementChanged(ModelEvent pModelEvent);
}
