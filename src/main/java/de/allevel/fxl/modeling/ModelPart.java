package de.allevel.fxl.modeling;

import de.allevel.fxl.modeling.factories.log.PackageFactory;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * Base class for all classes that are part of a model. The anatomy of a model
 * is normally a tree, which can be expanded by additional references (so called
 * placeholders). A model part can have a number of child parts. Each model
 * part has the possibility to navigate to its parent model part. For reference
 * a model element specifies a so called "reference string", which allows a
 * referencing element to identify the real object in this part of the model.
 * Registered model listeners are notified when children are added or removed.
 */
public class ModelPart implements ModelPartContainerIf {
	private static final String EMPTY_STRING = "";

	public static final String PROPERTY__COMMENT = "_Comment";
	
	/**
	 * A root of reference strings.
	 */
	public final static String ROOT_REFERENCE = "#//@"; //$NON-NLS-1$	

	/**
	 * Asynchronous execution service for Event Handling.
	 */
	public static ExecutorService executor = Executors.newCachedThreadPool();

	private static Logger log = Logger.getLogger(ModelPart.class);

	private static boolean notifyRootOnChange = false;

	private static de.allevel.fxl.modeling.log.Logger logger = PackageFactory.newLogger((DefaultModelPart)null);

	/**
	 * An identifier for the part. This can be used in order to distinguish parts
	 * from each other.
	 */
	private String id;

	private List mComment;

	/**
	 * A set of listeners, which are attached to this part and notified on changed.
	 */
	private Set<ModelListenerIf> modelListeners;

	/**
	 * Attached to the root (top-level) part of the Model in order to calculate
	 * the correct reference string.
	 */
	private IModelReferenceStringProvider modelReferenceStringProvider;

	/**
	 * an internal flag marking this part as a placeholder, which acts as a
	 * substitute for a referenced part. Placeholders are not traversed when
	 * searching the model tree.
	 */
	private boolean isReferencePlaceHolder = false;

	/**
	 * For some internal mechanisms it may be useful to store whether a model
	 * element is disposed, i.e. not valid in the domain model any more.
	 */
	private boolean disposed = false;

	/**
	 * The parent-child relationship in this model is implemented using an agregated list
	 */
	private List children = new LinkedList();

	/**
	 * The parent model part, if set. A reference to the parent is usefull
	 * in order to give model parts the ability to get the root of the model.
	 *
	 * @uml.property name="parent" multiplicity="(0 1)"
	 */
	private ModelPart parent;

	private String reference = "No Reference set."; 
	
	@Deprecated
	private String propertyName;

	/**
	 * Constructor for a sub part of the model
	 *
	 * @param _parent the part which contains the new part
	 */
	public ModelPart(ModelPart _parent) {
		parent = _parent;
	}

	public void init(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
		initReferences(localRoot, globalRoot, this);
	}

	/**
	 * Initializes all direct children of the given part which are no wrappers.
	 * @param localRoot
	 * @param globalRoot
	 * @param modelPart
	 */
	public static void initReferences(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot, ModelPart modelPart) {
		
		// A copy is iterated so that init() may change this part's child list without breaking the
		// loop.
		Iterator it = new LinkedList(modelPart.getChildren()).iterator();
		while (it.hasNext()) {
			Object o = it.next();
			if(o instanceof ModelPart){
				if(!(o instanceof AbstractWrapper)){
					ModelPart cModelPart = (ModelPart)o; 
					// Only parts whose parent is this part are initialised. Children that are only
					// listed here, and wrappers, are skipped.
					if(cModelPart.get_ParentPart() == modelPart){
						cModelPart.init(localRoot, globalRoot);
					}
				}
			}
		}
	}
	
	public synchronized void addModelListenerAsync(final ModelListenerIf modelListener) {
		// Registration runs on a new thread, so events fired right after this returns may not
		// reach the listener yet.
		Thread thread = new Thread() {
			@Override
			public void run() {
				addModelListener(modelListener);
			}
		};
		thread.start();
	}

	/**
	 * Add a model listener to this object.
	 * @param modelListener
	 */
	public synchronized void addModelListener(ModelListenerIf modelListener) {
		if (modelListeners == null) {
			// A copy-on-write set lets the asynchronous notifier iterate while listeners are added
			// or removed.
			modelListeners = new CopyOnWriteArraySet<ModelListenerIf>();
		}
		if (!modelListeners.contains(modelListener)) {
			modelListeners.add(modelListener);
		}
	}

