// Stands in for the device SDK's HTTP manager base: tolerant reading of device JSON numbers,
// which come as numbers or as strings.
package com.taltalia.qvweb.device;

public class HttpBaseManager {

    protected HttpBaseManager() {
    }

    public static int getIntegerValue(Object value) {
        return (int) getDoubleValue(value);
    }

    public static double getDoubleValue(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String && !((String) value).trim().isEmpty()) {
            try {
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException ignored) {
                return 0;
            }
        }
        return 0;
    }
}
