package torrivex.back.settings;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.AbstractListModel;

/**
 * A SettingList is a list of settings, each setting being a SettingElement.
 *
 * The elements are kept sorted by name in an array, so reading is cheap
 * and modifying the list costs more.
 */
public abstract class SettingList extends AbstractListModel implements Serializable {

	/**
	 * Array of SettingElements
	 */
	protected ArrayList _elements;
	/**
	 * The name of this list
	 */
	protected String _name;

	/**
	 * Creates a new instance of SettingList with default name.
	 */
	public SettingList() {
		this("");
	}

	/**
	 * Creates a new instance of SettingList and initialize the name
	 * of this list to the specified name.
	 *
	 * @param	name the name of this list
	 */
	protected SettingList(String name) {
		_name = name;
		_elements = new ArrayList();
	}

	/**
	 * Gets the array of settings stored in this list.
	 *
	 * @return an array, you are allowed to modify it if it was not the array you passed
	 * to setElements
	 */
	public ArrayList getElements() {
		return _elements;
	}
	
	/**
	 * Clear all elements in the list.
	 */
   public void clear() {
   	int size = _elements.size();

      if(size > 0) {
 
	 	   _elements.clear();
		   // One event covers the whole removed range.
		   fireIntervalRemoved(this, 0, size-1);
	   }
   }

	/**
	 * Sets the array of settings in this list. The given array will be directly used,
	 * and not copied.
	 *
	 * @param	array the new list. don't touch it afterwards.
	 */
	public void setElements(ArrayList array) {
		// Neither sorts nor fires events. findElement assumes the array is already sorted by name.
		_elements = array;
	}

	/**
	 * Gets a specific element in the list.
	 *
	 * @param	i the index
	 * @return	the element at this index
	 */
	public Object getElementAt(int i) {
		return _elements.get(i);
	}

	/**
	 * Return the size of this list
	 *
	 * @return	the number of elements in the list
	 */
	public int getSize() {
		return _elements.size();
	}

	/**
	 * Gets the name of this setting list.
	 *
	 * @return	the name
	 */
	public String getName() {
		return _name;
	}

	/**
	 * Merges this SettingList with an other one.
	 * By default this adds all elements, and subclasses could override
	 * for more specific operations.
	 */
	public void merge(SettingList other) {
		// Elements of other with a name we already hold replace ours. The element objects are
		// shared, not copied.
		for(int i = 0; i < other.getSize(); i++)
			addElement((SettingElement)other.getElementAt(i));
	}

	/**
	 * Gets the configuration for one setting element in this list.
	 *
	 * @param	elementName the name of the setting of which to get the config.
	 * @return	the config for this setting, null if the element does not exist.
	 */
	public SettingConfigurator getConfiguration(String elementName) {
		SettingElement elem = getElement(elementName);

		if(elem != null)
			return elem.getConfiguration();
		else
			return null; // can't configure elements that does not exist
	}

	public SettingElement getElement(String elementName) {
		int i = findElement(elementName, true);

		// For the empty name a new element from createElement is returned, and it is not in the
		// list.
		if(i == -1)
			if(elementName.equals(""))
				return createElement();
			else
				return null;
		else
			return (SettingElement)_elements.get(i);
	}

	/**
	 * Sets the configuration for a setting element. If the setting element is
	 * not in this list, adds it. Only the specified setting will be
	 * edited directly, this method will reorder the elements afterwards.
	 *
	 * @param	elementName the name of the element to configure.
	 * @param	config the configuration of the element changed. If the
	 *           resulting name is empty, the element is deleted, or simply not added.
	 * @return	the configured element
	 */
	public SettingElement setConfiguration(String elementName, SettingConfigurator config) {
		boolean newElem = false;
		SettingElement elem;
		int i = 0;

		i = findElement(elementName, true);
		if(i >= 0)
			elem = (SettingElement)_elements.get(i);
		else {
			newElem = true;
			elem = createElement();
		}
		elem.setConfiguration(config);
		// A new element whose configured name already exists is treated as that existing element,
		// so no duplicate is added.
		if(newElem && elementName.equals("")) {
			i = findElement(elem.getName(), true);
			if(i >= 0) {
				newElem = false;
				elementName = elem.getName();
			}
		}
		// An empty resulting name removes an existing element and drops a new one.
		if(elem.getName().equals("")) {
			// delete?
			if(!newElem)
				removeElement(i);
		} else {
			if(newElem)
				addElement(elem);
			else if(!elem.getName().equals(elementName)) {
				// A rename is done as remove and re-add to keep the order sorted.
				removeElement(i);
				addElement(elem);
			}
		}
		return elem;
	}


