package com.melririx.player.model.skins;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.skins.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

/**
 * Model part holding an ordered, multi-valued list of Skin children under the property "skin".
 */
public abstract class Skins extends MelririxModelPart
{
	/**
	 * Das abstract ModelPart Skins
	 * 
	 */

	/**
	 * the default dom4j QName used for serializing an element of the Skins class
	 */
	public static final QName DEFAULT_QNAME=new QName("Skins", DEFAULT_NAMESPACE);
	/**
	 * The name of the property skin in the meta model 
	 */
	public static final String PROPERTY_SKIN="skin";
	
	/**
	 * creates the part as child of the given parent
	 */
	public Skins(DefaultModelPart _parent)
	{
		super(_parent);
	}
	
	
	/**
	   * returns the interface type of this modelpart
	   */
	  
	  @Override
	  public Class get_ModelPartClass()
	  {
	    return Skins.class;
	  }// get_ModelPartClass()
	
	/**
	   * returns the name of the property under which the given child is contained
	   */
	  
	  @Override
	  public String get_PropertyName(ModelPart containedChild)
	  {
	    // getSkin() creates the list on demand, so this never sees null. List.contains tests with
	    // equals.
	    return  
	           (getSkin().contains(containedChild)) ? PROPERTY_SKIN :
	            super.get_PropertyName( containedChild );
	  } // get_PropertyName
	  
	  /**
	   * updates the reference strings of the contained ModelPart elements and passes the update on to them
	   */
	  
	  @SuppressWarnings("unchecked")
	  public void updateReferenceStrings( MelririxModelPart _root, List _parentChildren, String _context )
	  {
	    // A null parent list marks this as the root, so child paths start at "#/".
	    if( _parentChildren == null )
	    {
	      _context = "#/";
	    }
	    
	    Iterator it = getChildren().iterator();
	    Map<String, Integer> thePropertyNameMap = new HashMap<String, Integer>();
	    while( it.hasNext() )
	    {
	      Object child = it.next();
	      if( child instanceof DefaultModelPart )
	      {
	        String propName = ((DefaultModelPart)child).get_PropertyName();
	        
	        Integer theIntWrapper = thePropertyNameMap.get( propName );
	        int theCurrentCount = 0;
	        if( theIntWrapper != null )
	          theCurrentCount = theIntWrapper.intValue();
	        
	        // The per-property count gives each skin its position. From the root, the first two
	        // skins get "#//@skin.0" and "#//@skin.1".
	        String theRefString = _context + "/@" + propName;
	        thePropertyNameMap.put( propName, new  Integer( theCurrentCount+1 ) );
	        
	        // A skin's own reference string is its toString() value (skinId, or "" if unset), not
	        // its path. Only its children get the indexed path as context.
	        if( (child instanceof Skin) && getSkin().contains(child) )
	        {
	          ((Skin)child).set_ReferenceString( child.toString() );
	          ((Skin)child).updateReferenceStrings( _root, getChildren(), theRefString + "." + theCurrentCount );
	        }
	        else
	        {
	          // Children that are not skins in the list are only reported. Their references stay
	          // unchanged.
	          System.err.println("Error updating references for "+child+" in "+getClass());
	        }
	      }
	    }
	  }
	  
  /**
   * returns the constant default QName of this part
   */
	
  @Override
  public QName get_DefaultName()
  {
      return DEFAULT_QNAME;
  } // get_DefaultName()

	/**
	   * returns the name of the meta class in the meta model
	   */
	  
	  @Override
	  public String get_EClassName()
	  {
	    return "http://www.airsuite.de#//skins/Skins";
	  }  // get_EClassName()



	
	/**
	 * returns a readable string for this part
	 * @return the readable string describing this part
	 */                                   

  @Override
  public String toString()
  {
    // Prints through List.toString, which uses each Skin's skinId. Two skins "a" and "b" give "[a,
    // b]".
    List depTempList = (List)getSkin();
    
    return (depTempList!=null)?depTempList.toString():"New";
  } // toString()
  
	/**
	 * creates a new object skin serving as container and child of the current object and adds it to the role skin.
	 * @return the new created child object
	 */
  
  public Skin newSkin()
  {
    Skin inskin = PackageFactory.newSkin( this );
    addSkin( inskin );
    return inskin;
  } // newSkin()

	/**
	 * initializes the default values of the modelpart
	 * @param _local
	 *          the local root
	 * @param _global
	 *          the global root
	 */
  
  
  @Override
  public void initDefaultValues(ModelPartContainerIf _local, ModelPartContainerIf _global)
  {
    super.initDefaultValues(_local, _global);
  }  // initDefaultValues(...)
  
	private List<Skin> mSkin;
	/**
	 * getter for property skin, creating the list on first use
	 */
	
  public List<Skin> getSkin()
  {
    // Created lazily, so getSkin() always returns the same non-null list.
    if( mSkin == null )
    {
      mSkin = new LinkedList<Skin>();
    }
    return mSkin;
  } // getSkin()
  
  	/**
	 * adds an aggregated child to property skin
	 * @param inskin - the new aggregated child to append to skin
	 */
  
  public void addSkin( Skin inskin )
  {
    // Registration goes through add_Part, with the role list and the property name together.
    add_Part( this, inskin, getSkin(), PROPERTY_SKIN );
  } // addSkin()
  
  /**
   * removes the given aggregated child from the skin
   * @param inskin - the aggregated child to remove
   * @return the index of the removed element if found, -1 otherwise
   */
  
  public int removeSkin( Skin inskin )
  {
    // Null or unknown skins return -1 and change nothing.
    int idx = -1;
    
    if( inskin!= null)
    {
      // The index is taken before removal, so callers get the position the skin held.
      idx = getSkin().indexOf( inskin );
      if( idx > -1 )
      {
        // The skin is taken out of the role list first, then from the children.
        getSkin().remove( inskin );
        remove_Child( inskin, PROPERTY_SKIN );
      }
    }
    return idx;
  }// removeSkin()
}// class
