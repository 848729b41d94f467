package torrivex.back;

/**
 * Parent of the various exceptions thrown by the bean code.
 */
public class BeanException extends Exception
{
     /**
      * Wraps a plain message as the exception text.
      */
     public BeanException(String msg)
     {
          super(msg);
     }
     /**
      * Keeps the underlying throwable as the cause.
      */
     public BeanException(Throwable e)
     {
          super(e);
     }
}
