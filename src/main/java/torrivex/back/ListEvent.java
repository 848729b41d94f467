package torrivex.back;

/**
 * @package torrivex.back
 */

/**
 * This class is used for events emitted by lists of various kinds.
 */
public class ListEvent
{
     private Object _source;
     private Object _element;
     /**
      * Protected, so events are made by ListController or subclasses in this package.
      */
     protected ListEvent(Object source, Object element)
     {
          _source = source;
          _element = element;
     }
     
     public Object getSource()
     {
          return _source;
     }
     
     public Object getElement()
     {
          return _element;
     }
}