	/**
	 * Remove a model listener from this object.
	 * @param modelListener
	 */
	public synchronized boolean removeModelListener(ModelListenerIf modelListener) {
		boolean removed;
		if (modelListeners == null) {
			removed = false;
		}
		else {
			removed = modelListeners.remove(modelListener);
			if (modelListeners.size() == 0) {
				// The set is dropped when it becomes empty, so notifyModelListeners schedules no
				// task for parts without listeners.
				modelListeners = null;
			}
		}
		return removed;
	}

	public ModelPart get_ElementByReference(String requestedReference, ModelPartContainerIf localRoot) {
		return get_ElementByReference(requestedReference, localRoot, null);
	}
	
	public ModelPart get_ElementByReference(String requestedReference, ModelPartContainerIf localRoot, Class requestesClass, ModelPart referencer) {
		ModelPart current;
		if (requestedReference == null) {
			current = null;
		} 
		else {
			if (requestedReference.indexOf("#") == 0) { //$NON-NLS-1$
				requestedReference = requestedReference.substring(1);
			}
			// The leading '#' is already stripped here, just as set_ReferenceString strips it, so
			// both sides compare without it. A null class means no type filter.
			if ((requestesClass == null || requestesClass.isInstance(this))
					&& get_ReferenceString(referencer).equals(requestedReference)) {
				current = this;		
			}
			else {
				// Depth-first search: this part first, then each child and its subtree in list
				// order. The first match wins. The children lock is held during the descent, so
				// locks are taken top-down.
				synchronized (getChildren()) {
					Iterator it = getChildren().iterator();
					while (it.hasNext()) {
						Object object = it.next();
						if (object instanceof ModelPart) {
							current = (ModelPart)object;

							if (!(current instanceof AbstractWrapper)
									&& !current.is_ReferencePlaceHolder() && current.get_ParentPart() == this) {
								if ((requestesClass == null || requestesClass.isInstance(current)) 
										&& current.get_ReferenceString(referencer).equals(requestedReference)) {
									return current;
								}
								else {
									current = current.get_ElementByReference(requestedReference, localRoot, requestesClass, referencer);
									if (current != null) {
										return current;
									}
								}
							}
						}
					}	
					return null;
				}
			}
		}
		return current;
	}

	public ModelPart get_ElementByReference(String requestedReference, ModelPartContainerIf localRoot, Class requestesClass) {
		return get_ElementByReference(requestedReference, localRoot, requestesClass, null);
	}

	public Class get_ModelPartClass() {
		return (ModelPart.class);
	}

	/**
	 * Method used to notify all registered model listeners about modifications
	 * to this part, i.e. model elements being added, removed or changed.
	 * @param event
	 */
	public void notifyModelListeners(final ModelEvent event) {
		// With no listeners a null event is not rejected, and it can still be forwarded to the
		// root below.
		if (modelListeners != null) {
			if (event == null) {
				return;
			}

			// Listeners run on the shared thread pool, so they may see the event after the caller
			// goes on. A bad type throws on the pool thread and never reaches the caller.
			Runnable r = new Runnable() {
				public void run() {
					Set<ModelListenerIf> listeners = modelListeners;
					if (listeners != null) {
						for (ModelListenerIf currentModelListener : listeners) {
							switch (event.getType()) {
								case ModelEvent.E_ADDED: currentModelListener.modelElementAdded(event); break;
								case ModelEvent.E_REMOVED: currentModelListener.modelElementRemoved(event); break;
								case ModelEvent.E_CHANGED: currentModelListener.modelElementChanged(event); break;
								default: throw new RuntimeException("Wrong model event type: " + event.getType()); 
							}
						}
					}
				}
			};
			executor.execute(r);
		}
		// This static flag applies to every part. The root receives the event unchanged, so the
		// event's source stays the original part.
		if (notifyRootOnChange) {
			ModelPart root = get_RootPart();
			// The root is skipped here because it has already been notified above.
			if (root != this) { // avoid recursive calls...
				root.notifyModelListeners(event);
			}
		}
	}

	

	protected static String calculateStep(String elementName, Map elementNames, String reference, boolean numbering) {
	      int currentElementCount = 0;
	      Integer currentElementCountInteger = (Integer)elementNames.get(elementName);		
	      if (currentElementCountInteger != null) {
	        currentElementCount = currentElementCountInteger.intValue();
	      }
	      elementNames.put(elementName, new Integer(currentElementCount + 1));
	      return numbering 
	      	? (reference + "/@" + elementName + "." + currentElementCount) //$NON-NLS-1$ //$NON-NLS-2$
	      	: (reference + "/@" + elementName); //$NON-NLS-1$
	}

