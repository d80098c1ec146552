/*
 * Supplies a static factory that builds a plain DefaultModelPart under the given parent.
 */
package de.allevel.fxl.modeling.factories;

import de.allevel.fxl.modeling.DefaultModelPart;

public class PackageFactory
{
    public static DefaultModelPart newDefaultModelPart(DefaultModelPart _Parent)
    {
        return new DefaultModelPart(_Parent);
    }
}
