package torrivex.back;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * @package torrivex.back
 */

/**
 * Utility class to go with ListEvent.
 */
public class ListController
{
     private LinkedList _listeners;
     private Object _list;
     
     public ListController(Object list)
     {
          _listeners = new LinkedList();
          _list = list;
     }
     
     /**
      * Starts L receiving events from this list.  The listener should be
      * removed after it is finished, or else it will receive events until
      * it is garbage collected.
      */
     public void addListListener(ListListener l)
     {
          // Duplicates are allowed; the same listener added twice is notified twice.
          _listeners.add(l);
     }
     
     /**
      * Stops L from receiving events from this list.
      */
     public void removeListListener(ListListener l)
     {
          _listeners.remove(l);
     }
     
     /**
      * A new event per listener, with this controller's list as source; listeners must not add or
      * remove listeners meanwhile, or the iterator fails.
      */
     public void fireElementAddedEvent(Object element)
     {
          for(Iterator iter = _listeners.iterator();
               iter.hasNext();)
          {
               ((ListListener)iter.next()).elementAdded(
                         new ListEvent(_list, element));
          }
     }
     
     public void fireElementRemovedEvent(Object element)
     {
          for(Iterator iter = _listeners.iterator();
              iter.hasNext();)
          {
               ((ListListener)iter.next()).elementRemoved(
                         new ListEvent(_list, element));
          }
     }
}
