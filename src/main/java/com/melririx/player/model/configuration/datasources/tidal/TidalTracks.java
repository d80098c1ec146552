package com.melririx.player.model.configuration.datasources.tidal;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory;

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
 * Abstract container whose only own property is the ordered 'track' list of TidalTrack children.
 */
public abstract class TidalTracks extends MelririxModelPart {

	/**
	 * The property ID for the property 'track'.
	 */
	public static final String PROPERTY_TRACK = "track";

	/**
	 * The default QName used for serialization if no other QName is given.
	 */
	public static final QName DEFAULT_QNAME = new QName("TidalTracks", MelririxModelPart.DEFAULT_NAMESPACE);

	/**
	 * The 'track' property's data field.
	 */
	@SuppressWarnings("unchecked")
	private List<TidalTrack> mTrack;

	/**
	 * Creates a new <code>TidalTracks</code> instance.
	 * 
	 * @param _Container The parent model part that contains the created model part.
	 */
	public TidalTracks(DefaultModelPart _Container) {

		super(_Container);
	}

	/**
	 * Returns the representing model part class for this model part implementation class.
	 * 
	 * @return The representing model part class.
	 */
	@Override
	public Class get_ModelPartClass() {

		return TidalTracks.class;

	}

	/**
	 * Returns the property name of the specified child.
	 * <p/>
	 * Falls back to the superclass implementation.
	 * 
	 * @param child A direct child of this model part.
	 * @return The property name of the specified child.
	 */
	@Override
	public String get_PropertyName(ModelPart child) {

		// Membership uses the list's equality check. Any child not in the track list is resolved
		// by the superclass.
		if (getTrack().contains(child)) return PROPERTY_TRACK;

		return super.get_PropertyName(child);

	}

	/**
	 * Helper method to update a model part and its contained children.
	 *  @param _Root Inmemory model, helps to resolve own contained references.
	 * @param _packages The packages container.
	 * @param _Step The current step to the root package pf the model.
	 *
	 */
	public void updateReferenceStrings(final MelririxModelPart _Root, final List _packages, final String _Step) {
		String identitifier = null;
		String step = _Step;

		// A null packages container marks this part as the starting point, so paths restart at
		// "#/". The first track then gets "#//@track.0" and the second "#//@track.1".
		if (_packages == null) {
			step = "#/";
		}

		// Per property name, the number of children seen so far.
		Map<String, Integer> _Counters = new HashMap<>();

		for (Iterator _Iter = getChildren().iterator(); _Iter.hasNext(); ) {

			Object current = _Iter.next();
			if (current instanceof DefaultModelPart) {

				String propertyName = ((DefaultModelPart) current).get_PropertyName();
				int counter = 0;

				Integer tmp = _Counters.get(propertyName);
				if (tmp != null) {
					counter = tmp;
				}

				final String newStep = step + "/" + "@" + propertyName;

				// The counter advances for every model part child before the type check. A child
				// rejected below still uses up an index of its property.
				_Counters.put(propertyName, counter + 1);

				// Each accepted track stores its own path and passes that path on as the step for
				// its children. Because getChildren() is handed over as the container, the child
				// never takes the null reset branch.
				if (current instanceof TidalTrack && getTrack().contains(current)) {
					identitifier = newStep + "." + counter;
					((TidalTrack) current).set_ReferenceString(identitifier);
					((TidalTrack) current).updateReferenceStrings(_Root, getChildren(), newStep + "." + counter);
				} else {
					// Children that are not listed tracks are only reported on standard error, and
					// the loop goes on with the next child.
					System.err.println("Error updating references for " + current + " in " + getClass());
				}
			}
		}
	}

	/**
	 * Returns the default QName used for serialization if no other QName is given.
	 *
	 * @return The default QName used for serialization.
	 */
	@Override
	public QName get_DefaultName() {

		return DEFAULT_QNAME;
	}

	/**
	 * Returns the meta model class name including the meta model package reference.
	 *
	 * @return The meta model class name.
	 */
	@Override
	public String get_EClassName() {

		return "http://www.airsuite.de#//configuration/datasources/tidal/TidalTracks";
	}

	/**
	 * Provides a representative string describing this model part instance in a huamn readable way.
	 * <p/>
	 * Returns the string form of the track list, or "New" if there is none.
	 *
	 * @return A huamn readable string representation of this model part instance.
	 */
	@Override
	public String toString() {

		final List<TidalTrack> ownedList = getTrack();

		return ownedList != null ? ownedList.toString() : "New";
	}

	/**
	 * Creates a new track through the package factory and adds it to this model part.
	 *
	 * @return The new track.
	 */
	public TidalTrack newTrack() {

		// The factory builds the track with this part as its container, and addTrack then
		// registers it under 'track'.
		TidalTrack ret = PackageFactory.newTidalTrack(this);
		addTrack(ret);
		return ret;
	}

	/**
	 * Initializes properties within a newly created model part class instance, that have a default value, i.e. either a
	 * hard-coded default value or an optional initial initial reference.
	 *
	 * @param _Root       The root model part of the model, which will contain the newly created model part.
	 * @param _Repository The repository that (probably) contains initital targets for references.
	 */
	@Override
	public void initDefaultValues(ModelPartContainerIf _Root, ModelPartContainerIf _Repository) {

		super.initDefaultValues(_Root, _Repository);

	}
	/**
	 * Getter for property 'track'.
	 * 
	 * @return The value of property 'track'.
	 */
	@SuppressWarnings("unchecked")
	public List<TidalTrack> getTrack() {

		// The list is created lazily, so this getter never returns null. The returned list is the
		// live field, so adding to it directly skips the add_Part call made by addTrack.
		if (mTrack == null) {
			mTrack = new LinkedList();
		}

		return mTrack;
	}

	/**
	 * Adder for property 'track'.
	 * 
	 * @param _newTrack The value to be added to property 'track'.
	 * @see #getTrack()
	 */
	public void addTrack(TidalTrack _newTrack) {

		add_Part(this, _newTrack, getTrack(), PROPERTY_TRACK);
	}

	/**
	 * Remover for property 'track'.
	 * 
	 * @param _Track The value to be removed from property 'track'.
	 * @return The index position of the removed entry or -1 if it was not contained in the list.
	 * @see #getTrack()
	 */
	public int removeTrack(TidalTrack _Track) {

		int ret = -1;

		// A null or absent track returns -1 and changes nothing. The index is read before removal,
		// so it reports where the track was.
		if (_Track != null) {

			ret = getTrack().indexOf(_Track);
			if (ret > -1) {
				getTrack().remove(_Track);
				remove_Child(_Track, PROPERTY_TRACK);
			}

		}

		return ret;
	}
}
