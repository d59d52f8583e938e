/*
 * Holds the result of a validation call: a tgc string, two integer status codes and a list of
 * ThirdAccount entries, each exposed through plain getters and setters with no checks. Until set,
 * both ints default to 0 and the string and list default to null.
 */
package com.belnevia.solrifen.plus.model;

import java.util.List;

public class ValidateV4Result {

    public int getCpdailyStatus() {
        return cpdailyStatus;
    }

    public void setCpdailyStatus(int cpdailyStatus) {
        this.cpdailyStatus = cpdailyStatus;
    }

    public int getCampusStatus() {
        return campusStatus;
    }

    public void setCampusStatus(int campusStatus) {
        this.campusStatus = campusStatus;
    }

    public String getTgc() {
        return tgc;
    }

    public void setTgc(String tgc) {
        this.tgc = tgc;
    }

    public List<ThirdAccount> getThirdPartyAccounts() {
        return thirdPartyAccounts;
    }

    public void setThirdPartyAccounts(List<ThirdAccount> thirdPartyAccounts) {
        this.thirdPartyAccounts = thirdPartyAccounts;
    }

    private String tgc;
    private int campusStatus;
    private int cpdailyStatus;

    private List<ThirdAccount> thirdPartyAccounts;
}
