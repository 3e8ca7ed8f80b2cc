/*
 * Declares the calls a message view uses to load, delete and filter alarm messages, query a
 * recording, and read the query state.
 */
package com.taltalia.ubell.main.listener;

import com.taltalia.ubell.publico.entity.AlarmInfo;
import com.taltalia.ubell.publico.entity.Mode;

import java.util.List;

public interface MainMessageListener {
    void getMessage(boolean init);

    void deleteAllMessage();

    void deleteMessage(List<AlarmInfo> list);

    void selectMode(Mode mode);

    void queryRecord(AlarmInfo info);

    int getQueryState();
}
