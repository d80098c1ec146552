package de.allevel.fxl.modeling;

/**
 * Adds no methods and only tags enumeration types.
 */
public interface IEnumeration {
  // marker interface
}
