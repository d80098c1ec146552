package de.allevel.fxl.modeling;

/**
 * The referenced part is passed first, then the part that references it.
 */
public interface IModelReferenceStringProvider {
  public String get_ModelReferenceString(ModelPart referencedPart, ModelPart referencingPart);
}
