package de.allevel.fxl.modeling.persistance;

import de.allevel.fxl.modeling.ModelPart;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Interface for loading and saving Models from/to stream persistance.
 * 
 */
public interface IModelInputOutput 
{
	/**
	 * Load model from stream persistence.
	 * 
	 * @param stream
	 *            - Contains model in streamed format
	 * @param clazz
	 *            - Expected model class
	 */
	ModelPart loadModel(InputStream stream, Class clazz) throws Exception ;

	/**
	 * Save model to stream persistence.
	 * 
	 * @param modelPart
	 *            - The model which shall be saved
	 * @param stream
	 *            - Implementation specific stream persistence
	 */
	void saveModel(ModelPart modelPart, OutputStream stream) throws Exception;
}
