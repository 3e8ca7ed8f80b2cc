// Stand-in for the maker's record search result (QvSearchMedia).
package com.taltalia.qvplayer.publico.entity;

import java.io.Serializable;
import java.util.List;

public class QvSearchMedia implements Serializable {
    private final int count;
    private final List<QvMediaFile> fileList;

    public QvSearchMedia(int count, List<QvMediaFile> fileList) {
        this.count = count;
        this.fileList = fileList;
    }

    public int getCount() { return count; }
    public List<QvMediaFile> getFileList() { return fileList; }
}
