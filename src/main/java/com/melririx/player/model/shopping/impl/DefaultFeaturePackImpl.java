/*
 * Converts a FeaturePack model part to and from dom4j attributes and resolves its dependsOn link.
 * Writing matches each child, by identity, against the pack's wrappers, its type and its dependsOn
 * part, and emits an attribute for each match. Reading maps each known attribute onto a new
 * wrapper, a Feature or a placeholder FeaturePack. A placeholder holds only a reference string
 * until init runs initDefaultValues and then initReferences, which looks up the real FeaturePack
 * through the global root and puts it in place. Handled attributes are removed, so
 * MelririxModelPart sees only the rest when reading.
 */
package com.melririx.player.model.shopping.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.shopping.PackageFactory;
import com.melririx.player.model.shopping.Feature;
import com.melririx.player.model.shopping.FeaturePack;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.FloatWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class DefaultFeaturePackImpl extends FeaturePack
{
	
	public DefaultFeaturePackImpl(DefaultModelPart parent) 
	{
		super(parent);
	}
	
	public Element get_AsElement(Element _parentElement,String _parentReference)
	{

		return PackageFactory.getFeaturePackContent(this, _parentElement, _parentReference);
	}

	public static Element get_ModelPartAsElement(FeaturePack _modelPart, Element _parentElement,String _parentReference)
	{
		// Create the container element ...
		Element element = MelririxModelPart.get_ModelPartAsElement(_modelPart,_parentElement,_parentReference);
		
		String attrName = null;
		String attrValue = null;
		String newAttrValue = null;
	

		// Uses the same deferred write as AppFeatures. The attribute chosen for a child is written
		// at the start of the next pass, merged by comma with any value already on the element,
		// and the last one is written after the loop.
		Iterator<Object> childIter = new LinkedList<Object>(_modelPart.getChildren()).iterator();

		ModelPart part = null;
	
		while(childIter.hasNext() == true)
		{
			// Add the new attribute to the element ..
					
			if((attrName != null) && (attrValue != null))
			{
				// Check for an 'inherited' attribute value ...
				//
				QName qName = new QName(attrName,element.getNamespace());
						
				newAttrValue = element.attributeValue(qName);

				if(newAttrValue != null)
				{
					newAttrValue = new StringBuffer(newAttrValue).append(",").append(attrValue).toString();
				}
				else
				{
					newAttrValue = attrValue;
				}

				element.addAttribute(qName,newAttrValue);
			}	
					
					
			
			attrName = null;
					
			Object nextObject = childIter.next();

			// Look for ambiguous links (wrappers stored in attributes ...
			//
			Object wrapper = _modelPart.getProductIdWrapper();
			if(wrapper == nextObject)
			{
				part = (ModelPart)nextObject;
				if(((AbstractWrapper)part).is_Changed())
				{
					attrName = "productId";
					attrValue = ((AbstractWrapper)part).getStringValue();
				}
			}
			else
			{
				wrapper = _modelPart.getCountWrapper();
				if(wrapper == nextObject)
				{
					part = (ModelPart)nextObject;
					if(((AbstractWrapper)part).is_Changed())
					{
						attrName = "count";
						attrValue = ((AbstractWrapper)part).getStringValue();
					}
				}
			}
			
			// type is written on any identity match, whatever its change state, using the
			// Feature's toString as its text.
			Feature _type = _modelPart.getType();
			if(_type == nextObject)
			{
				part = (ModelPart)nextObject;
				{
					attrName = "type";
					attrValue = nextObject.toString();
				}
			}
			else
			{
				wrapper = _modelPart.getNameWrapper();
				if(wrapper == nextObject)
				{
					part = (ModelPart)nextObject;
					if(((AbstractWrapper)part).is_Changed())
					{
						attrName = "name";
						attrValue = ((AbstractWrapper)part).getStringValue();
					}
				}
			}
			
			wrapper = _modelPart.getDescriptionWrapper();
			if(wrapper == nextObject)
			{
				part = (ModelPart)nextObject;
				if(((AbstractWrapper)part).is_Changed())
				{
					attrName = "description";
					attrValue = ((AbstractWrapper)part).getStringValue();
				}
			}
			else
			{
				// dependsOn is written as a reference string, not as nested content.
				Object reference = _modelPart.getDependsOn();
				if(reference == nextObject)
				{
					part = (ModelPart)nextObject;
	
					String refString = part.get_ReferenceString(_modelPart);
		
					ModelPart globalRootPart = part.get_RootPart();
	
					// When the target has a different root, a reference string with no "#" or a
					// leading "#" is prefixed with the model reference string. For example,
					// "#/packs.1" becomes that model reference followed by "/packs.1". A "#" later
					// in the string leaves it unchanged.
					if(_modelPart.get_RootPart() != globalRootPart)
					{
						if(refString.indexOf("#") < 1)
						{
							String adjunctString = "";
		
							if(refString.indexOf("#") == 0)
							{
								adjunctString = refString.substring(1);
							}
							else
							{
								adjunctString = refString;
							}
		
							refString = new StringBuffer(String.valueOf(part.get_ModelReferenceString(_modelPart))).append(adjunctString).toString();
						}
					}
		
					// A leading "#" is stripped, so "#abc" is written as "abc".
					if(refString.indexOf("#") == 0)
					{
						refString = refString.substring(1);
					}
		
					attrName = "dependsOn";
					attrValue = refString;
				}
				else
				{
					wrapper = _modelPart.getFpIdWrapper();
					if(wrapper == nextObject)
					{
						part = (ModelPart)nextObject;
						if(((AbstractWrapper)part).is_Changed())
						{
							attrName = "fpId";
							attrValue = ((AbstractWrapper)part).getStringValue();
						}
					}
					else
					{
						wrapper = _modelPart.getIsFreeWrapper();
						if(wrapper == nextObject)
						{
							part = (ModelPart)nextObject;
							if(((AbstractWrapper)part).is_Changed())
							{
								attrName = "isFree";
								attrValue = ((AbstractWrapper)part).getStringValue();
							}
						}
						else
						{
							wrapper = _modelPart.getNumberOfCoresNeededWrapper();
							if(wrapper == nextObject)
							{
								part = (ModelPart)nextObject;
								if(((AbstractWrapper)part).is_Changed())
								{
									attrName = "numberOfCoresNeeded";
									attrValue = ((AbstractWrapper)part).getStringValue();
								}
							}
							else
							{
								wrapper = _modelPart.getIOsNewerThanNeededWrapper();
								if(wrapper == nextObject)
								{
									part = (ModelPart)nextObject;
									if(((AbstractWrapper)part).is_Changed())
									{
										attrName = "iOsNewerThanNeeded";
										attrValue = ((AbstractWrapper)part).getStringValue();
									}
								}
								else
								{		
									wrapper = _modelPart.getPriceWrapper();
									if(wrapper == nextObject)
									{
										part = (ModelPart)nextObject;
										if(((AbstractWrapper)part).is_Changed())
										{
											attrName = "price";
											attrValue = ((AbstractWrapper)part).getStringValue();
										}
									}
								}
							}
						}
					}
				}
			}
			
			
		}
		// Here the pending attribute uses its plain name, not the namespaced QName used in the
		// loop, and attrValue is not checked for null.
		if(attrName != null)
		{
			// Check for an 'inherited' attribute value ...
			//
			newAttrValue = element.attributeValue(attrName);

			if(newAttrValue != null)
			{
				newAttrValue = new StringBuffer(newAttrValue).append(",").append(attrValue).toString();
			}
			else
			{
				newAttrValue = attrValue;
			}

			element.addAttribute(attrName,newAttrValue);
		}
	

	
		 
		return element;

	}


	/** 
	 * Initializes the object hierarchy. This method will automatically invoke
	 * initReferences after this object is initialized. 
	 *
	 * @param _localRoot the root of the model
	 * @param _globalRoot the global root of the model containing all elements, used to resolve references
	 */ 


	public void init(ModelPartContainerIf _localRoot, ModelPartContainerIf _globalRoot) 
	{
		// Defaults are set before references are resolved, and both steps run on every init call.
		initDefaultValues(_localRoot,_globalRoot);
		initReferences(_localRoot, _globalRoot,this);
	}

	public final static void initReferences(ModelPartContainerIf _localRoot, ModelPartContainerIf _globalRoot,FeaturePack _modelPart)
	{

		// The loop walks a snapshot of the children, so changes made by setDependsOn during the
		// loop do not affect which children are visited.
		List<Object> list = new LinkedList<Object>(_modelPart.getChildren());

		Iterator<Object> it = list.iterator();

		
		while(it.hasNext() == true)
		{
			Object nextObject = it.next();
			ModelPart next = null;
			
			if(nextObject instanceof ModelPart)
			{
				next = (ModelPart)nextObject;
			}
			else
			{
				continue;
			}
			
	
			// Only non-wrapper ModelParts marked as reference placeholders go on to the dependsOn
			// check.
			if(next instanceof AbstractWrapper)
			{
				continue;
			}
	
			if(!next.is_ReferencePlaceHolder())
			{
				continue;
			}
			
			Object reference = _modelPart.getDependsOn();
			
			if(reference == next)
			{
				String referenceString = next.get_ReferenceString(_modelPart);
		
				// The lookup uses the placeholder's stored reference string and class, searching
				// from _globalRoot relative to _localRoot. The result is cast to FeaturePack.
				FeaturePack  modelPart = (FeaturePack)_globalRoot.get_ElementByReference(referenceString, _localRoot, next.get_ModelPartClass(),_modelPart);
	
				if(modelPart == null)
				{
					// An unresolved reference is logged, and the placeholder stays as dependsOn.
					_modelPart.get_Logger().newReferenceNotFoundLogEntry(_modelPart, next.get_PropertyName(),"Reference " + referenceString + " (" + next.get_ModelPartClass() + ") not found...");
	
					continue;
				}
				else
				{
					_modelPart.setDependsOn(modelPart);
				}
			}
			
			
		}
		// Inherited reference resolution runs after this class's own.
		MelririxModelPart.initReferences(_localRoot, _globalRoot,_modelPart);
	}
		
	
	
	public static void set_ModelPartFromElement(FeaturePack _modelPart,Element _element, String _parentReference)
	{
		if(_modelPart == null)
		{
			// With a null _modelPart, a parentless FeaturePack is created and filled. It is not
			// returned.
			_modelPart = PackageFactory.newFeaturePack((DefaultModelPart) null);
		}
		
		// Attributes are iterated from a copy because handled ones are removed from _element.
		Iterator<Attribute> attrIter = new LinkedList<Attribute>(_element.attributes()).iterator();
		
		while(attrIter.hasNext() == true)
		{
			Attribute attr = attrIter.next();
			
			String attrName = getAttributeName(attr.getQName());
	
			String text = attr.getText();
				
			if(attrName.equals("productId") == true)
			{
				// productId, name, description, fpId and price become StringWrappers. count and
				// numberOfCoresNeeded become IntegerWrappers, isFree a BooleanWrapper and
				// iOsNewerThanNeeded a FloatWrapper, each built from the raw attribute text.
				StringWrapper wrapper = new StringWrapper(_modelPart,text);
				
				_modelPart.setProductIdWrapper(wrapper);
		
				// Remove 'processed' attribute ...
				//
				_element.remove(attr);
			}
			else
			{
				if(attrName.equals("count") == true)
				{
					IntegerWrapper wrapper = new IntegerWrapper(_modelPart,text);
					
					_modelPart.setCountWrapper(wrapper);
	
					// Remove 'processed' attribute ...
					//
					_element.remove(attr);
				}
				else
				{
					if(attrName.equals("type") == true)
					{
						// Whatever Feature.get returns for the text is stored as the type.
						Feature newType = Feature.get(text);
						
						_modelPart.setType(newType);
	
						// Remove 'processed' attribute ...
						//
						_element.remove(attr);
					}
					else
					{
						if(attrName.equals("name") == true)
						{
							StringWrapper wrapper = new StringWrapper(_modelPart,text);
							
							_modelPart.setNameWrapper(wrapper);
	
							// Remove 'processed' attribute ...
							//
							_element.remove(attr);
						}
						else
						{
							if(attrName.equals("description") == true)
							{
								StringWrapper wrapper = new StringWrapper(_modelPart,text);
								
								_modelPart.setDescriptionWrapper(wrapper);
	
								// Remove 'processed' attribute ...
								//
								_element.remove(attr);
							}
							else
							{
								if(attrName.equals("dependsOn") == true)
								{
									{
										// dependsOn becomes a placeholder FeaturePack whose parent
										// is this pack and which holds only the reference text.
										// initReferences later replaces it with the resolved pack.
										FeaturePack newModelPart = PackageFactory.newFeaturePack(_modelPart);
										newModelPart.set_ReferenceString(text);
										newModelPart.set_ReferencePlaceHolder(true);
										
										_modelPart.setDependsOn(newModelPart);
										
										// Remove 'processed' attribute ...
										//
										_element.remove(attr);
									}
	
								}
								else
								{
									if(attrName.equals("fpId") == true)
									{
										StringWrapper wrapper = new StringWrapper(_modelPart,text);
										
										_modelPart.setFpIdWrapper(wrapper);
	
										// Remove 'processed' attribute ...
										//
										_element.remove(attr);
									}
									else
									{
										if(attrName.equals("isFree") == true)
										{
											BooleanWrapper wrapper = new BooleanWrapper(_modelPart,text);
											
											_modelPart.setIsFreeWrapper(wrapper);
	
											// Remove 'processed' attribute ...
											//
											_element.remove(attr);
										}
										else
										{
											if(attrName.equals("numberOfCoresNeeded") == true)
											{
												IntegerWrapper wrapper = new IntegerWrapper(_modelPart,text);
												
												_modelPart.setNumberOfCoresNeededWrapper(wrapper);
	
												// Remove 'processed' attribute ...
												//
												_element.remove(attr);
											}
											else
											{
												if(attrName.equals("iOsNewerThanNeeded") == true)
												{
													FloatWrapper wrapper = new FloatWrapper(_modelPart,text);
													
													_modelPart.setIOsNewerThanNeededWrapper(wrapper);
	
													// Remove 'processed' attribute ...
													//
													_element.remove(attr);
												}
												else
												{
													if(attrName.equals("price") == true)
													{
														StringWrapper wrapper = new StringWrapper(_modelPart,text);
														
														_modelPart.setPriceWrapper(wrapper);
		
														// Remove 'processed' attribute ...
														//
														_element.remove(attr);
													}
										
													else if(attr.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME) == false)
													{
														// Unknown attributes are printed and stay on the
														// element, while xsi:type stays silently.
														System.out.println(_modelPart.getClass() + " !!! Unknown attribute -" + attrName + "- at " + _parentReference);
													}
								                }
								            }
							            }
						            }
					            }
				            }
			            }
		            }
	            }
            }
		}
	
		
		// Attributes not removed above, and all child elements, are handed on here.
		MelririxModelPart.set_ModelPartFromElement(_modelPart,_element,_parentReference);
		
	}	
	
}
