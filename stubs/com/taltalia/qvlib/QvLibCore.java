// Stand-in for the maker's helper library entry point (QvLibCore): remembers the application id.
package com.taltalia.qvlib;

public class QvLibCore {
    private static final QvLibCore INSTANCE = new QvLibCore();
    private String applicationId;

    public static QvLibCore getInstance() {
        return INSTANCE;
    }

    public void init(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getApplicationId() {
        return applicationId;
    }
}
