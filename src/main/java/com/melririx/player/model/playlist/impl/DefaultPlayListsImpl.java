/*
 * Converts the playlist collection to and from a dom4j element, writing each Playlist as a
 * playlist child element and reading such children back into new Playlist objects. Writing starts
 * from the base MelririxModelPart element and appends playlists in child order. Reading scans the
 * element content and carries comments forward onto the next playlist. It removes each consumed
 * element before the base MelririxModelPart reader handles whatever is left.
 */
package com.melririx.player.model.playlist.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.playlist.PackageFactory;
import com.melririx.player.model.playlist.PlayLists;
import com.melririx.player.model.playlist.Playlist;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

public class DefaultPlayListsImpl extends PlayLists
{

	public DefaultPlayListsImpl(DefaultModelPart parent) {
		super(parent);
	}

	@Override
	public Element get_AsElement(Element iParent, String iReference )
	{
		return PackageFactory.getPlayListsContent( this, iParent, iReference  );
	}
	
	public static Element get_ModelPartAsElement( PlayLists iModelPart, Element iParent, String iReference ) 
	{
		iParent=MelririxModelPart.get_ModelPartAsElement( iModelPart, iParent, iReference ); 
		Element _element = iParent; int _elementCount = 0; 
		// For each child, the playlists are scanned for the identical object. Only children that
		// are playlists produce an element; other children are passed over.
		List _list = new LinkedList( iModelPart.getChildren() );
		Iterator _it = _list.iterator();
		Namespace _namespace = _element.getNamespace();

		while( _it.hasNext() ) 
	   {
	      Object _child = _it.next();
	      Iterator _playlistIt = iModelPart.getPlaylist().iterator();

	      while( _playlistIt.hasNext() )
	      {
	        Object _current = _playlistIt.next();
	        if ( _current == _child ) 
	        {
	          ModelPart _part = (ModelPart)_current;
	          // handleComments runs before the playlist element is added to the same parent.
	          iModelPart.handleComments( _element, _part );
	          Element _newElement = _element.addElement( new QName("playlist", _namespace) );
	          // The index comes from _elementCount, which grows by one for each playlist passed in
	          // the inner scan before a match. With iReference "r" and a count of 0 this gives
	          // "r/[0]".
	          String _currentReference = iReference +  "/" + "[" + (_elementCount) + "]";
	          // Only parts whose default name is the same object as Playlist.DEFAULT_QNAME get
	          // their content written, and their xsi:type attribute is then removed.
	          if ( ((Dom4jPersistableModelPart)_part).get_DefaultName() == Playlist.DEFAULT_QNAME ) 
	          { 
	            PackageFactory.getPlaylistContent( (Playlist)_current, _newElement, _currentReference ); 
	            Attribute _xsiTypeAttribute = _newElement.attribute( XMLUtil.XSI_TYPE_ATTRIBUTE_NAME );
	            if ( _xsiTypeAttribute != null )  
	           	 _newElement.remove( _xsiTypeAttribute ); 
	          }
	          break;
	        }
	        _elementCount = (_elementCount + 1);
	      }
	   }
	  return iParent;
	}

	public static void set_ModelPartFromElement( PlayLists iModelPart, Element iElement, String iReference )
	{
		if( iModelPart == null)
	    {
	      iModelPart = PackageFactory.newPlayLists( (DefaultModelPart)null );
	    }
		
		// A copy of the content is walked, so consumed playlist elements can be removed from
		// iElement inside the loop.
		List _content = new LinkedList( iElement.content()); 
		Iterator _it = _content.iterator();
	    Collection _commentNodes = new LinkedList();
	    Map _elementNames = new HashMap(); 
	    String _namespaceURI = iModelPart.get_DefaultNamespace().getURI(); 
        
	    while( _it.hasNext() ) 
	    {
	      Node _node = (Node) _it.next();
	      if( _node instanceof Comment ) 
	    	  { 
	        _commentNodes.add( (Comment)_node ); 
	    	  }
	      else 
	        if( _node instanceof Element ) 
	        {
	          Element _currentElement = (Element)_node;
	          String _elementName = _currentElement.getName();
	          String _elementNamespace = _currentElement.getNamespaceURI();
              // Counts occurrences per element name, and the count before this element becomes the
              // suffix. For iReference "r", the first and second playlist get "r/@playlist.0" and
              // "r/@playlist.1".
              Integer _countInteger = (Integer)_elementNames.get(_elementName); int _elementCount;
              if( _countInteger == null  ) { _elementCount = 0; } else { _elementCount = _countInteger.intValue(); }
              _elementNames.put( _elementName, _elementCount + 1 );
              String _currentReference = iReference +  "/@" + _elementName;
		      String _xsiType = _currentElement.attributeValue( XMLUtil.XSI_TYPE_ATTRIBUTE_NAME );
		      // Drops any namespace prefix, so "x:Playlist" becomes "Playlist". Without a colon,
		      // indexOf gives -1, so the whole value is kept.
		      if( _xsiType != null)
		          _xsiType = _xsiType.substring( _xsiType.indexOf(":") + 1 );

	          // Only playlist elements in the model's default namespace are read; other elements
	          // are reported and left in iElement.
	          if( _elementName.equals( "playlist" ) && _elementNamespace.equals( _namespaceURI ) ) 
	          {
	        	if( _xsiType != null && ! _xsiType.equals("Playlist") )
	        	{
			    	  System.out.println( "!!! Invalid xsi:type -" + _xsiType + "- at " + iReference );
	        		// A playlist with another xsi:type is skipped and stays in iElement, though
	        		// its name has already been counted.
	        		continue;
	        	}
	            Playlist _playlist = PackageFactory.newPlaylist( iModelPart );
	            PackageFactory.setPlaylistContent( _playlist, _currentElement , _currentReference + "." + _elementCount );
	            iModelPart.addPlaylist(_playlist);
				// The comments gathered so far are handed to the new playlist.
				Dom4jPersistableModelPart.applyCommentNodes( _commentNodes, _playlist);
	            iElement.remove(_node);
	          }
	          else
	          {
	   		      	  System.out.println( iModelPart.getClass() + " !!! Unknown subelement -" + _elementName + "- at " + iReference );
	          }
	        }
	    }
	    
	    // The base reader runs last, on the element with the consumed playlists removed.
	    MelririxModelPart.set_ModelPartFromElement( iModelPart, iElement, iReference );
	}

}
