// Stand-in for the maker's "free registration" reply (QvUserFreeRegisterResp): the bind fields
// plus the new account's name.
package com.taltalia.qvweb.publico.entity;

public class QvUserFreeRegisterResp extends QvDevBindResp {
    private String accountName;

    public String getAccountName() { return accountName; }
}
