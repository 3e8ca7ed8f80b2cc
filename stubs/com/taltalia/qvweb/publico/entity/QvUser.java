// Stand-in for the maker's account record (QvUser): the login name and password sent, and the
// account id the server gives back.
package com.taltalia.qvweb.publico.entity;

public class QvUser {
    private String id;
    private String account;
    private String password;

    public QvUser() {
    }

    public QvUser(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
}
