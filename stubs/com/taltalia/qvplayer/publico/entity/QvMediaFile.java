// Stand-in for the maker's recording or picture on a device's card (QvMediaFile); mediaType 1
// video, 2 picture.
package com.taltalia.qvplayer.publico.entity;

import java.io.Serializable;

public class QvMediaFile implements Serializable {
    private final String fileName;
    private final String describe;
    private final int recordType;
    private final int mediaType;
    private final QvDateTime startTime;
    private final QvDateTime endTime;
    private String saveFileName;

    public QvMediaFile(String fileName, String describe, int recordType, int mediaType, QvDateTime startTime, QvDateTime endTime) {
        this.fileName = fileName;
        this.describe = describe;
        this.recordType = recordType;
        this.mediaType = mediaType;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getFileName() { return fileName; }
    public String getDescribe() { return describe; }
    public int getRecordType() { return recordType; }
    public int getMediaType() { return mediaType; }
    public boolean isVideo() { return mediaType == 1; }
    public QvDateTime getStartTime() { return startTime; }
    public QvDateTime getEndTime() { return endTime; }
    public String getSaveFileName() { return saveFileName; }
    public void setSaveFileName(String saveFileName) { this.saveFileName = saveFileName; }
}
