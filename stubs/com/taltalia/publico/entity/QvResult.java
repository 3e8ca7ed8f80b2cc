// Stand-in for the maker's result wrapper (QvResult): QvResult(int) is a failure (or bare code),
// QvResult(T) a success with code 0.
package com.taltalia.publico.entity;

public class QvResult<T> {
    private final int code;
    private T result;

    public QvResult(int code) {
        this.code = code;
    }

    public QvResult(T result) {
        this(0, result);
    }

    public QvResult(int code, T result) {
        this.code = code;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public T getResult() {
        return result;
    }

    public boolean retSuccess() {
        return code == 0;
    }
}
