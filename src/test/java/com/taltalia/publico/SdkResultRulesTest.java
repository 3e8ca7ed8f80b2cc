package com.taltalia.publico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taltalia.openapi.QvOpenComHelper;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/** An SDK error reaches the app as a Throwable whose message is the numeric code. */
public class SdkResultRulesTest {

    @Test
    public void errorCodeTravelsAsMessageAndQvResult() {
        // DeviceHelper's retry compares the message with "-2"; MainMessageListModel parses it.
        Throwable error = captureError(Observable.create(e -> EmitterUtils.onError(e, -2)));
        assertEquals("-2", error.getMessage());
        assertEquals(100152003, new EmitterUtils.ExtError("ext", "msg", 100152003).getResult());

        // The open-API bridge turns values and errors into QvResult(T) and QvResult(code).
        List<QvResult<String>> results = new ArrayList<>();
        Observable.just("ok").subscribe(QvOpenComHelper.dealWithResult(results::add));
        Observable.<String>error(new Throwable("-10019")).subscribe(QvOpenComHelper.dealWithResult(results::add));
        Observable.<String>error(new EmitterUtils.ExtError("e", "m", 100152005)).subscribe(QvOpenComHelper.dealWithResult(results::add));
        assertTrue(results.get(0).retSuccess());
        assertEquals("ok", results.get(0).getResult());
        assertFalse(results.get(1).retSuccess());
        assertEquals(-10019, results.get(1).getCode());
        assertEquals(100152005, results.get(2).getCode());

        // QvResult(int) is a failure with that code even when T is Integer; QvResult(T) a success.
        assertFalse(new QvResult<Integer>(5).retSuccess());
        assertEquals(5, new QvResult<Integer>(5).getCode());
        assertTrue(new QvResult<>(Integer.valueOf(5)).retSuccess());
    }

    private static Throwable captureError(Observable<?> o) {
        Throwable[] t = new Throwable[1];
        o.subscribe(v -> { }, e -> t[0] = e);
        return t[0];
    }
}
