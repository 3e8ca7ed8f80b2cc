// Stand-in for the maker's player constants (QvPlayParams).
package com.taltalia.qvplayer.publico.data;

public class QvPlayParams {
    public static final int PLAYTYPEOFCOMMON = 0;
}
