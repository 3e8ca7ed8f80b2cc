// Stands in for the device SDK's CGI helpers: the path segment of a recording's type in the
// device's file links.
package com.taltalia.qvweb.device;

public class CgiUtils {

    /** Record type 1 (plan) gives "time", 2 (alarm) "alarm", anything else "all". */
    public static String toCgiOccurType(int recordType) {
        switch (recordType) {
            case 1:
                return "time";
            case 2:
                return "alarm";
            default:
                return "all";
        }
    }
}