	public boolean has_PartsOfType(Class reqClass) {
		List parts = new LinkedList();
		get_AllPartsOfType(reqClass, parts);
		return (parts != null && parts.size() > 0);
	}

	public void get_AllPartsOfType(Class reqClass, List list) {
		// The contains check keeps a part that is reached twice from being listed twice.
		if (reqClass.isInstance(this) && !list.contains(this)) {
			list.add(this);
		}
		Iterator childrenIterator = new LinkedList(getChildren()).iterator();
		while (childrenIterator.hasNext()) {
			Object current = childrenIterator.next();
			if (current instanceof ModelPart){
				ModelPart mp = (ModelPart)current;
				if (mp.get_ParentPart() == this && !mp.is_ReferencePlaceHolder() && !(current instanceof AbstractWrapper)) {
					mp.get_AllPartsOfType(reqClass, list);
				}
			}
		}
	}

	/**
	 * Return a list with all parts of a given type (extends, implements, 
	 * instanceOf).
	 * @param reqClassName
	 * @return
	 * @throws ClassNotFoundException 
	 */
	public List get_AllPartsOfType(String reqClassName) throws ClassNotFoundException {
		Class reqClass = Class.forName(reqClassName);
		return get_AllPartsOfType(reqClass);
	}

	/**
	 * Return a list with all parts of a given type (extends, implements, 
	 * instanceOf).
	 * @param reqClass
	 * @return
	 */
	public List get_AllPartsOfType(Class reqClass) {
		List ret = new LinkedList();
		get_AllPartsOfType(reqClass, ret);
		return ret;
	}

	public Object add_Child(Object modelPart) {
		return addChild(modelPart, null);
	}
	
	public Object add_Child(Object modelPart, String attribute) {
		return addChild(modelPart, attribute);
	}
	
	protected Object addChild(Object modelPart, String attribute) {
		if (modelPart != null) {
			// Null is ignored. Children that are not ModelParts are stored but fire no event.
			synchronized (children) {
				children.add(modelPart);
				if (modelPart instanceof ModelPart) {
					notifyModelListeners(new ModelEvent(ModelEvent.E_ADDED, this, (ModelPart)modelPart, attribute));
				}
			}
		}
		return modelPart;
	}
	
	protected void addChild(int position, ModelPart modelPart) {
		add_Child(position, modelPart);
	}

	public void add_Child(int position, Object part) {
		add_Child(position, part, null);
	}
	
	public void add_Child(int position, Object part, String attribute) {
		if (part != null) {
			synchronized (children) {
				// A position at or beyond the end appends.
				if (position < children.size()) {
					children.add(position, part);
				}
				else {
					children.add(part);
				}
				if (part instanceof ModelPart) {
					notifyModelListeners(new ModelEvent(ModelEvent.E_ADDED, this, (ModelPart)part, attribute));
				}
			}
		}
	}

	protected int removeChild(ModelPart modelPart) {
		return remove_Child(modelPart);
	}
	
	public int remove_Child(ModelPart modelPart) {
		return remove_Child(modelPart, null);
	}
	
	public int remove_Child(ModelPart modelPart, String attribute) {
		synchronized (getChildren()) {
			// The index is taken before removal and is -1 if the part was not a child. The removed
			// event is fired in both cases.
			int index = getChildren().indexOf(modelPart);
			children.remove(modelPart);
			notifyModelListeners(new ModelEvent(ModelEvent.E_REMOVED, this, modelPart, attribute));
			return index;
		}
	}
	
	protected void removeChild(int position) {
		remove_Child(position);
	}

	public void remove_Child(int position) {
		remove_Child(position, null);
	}
	
	public void remove_Child(int position, String attribute) {
		synchronized (children) {			
			// Positions outside the list are ignored.
			if (position > -1) {
				if (children.size() > position) {
					Object child = children.remove(position);
					if (!(child instanceof ModelPart)) {
						return;
					}
					ModelPart modelPart = (ModelPart)child;			
					if (modelPart instanceof AbstractWrapper) {
						// A wrapper holding a null value is removed silently. Otherwise a missing
						// attribute defaults to the wrapper's property name.
						if (!((AbstractWrapper)modelPart).isNullValue()){
							String cAttribute = attribute;
							if (cAttribute == null){
								cAttribute = modelPart.get_PropertyName();
							}
							notifyModelListeners(new ModelEvent(ModelEvent.E_REMOVED, this, modelPart, cAttribute));
						}
					}
					else {			
						notifyModelListeners(new ModelEvent(ModelEvent.E_REMOVED, this, modelPart, attribute));
					}
				}
			}	
		}
	}
	