	/**
	 * Remove the specified setting from this list, first looking in the list
	 * for the element to remove.
	 *
	 * @param	name the name of the setting to remove
	 * @return	the element removed, null if the element does not exist
	 */
	public SettingElement removeElement(String name) {
		int i = findElement(name, true);

		if(i >= 0)
			return removeElement(i);
		else
			return null;
	}

	/**
	 * Tells if this list is a simple list of elements identified by a name,
	 * which can be created using a configurator.
	 *
	 * @return	true if this is a simple list.
	 */
	public boolean isSimpleList() {
		return true;
	}

	/**
	 * Removes an entry in this list.
	 *
	 * @param	i the number of the element to remove. must not be an invalid index.
	 */
	private SettingElement removeElement(int i) {
      Object elem = _elements.get(i);
		_elements.remove(i);
		fireIntervalRemoved(this, i, i);
		return (SettingElement)elem;
	}

	/**
	 * Add a whole new element to this list in its proper place.
	 * Elements with an empty name are ignored; an element with the same
	 * name as an existing one replaces it.
	 */
	protected void addElement(SettingElement elem) {
		int i = 0;

		if(elem.getName().equals(""))
			return;

		i = findElement(elem.getName(), false);
		// findElement with exact false gives the insertion point. An equal name there means
		// replace, not insert.
		if(i >= _elements.size()
		|| !((SettingElement)_elements.get(i)).getName().equals(elem.getName())) {
			_elements.add(i, elem);
			fireIntervalAdded(this, i, i);
		} else {
			_elements.set(i, elem);
			fireContentsChanged(this, i, i);
		}
	}

	/**
	 * Find the index of a SettingElement.
	 *
	 * The elements in a SettingList are sorted by name.
	 *
	 * @param	name the name of the element to search for
	 * @param	exact if true, the function returns -1 if the element was not
	 *          found. If false, the function returns the index where the
	 *          element should be. If the name is empty (meaning we're going
	 *          to edit a new element), then have 0 or -1 according to the
	 *          parameter exact.
	 * @return	the index of the element in the array, or -1 if the name was
	 *          not found.
	 */
	protected int findElement(String name, boolean exact) {
		/* binary search */
		int compar = 1;
		// Exclusive bounds around the search. For [a,c,e] and "d": c<d sets low=1, e>d sets up=2,
		// and the loop stops with compar>0, returning 2. For "f" it returns 3, past the end.
		int up = _elements.size();
		int low = -1;
		int i = (up+low)/2;

		// Also covers the empty list, where up-low is 1.
		if(name.equals("") || up-low <= 1) {
			if(exact)
				return -1;
			else
				return 0;
		}
		// String.compareTo is case-sensitive, so "B" sorts before "a".
		while((compar = ((SettingElement)_elements.get(i)).getName().compareTo(name)) != 0
		&& up-low > 1) {
			if(compar > 0)
				up = i;
			else
				low = i;
			i = (up+low)/2;
		}
		if(compar < 0)
			i++;
		if(compar != 0 && exact)
			return -1;
		return i;
	}

	/**
	 * Returns a string that starts with a specified prefix, in this
	 * SettingList. If there are many, return only one.
	 *
	 * @param	prefix the prefix to look after.
	 * @return the found prefix completion, the empty string if none
	 * were found.
	 */
	public String findPrefix(String prefix) {
		int i = findElement(prefix, false);
		// The insertion point is the first name not below prefix. If any name starts with prefix,
		// it is the smallest such name. For [ab,ac,b] and "a" this returns "ab".
		if(i == getSize())
			return "";
		else {
			String ret = ((SettingElement)getElementAt(i)).getName();
			if(ret.startsWith(prefix))
				return ret;
			else
				return "";
		}
	}

	/**
	 * Create an element which would be a perfect entry in this
	 * list set according to its own pattern.
	 *
	 * @return	a unique specific setting element.
	 */
	abstract protected SettingElement createElement();

}
