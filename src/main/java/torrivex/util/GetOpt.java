package torrivex.util;

/**
 * Simple command line parsing.  Assumes option letters are one character.
 */
class GetOpt {
    /**
     * Each letter in this string is an option, and a ':' after a letter means that option takes an
     * argument.
     */
    private String optstring;
    private char optopt = '\0';
    private String optarg = null;
    private String argv[];
    public int optind = 0;

    public GetOpt(String argv[], String optstring) {
        this.optstring = optstring;
        this.argv = argv;
    }

    /**
     * Parse the next option on the command line and return it.
     * @return 0=no more args, ?=invalid arg, c=matched arg name.
     */
    public int getopt() {
        // Parsing stops at the first argument that does not start with '-'.
        if (optind == argv.length || argv[optind].charAt(0) != '-') {
            return 0;
        }
        optarg = null;
        // Only the second character is used, so "-abc" is read as "-a"; a bare "-" throws
        // StringIndexOutOfBoundsException.
        optopt = argv[optind++].charAt(1);
        int i = optstring.indexOf(optopt);
        if (i == -1) {
            return '?';
        }
        // If the option's argument is missing at the end of the arguments, optarg stays null.
        if (i + 1 < optstring.length() && optstring.charAt(i+1) == ':' && optind < argv.length) {
            optarg = argv[optind++];
        }

        return optopt;
    }

    /**
     * Get the text string passed to the last argument.
     */
    public String getOptarg() {
        return optarg;
    }

    /**
     * Get the last option character.
     */
    public char getOptopt() {
        return optopt;
    }
}
