package torrivex.back.settings;

import java.util.Iterator;
import java.util.LinkedList;

import torrivex.back.Session;
import torrivex.back.plugins.Plugin;

public class Settings {
  private LinkedList _settingLists;

  public Settings() {
    _settingLists = new LinkedList();
  }

  public void clear() {
    Iterator iter = _settingLists.iterator();
    while (iter.hasNext()) {
      ((SettingList)iter.next()).clear();
    }
  }

  public SettingList addSettingList(SettingList list) {
    _settingLists.add(list);
    return list;
  }
  
  public LinkedList getSettingLists() { return _settingLists; }

  /**
   * Replaces the held list; the caller's LinkedList is used as it is.
   */
  public void setSettingLists(LinkedList settings) { 
    _settingLists=settings; 
  }

  /**
   * Returns the first list that is an instance of the class, subclasses included, or null when
   * none matches.
   */
  public SettingList getList(Class listClass) {
    Iterator iter = _settingLists.iterator();
    while (iter.hasNext()) {
      Object next = iter.next();
      if (listClass.isInstance(next)) {
	return (SettingList)next;
      }
    }
    
    return null;
  }

  /**
   * Matches on the list's name. A null listName throws as soon as one list is present.
   */
  public SettingList getList(String listName) {
    Iterator iter = _settingLists.iterator();
    while (iter.hasNext()) {
      SettingList list = (SettingList)iter.next();
      if (listName.equals(list.getName())) {
	return list;
      }
    }
    
    return null;
  }

  /** For each list in the other settings object, merges it with
   *  the list in this settings object. Any lists that are not
   *  found in this list are added to it. */
  public void merge(Settings other, Session ses) {
    // First pass: lists present in both objects are merged in place, matched by class, not by
    // name.
    Iterator iter = _settingLists.iterator();
    while (iter.hasNext()) {
      SettingList list = (SettingList)iter.next();
      SettingList otherList = other.getList(list.getClass());
      if (otherList == null) {
	continue; // not set in other list.. leave this one.
      }       
      list.merge(otherList);
    }

    // merge in any additional settings not already contained in this object.
    iter = other.getSettingLists().iterator();
    while (iter.hasNext()) {
      SettingList list = (SettingList)iter.next();
      SettingList otherList = this.getList(list.getClass());
      if (otherList != null) {
	continue;
      }

      // The other object's list itself is added, so both settings objects then hold the same
      // instance.
      _settingLists.add(list);

      // this list wasn't registered before, so we need to
      // register it now.
      try {
	((Plugin)list).registerPlugin(ses);
      } catch (ClassCastException e) {
	// not a plugin, ignore.
      }
    }
  }
}
