package de.allevel.fxl.modeling;

/**
 * Both roots are passed so that a reference can be built relative to either one.
 */
public interface IModelReferenceStringProvider {
  public String get_ModelReferenceString(ModelPart localRoot, ModelPart globalRoot);
}