	public List getChildren() {
		return children;
	}
	
	
	/**
	 * return an id which identifies this part in the overall model 
	 */
	public String get_Id() {
		// Falls back to toString() when no id is set.
		return ((id != null) ? ("" + id) : toString()); 
	}
	
	public void set_Id(String _id) {
		id = _id;
	}

	public ModelPart getParentPart() {
		return get_ParentPart();
	}
	
	/**
	 * Get the ModelPart that contains this ModelPart
	 *
	 * @return 		The ModelPart that contains this ModelPart
	 */
	public ModelPart get_ParentPart() {
		return parent;
	}	
	
	public void setParentPart(ModelPart newParent) {
		set_ParentPart(newParent);
	}
	
	/**
	 * Set the ModelPart that contains this ModelPart
	 *
	 * @param _newParent 		The ModelPart that contains this ModelPart
	 */
	public void set_ParentPart(ModelPart _newParent) {
		parent = _newParent;
	}
	
	public ModelPart getParentModelPartOfType(Class cl) {
		return get_ParentModelPartOfType(cl);
	}
	/**
	 * Get a parent ModelPart of a specific type (cl).
	 *
	 * @param cl This is the Class we want to find in the ModelPart tree between this ModelPart and the root.
	 * @return 		Returns a ModelPart that is of type cl from this ModelPart to root. If not found returns null.
	 */
	public ModelPart get_ParentModelPartOfType(Class cl) {
		ModelPart currentParent = get_ParentPart();
		if (currentParent == null) {
			currentParent = null;
		}
		else if (!cl.isInstance(currentParent)) {
			currentParent = currentParent.get_ParentModelPartOfType(cl);
		}
		return currentParent;
	 }

	/**
	 * get the root-level model part, i.e. the top-element in the model
	 * @return
	 */
	public ModelPart get_RootPart() {
		ModelPart currentParent = get_ParentPart();
		return ((currentParent != null) ? currentParent.get_RootPart() : this);
	}

	/**
	 * query whether this part is a placeholder
	 * @return
	 */
	public boolean is_ReferencePlaceHolder() {
		return isReferencePlaceHolder;
	}
	
	/**
	 * set the placeholder flag for this element
	 * @param newIsReferencePlaceHolder
	 */
	public void set_ReferencePlaceHolder(boolean newIsReferencePlaceHolder) {
		isReferencePlaceHolder = newIsReferencePlaceHolder;
	}
	
	/**
	 * return the reference string of this element, which allows references to
	 * it in the model.
	 * @param referencer The referencer of this {@link ModelPart}
	 * @return
	 * @uml.property name="reference"
	 */
	public String get_ReferenceString(ModelPart referencer) 
	{
		return reference;
	}

	public String get_ReferenceString() {
		return get_ReferenceString(null);
	}

	/**
	 * each model part may be requested for how it should be referenced in the model.
	 * the request is forwarded to the provider of the root part; if the root has no
	 * provider an empty string is returned.
	 * @param referencingPart the part which requests a reference to the related one 
	 * @return
	 */
	public String get_ModelReferenceString(ModelPart referencingPart) {		
		// Only the root's provider is consulted. A provider set on an inner part is never used
		// here.
		IModelReferenceStringProvider currentModelReferenceStringProvider = get_RootPart().get_ModelReferenceStringProvider();
		return (currentModelReferenceStringProvider != null)
			? currentModelReferenceStringProvider.get_ModelReferenceString(this, referencingPart)
			: EMPTY_STRING;
	}

	/**
	 * set the provider object for model reference strings
	 * @param provider {@link IModelReferenceStringProvider} to get the model reference
	 * string from.
	 */
	public void set_ModelReferenceStringProvider(IModelReferenceStringProvider provider) {
		modelReferenceStringProvider = provider;
	}
	
	/**
	 * get the provider object for model reference strings
	 * @return
	 */
	public IModelReferenceStringProvider get_ModelReferenceStringProvider() {
		return modelReferenceStringProvider;
	}
	
	/**
	 * set a reference string used to reference this element in a model
	 * @param newReference
	 * @uml.property name="reference"
	 */
	public void set_ReferenceString(String newReference) 
	{
		if ((newReference != null) && (newReference.indexOf("#") == 0)) {
			reference = newReference.substring(1);
		}
		else {
			reference = newReference;
		}
	}
	
	public void updateReferenceStrings(ModelPart root, List parentChildren, String step)
	{
	}

