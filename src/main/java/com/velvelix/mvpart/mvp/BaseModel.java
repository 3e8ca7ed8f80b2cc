package com.velvelix.mvpart.mvp;

/**
 * Models keep no framework state; both hooks do nothing unless a model overrides them.
 */
public class BaseModel implements IModel {
    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
    }
}
