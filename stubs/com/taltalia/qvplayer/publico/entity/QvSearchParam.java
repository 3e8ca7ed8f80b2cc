// Stand-in for the maker's record search (QvSearchParam): a time range, or one alarm time,
// filtered by record type bit mask, media type (1 video, 2 picture) and channel.
package com.taltalia.qvplayer.publico.entity;

import java.io.Serializable;

public class QvSearchParam implements Serializable {
    private final int searchType;
    private final int recordTypeMask;
    private int mediaType;
    private final int channel;
    private QvDateTime startTime;
    private QvDateTime endTime;
    private QvDateTime time;

    public QvSearchParam(int searchType, int recordTypeMask, int mediaType, int channel, QvDateTime startTime, QvDateTime endTime) {
        this.searchType = searchType;
        this.recordTypeMask = recordTypeMask;
        this.mediaType = mediaType;
        this.channel = channel;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /** Search around one alarm time. */
    public QvSearchParam(int searchType, int recordTypeMask, int mediaType, int channel, QvDateTime time) {
        this(searchType, recordTypeMask, mediaType, channel, null, null);
        this.time = time;
    }

    public int getSearchType() { return searchType; }
    public int getRecordTypeMask() { return recordTypeMask; }
    public int getMediaType() { return mediaType; }
    public void setMediaType(int mediaType) { this.mediaType = mediaType; }
    public int getChannel() { return channel; }
    public QvDateTime getStartTime() { return startTime; }
    public void setStartTime(QvDateTime startTime) { this.startTime = startTime; }
    public QvDateTime getEndTime() { return endTime; }
    public void setEndTime(QvDateTime endTime) { this.endTime = endTime; }
    /** The alarm time, or null for a range search. */
    public QvDateTime getTime() { return time; }
}