	/**
	 * Log hook, which does nothing by default.
	 * @param type {@link String} which should describe the type of the log message
	 * @param name {@link String} which identifies the message more individual
	 * @param step
	 * @param requested
	 * @param found
	 */
	public void log(String type, String name, String step, int requested, int found) {
		
	}

	/**
	 * Get the class-wide log4j logger.
	 *
	 * @return 		The logger of this class
	 */
	public static Logger getLoggerObject() {
		return (log);
	}	
	
	protected static void add_Part(ModelPart parent, ModelPart addToParent, List list){
		add_Part(parent, addToParent, list, null);
	}
	
	/**
	 * Adds the given {@link ModelPart}
	 * 
	 * <code>addToParent</code> 
	 * to the specific <code>list</code>, if the <code>list</code> does not 
	 * contain the {@link ModelPart}. In that case it is also added as child
	 * to the specific <code>parent</code> object.
	 * 
	 * @param addToParent A new element of the specific <code>list</code>
	 * @param parent The specific modelpart.
	 * @param list The specific list of {@link ModelPart}, which will be extended.
	 * @param attribute
	 */
	protected static void add_Part(ModelPart parent, ModelPart addToParent, List list, String attribute) {
		if (addToParent != null) {
			// The part is added, and made a child with an added event, only when the list does not
			// already contain it.
			if(!list.contains(addToParent)){
				list.add(addToParent);
				parent.add_Child(addToParent, attribute);
			}
		}
	}
	
	public String get_PropertyName() {
		ModelPart parentModelPart = get_ParentPart();
		String name;
		if (parentModelPart != null) {
			// The parent's answer takes precedence. The part's own deprecated property name is
			// used only when the parent returns null.
			name = parentModelPart.get_PropertyName(this);
			if (name != null) {
				return name;
			}
		} 
		name = propertyName;
		return name;
	}

	protected String get_PropertyName(ModelPart containedChild) {
		return null;
	}

	@Deprecated
	public String get_PropertyName_temp(ModelPart containedChild) {
		return get_PropertyName(containedChild);
	}
	
	@Deprecated
	public void set_PropertyName(String newPropertyName) {
		propertyName = newPropertyName; 
	}
	
	public static void set_NotifyRootOnChange(boolean notify) {
		notifyRootOnChange = notify;
	}
	
	public static boolean is_NotifyRootOnChange() {
		return notifyRootOnChange;
	}

	/**
	 * changes the state of the model part to disposed. in this state the 
	 * model part information is not included in the model any more.
	 * @param root
	 */
	public void dispose(ModelPart root) 
	{
		disposed = true;
	}
	
	public void unDispose(ModelPart root) 
	{
		disposed = false;
	}
	
	public String hasId(){
		return null;
	}

	/**
	 * indicates whether the state model element is disposed.
	 * @return
	 */
	public boolean is_Disposed() {
		return disposed;
	}
		
	public List get_Comment() {	
		if (mComment == null) {
			mComment = new LinkedList();	
		}
		return mComment;
	}

	public void add_Comment(StringWrapper incomment) {
		add_Part(this, incomment, get_Comment());
	}
	
	public void add_Comment(String comment){
		StringWrapper sw = new StringWrapper(this, comment);
		sw.set_PropertyName(PROPERTY__COMMENT);
		add_Comment(sw);
	}

	public void add_Comments(Collection comments) {
		Iterator it = comments.iterator();
		while (it.hasNext()){
			// Every element must be a String, or the cast throws.
			add_Comment((String)it.next());
		}
	}
	
	public int remove_Comment(StringWrapper incomment) {
		int indexOf; 
		if (incomment != null) {
			// The returned index is the position in the comment list, not in the children list.
			indexOf = get_Comment().indexOf(incomment);
			if (indexOf > -1) {
				get_Comment().remove(incomment);
				remove_Child(incomment, PROPERTY__COMMENT);
			}
		}
		else {
			indexOf = -1;
		}
		return indexOf;
	}

	public static de.allevel.fxl.modeling.log.Logger get_DefaultLogger() {
		return logger;
	}

	public de.allevel.fxl.modeling.log.Logger get_Logger() {
		return get_DefaultLogger();
	}

	public static void set_DefaultLogger(de.allevel.fxl.modeling.log.Logger derfaultLogger) {
		ModelPart.logger = derfaultLogger;
	}
	
	protected Set getModelListeners(){
		return modelListeners; 
	}
	
	public String get_EClassName(){
		return null;
	}
	
	/**
	 * @return {@link Class} which defines the id attribute, or null by default
	 */
	public Class get_IdDefinedIn() {
		return null;
	}
	
	
}
