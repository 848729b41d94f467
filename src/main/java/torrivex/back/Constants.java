package torrivex.back;

/**
 * Constants class
 * Collection of constants useful to our implementation of Tuna.
 */
public interface Constants
{
     /**
      * Indices of the output panes.
      */
     static interface Panels
     {
          static final int
          CODE_TERMWIN    = 0,
          CODE_PROMPTWIN  = 1,
          CODE_TERM2WIN   = 2,
          CODE_TERM3WIN   = 3;
     }
     
     static interface TunaCodes
     {
          static final int
          C_NULLCODE        =  0,
          
          C_CLEARTERTIARY   =  1,
          C_CLEARPROMPT     =  2,
          C_SCROLLPRIMARY   =  3,
          
          C_REQUESTREFRESH  =  70,
          C_REQUESTSWITCH   =  71,
          
          C_OFFERHANDSHAKE  =  80,
          C_RETURNHANDSHAKE =  81;
     }
     
     /**
      * EOF is the -1 that InputStream.read returns at end of stream, not a byte value.
      */
     static interface Ascii
     {
          /** Ascii End Of File code */
          static final int EOF = -1;
          /** Ascii Beep code */
          static final int BELL = 7;
          /** Ascii Escape code */
          static final int ESCAPE = 27;
     }
     
     static interface Negotiation
     {
          /**
           * Telnet command bytes, as unsigned values 240 to 255 matching what read returns.
           */
          static final int
          IAC = 255, // Interpret As Command
          DONT = 254, // You are not to use option
          DO = 253,   // Please use option
          WONT = 252, // I will not use option
          WILL = 251, // I will use option
          SB = 250, // Interpret the following as a subnegotiation
          NOP = 241, // No operation.
          SE = 240, // End of subnegotiation parameters.
          SEND  = 1,
          IS    = 0,
          ECHO = 1,
          
          COMPRESS2 = 86,
          TUNA = 177;
     }
}
