package torrivex.back.settings;

import torrivex.back.BeanException;

/**
 * Thrown when a Configurable entity needs to be configured
 */
public class NeedConfigException extends BeanException {

   /**
    * Creates a new instance of NeedConfigException with the specified detail message.
    */
   public NeedConfigException(String message) {
      // The loaders throw this when character or password is empty. SettingManager then clears its
      // current loader.
      super(message);
   }

   /**
    * Creates a new instance of NeedConfigException with the specified cause.
    */
   public NeedConfigException(Throwable e) {
      super(e);
   }
}
